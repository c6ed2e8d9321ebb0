/*
 * Plays a bounce animation on a count label. attach posts a runnable to the view; when it runs, it
 * builds a sequence of vertical bounces, and start plays that sequence. The set is built only when
 * the interactive-guide preference gives bottom_bar_comment a positive duration. Every position
 * goes through YProperty, which offsets animated values by largeMargin. clearAll cancels a running
 * set and makes the label visible again.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.DisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CountViewAnimHelper {

    /**
     * Null until the posted runnable builds it; rebuilt on each runAnimation call that passes
     * shouldShow.
     */
    public AnimatorSet animatorSet;

    public int smallMargin;

    public int mediumMargin;

    public int largeMargin;

    /**
     * Maps animated offsets to view y positions by adding largeMargin, so the margins must be set
     * before it is used.
     */
    public Property<View, Float> yProperty;

    public View countView;

    public static final DecelerateInterpolator decelerateInterpolator;
    public static final AccelerateInterpolator accelerateInterpolator;

    static {
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
    }

    /**
     * Margins are in pixels; at density 3 they are 6, 9 and 18.
     */
    public CountViewAnimHelper() {
        smallMargin = DisplayUtils.dip2pix(AppContext.get(), 2); // 2dp
        mediumMargin = DisplayUtils.dip2pix(AppContext.get(), 3); // 3dp
        largeMargin = DisplayUtils.dip2pix(AppContext.get(), 6); // 6dp

        yProperty = new YProperty(this, Float.class, "y");
    }

    public static int getLargeMargin(CountViewAnimHelper helper) {
        return helper.largeMargin;
    }

    /**
     * A null view leaves the helper unattached. The view is stored now so clearAll can restore it,
     * but the animation is built only when the posted runnable runs later on the UI thread.
     */
    public void attach(TextView countView) {
        if (countView == null) {
            return;
        }

        // 确保参照view已显示
        this.countView = countView;
        countView.post(new CountViewAnimRunnable(this, countView));
    }

    /**
     * 外部尝试开始动画
     */
    public void start() {
        if (animatorSet != null) {
            try {
                animatorSet.start();
            } catch (Exception e) {
                LogUtils.d("CountViewAnimHelper", e.getLocalizedMessage());
            }
        }
    }

    /**
     * The set is dropped only if it was running, so a built but idle set stays and can still be
     * started. A hidden label is shown again.
     */
    public void clearAll() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (countView != null && countView.getVisibility() != View.VISIBLE) {
            countView.setVisibility(View.VISIBLE);
        }
    }

    public static void runAnimation(CountViewAnimHelper helper, View countView) {
        helper.resetAnimation(countView);
    }

    /**
     * Returns early when the guide is off, keeping any existing set. Otherwise a running set is
     * cancelled before the new one replaces it.
     */
    private void resetAnimation(View countView) {
        if (!shouldShow()){
            return;
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }

        animatorSet = createAnimatorSet(countView);
    }

    public boolean shouldShow() {
        return getGuideDuration() > 0;
    }

    /**
     * The stored duration is in seconds and is returned in milliseconds, so 3 becomes 3000. An
     * empty preference, no bottom_bar_comment key, malformed JSON or a missing duration all give
     * 0. Only the sign matters here, through shouldShow.
     */
    public long getGuideDuration() {
        String guideJson = Preference.getInteractiveGuide();
        if (TextUtils.isEmpty(guideJson)) {
            return 0;
        }

        try {
            JSONObject rootJson = new JSONObject(guideJson);
            if (rootJson.has("bottom_bar_comment")) {
                JSONObject detailJson = rootJson.optJSONObject("bottom_bar_comment");
                return detailJson.optLong("duration") * 1000;
            }
        } catch (JSONException e) {
        }

        return 0;
    }

    /**
     * When played in order, each animator's start delay counts from the end of the previous one.
     * One pass rises 6dp, falls after 40ms, rises 3dp, falls after 120ms, rises 2dp and falls,
     * taking 1137ms. The second pass waits 800ms first, so the whole set lasts 1137 * 2 + 800 =
     * 3074ms.
     */
    private AnimatorSet createAnimatorSet(View countView) {
        AnimatorSet animatorSet = new AnimatorSet();
//        第一遍动画
//        上弹
        ObjectAnimator animator1 = createTranslateAnimator(countView, 0, largeMargin * -1, 177, 0, decelerateInterpolator);
        ObjectAnimator animator2 = createTranslateAnimator(countView, largeMargin * -1, 0, 160, 40, accelerateInterpolator);
        ObjectAnimator animator3 = createTranslateAnimator(countView, 0, mediumMargin * -1, 160, 0, decelerateInterpolator);
        ObjectAnimator animator4 = createTranslateAnimator(countView, mediumMargin * -1, 0, 160, 120, accelerateInterpolator);
        ObjectAnimator animator5 = createTranslateAnimator(countView, 0, smallMargin * -1, 120, 0, decelerateInterpolator);
        ObjectAnimator animator6 = createTranslateAnimator(countView, smallMargin * -1, 0, 200, 0, accelerateInterpolator);

//        0.8 s之后， 第二遍动画
//        上弹
        ObjectAnimator animator7 = createTranslateAnimator(countView, 0, largeMargin * -1, 177, 800, decelerateInterpolator);
        ObjectAnimator animator8 = createTranslateAnimator(countView, largeMargin * -1, 0, 160, 40, accelerateInterpolator);
        ObjectAnimator animator9 = createTranslateAnimator(countView, 0, mediumMargin * -1, 160, 0, decelerateInterpolator);
        ObjectAnimator animator10 = createTranslateAnimator(countView, mediumMargin * -1, 0, 160, 120, accelerateInterpolator);
        ObjectAnimator animator11 = createTranslateAnimator(countView, 0, smallMargin * -1, 120, 0, decelerateInterpolator);
        ObjectAnimator animator12 = createTranslateAnimator(countView, smallMargin * -1, 0, 200, 0, accelerateInterpolator);
        animatorSet.playSequentially(animator1, animator2, animator3,
                animator4, animator5, animator6, animator7, animator8,
                animator9, animator10, animator11, animator12);

        return animatorSet;
    }

    /**
     * from and to are offsets passed through yProperty, so 0 places the view largeMargin pixels
     * below its parent's top and -largeMargin places it at the top.
     */
    private ObjectAnimator createTranslateAnimator(View countView, float from, float to,
                                                          long duration, long startDelay,
                                                          TimeInterpolator interpolator) {
        ObjectAnimator tranAnim = ObjectAnimator.ofFloat(countView, yProperty, from, to);
        tranAnim.setDuration(duration);
        tranAnim.setStartDelay(startDelay);
        tranAnim.setInterpolator(interpolator);
        return tranAnim;
    }

}
