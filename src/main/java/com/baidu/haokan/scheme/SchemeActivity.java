/*
 * Acts as a short-lived entry screen for incoming links: both creation and a new intent go through
 * onQueryArguments, which matches orientation to another live activity, records launch timing,
 * tries to route the intent and then finishes itself. Routing first initializes SchemeRouter and
 * lets a clipboard check claim the launch. Otherwise an app-scheme URI goes straight to
 * SchemeBuilder, while an http or https URI is first converted by SchemeResolver. If nothing
 * handled the intent, inhome is not set and ActivityStack reports no activities, it opens
 * HomeActivity.
 */
package com.baidu.haokan.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Iterator;
import java.util.List;

public class SchemeActivity extends BaseActivity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SchemeActivity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, bundle) == null) {
            super.onCreate(bundle);
            // Both entry points end in onQueryArguments, so an intent delivered to an existing
            // instance is routed exactly like a fresh launch.
            onQueryArguments(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, intent) == null) {
            super.onNewIntent(intent);
            onQueryArguments(intent);
        }
    }

    @Override
    public void onQueryArguments(Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, intent) == null) {
            changeOritation();
            StartTimeTracker.onAdSplashEnd();
            HomeLaunchHelper.onHomeStart(2);
            boolean handled = false;
            // A null intent or a missing extra gives false; true suppresses the fallback home
            // launch below.
            boolean inHome = intent != null ? intent.getBooleanExtra("inhome", false) : false;
            if (intent != null) {
                handled = queryAction(intent);
            }
            // Fallback needs all three: nothing handled, inhome not set, and an ActivityStack
            // count at or below zero.
            if (!handled && !inHome && ActivityStack.getInstance().getActivityCount() <= 0) {
                Intent homeIntent = new Intent(this, HomeActivity.class);
                // The pending transition is cleared so HomeActivity appears without an animation.
                homeIntent.addFlags(603979776);
                overridePendingTransition(0, 0);
                startActivity(homeIntent);
            }
            // finish runs on every path through this body, handled or not, so this activity does
            // not stay after routing.
            finish();
        }
    }

    private boolean queryAction(Intent intent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65538, this, intent)) != null) {
            return invokeL.booleanValue;
        }
        boolean handled = false;
        if (intent != null) {
            SchemeRouter.init();
            // A true clipboard result ends routing as handled, so the intent's own URI is ignored
            // and no scheme start is reported.
            if (DecodeModeManager.getInstance().handleClipboard(this.mContext, true)) {
                return true;
            }
            String scheme = intent.getScheme();
            SchemeBuilder schemeBuilder = null;
            if ("baidulazymelon".equals(scheme)) {
                Uri data = intent.getData();
                // With no data URI nothing is built and handled stays false, which can lead to the
                // home fallback.
                if (data != null) {
                    schemeBuilder = new SchemeBuilder(data);
                    schemeBuilder.setFrom(2);
                    String extraValue = schemeBuilder.getExtraValue("vid", "");
                    // The vid extra defaults to an empty string, and the log records the source
                    // label with the full URI.
                    KPILog.sendSchemeLog("h5", data.toString(), extraValue, true);
                    handled = schemeBuilder.handle(this);
                }
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                Uri data = intent.getData();
                if (data != null) {
                    // Web links are translated to the app scheme first. An empty result still
                    // reaches SchemeBuilder, and whether it is handled decides handled.
                    String resolve = new SchemeResolver().resolve(data, Application.get());
                    schemeBuilder = new SchemeBuilder(resolve);
                    schemeBuilder.setFrom(2);
                    String extraValue = schemeBuilder.getExtraValue("vid", "");
                    KPILog.sendSchemeLog("app_links", data.toString(), extraValue, true);
                    handled = schemeBuilder.handle(this);
                }
            }
            // Reporting needs both a handled result and a builder, so failed or unbuilt routes are
            // never reported.
            if (handled && schemeBuilder != null) {
                VideoSchemeTracker.reportSchemeStart(schemeBuilder);
            }
        }
        return handled;
    }

    private void changeOritation() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65537, this) == null) {
            // Scans the tracked activities in list order for the first one that is not null, not
            // finishing and not a SchemeActivity, and copies its requested orientation when it
            // differs from this one's.
            List<Activity> allActivity = ActivityTracker.getAllActivity();
            if (allActivity != null && allActivity.size() > 0) {
                Activity activity = null;
                Iterator<Activity> it = allActivity.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Activity next = it.next();
                        if (next != null && !next.isFinishing() && !(next instanceof com.baidu.haokan.scheme.SchemeActivity)) {
                            activity = next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (activity != null && getRequestedOrientation() != activity.getRequestedOrientation()) {
                    try {
                        // Failures from setRequestedOrientation are logged under the scheme tag
                        // and do not stop routing.
                        setRequestedOrientation(activity.getRequestedOrientation());
                    } catch (Exception e) {
                        LogUtils.error("scheme", e);
                    }
                }
            }
        }
    }
}
