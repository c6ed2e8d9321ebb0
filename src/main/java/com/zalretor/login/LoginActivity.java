/*
 * Runs a phone-number and SMS-code login screen, with WeChat login and links to the agreement and
 * privacy pages. onCreate wires the views to text watchers and listeners that keep the clear
 * buttons and the get-code and login buttons in step with the input. A get-code tap starts a
 * 60-second countdown and sends a code request. A login tap sends a phone login request through
 * LoginApi; the response either saves the account and finishes, or restores the buttons. Results
 * and navigation go out through LoginManager2 as numbered actions, and each path that leaves the
 * page ends in finish().
 */
package com.zalretor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfoUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.DeviceData;
import com.zalretor.android.lib.pip.req.login.phone.CodeReq;
import com.zalretor.android.lib.pip.req.login.phone.PhoneLoginReq;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.cloud.Cloud;
import com.zalretor.login.analytics.AnalyticsTracker;
import com.zalretor.login.api.LoginApi;
import com.zalretor.login.dialog.LoadingDialog;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.login.wechat.WeChatHelper;
import com.zalretor.login.wechat.WechatLoginResultHandler;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

@SuppressWarnings({"UnusedParameters", "FieldCanBeLocal"})
public class LoginActivity extends AppCompatActivity {

    // Static across instances: it becomes true once any instance resumes and is reset only when
    // that instance is destroyed. While it is true, a newly created instance finishes itself at
    // the start of onCreate, so only one login page stays on screen.
    private static boolean finishOnResume;
    // Device id read once in onCreate and sent with both the verification-code request and the
    // phone login request.
    protected String deviceUdid;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView countDownText;
    private TextView loginButton;
    private ImageView wechatLoginView;
    private ImageView wechatPressedView;
    private ImageView clearPhoneButton;
    private ImageView clearCodeButton;
    private ImageView agreementCheckBox;
    private TextView userAgreementView;
    private CountDownTimer countDownTimer;

    private WeChatHelper wechatHelper;
    private LoginApi loginApi;
    private SimpleDialog progressDialog;
    // Application context taken from AppManger; saveLogin and LoginNextActivity use it, so neither
    // depends on this activity staying alive.
    private Context appContext;
    // Whether the agreement box is ticked. onCreate sets its start value and the box listener
    // flips it, but it is never written back. Both the login tap and the WeChat release check it.
    private boolean agreementChecked;
    private LoadingDialog loadingDialog;
    // One map shared by every analytics event sent from the login callbacks; each event clears it
    // before adding its own keys, except where noted.
    private Map<String, Object> params = new HashMap<>();

    /**
     * 启动loginActivity
     */
    public static void start(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
        // page.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_no);
        super.onCreate(savedInstanceState);
        // A second instance created while another one is resumed stops here, before any view is
        // set up. It still goes through the overridden finish() and its exit animation.
        if (finishOnResume) {
            finish();
            return;
        }
        // setupWindow below sets the soft input mode again, so ADJUST_RESIZE is the mode that
        // takes effect.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_normal_login);

        String loginFlag = getIntent().getStringExtra("login_flag");
        // The flag is reset to an empty string when the extra is missing, so a value left in the
        // static field by an earlier launch does not carry over.
        if (loginFlag != null) {
            EMConstant.loginFlag = loginFlag;
        } else {
            EMConstant.loginFlag = "";
        }
        setupWindow();
        // A stored value of 1 shows the box pre-ticked; 1 is also the fallback passed to getInt.
        agreementChecked = Cloud.get().getInt("login_checkbox_is_checked", 1) == 1;
        TextView loginTips = findViewById(R.id.login_tips);
        loginTips.setText(getString(R.string.login_tips_title_login));
        appContext = AppManger.getInstance().getApp();
        phoneInput = (EditText) findViewById(R.id.login_etxt_moble_num);
        phoneInput.setKeyListener(ClickUtil.digitKeyListener);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput = (EditText) findViewById(R.id.login_etxt_verify_code);
        codeInput.setOnFocusChangeListener(focusChangeListener);
        codeInput.addTextChangedListener(codeWatcher);
        codeInput.setKeyListener(ClickUtil.digitKeyListener);
        clearPhoneButton = (ImageView) findViewById(R.id.login_img_delete_phone);
        clearPhoneButton.setOnClickListener(clearClickListener);
        AndroidUtil.setTouchDelegate(clearPhoneButton, 100);
        clearCodeButton = (ImageView) findViewById(R.id.login_img_delete_code);
        clearCodeButton.setOnClickListener(clearClickListener);
        agreementCheckBox = findViewById(R.id.login_check_agreement);
        agreementCheckBox.setImageResource(agreementChecked ? R.drawable.check_box_icon_login_selected
                : R.drawable.check_box_icon_login_unselected);
        AndroidUtil.enlargeViewTouchArea(agreementCheckBox, 100);
        agreementCheckBox.setOnClickListener(agreementClickListener);
        AndroidUtil.setTouchDelegate(clearCodeButton, 100);
        getCodeButton = (TextView) findViewById(R.id.login_txt_get_code);
        countDownText = (TextView) findViewById(R.id.login_txt_get_code_count_down);
        getCodeButton.setOnClickListener(getCodeClickListener);
        loginButton = (TextView) findViewById(R.id.login_etxt_in_system);
        loginButton.setOnClickListener(loginClickListener);
        wechatLoginView = (ImageView) findViewById(R.id.login_iv_login_wx);
        wechatPressedView = (ImageView) findViewById(R.id.login_video_wechat_gone);
        // The progress dialog is built once and reused for each login attempt. It cannot be
        // dismissed by touching outside, and it sits 5 dip below the status bar height, converted
        // from px.
        progressDialog = SimpleDialog.newInstance().setTheme(R.style.bar_login_dialog)
                .setLayoutRes(R.layout.dialog_login_progress)
                .setCancelableOutside(false).setDismissListener(LoginActivity::onProgressCancel)
                .setOffsetY(DensityUtils.px2dip(this, DensityUtils.getStatusBarHeight(this)) + 5)
                .setGravity(16).setDimAmount(0.8f);
        wechatHelper = new WechatLoginResultHandler();
        // Returning true consumes every touch, so the overlay image appears on press and hides on
        // release. The login (or the agreement toast) runs only on ACTION_UP, not on a click
        // event.
        wechatLoginView.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    wechatPressedView.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    wechatPressedView.setVisibility(View.GONE);
                    if (agreementChecked) {
                        loginWithWechat();
                    } else {
                        ToastUtil.showToast(LoginActivity.this, "请先阅读并勾选相关用户协议与条款");
                    }
                    break;
            }
            return true;
        });
        userAgreementView = (TextView) findViewById(R.id.login_tv_user_ment);
        userAgreementView.setOnClickListener(policyClickListener);
        findViewById(R.id.login_tv_user_priavcy).setOnClickListener(policyClickListener);
        deviceUdid = DeviceData.getInstance(this).getUdid();
        // Counts 60 s in 1 s ticks. Each tick shows whole seconds remaining by integer division;
        // for example 45,300 ms shows 45.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(((int) (millisUntilFinished / 1000)) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                countDownText.setText("");
                countDownText.setVisibility(View.GONE);
                getCodeButton.setVisibility(View.VISIBLE);

            }
        };
        // loginApi is created last in onCreate. onDestroy reads a non-null loginApi as proof that
        // onCreate ran to the end.
        initLoginApi();
        findViewById(R.id.back).setOnClickListener(backClickListener);
    }

    private void loginWithWechat() {
        // The click is tracked even when WeChat turns out not to be installed.
        AnalyticsTracker.getInstance().track(EMConstant.EVENT_LOGIN_CLICK, EMConstant.LoginMethod.WeChat.toString());
        if (!WXShareManager.getInstance().isWXAppInstalled()) {
            showToast("请安装微信");
        } else {
            // The helper starts the WeChat login, then action 5 is sent and this page closes at
            // once; this page does not wait for the WeChat result.
            wechatHelper.login();

            LoginManager2.getInstance().notifyAction(5);
            finish();
        }
    }

    private void showToast(String content) {
        ToastUtil.show(content);
    }

    protected void setupWindow() {
        // Resize mode lets the layout shrink above the keyboard so the input fields and buttons
        // stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // From Lollipop the layout extends behind a transparent status bar; KitKat gets a
        // translucent status bar instead, and older versions keep the default.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 设置状态栏文本为黑色
        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // The login button is enabled only when both fields pass a silent check. The agreement box
    // plays no part here; the login click checks it.
    private void refreshLoginButton() {
        boolean phoneValid = checkPhoneNumber(phoneInput.getText().toString(), false);
        setButtonEnabled(loginButton, phoneValid && checkVerifyCode(codeInput.getText().toString(), false));
    }

    // Enabled shows dark text (0xff1c1c1c) on the OK background; disabled shows white text on the
    // normal background.
    private void setButtonEnabled(TextView btnTv, boolean enabled) {
        if (enabled) {
            btnTv.setEnabled(true);
            btnTv.setTextColor(0xff1c1c1c);
            btnTv.setBackgroundResource(R.drawable.login_btn_ok);
        } else {
            btnTv.setEnabled(false);
            btnTv.setTextColor(0xffffffff);
            btnTv.setBackgroundResource(R.drawable.login_in_system_btn_normal_style);
        }
    }

    // On each edit it shows the clear button only while there is text, and enables get-code only
    // for a valid number. A silent check still moves the cursor to the end when the number is
    // invalid.
    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (phoneInput.getText().length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
            // For example, typing the eleventh digit of "13800000000" enables get-code; deleting
            // one digit disables it again.
            setButtonEnabled(getCodeButton, checkPhoneNumber(phoneInput.getText().toString(), false));
            refreshLoginButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // Same pattern as the phone watcher, but the code field only drives its clear button and the
    // login button.
    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (codeInput.getText().length() > 0) {
                clearCodeButton.setVisibility(View.VISIBLE);
            } else {
                clearCodeButton.setVisibility(View.GONE);
            }
            refreshLoginButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the text fires the matching watcher, which hides the clear button and
            // disables the dependent buttons.
            if (v.getId() == R.id.login_img_delete_phone) {
                phoneInput.setText("");
            } else if (v.getId() == R.id.login_img_delete_code) {
                codeInput.setText("");
            }

        }
    };

    private View.OnClickListener agreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picture is chosen from the old value before the flag flips, so the image and the
            // field stay in step.
            if (agreementChecked) {
                agreementCheckBox.setImageResource(R.drawable.check_box_icon_login_unselected);
            } else {
                agreementCheckBox.setImageResource(R.drawable.check_box_icon_login_selected);
            }
            agreementChecked = !agreementChecked;
            // The login button's state does not depend on the agreement, so this refresh gives the
            // same result as before the tap.
            refreshLoginButton();
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each field's clear button shows only while that field has focus and holds text;
            // losing focus hides it whatever the content.
            String content = ((TextView) v).getText().toString();
            if (hasFocus) {
                if (v.getId() == R.id.login_etxt_moble_num) {
                    if (!TextUtils.isEmpty(content)) {
                        clearPhoneButton.setVisibility(View.VISIBLE);
                    }
                } else if (v.getId() == R.id.login_etxt_verify_code) {
                    if (!TextUtils.isEmpty(content)) {
                        clearCodeButton.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (v.getId() == R.id.login_etxt_moble_num) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else if (v.getId() == R.id.login_etxt_verify_code) {
                    clearCodeButton.setVisibility(View.GONE);
                }
            }
        }
    };

    private View.OnClickListener getCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String mobileNumber = phoneInput.getText().toString();
            // Checks again with toasts on, so the user is told why nothing happens when the number
            // is invalid.
            boolean isPhoneValid = checkPhoneNumber(mobileNumber, true);
            if (!isPhoneValid) {
                return;
            }
            // The countdown starts before the request returns and keeps running if the request
            // fails; get-code comes back only in the timer's onFinish.
            countDownText.setVisibility(View.VISIBLE);
            getCodeButton.setVisibility(View.GONE);
            codeInput.requestFocus();
            countDownTimer.start();
            requestVerifyCode(new CodeReq(deviceUdid, mobileNumber, AppInfoUtil.getChannel(v.getContext())));
            // A local map, kept apart from the shared params field used by the login callbacks.
            Map<String, Object> params = new HashMap<>();
            params.put("is_phone_number_valid", "yes");
            AnalyticsTracker.getInstance().trackEvent("request_phone_verification_code", "", params);
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!agreementChecked) {
                ToastUtil.showToast(LoginActivity.this, "请先阅读并勾选相关用户协议与条款");
                return;
            }

            // The button is disabled before validation, so a second tap cannot send a second
            // request. If validation fails the button stays disabled until the next text change
            // refreshes it.
            setButtonEnabled(loginButton, false);
            String mobileNumber = phoneInput.getText().toString();
            String verifyCode = codeInput.getText().toString();
            if (!checkPhoneNumber(mobileNumber, true)) {
                return;
            } else if (!checkVerifyCode(verifyCode, true)) {
                return;
            }
            AnalyticsTracker.getInstance().track(EMConstant.EVENT_LOGIN_CLICK, EMConstant.LoginMethod.Phone.toString());
            // WeChat login is blocked while the phone request is in flight. Both failure paths in
            // loginWithPhone enable it again; on success the page finishes.
            wechatLoginView.setEnabled(false);
            progressDialog.show(getSupportFragmentManager());

            loginWithPhone(new PhoneLoginReq(deviceUdid, mobileNumber, verifyCode));
        }
    };

    // 跳转到用户协议和隐私政策
    private View.OnClickListener policyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rapid repeat taps are dropped, and the view is disabled while LoginManager2 handles
            // action 3 (agreement) or 4 (privacy).
            if (ClickUtil.isFastDoubleClick()) { // 禁止连续点击
                return;
            }
            view.setEnabled(false);
            if (view.getId() == R.id.login_tv_user_ment) {
                // 跳转到用户协议
                LoginManager2.getInstance().notifyAction(3);
            } else if (view.getId() == R.id.login_tv_user_priavcy) {
                // 跳转到隐私政策
                LoginManager2.getInstance().notifyAction(4);
            }
            view.setEnabled(true);
        }
    };

    // Dismiss listener of the progress dialog; it does nothing, so closing the dialog does not
    // stop a request in flight.
    private static void onProgressCancel() {
    }

    // The method reference is bound when the instance is built and attached to the back view at
    // the end of onCreate.
    private View.OnClickListener backClickListener = this::onBackClick;

    // The request object is turned into a JSON string with Gson and passed to the service as one
    // argument. A success result is ignored; only a failure is shown, as a toast.
    private void requestVerifyCode(CodeReq codeReq) {
        Gson gson = new Gson();
        String request = gson.toJson(codeReq);
        Call<BaseRsp> call = loginApi.getService().sendVerifyCode(request);
        loginApi.enqueue(call, new RspCall(Object.class) {
            @Override
            public void onReturn(Object o) {
            }

            @Override
            public void onError(Throwable t) {
                showToast("获取验证码失败");
            }
        });
    }

    private void loginWithPhone(PhoneLoginReq phoneLoginReq) {
        Gson gson = new Gson();
        String request = gson.toJson(phoneLoginReq);
        // Taken before the call is queued; both callbacks subtract it to report the API duration
        // in milliseconds.
        final long startTime = System.currentTimeMillis();
        Call<BaseRsp> call = loginApi.getService().loginByPhone(request);
        loginApi.enqueue(call, new RspCall(LoginRsp.class) {
            @Override
            @SuppressWarnings("unchecked")
            public void onReturn(Object o) {
                onLoginResponse((RealRsp<LoginRsp>) o);
            }

            // A response with null data is treated as a wrong code: it tracks the failure, shows
            // the configured tip, reports VerifyCodeErr and restores the buttons. The dialog is
            // dismissed only if the activity is not finishing, allowing state loss because the
            // callback may arrive after state is saved.
            private void onLoginResponse(RealRsp<LoginRsp> rsp) {
                LoginRsp loginRsp = rsp.data;
                if (!isFinishing()) {
                    progressDialog.dismissAllowingStateLoss();
                }
                if (loginRsp != null) {
                    onLoginSuccess(loginRsp);
                } else {
                    params.clear();
                    params.put("reason", "验证码错误");
                    AnalyticsTracker.getInstance().trackEvent(EMConstant.EVENT_LOGIN_FAIL, EMConstant.LoginMethod.Phone.toString(),
                            params);
                    showToast(AppConfig2.getLoginFailTip());
                    LoginManager2.getInstance().notifyLoginFail(2, EMConstant.LoginFailEnum.VerifyCodeErr);
                    wechatLoginView.setEnabled(true);
                    refreshLoginButton();
                }

                // The API-load event is sent whether the data was null or not, and after
                // onLoginSuccess may already have called finish().
                params.clear();
                params.put("url", "api/user/login_phone/");
                params.put("duration", System.currentTimeMillis() - startTime);
                AnalyticsTracker
                        .getInstance().trackEvent(EMConstant.EVENT_API_LOAD, EMConstant.WebLoadSource.success.toString(), params);
            }

            @Override
            public void onError(Throwable t) {
                Log.i("LoginActivity", t.toString());
                params.clear();
                params.put("url", "api/user/login_phone/");
                params.put("duration", System.currentTimeMillis() - startTime);
                AnalyticsTracker
                        .getInstance().trackEvent(EMConstant.EVENT_API_LOAD, EMConstant.WebLoadSource.fail.toString(), params);
                AnalyticsTracker.getInstance().track("gender_selection_from", "phone");
                if (!isFinishing()) {
                    progressDialog.dismissAllowingStateLoss();
                }
                showToast(AppConfig2.getLoginFailTip());

                // params is not cleared before "reason" is added here, so this login-fail event
                // also carries the url and duration put in above.
                params.put("reason", "验证码错误");
                AnalyticsTracker.getInstance().trackEvent(EMConstant.EVENT_LOGIN_FAIL, EMConstant.LoginMethod.Phone.toString(),
                        params);
                LoginManager2.getInstance().notifyLoginFail(2, EMConstant.LoginFailEnum.VerifyCodeErr);
                // Enables WeChat again and re-derives the login button from the current fields,
                // undoing the changes made by the login click.
                wechatLoginView.setEnabled(true);
                refreshLoginButton();
            }
        });
    }

    public void onLoginSuccess(LoginRsp loginRsp) {
        params.clear();
        String mloginSource = LoginManager2.getInstance().getLoginSource();
        // A login that came from private chat by a user with role 1 is reported with the servant
        // source instead. For example, source private_chat with role 1 gives "servant"; role 0
        // keeps "private_chat".
        boolean isPrivateChat = TextUtils.equals(mloginSource,
                EMConstant.LoginPageSource.private_chat.toString());
        boolean isServant = loginRsp.getUserRole() == 1;
        if (isPrivateChat && isServant) {
            mloginSource = EMConstant.LoginPageSource.servant.toString();
        }
        params.put("from", mloginSource);
        AnalyticsTracker.getInstance().trackEvent(EMConstant.EVENT_LOGIN_SUCCESS, EMConstant.LoginMethod.Phone.toString(), params);

        // The stored source goes back to Login after the event is sent, so the next login does not
        // inherit this one's source.
        LoginManager2.getInstance().setLoginSource(EMConstant.LoginPageSource.Login.toString());
        // saveLogin's return value decides below whether action 0 (new user) is sent; it is not
        // sent when a profile update is needed.
        boolean newUser = AccountUtils.saveLogin(appContext, loginRsp);
        hideKeyboard(this);
        // A value of 1 sends the user to LoginNextActivity with the response and skips the success
        // toast; any other value shows the toast. Both branches close this page.
        if (loginRsp.getNeedUpdateUserProfile() == 1) {
            LoginNextActivity.start(appContext, loginRsp);
            finish();
        } else {
            showToast(AppConfig2.getLoginSuccessTip());
            if (newUser) {
                LoginManager2.getInstance().notifyAction(0);
            }
            finish();
        }
    }

    public void hideKeyboard(Context context) {
        // Runs only for an Activity that has a focused view. Focus is cleared before the keyboard
        // is hidden, and any exception is printed rather than thrown.
        if (context != null && context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            try {
                View view = ((Activity) context).getCurrentFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                view.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onBackClick(View v) {
        // The close button is tracked as a cancel; both this path and the system back press send
        // action 6 before the page closes.
        AnalyticsTracker.getInstance().track("login_cancel", "dismiss_button");
        dismissLogin();
    }

    private void dismissLogin() {
        LoginManager2.getInstance().notifyAction(6);
        finish();
    }

    @Override
    public void onBackPressed() {
        LoginManager2.getInstance().notifyAction(6);
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        try {
            // countDownTimer is null in an instance that finished early in onCreate; the catch
            // covers that case as well as a cancel on a live timer.
            countDownTimer.cancel();
            countDownTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An instance that finished early in onCreate leaves the flag to the page still shown.
        if (loginApi != null) {
            finishOnResume = false;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so any new instance created after this point finishes at once until
        // this one is destroyed.
        finishOnResume = true;
    }

    private void initLoginApi() {
        loginApi = new LoginApi();
    }

    private boolean checkPhoneNumber(String phoneNumber, boolean isShowToast) {
        boolean isPhoneValid = true;
        // Text equal to the field's hint string counts as empty. In either invalid case the cursor
        // moves to the end, even when no toast is shown.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals("输入手机号")) {
            if (isShowToast) {
                showToast("请输入手机号");
            }
            isPhoneValid = false;
            phoneInput.setSelection(phoneNumber.length());
        } else if (!phoneNumber.matches("[1]\\d{10}")) {
            if (isShowToast) {
                showToast("请输入正确手机号");
            }
            isPhoneValid = false;
            phoneInput.setSelection(phoneNumber.length());
        }
        return isPhoneValid;
    }

    private boolean checkVerifyCode(String verifyCode, boolean isShowToast) {
        boolean isCodeValid = true;
        if (TextUtils.isEmpty(verifyCode) || "输入短信验证码".equals(verifyCode)) {
            if (isShowToast) {
                showToast("请输入短信验证码");
            }
            codeInput.setSelection(verifyCode.length());
            isCodeValid = false;
        } else if (!verifyCode.matches("\\d{4,6}")) {
            if (isShowToast) {
                showToast("请输入正确短信验证码");
            }
            codeInput.setSelection(verifyCode.length());
            isCodeValid = false;
        }
        return isCodeValid;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so every way of closing the page, the early finish in
        // onCreate included, slides out to the right.
        overridePendingTransition(0, R.anim.activity_anim_right_out);
    }
}
