/*
 * Gson target for the group list; the list and each group are Serializable, so they can be stored
 * with Java serialization.
 */
package com.zznet.info.libraryapi.net.bean;

import java.io.Serializable;
import java.util.List;

public class GroupsBean implements Serializable {
    public List<Group> groups;

    public static class Group implements Serializable {
        public String id;
        public String name;
    }
}
