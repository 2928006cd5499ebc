/*
 * Gson target for the module list; each module has an id and a title.
 */
package com.zznet.info.libraryapi.net.bean;

import java.util.List;

public class ModuleBean {
    public List<Module> modules;

    public static class Module {
        public String id;
        public String title;
    }
}
