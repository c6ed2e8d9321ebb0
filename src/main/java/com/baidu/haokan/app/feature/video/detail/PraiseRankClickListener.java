/*
 * Opens the praise ranking page when the praise list area is tapped, logging the click first;
 * unlike the appreciate entry, it asks for no login.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;

public class PraiseRankClickListener implements View.OnClickListener {

    final String jumpUrl;
    final VideoEntity videoEntity;
    final Context context;
    final VideoDetailPraise praise;

    public PraiseRankClickListener(VideoDetailPraise praise, String url, VideoEntity videoEntity, Context context) {
        this.praise = praise;
        jumpUrl = url;
        this.videoEntity = videoEntity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The tap is ignored when the URL is empty, or when the item has no praises and no
        // placeholder: praiseNum 0 with emptyPraiseShown false does nothing, while 3 praises or a
        // placeholder shown by playPraiseAnimation opens the page.
        if (!TextUtils.isEmpty(jumpUrl) && (VideoDetailPraise.getPraiseNum(praise) != 0 || VideoDetailPraise.isEmptyPraiseShown(praise))) {
            KPILog.sendDetailPraiseBarClick("list_inlet", UserEntity.get().isLogin(), videoEntity.getVid());
            // Same plain "&vid=" append as the appreciate entry, so jumpUrl must already carry a
            // query part.
            String realUrl = jumpUrl + "&vid=" + videoEntity.getVid();
            PaymentCustomWebViewActivity.start(context, realUrl);
        }
    }
}
