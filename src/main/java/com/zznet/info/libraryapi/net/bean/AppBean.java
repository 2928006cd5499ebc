/*
 * Gson target for the app list; each app has a display name and a page URL.
 */
package com.zznet.info.libraryapi.net.bean;

import java.util.List;

public class AppBean {
    public List<App> apps;

    public static class App {
        public String name;
        public String url;
    }
}
