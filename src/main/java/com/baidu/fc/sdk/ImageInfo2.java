/*
 * Holds an image's url, width and height as strings read from JSON, where optString yields an
 * empty string for absent keys, along with the shared ImageLoader taken at construction.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ImageInfo2 {
    public final String height;
    public final ImageLoader loader = ImageLoader.instance.get();
    public final String url;
    public final String width;

    private ImageInfo2(JSONObject obj) {
        this.url = obj.optString("image");
        this.width = obj.optString("width");
        this.height = obj.optString("height");
    }

    public static ImageInfo2 fromJson(JSONObject obj) {
        return new ImageInfo2(obj);
    }

    /**
     * Empty urls are skipped; otherwise the url is passed to the loader's clearCache.
     */
    public void preloadImage() {
        if (!TextUtils.isEmpty(this.url)) {
            this.loader.clearCache(this.url);
        }
    }
}
