/*
 * Gson target that holds only the msg field returned by the getui/cid endpoint.
 */
package com.zznet.info.libraryapi.net.bean;

public class RestGetuiCid {
    public String msg;
}
