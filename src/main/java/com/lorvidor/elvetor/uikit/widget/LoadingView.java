/*
 * Loading indicator that stays GONE until show() inflates a Lottie view from a ViewStub, picks its
 * asset from color and its size from size, plays it and becomes visible; hide() cancels the
 * animation and hides it again. The loading flag makes repeated show() calls no-ops until hide(),
 * so setColor or setSize calls made while it is showing take effect only at the next show() after
 * hide(). color and size come from XML attributes or the setters.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.uikit.R;
import com.lorvidor.elvetor.uikit.util.DensityUtils;

public class LoadingView extends FrameLayout {

    private LottieAnimationView lottieView;
    private ViewStub viewStub;
    private boolean loading;

    private int color;
    private int size;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
        initStub();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        try {
            color = t.getInteger(R.styleable.LoadingView_loading_color, 0);
            // The default 10 falls into the 28dp branch of updateSize.
            size = t.getInteger(R.styleable.LoadingView_loading_size, 10);
        } finally {
            t.recycle();
        }
    }

    private void initStub() {
        setVisibility(GONE);
        // The loading layout is inflated into this view, and its stub stays in place until the
        // first show().
        View inflate = inflate(getContext(), R.layout.loading, this);
        viewStub = inflate.findViewById(R.id.view_stub);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void show() {
        if (loading) {
            return;
        }

        loading = true;

        // A ViewStub can be inflated only once, so the resulting view is kept in lottieView and
        // reused.
        if (lottieView == null) {
            lottieView = (LottieAnimationView)viewStub.inflate();
        }

        updateSize();
        updateAnimation();

        lottieView.playAnimation();
        setVisibility(VISIBLE);
    }

    private void updateSize() {
        ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
        // size 11 gives 24dp; any other value, including the default 10, gives 28dp.
        int sizeDp = size == 11 ? 24 : 28;
        layoutParams.width = DensityUtils.dp2px(getContext(), sizeDp);
        layoutParams.height = DensityUtils.dp2px(getContext(), sizeDp);
    }

    private void updateAnimation() {
        String assets;
        // 1 selects the white asset, 2 the gray one, and any other value, including the default 0,
        // the primary one.
        if (color == 1) {
            assets = "lottie_loading_white.json";
        } else if(color == 2) {
            assets = "lottie_loading_gray.json";
        } else {
            assets = "lottie_loading_primary.json";
        }

        lottieView.setAnimation(assets);
    }

    /**
     * Callable before any show(): lottieView stays null until then and is skipped.
     */
    public void hide() {
        loading = false;

        if (lottieView != null) {
            lottieView.cancelAnimation();
        }

        setVisibility(GONE);
    }
}
