/*
 * Hosts every step of the teen-mode PIN flows (set, confirm, change, close, reset, login, logout,
 * over-time and anti-addiction) in one screen, whose behaviour is chosen by the page-state string
 * in its launch Intent. Setup is split across base-class hooks. onQueryArguments reads the extras,
 * onFindView and onBindListener use the views the injector bound, and onApplyData configures
 * titles and buttons for the state. The PIN listener drives multi-step flows by relaunching this
 * class through start with the next state, while YoungModeManager holds the stored password, the
 * mode and the timers. Four lock-style states slide in and out from the bottom, and two of them
 * ignore back presses.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.widget.PwdLayout;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.ActivityUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class YoungModePasswordActivity extends BaseActivity implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Extra key for the password carried between steps; the confirm states compare the new entry
     * against it.
     */
    public static final String YOUNG_MODE_PASSWORD = "young_mode_password";
    public static final String YOUNG_MODE_PASSWORD_SET = "young_mode_password_set";// 设置输入密码
    public static final String YOUNG_MODE_PASSWORD_CONFIRM = "young_mode_password_confirm";// 设置确认密码
    public static final String YOUNG_MODE_PASSWORD_OLD = "young_mode_password_old";// 输入旧密码
    public static final String YOUNG_MODE_PASSWORD_NEW = "young_mode_password_new";// 输入新密码
    public static final String YOUNG_MODE_CLOSE = "young_mode_close";// 关闭青少年模式
    public static final String YOUNG_MODE_LOGOUT = "young_mode_logout";// 退出登录
    public static final String YOUNG_MODE_LOGIN = "young_mode_login";// 输入密码登录
    public static final String YOUNG_MODE_OVER_TIME = "young_mode_over_time";// 超时
    public static final String YOUNG_MODE_REST_PASSWORD = "young_mode_reset_password";// 重置密码
    public static final String YOUNG_MODE_REST_PASSWORD_CONFIRM = "young_mode_reset_password_confirm";// 重置密码确认密码
    public static final String YOUNG_MODE_PREVENT_ADDICATION = "young_mode_prevent_addication";// 防沉迷
    /**
     * Extra key for the page state that selects this screen's behaviour.
     */
    public static final String PASSWORD_PAGE_STATE = "password_page_state";
    /**
     * The default applies only until onQueryArguments replaces it with the Intent extra.
     */
    public String mPageState = YOUNG_MODE_PASSWORD_SET;

    /**
     * Left icon of the title bar, set in onFindView; onBindListener and initPwdController
     * dereference it.
     */
    public ImageView mTitleLeftIV;
    public HkTitleBar mTitleBar;
    public PwdLayout mPwdController;
    public LinearLayout mRootView;
    public String mTitle;
    public String mSubTitle;
    /**
     * PIN carried from the previous step through start.
     */
    public String mPassword;

    /**
     * Identifies the flow that launched the screen. It is passed unchanged to each next step and
     * selects log origins and success messages.
     */
    public int operationCode;

    public YoungModePasswordActivity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, savedInstanceState) == null) {
            // The layout is set before any view is looked up. The screen registers with EventBus
            // here and unregisters in onDestroy.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_teenagers_password);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onQueryArguments(Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, intent) == null) {
            if (intent != null) {
                // All three fields are replaced only when an Intent is given. A missing int extra
                // yields operation code 0, which matches none of the code checks in this file.
                mPageState = intent.getStringExtra(PASSWORD_PAGE_STATE);
                mPassword = intent.getStringExtra(YOUNG_MODE_PASSWORD);
                operationCode = intent.getIntExtra("young_mode_operation_code", 0);
            }
        }
    }

    @Override
    public void onFindView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048586, this) == null) {
            // The title is hidden by default; configPwdController shows it again when a header
            // title is given.
            mTitleBar.hideTitle();
            mTitleLeftIV = mTitleBar.getLeftImageView();
            applySkin();
        }
    }

    private void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65557, this) == null) {
            // Night mode selects the Black title style and day mode the White one. changeSkin
            // reruns this after re-initialising the status bar.
            SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
            if (SkinManager.getInstance().isNightMode()) {
                mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
            } else {
                mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
            }
        }
    }

    @Override
    public void changeSkin(boolean isNight) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048576, this, isNight) == null) {
            onInitStatusBar();
            applySkin();

            if (mPwdController != null) {
                mPwdController.refreshSkin();
            }
        }
    }

    @Override
    public void onBindListener() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048581, this) == null) {
            mTitleLeftIV.setOnClickListener(this);
            // pwdControllerListener is a field initialised at construction, so it already exists
            // when listeners are bound.
            mPwdController.setOnPwdClickListener(pwdControllerListener);
        }
    }

    @Override
    public void onApplyData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            initPwdController();
        }
    }

    /**
     * Each state sets the title, an optional subtitle, Go and forget visibility and an optional
     * header, then logs a display event under its page id. The login state logs nothing, and
     * unknown states leave the widget untouched.
     */
    private void initPwdController() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65564, this) == null) {
            switch (mPageState) {
                case YOUNG_MODE_PASSWORD_SET:
                    mTitle = getResources().getString(R.string.youngmode_pwd_set_title);
                    mSubTitle = getResources().getString(R.string.youngmode_pwd_set_subtitle);
                    configPwdController(mTitle, mSubTitle, true, false, "");
                    sendPasswordSettingDisplayLog("set_password");
                    break;
                case YOUNG_MODE_PASSWORD_CONFIRM:
                    mTitle = getResources().getString(R.string.youngmode_pwd_confrim_title);
                    configPwdController(mTitle, "", true, false, "");
                    sendPasswordSettingDisplayLog("confirm_password");
                    break;
                case YOUNG_MODE_CLOSE:
                    mTitle = getResources().getString(R.string.youngmode_pwd_close_title);
                    mSubTitle = getResources().getString(R.string.youngmode_pwd_close_subtitle);
                    configPwdController(mTitle, mSubTitle, true, true, "");
                    sendPasswordSettingDisplayLog("teenagers_close_page");
                    break;
                case YOUNG_MODE_PASSWORD_OLD:
                    mTitle = getResources().getString(R.string.youngmode_pwd_old_title);
                    mSubTitle = getResources().getString(R.string.youngmode_pwd_old_subtitle);
                    configPwdController(mTitle, mSubTitle, true, true, "");
                    sendPasswordSettingDisplayLog("enter_old_password");
                    break;
                case YOUNG_MODE_PASSWORD_NEW:
                    mTitle = getResources().getString(R.string.youngmode_pwd_new_title);
                    configPwdController(mTitle, "", true, false, "");
                    sendPasswordSettingDisplayLog("enter_new_password");
                    break;
                case YOUNG_MODE_LOGOUT:
                    mTitle = getResources().getString(R.string.youngmode_pwd_logout_title);
                    mSubTitle = getResources().getString(R.string.youngmode_pwd_logout_subtitle);
                    // Logout hides Go, because its check runs in onPwdVerified, and replaces the
                    // back icon with a close icon.
                    configPwdController(mTitle, mSubTitle, false, true, "");
                    mTitleLeftIV.setImageResource(R.drawable.young_mode_close_icon);
                    sendPasswordSettingDisplayLog("exit_login_password");
                    break;
                case YOUNG_MODE_OVER_TIME:
                    mTitle = getResources().getString(R.string.youngmode_pwd_overtime_title);
                    // The over-time and anti-addiction subtitles come from YoungModeManager's
                    // config rather than from resources, and both states hide the title bar's back
                    // icon.
                    mSubTitle = YoungModeManager.getInstance().getConfig().dayLimitText;
                    configPwdController(mTitle, mSubTitle, false, true, "");
                    mTitleLeftIV.setVisibility(View.GONE);
                    sendPasswordSettingDisplayLog("exceed_password");
                    break;
                case YOUNG_MODE_PREVENT_ADDICATION:
                    mTitle = getResources().getString(R.string.youngmode_pwd_prevent_title);
                    mSubTitle = YoungModeManager.getInstance().getConfig().useableTimeText;
                    configPwdController(mTitle, mSubTitle, true, true, "");
                    mTitleLeftIV.setVisibility(View.GONE);
                    sendPasswordSettingDisplayLog("anti_addiction_password");
                    break;
                case YOUNG_MODE_REST_PASSWORD:
                    mTitle = getResources().getString(R.string.youngmode_pwd_new_set_title);
                    mSubTitle = getResources().getString(R.string.youngmode_pwd_new_set_subtitle);
                    // Reset states pass a header title, which configPwdController places in the
                    // title bar and shows.
                    configPwdController(mTitle, mSubTitle, true, false, getResources().getString(R.string.youngmode_pwd_new_set_header_title));
                    sendPasswordSettingDisplayLog("enter_new_password");
                    break;
                case YOUNG_MODE_REST_PASSWORD_CONFIRM:
                    mTitle = getResources().getString(R.string.youngmode_pwd_confrim_title);
                    configPwdController(mTitle, "", true, false, getResources().getString(R.string.youngmode_pwd_new_set_header_title));
                    sendPasswordSettingDisplayLog("confirm_password");
                    break;
                case YOUNG_MODE_LOGIN:
                    mTitle = getResources().getString(R.string.youngmode_pwd_logout_title);
                    mSubTitle = getResources().getString(R.string.youngmode_pwd_unlogin_subtitle);
                    configPwdController(mTitle, mSubTitle, true, false, "");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048582, this, view) == null) {
            switch (view.getId()) {
                // The title bar's left image behaves like the back key, so the anti-addiction and
                // over-time states block it as well.
                case R.id.hk_titlebar_left_image:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An empty subTitle hides the subtitle row, and an empty headerTitle hides the bar title.
     * forgetVisible is honoured only for a logged-in user, because the forget path reads the
     * account session.
     */
    private void configPwdController(String title, String subTitle, boolean goVisible, boolean forgetVisible, String headerTitle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65562, this, new Object[]{title, subTitle, goVisible, forgetVisible, headerTitle}) == null) {
            mPwdController.setPwdTitle(title);
            if (!TextUtils.isEmpty(subTitle)) {
                mPwdController.setSubTitleVisible(true);
                mPwdController.setPwdSubTitle(subTitle);
            } else {
                mPwdController.setSubTitleVisible(false);
            }
            mPwdController.setGoVisible(goVisible);
            mPwdController.setForgetPwd("忘记密码");
            if (UserEntity.get() != null && UserEntity.get().isLogin()) {
                mPwdController.setForgetVisible(forgetVisible);
            } else {
                mPwdController.setForgetVisible(false);
            }

            if (!TextUtils.isEmpty(headerTitle)) {
                mTitleBar.setTitleText(headerTitle);
                mTitleBar.showTitle();
            } else {
                mTitleBar.hideTitle();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            // 拦截防沉迷、超时页面的回退
            if (!YOUNG_MODE_OVER_TIME.equals(mPageState)
                    && !YOUNG_MODE_PREVENT_ADDICATION.equals(mPageState)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void finish() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            // super.finish runs first. The slide-out override applies to the same four states that
            // configActivityTransitionMode slides in from the bottom.
            super.finish();
            if (YOUNG_MODE_LOGOUT.equals(mPageState) || YOUNG_MODE_OVER_TIME.equals(mPageState) ||
                    YOUNG_MODE_PREVENT_ADDICATION.equals(mPageState) || YOUNG_MODE_LOGIN.equals(mPageState)) {
                overridePendingTransition(R.anim.bottom_silent, R.anim.out_to_bottom);
            }
        }
    }

    /**
     * Launches a new instance in pageState and does nothing for a null context. pageEntry is
     * stored under the mPageEntry key, but this class never reads it. The transition is set right
     * after the start call so that it applies to this launch.
     */
    public static void start(Context context, int operationCode, String password, String pageEntry, String pageState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65571, null, new Object[]{context, operationCode, password, pageEntry, pageState}) == null) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, YoungModePasswordActivity.class);
            intent.putExtra(YOUNG_MODE_PASSWORD, password);
            intent.putExtra("mPageEntry", pageEntry);
            intent.putExtra(PASSWORD_PAGE_STATE, pageState);
            intent.putExtra("young_mode_operation_code", operationCode);
            ActivityUtils.startActivitySafely(context, intent);
            configActivityTransitionMode(context, pageState);
        }
    }

    public static void configActivityTransitionMode(Context context, String pageState) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65561, null, context, pageState) == null) {
            // For these four states the context is cast to Activity, so callers opening them must
            // pass an Activity.
            if (YOUNG_MODE_OVER_TIME.equals(pageState) || YOUNG_MODE_PREVENT_ADDICATION.equals(pageState) || YOUNG_MODE_LOGOUT.equals(pageState) || YOUNG_MODE_LOGIN.equals(pageState)) {
                ((Activity) context).overridePendingTransition(R.anim.in_from_bottom, R.anim.bottom_silent);
            }
        }
    }

    /**
     * Created with this activity as its owner during field initialisation.
     */
    public PwdLayout.OnPwdClickListener pwdControllerListener = new YoungModePasswordActivity$1(this);

    /**
     * Compares the widget's current entry with the stored PIN through
     * YoungModeManager.checkPassword.
     */
    final boolean isPasswordValid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65566, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return YoungModeManager.getInstance().checkPassword(mPwdController.getPwdStr());
    }

    /**
     * Complete means exactly four characters; for example, "123" is incomplete, so onResume
     * reopens the keyboard.
     */
    private boolean isPasswordComplete() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65565, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return !TextUtils.isEmpty(mPwdController.getPwdStr()) && mPwdController.getPwdStr().length() == 4;
    }

    /**
     * The popup states are logout and over-time; only these act in the listener's onPwdVerified.
     */
    final boolean isPopupWindow() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65567, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return YOUNG_MODE_LOGOUT.equals(mPageState) || YOUNG_MODE_OVER_TIME.equals(mPageState);
    }

    @Override
    public void onResume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048588, this) == null) {
            super.onResume();
            // The anti-addiction screen closes itself on resume once the manager reports it is
            // outside the limit window, resetting the timer first.
            if (YOUNG_MODE_PREVENT_ADDICATION.equals(mPageState)
                    && !YoungModeManager.getInstance().isInLimitWindow()) {
                YoungModeManager.getInstance().resetTimer();
                finish();
            } else if (!isPasswordComplete()) {
                // 回到页面时，密码未输入完整则弹出键盘
                mPwdController.postDelayed(new YoungModePasswordActivity$2(this), 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048584, this) == null) {
            super.onDestroy();

            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder param) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, param) == null) {
            // Event type 15040 closes this screen; the listener itself posts type 15042 after a
            // successful login.
            if (param.type == 15040) {
                finish();
            }
        }
    }

    public static void startResetPassword(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65572, null, context) == null) {
            // Passes the current session's bduss along with the callback; the reset screen opens
            // only from the callback's onSuccess.
            SapiAccount session = SapiAccountManager.getInstance().getSession();
            SapiAccountManager.getInstance().getAccountService().getUserInfo(new YoungModePasswordActivity$3(context), session.bduss);
        }
    }

    public static void bindOrJustAuth(Context context, String token) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65558, null, context, token) == null) {
            // With no token the user is sent to the bind screen; otherwise the auth-token endpoint
            // is queried, and $4 decides whether to open the auth web page.
            if (TextUtils.isEmpty(token)) {
                YoungModePwdBindActivity.start(context);
            } else {
                HttpPoolManager.get(ApiConstant.getApiBase("pass/authtoken"), ApiParams.create("data"),
                        new YoungModePasswordActivity$4(context));
            }
        }
    }

    public static final String PASSPORT_AUTH_WIDGET_URL = "https://wappass.baidu.com/passport/authwidget?";
    public static final String AUTH_NAME = "mobile_check";
    public static final String AUTH_TITLE = "身份验证";

    public static String buildPassportAuthUrl(String authToken, String callbackUrl) throws UnsupportedEncodingException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65560, null, authToken, callbackUrl);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Both the token and the whole callback URL are URL-encoded, so the callback's own query
        // survives as a single u value. For example, a callback X becomes u set to the encoding of
        // X?auth_name=mobile_check&auth_title=… .
        return PASSPORT_AUTH_WIDGET_URL + "token=" + URLEncoder.encode(authToken, "UTF-8") +
                "&u=" + URLEncoder.encode(buildCallbackUrl(callbackUrl), "UTF-8") + "&tpl=bdmv&adapter=3&isnew=true";
    }

    public static String buildCallbackUrl(String callbackUrl) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65559, null, callbackUrl);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // A "?" is always appended, so callbackUrl should not already carry a query. The title is
        // left unencoded here and is encoded once as part of u.
        return callbackUrl + "?" + "auth_name=" + AUTH_NAME + "&auth_title=" + AUTH_TITLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048577, this, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // On each touch down, the keyboard is hidden if the focused view is an EditText and the
        // touch falls outside it. The event is then dispatched normally in either case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isShouldHideInput(View view, MotionEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65568, this, view, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (view != null && (view instanceof EditText)) {
            // Window location is compared with the event coordinates. For example, a field at left
            // 40, top 300, sized 200x60 keeps the keyboard for a touch at (100, 320) and hides it
            // for (100, 400); the edges count as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }

    private void hideSoftInput(IBinder token) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65563, this, token) == null) {
            // A null token does nothing.
            if (token != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, 0);
            }
        }
    }

    final void sendPasswordSettingDisplayLog(String pageId) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65570, this, pageId) == null) {
            try {
                JSONObject obj = new JSONObject();
                // The origin tag depends on the operation code: 5 gives back_password, 4
                // change_password, and 1 or 2 open_teenagers; any other code sends an empty
                // object.
                if (operationCode == 5) {
                    obj.put("from", "back_password");
                } else if (operationCode == 4) {
                    obj.put("from", "change_password");
                } else if (operationCode == 1 || operationCode == 2) {
                    obj.put("from", "open_teenagers");
                }
                KPILog.sendDisplayLog(null, pageId, " ", " ", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void sendForgetPwdBtnClickLog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65569, this) == null) {
            // Only the close and old-PIN states send a click log. The empty check runs first
            // because a switch on a null String throws.
            if (TextUtils.isEmpty(mPageState)) {
                return;
            }
            switch (mPageState) {
                case YOUNG_MODE_CLOSE:
                    KPILog.sendClickLog("teenagers_close_page_forgot_password", null, " ", " ");
                    break;
                case YOUNG_MODE_PASSWORD_OLD:
                    KPILog.sendClickLog("enter_old_password_forgot_password", null, " ", " ");
                    break;
                default:
                    break;
            }
        }
    }
}
