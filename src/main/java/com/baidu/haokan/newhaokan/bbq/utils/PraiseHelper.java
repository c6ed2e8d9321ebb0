/*
 * Sets up a praise animation manager bound to one view, sized 150dp square and tagged with a fixed
 * praise source, and can cancel an animation that is in progress. The constructor does all the
 * setup, so the context must be an Activity or the cast throws a ClassCastException.
 */
package com.baidu.haokan.newhaokan.bbq.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.praiseanim.PraiseAnimManager;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.DisplayUtils;

public class PraiseHelper {

    public int[] location = new int[4];
    public int praiseWidth;
    public int praiseHeight;

    public PraiseAnimManager praiseAnimator;
    public String mPraiseSource;

    public Context mContext;
    public View mView;

    public PraiseHelper(Context context, View view) {
        mContext = context;
        mView = view;
        initPraise();
    }

    private void initPraise() {
        praiseWidth = DisplayUtils.dip2px(mContext, 150);
        praiseHeight = DisplayUtils.dip2px(mContext, 150);
        // Created with an empty source string, which setPraiseSource replaces right after the view
        // is bound.
        praiseAnimator = new PraiseAnimManager((Activity) mContext, "");
        praiseAnimator.bindView(mView);
        setPraiseSource("haokan_mini_detail_screen");
    }

    public void stopPraise() {
        // Does nothing when the manager is absent or no animation is running.
        if (praiseAnimator != null && praiseAnimator.isAnimating()) {
            praiseAnimator.cancelAnimation();
        }
    }

    public void onPraiseTouch(MotionEvent ev, VideoDBEntity item, LikeButton likeButton, TextView appraiseText) {
    }

    /**
     * 设置点赞来源
     */
    private void setPraiseSource(String praise_source) {
        mPraiseSource = praise_source;
        // mPraiseSource is stored even when no animator exists, so the field always holds the last
        // source set.
        if (praiseAnimator != null) {
            praiseAnimator.setPraiseSource(praise_source);
        }
    }
}
