// Stands in for the maker's ad SDK (mobads), an ad service that is not rebuilt; called members only.
package com.baidu.mobad.feeds;

import android.view.View;

/**
 * Nothing in the stub sets these fields, so every getter returns null or false.
 */
public class XAdNativeResponse {
    private NativeResponse.MaterialType materialType;
    private Object adLogInfo;
    private String videoUrl;
    private Object imageUrl;
    private boolean downloadApp;
    private Object iconUrl;
    private Object brandName;
    private String title;

    public NativeResponse.MaterialType getMaterialType() {
        return materialType;
    }

    /**
     * Empty here; the real SDK reports the impression.
     */
    public void recordImpression(View arg0) {
    }

    public Object getAdLogInfo() {
        return adLogInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Empty here; the real SDK acts on the ad click.
     */
    public void handleClick(View arg0) {
    }

    public Object getImageUrl() {
        return imageUrl;
    }

    public boolean isDownloadApp() {
        return downloadApp;
    }

    public Object getIconUrl() {
        return iconUrl;
    }

    public Object getBrandName() {
        return brandName;
    }

    public String getTitle() {
        return title;
    }
}
