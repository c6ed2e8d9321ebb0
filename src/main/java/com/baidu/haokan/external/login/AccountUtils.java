package com.baidu.haokan.external.login;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.haokan.app.entity.UserEntity;

/**
 * Sign-in checks of the comment places: whether the user is signed in, and the sign-in that a
 * comment action needs when not.
 */
public class AccountUtils {

    public static boolean isLogin() {
        return UserEntity.get() != null && UserEntity.get().isLogin();
    }

    /**
     * Opens the sign-in page for a comment. The tapped view gets a short tip in the given
     * background above it, which goes away when the page takes over.
     */
    public static void login(Activity activity, View anchor, int tipBackgroundRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (anchor != null && anchor.getWindowToken() != null) {
            TextView tip = new TextView(activity);
            tip.setText("登录后参与评论");
            if (tipBackgroundRes != 0) {
                tip.setBackgroundResource(tipBackgroundRes);
            }
            PopupWindow popup = new PopupWindow(tip, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(anchor);
            anchor.postDelayed(popup::dismiss, 1500);
        }
        LoginManager.openSMSLogin(activity, LoginFromManager.LoginFrom.COMMENT, null);
    }
}
