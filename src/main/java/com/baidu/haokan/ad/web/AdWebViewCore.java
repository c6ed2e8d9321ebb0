/*
 * Declares the operations each ad web view offers: visibility and lifecycle, loading and
 * navigation, padding and scroll, cookies, and ad state. It also declares the nested callback
 * types through which page events, downloads, error decisions and load progress reach the host.
 * AdWebViewContainer implements it by passing each call to one concrete view.
 */
package com.baidu.haokan.ad.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.haokan.widget.WebView;

public interface AdWebViewCore {

    void setVisibility(int visibility);

    void setAdData(AdRelayModel adData);

    void setSchemeLock(boolean sIsSchemeLock);

    int getHeight();

    void setEventListener(AdJsInterface eventListener);

    void setDataSource(String source);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * The boolean result lets callers know whether showing was handled. AdWebViewContainer returns
     * true whenever it holds a view.
     */
    boolean onShow();

    void setCookie(String url, String value);

    void reload();

    void loadUrl(String url);

    void pause();

    void resume();

    void destroy();

    boolean goBackIfNeed();

    void setWebViewClientCallBack(WebViewClientCallback webViewClientCallBack);

    void setAdDownloadListener(AdDownloadListener listener);

    void setErrorViewInterceptor(ErrorViewInterceptor interceptor);

    void stopLoading();

    void setFrom(String from);

    boolean isLoading();

    int getPaddingBottom();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    void setPadding(int left, int top, int right, int bottom);

    void setWebViewScrollListener(WebView.ScrollListener scrollListener);

    void setUrlCallBack(UrlCallback urlCallBack);

    /**
     * The arguments are the new horizontal and vertical offsets and the previous vertical offset.
     */
    void updateScrollPosition(int newX, int newY, int oldY);

    void onHide();

    boolean isAdShown();

    long getAdPreRenderClickTime();

    void onAdClick();

    /**
     * AdWebView.AdWebViewClientCallBack implements this with empty bodies, so a listener can
     * override only the events it needs.
     */
    public interface WebViewClientCallback {
        void onPageStarted(AdWebView view, String url, Bitmap facIcon);
        void onPageFinished(AdWebView view, String url);
        void onReceivedError(AdWebView view, int errorCode, String description, String failingUrl);
        boolean shouldOverrideUrlLoading(AdWebView view, String url);
        void onReceivedTitle(AdWebView view, String title);
    }

    public interface AdDownloadListener {
        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, String cause, long contentLength);
    }

    /**
     * A true result means the host takes the error. AdWebView's interceptor then calls
     * invalidate() and the web view shows no error view of its own.
     */
    public interface ErrorViewInterceptor {
        boolean onReceivedError(AdWebView view, int errorCode, String description, String failingUrl);
    }

    /**
     * This is kept apart from WebViewClientCallback and registered through setUrlCallBack, so
     * progress can have its own listener.
     */
    public interface UrlCallback {
        void onPageProgress(AdWebView view, String url, int newProgress);
    }
}
