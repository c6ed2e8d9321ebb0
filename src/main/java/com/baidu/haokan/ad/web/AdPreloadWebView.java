/*
 * A Sailor-based WebView that preloads ad landing pages. Every constructor runs init, which sets
 * the app user agent and enables JavaScript, registers a session-monitor collector that tags
 * reports as "preload", and fixes a default view size. getUrl falls back to the URL that
 * AdWebManager recorded when the page has no usable URL yet. releaseCurrentHost points a
 * MutableContextWrapper context back to the manager's default context.
 */
package com.baidu.haokan.ad.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.spswitch.R;
import com.baidu.webkit.internal.monitor.SessionMonitorEngine;

import java.util.HashMap;

import org.json.JSONObject;

public class AdPreloadWebView extends AdSailorWebView {

    public static final String MONITOR_TYPE_NO_MIP = "feed_list_preload_v2";

    public String mMonitorType = "";

    public AdPreloadWebView(Context context) {
        super(context);

        init();
    }

    public AdPreloadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdPreloadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * With no settings the method returns early, which also skips collector registration and the
     * default size. The user agent is only replaced when it differs from the app's.
     */
    private void init() {
        BdSailorWebSettings settings = getSettings();
        if (settings == null)
            return;
        String currentUA = settings.getUserAgentString();
        String ua = UserAgentUtils.getUserAgent(Application.get());
        if (!TextUtils.equals(currentUA, ua)) {
            settings.setUserAgentString(ua);
        }
        settings.setJavaScriptEnabled(true);
        t7MonitorRedress();
        setDefaultViewSize();
    }

    /**
     * Created once per view and registered against getCurrentWebView() for page-session
     * monitoring.
     */
    public SessionMonitorEngine.IExtraInfoCollector mCollector;

    private void t7MonitorRedress() {
        if (mCollector == null) {
            mCollector = new SessionMonitorEngine.IExtraInfoCollector() {
                @Override
                public String collect(String event, String session) {
                    // "nojs" events get an empty string; all other events get {"ext": "<ext
                    // JSON>"}. mMonitorType is read each time collect runs, so a setMonitorType
                    // call after construction shows up in later reports.
                    if (TextUtils.equals(event, "nojs")) {
                        return "";
                    }
                    SessionMonitorExtBean ext =
                            SessionMonitorExtBean.make().setState(2).setSessionFrom("preload").setErrorPage(0).setYintype(0).setMonitorType(mMonitorType);
                    HashMap<String, String> resMap = new HashMap<String, String>();
                    resMap.put("ext", ext.toJSONString());
                    String json = new JSONObject(resMap).toString();
                    return json;
                }
            };
        }

        SessionMonitorEngine.getInstance().registerPageSessionExtraCollector(getCurrentWebView(), mCollector);
    }


    /**
     * Gives the engine a size before layout, so a preloaded page renders at screen width and
     * landing-page height.
     */
    private void setDefaultViewSize() {
        int width = DisplayUtils.getDisplayWidth(AppRuntime.getAppContext());
        int height = getLandPageWebViewHeight();
        LogUtils.d("AD_PRELOAD_TAG", "setDefaultViewSizeExt-->width:" + width + "..height:" + height);
        getWebViewExt().setDefaultViewSizeExt(width, height);
    }

    /**
     * 获取落地页 WebView 高度
     */
    public int getLandPageWebViewHeight() {
        // Screen height minus the action bar, the tool bar and 1 pixel for each. For example, 2000
        // - 150 - 1 - 120 - 1 = 1728.
        final Context context = getContext();
        return DisplayUtils.getDisplayHeight(context) - context.getResources().getDimensionPixelOffset(R.dimen.normal_base_action_bar_height) - 1
                - context.getResources().getDimensionPixelOffset(R.dimen.common_tool_bar_height) - 1;
    }

    @Override
    public String getUrl() {
        // An empty URL, or one that is not a valid URL while the recorded load URL is valid,
        // returns the load URL. Otherwise the engine's own URL is returned.
        String url = super.getUrl();
        String loadUrl = AdWebManager.getInstance().getLoadUrl();
        if (TextUtils.isEmpty(url)) {
            return loadUrl;
        } else {
            //当前 url 是一个非法 url，但加载的 url 为合法 url，则替换
            if (!URLUtil.isValidUrl(url) && URLUtil.isValidUrl(loadUrl)) {
                return loadUrl;
            }
        }
        return url;
    }

    public void releaseCurrentHost() {
        // Only a view created with a MutableContextWrapper can be moved to another context; any
        // other context is left as it is.
        if (!(getContext() instanceof MutableContextWrapper))
            return;

        LogUtils.d("AdPreloadWebViewController", "current page finish");
        ((MutableContextWrapper) getContext()).setBaseContext(AdWebManager.getInstance().getDefaultContext());
    }

    public void setMonitorType(String type) {
        this.mMonitorType = type;
    }
}
