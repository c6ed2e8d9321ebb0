/*
 * Picks one web view implementation, owns it, and passes each AdWebViewCore call on to it. A
 * Sailor-backed view is chosen only when the ad config's web view switch is on, the Sailor gate is
 * enabled and Sailor is initialized; otherwise a platform-backed view is used. The constructor
 * then applies any referer, adds the view at full size inside the container's webview child and
 * makes it visible. After destroy() clears the field, most calls do nothing or return a default.
 */
package com.baidu.haokan.ad.web;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.haokan.activity.sailor.config.SailorGate;
import com.baidu.haokan.widget.WebView;
import com.lorvidor.elvetor.R;

import java.util.HashMap;

public class AdWebViewContainer implements AdWebViewCore {
    /**
     * Set once in initWebView and set to null by destroy(). Methods that check it for null fall
     * back to defaults after that.
     */
    public AdWebViewCore webView;

    public AdWebViewContainer(ViewGroup container, String url) {
        initWebView(container, url, null);
    }

    public AdWebViewContainer(ViewGroup container, String url, String referer) {
        initWebView(container, url, referer);
    }

    private void initWebView(ViewGroup container, String url, String referer) {
        // The container must hold a RelativeLayout with id webview, or the cast fails; the chosen
        // view is added inside it.
        RelativeLayout webViewContainer = (RelativeLayout) container.findViewById(R.id.webview);
        if (AdConfig.getInstance().isWebviewSwitchOn()) {
            if (SailorGate.isEnabled() && BdSailor.getInstance().isInit()) {
                // The URL is set statically on the Sailor class before the view is built. The
                // platform-backed branch receives no URL here.
                AdSailorWebViewWithState.setUrl(url);
                webView = new AdSailorWebViewWithState(container.getContext());
            } else {
                webView = new AdWebViewWithState(container.getContext());
            }
        } else {
            webView = new AdWebViewWithState(container.getContext());
        }
        // A null or empty referer adds no header.
        if (!TextUtils.isEmpty(referer)) {
            applyReferer(webView, referer);
        }
        attachWebView(webViewContainer);
        setVisibility(View.VISIBLE);
    }

    /**
     * Only a platform-backed view receives the Referer header. For the Sailor view the map is
     * built and then dropped.
     */
    public void applyReferer(AdWebViewCore webView, String referer) {
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", referer);
        if (webView instanceof AdWebViewWithState) {
            ((AdWebViewWithState)webView).appendExtraHeaders(extraHeaders);
        }
    }

    /**
     * A view that is neither of the two known types is not added to the parent.
     */
    private void attachWebView(ViewGroup parent) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (webView instanceof AdWebViewWithState) {
            ((AdWebViewWithState) webView).setLayoutParams(lp);
            parent.addView((AdWebViewWithState) webView);
        }

        // Both checks run. The platform and Sailor view classes are each added only through their
        // own branch.
        if (webView instanceof AdSailorWebViewWithState) {
            ((AdSailorWebViewWithState) webView).setLayoutParams(lp);
            parent.addView((AdSailorWebViewWithState) webView);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (webView != null) {
            webView.setVisibility(visibility);
        }
    }

    @Override
    public void setAdData(AdRelayModel adData) {
        if (webView != null) {
            webView.setAdData(adData);
        }
    }

    @Override
    public void setSchemeLock(boolean sIsSchemeLock) {
        if (webView != null) {
            webView.setSchemeLock(sIsSchemeLock);
        }
    }

    @Override
    public int getHeight() {
        if (webView != null) {
            return webView.getHeight();
        }
        // With no web view this returns -1, while the padding getters return 0.
        return -1;
    }

    @Override
    public void setEventListener(AdJsInterface eventListener) {
        if (webView != null) {
            webView.setEventListener(eventListener);
        }
    }

    @Override
    public void setDataSource(String source) {
        if (webView != null) {
            webView.setDataSource(source);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            return webView.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onShow() {
        // Reports true whenever a web view is present, regardless of its own result.
        if (webView != null) {
            webView.onShow();
            return true;
        }
        return false;
    }

    @Override
    public void setCookie(String url, String value) {
        if (webView != null) {
            webView.setCookie(url, value);
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void pause() {
        if (webView != null) {
            webView.pause();
        }
    }

    @Override
    public void resume() {
        if (webView != null) {
            webView.resume();
        }
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
        // The field is cleared even when it is already null. Later calls then take their null
        // defaults, and a second destroy() does nothing.
        webView = null;
    }

    @Override
    public boolean goBackIfNeed() {
        if (webView != null) {
            return webView.goBackIfNeed();
        }
        return false;
    }

    @Override
    public void setWebViewClientCallBack(WebViewClientCallback webViewClientCallBack) {
        if (webView != null) {
            webView.setWebViewClientCallBack(webViewClientCallBack);
        }
    }

    @Override
    public void setAdDownloadListener(AdDownloadListener listener) {
        if (webView != null) {
            webView.setAdDownloadListener(listener);
        }
    }

    @Override
    public void setErrorViewInterceptor(ErrorViewInterceptor interceptor) {
        if (webView != null) {
            webView.setErrorViewInterceptor(interceptor);
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /** The platform web view that shows the page (its scroll offset and content size). */
    public android.webkit.WebView getWebView() {
        if (webView instanceof AdWebViewWithState) {
            return ((AdWebViewWithState) webView).getWebview();
        }
        // For the Sailor view, the platform view is the wrapped Sailor view's current web view.
        // The result is null if either of them is absent.
        if (webView instanceof AdSailorWebViewWithState) {
            AdSailorWebView view = ((AdSailorWebViewWithState) webView).getWebView();
            return view == null ? null : view.getCurrentWebView();
        }
        // Returns null after destroy() or for any other implementation.
        return null;
    }

    @Override
    public void setFrom(String from) {
        if (webView != null) {
            webView.setFrom(from);
        }
    }

    @Override
    public boolean isLoading() {
        if (webView != null) {
            return webView.isLoading();
        }
        return false;
    }

    @Override
    public int getPaddingBottom() {
        if (webView != null) {
            return webView.getPaddingBottom();
        }
        return 0;
    }

    @Override
    public int getPaddingLeft() {
        if (webView != null) {
            return webView.getPaddingLeft();
        }
        return 0;
    }

    @Override
    public int getPaddingTop() {
        if (webView != null) {
            return webView.getPaddingTop();
        }
        return 0;
    }

    @Override
    public int getPaddingRight() {
        if (webView != null) {
            return webView.getPaddingRight();
        }
        return 0;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (webView != null) {
            webView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setWebViewScrollListener(WebView.ScrollListener scrollListener) {
        if (webView != null) {
            webView.setWebViewScrollListener(scrollListener);
        }
    }

    @Override
    public void setUrlCallBack(UrlCallback urlCallBack) {
        if (webView != null) {
            webView.setUrlCallBack(urlCallBack);
        }
    }

    @Override
    public void updateScrollPosition(int newX, int newY, int oldY) {
        if (webView != null) {
            webView.updateScrollPosition(newX, newY, oldY);
        }
    }

    @Override
    public void onHide() {
        if (webView != null) {
            webView.onHide();
        }
    }

    @Override
    public boolean isAdShown() {
        // Unlike the methods above, this method and the two after it call straight through with no
        // null check. They require that destroy() has not yet been called.
        return webView.isAdShown();
    }

    @Override
    public long getAdPreRenderClickTime() {
        return webView.getAdPreRenderClickTime();
    }

    @Override
    public void onAdClick() {
        webView.onAdClick();
    }
}
