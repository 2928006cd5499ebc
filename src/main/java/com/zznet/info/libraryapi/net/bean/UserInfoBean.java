/*
 * Gson target for the login response, carrying user and school identity, several tokens,
 * networkflag and wsUrl, all as strings. It is Serializable, so the whole login result can be
 * stored with Java serialization. Only some fields have getters; the others are read as public
 * fields.
 */
package com.zznet.info.libraryapi.net.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    public String userId;
    public String userName;
    public String schoolCode;
    public String schoolLogo;
    public String token;
    public String accessToken;
    public String imToken;
    public String networkflag;
    public String wsUrl;

    public String getUserId() {
        return userId;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public String getToken() {
        return token;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
