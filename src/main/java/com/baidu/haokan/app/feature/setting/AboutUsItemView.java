/*
 * Builds one row of the About Us settings page as a FrameLayout that inflates its own layout. The
 * row has a left title, a right title, a right arrow and a copy button. initView reads the titles
 * and the arrow flag from XML attributes and applies them through the same public setters callers
 * use, so empty titles collapse their views. setCopyView switches the row between copy mode and
 * arrow mode. The jump URL is only stored for callers, and applySkin recolors the row on request.
 */
package com.baidu.haokan.app.feature.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.lorvidor.elvetor.R;

/**
 * 关于我们页面的Item  (有箭头的item和 可以复制的item)
 *
 */
public class AboutUsItemView extends FrameLayout {
    public Context mContext;
    public LinearLayout mRoot;
    public TextView leftTitleView;
    public TextView rightTitleView;
    public ImageView rightArrowView;
    public TextView copyView;
    public String leftTitleText;
    public String rightTitleText;
    /**
     * Defaults to true, the same default used when the styled attribute is read.
     */
    public boolean rightArrowVisible = true;

    /**
     * Only stored and returned here; this view never opens it itself.
     */
    public String jumpUrl;


    public AboutUsItemView(Context context) {
        super(context);
        // There is no attribute set, so initView gets null attrs and the titles and arrow fall
        // back to their defaults.
        initView(context, null, 0);
    }


    public AboutUsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public AboutUsItemView(Context context, AttributeSet attrs, int defStyleApp) {
        super(context, attrs, defStyleApp);
        initView(context, attrs, defStyleApp);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        inflate(mContext, R.layout.about_us_item_layout, this);
        mRoot = findViewById(R.id.about_us_item_root);
        leftTitleView = findViewById(R.id.title_left);
        rightTitleView = findViewById(R.id.title_right);
        rightArrowView = findViewById(R.id.arrow_right);
        copyView = findViewById(R.id.copy_btn);

        // Reads the XML attributes, falling back to defStyle. Indices 0, 1 and 2 are positions in
        // the AboutUsItemStyle array, so they depend on the order in which it is declared.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AboutUsItemStyle,
                defStyle, 0);
        if (a != null) {
            try {
                leftTitleText = a.getString(0);
                rightTitleText = a.getString(1);
                rightArrowVisible = a.getBoolean(2, true);
                // The setters run after all the reads, so an empty title hides its view instead of
                // leaving a blank placeholder.
                setLeftTitle(leftTitleText);
                setRightTitle(rightTitleText);
                setRightArrow(rightArrowVisible);
            } finally {
                // Recycling inside finally releases the TypedArray even if one of the setters
                // throws.
                a.recycle();
            }
        }
    }

    /**
     * A null or empty title hides the view with GONE rather than showing blank text.
     */
    public void setRightTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rightTitleView.setVisibility(VISIBLE);
            rightTitleView.setText(title);
        } else {
            rightTitleView.setVisibility(GONE);
        }
    }

    public void setRightTitle(String title, int colorId) {
        if (!TextUtils.isEmpty(title)) {
            rightTitleView.setVisibility(VISIBLE);
            // colorId is handed directly to setTextColor, which reads it as a color value.
            rightTitleView.setTextColor(colorId);
            rightTitleView.setText(title);
        } else {
            rightTitleView.setVisibility(GONE);
        }
    }

    public void setLeftTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            leftTitleView.setVisibility(VISIBLE);
            leftTitleView.setText(title);
        } else {
            leftTitleView.setVisibility(GONE);
        }
    }

    public void setRightArrow(boolean visible) {
        rightArrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Copy mode and arrow mode exclude each other. Turning copy off always shows the arrow and the
     * right title, overriding an earlier setRightArrow(false) or empty title. Passing empty text
     * keeps the copy view's previous text.
     */
    public void setCopyView(boolean isShow, String text) {
        if (isShow) {
            copyView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                copyView.setText(text);
            }
            rightArrowView.setVisibility(GONE);
            rightTitleView.setVisibility(GONE);
        } else {
            copyView.setVisibility(GONE);
            rightArrowView.setVisibility(VISIBLE);
            rightTitleView.setVisibility(VISIBLE);
        }
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Recolors the background and both titles through SkinViewUtils; the copy view and the arrow
     * are left unchanged.
     */
    public void applySkin() {
        SkinViewUtils.setBackgroundColor(this.mContext, this.mRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(this.mContext, this.leftTitleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(this.mContext, this.rightTitleView, R.color.color_tx4);
    }

}
