package com.baidu.haokan.ad.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.baidu.fc.sdk.business.ValueHolder;

/**
 * The object that an ad landing page reaches as "NadJsControl": the page hands back the value
 * that the landing logs carry (kept in the response model), asks for the visible area, and shows
 * or hides its place holder. from tells the host: 0 the landing activity, 1 the detail page.
 */
public class AdJsInterface {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final int from;
    private ValueHolder responseModel;
    private AdJsInterfaceCallback callback;
    private ViewportProvider viewportProvider;

    public AdJsInterface(int from) {
        this.from = from;
    }

    public void setResponseModel(ValueHolder responseModel) {
        this.responseModel = responseModel;
    }

    public void setCallback(AdJsInterfaceCallback callback) {
        this.callback = callback;
    }

    public void setViewportProvider(ViewportProvider viewportProvider) {
        this.viewportProvider = viewportProvider;
    }

    /** The page's value for the landing logs. */
    @JavascriptInterface
    public void setResponseValue(String value) {
        if (responseModel != null) {
            responseModel.setValue(value);
        }
    }

    /** The host's visible area as JSON, or "" when the host gives none. */
    @JavascriptInterface
    public String getViewportInfo() {
        ViewportProvider provider = viewportProvider;
        return provider == null ? "" : provider.getViewportInfo();
    }

    /** Shows (View.VISIBLE) or hides the place holder named vts, on the main thread. */
    @JavascriptInterface
    public void setPlaceHolderVisibility(final String vts, final int visibility) {
        final AdJsInterfaceCallback cb = callback;
        if (cb == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.setPlaceHolderVisibility(vts, visibility);
            }
        });
    }

    public interface AdJsInterfaceCallback {
        void setPlaceHolderVisibility(String vts, int visibility);
    }

    public interface ViewportProvider {
        String getViewportInfo();
    }
}
