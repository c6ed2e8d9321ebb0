/*
 * Shows a horizontal list of items that slides open below a short video by growing its own height.
 * The constructors inflate the layout and set background colours. bindEntity then calls
 * fillEntity, which installs a horizontal layout manager and a ShortWithXAdapter and sets the
 * inner root height. If that succeeds it refreshes colours and reveals the view; otherwise it
 * hides the view. The expanded height, which fillEntity stores, is the target for both the instant
 * resize and the animated reveal in showWithAnimation.
 */
package com.baidu.haokan.widget.shorttolong.shortwithx;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.widget.shorttolong.ShortToLongContainerView;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;
import com.lorvidor.elvetor.R;

/**
 * 短视频联动展开的横向列表 view
 */
public class ShortWithXView extends ConstraintLayout {
    public Context mContext;
    /**
     * Target height in pixels for the expanded view. It is zero until fillEntity receives a
     * non-null entity.
     */
    public int expandHeight;
    /**
     * True only between the animator's start and end callbacks. It stops a second open animation
     * from starting while one is running.
     */
    public boolean isAnimating = false;
    public ShortWithXAdapter adapter;

    public RecyclerView recyclerView;
    public ConstraintLayout rootLayout;


    public ShortWithXView(Context context) {
        super(context);
        initView(context);
    }


    public ShortWithXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortWithXView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Attaching to this view means the inflated root's layout params come from this
        // ConstraintLayout, which the cast in fillEntity relies on.
        LayoutInflater.from(context).inflate(R.layout.short_with_x_expand_layout, this, true);
        rootLayout = (ConstraintLayout) findViewById(R.id.layout_root);
        recyclerView = (RecyclerView) findViewById(R.id.rv_short_with_x);
        rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
    }

    public void bindEntity(ShortToLongEntity entity, ShortToLongController.ParentPage pageType,ShortToLongContainerView.ShortToLongListener listener) {
        // When the entity is null, the view is hidden rather than animated, and expandHeight stays
        // at zero.
        if (fillEntity(entity, pageType, listener)) {
            applySkin();
            showWithAnimation();
        } else {
            setVisibility(GONE);
        }
    }

    public boolean fillEntity(ShortToLongEntity entity, ShortToLongController.ParentPage pageType,ShortToLongContainerView.ShortToLongListener listener) {
        // The cast assumes rootLayout's parent is a ConstraintLayout. Otherwise it throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) rootLayout.getLayoutParams();
        expandHeight = 0;
        if (entity != null) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            adapter = new ShortWithXAdapter(mContext, entity, pageType,listener);
            recyclerView.setAdapter(adapter);
            // Converts a fixed 82dp to pixels for the current screen density. For example, at
            // density 2.0 this gives 164px.
            expandHeight = DensityUtils.dip2px(mContext,82f);
            layoutParams.height = expandHeight;
            rootLayout.setLayoutParams(layoutParams);
            return true;
        }
        return false;
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void showWithAnimation() {
        // If the view is already visible, the height is set straight to expandHeight with no
        // animation. It returns early when the height already matches, which avoids a needless
        // layout pass.
        if (getVisibility() == VISIBLE || isShown()) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            int height = lp.height;
            if (height == expandHeight) {
                return;
            }
            lp.height = expandHeight;
            setLayoutParams(lp);
        } else {
            // Resets the shared feed interaction offset before the list appears from a hidden
            // state.
            FeedInteractionTracker.getInstance().setOffset(0f);
            setVisibility(VISIBLE);
            // Visibility is set before this check. A repeated call during an animation therefore
            // keeps the view visible and lets the running animator finish the expansion.
            if(isAnimating) {
                return;
            }
            // 高度从 0 展开到 expandHeight
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, expandHeight);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimating = false;
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // Each frame writes the animated value into this view's own layout params and
                    // re-applies them. That requests a new layout, so the height grows step by
                    // step from 0 to expandHeight.
                    int currentHeight = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams rootLP = ShortWithXView.this.getLayoutParams();
                    rootLP.height = currentHeight;
                    ShortWithXView.this.setLayoutParams(rootLP);
                }
            });
            valueAnimator.start();
        }
    }


    public void applySkin() {
        // Re-reads the background colour from resources, then rebinds all adapter rows so they
        // pick up current colours too.
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
