/*
 * Handles a scheme by setting the static UfoSDK feedback options and then opening the feedback
 * activity. The options are the greeting text, user name and id, CUID, title size and robot
 * answers, and a null nickname or uid is sent as an empty string.
 */
package com.baidu.haokan.scheme.action;

import android.content.Context;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.set.FeedBackUFOActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.ufosdk.UfoSDK;
import com.lorvidor.elvetor.R;
import common.device.CuidHelper;

public class FeedbackScheme extends BaseSchemeMatcher {
    public FeedbackScheme() {
    }

    @Override
    public boolean handle(final Context context, final SchemeBuilder schemeBuilder) {

        UfoSDK.setFirstServerText(Application.get().getString(R.string.feed_back_haokan));

        UfoSDK.init(context);
        // 设置用户昵称
        UfoSDK.setUserName(UserEntity.get().nick == null ? "" : UserEntity.get().nick);
        // 设置用户ID
        UfoSDK.setUserId(UserEntity.get().uid == null ? "" : UserEntity.get().uid);
        // 设置首页底部入口的显示和隐藏
        UfoSDK.setFaceBottomEntrance(0);
        UfoSDK.setLogLevel(0);
        UfoSDK.openRobotAnswer(); // 使用智能客服答疑功能

        // 设置 CUID
        UfoSDK.setBaiduCuid(CuidHelper.getCuid(Application.get()));
        // 设置帮助页标题字号
        UfoSDK.setTitleHelpAndFeedbackTextSize(18);
        // Every SDK setting above is applied before this start. "my" is a fixed first argument,
        // while page_name and help_center_url come from the single-argument extra lookup.
        FeedBackUFOActivity.start(context, "my", schemeBuilder.getExtraValue("page_name"), schemeBuilder.getExtraValue("help_center_url"));
        return true;
    }
}
