/*
 * Handles a tap on the banner's close button. It posts a tab event of type 10030 on the default
 * EventBus and logs the close, adding a login close log for login SMS banners. It then appends the
 * activity id to a comma-terminated list of ids kept in preferences.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.detail.ActivityPopupInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;

import org.greenrobot.eventbus.EventBus;

public class BannerCloseListener implements View.OnClickListener {

    private final ActivityBannerItem item;
    private final ActivityPopupInfo popupInfo;

    public BannerCloseListener(ActivityBannerItem item, ActivityPopupInfo popupInfo) {
        this.item = item;
        this.popupInfo = popupInfo;
    }

    @Override
    public void onClick(View view) {
        // Any exception silently stops the remaining steps, so a failure while posting or logging
        // also skips saving the id.
        try {
            EventBus.getDefault().post(new TabParamBuilder().setType(10030));
            KPILog.sendDetailFragmentActivityLog("click_close", "active_banner", "comment_detail", "video", popupInfo.getActivityId(), popupInfo.getScheme());
            if(ActivityBannerItem.isLoginSms(item))
                KPILog.sendClickLog("login_close", "", "", "", "comment", null, null, null);
            String activityIds = Preference.getUndisplayActivityId();
            // Each id is followed by a comma, so a stored "12," plus id 34 becomes "12,34,". An
            // empty store starts a new list.
            if(!TextUtils.isEmpty(activityIds)){
                activityIds = activityIds+popupInfo.getActivityId()+",";
                Preference.setUndisplayActivityId(activityIds);
            }else{
                activityIds = popupInfo.getActivityId()+",";
                Preference.setUndisplayActivityId(activityIds);
            }
        } catch (Exception e) {
        }
    }
}
