/*
 * Gson target that holds only the msg field of the feedback response.
 */
package com.zznet.info.libraryapi.net.bean;

public class HeadImageBean {
    public String msg;
}
