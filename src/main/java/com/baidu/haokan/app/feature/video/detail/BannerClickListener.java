/*
 * Handles a tap on the activity banner. It opens the banner's scheme with loc set to comment as an
 * extra, then sends a click log with the activity id and scheme. When the owning item was bound as
 * a login SMS banner, it also sends a login click log.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.app.feature.detail.ActivityPopupInfo;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class BannerClickListener implements View.OnClickListener{

    private final ActivityBannerItem item;
    private final ActivityPopupInfo popupInfo;
    private final Context context;

    public BannerClickListener(ActivityBannerItem item, ActivityPopupInfo popupInfo, Context context){
        this.item = item;
        this.popupInfo = popupInfo;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("loc", "comment");
        SchemeBuilder schemeBuilder = new SchemeBuilder(popupInfo.getScheme());
        schemeBuilder.putExtras(bundle).handle(context);
        KPILog.sendDetailFragmentActivityLog("click", "active_banner", "comment_detail", "video", popupInfo.getActivityId(), popupInfo.getScheme());
        // The flag is read from the item at tap time, so it reflects the latest bind, not the
        // state when this listener was created.
        if(ActivityBannerItem.isLoginSms(item))
            KPILog.sendClickLog("login_clk", "", "", "", "comment", "");
    }
}
