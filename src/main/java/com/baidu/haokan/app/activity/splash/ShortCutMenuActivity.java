/*
 * Handles a launch that carries a target URL and an optional report id in its intent extras. It
 * closes any active picture-in-picture window, calls HomeLaunchHelper.onHomeStart, routes through
 * SchemeBuilder and finishes. With no URL it falls back to the home scheme on the recommend
 * channel. A report id is sent to KPILog as a launcher-menu click.
 */
package com.baidu.haokan.app.activity.splash;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class ShortCutMenuActivity extends BaseActivity {
    public transient FieldHolder $fh;
    /**
     * These extra keys are read in onCreate, so whoever builds the launching intent must use the
     * same strings.
     */
    public static String SHORTCUT_URL = "shortcutUrl";
    public static String KPI_REPORT = "reportId";
    public static Interceptable $ic;

    static {
        // At class initialisation an interceptor for this class may come from the class-init
        // storage and become $ic; flag bit 1 of the result asks for the post-init callback.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(748119666,
                    "Lcom/baidu/haokan/app/activity/splash/ShortCutMenuActivity;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(748119666,
                            "Lcom/baidu/haokan/app/activity/splash/ShortCutMenuActivity;");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, bundle) != null) {
            return;
        }
        super.onCreate(bundle);
        // Both values start as null so that missing extras, where getExtras returns null and
        // getString throws inside the try, leave them null instead of ending onCreate.
        String shortcutUrl = null;
        String kpiReport = null;
        try {
            Bundle extras = getIntent().getExtras();
            shortcutUrl = extras.getString(SHORTCUT_URL);
            kpiReport = extras.getString(KPI_REPORT);
        } catch (Throwable er) {
            // ignore
        }

        //退出画中画
        if (PictureInPictureUtils.isPipActive()) {
            PictureInPictureUtils.clear();
        }

        // This runs on both routing branches, before any scheme is handled.
        HomeLaunchHelper.onHomeStart(2);
        if (TextUtils.isEmpty(shortcutUrl)) {
            String uri= "baidulazymelon://home/index/?tab=&tag=&source=&channel=" + "recommend";
            new SchemeBuilder(uri).handle(this);
        }else {
            new SchemeBuilder(shortcutUrl).handle(this);
        }
        // Only null is skipped, so an empty report id from the extras is still logged.
        if (kpiReport != null) {
            KPILog.sendClickLauncherMenuLog(kpiReport);
        }
        // Finishing after routing keeps this activity off the back stack whichever scheme was
        // handled.
        finish();
    }
}
