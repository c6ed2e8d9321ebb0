/*
 * Handles a tap on the ad's comment entry by showing a toast and logging a COMMENT_CLICK event for
 * the video list page with the ad's extraParam.
 */
package com.baidu.haokan.ad;

import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class CommentClickListener implements View.OnClickListener {
    public final AdPraiseCommentView owner;
    public final AdBaseModel model;

    public CommentClickListener(AdPraiseCommentView owner, AdBaseModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        MToast.showToastMessage(R.string.ad_commit_click_toast_text);
        AdEventReporter.reportStaticTyped(Als.Type.COMMENT_CLICK,
                Als.Page.VIDEO_LIST.value, Als.Area.COMMENT,
                model.common().extraParam, null,
                null, null);
    }
}
