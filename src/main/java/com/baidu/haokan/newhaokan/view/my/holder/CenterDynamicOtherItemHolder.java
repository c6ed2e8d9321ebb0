/*
 * Binds a user's own dynamic that forwards content other than a mini video, such as mini-program
 * items or content that has since been removed, into a card with author header, own text and a
 * forwarded block. bindEntity runs the inherited binding, stores the entity in forwardOtherEntity,
 * labels the inner video entity with a type derived from the forward template, then fills either
 * the forwarded preview or a "deleted" notice. handleClick reads the stored entity: taps on the
 * author area or own text open the dynamic detail page, and taps on the forwarded block follow the
 * forwarded item's scheme. Night mode skin colours are applied at construction and again after
 * every bind.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicForwardOtherEntity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.FoldableTextView;
import com.lorvidor.elvetor.R;

/**
 * 动态条目VH
 */
public class CenterDynamicOtherItemHolder extends CenterDynamicAuthorItemHolder implements View.OnClickListener {

    public FoldableTextView contentText;
    public FrameLayout forwardImgLayout;
    public ImageView forwardImage;
    public TextView forwardTipText;
    public FoldableTextView forwardContentText;
    public LinearLayout forwardLayout;
    public View parentView;
    /**
     * Entity from the last successful bind; handleClick returns early while it is null.
     */
    public DynamicForwardOtherEntity forwardOtherEntity;

    public CenterDynamicOtherItemHolder(Context context, View root) {
        super(context, root);

        contentText = root.findViewById(com.airbnb.lottie.R.id.content);
        forwardImgLayout = root.findViewById(R.id.layout_forward_img);
        forwardImage = root.findViewById(R.id.forward_img);
        forwardTipText = root.findViewById(R.id.forward_tip);
        forwardContentText = root.findViewById(R.id.forward_content);
        forwardLayout = root.findViewById(R.id.layout_forward);
        parentView = root.findViewById(R.id.parent_view);

        contentText.setOnTextClickListener(this);
        forwardContentText.setOnTextClickListener(this);
        forwardImgLayout.setOnClickListener(this);
        forwardLayout.setOnClickListener(this);
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    /**
     * Applies skin colours to the card, texts, forward block, thumbnail and tip badge, then the
     * inherited applySkin; any exception silently abandons the remaining steps.
     */
    public void fixDarkMode() {
        try {
            SkinViewUtils.setBackgroundColor(mContext,parentView, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext,contentText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext,forwardContentText, R.color.color_tx2);
            SkinViewUtils.setBackgroundColor(mContext,forwardLayout, R.color.color_bg6);
            SkinViewUtils.setBackgroundColor(mContext,forwardImage, R.color.color_bg9);
            SkinViewUtils.setBackground(mContext,forwardTipText, R.drawable.bg_my_dynamic_forward_tip);
            SkinViewUtils.setTextColor2(mContext,forwardTipText, R.color.color_tx1);
            this.applySkin(mContext);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onBind(FeedEntity entity, int itemPosition) {
        bindEntity(entity, itemPosition);
    }

    /**
     * The inherited onBind runs before the type check, so the base binding happens even for
     * entities this holder then ignores.
     */
    public void bindEntity(FeedEntity entity, int itemPosition) {
        super.onBind(entity, itemPosition);
        if (!(entity instanceof DynamicForwardOtherEntity)) {
            return;
        }
        forwardOtherEntity = (DynamicForwardOtherEntity) entity;
        forwardOtherEntity.mItemPosition = itemPosition;
        forwardOtherEntity.vEntity.tplName = forwardOtherEntity.tplName;
        forwardOtherEntity.vEntity.itemPosition = itemPosition;
        // Example: with a null forward info or an unknown template the type is "left_right",
        // "forward_applets" gives "applets", and "forward_abnormal" gives "abnormal".
        String type = forwardOtherEntity.dynamicForwardInfo == null ? "left_right" : TextUtils.equals("forward_applets", forwardOtherEntity.dynamicForwardInfo.tplName) ? "applets" : TextUtils.equals("forward_abnormal", forwardOtherEntity.dynamicForwardInfo.tplName) ? "abnormal" : "left_right";
        forwardOtherEntity.vEntity.videoType = type;
        this.bindData(forwardOtherEntity.vEntity, forwardOtherEntity.publishTimeText, forwardOtherEntity.publishTime, forwardOtherEntity.auditStatus, forwardOtherEntity.auditStatusText);

        // A forward counts as valid only if its info exists and its template is not
        // "forward_abnormal"; handleClick uses the same test before following the scheme.
        if (forwardOtherEntity.dynamicForwardInfo != null && !TextUtils.equals("forward_abnormal", forwardOtherEntity.dynamicForwardInfo.tplName)) {
            forwardImgLayout.setVisibility(View.VISIBLE);
            forwardContentText.setTextColor(mContext.getResources().getColor(R.color.color_tx10));
            forwardContentText.setDynamicTitleWithAtTag(forwardOtherEntity.dynamicForwardInfo.title, forwardOtherEntity.targetEntityList);
            // The picture-count badge is shown only when the text is non-empty, and it is hidden
            // otherwise so a reused holder does not keep an old count.
            if (!TextUtils.isEmpty(forwardOtherEntity.dynamicForwardInfo.pic_count)) {
                forwardTipText.setText(forwardOtherEntity.dynamicForwardInfo.pic_count);
                forwardTipText.setVisibility(View.VISIBLE);
            } else {
                forwardTipText.setVisibility(View.GONE);
            }
            HaokanGlide.with(mContext)
                    .load(forwardOtherEntity.dynamicForwardInfo.thumbpic)
                    .apply(ImageLoaderUtil.subscribeFeedOptions)
                    .into(forwardImage);
        } else {
            // Missing or abnormal forwards hide the thumbnail and show a fixed "content deleted"
            // notice in a muted colour.
            forwardImgLayout.setVisibility(View.GONE);
            forwardContentText.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
            forwardContentText.setDynamicTitle("抱歉，该内容已被删除");
        }
        // The user's own title is hidden when empty, and otherwise shown with its @ targets.
        if (TextUtils.isEmpty(forwardOtherEntity.vEntity.title)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setDynamicTitleWithAtTag(forwardOtherEntity.vEntity.title, forwardOtherEntity.targetEntityList);
        }

        //配合皮肤改变刷新界面
        fixDarkMode();
    }

    @Override
    public void handleClick(View target) {
        super.handleClick(target);
        if (forwardOtherEntity == null) {
            return;
        }
        // Any non-zero audit status shows its text as a toast and blocks every navigation below.
        if (forwardOtherEntity.auditStatus != 0) {
            MToast.showToastMessage(forwardOtherEntity.auditStatusText);
            return;
        }
        switch (target.getId()) {
            // The author header and the user's own text both open the full dynamic detail page,
            // with source tab "my".
            case R.id.layout_author_container:
            case com.airbnb.lottie.R.id.content:
                //普通点击进入动态详情
                DynamicDetailEntity entity = new DynamicDetailEntity(forwardOtherEntity, "my", "", 0);
                DynamicDetailActivity.startActivity(mContext, entity);
                break;
            case R.id.layout_forward_img:
            case R.id.forward_content:
            case R.id.layout_forward:
                // Taps on the forwarded block do nothing for missing or abnormal forwards, which
                // have no usable scheme to follow.
                if (forwardOtherEntity.dynamicForwardInfo != null && !TextUtils.equals("forward_abnormal", forwardOtherEntity.dynamicForwardInfo.tplName)) {
                    //点击转发的内容部分进入相应scheme
                    SchemeBuilder builder = new SchemeBuilder(forwardOtherEntity.dynamicForwardInfo.scheme);
                    builder.handle(mContext);
                }
                break;
        }
    }
}
