/*
 * Handles the young-mode password scheme, but only when it is launched from either web view
 * activity. It closes that activity first. If no user is logged in, the is_authed check is
 * deferred to AuthLoginListener after login. Otherwise the same check runs at once: "1" opens the
 * password screen in mode 5, and anything else shows a failure toast.
 */
package com.baidu.haokan.scheme.youngmode;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 青少年模式设置密码Scheme
 */

public class YoungModeAuthScheme extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        try {
            // The value defaults to "0" when the scheme has no is_authed, so a missing value ends
            // in the failure toast.
            String authed = schemeBuilder.getExtraValue("is_authed", "0");
            if (context instanceof WebViewActivity || context instanceof SailorWebViewActivity) {
                if (context instanceof WebViewActivity) {
                    ((WebViewActivity) context).finish();
                }
                if (context instanceof SailorWebViewActivity) {
                    ((SailorWebViewActivity) context).finish();
                }
                if (!UserEntity.get().isLogin()) {
                    LoginManager.openMainLogin(context, new AuthLoginListener(this, authed, context));
                } else {
                    if (TextUtils.equals(authed, "1")) {
                        YoungModePasswordActivity.start(context, 5
                                , "", "", "young_mode_reset_password");
                    } else {
                        MToast.showToastMessage("校验失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even for a non-web-view context or after a caught exception, so the scheme
        // always counts as handled.
        return true;
    }

}
