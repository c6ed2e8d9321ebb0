/*
 * Holds the colors, sizes, paddings and margins used to draw one barrage. The constructor sets
 * fallback colors, and configDrawStyle then loads sizes and the background from resources.
 * BarrageExtEntity may afterwards override text color and size from the server style or a like,
 * using updateTextColor for the preset colors.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.model;

import android.content.Context;
import android.graphics.Color;

import com.lorvidor.elvetor.R;

import java.io.Serializable;

public class BarrageDrawExtEntity implements Serializable {

    public int mItemRadius;
    public int mTextSize,mTextNumSize;
    public int mImgSize;
    public int mTextColor;
    public int mBgColor;

    /**
     * Preset text colors are filled by the constructor, and updateTextColor picks among them.
     */
    public int DEFAULT_COLOR_WHITE;
    public int DEFAULT_COLOR_RED;
    public int DEFAULT_COLOR_YELLOW;

    public int mLeftPadding;
    public int mRightPadding;
    public int mTopPadding;
    public int mBottomPadding;
    public int mHeadMarginLeft;
    public int mHeadMarginRight;
    public int mLikeMarginLeft;
    public int mLikeMarginRight;

    public BarrageDrawExtEntity() {
        DEFAULT_COLOR_WHITE = Color.parseColor("#E6FFFFFF");
        DEFAULT_COLOR_RED = Color.parseColor("#E6FF4141");
        DEFAULT_COLOR_YELLOW = Color.parseColor("#E6FFB40F");
        mTextColor = DEFAULT_COLOR_WHITE;
        // This background is replaced by the resource color when configDrawStyle runs.
        mBgColor = Color.parseColor("#66000000");

    }

    /**
     * Only the resource defaults are applied here.
     */
    public void configDrawStyle(Context context , BarrageModel mModel){
        configDefault(context);
    }

    public void updateTextColor(boolean isUped ,boolean isHot) {
        // Upped takes precedence over hot: both true gives red, and neither gives white.
        if(isUped){
            mTextColor = DEFAULT_COLOR_RED;
        }else if(isHot){
            mTextColor = DEFAULT_COLOR_YELLOW;
        }else{
            mTextColor = DEFAULT_COLOR_WHITE;
        }
    }

    private void configDefault(Context context){
        // Dimensions come through getDimensionPixelOffset, which truncates to whole pixels.
        mBgColor = context.getResources().getColor(R.color.barrage_item_bg);
        mTextSize = context.getResources().getDimensionPixelOffset(R.dimen.barrage_text_size);
        mTextNumSize = context.getResources().getDimensionPixelOffset(R.dimen.barrage_num_text_size);
        mImgSize = context.getResources().getDimensionPixelOffset(R.dimen.barrage_img_size);
        mItemRadius = context.getResources().getDimensionPixelOffset(R.dimen.barrage_radius);
        mLeftPadding = context.getResources().getDimensionPixelOffset(R.dimen.barrage_padding_left);
        mRightPadding = context.getResources().getDimensionPixelOffset(R.dimen.barrage_padding_right);
        mTopPadding = context.getResources().getDimensionPixelOffset(R.dimen.barrage_padding_top);
        mBottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.barrage_padding_bottom);
        // The head's left margin is fixed at 0 rather than read from resources.
        mHeadMarginLeft = 0;
        mHeadMarginRight = context.getResources().getDimensionPixelOffset(R.dimen.barrage_head_margin_right);
        mLikeMarginLeft = context.getResources().getDimensionPixelOffset(R.dimen.barrage_like_margin_left);
        mLikeMarginRight = context.getResources().getDimensionPixelOffset(R.dimen.barrage_like_margin_right);
    }


}
