/*
 * Full-screen transparent popup that shows the font-size panel over a dimming mask and forwards
 * slider index changes to a registered listener. The constructor configures the window and
 * inflates the layout once. showView then notifies the callback, places the window at the bottom
 * centre of the anchor's window and runs the slide-up entry animation. When the panel has no
 * height yet, it first waits for a layout pass. Taps on the mask or the cancel button run the
 * reverse animation, and the window is dismissed only when that animation ends, unless the
 * activity is finishing by then.
 */
package com.baidu.swan.apps.menu.fontsize;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.menu.MenuAnimator;
import com.baidu.swan.menu.MenuCallback;
import com.baidu.swan.menu.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FontSizePopupWindow extends PopupWindow implements View.OnClickListener{
    public Context mContext;

    public ViewGroup mRootView;
    public View maskView;
    public FontSizeSettingMenuView settingView;
    // 弹框显示时所依附的视图
    public View anchorView;

    public MenuCallback dismissCallback;

    public OnFontSizeChangeListener listener;

    public FontSizePopupWindow(Context context, View anchorView, MenuCallback dismissCallback) {
        super(context);
        this.mContext = context;
        this.anchorView = anchorView;
        this.dismissCallback = dismissCallback;

        setClippingEnabled(false);
        setFocusable(true);
        setOutsideTouchable(true);

        // A transparent background and match-parent size make the window span the screen, so the
        // dim layer comes only from the mask view.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the XML root's layout params are not applied; the cast
        // requires the layout root to be a FrameLayout.
        mRootView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.swan_app_font_setting_layout, null);
        maskView = mRootView.findViewById(R.id.mask);
        settingView = mRootView.findViewById(R.id.font_size_setting);

        maskView.setOnClickListener(this);
        settingView.setClickListener(this);
        // The listener field is read at each change, so a listener set after construction still
        // receives slider indices; while none is set, changes are dropped.
        settingView.setOnSliderBarChangeListener(new SliderBar.OnIndexChangeListener() {
            @Override
            public void onIndexChanged(SliderBar slideBar, int index) {
                if (listener != null) {
                    listener.onFontSizeChanged(index);
                }
            }
        });

        // Measured once with unspecified specs so child sizes exist before the content is attached
        // and shown.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(mRootView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the cancel button and the mask dismiss; any other click routed here from the
        // settings view is ignored.
        if (id == R.id.cancel || id == R.id.mask) {
            dismissWithAnimation(true);
        }
    }

    public void showView() {
        // Repeated calls while visible do nothing, so the callback and the entry animation run
        // once per showing.
        if (isShowing()) {
            return;
        }
        // The callback hears beforeShow even when the activity check below then skips showing.
        notifyBeforeShow();

        Activity activity = (Activity) mContext;
        // Nothing is shown when the activity is finishing or destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            settingView.setMode();
            showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            getContentView().setSystemUiVisibility(5120);
            setFocusable(true);
            update();
            final View contentView = settingView.getContentView();
            // A height of zero means the panel has not been laid out yet, and the entry animation
            // needs that height. The code waits for the first global layout, records the height in
            // the settings view and starts the animation. It then removes the listener so this
            // runs only once.
            if (contentView.getHeight() == 0) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        settingView.setContentHeight(contentView.getHeight());
                        startEnterAnimation();
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }else{
                startEnterAnimation();
            }
        }
    }

    public void notifyBeforeShow() {
        if (dismissCallback != null) {
            dismissCallback.beforeShow(settingView);
        }
    }

    public void setOnFontSizeChangeListener(OnFontSizeChangeListener listener) {
        this.listener = listener;
    }

    private void startEnterAnimation() {
        // Starting from a transparent mask and a panel pushed down by its own height makes the
        // fade-in and slide-up begin from fully hidden.
        maskView.setAlpha(0);
        settingView.setTranslationY(settingView.getHeight());
        ObjectAnimator maskAlpha = MenuAnimator.maskFadeIn(maskView, settingView);
        ObjectAnimator translation = MenuAnimator.slideUp(settingView);

        List<Animator> animators = new ArrayList<>();
        animators.add(maskAlpha);
        animators.add(translation);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void dismissWithAnimation(boolean animated) {
        // Without animation the base dismiss runs at once, without checking whether the window is
        // showing.
        if (!animated) {
            super.dismiss();
            return;
        }

        // An animated dismiss on a hidden window starts no animation, so repeated taps on a closed
        // popup do nothing.
        if (!isShowing()) {
            return;
        }

        ObjectAnimator maskAlphaAnimator = MenuAnimator.maskFadeOut(maskView);
        ObjectAnimator translationDownAnimator = MenuAnimator.slideDown(settingView);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the hosting activity is finishing by the time the animation ends, dismiss is
                // not called.
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                }
                dismiss();
            }
        });
        animatorSet.playTogether(maskAlphaAnimator, translationDownAnimator);
        animatorSet.start();
    }

    /**
     * Receives the slider index, from 0 to the slider's segment count minus one, each time it
     * changes.
     */
    public interface OnFontSizeChangeListener {

        /**
         * 字号发生变化
         * @param fontSizeLevel 字号等级
         */
        void onFontSizeChanged(int fontSizeLevel);
    }
}
