/*
 * Shows a campaign page as a transparent, full-width overlay built on the base web activity. When
 * is_video_play is set, it posts pause and resume events to EventBus as it appears and goes away.
 * Back plays a shrink-and-fade animation toward the upper right before finishing. The closing flag
 * ties these together: it blocks repeat back presses, suppresses the pause event during the close,
 * and swallows the next resume instead of posting it.
 */
package com.lorvidor.elvetor.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.eventbus.CampaignDialogDestroyEvent;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.base.BaseWebActivity;
import com.lorvidor.elvetor.param.log.ActivityPopLog;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.comment.AnimatorListenerWrapper;
import com.zalretor.comment.eventbus.MainOnPauseEvent;
import com.zalretor.comment.eventbus.MainOnResumeEvent;
import com.zalretor.login.base.LoginCallback;

import org.greenrobot.eventbus.EventBus;

public class CampaignDialogActivity extends BaseWebActivity {

    private String url;
    /**
     * True until the first resume event is posted, so only that event carries true.
     */
    private boolean resumeNotify = false;
    private static EMConstant.LoginPageSource loginSource;
    private static String h5PageFrom;
    boolean isVideoPlay = true;
    /**
     * Set on the first back press and kept for the whole close animation.
     */
    boolean closing = false;

    @Override
    protected void initView() {
        super.initView();
        Window window = this.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = DensityUtils.getScreenWidth(this);
        // Full screen width plus a hidden, immersive navigation bar let the overlay span the
        // display.
        param.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(param);
        resumeNotify = true;
        isSupportNetError = false;
        // A fully transparent background lets whatever lies beneath show through around the page
        // content.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        // Defaults to true, so pause and resume events are posted unless the launcher passes
        // false.
        isVideoPlay = getIntent().getBooleanExtra("is_video_play", true);
        mWebView.loadUrl(getActivityUrl(url, h5PageFrom));
        EventBus2.getInstance().post(new ActivityPopLog("activity_pop_show"));
    }

    @Override
    protected LoginCallback initLoginCallback() {
        return null;
    }

    @Override
    protected String initLoginFrom() {
        // Falls back to feed when no login source is set.
        return (loginSource == null ? EMConstant.LoginPageSource.feed : loginSource).toString();
    }



    @Override
    protected void loadDataError() {
        EventBus2.getInstance().post(new ActivityPopLog("activity_erro"));
        // A failed load logs the error and closes the overlay.
        finish();
    }

    @Override
    protected void userUnLogin() {
    }

    @Override
    protected void userLogined() {

    }

    @Override
    protected void onResume() {
        if (isVideoPlay) {
            // A resume while closing resets the flag and posts nothing.
            if (closing) {
                closing = false;
            } else {
                postResumeEvent();
            }
        }
        super.onResume();
    }

    private void postResumeEvent() {
        EventBus.getDefault().post(new MainOnResumeEvent(resumeNotify));
        resumeNotify = false;
    }

    @Override
    protected void onPause() {
        // No pause event is posted while the close animation runs.
        if (isVideoPlay && !closing) {
            EventBus.getDefault().post(new MainOnPauseEvent());
        }
        super.onPause();
    }

    @Override
    protected JsAction initSelfAction() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (!closing) {
            closing = true;
            // The activity finishes only when the animation ends, and later back presses during it
            // do nothing.
            playCloseAnimation(new AnimatorListenerWrapper() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finish();
                }
            });
        }
    }

    private void playCloseAnimation(AnimatorListenerWrapper listener) {
        // Moves up by half the screen height less 92 dp and right by half the width less 25 dp; on
        // a 1080 px wide screen at density 3, the X shift is 540 - 75 = 465 px.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mWebView, "translationY", 0f, -(DensityUtils.getScreenHeight(this)/2) + DensityUtils.dp2px(this, 92));
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mWebView, "translationX", 0f, DensityUtils.getScreenWidth(this)/2 - DensityUtils.dp2px(this, 25));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mWebView, "scaleX", 1.0f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mWebView, "scaleY", 1.0f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mWebView, "alpha", 1.0f, 0.0f);

        AnimatorSet set = new AnimatorSet();
        // Scale and both translations run together and alpha follows them; setDuration gives each
        // 400 ms, so the close takes about 800 ms.
        set.play(translationY).before(alpha).with(scaleX).with(scaleY).with(translationX);
        set.setDuration(400);
        set.start();
        set.addListener(listener);
    }

    @Override
    protected void onDestroy() {
        EventBus2.getInstance().post(new ActivityPopLog("activity_pop_close"));
        EventBus.getDefault().post(new CampaignDialogDestroyEvent());
        super.onDestroy();
    }

    @Override
    public int getCommonAudioResId() {
        return R.id.comment_audio_root;
    }

    @Override
    protected void loadPageStart() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_campaign_dialog;
    }
}
