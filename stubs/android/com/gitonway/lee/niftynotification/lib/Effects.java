// Stand-in for the NiftyNotification banner library: banner effect names.
package com.gitonway.lee.niftynotification.lib;

public enum Effects { slideOnTop }
