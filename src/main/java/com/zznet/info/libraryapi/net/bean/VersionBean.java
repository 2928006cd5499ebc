/*
 * Gson target for the version check. Every field is a string, and toString leaves out note.
 */
package com.zznet.info.libraryapi.net.bean;

public class VersionBean {
    public String versionCode;
    public String apkUrl;
    public String forceUpdate;
    public String note;

    @Override
    public String toString() {
        return "VersionBean{versionCode=" + versionCode + ", apkUrl=" + apkUrl + ", forceUpdate=" + forceUpdate + "}";
    }
}
