/*
 * Shows a dialog-style login prompt that offers WX or phone login, along with links to the user
 * agreement and privacy pages. Touch listeners on the close button and the two login rows act on
 * ACTION_UP, log a tracking event through EventTracker and finish the activity. Closing, pressing
 * back or tapping outside the popup also posts LoginCancelEvent on the default EventBus, so
 * subscribers learn that login was abandoned. readIntentExtras runs before the views are filled,
 * because it sets the title and the login source that both login paths store.
 */
package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.wxapi.WXEntryActivity;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.comment.bean.log.LogBaseEvent;
import com.zalretor.comment.bean.log.LogEventBean;
import com.zalretor.comment.eventbus.LoginCancelEvent;
import com.zalretor.comment.util.ActivityNameUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 要求先登录的页面
 */
public class LoginDialogActivity extends Activity {


    /**
     * Half-transparent black overlay (alpha 128 of 255) that onCreate stretches over the whole
     * window; it is created hidden.
     */
    private View maskView;
    private View decorView;
    /**
     * Shared by the close button and both login rows. It acts only on ACTION_UP and returns true
     * for every event, so these views consume the whole gesture and no click listener on them
     * fires.
     */
    private View.OnTouchListener touchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A fresh bean is built for each release, and each branch fills in its event type
                // and source before logging it.
                LogEventBean bean = new LogEventBean();
                switch (v.getId()) {
                    case R.id.login_img_close:
                        // Posted before finishing so that subscribers treat the close as a
                        // cancelled login, the same as the back key and outside taps.
                        EventBus.getDefault().post(new LoginCancelEvent());
                        bean.setEventType("audio_login_cancel");
                        bean.setSource("dismiss_button");
                        EventTracker.getInstance(LoginDialogActivity.this).log(new LogBaseEvent(bean, null));
                        LoginDialogActivity.this.finish();
                        break;
                    case R.id.ql_rl_wx_login:
                        // Disabling the row keeps a second tap from starting another login while
                        // this one is under way.
                        LoginDialogActivity.this.wxLoginLayout.setEnabled(false);
                        // The source is stored on the application before login starts, so code
                        // that handles the login result can still read it after this activity has
                        // gone.
                        MainApplication.getInstance().setLoginPageSource(LoginDialogActivity.this.loginSource);
                        LoginDialogActivity.this.wxEntry.login(LoginDialogActivity.this);
                        bean.setEventType("audio_login_click");
                        bean.setSource("WeChat");
                        EventTracker.getInstance(LoginDialogActivity.this).log(new LogBaseEvent(bean, null));
                        // The dialog finishes right after starting the WX login instead of waiting
                        // for its result.
                        LoginDialogActivity.this.finish();
                        break;
                    case R.id.ql_rl_sj_login:
                        LoginDialogActivity.this.phoneLoginLayout.setEnabled(false);
                        bean.setEventType("audio_login_click");
                        bean.setSource("Phone");
                        EventTracker.getInstance(LoginDialogActivity.this).log(new LogBaseEvent(bean, null));
                        // goToPhoneLogin finishes this activity itself, so this branch has no
                        // finish call of its own.
                        goToPhoneLogin();
                        break;
                    default:
                        break;
                }
        }
        return true;
    };

    protected Pip pip;
    private ImageView closeButton;
    private RelativeLayout wxLoginLayout;
    private RelativeLayout phoneLoginLayout;
    private TextView wxLoginText;
    private TextView phoneLoginText;
    private TextView userAgreementText;
    private TextView titleView;
    private LinearLayout.LayoutParams matchParams;
    private WXEntryActivity wxEntry;
    String title;
    /**
     * Defaults to audio; readIntentExtras switches it to private_chat when the intent's type is 1.
     */
    EMConstant.LoginPageSource loginSource = EMConstant.LoginPageSource.audio;
    /**
     * Opens the agreement or privacy page in UserAgreementActivity. Taps that fall inside the
     * fast-click window are dropped, and the view is disabled only while the start call runs.
     */
    private View.OnClickListener clickListener = (v) -> {
        if (ActivityNameUtil.isFastClick()) {
            return;
        }
        v.setEnabled(false);
        switch (v.getId()) {
            case R.id.login_tv_user_ment:
                UserAgreementActivity.start(LoginDialogActivity.this, "https://www.company.example/agreement-4.0.0.html", "V8实拍用户协议");
                break;
            case R.id.login_tv_user_priavcy:
                UserAgreementActivity.start(LoginDialogActivity.this, "https://www.company.example/privacy.html", "V8实拍隐私政策");
                break;
        }
        v.setEnabled(true);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        readIntentExtras();
        // Created as a plain object here and used only for its login method.
        wxEntry = new WXEntryActivity();
        matchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(this);
        maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        maskView.setVisibility(View.GONE);
        pip = MainApplication.getInstance().getPip();
        Window window = getWindow();
        decorView = window.getDecorView();
        //平铺覆盖层
        window.addContentView(maskView, matchParams);

        titleView = findViewById(R.id.quick_title);
        // Without a type 1 intent carrying a title, title stays null and the layout's own title
        // text is kept.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        closeButton = findViewById(R.id.login_img_close);
        closeButton.setOnTouchListener(touchListener);
        wxLoginText = findViewById(R.id.qu_wx_login_tv);
        phoneLoginText = findViewById(R.id.qu_sj_login_tv);
        userAgreementText = findViewById(R.id.login_tv_user_ment);
        userAgreementText.setOnClickListener(clickListener);
        findViewById(R.id.login_tv_user_priavcy).setOnClickListener(clickListener);
        wxLoginLayout = findViewById(R.id.ql_rl_wx_login);
        wxLoginLayout.setOnTouchListener(touchListener);
        phoneLoginLayout = findViewById(R.id.ql_rl_sj_login);
        phoneLoginLayout.setOnTouchListener(touchListener);

        // Treats a release outside a band starting at the popup's top and 300 dp tall as a cancel.
        // For example, with top at 600 px and 300 dp converting to 900 px, a release at y 400 or
        // 1600 cancels and one at 1000 does not. Every event is consumed.
        decorView.setOnTouchListener((v, event) -> {
            // The popup is looked up again on every touch event, so its current top is always
            // used.
            View popViewLayout = decorView.findViewById(R.id.pop_layout);
            int top = popViewLayout.getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //如果点击位置在弹窗区域之外
                if (y < top || y > top + AndroidUtil.dp2px(LoginDialogActivity.this, 300.0F)) {
                    EventBus.getDefault().post(new LoginCancelEvent());
                    LogEventBean bean = new LogEventBean();
                    bean.setEventType("audio_login_cancel");
                    bean.setSource("other");
                    EventTracker.getInstance(LoginDialogActivity.this).log(new LogBaseEvent(bean, null));
                    LoginDialogActivity.this.finish();
                }
            }
            return true;
        });
    }

    /**
     * Stores loginSource on the application, passes the extra login_source as the string audio,
     * opens LoginActivity and then finishes, so the dialog is not left under the login screen.
     */
    private void goToPhoneLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_source", "audio");
        MainApplication.getInstance().setLoginPageSource(loginSource);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through here, so all of them share one exit: the next screen gets
        // no enter animation and this dialog slides out to the bottom.
        overridePendingTransition(0, R.anim.activity_push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel too. The event is posted before super, which finishes the
        // activity through the finish override above.
        EventBus.getDefault().post(new LoginCancelEvent());
        super.onBackPressed();
    }

    /**
     * Only type 1 changes anything. A missing type reads as 0, which keeps the audio source and a
     * null title, and a type 1 intent without a title extra also leaves title null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            loginSource = EMConstant.LoginPageSource.private_chat;
            title = intent.getStringExtra("title");
        }
    }
}
