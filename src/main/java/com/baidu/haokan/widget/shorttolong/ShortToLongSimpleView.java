/*
 * Inline short-to-long card that grows from zero to its 40dp height when data arrives. setData
 * validates the entity, fills the title, icon and arrow, then calls animateIn. setClickListener
 * reads the stored shortData, so it has an effect only after a successful setData. The animating
 * flag stops a second grow animation from starting while one is still running.
 */
package com.baidu.haokan.widget.shorttolong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.framework.widget.base.MImageView;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.utils.HaokanGlide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

/**
 * 短转长卡片；联想版
 */

public class ShortToLongSimpleView extends ConstraintLayout {
    public Context mContext;
    public MTextView titleView;
    public MImageView iconView;
    public MImageView arrowView;
    public ShortDataEntity shortData;
    /**
     * Set and cleared only by the animator's start and end callbacks.
     */
    public boolean animating = false;
    public ConstraintLayout cardRoot;
    /**
     * Zero until setData runs, since it is read from dimens_40dp there.
     */
    public int cardHeight;
    public RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.image_250)
            .error(R.drawable.image_250);

    public ShortToLongSimpleView(Context context) {
        this(context, null);
    }

    public ShortToLongSimpleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortToLongSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.short_to_long_simple_layout, this, true);
        cardRoot = (ConstraintLayout) findViewById(R.id.short_to_long_simple_card_root);
        titleView = (MTextView) findViewById(R.id.tv_short_to_long_simple_title);
        iconView = (MImageView) findViewById(R.id.iv_short_to_long_simple_icon);
        arrowView = (MImageView) findViewById(R.id.iv_short_to_long_simple_arrow);
    }

    /**
     * Null data or an empty title returns at once, leaving the previous content, height and
     * visibility untouched.
     */
    public void setData(ShortDataEntity data) {
        if (data == null || TextUtils.isEmpty(data.text)) {
            return;
        }
        cardRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg6));
        cardHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimens_40dp);
        shortData = data;
        titleView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
        titleView.setText(shortData.text);
        arrowView.setImageResource(R.drawable.image_71);
        if (!TextUtils.isEmpty(shortData.pic)) {
            HaokanGlide.with(mContext).load(shortData.pic).apply(requestOptions).into(iconView);
        } else {
            iconView.setImageResource(R.drawable.image_250);
        }
        animateIn();
    }

    /**
     * A hidden card reports its height to FeedInteractionTracker, becomes visible and animates its
     * layout height from 0 to cardHeight. A card that is already visible has its height set to
     * cardHeight directly, with no animation. Both paths need the view to already have layout
     * params, meaning it has been added to a parent.
     */
    private void animateIn() {
        if (getVisibility() != View.VISIBLE && !isShown()) {
            FeedInteractionTracker.getInstance().notifyCardHeight(cardHeight);
            setVisibility(View.VISIBLE);
            // The view is made visible before this check, so while an animation runs a new call
            // only shows the view. The running animator finishes the height.
            if (animating) {
                return;
            }
            ValueAnimator va = ValueAnimator.ofInt(0, cardHeight);
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                }
            });
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentHeight = (int) animation.getAnimatedValue();
                    // Each frame writes the animated value into the height. For example, halfway
                    // through the height is about half of cardHeight.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = currentHeight;
                    setLayoutParams(layoutParams);
                }
            });
            va.start();
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Skipping an equal height avoids a needless layout request.
            if (layoutParams.height == cardHeight) {
                return;
            }
            layoutParams.height = cardHeight;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing before setData stores data, or when cmd, thirdLink and h5URL are all empty.
     * Otherwise the given listener goes on the arrow and the card root, not on this view itself.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        if (shortData == null) {
            return;
        }
        if (!TextUtils.isEmpty(shortData.cmd) || !TextUtils.isEmpty(shortData.thirdLink) || !TextUtils.isEmpty(shortData.h5URL)) {
            if (arrowView != null) {
                arrowView.setOnClickListener(onClickListener);
            }
            if (cardRoot != null) {
                cardRoot.setOnClickListener(onClickListener);
            }
        }
    }
}
