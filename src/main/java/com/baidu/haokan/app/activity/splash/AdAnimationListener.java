/*
 * Drives the splash ad's animation callbacks. When the animation starts, it logs the display from
 * the activity's entity, sets up the skip control and the logos, and, if skipping is off, goes
 * straight to the home screen. When the animation ends, it clears the cover background and
 * schedules the activity's runnable. All state it reads or changes lives on the shared
 * AdSplashActivity.
 */
package com.baidu.haokan.app.activity.splash;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.haokan.external.kpi.KPILog;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

public class AdAnimationListener implements Animation.AnimationListener {
    private final AdSplashActivity activity;
    /**
     * When false, the skip layout stays hidden and onAnimationStart ends by calling
     * jump2HomeActivity.
     */
    private final boolean showSkip;

    public AdAnimationListener(AdSplashActivity activity, boolean show) {
        this.activity = activity;
        this.showSkip = show;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Logging happens only while the activity's context is still available; the skip and logo
        // setup below runs either way.
        if (activity.wContext != null && activity.wContext.get() != null) {
            // These defaults apply when mEntity is null, so the display log is still sent with
            // zero begin and end and all flags false.
            long start = 0;
            long end = 0;
            boolean guide = false;
            boolean isAfd = false;
            boolean hasAdFloatNotice = false;
            if (activity.mEntity != null) {
                start = activity.mEntity.getBegin();
                end = activity.mEntity.getEnd();
                guide = activity.mEntity.isGuideLogin();
                isAfd = activity.mEntity.isAfdAD();
                hasAdFloatNotice = activity.mEntity.hasAdFloatNotice();
            }
            KPILog.sendSplashDisplayLog(activity.activityId, activity.mShowUrl, start, end, activity.mIsHotSplash, isAfd, hasAdFloatNotice);
            // guide can only be true when an entity exists and asks for the login guide; the login
            // panel display is then logged with loc "splash".
            if (guide) {
                try {
                    JSONObject loc = new JSONObject();
                    loc.put("loc", "splash");
                    KPILog.sendDisplayLog("login_panel", "", "", loc);
                } catch (Exception e) {
                }
            }
        }
        // The skip layout needs both a nonzero skipAd and showSkip. In guide-login mode the timer
        // is hidden and the text becomes the visitor-enter label with an arrow; otherwise an isAd
        // of 1 picks the full-ad wording.
        if(activity.skipAd != 0 && showSkip) {
            activity.mAdJumpLayout.setVisibility(View.VISIBLE);
            if (activity.mEntity != null && activity.mEntity.isGuideLogin()) {
                activity.mAdJumpTimerTV.setVisibility(View.GONE);
                activity.mAdJumpTextTv.setText(R.string.splash_visitor_enter_txt);
                activity.mAdJumpTextTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.splash_ad_arrow, 0);
            } else {
                activity.mAdJumpTextTv.setText((activity.isAd == 1) ? R.string.full_ad_jump : R.string.ad_jump);
            }
        } else {
            activity.mAdJumpLayout.setVisibility(View.GONE);
        }
        // For content types 1 and 3 the large logo layout is hidden. The small logo shows unless
        // an entity turns it off, so a null entity still shows it.
        if (activity.contentType == 3 || activity.contentType == 1) {
            if (activity.mEntity != null && !activity.mEntity.isShowSmallLogo()) {
                activity.mSmallLogoView.setVisibility(View.GONE);
            } else {
                activity.mSmallLogoView.setVisibility(View.VISIBLE);
            }
            activity.mSplashLogoLayout.setVisibility(View.GONE);
        }

        if (!showSkip)
            activity.jump2HomeActivity();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mAdCoverView.setBackgroundColor(Color.TRANSPARENT);
        // mRunnable runs on mHandler 1000 ms after the animation finishes.
        activity.mHandler.postDelayed(activity.mRunnable, 1000);
    }
}
