/*
 * Sets up the Fresco image library once through a lazily created singleton, with an image pipeline
 * that downloads over the app's shared OkHttp client. initialize builds the config, calls
 * Fresco.initialize and then FrescoMemoryHelper.resumeImagePipeline, and marks itself done so that
 * later calls return at once.
 */
package com.baidu.minivideo.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.haokan.Application;
import com.baidu.haokan.net.api.ApiServices;
import com.baidu.minivideo.external.memory.FrescoMemoryHelper;
import com.baidu.minivideo.external.memory.MemoryCacheParamsSupplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;

import java.util.HashSet;

import okhttp3.OkHttpClient;

public class FrescoManager {

    public static FrescoManager instance;

    public boolean initialized = false;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FrescoManager getInstance() {
        if (instance == null) {
            instance = new FrescoManager();
        }
        return instance;
    }

    public void initialize() {
        if (initialized) {
            return;
        }
        Fresco.initialize(Application.get(), createImagePipelineConfig());
        FrescoMemoryHelper.resumeImagePipeline();
        // Set only after both calls return, so if either throws, a later initialize tries again.
        initialized = true;
    }

    private ImagePipelineConfig createImagePipelineConfig() {
        HashSet<RequestListener> requestListeners = new HashSet<>();
        ActivityManager activityManager =
                (ActivityManager)Application.get().getSystemService(Context.ACTIVITY_SERVICE);

        // Turns on downsampling and RGB_565 bitmaps, which take 2 bytes per pixel instead of the 4
        // of ARGB_8888. Cache sizes come from MemoryCacheParamsSupplier using the ActivityManager,
        // and the request listener set is empty.
        return OkHttpImagePipelineConfigFactory.newBuilder(
                Application.get(), createOkHttpClient()).setDownsampleEnabled(true).setBitmapsConfig(
                Bitmap.Config.RGB_565).setBitmapMemoryCacheParamsSupplier(
                new MemoryCacheParamsSupplier(activityManager)).setRequestListeners(
                requestListeners).setMemoryTrimmableRegistry(FrescoMemoryHelper.trimmableRegistry).build();
    }

    //fresco使用okhttp，初始化okhttpclient
    private OkHttpClient createOkHttpClient() {
        return ApiServices.getClientProvider().getOkHttpClient();
    }
}
