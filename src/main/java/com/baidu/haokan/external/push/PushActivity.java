/*
 * Trampoline activity for opened push notifications. Each intent, from onCreate or onNewIntent,
 * goes through onQueryArguments. That method marks the push dismissed, ends splash timing and
 * initialises the scheme router. It then copies the query parameters of a push-scheme URI into
 * extras and branches on the "target_type" extra. "video" opens VideoDetailActivity, "web" opens
 * WebViewActivity for http urls, and "scheme" hands the url to SchemeBuilder. In young mode the
 * video and web targets show a toast instead. If nothing was started and this activity is the
 * stack's bottom, or the stack is empty, HomeActivity is opened. The activity finishes in every
 * case.
 */
package com.baidu.haokan.external.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.external.kpi.businessutil.VisitLog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.external.push.server.ServerPushManager;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.SchemeRouter;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.util.SchemeUtils2;
import com.lorvidor.elvetor.R;

import java.net.URLEncoder;
import java.util.Set;

/**
 * 处理push活动
 */
public class PushActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        onQueryArguments(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onQueryArguments(intent);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);

        // Pairs with PushGuideHelper.onPushShown, which the receiver calls when a notification
        // arrives.
        PushGuideHelper.onPushDismissed();
        StartTimeTracker.onAdSplashEnd();
        SchemeRouter.init();

        // Must run before the extras are read, because it copies the URI's query parameters into
        // extras that the branches below rely on.
        queryScheme(intent);

        Intent startIntent = null;
        String schemeKpiStr = null;
        if (intent != null) {
            String from = intent.getStringExtra("target_type");
            String channel;
            String url;
            String vid = "";
            String tag;
            String source;
            String coin;
            if ("video".equals(from)) {
                channel = intent.getStringExtra("tab");
                url = intent.getStringExtra("url");
                vid = intent.getStringExtra("vid");
                tag = intent.getStringExtra("tag");
                source = intent.getStringExtra("source");
                coin = intent.getStringExtra("coin");
                // The vid stands in for an empty url. If both are empty, this branch starts
                // nothing and the Home fallback below applies.
                if (TextUtils.isEmpty(url)) {
                    url = vid;
                }

                if (!TextUtils.isEmpty(url)) {
                    if (!YoungModeManager.getInstance().isYoungMode()) {
                        startIntent = new Intent(this, VideoDetailActivity.class);
                        startIntent.putExtra("url", url);
                        startIntent.putExtra("vid", vid);
                        // The tab gets "_t" appended, e.g. "home" becomes "home_t". A missing tab
                        // extra concatenates as "null_t".
                        startIntent.putExtra("tab", channel + "_t");
                        startIntent.putExtra("tag", tag);
                        startIntent.putExtra("source", source);
                        startIntent.putExtra("coin", coin);

                        // Values are joined without URL encoding, unlike the web branch. The
                        // string is logged later, with vid, once the branch ends.
                        schemeKpiStr = "baidulazymelon://video/details/?url_key=" + url + "&tab=" + channel + "_t&tag="
                                + tag + "&source=" + source + "&coin=" + coin + "&vid=" + vid;

                        VideoSchemeTracker.reportDetailStart(vid, channel + "_t", source);
                    } else {
                        MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    }
                }
            } else if ("web".equals(from)) {
                channel = intent.getStringExtra("tab");
                url = intent.getStringExtra("url");
                tag = intent.getStringExtra("tag");
                source = intent.getStringExtra("source");
                // Only http urls open a web view. Anything else leaves startIntent null, so the
                // Home fallback applies.
                if (SchemeUtils2.isHttpUrl(url)) {
                    if (!YoungModeManager.getInstance().isYoungMode()) {
                        startIntent = new Intent(this, WebViewActivity.class);
                        startIntent.putExtra("url", url);
                        startIntent.putExtra("tab", channel + "_t");
                        startIntent.putExtra("tag", tag);
                        startIntent.putExtra("source", source);

                        // The one-argument URLEncoder.encode uses the platform default charset.
                        schemeKpiStr = "baidulazymelon://webview/?url_key=" + URLEncoder.encode(url) + "&tab=" + channel + "_t&tag=" + tag + "&source=" + source;
                    } else {
                        MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                    }
                }

                // The entry source is set whenever the lock is not active, even when the url was
                // rejected above.
                if (!YoungModeManager.getInstance().isLockActive()) {
                    VisitLog.get().setEntrySource(channel, source);
                }
            } else if ("scheme".equals(from)) {
                HomeLaunchHelper.onHomeStart(1);
                url = intent.getStringExtra("url");

                // The click is reported to ServerPushManager only when a push_id is present.
                String pushId = intent.getStringExtra("push_id");
                if (!TextUtils.isEmpty(
                        pushId)) { // 通过pushId上报push点击
                    ServerPushManager.getInstance().onMsgClick(this, intent);
                }

                if (!TextUtils.isEmpty(url)) {
                    SchemeBuilder builder = new SchemeBuilder(url);
                    builder.setFrom(1);
                    // The scheme is logged before handling, with the vid taken from the scheme or
                    // "" if it has none.
                    KPILog.sendSchemeLog("push", url, builder.getExtraValue("vid", ""), true);
                    // On success, result 1 is logged and the activity finishes and returns, which
                    // skips the Home fallback. Otherwise result 0 is logged with the url (possibly
                    // null) and the code falls through.
                    if (builder.handle(PushActivity.this)) {
                        VideoSchemeTracker.reportSchemeStart(builder);
                        KPILog.sendPushSchemeResult(1, url);

                        finish();
                        return;
                    }
                }
                KPILog.sendPushSchemeResult(0, url);
            }

            // Only the video and web branches set schemeKpiStr.
            if (!TextUtils.isEmpty(schemeKpiStr)) {
                KPILog.sendSchemeLog("push", schemeKpiStr, vid, true);
            }
        }

        // Home opens only when no activity lies beneath this one. SINGLE_TOP|CLEAR_TOP reuses an
        // existing Home instance. Otherwise the activity just finishes and the user returns to the
        // existing stack.
        if (startIntent == null) {
            ActivityRecord record = ActivityStack.getInstance().getBottomActivity();
            if (record == null || (record != null && record.equals(this))) {
                startIntent = new Intent(this, HomeActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        if (startIntent != null) {
            HomeLaunchHelper.onHomeStart(1);
            // Zero enter and exit animations are requested before the target starts.
            overridePendingTransition(0, 0);
            startActivity(startIntent);
        }
        // Reached on every path except a handled scheme, which has already finished and returned.
        finish();
    }

    /**
     * Acts only on scheme "baidulazymelonpush" with host "open". Each non-empty query parameter
     * name is copied as a string extra and overwrites any existing extra of the same name. For
     * example "...://open?target_type=web&url=x" yields the extras target_type="web" and url="x".
     */
    private void queryScheme(Intent intent) {
        if (intent == null) {
            return;
        }

        String scheme = intent.getScheme();
        if (!"baidulazymelonpush".equals(scheme)) {
            return;
        }

        Uri uri = intent.getData();
        String host = uri.getHost();
        if ("open".equals(host)) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String name : queryParameterNames) {
                if (!TextUtils.isEmpty(name)) {
                    String value = uri.getQueryParameter(name);
                    intent.putExtra(name, value);
                }
            }
        }
    }

}
