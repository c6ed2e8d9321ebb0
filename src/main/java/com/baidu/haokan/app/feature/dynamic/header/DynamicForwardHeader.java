/*
 * Fills a detail-page header for a dynamic post that forwards another item, using a
 * DynamicForwardOtherEntity. createView inflates the layout, looks up the views, registers this
 * header as their click listener and applies skin colors. bind then shows either the forwarded
 * item's thumbnail, picture-count tip and title, or a grey, image-less fallback.
 * handleContentClick opens the forwarded item's scheme. createView must run before bind and before
 * any click, because it sets mContext and every view field; bind stores the entity that the click
 * handler reads.
 */
package com.baidu.haokan.app.feature.dynamic.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicForwardOtherEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.FoldableTextView;
import com.lorvidor.elvetor.R;

public class DynamicForwardHeader extends BaseHeaderContent {
    public Context mContext;
    public FoldableTextView contentText;
    public FoldableTextView forwardContentText;
    public LinearLayout forwardLayout;
    public FrameLayout forwardImageLayout;
    public ImageView forwardImage;
    public TextView forwardTip;
    public DynamicForwardOtherEntity entity;

    @Override
    public View createView(Context context) {
        // Kept for bind, applySkin and the click handler, which all need a Context after
        // createView returns.
        mContext = context;
        View subView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_detail_header_other, null);
        initViews(subView);
        return subView;
    }

    private void initViews(View root) {
        contentText = root.findViewById(R.id.content);
        forwardImageLayout = root.findViewById(R.id.layout_forward_img);
        forwardImage = root.findViewById(R.id.forward_img);
        forwardTip = root.findViewById(R.id.forward_tip);
        forwardContentText = root.findViewById(R.id.forward_content);
        forwardLayout = root.findViewById(R.id.layout_forward);
        contentText.setMaxLineInShrink(Integer.MAX_VALUE);
        forwardContentText.setMaxLineInShrink(Integer.MAX_VALUE);
        // handleContentClick only acts on forward_content, layout_forward and layout_forward_img,
        // so a click reported from R.id.content does nothing there.
        contentText.setOnTextClickListener(this);
        forwardContentText.setOnTextClickListener(this);
        forwardImageLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        // Runs last because it uses contentText, forwardLayout and forwardContentText, which must
        // already be looked up.
        applySkin();
    }


    public void applySkin() {
        SkinViewUtils.setTextColor2(mContext, contentText, R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(mContext, forwardLayout, R.color.color_bg6);
        SkinViewUtils.setTextColor2(mContext, forwardContentText, R.color.color_tx2);
    }

    @Override
    public void bind(FeedEntity feedEntity) {
        // Any other entity type returns early, so the views and the stored entity keep the
        // previous binding.
        if (!(feedEntity instanceof DynamicForwardOtherEntity)) {
            return;
        }
        entity = (DynamicForwardOtherEntity) feedEntity;
        // The normal case needs forward info whose tplName is not "forward_abnormal". Otherwise
        // the thumbnail area is hidden and the forwarded title is drawn in color_888888.
        if (entity.dynamicForwardInfo != null && !TextUtils.equals("forward_abnormal", entity.dynamicForwardInfo.tplName)) {
            forwardImageLayout.setVisibility(View.VISIBLE);
            forwardContentText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
            if(!TextUtils.isEmpty(entity.dynamicForwardInfo.pic_count)){
                forwardTip.setText(entity.dynamicForwardInfo.pic_count);
                forwardTip.setVisibility(View.VISIBLE);
            }else {
                // This branch clears a tip that an earlier bind on the same views left visible.
                forwardTip.setVisibility(View.GONE);
            }
            HaokanGlide.with(mContext).load(entity.dynamicForwardInfo.thumbpic).apply(ImageLoaderUtil.subscribeFeedOptions).into(forwardImage);
        } else {
            forwardImageLayout.setVisibility(View.GONE);
            forwardContentText.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        }
        contentText.setText(entity.vEntity.title);
        // With tplName "forward_abnormal", the forwarded title still shows with its at-tags, only
        // grey and without an image. Only a null dynamicForwardInfo gets the fixed message string.
        if (entity.dynamicForwardInfo != null) {
            forwardContentText.setDynamicTitleWithAtTag(entity.dynamicForwardInfo.title, entity.targetEntityList);
        } else {
            forwardContentText.setDynamicTitle("抱歉，该内容已被删除");
        }
    }

    @Override
    public void handleContentClick(View v) {
        if (entity == null) {
            return;
        }
        // Any nonzero auditStatus blocks every click and shows auditStatusText as a toast instead.
        if(entity.auditStatus != 0){
            MToast.showToastMessage(entity.auditStatusText);
            return;
        }
        switch (v.getId()) {
            case R.id.forward_content:
            case R.id.layout_forward:
            case R.id.layout_forward_img:
                // This is the same check as in bind, so a missing or "forward_abnormal" forwarded
                // item is never opened.
                if (entity.dynamicForwardInfo != null && !TextUtils.equals("forward_abnormal", entity.dynamicForwardInfo.tplName)) {
                    SchemeBuilder builder = new SchemeBuilder(entity.dynamicForwardInfo.scheme);
                    builder.handle(mContext);
                }
                break;

        }
    }
}
