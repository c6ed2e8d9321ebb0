package com.lorvidor.elvetor.work;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.zalretor.cloud.Cloud;
import com.zalretor.worker.work.AbsWorker;

import org.json.JSONArray;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the web pages' shared sources ahead of time, so that the feed's web views open fast:
 * every url of the cloud key "web_source_urls" (a JSON array) is requested once through an HTTP
 * cache in the app's cache directory. The work succeeds when the list was read, also if some url
 * failed; {@link #sourceLoaded} is set by the caller once the work has succeeded.
 */
public class WebSourceWorker extends AbsWorker<Object> {
    /** Set by the caller once a run of this work has succeeded; the sources are then not fetched again. */
    public static volatile boolean sourceLoaded = false;

    private static final long CACHE_SIZE = 20L * 1024 * 1024;

    public WebSourceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Single<Result> createSingle(Object data) {
        return Single.fromCallable(() -> {
            String json = Cloud.get().getString("web_source_urls", "");
            if (TextUtils.isEmpty(json)) {
                return ListenableWorker.Result.success();
            }
            JSONArray urls = new JSONArray(json);
            Cache cache = new Cache(new File(getApplicationContext().getCacheDir(), "web_source"), CACHE_SIZE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.body() != null) {
                        response.body().bytes();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cache.close();
            return ListenableWorker.Result.success();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Object getData() {
        return null;
    }
}
