/*
 * Configures a WebView subclass when it is built and coordinates its touch handling with swipeable
 * ancestors. Each constructor sets the self reference and context before init runs. init installs
 * a JavaScript bridge, a software layer, cache mode, user agent, a download listener and a page
 * client that swallows one URL scheme. A tag given through setFrom drives touch behaviour: under
 * two ad tags with an ad flag on, touches ask the swipeable ancestor not to intercept, and a
 * horizontal edge overscroll under four tags lets it intercept again.
 */
package com.baidu.haokan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;

import androidx.viewpager.widget.ViewPager;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.detail.SwipeLayout;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;
import com.baidu.haokan.framework.widget.MWebView;
import com.baidu.haokan.utils.LoginJavascript;
import com.baidu.titan.sdk.runtime.FieldHolder;

import java.lang.reflect.Method;

public class NestedScrollWebView extends MWebView {
    public transient /* synthetic */ FieldHolder $fh;
    /**
     * Tag set by the host screen and compared by exact string equality; null or empty leaves touch
     * and overscroll handling unchanged.
     */
    public String mFrom;
    public Context mContext;
    /**
     * Always this instance, assigned in each constructor before init so the calls in init see a
     * non-null value.
     */
    public NestedScrollWebView webView;

    /**
     * Null until set, in which case scroll changes are not forwarded.
     */
    public WebView.ScrollListener mWebViewScrollListener;

    public NestedScrollWebView(Context context) {
        super(context);
        this.webView = this;
        mContext = context;
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.webView = this;
        mContext = context;
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.webView = this;
        mContext = context;
        init();
    }

    /**
     * Both the download listener and the page client cast mContext to Activity, so building this
     * view with any other kind of context throws ClassCastException.
     */
    private void init() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // These named bridges are removed only on API 11 and later; any failure is printed
                // and setup continues.
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.addJavascriptInterface(new LoginJavascript(mContext), "login");
        setDownloadPicOnLoad(true);
        disableAccessibility(mContext);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setUserAgentString(UserAgentUtils.getUserAgent(Application.get()));

        setDownloadListener(new MWebView.DownloadHandler(webView, (Activity) mContext));
        setWebViewClient(new PageLoadClient(webView, (Activity) mContext) {

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Returning true stops the WebView from loading this scheme and skips the parent
                // client; the match ignores case and surrounding whitespace.
                if (url.toLowerCase().trim().startsWith("tmall://")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void setWebViewScrollListener(WebView.ScrollListener listener) {
        mWebViewScrollListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mWebViewScrollListener != null)
            mWebViewScrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * On API 17, turns off an enabled accessibility manager through reflection.
     */
    private void disableAccessibility(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
            try {
                AccessibilityManager manager = (AccessibilityManager) context
                        .getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (!manager.isEnabled()) {
                    return;
                }
                // Both Exception and Error are caught and only printed, so a missing or blocked
                // hidden method never stops construction.
                Method setStateMethod = manager.getClass()
                        .getDeclaredMethod("setState", int.class);
                setStateMethod.setAccessible(true);
                setStateMethod.invoke(manager, 0);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every touch event: with one of the two ad tags and the flag on, the ancestor
        // is asked not to intercept, so the page keeps the gesture.
        if (!TextUtils.isEmpty(mFrom) && (mFrom.equals("ad_video_detail_fragment_tag") || mFrom.equals("ad_web_view_activity_tag"))
                && AdConfig.getInstance().isDownloadCardOptimizeOn()) {
            setInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        boolean value = false;
        // clampedX means the horizontal scroll hit an edge; for the listed tags the ancestor may
        // then intercept again and take the swipe. The ugc and index tags only ever release here,
        // never block.
        if (!TextUtils.isEmpty(mFrom) && clampedX) {
            switch (mFrom) {
                case "ad_video_detail_fragment_tag":
                case "ad_web_view_activity_tag":
                case "ugc_webview_tag":
                case "index_tag":
                    value = true;
                    break;
                default:
                    break;
            }
            if (value) {
                setInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Walks up recursively and returns the first ViewPager, SwipeBackLayout or SwipeLayout; a
     * parent that is not a View is returned as it is, and null comes back only when a view has no
     * parent.
     */
    private ViewParent findViewParentIfNeeds(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            if (parent instanceof ViewPager) {
                return parent;
            } else if (parent instanceof SwipeBackLayout) {
                return parent;
            } else if (parent instanceof SwipeLayout) {
                return parent;
            } else if (parent instanceof View) {
                return findViewParentIfNeeds((View) parent);
            } else {
                return parent;
            }
        } else {
            return null;
        }
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    /**
     * Tells the nearest swipeable parent whether it may intercept touch events.
     */
    private void setInterceptTouchEvent(boolean value) {
        ViewParent viewPager = findViewParentIfNeeds(this);
        if (viewPager != null) {
            // true asks the parent not to intercept, false lets it intercept again.
            viewPager.requestDisallowInterceptTouchEvent(value);
        }
    }

    /**
     * Get the vertical distance still left to scroll before the bottom.
     */
    public int getScrollRemaining() {
        int scrollY = getScrollY();
        int height = getHeight();
        // Example: range 3000, height 1000 and scrollY 1500 give 500 still to scroll; the result
        // is 0 at the bottom.
        return computeVerticalScrollRange() - height - scrollY;
    }

    /**
     * Get the current vertical scroll offset.
     */
    public int getScrollOffset() {
        return getScrollY();
    }
}
