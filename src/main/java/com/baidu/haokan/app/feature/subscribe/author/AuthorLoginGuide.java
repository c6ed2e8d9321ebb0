/*
 * Shows and hides a login prompt panel on the author page, following a JSON config kept in shared
 * preferences. The constructor reads the config once; saveLoginState writes the string that later
 * instances read. bindViews must run before any other view method because it fills the view fields
 * and then calls updateGuide, which picks a display rule by config type. Closing the panel sets
 * loginPending so the prompt stays hidden for this instance. A successful SMS login hides the
 * panel and, for type 1 only, notifies the registered listener.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.rm.utils.AppContext;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class AuthorLoginGuide {

    /**
     * Set by the close button and never cleared in this class, so after a dismissal refreshGuide
     * does not show the panel again for this instance.
     */
    public boolean loginPending;
    public View loginCloseButton;
    public TextView loginButton;
    public View loginLayout;
    public AuthorPopConfig guideConfig;
    public Activity activity;
    public ILoginListener mLoginListener;

    {
        loginPending = false;
    }

    public OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            openSmsLogin();
        }
    };

    public OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            loginPending = true;
            hideGuide();
            AuthorLoginStats.reportLoginClose();
        }
    };

    public AuthorLoginGuide(Activity activity) {
        this.activity = activity;
        guideConfig = loadGuideConfig();
    }

    /**
     * Null or empty results are ignored, so the last stored config stays in place. Only instances
     * created afterwards parse the new string, because the config is read in the constructor.
     */
    public static void saveLoginState(String result) {
        if (!TextUtils.isEmpty(result)) {
            SharedPreferences sharedPreferences = AppContext.get().getSharedPreferences(
                    "author_login_guide", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("login", result).apply();
        }
    }

    private AuthorPopConfig loadGuideConfig() {
        SharedPreferences sharedPreferences = AppContext.get().getSharedPreferences(
                "author_login_guide", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString("login", null);
        AuthorPopConfig config = GsonUtil.fromJson(result, AuthorPopConfig.class);
        // The fallback config has type 0, which refreshGuide treats as never showing the panel.
        return config == null ? createDefaultConfig() : config;
    }

    private AuthorPopConfig createDefaultConfig() {
        AuthorPopConfig config = new AuthorPopConfig();
        config.type = 0;
        return config;
    }

    public void bindViews(View parent, int type) {
        loginLayout = parent.findViewById(R.id.login_layout);
        loginButton = (TextView) parent.findViewById(R.id.login);
        loginCloseButton = parent.findViewById(R.id.login_close);

        // consumes clicks on the panel so they do not reach the views below
        loginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        loginButton.setOnClickListener(loginClickListener);
        loginCloseButton.setOnClickListener(closeClickListener);

        updateGuide(type);
    }

    private void hideGuide() {
        loginLayout.setVisibility(View.GONE);
    }

    private void showGuide() {
        // Exposure is reported only when the panel changes to visible, so repeated refreshes while
        // it is shown are counted once.
        if (loginLayout.getVisibility() != View.VISIBLE) {
            AuthorLoginStats.reportLoginPanelShown();
        }
        // The button text is the loginGuideText of the hosting UgcActivity's author entity.
        loginButton.setText(getAuthorId());
        loginLayout.setVisibility(View.VISIBLE);
        if (guideConfig.showClose) {
            loginCloseButton.setVisibility(View.VISIBLE);
        } else {
            loginCloseButton.setVisibility(View.INVISIBLE);
        }

        postLoginRefresh();
    }

    public static void postLoginRefresh() {
        EventBus.getDefault().post(
                new TabParamBuilder().setType(17003));
    }

    /**
     * index is zero-based and comes from updateGuide. Type 1 may gate on pageNum: with pageNum 2,
     * position 3 gives index 2 and shows the panel, while position 2 gives 1 and does not. Type 2
     * ignores the page, and type 0 and unknown types do nothing.
     */
    private void refreshGuide(int index) {
        switch (guideConfig.type) {
            case 0:
                break;
            case 1:
                // Both showing types require non-empty guide text, no logged-in user and no
                // earlier dismissal.
                if (TextUtils.isEmpty(getAuthorId())) {
                    return;
                }
                if (LoginController.isLogin()) {
                    return;
                }
                if (loginPending) {
                    return;
                }
                if (guideConfig.isLimitPage) {
                    if (index >= guideConfig.pageNum) {
                        showGuide();
                    }
                } else {
                    showGuide();
                }
                break;
            case 2:
                if (TextUtils.isEmpty(getAuthorId())) {
                    return;
                }
                if (LoginController.isLogin()) {
                    return;
                }
                if (loginPending) {
                    return;
                }
                showGuide();
                break;
            default:
                break;
        }
    }

    private void openSmsLogin() {
        if (activity == null) {
            return;
        }
        LoginManager.openSMSLogin(activity, LoginFromManager.LoginFrom.AUTHOR_PAGE, new
                ILoginListener() {
                    @Override
                    public void onSuccess() {
                        onLoginSuccess();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        // The click is recorded once the login screen has been requested, independent of what the
        // listener later receives.
        AuthorLoginStats.reportLoginClick();
    }

    public void setLoginListener(ILoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    /**
     * Returns null unless the activity is a UgcActivity with a non-null author entity; otherwise
     * returns that entity's loginGuideText.
     */
    private String getAuthorId() {
        if (activity == null) {
            return null;
        }
        if (!(activity instanceof UgcActivity)) {
            return null;
        }
        AuthorInfo mAuthorInfo = ((UgcActivity) activity).getAuthorEntity();
        if (mAuthorInfo != null) {
            return mAuthorInfo.loginGuideText;
        }
        return null;
    }

    /**
     * Converts a one-based position into the zero-based index that refreshGuide compares with
     * pageNum.
     */
    public void updateGuide(int position) {
        refreshGuide(position - 1);
    }

    /**
     * Returns false only for a logged-out user under a page-limited type 1 config once position -
     * 1 reaches pageNum. Every other case, including a logged-in user, returns true.
     */
    public boolean shouldShowGuide(int position) {
        if (LoginController.isLogin()) {
            return true;
        }
        if (guideConfig.type == 1 && guideConfig.isLimitPage) {
            if (position - 1 >= guideConfig.pageNum) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only type 1 forwards success to the listener given to setLoginListener; other types just
     * hide the panel.
     */
    private void onLoginSuccess() {
        hideGuide();

        if (guideConfig.type == 1) {
            if (mLoginListener != null) {
                mLoginListener.onSuccess();
            }
        }
    }

}
