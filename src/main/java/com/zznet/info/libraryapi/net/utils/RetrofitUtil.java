/*
 * Builds Retrofit proxies against a mutable static base URL, with Gson conversion and RxJava 1
 * call adapters. The link.server system property, read once when the class loads, overrides the
 * build's serverUrl. create appends a slash because Retrofit requires base URLs ending in one.
 * Each call builds a new Retrofit.
 */
package com.zznet.info.libraryapi.net.utils;

import com.renriria.link.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {

    /**
     * 服务器地址；系统属性 link.server 可指向别的服务器，内网时由启动页改为 wsurl
     */
    public static String API_HOST = System.getProperty("link.server", BuildConfig.serverUrl);

    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(API_HOST + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
