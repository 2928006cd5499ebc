/*
 * Exposes one custom permission name as a string constant for code references.
 */
package com.renriria.link;

public final class Manifest {
  
  public static final class permission {
    public static final String link = "getui.permission.GetuiService.com.deta.link";
  }
}
