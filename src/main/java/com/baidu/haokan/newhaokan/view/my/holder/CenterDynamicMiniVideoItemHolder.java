/*
 * Binds a user's own dynamic feed item that carries a mini video, either posted directly or
 * forwarded from another video, into a card with author header, text, rounded cover image and a
 * divider. bindEntity stores the entity in dynamicEntity, fills the inherited author and time area
 * through bindData, then picks a forwarded or direct layout. handleClick later reads that same
 * stored entity to decide whether a tap opens the dynamic detail page or the video detail page.
 * Skin colours are applied once at construction in night mode and again at the end of every bind.
 */
package com.baidu.haokan.newhaokan.view.my.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.dynamic.DynamicDetailActivity;
import com.baidu.haokan.app.feature.dynamic.DynamicDetailEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

/**
 * 动态条目VH
 */
public class CenterDynamicMiniVideoItemHolder extends CenterDynamicAuthorItemHolder implements View.OnClickListener {

    public ImageView coverImage;
    public FoldableTextView contentText;
    public FoldableTextView forwardContentText;
    public LinearLayout forwardLayout;
    public View parentView;
    public View decorationView;
    /**
     * Entity from the last successful bind; it stays null until a DynamicMinVideoEntity has been
     * bound, and handleClick does nothing while it is null.
     */
    public DynamicMinVideoEntity dynamicEntity;

    public CenterDynamicMiniVideoItemHolder(Context context, View root) {
        super(context, root);

        coverImage = root.findViewById(R.id.minvideo_iv);
        contentText = root.findViewById(com.airbnb.lottie.R.id.content);
        forwardContentText = root.findViewById(R.id.forward_content);
        forwardLayout = root.findViewById(R.id.layout_forward);
        decorationView = root.findViewById(R.id.view_item_decoration);
        parentView = root;
        // The divider starts hidden; bindEntity shows it only for items that are not forwarded.
        decorationView.setVisibility(View.GONE);
        contentText.setMaxLineInShrink(Integer.MAX_VALUE);
        forwardContentText.setMaxLineInShrink(Integer.MAX_VALUE);
        // Both text views, the forward block and the cover register this holder, so taps on any of
        // them reach handleClick, which sorts them by view id.
        contentText.setOnTextClickListener(this);
        forwardContentText.setOnTextClickListener(this);
        forwardLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    /**
     * Applies skin colours and the cover placeholder background, then the inherited applySkin; an
     * exception at any step silently skips the remaining steps, so later views keep their previous
     * colours.
     */
    public void fixDarkMode() {
        try {
            SkinViewUtils.setBackgroundColor(mContext,parentView, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext,contentText, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext,forwardContentText, R.color.color_tx2);
            SkinViewUtils.setBackgroundColor(mContext,decorationView, R.color.color_li2);
            SkinViewUtils.setBackground(mContext,coverImage, R.drawable.bg_video_detail_list_blank);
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
     * Entities of any other type are ignored, leaving the views and dynamicEntity as the previous
     * bind left them.
     */
    public void bindEntity(FeedEntity entity, int itemPosition) {
        if (!(entity instanceof DynamicMinVideoEntity)) {
            return;
        }
        dynamicEntity = (DynamicMinVideoEntity) entity;
        // Position, template name and the "mv" video type are copied onto the inner video entity
        // before bindData, so the base binding sees them.
        dynamicEntity.mItemPosition = itemPosition;
        dynamicEntity.vEntity.tplName = dynamicEntity.tplName;
        dynamicEntity.vEntity.itemPosition = itemPosition;
        dynamicEntity.vEntity.videoType = "mv";
        this.bindData(dynamicEntity.vEntity, dynamicEntity.publishTimeText, dynamicEntity.publishTime, dynamicEntity.auditStatus, dynamicEntity.auditStatusText);

        // uiSize holds the width at index 0 and the height at index 1; when it is null the cover
        // keeps whatever size its layout params already hold.
        if (dynamicEntity.uiSize != null) {
            coverImage.getLayoutParams().width = dynamicEntity.uiSize[0];
            coverImage.getLayoutParams().height = dynamicEntity.uiSize[1];
        }

        // One options object serves both branches: a blank placeholder while loading, and rounding
        // with a radius of 8 on all four corners.
        RoundCornerTransform myTransform = new RoundCornerTransform(mContext, 8);
        myTransform.setCornerFlags(true, true, true, true);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_video_detail_list_blank)
                .transform(myTransform);
        // Forwarded item: the cover and the labelled text come from the forwarded video, while the
        // user's own title, if any, is shown above it with its @ targets.
        if (dynamicEntity.forwardEntity != null) {
            forwardContentText.setVisibility(View.VISIBLE);
            forwardLayout.setBackgroundColor(forwardLayout.getContext().getResources().getColor(R.color.color_bg6));
            forwardContentText.setVisibility(View.VISIBLE);
            decorationView.setVisibility(View.GONE);

            HaokanGlide.with(mContext)
                    .asBitmap()
                    .apply(options)
                    .load(dynamicEntity.forwardEntity.cover_src)
                    .into(coverImage);

            forwardContentText.setDynamicTitleWithLabel("小视频", dynamicEntity.forwardEntity.title, dynamicEntity.forwardTargetList);

            if (TextUtils.isEmpty(dynamicEntity.vEntity.title)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setDynamicTitleWithAtTag(dynamicEntity.vEntity.title, dynamicEntity.targetEntityList);
            }
        } else {
            // Direct post: no tinted block (colour 0 is transparent), the divider is shown, and
            // the label goes on the user's own title.
            forwardContentText.setVisibility(View.GONE);
            decorationView.setVisibility(View.VISIBLE);
            forwardLayout.setBackgroundColor(0);
            if (TextUtils.isEmpty(dynamicEntity.vEntity.title)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setDynamicTitleWithLabel("小视频", dynamicEntity.vEntity.title, dynamicEntity.targetEntityList);
            }
            HaokanGlide.with(mContext)
                    .load(dynamicEntity.vEntity.cover_src)
                    .apply(options)
                    .into(coverImage);
        }

        //配合皮肤改变刷新界面
        fixDarkMode();
    }

    /**
     * Example: for a forwarded item, a tap on the cover clears isForward and opens the forwarded
     * video's detail page, while a tap on any other id leaves isForward true and opens the dynamic
     * detail page instead.
     */
    @Override
    public void handleClick(View target) {
        super.handleClick(target);
        if (dynamicEntity == null) {
            return;
        }
        // Any non-zero audit status stops navigation and shows the status text as a toast.
        if (dynamicEntity.auditStatus != 0) {
            MToast.showToastMessage(dynamicEntity.auditStatusText);
            return;
        }
        boolean isForward = dynamicEntity.forwardEntity != null ? true : false;
        String cover_src = "";
        String vid = "";
        // Cover, forward block and forward text all lead to playable video, so for forwarded items
        // they take the forwarded video's vid and cover.
        switch (target.getId()) {
            case R.id.layout_forward:
            case R.id.forward_content:
            case R.id.minvideo_iv:
                if (isForward) {
                    isForward = false;
                    cover_src = dynamicEntity.forwardEntity.cover_src;
                    vid = dynamicEntity.forwardEntity.vid;
                } else {
                    cover_src = dynamicEntity.vEntity.cover_src;
                    vid = dynamicEntity.vEntity.vid;
                }
                break;
            // Other ids only fill the vid and cover for direct posts; forwarded items keep empty
            // strings, because they go to the dynamic detail page.
            default:
                if (!isForward) {
                    cover_src = dynamicEntity.vEntity.cover_src;
                    vid = dynamicEntity.vEntity.vid;
                }
                break;
        }

        if (isForward) {
            DynamicDetailEntity detailEntity = new DynamicDetailEntity(dynamicEntity, "my", "", 0);
            DynamicDetailActivity.startActivity(mContext, detailEntity);
        } else {
            // The poster, vid and source tab "my" go to the video detail page, and hasMore is "0".
            Bundle bundle = new Bundle();
            bundle.putString("poster", cover_src);
            bundle.putString("vid", vid);
            bundle.putString("preTab", "my");
            bundle.putString("preTag", "");
            bundle.putString("hasMore", "0");
            DetailActivity.startActivityWithAnimation(mContext, "my", bundle, null, 0, vid);
        }
    }
}
