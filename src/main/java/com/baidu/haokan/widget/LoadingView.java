/*
 * Shows a full-screen loading indicator that chooses one of two renderings by API level: above API
 * 15 it plays a Lottie animation from an asset file, and below that it spins an image.
 * parseAttributes fills in the animation file name and the custom background fields.
 * initializeLayout then uses those fields to set the background and start the chosen animation,
 * while onFindView shows only the children of the chosen rendering. setVisibility records the
 * view's own requested visibility so that onVisibilityChanged can pause and resume the Lottie
 * animation. applySkin reloads the animation and reapplies the background.
 */
package com.baidu.haokan.widget;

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
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.layoutview.MLinearLayout;
import com.lorvidor.elvetor.R;

@SuppressWarnings("serial")
public class LoadingView extends MLinearLayout<Void> {
    /**
     * Used only when useCustomBackground is set and night mode is off; it is 0 when the attribute
     * is absent.
     */
    public int backgroundColor;
    public boolean useCustomBackground;
    public ImageView rotatingImageView;
    public LottieAnimationView lottieView;
    public String animationFileName = "loading_fullscreen.json";
    /**
     * Holds the last value passed to setVisibility; onVisibilityChanged also fires for ancestor
     * changes, so this field keeps the view's own state.
     */
    public int mVisibility = View.VISIBLE;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFindView() {
        super.onFindView();

        // Both branches toggle the same three children so that only one rendering shows: either
        // the background plus the centre image, or the animation view.
        if (isLottieSupported()) {
            findViewById(R.id.loading_bg).setVisibility(GONE);
            View loadingCenter = findViewById(R.id.loading_center);
            loadingCenter.setVisibility(GONE);
            findViewById(R.id.loading_animation_view).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.loading_bg).setVisibility(VISIBLE);
            View loadingCenter = findViewById(R.id.loading_center);
            loadingCenter.setVisibility(VISIBLE);
            findViewById(R.id.loading_animation_view).setVisibility(GONE);
        }
    }

    /**
     * 读取Attributes的配置
     */
    @Override
    public void parseAttributes(AttributeSet attrs, int defStyle) {
        super.parseAttributes(attrs, defStyle);
        if (isLottieSupported()) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingViewLottie);

            // Values are read by position in the styleable array, so these indices must follow the
            // order of its declared attributes.
            String lottieName = array.getString(2);
            useCustomBackground = array.getBoolean(1, false);
            backgroundColor = array.getColor(0, 0);

            // Edit mode (layout preview) and a missing attribute both fall back to the default
            // asset.
            if (isInEditMode() || lottieName == null) {
                animationFileName = "loading_fullscreen.json";
            } else {
                animationFileName = lottieName;
            }

            array.recycle();
        }
    }

    @Override
    public void initializeLayout(Context context) {
        super.initializeLayout(context);

        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // Reads fields set in parseAttributes; if this runs before them, useCustomBackground is
        // still false and color_bg1 is used.
        if (useCustomBackground && !SkinManager.getInstance().isNightMode()) {
            setBackgroundColor(backgroundColor);
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.color_bg1));
        }

        if (isLottieSupported()) {
            lottieView = (LottieAnimationView) findViewById(R.id.loading_animation_view);
            if (lottieView != null) {
                lottieView.setAnimation(animationFileName);
                if (lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
                lottieView.playAnimation();
            }
        } else {
            rotatingImageView = (ImageView) findViewById(R.id.loading_center);

            // Makes one full turn (0 to 359 degrees) every 800 ms at constant speed and repeats
            // without end.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rotatingImageView, "rotation", 0f, 359f);
            animator.setDuration(800);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    private boolean isLottieSupported() {
        // True from API 16 (Jelly Bean) upward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    private boolean isLottieAnimating() {
        if (lottieView != null) {
            return lottieView.isAnimating();
        }
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        this.mVisibility = visibility;
        super.setVisibility(visibility);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (lottieView != null) {
            // Plays only when both the changed view (this view or an ancestor) and this view's own
            // requested visibility are VISIBLE. Any other combination stops the animation; for
            // example, a parent set to GONE cancels it even though mVisibility stays VISIBLE.
            if (visibility == View.VISIBLE && mVisibility == View.VISIBLE) {
                if (!isLottieAnimating()) {
                    lottieView.playAnimation();
                }
            } else {
                if (isLottieAnimating()) {
                    lottieView.cancelAnimation();
                }
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void applySkin() {
        if (isLottieSupported()) {
            if (lottieView != null) {
                // Reloads the asset and restarts playback so the animation is rebuilt after a skin
                // change, matching initializeLayout.
                lottieView.setAnimation(animationFileName);
                if (lottieView.isAnimating()) {
                    lottieView.cancelAnimation();
                }
                lottieView.playAnimation();
            }
        }
        // Keeps the custom color in day mode, as initializeLayout does; otherwise uses color_bg1.
        if (useCustomBackground && !SkinManager.getInstance().isNightMode()) {
            setBackgroundColor(backgroundColor);
        } else {
            SkinViewUtils.setBackgroundColor(getContext(), this, R.color.color_bg1);
        }
    }

    /**
     * 提供此控件的布局文件
     */
    @Override
    public int getLayoutResId() {
        // The layout must contain loading_bg, loading_center and loading_animation_view, which
        // onFindView and initializeLayout look up by id.
        return R.layout.widget_loadingview_cover;
    }

    /**
     * 提供绑定数据
     */
    @Override
    public void onApplyData() {

    }
}
