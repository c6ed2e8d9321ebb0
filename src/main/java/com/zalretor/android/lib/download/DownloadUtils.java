/*
 * Downloads a URL into a local file and resumes partial downloads: the size already on disk sets
 * the Range header, the body is streamed on an IO thread, and writeFile appends it to the file.
 * The constructor builds one Retrofit instance over an OkHttp client that carries a
 * DownloadInterceptor made from the listener, and each download call creates the service from it.
 * The Observer is subscribed last and gets the stream only after writeFile has read and closed it.
 */
package com.zalretor.android.lib.download;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Describe: 下载工具类
 * 目前只支持断点下载
 */
public class DownloadUtils {

    private static final String TAG = "DownloadUtils";
    private static final int DEFAULT_TIMEOUT = 15;

    private String baseUrl;
    private String downloadUrl;
    private DownloadProgressListener listener;
    private Retrofit retrofit;


    public DownloadUtils(String baseUrl, DownloadProgressListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;

        DownloadInterceptor interceptor = new DownloadInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
            .retryOnConnectionFailure(true)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .build();

        retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    }


    public void download(String url, final String filePath, final Observer observer) {

        final File file = new File(filePath);
        // The range starts after the bytes already saved: a 2048-byte partial file gives
        // "bytes=2048-", and a missing file gives "bytes=0-", asking for everything from that
        // offset to the end.
        String range = "0-";
        if (file.exists()) {
            range = file.length() + "-";
        }

        // With subscribeOn(Schedulers.io()), the request, map and doOnNext all run off the
        // caller's thread, and the Observer's callbacks arrive there too because no observeOn
        // follows.
        retrofit.create(ApiService.class)
            .download("bytes=" + range, url)
            .subscribeOn(Schedulers.io())
            .map(new Function<ResponseBody, InputStream>() {
                @Override
                public InputStream apply(ResponseBody responseBody) throws Exception {
                    return responseBody.byteStream();
                }
            })
            .doOnNext(new Consumer<InputStream>() {
                @Override
                public void accept(InputStream inputStream) throws Exception {
                    writeFile(inputStream, filePath);
                }
            }).subscribe(observer);

    }

    private void writeFile(InputStream inputStream, String dest) throws IOException {

        File destFile = new File(dest);

        byte[] bytes = new byte[1024];

        int len;

        RandomAccessFile randomAccessFile = null;

        try {
            randomAccessFile = new RandomAccessFile(destFile, "rw");
            // Seeking to the current length puts new bytes after the saved ones, at the same
            // offset the Range header asked the server to start from.
            if (destFile.length() > 0) {
                randomAccessFile.seek(destFile.length());
            }
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(bytes)) != -1) {
                randomAccessFile.write(bytes, 0, len);
                // 只做个基本的断点保存
            }
        } finally {
            // Each close is tried separately, so a failure closing the file still lets the stream
            // close; close errors are only printed, while a read or write error propagates to the
            // Observer's onError.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    public void cancel() {

    }


}
