/*
 * A horizontal item with an icon above or beside a text label, inflated from
 * layout_creative_center_item into this LinearLayout itself. All three constructors funnel into
 * init, so the child views are ready whichever one the framework or caller uses. Callers fill it
 * through setIcon (a resource id or an image URL) and setText. They re-color the label through
 * applyTextSkin when the skin changes.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class CreativeCenterItemView extends LinearLayout {

    public MyImageView iconView;
    public TextView mTextView;
    public Context mContext;
    public View mRootView;

    public CreativeCenterItemView(Context context) {
        super(context);
        init(context);
    }

    public CreativeCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreativeCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout's views are attached directly under this view, because inflate with a non-null
     * root attaches them. The returned mRootView is this view itself, so the lookups below search
     * its own children.
     */
    private void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_creative_center_item,
                this);
        iconView = (MyImageView) mRootView.findViewById(R.id.creative_center_item_icon);
        mTextView = (TextView) mRootView.findViewById(R.id.creative_center_item_text);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIcon(String url) {
        // The URL form loads through ImageLoaderUtil as a background image. The resource form sets
        // the image synchronously.
        ImageLoaderUtil.displayBgImage(mContext, url, iconView);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void applyTextSkin() {
        // Re-reads color_tx3 through SkinViewUtils, so calling this again after a skin switch
        // picks up the new color.
        SkinViewUtils.setTextColor2(mContext, mTextView, R.color.color_tx3);
    }
}
