/*
 * Builds a bottom dislike sheet for an ad, with a dislike button, a cancel button and a tappable
 * background. On construction it inflates the layout, wires the clicks, starts the enter
 * animations, watches layout passes for landscape and applies skin colors. Every close path
 * (cancel, background, dislike, landscape layout) goes through the HideCallback a caller installs
 * with setAdHideCallBack, and until one is set those paths only skip hiding. animateOut plays the
 * exit and reports its end through the listener it is given, so the owner can remove the window
 * afterwards.
 */
package com.baidu.haokan.ad.dislike;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.DisplayUtils;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.lorvidor.elvetor.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdDisLikePopupView extends RelativeLayout implements View.OnClickListener {
    public Context mContext;
    public RelativeLayout mRootView;
    private HideCallback hideCallback;
    private OnAnimFinishListener animFinishCallback;
    private TextView dislikeView;
    private TextView cancelView;
    /**
     * Run in order, this one first and then secondRunnable, when dislike is tapped; either may be
     * null and is then skipped.
     */
    private Runnable runnable;
    private Runnable secondRunnable;
    AdBaseModel ad;
    private RelativeLayout itemLayout;
    private RelativeLayout cancelBgLayout;
    private LinearLayout animLayout;
    /**
     * Only a value of 0 posts the dislike event on the EventBus; the runnables, hide and toast run
     * for any value.
     */
    private int type;

    public AdDisLikePopupView(Context context, AdBaseModel model, Runnable r, Runnable r1, int type) {
        super(context);
        this.mContext = context;
        this.ad = model;
        this.runnable = r;
        this.secondRunnable = r1;
        this.type = type;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns the root, so mRootView
        // is this view itself and the lookups below search its inflated children.
        mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_ad_dislike_popmenu, this);
        dislikeView = (TextView) findViewById(R.id.ad_dislike);
        cancelView = (TextView) findViewById(R.id.ad_cancel);
        cancelBgLayout = (RelativeLayout) findViewById(R.id.ad_bg_cancel);
        itemLayout = (RelativeLayout) findViewById(R.id.ad_item_layout);
        animLayout = (LinearLayout) findViewById(R.id.ad_anim_layout);
        dislikeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        cancelBgLayout.setOnClickListener(this);
        // Runs after the lookups because the animations and skin calls use those fields; the enter
        // animations start here, before the view is shown.
        initEnterAnimations();
        registerLayoutListener();
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackground(mContext, itemLayout, R.drawable.bg_bottom_popup);
        SkinViewUtils.setTextColor2(mContext, dislikeView, R.color.ad_color_tx2);
        SkinViewUtils.setBackground(mContext, dislikeView, R.drawable.detail_item_selector_bg_default_trans);
        SkinViewUtils.setTextColor2(mContext, cancelView, R.color.ad_color_tx2);
        SkinViewUtils.setBackground(mContext, cancelView, R.drawable.bg_bottom_popup_cancel);
    }

    private void registerLayoutListener() {
        // Hides the popup once the host activity is in landscape
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Checked on every layout pass, not only on rotation, so the hide callback can run
                // more than once if layouts repeat while in landscape; nothing happens when the
                // context is not an Activity.
                if (getHostContext(AdDisLikePopupView.this) != null && getHostContext(AdDisLikePopupView.this) instanceof Activity) {
                    Activity activity = (Activity) getHostContext(AdDisLikePopupView.this);
                    int orientation = activity.getResources().getConfiguration().orientation;
                    if (Configuration.ORIENTATION_LANDSCAPE == orientation && getHideCallback(AdDisLikePopupView.this) != null) {
                        getHideCallback(AdDisLikePopupView.this).hide();
                    }

                }
            }
        });
    }

    private void initEnterAnimations() {
        animateCancelIn();
        springInButtons();
    }

    private void animateCancelIn() {
        // The cancel button starts 100dp below its place and slides up while fading from 30% to
        // full opacity, over 250 ms.
        TranslateAnimation tlAnim = new TranslateAnimation(0, 0, DisplayUtils.dip2pix(mContext, 100), 0);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.3f, 1.0f);
        // false lets each child animation keep its own interpolator instead of sharing one.
        AnimationSet animSet = new AnimationSet(false);
        animSet.setDuration(250);
        animSet.addAnimation(alphaAnim);
        animSet.addAnimation(tlAnim);
        cancelView.setAnimation(animSet);
        // startNow stamps the start time at this moment, so the 250 ms count from here rather than
        // from a later draw.
        animSet.startNow();
    }

    private void springInButtons() {
        // The cancel button also gets the set from animateCancelIn; that set shifts drawing while
        // the spring moves the translationY property, so both offsets add while they run.
        springInView(cancelView);
        springInView(dislikeView);
    }

    /**
     * Drives the view's translationY with a spring from yFactor, 30dp in pixels, back to 0;
     * tension 170 and friction 12 are used for both the main and the attached springs of the
     * chain.
     */
    private void springInView(final View view) {
        int yFactor = DisplayUtils.dip2pix(mContext, 30);
        int tension = 170;
        int friction = 12;
        SpringChain springChain = SpringChain.create(tension, friction, tension, friction);
        springChain.addSpring(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                view.setTranslationY((float) spring.getCurrentValue());
            }

        });
        // Every spring in the chain is placed at the 30dp offset first, so the view starts
        // displaced before any motion.
        List<Spring> springs = springChain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            Spring s = springs.get(i);
            s.setCurrentValue(yFactor);
        }
        // Making index 0 the control spring and giving it end value 0 starts the motion; each
        // update writes the spring's current value into translationY.
        Spring s = springChain.setControlSpringIndex(0).getControlSpring();
        s.setEndValue(0);
    }

    /**
     * Slides the item sheet down 240dp and fades the background from opaque to clear, both over
     * 200 ms; only the sheet's set reports its end, calling animFinishListener.onFinish when the
     * listener is not null.
     */
    public void animateOut(final OnAnimFinishListener animFinishListener) {
        int yFactor = DisplayUtils.dip2pix(mContext, 240);
        TranslateAnimation tlAnim = new TranslateAnimation(0, 0, 0, yFactor);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 1.0f);
        AnimationSet animSet = new AnimationSet(false);
        animSet.setDuration(200);
        animSet.addAnimation(tlAnim);
        animSet.addAnimation(alphaAnim);
        // Clearing first drops any running enter animation so the exit set takes over from the
        // current position.
        itemLayout.clearAnimation();
        itemLayout.setAnimation(animSet);
        animSet.startNow();
        // Attaching after startNow still works, since the start and end callbacks fire as the view
        // draws the animation.
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animFinishListener != null) {
                    animFinishListener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AlphaAnimation alphaBgAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaBgAnim.setDuration(200);
        cancelBgLayout.clearAnimation();
        cancelBgLayout.setAnimation(alphaBgAnim);
        alphaBgAnim.startNow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel and background taps only ask the owner to hide; with no callback set they
            // have no effect.
            case R.id.ad_cancel:
                if (hideCallback != null) {
                    hideCallback.hide();
                }
                break;
            case R.id.ad_bg_cancel:
                if (hideCallback != null) {
                    hideCallback.hide();
                }
                break;
            case R.id.ad_dislike:
                // Dislike order: the event for type 0, the first runnable, the second runnable,
                // hide, then the toast, so both runnables run before the window starts closing.
                if (this.type == 0) {
                    EventBus.getDefault().post(new TabParamBuilder().setObj(ad).setType(12001));
                }
                if (runnable != null) {
                    runnable.run();
                }
                if (secondRunnable != null) {
                    secondRunnable.run();

                }
                if (hideCallback != null) {
                    hideCallback.hide();
                }
                MToast.showToastMessage(mContext.getResources().getString(R.string.reduce_recommend));
                break;
        }
    }

    /**
     * Static accessors used by the anonymous layout listener; they only return the given view's
     * fields.
     */
    private static Context getHostContext(AdDisLikePopupView view) {
        return view.mContext;
    }

    private static HideCallback getHideCallback(AdDisLikePopupView view) {
        return view.hideCallback;
    }

    /**
     * Must be set after construction for any close path to hide the popup.
     */
    public void setAdHideCallBack(HideCallback callback) {
        hideCallback = callback;
    }

    public void setAnimFinishCallback(OnAnimFinishListener callback) {
        animFinishCallback = callback;
    }

    /**
     * Called for every close request; the implementer decides how the popup is removed.
     */
    public static interface HideCallback {
        public void hide();
    }

    /**
     * Called once the sheet's exit animation from animateOut ends.
     */
    public static interface OnAnimFinishListener {
        public void onFinish();
    }
}
