/*
 * Plugs the OkHttp stream fetcher into Glide as a loader from GlideUrl to InputStream. The factory
 * creates a loader that accepts every URL and builds a new fetcher for each request. The factory
 * holds no resources, so teardown has nothing to release.
 */
package com.baidu.haokan.utils.okhttpintegration;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    public OkHttpUrlLoader() {
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The model is the cache key, and each load gets its own fetcher because the fetcher holds
        // per-request state.
        return new LoadData<>(model, new OkHttpStreamFetcher(model));
    }

    @Override
    public boolean handles(GlideUrl url) {
        // Accepts every GlideUrl, with no check on scheme or host.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        public Factory() {
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return new OkHttpUrlLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
