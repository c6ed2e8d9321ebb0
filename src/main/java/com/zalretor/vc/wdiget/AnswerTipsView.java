/*
 * Shows a dialog with a Lottie tips animation when given non-empty tips text, logs an appearance
 * event with the post id, and hides itself after 2 seconds unless the close button or a detach
 * cancels that first. It uses CommonDialogView's show and hide, but getAnimView returns null, so
 * it gets the visibility change without the scale pop-in. The single hideTask instance ties the
 * timer together: posting, removing and the close path all refer to the same Runnable.
 */
package com.zalretor.vc.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AnswerTipsView extends CommonDialogView {

    private LottieAnimationView animationView;
    /**
     * Kept as one instance so removeCallbacks can match what postDelayed queued; a fresh method
     * reference would not be removed.
     */
    private Runnable hideTask = this::hide;

    public AnswerTipsView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.layout_answer_tips, this);
        animationView = view.findViewById(R.id.av_tips);

        view.findViewById(R.id.view_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        // Drops the pending auto-hide so it does not fire a second hide after this one.
        removeCallbacks(hideTask);
        hide();
    }

    /**
     * 展示提示动画，2s 后自动消失
     *
     * @param postId 上报用的 vc_id
     * @param tips   需要校验的提示内容
     * @return 是否展示
     */
    public boolean show(String postId, String tips) {
        // Returns false without showing or logging when StringUtils.isNotEmpty reports false for
        // tips.
        if (!StringUtils.isNotEmpty(tips)) {
            return false;
        }
        show();
        animationView.setVisibility(VISIBLE);
        // Rewinds to the first frame so each show plays from the start, even if a previous play
        // was cut short.
        animationView.setProgress(0f);
        animationView.playAnimation();

        reportAppear(postId);
        //2s消失
        removeCallbacks(hideTask);
        // Any earlier pending hide was just removed, so a repeat show restarts the full 2000 ms
        // window instead of closing early.
        postDelayed(hideTask, 2000);
        return true;
    }

    private void reportAppear(String postId) {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put("vc_id", postId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs with an empty second argument and the map holding the post id under vc_id.
        EventLogger.getInstance().log("quiz_welcome_pop_up_appear", "", map);
    }

    @Override
    public void hide() {
        if (animationView != null) {
            animationView.setVisibility(GONE);
        }
        super.hide();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the delayed hide from running against a view no longer in the window.
        removeCallbacks(hideTask);
        super.onDetachedFromWindow();
    }

    @Override
    View getAnimView() {
        // Null makes CommonDialogView.show skip its scale-and-fade animation and show the view at
        // full opacity.
        return null;
    }
}
