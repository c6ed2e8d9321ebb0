/*
 * Builds a bottom panel with delete and cancel actions that animates in as soon as it is
 * constructed and reports clicks to callbacks set by its owner. Construction inflates the layout
 * and attaches click listeners. The cancel text then rises and fades in, and both texts spring
 * upward. A delete click calls the delete callback and then the hide callback, while cancel and
 * background clicks call only the hide callback. The owner calls dismissWithAnimation separately,
 * which slides the bottom layout away, fades the background and reports when the slide ends.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view.worksmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.DisplayUtils;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.lorvidor.elvetor.R;

import java.util.List;

public class DraftVideoBottomDialog extends RelativeLayout implements View.OnClickListener {

    public TextView deleteText, cancelText;
    public RelativeLayout cancelBg, mRootView, bottomLayout;
    public Context mContext;
    public HideCallback hideCallback;
    public ItemDeleteCallback deleteCallback;

    public DraftVideoBottomDialog(Context context) {
        super(context);

        mContext = context;

        initView();
    }

    private void initView() {
        // Because the dialog itself is the parent, the inflated children attach to it, and inflate
        // returns this view rather than a separate root.
        mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.draft_video_bottom_dialog, this);

        deleteText = (TextView) findViewById(R.id.draft_video_delete_tv);
        cancelText = (TextView) findViewById(R.id.draft_video_dialog_cancel);
        cancelBg = (RelativeLayout) findViewById(R.id.draft_video_cancel_bg);
        bottomLayout = (RelativeLayout) findViewById(R.id.draft_video_bottom_layout);

        deleteText.setOnClickListener(DraftVideoBottomDialog.this);
        cancelText.setOnClickListener(DraftVideoBottomDialog.this);
        cancelBg.setOnClickListener(DraftVideoBottomDialog.this);

        playEntranceAnimations();
    }

    private void playEntranceAnimations() {
        playCancelAnimation();

        //删除按钮动画
        playButtonAnimations();
    }

    /**
     * 删除标题以及按钮的按钮动画
     */
    private void playButtonAnimations() {
        springSlideIn(cancelText);
        springSlideIn(deleteText);
    }

    private void springSlideIn(final View view) {
        // Each text starts 30dp below its laid-out position and springs back to zero translation.
        int toYDelta = DisplayUtils.dip2pix(mContext, 30);

        SpringChain chain = SpringChain.create(
                170,//拉力
                12,//摩擦
                170,//拉力
                12//摩擦
        );
        // The chain has only one spring, and each update writes that spring's value straight into
        // the view's vertical offset.
        chain.addSpring(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                view.setTranslationY((float) spring.getCurrentValue());
            }
        });

        List<Spring> allSprings = chain.getAllSprings();

        for (int i = 0; i < allSprings.size(); i++) {
            Spring spring = allSprings.get(i);
            float value = toYDelta;
            spring.setCurrentValue(value);
        }
        // Setting the control spring's end value to 0 drives the value from the 30dp start back to
        // the laid-out position, with tension 170 and friction 12.
        chain.setControlSpringIndex(0).getControlSpring().setEndValue(0);
    }

    private void playCancelAnimation() {
        //Y轴从下往上移动
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, DisplayUtils.dip2pix(mContext, 100), 0);
        //透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);

        // Passing false lets each child animation keep its own interpolator. The shared 250ms
        // duration makes the 100dp rise and the 0.3-to-1 fade run together.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(250);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);

        cancelText.setAnimation(animationSet);
        animationSet.startNow();
    }

    /**
     * 消失的动画
     */
    public void dismissWithAnimation(final FinishCallback callback) {
        // Slides the bottom layout down 240dp over 200ms while the background fades out over the
        // same 200ms. The alpha pair from 1 to 1 leaves the layout's opacity unchanged.
        int toYDelta = DisplayUtils.dip2pix(mContext, 240);

        //位移动画
        TranslateAnimation translateAnimationAll = new TranslateAnimation(0, 0, 0, toYDelta);
        //透明度
        AlphaAnimation alphaAnimationAll = new AlphaAnimation(1.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setDuration(200);
        animationSet.addAnimation(translateAnimationAll);
        animationSet.addAnimation(alphaAnimationAll);

        // Clearing first lets the exit slide replace any animation still attached to the layout.
        bottomLayout.clearAnimation();
        bottomLayout.setAnimation(animationSet);

        animationSet.startNow();
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fires when the slide ends, not when the fade ends, though both last 200ms. A
                // null callback is skipped.
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);

        cancelBg.clearAnimation();
        cancelBg.setAnimation(alphaAnimation);

        alphaAnimation.startNow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draft_video_delete_tv:
                // The delete callback runs before the hide callback, and either is skipped when
                // unset. The log entry is sent in both cases.
                if (deleteCallback != null) {
                    deleteCallback.onItemDelete();
                }
                if (hideCallback != null) {
                    hideCallback.hide();
                }
                KPILog.sendClickLog("delete", "", "works_manage", "draft", "more_zone", null, "", null);
                break;

            // The cancel text and the background view share this branch, so each one hides the
            // dialog and logs a cancel.
            case R.id.draft_video_dialog_cancel:
            case R.id.draft_video_cancel_bg:
                if (hideCallback != null) {
                    hideCallback.hide();
                }
                KPILog.sendClickLog("cancel", "", "works_manage", "draft", "more_zone", null, "", null);
                break;
        }
    }

    public void setDialogHideCallBack(HideCallback hideCallBack) {
        this.hideCallback = hideCallBack;
    }

    public void setItemDeleteCallback(ItemDeleteCallback callback) {
        this.deleteCallback = callback;
    }

    public interface ItemDeleteCallback {
        //草稿视频删除
        void onItemDelete();
    }

    /**
     * Passed to dismissWithAnimation and called when its slide animation ends.
     */
    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Called on each delete or cancel click. Hiding or removing the view is left to the
     * implementer.
     */
    public interface HideCallback {
        void hide();
    }
}
