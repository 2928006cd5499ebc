/*
 * Gson target that holds only the msg field of the password change response.
 */
package com.zznet.info.libraryapi.net.bean;

public class ResetPassWordBean {
    public String msg;
}
