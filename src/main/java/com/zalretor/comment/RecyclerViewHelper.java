/*
 * Drives the select and cancel animations of a comment row in a RecyclerView and scrolls the list
 * with a chosen duration. initHelper must succeed first; until then, or after releaseHelper, every
 * method returns null or does nothing. setSelAnimation and setCancelAnimation only build animator
 * lists. startAnimation4Enter and startAnimation4Cancel play a list together with a decelerating
 * interpolator and keep the set, so a later start, isAnimatorRunning and endAnimator can act on
 * it.
 */
package com.zalretor.comment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.zalretor.comment.bean.GetAudioListRsp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHelper {
    private RecyclerView recyclerView;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Null arguments only log and leave the helper unready. The adapter is checked but not kept.
     * The pixel offsets are assigned before the reflection step, so they are set even when that
     * step fails.
     */
    public void initHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (recyclerView == null || adapter == null) {
            Log.e(RecyclerViewHelper.class.getSimpleName(), "not init !!!!!");
            return;
        }
        this.recyclerView = recyclerView;
        locDp = DensityUtil.dip2px(recyclerView.getContext(), 8.0F);
        margin = DensityUtil.dip2px(recyclerView.getContext(), 12.0F);
        replyMarginStart = DensityUtil.dip2px(recyclerView.getContext(), 4.0F);
        try {
            // reach the private scroller of the RecyclerView to control scroll duration
            Field field = recyclerView.getClass().getSuperclass().getDeclaredField("mViewFlinger");
            // The field is looked up on the superclass of the runtime class, so this works only
            // when that class declares mViewFlinger. Any failure, including a missing three-int
            // smoothScrollBy, lands in the catch and leaves isInit false.
            field.setAccessible(true);
            mViewFlinger = field.get(recyclerView);
            smoothScrollBy = mViewFlinger.getClass().getMethod
                    ("smoothScrollBy", int.class, int.class, int
                            .class);
            isInit = true;

        } catch (Exception e) {
            isInit = false;
        }
    }

    private boolean isInit = false;

    private Object mViewFlinger = null;
    private Method smoothScrollBy = null;

    /**
     * Passes x, y and duration straight to the scroller's reflected smoothScrollBy, which lets the
     * caller set a duration that the public two-argument RecyclerView.smoothScrollBy does not
     * take. Reflection errors are swallowed, so a failed call simply scrolls nothing.
     */
    public void setSmoothScrollBy(int x, int y, int duration) {
        if (!isInit()) {
            return;
        }
        try {
            if (isInit && smoothScrollBy != null && mViewFlinger != null) {
                smoothScrollBy.invoke(mViewFlinger, x, y, duration);
            } else if (isInit && recyclerView != null) {
                recyclerView.smoothScrollBy(0, y);
            }
        } catch (Exception e) {

        }
    }

    private AnimatorSet animatorSetEnter, animatorSetCancel;
    /**
     * Pixel values that initHelper derives from 8, 12 and 4 dp; they set how far the body, avatar
     * and labels move.
     */
    private float locDp = 0;
    private float margin = 0;
    private float replyMarginStart = 0;

    /**
     * Returns the selection animators without starting them. Putting the pivot at the left edge
     * and vertical centre makes reportGroup grow to 1.25x toward the right. Meanwhile the avatar
     * shrinks to 0.75x and both labels fade in. reportGroup should already be measured, since a
     * height of 0 puts the pivot at the top.
     */
    public List<Animator> setSelAnimation(View reportGroup, View rlRoot,
                                          View ivSelect, View lobBody, View ivAvatar, View tvReport, View tvCancelReport, GetAudioListRsp
                                                  .AudioBean.CurrentStatus status) {

        if (!isInit()) {
            return null;
        }

        List<Animator> animatorList = new ArrayList<>();

        reportGroup.setPivotX(0);
        reportGroup.setPivotY(reportGroup.getMeasuredHeight() / 2);

        animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "scaleX", 1.0f, 0.75f));
        animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "scaleY", 1.0f, 0.75f));

        animatorList.add(ObjectAnimator.ofFloat(reportGroup, "scaleX", 1.0f, 1.25f));
        animatorList.add(ObjectAnimator.ofFloat(reportGroup, "scaleY", 1.0f, 1.25f));

        animatorList.add(ObjectAnimator.ofFloat(tvReport, "alpha", 0.0f, 1.0f));
        animatorList.add(ObjectAnimator.ofFloat(tvCancelReport, "alpha", 0.0f, 1.0f));

        // Body and avatar shift left by locDp, and the labels slide from a quarter of the body
        // width to -margin. The quarter uses integer division: a width of 301 px gives -75, and
        // with margin 24 px the labels end at -24.
        if (status == GetAudioListRsp.AudioBean.CurrentStatus.normal) {
            animatorList.add(ObjectAnimator.ofFloat(lobBody, "translationX", 0, -locDp));
            animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "translationX", 0, -locDp));

            animatorList.add(ObjectAnimator.ofFloat(tvReport, "translationX", -(lobBody.getMeasuredWidth() / 4), -margin));
            animatorList.add(ObjectAnimator.ofFloat(tvCancelReport, "translationX", -(lobBody.getMeasuredWidth() / 4),
                    -margin));
        } else {

            // For any other status, rlRoot and ivSelect fade out and diff is the gap between the
            // two left edges. With diff 100, locDp 16 and replyMarginStart 8, body and avatar end
            // at -108. With margin 24, the labels go from -110 to -124.
            int diff = lobBody.getLeft() - rlRoot.getLeft();
            animatorList.add(ObjectAnimator.ofFloat(rlRoot, "alpha", 1.0f, 0.0f));
            animatorList.add(ObjectAnimator.ofFloat(ivSelect, "alpha", 1.0f, 0.0f));

            animatorList.add(ObjectAnimator.ofFloat(lobBody, "translationX", 0, -diff - locDp + replyMarginStart));
            animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "translationX", 0, -diff - locDp + replyMarginStart));

            animatorList.add(ObjectAnimator.ofFloat(tvReport, "translationX", -diff * 1.1f, -diff - margin));
            animatorList.add(ObjectAnimator.ofFloat(tvCancelReport, "translationX", -diff * 1.1f,
                    -diff- margin));
        }

        return animatorList;
    }

    /**
     * Builds the reverse set for the same views and status: scales return to 1, the labels fade
     * out and body and avatar translate back to 0.
     */
    public List<Animator> setCancelAnimation(View reportGroup, View rlRoot, View ivSelect,
                                             View lobBody, View ivAvatar, View tvReport, View tvCancelReport, GetAudioListRsp.AudioBean
                                                     .CurrentStatus status) {
        if (!isInit()) {
            return null;
        }

        List<Animator> animatorList = new ArrayList<>();

        reportGroup.setPivotX(0);
        reportGroup.setPivotY(reportGroup.getMeasuredHeight() / 2);

        animatorList.add(ObjectAnimator.ofFloat(reportGroup, "scaleX", 1.25f, 1.0f));
        animatorList.add(ObjectAnimator.ofFloat(reportGroup, "scaleY", 1.25f, 1.0f));

        animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "scaleX", 0.75f, 1.0f));
        animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "scaleY", 0.75f, 1.0f));

        animatorList.add(ObjectAnimator.ofFloat(tvReport, "alpha", 1.0f, 0.0f));
        animatorList.add(ObjectAnimator.ofFloat(tvCancelReport, "alpha", 1.0f, 0.0f));

        if (status == GetAudioListRsp.AudioBean.CurrentStatus.normal) {

            animatorList.add(ObjectAnimator.ofFloat(lobBody, "translationX", -locDp, 0));
            animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "translationX", -locDp, 0));

            animatorList.add(ObjectAnimator.ofFloat(tvReport, "translationX", 0, -(lobBody.getMeasuredWidth() / 4)));
            animatorList.add(ObjectAnimator.ofFloat(tvCancelReport, "translationX", 0, -(lobBody.getMeasuredWidth() /
                    4)));

        } else {

            int diff = lobBody.getLeft() - rlRoot.getLeft();

            animatorList.add(ObjectAnimator.ofFloat(lobBody, "translationX", -diff, 0));
            animatorList.add(ObjectAnimator.ofFloat(ivAvatar, "translationX", -diff, 0));

            animatorList.add(ObjectAnimator.ofFloat(rlRoot, "alpha", 0.0f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(ivSelect, "alpha", 0.0f, 1.0f));

            animatorList.add(ObjectAnimator.ofFloat(tvReport, "translationX", 0, -diff));
            animatorList.add(ObjectAnimator.ofFloat(tvCancelReport, "translationX", 0, -diff));
        }

        return animatorList;
    }

    public AnimatorSet startAnimation4Cancel(List<Animator> animatorList, Animator
            .AnimatorListener animatorListener, int duration) {
        if (!isInit()) {
            return null;
        }
        // A running cancel set is ended, which jumps its animators to their final values, before a
        // new set replaces it. The listener and duration apply only to the new set.
        if (animatorSetCancel != null && animatorSetCancel.isRunning()) {
            animatorSetCancel.end();
        }

        animatorSetCancel = new AnimatorSet();
        animatorSetCancel.playTogether(animatorList);
        animatorSetCancel.setDuration(duration);
        animatorSetCancel.addListener(animatorListener);
        animatorSetCancel.setInterpolator(new DecelerateInterpolator());
        animatorSetCancel.start();
        return animatorSetCancel;
    }


    public AnimatorSet startAnimation4Enter(List<Animator> animatorList, Animator
            .AnimatorListener animatorListener, int duration) {
        if (!isInit()) {
            return null;
        }
        // Unlike the cancel path, a running enter set is cancelled, which leaves its views where
        // they are rather than at their final values.
        if (animatorSetEnter != null && animatorSetEnter.isRunning()) {
            animatorSetEnter.cancel();
        }

        animatorSetEnter = new AnimatorSet();
        animatorSetEnter.playTogether(animatorList);
        animatorSetEnter.setDuration(duration);
        animatorSetEnter.addListener(animatorListener);
        animatorSetEnter.setInterpolator(new DecelerateInterpolator());
        animatorSetEnter.start();
        return animatorSetEnter;
    }


    /**
     * After this, isInit() is false and every method is a no-op. Running sets are dropped without
     * being stopped, so endAnimator must come first if they should finish.
     */
    public void releaseHelper() {
        isInit = false;
        mViewFlinger = null;
        smoothScrollBy = null;
        animatorSetEnter = null;
        animatorSetCancel = null;
        recyclerView = null;
    }

    public boolean isInit() {
        return isInit && mViewFlinger != null && mViewFlinger != null;
    }

    /**
     * Returns true only when both sets exist. If only one has been started, it returns false even
     * while that one runs.
     */
    public boolean isAnimatorRunning() {
        if (animatorSetEnter != null && animatorSetCancel != null) {
            return animatorSetEnter.isRunning() || animatorSetCancel.isRunning();
        }
        return false;
    }

    /**
     * end() rather than cancel() moves both sets to their final values.
     */
    public void endAnimator() {
        if (animatorSetEnter != null && animatorSetEnter.isRunning()) {
            animatorSetEnter.end();
        }
        if (animatorSetCancel != null && animatorSetCancel.isRunning()) {
            animatorSetCancel.end();
        }
    }
}
