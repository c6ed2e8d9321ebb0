/*
 * Shows a user header that is either a logged-out panel, with a login button and per-channel login
 * buttons, or a logged-in panel, chosen from UserEntity's login state and young mode. The bound
 * TipsEntity decides the login button text and whether a login counts as an income login. While
 * attached, the view listens three ways: a login listener that posts event 15031 on success, a
 * local "action_refresh_login" broadcast that re-renders it, and EventBus events where type 15042
 * starts login. onAttachedToWindow registers all three and onDetachedFromWindow unregisters them,
 * so the two must stay paired.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.entity.TipsEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.UserInfoEditorActivity;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserView extends MRelativeLayout<TipsEntity> implements View.OnClickListener {
    public View loggedOutView;
    public TextView loginButton;
    public View loggedInView;
    public View userInfoEditView;
    public ImageView imgIcon;
    public TextView nickView;
    public View loginChannelLayout;
    public View baiduLoginButton;
    public View qqLoginButton;
    public View weixinLoginButton;
    public View weiboLoginButton;

    public TextView mobileLastLoginView;
    public TextView weixinLastLoginView;
    public TextView qqLastLoginView;
    public TextView weiboLastLoginView;

    /**
     * Reset to empty whenever onApplyData renders the logged-out state.
     */
    public String mUserIcon = "";

    /**
     * A new listener is built on each attach and kept here, so that detach can unregister the same
     * instance.
     */
    public ILoginListener loginListener;

    public UserView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_my_user;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loginListener = new ILoginListener() {
            @Override
            public void onSuccess() {
                // 15031: event type posted after a successful login
                EventBus.getDefault().post(new TabParamBuilder().setType(15031));
            }

            @Override
            public void onCancel() {
            }
        };
        registLoginReceiver();
        LoginManager.registerLoginListener(loginListener);
        // EventBus needs at least one @Subscribe method here, onEventMainThread, and throws on a
        // second register of the same object, which is why detach must unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregistLoginReceiver();
        LoginManager.unRegisterLoginListener(loginListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        baiduLoginButton.setOnClickListener(this);
        weixinLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        userInfoEditView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onApplyData() {
        // extra top padding on SM-G8870 devices
        if ("SM-G8870".equalsIgnoreCase(Build.MODEL)) {
            loggedOutView.setPadding(0, DisplayUtils.dip2px(mContext, 20), 0, 0);
            loggedInView.setPadding(DisplayUtils.dip2px(mContext, 15), DisplayUtils.dip2px(mContext, 20), DisplayUtils.dip2px(mContext, 15), 0);
        }

        if (UserEntity.get().isLogin()) {
            loggedOutView.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);
        } else {
            mUserIcon = "";

            if (YoungModeManager.getInstance().isYoungMode()) {
                loginChannelLayout.setVisibility(View.GONE);
                loggedOutView.setVisibility(View.VISIBLE);
                loggedInView.setVisibility(View.GONE);
                loginButton.setText(R.string.youngmode_login_text);
                // The cast requires the login button's parent to be a LinearLayout. In young mode
                // the button gets 66dp side margins, a 46dp top margin and a 40dp height, and the
                // channel buttons are hidden.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
                int padding = DisplayUtils.dip2px(mContext, 66);
                layoutParams.setMargins(padding, DisplayUtils.dip2px(mContext, 46), padding, 0);
                layoutParams.height = DisplayUtils.dip2px(mContext, 40);
            } else {
                loginChannelLayout.setVisibility(View.VISIBLE);
                updateLastLoginViews();
                loggedOutView.setVisibility(View.VISIBLE);
                loggedInView.setVisibility(View.GONE);
                // A tips item supplies its own button text; otherwise the default string is shown.
                if (mDataItem != null && mDataItem.isTips()) {
                    loginButton.setText(mDataItem.getDoc());
                } else {
                    loginButton.setText(R.string.my_login_default_text);
                }
            }
        }
    }

    /**
     * Shows at most one last-login marker and hides the rest with INVISIBLE, so they keep their
     * space and the row does not shift. For example, a last login type of 15 shows only
     * qqLastLoginView, -1 shows only the mobile marker, and any unlisted type shows none.
     */
    private void updateLastLoginViews() {
        int type = LoginManager.getLastLoginType();
        switch (type) {
            case -1:
                mobileLastLoginView.setVisibility(VISIBLE);
                weixinLastLoginView.setVisibility(INVISIBLE);
                qqLastLoginView.setVisibility(INVISIBLE);
                weiboLastLoginView.setVisibility(INVISIBLE);
                break;
            case 2: // weibo
                mobileLastLoginView.setVisibility(INVISIBLE);
                weixinLastLoginView.setVisibility(INVISIBLE);
                qqLastLoginView.setVisibility(INVISIBLE);
                weiboLastLoginView.setVisibility(VISIBLE);
                break;
            case 15: // qq
                mobileLastLoginView.setVisibility(INVISIBLE);
                weixinLastLoginView.setVisibility(INVISIBLE);
                qqLastLoginView.setVisibility(VISIBLE);
                weiboLastLoginView.setVisibility(INVISIBLE);
                break;
            case 42: // weixin
                mobileLastLoginView.setVisibility(INVISIBLE);
                weixinLastLoginView.setVisibility(VISIBLE);
                qqLastLoginView.setVisibility(INVISIBLE);
                weiboLastLoginView.setVisibility(INVISIBLE);
                break;
            default:
                mobileLastLoginView.setVisibility(INVISIBLE);
                weixinLastLoginView.setVisibility(INVISIBLE);
                qqLastLoginView.setVisibility(INVISIBLE);
                weiboLastLoginView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Registers with an Application-level local receiver that is filtered on the same action
     * onReceive checks.
     */
    private void registLoginReceiver() {
        Application.get().registerHao123LocalReceiver(
                mBroadcastReceiver, new IntentFilter("action_refresh_login"));
    }

    private void unregistLoginReceiver() {
        Application.get().unregisterHao123LocalReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lllogin_y:
                if (!YoungModeManager.getInstance().isYoungMode()) {
                    LocationCacheManager.getInstance(mContext).refreshLocation();
                    intent = new Intent(mContext, UserInfoEditorActivity.class);
                    KPILog.sendUserInfoEditorLog("my", "click", "personal_data_entry");
                    mContext.startActivity(intent);
                }
                break;
            case R.id.my_login_button:
                if (YoungModeManager.getInstance().isYoungMode()) {
                    YoungModePasswordActivity.start(mContext, 7, "", "", "young_mode_login");
                    return;
                }

                startLogin();
                break;
            case R.id.baidu_login_btn:
                LoginManager.openSMSLogin(mContext);
                KPILog.sendClickLog("phone", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
                break;
            case R.id.qq_login_btn:
                LoginManager.openQQLogin(mContext);
                KPILog.sendClickLog("QQ", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
                break;
            case R.id.weixin_login_btn:
                LoginManager.openWeixinLogin(mContext);
                KPILog.sendClickLog("weixin", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
                break;
            case R.id.weibo_login_btn:
                LoginManager.openSinaLogin(mContext);
                KPILog.sendClickLog("weibo", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
                break;
        }
    }

    /**
     * Created once with the view, so attach and detach register and unregister the same receiver
     * object.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "action_refresh_login".equals(intent.getAction())) {
                // Posting defers notifyDataSetChanged to the view's message queue, so it runs on
                // the UI thread rather than inside the broadcast callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * MAIN thread mode makes startLogin run on the main thread; every other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder paramBuilder) {
        // 15042: event type that asks this view to open the login page
        if (paramBuilder.type == 15042) {
            startLogin();
        }
    }

    /**
     * Shared by the login button and event 15042. An income login needs a tips item with more than
     * zero coins; for example, a tips item with 50 coins calls openMainLogin with true and sends
     * the extra my_income log, while 0 coins passes false. The log_in_immediately click is sent in
     * both cases.
     */
    private void startLogin() {
        boolean isIncomeLogin = mDataItem != null && mDataItem.isTips() && mDataItem.getCoins() > 0;
        LoginManager.openMainLogin(mContext, isIncomeLogin);
        if (isIncomeLogin) {
            KPILog.sendLoginClick("my_income", "click_my_income", null);
        }

        KPILog.sendClickLog("log_in_immediately", "", "my", "login_panel");
    }
}
