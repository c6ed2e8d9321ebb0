/*
 * Drives the login panel row of the personal center list. The constructor finds the views, makes
 * this holder the click listener of every login button and marks the last-used login method once.
 * bindData takes settings and user info from a UserProfileState item, subscribes the holder to
 * EventBus, then sets the main button text and skin. A click opens the matching login flow and
 * sends click logs; an EventBus event of type 15042 starts the main login as if the main button
 * were tapped. unbindData or unregisterEvents ends the subscription.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.setting.entity.TipsEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.UserProfileState;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginEntranceViewHolder extends PersonalCenterViewHolder {

    public LinearLayout loginEntranceParent;

    public LinearLayout loginContainer;

    public RelativeLayout phoneLoginButton;
    public RelativeLayout weixinLoginButton;
    public RelativeLayout qqLoginButton;
    public RelativeLayout weiboLoginButton;
    public RelativeLayout yyLoginButton;

    public Button loginButton;

    public TextView phoneLastLoginTip;
    public TextView weiboLastLoginTip;
    public TextView qqLastLoginTip;
    public TextView weixinLastLoginTip;
    public TextView yyLastLoginTip;

    // 关联数据
    public UserInfoEntity userInfo;
    /**
     * Both fields stay null until bindData receives a UserProfileState item; updateLoginButton
     * reads userInfo and startMainLogin reads incomeInfo, and both handle null.
     */
    public TipsEntity incomeInfo;

    public LoginEntranceViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener) {
        super(itemView, listener);
        init();
    }


    /**
     * The order matters: views must be found before listeners are attached and tips are shown, or
     * those calls hit null fields. The last-login tip is computed only here, so it reflects the
     * login type at construction, not at each bind.
     */
    private void init(){
        initViews();
        setClickListeners();

        updateLastLoginTips();
    }

    private void initViews() {
        loginEntranceParent = (LinearLayout) findView(R.id.pcenter_login_entrance_parent);

        loginContainer = (LinearLayout)findView(R.id.ll_login_container);

        phoneLoginButton = (RelativeLayout) findView(R.id.btn_login_phone);
        weixinLoginButton = (RelativeLayout) findView(R.id.btn_login_weixin);
        qqLoginButton = (RelativeLayout) findView(R.id.btn_login_qq);
        weiboLoginButton = (RelativeLayout) findView(R.id.btn_login_weibo);
        loginButton = (Button) findView(R.id.btn_login);
        yyLoginButton = (RelativeLayout) findView(R.id.btn_login_yy);

        phoneLastLoginTip = (TextView) findView(R.id.tv_phone_last_login);
        weiboLastLoginTip = (TextView) findView(R.id.tv_weibo_last_login);
        qqLastLoginTip = (TextView) findView(R.id.tv_qq_last_login);
        weixinLastLoginTip = (TextView) findView(R.id.tv_weixin_last_login);
        yyLastLoginTip = (TextView) findView(R.id.tv_yy_last_login);
    }

    /**
     * All six buttons share this holder as listener; onClick tells them apart by view id.
     */
    private void setClickListeners(){
        phoneLoginButton.setOnClickListener(this);
        weixinLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        yyLoginButton.setOnClickListener(this);
    }

    @Override
    public void bindData(int pos, PersonalCenterItem item) {
        super.bindData(pos, item);

        if (item != null && item.obj != null && item.obj instanceof UserProfileState) {
            UserProfileState userProfileState = (UserProfileState)item.obj;
            if (userProfileState != null) {
                incomeInfo = userProfileState.settings;
                userInfo = userProfileState.userInfo;
            }
        }

        // bindData runs on every rebind, and EventBus rejects registering the same subscriber
        // twice, so the check keeps repeated binds from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        updateLoginButton();
        applySkin();
    }

    /**
     * In young mode the third-party login row is hidden and the button shows fixed text. Otherwise
     * the button uses the server-supplied unlogin tip when it is non-empty, for example a tip from
     * userInfo, and falls back to the default string when userInfo is null or the tip is empty.
     */
    private void updateLoginButton() {
        if (YoungModeManager.getInstance().isYoungMode()) {
            loginContainer.setVisibility(View.GONE);
            loginButton.setText(R.string.youngmode_login_text);
        } else {
            loginContainer.setVisibility(View.VISIBLE);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUnloginTipText())) {
                loginButton.setText(userInfo.getUnloginTipText());
            } else {
                loginButton.setText(R.string.my_login_default_text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each third-party case opens its login flow and then sends two logs: one naming the
        // method, for example "QQ", and a shared "login_clk" log for the my_center page.
        switch (v.getId()) {
            case R.id.btn_login_phone: {
                LoginManager.openSMSLogin(mContext);
                KPILog.sendClickLog("phone", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
            }
            break;

            case R.id.btn_login_weixin:{
                LoginManager.openWeixinLogin(mContext);
                KPILog.sendClickLog("weixin", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
            }
                break;

            case R.id.btn_login_qq: {
                LoginManager.openQQLogin(mContext);
                KPILog.sendClickLog("QQ", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
            }
            break;

            case R.id.btn_login_weibo: {
                LoginManager.openSinaLogin(mContext);
                KPILog.sendClickLog("weibo", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
            }
            break;

            case R.id.btn_login_yy: {
                LoginManager.openYYLogin(mContext);
                KPILog.sendClickLog("yy", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "", "", "my_center", null, null, null);
            }
            break;

            // The main button goes to the young-mode password screen while young mode is on, and
            // to the main login otherwise.
            case R.id.btn_login: {
                if (YoungModeManager.getInstance().isYoungMode()) {
                    YoungModePasswordActivity.start(this.mContext, 7, "", "", "young_mode_login");
                } else {
                    startMainLogin();
                }
            }
            break;
        }
    }

    /**
     * Shows at most one tip. -1 shows the phone tip. 42, 2, 15 and 58 show the weixin, weibo, QQ
     * and YY tips. Any other value hides all of them.
     */
    private void updateLastLoginTips() {
        // INVISIBLE rather than GONE keeps each hidden tip's layout space, so the buttons do not
        // shift when a different tip shows. Example: a last login type of 15 leaves only the QQ
        // tip visible.
        int loginType = LoginManager.getLastLoginType();
        if (loginType == -1) {
            phoneLastLoginTip.setVisibility(View.VISIBLE);

            weiboLastLoginTip.setVisibility(View.INVISIBLE);
            qqLastLoginTip.setVisibility(View.INVISIBLE);
            weixinLastLoginTip.setVisibility(View.INVISIBLE);
            yyLastLoginTip.setVisibility(View.INVISIBLE);
        } else {
            switch (loginType) {
                case 42: {
                    qqLastLoginTip.setVisibility(View.INVISIBLE);
                    weixinLastLoginTip.setVisibility(View.VISIBLE);

                    phoneLastLoginTip.setVisibility(View.INVISIBLE);
                    weiboLastLoginTip.setVisibility(View.INVISIBLE);
                    yyLastLoginTip.setVisibility(View.INVISIBLE);
                }
                break;
                case 2: {
                    weiboLastLoginTip.setVisibility(View.VISIBLE);

                    phoneLastLoginTip.setVisibility(View.INVISIBLE);
                    qqLastLoginTip.setVisibility(View.INVISIBLE);
                    weixinLastLoginTip.setVisibility(View.INVISIBLE);
                    yyLastLoginTip.setVisibility(View.INVISIBLE);
                }
                break;

                case 15: {
                    qqLastLoginTip.setVisibility(View.VISIBLE);

                    phoneLastLoginTip.setVisibility(View.INVISIBLE);
                    weiboLastLoginTip.setVisibility(View.INVISIBLE);
                    weixinLastLoginTip.setVisibility(View.INVISIBLE);
                    yyLastLoginTip.setVisibility(View.INVISIBLE);
                }
                break;
                case 58: {
                    yyLastLoginTip.setVisibility(View.VISIBLE);

                    phoneLastLoginTip.setVisibility(View.INVISIBLE);
                    weiboLastLoginTip.setVisibility(View.INVISIBLE);
                    qqLastLoginTip.setVisibility(View.INVISIBLE);
                    weixinLastLoginTip.setVisibility(View.INVISIBLE);
                }
                break;
                default:
                    phoneLastLoginTip.setVisibility(View.INVISIBLE);
                    weiboLastLoginTip.setVisibility(View.INVISIBLE);
                    qqLastLoginTip.setVisibility(View.INVISIBLE);
                    weixinLastLoginTip.setVisibility(View.INVISIBLE);
                    yyLastLoginTip.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    private void startMainLogin() {
        // The flag is true only when incomeInfo exists, isTips is set and coins are above zero.
        // With 0 coins it is false, so the login opens without the income-panel flag and the
        // my_income log is skipped. The "log_in_immediately" log is sent in every case.
        boolean fromIncomePanel = incomeInfo != null && incomeInfo.isTips() && incomeInfo.getCoins() > 0;
        LoginManager.openMainLogin(mContext, fromIncomePanel);
        if (fromIncomePanel) {
            KPILog.sendLoginClick("my_income", "click_my_income", null);
        }
        KPILog.sendClickLog("log_in_immediately", "", "my", "login_panel");
    }

    /**
     * Unregisters without first checking registration, unlike unregisterEvents.
     */
    public void unbindData(int pos, PersonalCenterItem item) {
        super.onUnbind(pos, item);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it may start the login UI. Events arrive only while the
     * holder is registered, which is from the first bindData until unbindData or unregisterEvents.
     * Events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder event) {
        if(event.type == 15042){
            startMainLogin();
        }
    }

    /**
     * Checks registration first, so it can be called even if bindData never ran or unbindData
     * already unregistered.
     */
    public void unregisterEvents() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on every bind, so a skin change appears the next time the row is bound. It sets the
     * panel background, the last-login badge backgrounds and the main button color.
     */
    private void applySkin() {
        SkinViewUtils.setGradientColor(mContext, loginEntranceParent, R.color.color_bg1);

        SkinViewUtils.setBackground(mContext, phoneLastLoginTip, R.drawable.bg_last_login);
        SkinViewUtils.setBackground(mContext, weiboLastLoginTip, R.drawable.bg_last_login);
        SkinViewUtils.setBackground(mContext, qqLastLoginTip, R.drawable.bg_last_login);
        SkinViewUtils.setBackground(mContext, weixinLastLoginTip, R.drawable.bg_last_login);

        SkinViewUtils.setGradientColor(mContext, loginButton, R.color.color_bg14);
    }
}
