/*
 * Finishes a logged-out appreciate tap: after a successful login it sets the same
 * from-video-detail flag and opens the stored URL with the click listener's context; a cancelled
 * login opens nothing.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.preference.Preference;

public class PraiseLoginListener implements ILoginListener {

    /**
     * Full target URL with the vid already appended by the click listener.
     */
    final String url;

    final PraiseAppreciateClickListener clickListener;

    public PraiseLoginListener(PraiseAppreciateClickListener clickListener, String url) {
        this.clickListener = clickListener;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        Preference.setPraiseFromVideoDetail(true);
        PaymentCustomWebViewActivity.start(clickListener.context, url);
    }

    @Override
    public void onCancel() {

    }
}
