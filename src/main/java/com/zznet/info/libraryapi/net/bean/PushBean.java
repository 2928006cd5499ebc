/*
 * Gson target for a push payload: a service string plus a content object read from the pushContent
 * key. Its title and body are private and can be read only through the getters.
 */
package com.zznet.info.libraryapi.net.bean;

import com.google.gson.annotations.SerializedName;

public class PushBean {
    public String service;
    @SerializedName("pushContent")
    public Content content;

    public static class Content {
        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
