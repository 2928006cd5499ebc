/*
 * Downloads a URL into a named file in the disk cache directory chosen by ZZFileSdkUtil, using an
 * asynchronous OkHttp call. The listener is called on OkHttp's worker thread, not the caller's. A
 * network failure, a non-2xx status or a stream failure reports error and stops there; otherwise
 * process is called after every chunk, then success with the file path and isCache false.
 */
package com.zznet.info.libraryapi;

import android.content.Context;

import com.zznet.info.libraryapi.updown.IDownListened;
import com.zznetandroid.libraryutils.ZZFileSdkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件到缓存目录，边读边报告进度
 */
public class DownloadUtil {

    public static void downloadFile(String url, Context context, String fileName, final IDownListened listener) {
        final File file = new File(ZZFileSdkUtil.getDiskCacheDir(context), fileName);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.error(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException so it takes the same error path
                        // as a stream failure; a 404, for example, reports "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    // total is -1 when the server sends no length, and process passes that value
                    // on unchanged.
                    long total = body.contentLength(), done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            listener.process(done, total);
                        }
                    }
                } catch (IOException e) {
                    listener.error(e.getMessage());
                    // This return keeps success from being reported after an error.
                    return;
                }
                listener.success(file.getPath(), false);
            }
        });
    }
}
