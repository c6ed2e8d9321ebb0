/*
 * Shows a login card in the personal center and sends its clicks to the matching login flow.
 * bindData takes the UserProfileState from the item, registers the holder on the default EventBus,
 * then updateLoginView picks a layout: a single young-mode button, a quick-login card, or a phone
 * button beside the provider buttons. applySkin then recolors the views. onClick dispatches by
 * view id to LoginManager calls and logs each click with KPILog. The quick-login button repeats
 * the branch test of updateLoginView, so its action matches the text shown. A main-thread EventBus
 * event can open the main login, and the registration is dropped in onUnbind or
 * unregisterEventBus.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.setting.entity.TipsEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.YoungModePasswordActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.UserProfileState;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.share.ShareStorage;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginEntranceViewHolder extends PersonalCenterViewHolder {
    public static Interceptable $ic;
    public LinearLayout entranceParent;
    public LinearLayout loginContainer;
    public RelativeLayout phoneLoginButton;
    public RelativeLayout weixinLoginButton;
    public RelativeLayout qqLoginButton;
    public RelativeLayout weiboLoginButton;
    public RelativeLayout yyLoginButton;
    public LinearLayout loginButton;
    public TextView loginButtonText;
    public MyImageView loginButtonIcon;
    public FrameLayout phoneBg;
    public FrameLayout weixinBg;
    public FrameLayout qqBg;
    public FrameLayout weiboBg;
    public FrameLayout yyBg;
    /**
     * Taken from loginCard.settings on bind; read only by handleIncomeLogin to decide whether the
     * main login opens in income mode.
     */
    public TipsEntity incomeInfo;
    public ConstraintLayout quickLoginContainer;
    public TextView quickLoginName;
    public TextView quickLoginDescription;
    public Button quickLoginButton;
    /**
     * State from the last bound item; its flags choose the layout in updateLoginView and the
     * action of the quick-login button in onClick, so both must test them in the same order.
     */
    public UserProfileState loginCard;
    public UserInfoEntity userInfo;

    public NewLoginEntranceViewHolder(View itemView, BaseViewHolder.OnItemClickListener listener) {
        super(itemView, listener);
        init();
    }

    private void init() {
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        // Every view bound here is used without null checks later, so each id must exist in the
        // item layout or binding and clicks will throw.
        entranceParent = (LinearLayout) findView(R.id.pcenter_login_entrance_parent);
        loginContainer = (LinearLayout) findView(R.id.ll_login_container);
        phoneLoginButton = (RelativeLayout) findView(R.id.btn_login_phone);
        weixinLoginButton = (RelativeLayout) findView(R.id.btn_login_weixin);
        qqLoginButton = (RelativeLayout) findView(R.id.btn_login_qq);
        weiboLoginButton = (RelativeLayout) findView(R.id.btn_login_weibo);
        yyLoginButton = (RelativeLayout) findView(R.id.btn_login_yy);
        loginButton = (LinearLayout) findView(R.id.btn_login);
        loginButtonText = (TextView) findView(R.id.btn_login_text);
        loginButtonIcon = (MyImageView) findView(R.id.btn_login_icon);
        phoneBg = (FrameLayout) findView(R.id.btn_phone_bg);
        weixinBg = (FrameLayout) findView(R.id.btn_weixin_bg);
        qqBg = (FrameLayout) findView(R.id.btn_qq_bg);
        weiboBg = (FrameLayout) findView(R.id.btn_weibo_bg);
        yyBg = (FrameLayout) findView(R.id.btn_yy_bg);

        quickLoginContainer = (ConstraintLayout) findView(R.id.quick_login_container);
        quickLoginName = (TextView) findView(R.id.quick_login_name);
        quickLoginDescription = (TextView) findView(R.id.quick_login_description);
        quickLoginButton = (Button) findView(R.id.quick_login_button);
    }

    /**
     * All seven clickable views share this holder as listener, so onClick must tell them apart by
     * view id.
     */
    private void bindClickListeners() {
        phoneLoginButton.setOnClickListener(this);
        weixinLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        yyLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        quickLoginButton.setOnClickListener(this);
    }

    @Override
    public void bindData(int position, PersonalCenterItem item) {
        super.bindData(position, item);
        // If the item carries no UserProfileState, the fields keep whatever the previous bind
        // stored, and the layout below is rebuilt from that old state.
        if (item != null && item.obj != null && item.obj instanceof UserProfileState) {
            loginCard = (UserProfileState) item.obj;
            if (loginCard != null) {
                incomeInfo = loginCard.settings;
                userInfo = loginCard.userInfo;
            }
        }

        // EventBus rejects registering the same subscriber twice, and bindData runs on every
        // rebind, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        updateLoginView();
        // Runs on every bind so the colors follow the skin that is active now.
        applySkin();
    }

    private void updateLoginView() {
        // The same LayoutParams object is changed and reassigned in both modes, so the margin from
        // one mode is always overwritten by the other.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loginButton.getLayoutParams();
        // Young mode hides the provider row and the quick card and turns the main button into a
        // text-only young-mode entry with a 30dp bottom margin instead of 10dp.
        if (YoungModeManager.getInstance().isYoungMode()) {
            loginContainer.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = DisplayUtils.dip2pix(mContext, 30);
            loginButton.setLayoutParams(layoutParams);
            loginButtonText.setText(R.string.youngmode_login_text);
            loginButtonIcon.setVisibility(View.GONE);
            quickLoginContainer.setVisibility(View.GONE);
        } else {
            loginContainer.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = DisplayUtils.dip2pix(mContext, 10);
            loginButton.setLayoutParams(layoutParams);

            // With no bound state, only the provider row and margin are updated; the main button
            // and quick card keep their previous visibility.
            if (loginCard == null) return;
            // The shared-account branch is tested first, so when both flags hold, the one-key
            // layout is never shown.
            if (loginCard.isVip && PopupManager.getInstance().hasV2ShareAccounts()) {
                loginButton.setVisibility(View.GONE);
                quickLoginContainer.setVisibility(View.VISIBLE);
                phoneLoginButton.setVisibility(View.VISIBLE);
                ShareStorage.StorageModel model = PopupManager.getInstance().getFirstV2ShareModel();
                // With no shared model, the name and description keep the text from the previous
                // bind while the card is still shown.
                if (model != null) {
                    quickLoginName.setText(model.displayname);
                    quickLoginDescription.setText(String.format(mContext.getResources()
                            .getString(R.string.center_login_intercommunicate_app), model.app));
                }
                quickLoginButton.setText(mContext.getResources().getString(R.string.center_login_quick_button_text));

                // Display logs are sent only for users not yet logged in, on every bind that
                // reaches this branch.
                if (!loginCard.loggedIn)
                    KPILog.sendLoginCardDisplay("hutong", "my");

            } else if (loginCard.hasNewMessage) {
                loginButton.setVisibility(View.GONE);
                quickLoginContainer.setVisibility(View.VISIBLE);
                phoneLoginButton.setVisibility(View.VISIBLE);

                // The one-key card shows the avatar field of the state as its title line.
                quickLoginName.setText(loginCard.avatar);
                quickLoginDescription.setText(mContext.getResources().getString(R.string.center_login_one_key_phone));
                quickLoginButton.setText(mContext.getResources().getString(R.string.center_login_one_key_button_text));

                if (!loginCard.loggedIn)
                    KPILog.sendLoginCardDisplay("one_click_login", "my");

            } else {
                // Fallback layout: the main button shows the phone login text with its icon, and
                // the separate phone button is hidden so phone login is not offered twice.
                quickLoginContainer.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                loginButtonIcon.setVisibility(View.VISIBLE);
                loginButtonText.setText(mContext.getResources().getString(R.string.login_phone));
                phoneLoginButton.setVisibility(View.GONE);
                if (!loginCard.loggedIn) {
                    KPILog.sendDisplayLog("log_in_immediately", "my", "", null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login_phone:
                // Each provider button opens its own LoginManager flow, then sends a
                // provider-specific log followed by the shared login_clk log.
                LoginManager.openSMSLogin(mContext);
                KPILog.sendClickLog("phone", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "",
                        "", "my_center", null,
                        null, null);
                break;
            case R.id.btn_login_weixin:
                LoginManager.openWeixinLogin(mContext);
                KPILog.sendClickLog("weixin", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "",
                        "", "my_center", null,
                        null, null);
                break;
            case R.id.btn_login_qq:
                LoginManager.openQQLogin(mContext);
                KPILog.sendClickLog("QQ", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "",
                        "", "my_center", null,
                        null, null);
                break;
            case R.id.btn_login_weibo:
                LoginManager.openSinaLogin(mContext);
                KPILog.sendClickLog("weibo", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "",
                        "", "my_center", null,
                        null, null);
                break;
            case R.id.btn_login_yy:
                LoginManager.openYYLogin(mContext);
                KPILog.sendClickLog("yy", "", "my", "login_panel");
                KPILog.sendClickLog("login_clk", "", "",
                        "", "my_center", null,
                        null, null);
                break;
            case R.id.btn_login:
                // In young mode the main button opens the password screen with request code 7 and
                // returns before any login or click log.
                if (YoungModeManager.getInstance().isYoungMode()) {
                    YoungModePasswordActivity.start(mContext, 7, "", "", "young_mode_login");
                    return;
                }
                LoginManager.openSMSLogin(mContext);

                KPILog.sendClickLog("log_in_immediately", "", "my", "");
                break;
            case R.id.quick_login_button:
                // Without bound state the click is ignored; if neither branch below holds, the
                // button does nothing and nothing is logged.
                if (loginCard == null) return;

                List<AbstractMap.SimpleEntry<String, String>> extraList = new ArrayList<>();

                // Same order as updateLoginView, so a card showing the shared-account text starts
                // the shared login and a one-key card starts the one-key flow.
                if (loginCard.isVip && PopupManager.getInstance().hasV2ShareAccounts()) {
                    //share one key login
                    startShareLogin();
                    extraList.add(new AbstractMap.SimpleEntry<>("style", "hutong"));
                    KPILog.sendClickLog("login_card", "", "my", "", "",
                            null, null, extraList);
                } else if (loginCard.hasNewMessage) {
                    //one key sdk login
                    onOneKeyLogin();

                    extraList.add(new AbstractMap.SimpleEntry<>("style", "one_click_login"));
                    KPILog.sendClickLog("login_card", "", "my", "", "",
                            null, null, extraList);
                }
                break;
        }
    }

    /**
     * Reached only through the EventBus handler, not through a click on this card.
     */
    private void handleIncomeLogin() {
        // Income mode needs all three conditions; for example, tips on with 0 coins gives false,
        // so the main login opens plainly and only the second log is sent.
        boolean incomeMode = incomeInfo != null && incomeInfo.isTips() && incomeInfo.getCoins() > 0;
        LoginManager.openMainLogin(mContext, incomeMode);
        if (incomeMode) {
            KPILog.sendLoginClick("my_income", "click_my_income", null);
        }
        KPILog.sendClickLog("log_in_immediately", "", "my", "login_panel");
    }

    @Override
    public void onUnbind(int position, Object item) {
        super.onUnbind(position, item);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder event) {
        // Other event types are ignored; only this type opens the main login.
        if (event.type == 15042) {
            handleIncomeLogin();
        }
    }

    /**
     * 取消eventbus
     */
    public void unregisterEventBus() {
        // The isRegistered check lets this be called repeatedly, or after onUnbind, without an
        // EventBus error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onOneKeyLogin() {
        // A fast repeat tap is dropped before anything is logged or a second login request starts.
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> extraList = new ArrayList<>();
        extraList.add(new AbstractMap.SimpleEntry<>("type", "one_click_login"));
        extraList.add(new AbstractMap.SimpleEntry<>("style", "one_click_login"));
        KPILog.sendCommonPackLog("click", "login_clk", "", "", extraList);
        // Both callbacks are empty, so this holder does nothing on the result; any refresh after
        // login must come from elsewhere.
        LoginManager.loadOneKeyLogin(mContext, loginCard.nickname, new ILoginListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
            }
        });
        // The toast shows as soon as the request is issued, not when it succeeds.
        MToast.showToastMessage("正在登录中");
    }

    public void startShareLogin() {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        // The account is read from SapiAccountManager here, while updateLoginView read the
        // displayed name from PopupManager, so the two come from separate calls.
        List<ShareStorage.StorageModel> modelList = SapiAccountManager.getInstance().getV2ShareModelList();
        // An empty list shows a long toast and stops before shareLogin is called or the popup flag
        // is set.
        if (modelList.size() == 0) {
            MToast.showToastMessage("没有可互通账号", Toast.LENGTH_LONG);
            return;
        }

        // Only the first shared account is used; any others in the list are ignored.
        LoginManager.shareLogin(null, "", null, null, modelList.get(0));
        // Marks the logged-out popup as shown once a shared login has been started from this card.
        PopupManager.getInstance().setUnloginPopShown(true);
    }

    private void applySkin() {
        SkinViewUtils.setGradientColor(mContext, entranceParent, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, loginButtonText, R.color.color_tx1);
        SkinViewUtils.setBackground(mContext, loginButton, R.drawable.btn_new_login_bg);
        SkinViewUtils.setGradientColor(mContext, quickLoginContainer, R.color.color_bg6);
        SkinViewUtils.setTextColor2(mContext, quickLoginName, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, quickLoginDescription, R.color.color_tx3);
        SkinViewUtils.setTextColor2(mContext, quickLoginButton, R.color.color_tx1);
        SkinViewUtils.setBackground(mContext, quickLoginButton, R.drawable.btn_new_login_bg);

        // All five provider backgrounds get the same round drawable so the row stays uniform in
        // every skin.
        SkinViewUtils.setBackground(mContext, phoneBg, R.drawable.bg_round_f4f4f4);
        SkinViewUtils.setBackground(mContext, weixinBg, R.drawable.bg_round_f4f4f4);
        SkinViewUtils.setBackground(mContext, qqBg, R.drawable.bg_round_f4f4f4);
        SkinViewUtils.setBackground(mContext, weiboBg, R.drawable.bg_round_f4f4f4);
        SkinViewUtils.setBackground(mContext, yyBg, R.drawable.bg_round_f4f4f4);
    }
}
