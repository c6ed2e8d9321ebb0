/*
 * Handles a tap on the appreciate entry of the praise bar. When a URL prefix is present, it logs
 * the click and appends the video id to build the target URL. A logged-in user gets the payment
 * web page at once; otherwise the login screen opens with a PraiseLoginListener that opens the
 * same page after a successful login.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.preference.Preference;

public class PraiseAppreciateClickListener implements View.OnClickListener {

    final String prefix;
    final VideoEntity videoEntity;
    final Context context;
    final VideoDetailPraise praise;

    public PraiseAppreciateClickListener(VideoDetailPraise praise, String prefix, VideoEntity videoEntity, Context context) {
        this.praise = praise;
        this.prefix = prefix;
        this.videoEntity = videoEntity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // An empty or null prefix makes the tap do nothing, not even the click log.
        if (!TextUtils.isEmpty(prefix)) {
            KPILog.sendDetailPraiseBarClick("appreciate_inlet", UserEntity.get().isLogin(), videoEntity.getVid());
            // Appends with "&" and no "?", so the prefix must already hold a query part: prefix
            // "p?a=1" and vid "v9" give "p?a=1&vid=v9".
            String realUrl = prefix + "&vid=" + videoEntity.getVid();
            if (!UserEntity.get().isLogin()) {
                LoginManager.openMainLogin(context, new PraiseLoginListener(this, realUrl));
            } else {
                // The flag marks the visit as coming from video detail before the page opens, the
                // same step the login success path takes.
                Preference.setPraiseFromVideoDetail(true);
                PaymentCustomWebViewActivity.start(context, realUrl);
            }
        }
    }
}
