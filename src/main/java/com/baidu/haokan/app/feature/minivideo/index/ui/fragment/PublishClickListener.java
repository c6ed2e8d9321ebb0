/*
 * Handles taps on the shooting entrance. When login is required and the user is signed out, it
 * opens the main login and hands off to PublishLoginListener. Otherwise it opens the scheme in tag
 * with "from" set to 1, using the activity context. It then logs the click with the user's mini
 * video type.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.baidu.haokan.app.feature.home.FeedEntryConfig;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PublishClickListener implements View.OnClickListener {

    private final int needLogin;
    /**
     * Package-visible so PublishLoginListener can repeat the launch with the same scheme and act
     * after login.
     */
    final String tag;
    final MiniVideoAct miniVideoAct;

    PublishClickListener(final MiniVideoAct miniVideoAct, final int needLogin, final String tag) {
        this.miniVideoAct = miniVideoAct;
        this.needLogin = needLogin;
        this.tag = tag;
    }    public void onClick(View v) {
        // Only a needLogin of exactly 1 requires login; any other value goes straight to the
        // scheme.
        if (needLogin == 1 && !LoginController.isLogin()) {
            LoginManager.openMainLogin(MiniVideoAct.getHostContext(this.miniVideoAct), new PublishLoginListener(this));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            new SchemeBuilder(tag).
                    putExtras(bundle).
                    handle(MiniVideoAct.getActivityContext(this.miniVideoAct));

            String type = FeedEntryConfig.getMyMiniVideoType();
            List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
            values.add(new AbstractMap.SimpleEntry<>("type", type));
            KPILog.sendClickLog("shooting_entrance", null, "mini_index", null, values);
        }
    }
}
