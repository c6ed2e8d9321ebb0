/*
 * Shows the page that asks the user to bind a mobile number before a young mode password can be
 * set. Tapping the bind button opens the Passport bind widget for the current session's bduss.
 * Result code 0 or 110000 moves straight on to YoungModePasswordActivity and closes this page. Any
 * other code re-queries the user info and moves on only if the account already has a secure
 * mobile. The page registers with EventBus for its whole lifetime so a matching tab event can
 * close it, and it reapplies theme colours whenever the skin changes.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.WebBindWidgetCallback;
import com.baidu.sapi2.dto.WebBindWidgetDTO;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.WebBindWidgetResult;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @ClassName YoungModePwdBindActivity
 * @Description 儿童模式帐号绑定页面
 */
public class YoungModePwdBindActivity extends BaseSwipeActivity {

    /**
     * These view fields are public because the generated injector assigns them directly.
     */
    public View mRootView;

    public HkTitleBar mTitleBar;

    public TextView mBindAccountTV;

    public TextView mHintTitle;

    public TextView mHintDesc;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, YoungModePwdBindActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_bind);
        // This registration is paired with the unregister in onDestroy, so the bus does not keep
        // the activity after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // This runs after super.onFindView, when the injected view fields are expected to be set.
        applySkin();
    }

    private void applySkin() {
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mHintTitle, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, mHintDesc, R.color.color_tx4);
    }

    @Override
    public void changeSkin(boolean isNight) {
        // The isNight argument is ignored, and applySkin asks SkinManager for the current mode
        // instead.
        applySkin();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBindAccountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindAccount(YoungModePwdBindActivity.this);
            }
        });

    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The title bar follows the same rule as applySkin: Black in night mode, White otherwise.
        mTitleBar.setColorStyle(SkinManager.getInstance().isNightMode()
                ? HkTitleBar.ColorStyle.Black : HkTitleBar.ColorStyle.White);
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.youngmode_pwd_new_set_header_title));
        mPageTab = "";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The activity is passed in so that the asynchronous callback can check whether it is still
     * alive before acting.
     */
    final void bindAccount(final Activity activity) {
        WebBindWidgetDTO dto = new WebBindWidgetDTO();
        dto.bindWidgetAction = BindWidgetAction.BIND_MOBILE;
        dto.bduss = SapiAccountManager.getInstance().getSession().bduss;
        PassportSDK.getInstance().loadBindWidget(
                new WebBindWidgetCallback() {

                    @Override
                    public void onFinish(WebBindWidgetResult result) {
                        // The widget result can arrive after the user has left the page. The check
                        // stops the next screen from being started from a finishing or destroyed
                        // activity, and isDestroyed is only called from API 17, where it exists.
                        if (activity == null || activity.isFinishing()
                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return;
                        }
                        final int resultCode = result.getResultCode();
                        switch (resultCode) {
                            // success, or the same type is already bound
                            case 0:
                            case 110000:
                                // Finishing after the launch removes this page from the back
                                // stack, so Back does not return to the bind prompt.
                                YoungModePasswordActivity.start(mContext, 5, "", "","young_mode_reset_password");
                                finish();
                                break;
                            default:
                                // Any other result code is not taken as proof that no mobile is
                                // bound, so the account is checked again on the server.
                                doubleCheckBindStatus();
                                break;
                        }
                    }
                },
                dto);
    }

    /**
     * Only onSuccess acts. Failure, an expired bduss and a null result all leave the user on this
     * page with no message.
     */
    final void doubleCheckBindStatus() {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {

            @Override
            public void onFailure(GetUserInfoResult result) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onBdussExpired(GetUserInfoResult result) {
            }

            @Override
            public void onSuccess(GetUserInfoResult result) {
                if (result != null) {
                    // A non-empty secureMobile means a phone is already bound, so the flow
                    // continues exactly as on a successful bind.
                    if (!TextUtils.isEmpty(result.secureMobile)) {
                        YoungModePasswordActivity.start(mContext, 5, "", "","young_mode_reset_password");
                        finish();
                    }
                }
            }
        }, account.bduss);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister follows super.onDestroy, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder param) {
        // Only events whose type is 15040 close this page, and all other TabParamBuilder events
        // are ignored.
        if (param.type == 15040) {
            finish();
        }
    }

}
