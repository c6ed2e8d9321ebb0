/*
 * Handles a web page's SMS login request. With an activity_id it only shows the matching dialog
 * item through DialogManager. Otherwise, for a user who is not logged in, it picks a login source
 * from tab and loc and opens SMS login. On success it posts a tab event, logs a bar login when
 * bottombar is "1", and two seconds later may request a task dialog on the top activity through
 * showSmsDialog.
 */
package com.baidu.haokan.scheme.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.dialog.event.DialogManager;
import com.baidu.rm.utils.CoinUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.rm.utils.UrlUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 短信登录
 *
 */
public class SmsLoginHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }

        final String activityId = builder.getExtraValue("activity_id");
        final String callback = builder.getExtraValue("callback");
        final String bottomBar = builder.getExtraValue("bottombar", "");
        final String loc = builder.getExtraValue("loc", "");
        // Refresh type "1" is set on every call that passes the null check, before either branch.
        // So it is set even when the user is already logged in or only a dialog item is shown.
        CoinUtils.setRefreshType("1");
        if (!UrlUtils.isEmpty(callback)) {
            CoinUtils.setCallback(callback);
        }
        final String tab = builder.getExtraValue("tab", "");
        if (!TextUtils.isEmpty(activityId)) {
            DialogManager.getInstance().showItemByIdString(activityId);
        } else {
            // A logged-in user with no activity_id gets no login page and no dialog, yet the call
            // still returns true.
            if (!LoginController.isLogin()) {
                // Example: tab "share" with loc "more_zone" gives SHARE_MORE. Tab "share" with any
                // other loc, or a tab not listed here, keeps DEFAULT.
                LoginFromManager.LoginFrom from = LoginFromManager.LoginFrom.DEFAULT;
                if ("splash".equals(tab)) {
                    from = LoginFromManager.LoginFrom.SPLASH;
                } else if ("comment_banner".equals(tab)) {
                    from = LoginFromManager.LoginFrom.COMMENT;
                } else if (TextUtils.equals("share", tab)) {
                    if (TextUtils.equals("share_zone", loc)) {
                        from = LoginFromManager.LoginFrom.SHARE_ZONE;
                    } else if (TextUtils.equals("more_zone", loc)) {
                        from = LoginFromManager.LoginFrom.SHARE_MORE;
                    }
                }
                LoginManager.openSMSLogin(context, from, new ILoginListener() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new TabParamBuilder().setType(13020));
                        // The dialog is requested 2000 ms after login success, on whatever
                        // activity is on top of the stack at that moment. That activity may differ
                        // from the context that started the login.
                        UiUtils.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = (Activity) ActivityStack.getInstance().getTopActivity();
                                if (activity != null) {
                                    showSmsDialog(activity, tab);
                                }
                            }
                        }, 2000);

                        // The login_suc log with style common is sent only when bottombar was
                        // exactly "1". Its default of an empty string skips it.
                        if ("1".equals(bottomBar)) {
                            List<AbstractMap.SimpleEntry<String, String>> lvPacks = new ArrayList<>();
                            lvPacks.add(new AbstractMap.SimpleEntry<>("style", "common"));
                            KPILog.sendCommonPackLog("login_suc", "bar_login", null, null, lvPacks);
                        }
                    }

                    // Cancelling login does nothing, and the values already stored in CoinUtils
                    // stay.
                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
        return true;
    }

    /**
     * Only the splash, share and comment_banner tabs request task dialog 55001; other tabs get no
     * dialog. When the callback returns content, the default popup is shown on the given context
     * and the stored share ad info is cleared. A null content shows nothing and leaves it as it
     * was.
     */
    private void showSmsDialog(final Context context, String tab) {
        if ("splash".equals(tab) || "share".equals(tab) || "comment_banner".equals(tab)) {
            DialogManager.getInstance().requestTaskDialogFrom(55001, 1, tab, new DialogManager.DialogCallback() {
                @Override
                public void onResult(int lostId, DialogActionModel content) {
                    if (content != null) {
                        PopupDialogHelper.showDefaultDialog(context, content);
                        Preference.setShareAdInfo(null);
                    }
                }
            });
        }
    }

}
