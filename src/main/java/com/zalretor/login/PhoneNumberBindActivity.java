/*
 * Binds a phone number to the account with an SMS code, using the LoginRsp, WEAuthData and from
 * value taken from the saved state or else the start intent. Text watchers validate the phone and
 * code on each change and drive the enabled state of the get-code and bind buttons through
 * setButtonEnabled. The get-code listener asks BindPhonePresenter for a code and calls
 * onCodeRequested on result "A0000"; the bind listener validates both fields and calls bindPhone.
 * Public methods such as onCountdownStart, resetCodeButton and onBindSuccess are the entry points
 * other classes use to start the countdown, restore the buttons or close the page. Back and skip
 * report a status through LoginManager2 when fromType is 0 and through LoginManager otherwise.
 */
package com.zalretor.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.base.BaseMVPActivity;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.WEAuthData;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.login.analytics.AnalyticsTracker;
import com.zalretor.login.presenter.BindPhonePresenter;

public class PhoneNumberBindActivity extends BaseMVPActivity implements View.OnClickListener {

    /**
     * Both are handed to the presenter's init and written back in onSaveInstanceState so they
     * survive recreation.
     */
    private WEAuthData weAuthData;
    private LoginRsp loginRsp;

    private EditText phoneInput;
    private TextView getCodeButton;
    private ImageView clearPhoneButton;
    private ImageView clearCodeButton;
    private EditText codeInput;
    private TextView bindButton;
    private TextView skipButton;
    /**
     * Created once in onCreate, started by startCountDown and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private TextView countDownText;
    /**
     * 0 routes showLoginFail to LoginManager2 and makes skip report 2; any other value routes to
     * LoginManager and makes skip report 8.
     */
    private int fromType = 0;

    /**
     * Validates with toasts before asking the presenter for a code, so an invalid number stops
     * here without a request.
     */
    private View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String phone = phoneInput.getText().toString();
            if (!isValidPhone(phone, true)) {
                return;
            }

            ((BindPhonePresenter) mPresenter).requestCode(
                phone,
                new RspCall(Object.class) {
                    @Override
                    public void onReturn(Object o) {
                        handleResult((RealRsp) o);
                    }

                    public void handleResult(RealRsp<Object> rsp) {
                        // Only result code "A0000" moves on to onCodeRequested; any other code is
                        // ignored here.
                        if ("A0000".equals(rsp.code)) {
                            ((BindPhonePresenter) mPresenter).onCodeRequested(phone);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the get-code button is shown and made clickable again so the
                        // user can retry; only a CodeThrowable has its message shown.
                        getCodeButton.setVisibility(View.VISIBLE);
                        getCodeButton.setClickable(true);
                        if (t instanceof CodeThrowable) {
                            showMessage("" + t.getMessage());
                        }
                    }
                }
            );
        }
    };

    private View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The bind button is disabled before validation so a second tap cannot resubmit; it
            // comes back only through refreshSubmitState, which the text watchers and
            // onRefreshState call.
            setButtonEnabled(bindButton, false);
            final String phone = phoneInput.getText().toString();
            final String code = codeInput.getText().toString();
            // A validation failure returns with the button still disabled until the next edit.
            if (!isValidPhone(phone, true) || !isValidCode(code, true)) {
                return;
            }
            ((BindPhonePresenter) mPresenter).bindPhone(phone, code);
            AnalyticsTracker.getInstance().track("phone_number_confirm");
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Toggles the clear icon by emptiness, then enables get-code only for a valid number
            // and re-evaluates the bind button.
            if (phoneInput.getText().length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
            setButtonEnabled(getCodeButton, isValidPhone(phoneInput.getText().toString(), false));
            refreshSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Bind needs both a valid phone and a valid code; the checks run without toasts because this
     * runs on every keystroke.
     */
    private void refreshSubmitState() {
        setButtonEnabled(
            bindButton,
            isValidPhone(phoneInput.getText().toString(), false)
                && isValidCode(codeInput.getText().toString(), false)
        );
    }

    /**
     * Enabled buttons get dark text and the login_btn_ok background, disabled ones white text and
     * the normal style background, so going through here keeps look and enabled state in step.
     */
    private void setButtonEnabled(TextView button, boolean enabled) {
        if (enabled) {
            button.setEnabled(true);
            button.setTextColor(0xff1c1c1c);
            button.setBackgroundResource(R.drawable.login_btn_ok);
        } else {
            button.setEnabled(false);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.login_in_system_btn_normal_style);
        }
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same pattern as phoneWatcher, except that the get-code button does not depend on the
            // code field.
            if (codeInput.getText().length() > 0) {
                clearCodeButton.setVisibility(View.VISIBLE);
            } else {
                clearCodeButton.setVisibility(View.GONE);
            }
            refreshSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Clearing a field fires its watcher, which hides the clear icon and disables the buttons that
     * depend on it.
     */
    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login_img_delete_phone) {
                phoneInput.setText("");
            } else if (v.getId() == R.id.login_img_delete_code) {
                codeInput.setText("");
            }
        }
    };

    /**
     * Shows a clear icon only when its field gains focus with text in it and hides it on focus
     * loss; the cast relies on this listener being set only on the two EditTexts, as onCreate
     * does.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            final TextView txtView = ((TextView) v);
            String content = txtView.getText().toString();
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

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * SINGLE_TOP reuses an instance already on top instead of stacking another, and NEW_TASK
     * allows starting from a Context that is not an Activity.
     */
    public static void start(Context context, LoginRsp loginRsp, WEAuthData weAuthData, int from) {
        Intent intent = new Intent();
        intent.putExtra("extra_login_rsp", loginRsp);
        intent.putExtra("extra_we_auth_data", weAuthData);
        intent.putExtra("from", from);
        intent.setClass(context, PhoneNumberBindActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_no);
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated activity keeps the values
        // onSaveInstanceState wrote under the same three keys.
        if (savedInstanceState != null) {
            loginRsp = savedInstanceState.getParcelable("extra_login_rsp");
            weAuthData = savedInstanceState.getParcelable("extra_we_auth_data");
            fromType = savedInstanceState.getInt("from");
        } else {
            loginRsp = getIntent().getParcelableExtra("extra_login_rsp");
            weAuthData = getIntent().getParcelableExtra("extra_we_auth_data");
            fromType = getIntent().getIntExtra("from", 0);
        }
        setContentView(R.layout.activity_phone_bind);
        setStatusBarTransparent();
        DisplayUtil.adjustForStatusBar(getWindow());
        // onBindCancel is the only method in this class that sets this flag back to false.
        AppManger.isGoBindPhonePage = true;
        findViewById(R.id.back).setOnClickListener(this);

        ((BindPhonePresenter) mPresenter).attachView(this);
        ((BindPhonePresenter) mPresenter).init(loginRsp, weAuthData);

        AnalyticsTracker.getInstance().track("phone_number_show");

        phoneInput = (EditText) findViewById(R.id.login_etxt_moble_num);
        phoneInput.setKeyListener(ClickUtil.keyListener);
        phoneInput.setOnFocusChangeListener(focusListener);
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput = (EditText) findViewById(R.id.login_etxt_verify_code);
        codeInput.setOnFocusChangeListener(focusListener);
        codeInput.addTextChangedListener(codeWatcher);
        codeInput.setKeyListener(ClickUtil.keyListener);
        clearPhoneButton = (ImageView) findViewById(R.id.login_img_delete_phone);
        clearPhoneButton.setOnClickListener(clearListener);
        AndroidUtil.setTouchDelegate(clearPhoneButton, 100);
        clearCodeButton = (ImageView) findViewById(R.id.login_img_delete_code);
        clearCodeButton.setOnClickListener(clearListener);
        AndroidUtil.setTouchDelegate(clearCodeButton, 100);

        getCodeButton = (TextView) findViewById(R.id.login_txt_get_code);
        countDownText = (TextView) findViewById(R.id.login_txt_get_code_count_down);

        getCodeButton.setOnClickListener(getCodeListener);
        bindButton = (TextView) findViewById(R.id.login_etxt_in_system);
        bindButton.setOnClickListener(bindListener);
        // Runs 60 s with 1 s ticks; a tick at 59,000 ms left shows 59 because the integer division
        // drops the remainder.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // The countdown text is cleared and hidden and the get-code button is shown again;
                // its enabled state stays as the watcher last set it.
                countDownText.setText("");
                countDownText.setVisibility(View.GONE);
                getCodeButton.setVisibility(View.VISIBLE);
            }
        };

        skipButton = (TextView) findViewById(R.id.phone_bind_skip);
        skipButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the skip button's space in the layout.
        skipButton.setVisibility(AppConfig2.isSkipHidden() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_login_rsp", loginRsp);
        outState.putParcelable("extra_we_auth_data", weAuthData);
        outState.putInt("from", fromType);
    }

    protected BindPhonePresenter newPresenter() {
        return new BindPhonePresenter();
    }

    public void onBindSuccess() {
        finish();
    }

    /**
     * popupType is not used; every call simply re-evaluates the bind button.
     */
    public void onRefreshState(int popupType) {
        refreshSubmitState();
    }

    public void onCountdownStart() {
        startCountDown();
    }

    public void onBindError(int bindFrom) {
        showLoginFail(bindFrom, EMConstant.LoginFailEnum.Default);
    }

    /**
     * fromType picks which login manager receives the status: LoginManager2 when it is 0,
     * LoginManager otherwise.
     */
    public void showLoginFail(int bindFrom, EMConstant.LoginFailEnum status) {
        if (fromType == 0) {
            LoginManager2.getInstance().setLoginState(bindFrom, status);
        } else {
            LoginManager.getInstance().setLoginState(bindFrom, status);
        }
    }

    /**
     * Returns the code controls to the pre-countdown layout and recomputes both button states from
     * the current input.
     */
    public void resetCodeButton() {
        countDownText.setVisibility(View.GONE);
        getCodeButton.setVisibility(View.VISIBLE);
        setButtonEnabled(getCodeButton, isValidPhone(phoneInput.getText().toString(), false));
        refreshSubmitState();
    }

    @Override
    public void onClick(View v) {
        // Back reports status 6 through onBindCancel; skip reports 2 when fromType is 0 and 8
        // otherwise; both then close the page.
        if (v.getId() == R.id.back) {
            onBindCancel();
            finish();
        } else if (v.getId() == R.id.phone_bind_skip) {
            onBindError(fromType == 0 ? 2 : 8);
            finish();
        }
    }

    private void onBindCancel() {
        // Clears the flag raised in onCreate before reporting status 6 and showing a toast.
        AppManger.isGoBindPhonePage = false;
        onBindError(6);
        showMessage("绑定失败");
    }

    /**
     * Swaps the get-code button for the countdown text and moves focus to the code field, ready
     * for the received code.
     */
    private void startCountDown() {
        countDownText.setVisibility(View.VISIBLE);
        getCodeButton.setVisibility(View.GONE);
        codeInput.requestFocus();
        countDownTimer.start();
    }

    /**
     * Empty input and a pattern mismatch give different toasts when showToast is true; matches
     * needs the whole string to be 11 digits starting with 1, so "12345678901" passes and the
     * 10-digit "1234567890" fails.
     */
    private boolean isValidPhone(String phone, boolean showToast) {
        if (TextUtils.isEmpty(phone)) {
            if (showToast) {
                showMessage("请输入手机号");
            }
            return false;
        }
        if (!phone.matches("[1]\\d{10}")) {
            if (showToast) {
                showMessage("请输入正确手机号");
            }
            return false;
        }
        return true;
    }

    /**
     * Accepts 4 to 6 digits only: "1234" and "123456" pass, while "123" and "1234567" fail.
     */
    private boolean isValidCode(String code, boolean showToast) {
        if (TextUtils.isEmpty(code)) {
            if (showToast) {
                showMessage("请输入短信验证码");
            }
            return false;
        }
        if (!code.matches("\\d{4,6}")) {
            if (showToast) {
                showMessage("请输入正确短信验证码");
            }
            return false;
        }
        return true;
    }

    private void showMessage(String content) {
        ToastUtil.show(content);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the cancel report and its toast follow the base back handling.
        super.onBackPressed();
        onBindCancel();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_anim_right_out);
    }
}
