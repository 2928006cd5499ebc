/*
 * Serialized-object cache that keeps one file per key, named by the key's hashCode, under an
 * ACache folder in the app's files directory. Each file holds the expiry time in milliseconds
 * followed by the value. getAsObject deletes the file and returns null once that time has passed,
 * and it returns null on any read or deserialization error.
 */
package com.renriria.link.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：每个 key 一个文件，存放在 files 目录（清除缓存不会删除登录信息），可设保存秒数
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        // mkdirs runs on every get call, because CacheUtils.getACache builds a new instance each
        // time; it does nothing when the folder already exists.
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    public void put(String key, Serializable value) {
        // -1 selects the never-expires branch of the three-argument put.
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        // A negative saveTime stores Long.MAX_VALUE, which never expires; 60 stores now plus 60000
        // ms. Seconds are widened to long before multiplying to avoid int overflow.
        long expires = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        // A second put with the same key overwrites the file, so the new value and expiry replace
        // the old ones.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, String.valueOf(key.hashCode()))))) {
            out.writeLong(expires);
            out.writeObject(value);
        } catch (Exception e) {
            // Write failures are only printed; the caller gets no signal that the value was not
            // saved.
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The expiry is read before the object, so an expired value is never deserialized at
            // all.
            if (in.readLong() < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            // Any failure, such as a damaged file or a changed class, is reported the same way as
            // a missing key.
            return null;
        }
    }
}
