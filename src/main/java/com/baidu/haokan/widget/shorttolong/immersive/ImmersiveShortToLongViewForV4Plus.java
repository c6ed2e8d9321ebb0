/*
 * Shows a one-row immersive banner that points from a short video to a longer one. The three
 * constructors chain into initViews, which picks one of two layouts depending on whether immersive
 * mode B is active. Both layouts must use the same view ids, because the child lookups that follow
 * are shared. bindData then fills those children from a ShortDataEntity and hides the whole banner
 * when there is no title text at all. The entity's isIndexShowed flag is shared with other code,
 * and it limits the display log to one send per entity.
 */
package com.baidu.haokan.widget.shorttolong.immersive;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

/**
 * 沉浸式页面短视频转长视频的view
 */

public class ImmersiveShortToLongViewForV4Plus extends ConstraintLayout {

    /**
     * Gets a default arrow drawable unless the entity supplies rightIconUrl, in which case that
     * drawable is the placeholder and error image.
     */
    public MyImageView arrowView;//箭头图标

    public Context mContext;
    public MTextView titleView;
    public MyImageView iconView;
    /**
     * Page tab passed to the display log; it is stored on each bind that gets past the
     * empty-entity check.
     */
    public String mPageTab;
    public ConstraintLayout rootLayout;
    public TextView tagView;
    public TextView buttonView;
    /**
     * The entity from the last successful bind; a bind that ends early leaves the earlier value in
     * place.
     */
    public ShortDataEntity entity;

    public ImmersiveShortToLongViewForV4Plus(Context context) {
        this(context, null);
    }

    public ImmersiveShortToLongViewForV4Plus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveShortToLongViewForV4Plus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // The layout is chosen once, at construction, so a later change of immersive mode does not
        // affect this instance.
        if (IndexImmersiveMode.isModeBActive()) {
            LayoutInflater.from(mContext).inflate(R.layout.immersive_short_to_long_plus_white, this, true);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.immersive_short_to_long_for_v4_5, this, true);
        }
        rootLayout = (ConstraintLayout) findViewById(R.id.immersive_short_to_long_for_4_5_root);
        titleView = (MTextView) findViewById(R.id.tv_immersive_short_to_long_for_4_5_title);
        iconView = (MyImageView) findViewById(R.id.iv_immersive_short_to_long_for_4_5_icon);
        arrowView = (MyImageView) findViewById(R.id.iv_immersive_short_to_long_for_4_5_arrow);
        tagView = findViewById(R.id.tv_immersive_short_to_long_for_4_5_tag);
        buttonView = findViewById(R.id.tv_immersive_short_to_long_for_4_5_go);
    }

    /**
     * 对外赋值方法
     */
    public void bindData(ShortDataEntity entity, String pageTab) {
        // The banner hides when the entity is null or when showTitle and text are both empty,
        // because neither could fill the title.
        if (entity == null || (TextUtils.isEmpty(entity.showTitle) && TextUtils.isEmpty(entity.text))) {
            setVisibility(GONE);
            return;
        }
        this.entity = entity;
        this.mPageTab = pageTab;

        if (TextUtils.isEmpty(this.entity.rightIconUrl)) {
            arrowView.setImageResource(R.drawable.icon_immersive_plus_short_long_arrow);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_immersive_plus_short_long_arrow)
                    .error(R.drawable.icon_immersive_plus_short_long_arrow);
            HaokanGlide.with(mContext).load(this.entity.rightIconUrl).apply(options).into(arrowView);
        }
        // The placeholder gets its colour from iconDefaultColor, or from the white-20 resource if
        // that is empty; Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        GradientDrawable mGradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.immersive_short_to_long_icon_place_holder);
        int defaultColor = mContext.getResources().getColor(R.color.color_white_20);
        mGradientDrawable.setColor(!TextUtils.isEmpty(this.entity.iconDefaultColor) ? Color.parseColor(this.entity.iconDefaultColor) : defaultColor);
        RequestOptions options = new RequestOptions().placeholder(mGradientDrawable).error(mGradientDrawable);
        // The icon load reuses the same tinted drawable for both placeholder and error, so a
        // failed load still shows the entity's colour block.
        HaokanGlide.with(mContext).load(this.entity.iconUrl).apply(options).into(iconView);

        //无论标签还是按钮，若没有文案，则不显示
        if (!TextUtils.isEmpty(entity.tagText)) {
            tagView.setText(entity.tagText);
            // If no colours are given, the tag uses white text on an #FF4141 background, drawn
            // through SkinViewUtils.
            String tagTextColor = TextUtils.isEmpty(entity.tagTextColor) ? "#FFFFFF" : entity.tagTextColor;
            tagView.setTextColor(Color.parseColor(tagTextColor));
            String tagBackgroundColor = TextUtils.isEmpty(entity.tagBackgroundColor) ? "#FF4141" : entity.tagBackgroundColor;
            SkinViewUtils.setGradientColorHex(mContext, tagView, tagBackgroundColor);
            tagView.setVisibility(VISIBLE);
        } else {
            tagView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(entity.buttonText)) {
            buttonView.setText(entity.buttonText);
            // The button text falls back to #FF4141, which matches the tag's default background.
            String buttonTextColor = TextUtils.isEmpty(entity.buttonTextColor) ? "#FF4141" : entity.buttonTextColor;
            buttonView.setTextColor(Color.parseColor(buttonTextColor));
            buttonView.setVisibility(VISIBLE);
        } else {
            buttonView.setVisibility(GONE);
        }

        //动态调整文本最大长度（字符）
        String mStr = TextUtils.isEmpty(entity.showTitle) ? this.entity.text : this.entity.showTitle;
        int textSize;
        // Tag and button visibility were just set above, so this step must come after them, or it
        // would read the previous bind's state.
        if (buttonView.getVisibility() == VISIBLE && tagView.getVisibility() == VISIBLE) {
            textSize = 10;
        } else {
            textSize = 13;
        }
        // A long title is cut to limit-1 characters plus an ellipsis. With the limit of 13, a
        // 20-character title becomes 12 characters and "...".
        mStr = mStr.length() > textSize ? (mStr.substring(0, textSize - 1) + "...") : mStr;
        titleView.setText(mStr);

        if (!TextUtils.isEmpty(this.entity.titleColor)) {
            titleView.setTextColor(Color.parseColor(this.entity.titleColor));
        } else {
            titleView.setTextColor(mContext.getResources().getColor(com.baidu.spswitch.R.color.black));
        }

        // The flag lives on the entity, so rebinding the same entity, for example after a recycle,
        // does not log its display again.
        if (!this.entity.isIndexShowed) {
            this.entity.isIndexShowed = true;
            KPILog.sendShortRecLongLog("display", mPageTab, this.entity.vid, this.entity.cmd,
                    "", entity.upType, "short_long", this.entity);
        }

        // This arrow step runs after the earlier one and uses a different default drawable, so its
        // result is the one that stays.
        if (TextUtils.isEmpty(this.entity.rightIconUrl)) {
            arrowView.setImageResource(R.drawable.icon_immersive_short_long_arrow);
        } else {
            RequestOptions options1 = new RequestOptions().placeholder(R.drawable.icon_immersive_short_long_arrow)
                    .error(R.drawable.icon_immersive_short_long_arrow);
            HaokanGlide.with(mContext).load(this.entity.rightIconUrl).apply(options1).into(arrowView);
        }
        // The banner is made visible again here because the early return may have hidden it on an
        // earlier bind.
        setVisibility(VISIBLE);

        if (!this.entity.isIndexShowed) {
            this.entity.isIndexShowed = true;
            KPILog.sendShortRecLongLog("display", mPageTab, this.entity.vid, this.entity.cmd,
                    "", entity.upType, "short_long", this.entity);
        }
    }

    @Override
    public ConstraintLayout getRootView() {
        return this.rootLayout;
    }
}
