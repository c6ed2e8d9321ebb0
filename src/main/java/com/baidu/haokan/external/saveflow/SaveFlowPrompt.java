/*
 * Decides whether to show two popups through GuidePopupHelper, each guarded by stored values so
 * they do not repeat. The welcome guide shows once, on mobile data, when SaveFlowManager reports
 * save-flow status for the context. The bind guide shows on mobile data when a pcid is known, at
 * most once per 24 hours and four times as counted here. Both return early for a null context or
 * when $ic handles the call.
 */
package com.baidu.haokan.external.saveflow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.GuidePopupHelper;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class SaveFlowPrompt {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * 显示首次进入时的引导弹窗（非 WiFi 状态）
     */
    public static void showWelcomeGuide(Context context, View anchorView) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65537, null, context, anchorView) != null) {
            return;
        }
            if (context == null) {
                return;
            }

            if (!Preference.getSaveFlowWelcomeGuideShow()
                    && !NetworkMonitor.getInstance().isWifi(Application.get())
                    && SaveFlowManager.getInstance().getSaveFlowStatus(context)) {
                // Set before showing, so no later call can show the welcome guide a second time.
                Preference.setSaveFlowWelcomeGuideShow(true);
                GuidePopupHelper.showSaveflowWelcomePopup(context, anchorView);
            }

    }

    /**
     * 显示绑定引导弹窗（每日限显，最多 4 次）
     */
    public static void showBindGuide(Context context, View anchorView, String pcid) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLL(65536, null, context, anchorView, pcid) != null) {
            return;
        }
            if (context == null) {
                return;
            }

            long storedTime = PreferenceUtils2.getLong("save_flow_bind_time", 0L);
            int showCount = PreferenceUtils2.getInt("save_flow_bind_index", 0);

            // 24 hours is 86,400,000 ms. On the first call nothing is stored, so 0 and 0 are read;
            // the gap exceeds 24 hours, the popup shows and the count becomes 1. A call 23 hours
            // later is skipped. After the fourth show the count is 4 and this check fails from
            // then on. Time and count are saved before the popup appears.
            if (System.currentTimeMillis() - storedTime > 24 * 60 * 60 * 1000L && showCount < 4
                    && !NetworkMonitor.getInstance().isWifi(Application.get()) && !TextUtils.isEmpty(pcid)) {
                showCount++;
                PreferenceUtils2.putLong("save_flow_bind_time", System.currentTimeMillis());
                PreferenceUtils2.putInt("save_flow_bind_index", showCount);
                GuidePopupHelper.showSaveflowBindPopup(context, anchorView, pcid);
            }

    }
}
