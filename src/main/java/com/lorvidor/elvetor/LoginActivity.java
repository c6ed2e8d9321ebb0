/*
 * Runs the phone-number login screen. Two digit-only fields feed text watchers that validate both
 * fields on every edit and enable the login button only when both pass. Tapping get-code checks
 * the phone, starts a 60-second countdown and sends a JSON verification-code request through the
 * shared Pip. Tapping login checks both fields, shows a loading dialog and sends a JSON
 * phone-login request. A usable response saves the user info and either opens LoginNextActivity or
 * posts LoginEvent, which this registered activity receives and finishes on. Close and back post
 * CloseLoginEvent, plus LoginCancelEvent when the login source is audio.
 */
package com.lorvidor.elvetor;

import com.lorvidor.elvetor.pip.Pip;

import com.lorvidor.elvetor.uikit.app.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.stat.ApiLoadTracker;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.eventbus.CloseLoginEvent;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.zalretor.android.lib.pip.req.login.phone.CodeReq;
import com.zalretor.android.lib.pip.req.login.phone.PhoneLoginReq;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.LoginClick;
import com.lorvidor.elvetor.param.log.LoginFail;
import com.lorvidor.elvetor.param.log.LoginSuccess;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.UserInfoUtil;
import com.zalretor.android.lib.util.AndroidUtil;
import com.lorvidor.elvetor.util.LoginStateManager;
import com.lorvidor.elvetor.util.DeviceUtil;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.utilView.LoginLoadingDialog;
import com.lorvidor.elvetor.uikit.widget.ShadowContainer;
import com.lorvidor.elvetor.wxapi.WXEntryActivity;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.zalretor.comment.bean.log.LogBaseEvent;
import com.zalretor.comment.bean.log.LogEventBean;
import com.zalretor.comment.eventbus.LoginCancelEvent;
import com.zalretor.comment.util.AnalyticsTracker;
import com.zalretor.comment.util.ActivityNameUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class LoginActivity extends BaseActivity
{
    /**
     * Taken from the application when the activity object is built, so both network requests below
     * go through this one Pip instance and its service.
     */
    private final Pip mPip = MainApplication.getInstance().getPip();
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeText;
    private TextView loginButton;
    private TextView countDownText;

    private ImageView closeImage;
    private ImageView wechatLoginButton;
    private ImageView wechatPressHint;
    private ImageView clearPhoneButton;
    private ImageView clearCodeButton;
    private TextView userAgreementText;

    private CountDownTimer countDownTimer;

    private ShadowContainer getCodeContainer;
    private ShadowContainer loginButtonContainer;
    private WXEntryActivity wxEntry;
    private LoginLoadingDialog loadingDialog;
    /**
     * Set in onCreate when the launch intent's login_source is "audio". Only then do close, back
     * and a failed login also post LoginCancelEvent.
     */
    private boolean fromAudio = false;

    /**
     * Read once in onCreate from DeviceData and sent with both the code request and the login
     * request.
     */
    protected String udid;

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button follows whether the field has text. Clearing through that button
            // empties the field, which lands here and hides it again.
            if(phoneInput.getText().length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
            // Both fields are read again here rather than using s, so editing either one re-checks
            // the pair. Toasts are off so typing never pops messages.
            boolean result = checkPhone(phoneInput.getText().toString(), false);
            if(result && checkVerifyCode(codeInput.getText().toString(), false)) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors phoneWatcher for the code field. For example, phone "13812345678" with code
            // "123" keeps login disabled, and typing a fourth digit enables it.
            if(codeInput.getText().length() > 0) {
                clearCodeButton.setVisibility(View.VISIBLE);
            } else {
                clearCodeButton.setVisibility(View.GONE);
            }
            boolean result = checkPhone(phoneInput.getText().toString(), false);
            if(result && checkVerifyCode(codeInput.getText().toString(), false)) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch is consumed by returning true, and the field is cleared only on
            // ACTION_UP. setText("") then fires the matching watcher, which hides this button and
            // disables login.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_UP:
                    switch (v.getId()) {
                        case R.id.login_img_delete_phone:
                            phoneInput.setText("");
                            break;
                        case R.id.login_img_delete_code:
                            codeInput.setText("");
                            break;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Shared by both inputs and switched on view id. On focus, the clear button shows only
            // if the field already has text. On losing focus it is hidden even when text remains.
            String text = ((TextView)v).getText().toString();
            if(hasFocus) {
                switch (v.getId()) {
                    case R.id.login_etxt_moble_num:
                        if (!TextUtils.isEmpty(text)) {
                            clearPhoneButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.login_etxt_verify_code:
                        if (!TextUtils.isEmpty(text)) {
                            clearCodeButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (v.getId()) {
                    case R.id.login_etxt_moble_num:
                        clearPhoneButton.setVisibility(View.GONE);
                        break;
                    case R.id.login_etxt_verify_code:
                        clearCodeButton.setVisibility(View.GONE);
                        break;
                }
            }

        }
    };

    private View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String phone = phoneInput.getText().toString();
            // Toasts are on here, so an invalid phone shows a message, leaves the get-code control
            // visible and sends nothing.
            boolean checkResult = checkPhone(phone, true);
            if(checkResult) {

                // The countdown text replaces the get-code container until the timer's onFinish
                // swaps them back, so no new code can be requested during the 60 seconds.
                countDownText.setVisibility(View.VISIBLE);
                getCodeContainer.setVisibility(View.GONE);
                codeInput.requestFocus();
                countDownTimer.start();
                /*请求验证码网络请求*/
                CodeReq codeReq = new CodeReq(udid, phone, getResources().getString(R.string.app_name));
                requestVerifyCode(codeReq);

                Map<String, Object> param = new HashMap<>();
                param.put("is_phone_number_valid","YES");
                AnalyticsTracker.getInstance().onEvent(MainApplication.getInstance(),
                        "request_phone_verification_code", "", param);

            }
        }
    };



    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both login buttons are disabled before validating, so a repeat tap cannot start a
            // second request. They come back when the loading dialog is dismissed, or through a
            // watcher once both fields are valid again.
            updateLoginButton(false);
            wechatLoginButton.setEnabled(false);
            //     request login process
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();

            if(checkPhone(phone, true) && checkVerifyCode(code, true)) {

                EventTracker.getInstance(mContext).log(
                        new LoginClick(EMConstant.LoginMethod.Phone));

                // Showing is skipped when the dialog is already up or the activity is finishing.
                if(loadingDialog != null && !loadingDialog.isShowing()
                            && !LoginActivity.this.isFinishing()) {

                    loadingDialog.show();
                }

                PhoneLoginReq phoneLoginReq = new PhoneLoginReq(udid, phone, code);
                requestPhoneLogin(phoneLoginReq);

            }

        }
    };

    private View.OnClickListener agreementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // isFastClick drops rapid repeat taps, and the view is also disabled while the
            // agreement screen is being started.
            if(ActivityNameUtil.isFastClick()) {
                return;
            }
            v.setEnabled(false);
            switch (v.getId()) {
                case R.id.login_tv_user_ment:
                    UserAgreementActivity.start(LoginActivity.this, "https://www.app-site.example/agreement-4.0.0.html", "V8实拍用户协议");
                    break;
                case R.id.login_tv_user_priavcy:
                    UserAgreementActivity.start(LoginActivity.this, "https://www.app-site.example/privacy.html", "V8实拍隐私政策");
                    break;
            }
            v.setEnabled(true);
        }
    };

    /**
     * Logs login_cancel with dismiss_button as its source, then finishes with this class's exit
     * animation.
     */
    private View.OnClickListener closeListener = v -> {
        EventBus.getDefault().post(new CloseLoginEvent());
        if (fromAudio) EventBus.getDefault().post(new LoginCancelEvent());
        AnalyticsTracker.getInstance().onEvent(MainApplication.getInstance(), "login_cancel", "dismiss_button");

        finish();
    };

    private NumberKeyListener digitKeyListener = new NumberKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            // Only the ten digits are accepted, so letters and symbols typed into either field are
            // dropped before the watchers see them.
            char[] data = new char[]{'1','2', '3','4','5','6','7','8','9','0'};
            return data;
        }

        @Override
        public int getInputType() {
            return 0x03;
        }
    };

    /**
     * Only the enabled branch touches the second login button; the disabled branch leaves it as it
     * is. The shadow and background drawable follow the enabled state.
     */
    private void updateLoginButton(boolean canLogin) {
        if (canLogin) {
            loginButtonContainer.setDrawShadow(true);
            wechatLoginButton.setEnabled(true);
            loginButton.setEnabled(true);
            loginButton.setBackgroundResource(R.drawable.login_in_system_btn_ok_style);
        } else {
            loginButtonContainer.setDrawShadow(false);
            loginButton.setEnabled(false);
            loginButton.setBackgroundResource(R.drawable.login_in_system_btn_normal_style);
        }

    }

    private void requestVerifyCode(CodeReq codeReq) {
        // Gson turns the request object into a JSON string, which is the single argument the
        // service call takes. Pip then enqueues the call and answers through RspCall.
        String param = new Gson().toJson(codeReq);
        Call<BaseRsp> call = mPip.getService().sendVerifyCode(param);

        // Parsed as Object, and onError only shows a toast saying the code could not be fetched.
        RspCall rspCall = new RspCall(Object.class) {
            @Override
            public void onReturn(Object response) {

                RealRsp<Object> codeRsp = (RealRsp<Object>) response;
                handleCodeResponse(codeRsp);

            }

            @Override
            public void onError(Throwable tr) {

                ToastUtil.show(LoginActivity.this, "获取验证码失败");
            }

            public void handleCodeResponse(RealRsp<Object> codeRsp) {

            }
        };

        mPip.enqueue(call, rspCall);
    }

    private void requestPhoneLogin(PhoneLoginReq phoneLoginReq) {
        String param = new Gson().toJson(phoneLoginReq);
        Call<BaseRsp> call = mPip.getService().loginPhone(param);

        // Captured before enqueueing and passed to both ApiLoadTracker reports, so success and
        // failure are measured from the same start.
        long startTime = System.currentTimeMillis();
        RspCall rspCall = new RspCall(LoginRsp.class) {
            @Override
            public void onReturn(Object response) {

                handlePhoneLoginResponse((RealRsp<LoginRsp>) response);
            }

            public void handlePhoneLoginResponse(RealRsp<LoginRsp> loginRsp) {

                // A null data field is treated as a failed login even though the call itself
                // returned.
                LoginRsp data = loginRsp.data;

                // Dismissing first fires the dialog's dismiss listener, which re-enables the
                // buttons before either branch runs.
                dismissLoading();

                if (data != null) {

                    // The success log carries the page source that led here. The source is then
                    // reset to Login, so the next login reports Login unless something sets it
                    // again.
                    EventTracker.getInstance(mContext).log(new LoginSuccess(EMConstant.LoginMethod.Phone, MainApplication.getInstance().getLoginPageSource()));
                    MainApplication.getInstance().setLoginPageSource(EMConstant.LoginPageSource.Login);
                    // save gates the logged-in flag and, on the direct path, the LoginEvent post.
                    // If saving fails, the success toast still shows but nothing is marked logged
                    // in.
                    boolean save = UserInfoUtil.saveLoginInfo(LoginActivity.this, data);
                    if (save) {

                        LoginStateManager.getInstance().setLoggedIn(true);
                    }

                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // A value of 1 opens LoginNextActivity and posts no LoginEvent, so this
                    // activity stays open beneath it. Any other value shows the success tip.
                    if (data.getNeedUpdateUserInfo() == 1) {

                        openGenderSelection();

                    } else {

                        ToastUtil.show(LoginActivity.this, DeviceUtil.getLoginSuccessTip(LoginActivity.this));
                        if (save) {
                            // This activity is registered on EventBus, so this post also reaches
                            // onEventMainThread below and closes the login screen.
                            EventBus.getDefault().post(new LoginEvent());
                        }
                    }
                } else {

                    // Logs a failure with the wrong-code reason, shows the fail tip and, when
                    // opened from audio, posts LoginCancelEvent.
                    EventTracker.getInstance(LoginActivity.this)
                            .log(new LoginFail(EMConstant.LoginMethod.Phone, "验证码错误"));
                    ToastUtil.show(LoginActivity.this, DeviceUtil.getLoginFailTip(LoginActivity.this));
                    if (fromAudio) EventBus.getDefault().post(new LoginCancelEvent());
                }

                // Reported as success whenever a response arrived, including the null-data branch.
                ApiLoadTracker.getInstance().report(EMConstant.WebLoadSource.success, "api/user/login_phone/", startTime);
            }

            @Override
            public void onError(Throwable tr) {

                // A thrown error gets the same user-facing handling as a null data response, plus
                // a log line and a fail report to ApiLoadTracker.
                Log.i("LoginActivity", tr.toString());
                ApiLoadTracker.getInstance().report(EMConstant.WebLoadSource.fail, "api/user/login_phone/", startTime);
                dismissLoading();
                ToastUtil.show(LoginActivity.this, DeviceUtil.getLoginFailTip(LoginActivity.this));
                EventTracker.getInstance(LoginActivity.this)
                        .log(new LoginFail(EMConstant.LoginMethod.Phone, "验证码错误"));
                if (fromAudio) EventBus.getDefault().post(new LoginCancelEvent());
            }
        };
        mPip.enqueue(call, rspCall);
    }

    private void openGenderSelection() {

        Intent intent = new Intent(this, LoginNextActivity.class);
        startActivity(intent);

        //record
        AnalyticsTracker.getInstance().onEvent(MainApplication.getInstance(), "gender_selection_from", "phone");
    }

    private void dismissLoading(){
        // Dismissing is skipped when the activity is finishing, the dialog was never built or it
        // is already hidden. Dismissing fires the listener set in onCreate, which calls
        // updateLoginButton(true).
        if (!isFinishing() && null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void reserved() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the opening uses the right-in animation; finish below
        // sets the matching exit.
        overridePendingTransition(R.anim.activity_anim_right_in_200, R.anim.activity_anim_no);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_normal_login);

        String stringExtra = getIntent().getStringExtra("login_flag");
        // loginFlag is static, so each launch overwrites it. A missing extra sets it to the empty
        // string, so no earlier launch's value remains.
        if (stringExtra != null) EMConstant.loginFlag = stringExtra;
        else EMConstant.loginFlag = "";

        String sourceStr = getIntent().getStringExtra("login_source");
        // TextUtils.equals handles null, so a missing login_source simply skips the audio branch.
        if (TextUtils.equals("audio", sourceStr)) {
            LogEventBean logEventBean = new LogEventBean();
            logEventBean.setEventType("login_page ");
            logEventBean.setSource("audio");
            EventTracker.getInstance(this).log(new LogBaseEvent(logEventBean, null));
            fromAudio = true;
        }

        // Registered here and unregistered in onDestroy, so LoginEvent posts reach
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this);
        closeImage = (ImageView) findViewById(R.id.login_img_close);
        closeImage.setOnClickListener(closeListener);
        // A touch delegate enlarges the tappable area around the small icon by 100, and the same
        // is done for both clear buttons.
        AndroidUtil.setTouchDelegate(closeImage, 100);

        //手机号码输入框
        phoneInput = (EditText) findViewById(R.id.login_etxt_moble_num);
        phoneInput.setKeyListener(digitKeyListener);
        phoneInput.setOnFocusChangeListener(focusListener);
        phoneInput.addTextChangedListener(phoneWatcher);

        //验证码输入框
        codeInput = (EditText) findViewById(R.id.login_etxt_verify_code);
        codeInput.setOnFocusChangeListener(focusListener);
        codeInput.addTextChangedListener(codeWatcher);
        codeInput.setKeyListener(digitKeyListener);

        clearPhoneButton = (ImageView) findViewById(R.id.login_img_delete_phone);
        clearPhoneButton.setOnTouchListener(clearTouchListener);
        AndroidUtil.setTouchDelegate(clearPhoneButton, 100);

        clearCodeButton = (ImageView) findViewById(R.id.login_img_delete_code);
        clearCodeButton.setOnTouchListener(clearTouchListener);
        AndroidUtil.setTouchDelegate(clearCodeButton, 100);

        //获取短信验证码
        getCodeText = (TextView) findViewById(R.id.login_txt_get_code);
        countDownText = (TextView) findViewById(R.id.login_txt_get_code_count_down);
        getCodeContainer = (ShadowContainer) findViewById(R.id.login_sc_get_code_container);

        loginButtonContainer = (ShadowContainer) findViewById(R.id.login_sc_in_btn_container);
        loginButtonContainer.setDrawShadow(false);

        getCodeText.setOnClickListener(getCodeListener);

        loginButton = (TextView) findViewById(R.id.login_etxt_in_system);
        loginButton.setOnClickListener(loginListener);


        //微信登录
        wechatLoginButton = (ImageView) findViewById(R.id.login_iv_login_wx);

        wechatPressHint = (ImageView) findViewById(R.id.login_video_wechat_gone);

        loadingDialog = new LoginLoadingDialog(this, R.style.bar_login_dialog);
        // This dismiss listener is what re-enables the login buttons after a phone login ends,
        // whether it succeeded or failed.
        loadingDialog.setOnDismissListener(dialog->updateLoginButton(true));

        wechatLoginButton.setOnTouchListener((view, event) -> {

            // The hint image shows while the finger is down and hides on lift. The lift also logs
            // the click, sends the login request through wxEntry and closes this screen.
            switch (event.getAction()){

                case MotionEvent.ACTION_DOWN:
                    wechatPressHint.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    wechatPressHint.setVisibility(View.GONE);

                    EventTracker.getInstance(mContext).log(
                            new LoginClick(EMConstant.LoginMethod.WeChat));

                    wxEntry.sendLoginRequest(this);
                    finish();
                    break;
                default:
                    break;
            }
            return true;
        });

        //用户协议
        userAgreementText = (TextView) findViewById(R.id.login_tv_user_ment);
        userAgreementText.setOnClickListener(agreementListener);
        findViewById(R.id.login_tv_user_priavcy).setOnClickListener(agreementListener);

        //获取设备的udid
        udid = DeviceData.getInstance(this).getUdid();

        // Counts down 60 seconds, ticking every second. The label shows whole seconds by integer
        // division, so 45300 ms reads "45秒后重新获取". onFinish clears the label and brings back the
        // get-code container.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                countDownText.setText("");
                countDownText.setVisibility(View.GONE);
                getCodeContainer.setVisibility(View.VISIBLE);
            }
        };

        wxEntry = new WXEntryActivity();

        reserved();

        Intent intent = new Intent();
        intent.setAction("AccountService");
        intent.setPackage("com.lorvidor.elvetor");

    }

    @Override
    public void onBackPressed() {

        // Posts the same events as the close button, but without the login_cancel analytics event.
        EventBus.getDefault().post(new CloseLoginEvent());
        if (fromAudio) EventBus.getDefault().post(new LoginCancelEvent());

        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops LoginEvent deliveries to an activity that is being torn down.
        EventBus.getDefault().unregister(this);
        try{

            // Cancelling keeps onTick and onFinish from touching this activity's views after it is
            // destroyed.
            countDownTimer.cancel();
            countDownTimer = null;

        } catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread because it calls finish. It fires for any LoginEvent, including the
     * one this activity posts itself on a saved login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {

        finish();
    }

    /**
     * Fails on an empty field or the hint text itself. Otherwise the whole string must be 11
     * digits starting with 1: "13812345678" passes, while "1381234567" and "23812345678" fail. On
     * failure the cursor moves to the end of the field. toastMsg is true from the click handlers
     * and false from the watchers.
     */
    private boolean checkPhone(String phone, boolean toastMsg) {

        boolean result = true;

        if (TextUtils.isEmpty(phone) || phone.equals("输入手机号")) {
            result = false;
            if (toastMsg) {
                ToastUtil.show(this, "请输入手机号");
            }
            phoneInput.setSelection(phone.length());
        } else {
            //手机号码验证
            String regex = "[1]\\d{10}";

            if (!phone.matches(regex)) {
                result = false;
                if (toastMsg) {
                    ToastUtil.show(this, "请输入正确手机号");
                }
                phoneInput.setSelection(phone.length());
            }
        }
        return result;
    }

    /**
     * Works like checkPhone for the code field. String.matches needs the whole string to be 4 to 6
     * digits, so "1234" and "123456" pass while "123" and "1234567" fail.
     */
    private boolean checkVerifyCode(String code, boolean toastMsg) {
        boolean result = true;
        if (TextUtils.isEmpty(code) || "输入短信验证码".equals(code)) {
            result = false;
            if (toastMsg) {
                ToastUtil.show(this, "请输入短信验证码");
            }
            codeInput.setSelection(code.length());

        } else {
            String regex = "\\d{4,6}";
            if (!code.matches(regex)) {
                result = false;
                if (toastMsg) {
                    ToastUtil.show(this, "请输入正确短信验证码");
                }
                codeInput.setSelection(code.length());
            }
        }
        return result;
    }

    /**
     * Every exit path goes through here and gets the right-out exit animation.
     * overridePendingTransition takes effect because it is called right after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_anim_right_out_200);
    }
}
