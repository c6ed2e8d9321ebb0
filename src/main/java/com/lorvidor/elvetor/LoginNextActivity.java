/*
 * Asks a newly logged-in user to pick a gender and sends the choice to the server. Tapping a
 * gender toggles its check mark, hides the other one and enables or disables the next button. Next
 * sends the choice through the Pip API; on success it saves the gender locally, shows the login
 * tip, posts LoginEvent and closes. Closing or pressing back skips the choice but still shows the
 * tip and posts LoginEvent, so subscribers see the login as done either way. selectedSex is the
 * shared state: 0 for none, 1 for boy and 2 for girl.
 */
package com.lorvidor.elvetor;

import com.lorvidor.elvetor.pip.Pip;

import com.lorvidor.elvetor.uikit.app.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.network.user.ChangeSexReq;
import com.lorvidor.elvetor.util.DeviceUtil;
import com.lorvidor.elvetor.util.UserInfoUtil;
import com.lorvidor.elvetor.uikit.widget.ShadowContainer;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.eventbus.LoginEvent;
import com.zalretor.comment.util.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginNextActivity extends BaseActivity {
    /**
     * Read from the application when the activity object is constructed, before onCreate runs.
     */
    private final Pip mPip = MainApplication.getInstance().getPip();

    /**
     * 0 means nothing is chosen; the next button refuses to submit while it stays 0.
     */
    private int selectedSex = 0;
    private TextView boyButton, girlButton;
    private ImageView boyCheck, girlCheck;
    private TextView nextButton;
    private TextView closeView;
    private ShadowContainer nextContainer;

    private View.OnClickListener sexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_sex_choose_boy:
                    // The tapped option's check mark is passed first and the other one second; boy
                    // maps to 1 and girl to 2.
                    selectSex(boyCheck, girlCheck, 1);
                    break;
                case R.id.login_sex_choose_girl:
                    selectSex(girlCheck, boyCheck, 2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login_next_gender);

        boyButton = (TextView) findViewById(R.id.login_sex_choose_boy);
        boyButton.setOnClickListener(sexClickListener);
        boyCheck = findViewById(R.id.login_sex_boy_choose_c);
        girlButton = (TextView) findViewById(R.id.login_sex_choose_girl);
        girlButton.setOnClickListener(sexClickListener);
        girlCheck = findViewById(R.id.login_sex_girl_choose_c);
        nextContainer = findViewById(R.id.login_sc_next_btn_container);
        // Starts without a shadow, matching the unselected state that selectSex restores.
        nextContainer.setDrawShadow(false);

        closeView = (TextView) findViewById(R.id.login_sex_close);
        nextButton = (TextView) findViewById(R.id.login_txt_next_system);
        nextButton.setOnClickListener(view -> {
            // onCreate does not disable the button, so this check is what stops a submit before
            // any choice is made.
            if (selectedSex == 0) {
                ToastUtil.show(LoginNextActivity.this, "请选择性别");
                return;
            }
            submitSex();
        });
        closeView.setOnClickListener(view -> {
            // Skipping sends no gender to the server, but subscribers still receive LoginEvent as
            // if login had completed.
            ToastUtil.show(LoginNextActivity.this, DeviceUtil.getLoginTip(LoginNextActivity.this));
            AnalyticsTracker.getInstance().track(MainApplication.getInstance(), "gender_selection_dismiss", "");
            EventBus.getDefault().post(new LoginEvent());
            finish();
        });
    }

    /**
     * Toggles the tapped option. A visible check is hidden, selectedSex returns to 0 and next is
     * dimmed and disabled; a hidden check is shown, sex is stored and next is enabled. The other
     * check is hidden in every case, so at most one is shown. Example: with boy selected (1),
     * tapping girl shows her check, sets selectedSex to 2 and hides boy's check. Any other
     * visibility only hides the other check.
     */
    private void selectSex(ImageView selectImg, ImageView cancelImg, int sex) {
        if (selectImg == null || cancelImg == null) {
            return;
        }
        int visibility = selectImg.getVisibility();
        switch (visibility) {
            case View.VISIBLE:
                selectImg.setVisibility(View.GONE);
                selectedSex = 0;
                nextContainer.setDrawShadow(false);
                nextButton.setBackgroundResource(R.drawable.login_in_system_btn_normal_style);
                nextButton.setEnabled(false);
                break;
            case View.GONE:
                selectImg.setVisibility(View.VISIBLE);
                selectedSex = sex;
                nextContainer.setDrawShadow(true);
                nextButton.setBackgroundResource(R.drawable.login_in_system_btn_ok_style);
                nextButton.setEnabled(true);

                break;
            default:
                break;
        }
        cancelImg.setVisibility(View.GONE);
    }

    private void submitSex() {
        // mUdid comes from BaseActivity. The request is serialized with Gson and sent as a JSON
        // string.
        ChangeSexReq req = new ChangeSexReq(mUdid, selectedSex);
        String jsonStr = new Gson().toJson(req);
        Call<BaseRsp> call = mPip.getApi().changeSex(jsonStr);
        RspCall<RealRsp<Object>> callback = new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> realRsp) {
                handleSexResponse(realRsp);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtil.show(LoginNextActivity.this, "修改失败，请重试");
            }

            public void handleSexResponse(RealRsp<Object> rsp) {
                // A0000 is the only code treated as success. Any other code shows the failure
                // toast and leaves the screen open so the user can retry.
                if ("A0000".equals(rsp.code)) {
                    UserInfoUtil.setSex(LoginNextActivity.this, selectedSex);
                    ToastUtil.show(LoginNextActivity.this, DeviceUtil.getLoginTip(LoginNextActivity.this));
                    EventBus.getDefault().post(new LoginEvent());
                    LoginNextActivity.this.finish();

                } else {
                    ToastUtil.show(LoginNextActivity.this, "修改失败，请重试");
                }
            }
        };
        // The call is queued, so the callback runs later. The analytics event below is sent at
        // once, before the server answers, and reports every value other than 1 as female.
        mPip.enqueue(call, callback);

        AnalyticsTracker.getInstance().track(MainApplication.getInstance(), "gender_confirm", selectedSex==1?"male":"female");
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the tip and LoginEvent then follow, the same as for the
        // close button.
        super.onBackPressed();
        ToastUtil.show(LoginNextActivity.this, DeviceUtil.getLoginTip(LoginNextActivity.this));
        EventBus.getDefault().post(new LoginEvent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
