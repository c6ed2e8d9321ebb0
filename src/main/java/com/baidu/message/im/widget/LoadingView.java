/*
 * Full-screen loading cover that plays a Lottie animation on API 16 and above; on older devices it
 * shows a background with a spinning center image instead. Styled attributes can choose the Lottie
 * json file and a custom background color. initializeLayout then sets the background and starts
 * whichever animation applies. The Lottie animation is started and stopped as visibility changes,
 * taking into account both this view's own setting and changes reported through
 * onVisibilityChanged, so it does not keep playing while hidden.
 */
package com.baidu.message.im.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;
import com.baidu.message.R;

public class LoadingView extends MLinearLayout<Void> {

    public ImageView centerImage;
    public LottieAnimationView animationView; // Loading Lottie动画

    /**
     * Default asset, also used in the layout editor and when the attribute is absent.
     */
    public String fileName = "loading_fullscreen.json"; // 动画json文件名

    public boolean customBgEnabled; // 自定义背景色开关

    public int customBgColor; // 自定义背景色颜色

    public int currentVisibility = View.VISIBLE;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.im_widget_loadingview_cover;
    }

    @Override
    public void onApplyData() {
    }

    @Override
    public void onFindView() {
        super.onFindView();

        if (isLottieSupported()) { // 支持Lottie时只显示动画视图
            findViewById(R.id.loading_bg).setVisibility(View.GONE);
            findViewById(R.id.loading_center).setVisibility(View.GONE);
            findViewById(R.id.loading_animation_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.loading_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_center).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_animation_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void parseAttributes(AttributeSet attrs, int defStyleAttr) {
        super.parseAttributes(attrs, defStyleAttr);

        if (isLottieSupported()) { // 支持Lottie才读取json文件
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.im_LoadingViewLottie);

            // On devices without Lottie support none of these attributes is read, so
            // customBgEnabled stays false and the default background is used.
            String tempFileName = array.getString(R.styleable.im_LoadingViewLottie_im_fileName);

            customBgEnabled = array.getBoolean(
                    R.styleable.im_LoadingViewLottie_im_customBgColorEnabled, false);

            customBgColor = array.getColor(
                    R.styleable.im_LoadingViewLottie_im_customBgColor, 0);

            if (isInEditMode() || tempFileName == null) {
                fileName = "loading_fullscreen.json";
            } else {
                fileName = tempFileName;
            }

            array.recycle();
        }
    }

    @Override
    public void initializeLayout(Context _context) {
        super.initializeLayout(_context);

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        // customBgEnabled and customBgColor keep their defaults unless parseAttributes has set
        // them before this runs.
        if (customBgEnabled) {
            setBackgroundColor(customBgColor);
        } else {
            setBackgroundResource(R.color.im_main_bg2);
        }

        if (isLottieSupported()) { // 支持Lottie
            animationView = findViewById(R.id.loading_animation_view);

            // Returning here leaves the background set but starts no animation.
            if (animationView == null) {
                return;
            }
            animationView.setAnimation(fileName);
            // A running play is cancelled before playAnimation is called again with the newly set
            // file.
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            animationView.playAnimation();
        } else { // 不支持Lottie时使用旋转动画
            centerImage = findViewById(R.id.loading_center);
            // Rotating to 359 rather than 360 keeps the repeat from drawing the same angle twice
            // at the seam; one turn takes 800 ms at constant speed and repeats without end.
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(centerImage, "rotation",
                    0f, 359f);
            rotationAnim.setDuration(800L);
            rotationAnim.setInterpolator(new LinearInterpolator());
            rotationAnim.setRepeatCount(ValueAnimator.INFINITE);


            rotationAnim.start();
        }

    }


    private boolean isLottieSupported() {
        // ICE_CREAM_SANDWICH_MR1 is API 15, so this returns true from API 16 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return true;
        }
        return false;
    }

    private boolean isAnimating() {
        if (animationView != null) {
            return animationView.isAnimating();
        }
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Stored so onVisibilityChanged can tell this view's own setting apart from a change to an
        // ancestor.
        currentVisibility = visibility;
        super.setVisibility(visibility);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (animationView != null) {
            // visibility here belongs to changedView, which may be an ancestor. Playing needs both
            // it and this view's own setting to be VISIBLE; any other combination stops the
            // animation.
            if (visibility == View.VISIBLE && currentVisibility == View.VISIBLE) {
                if (!isAnimating()) {
                    animationView.playAnimation();
                }
            } else {
                if (isAnimating()) {
                    animationView.cancelAnimation();
                }
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }
}
