/*
 * Receives a download's outcome: progress as bytes done and total, then either success with a path
 * or an error message.
 */
package com.zznet.info.libraryapi.updown;

/**
 * 下载回调，在下载线程调用
 */
public interface IDownListened {

    void success(String path, boolean isCache);

    void process(long process, long fileSize);

    void error(String e);
}
