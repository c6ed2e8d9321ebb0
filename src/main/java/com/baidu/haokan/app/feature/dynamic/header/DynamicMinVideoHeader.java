/*
 * Fills a detail-page header for a dynamic post about a mini video, using a DynamicMinVideoEntity
 * that either forwards another video or is the poster's own. createView inflates the layout, looks
 * up the views and wires clicks. bind sizes and loads the cover, and shows or hides the forwarded
 * block. A click on that block opens DetailActivity for the forwarded video. createView must come
 * first, because bind and the click handler use mContext and the view fields; bind stores the
 * entity that the click handler reads.
 */
package com.baidu.haokan.app.feature.dynamic.header;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.FoldableTextView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class DynamicMinVideoHeader extends BaseHeaderContent {
    public Context mContext;
    public FoldableTextView contentText;
    public FoldableTextView forwardContentText;
    public LinearLayout forwardLayout;
    public ImageView minVideoImage;
    public DynamicMinVideoEntity entity;

    @Override
    public View createView(Context context) {
        mContext = context;
        View subView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_detail_header_mini_video, null);
        initViews(subView);
        return subView;
    }

    private void initViews(View root) {
        minVideoImage = root.findViewById(R.id.minvideo_iv);
        contentText = root.findViewById(R.id.content);
        forwardContentText = root.findViewById(R.id.forward_content);
        forwardLayout = root.findViewById(R.id.layout_forward);
        contentText.setMaxLineInShrink(Integer.MAX_VALUE);
        forwardContentText.setMaxLineInShrink(Integer.MAX_VALUE);
        contentText.setOnTextClickListener(this);
        forwardContentText.setOnTextClickListener(this);
        forwardLayout.setOnClickListener(this);
        applySkin();
    }

    public void applySkin() {
        SkinViewUtils.setTextColor2(mContext, contentText, R.color.color_tx2);
        // bind later replaces this background with color_bg6 or transparent, depending on whether
        // the post is forwarded.
        SkinViewUtils.setBackgroundColor(mContext, forwardLayout, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, forwardContentText, R.color.color_tx2);
    }


    @Override
    public void bind(FeedEntity feedEntity) {
        if (!(feedEntity instanceof DynamicMinVideoEntity)) {
            return;
        }
        entity = (DynamicMinVideoEntity) feedEntity;
        if (entity.uiSize != null) {
            // Index 0 is the width and index 1 the height. Both are written into the existing
            // layout params, so {300, 400} makes the image 300 by 400. With a null uiSize the
            // layout's own size stays.
            minVideoImage.getLayoutParams().width = entity.uiSize[0];
            minVideoImage.getLayoutParams().height = entity.uiSize[1];
        }
        // A radius of 8 is applied to all four corners. The same options, with the blank
        // placeholder, are used by both branches below.
        RoundCornerTransform transform = new RoundCornerTransform(mContext, 8);
        transform.setCornerFlags(true, true, true, true);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_video_detail_list_blank).transform(transform);
        // For a forwarded post, the image shows the forwarded video's cover. The block gets a
        // bottom padding of 12 dp, converted to pixels through the application context, and a
        // color_bg6 background.
        if (entity.forwardEntity != null) { //转发
            forwardContentText.setVisibility(View.VISIBLE);
            forwardLayout.setPadding(0, 0, 0, DisplayUtils.dip2pix(Application.get(), 12));
            forwardLayout.setBackgroundColor(contentText.getResources().getColor(R.color.color_bg6));
            forwardContentText.setVisibility(View.VISIBLE);
            HaokanGlide.with(mContext).load(entity.forwardEntity.cover_src).apply(options).into(minVideoImage);
            // The forwarded title is prefixed with a fixed label string, and its at-tags come from
            // forwardTargetList.
            forwardContentText.setDynamicTitleWithLabel("小视频", entity.forwardEntity.title, entity.forwardTargetList);
        } else { //自己发的
            // For an own post, the padding and background are reset, so the block drawn by an
            // earlier forwarded bind leaves no frame.
            forwardContentText.setVisibility(View.GONE);
            forwardLayout.setBackgroundColor(Color.TRANSPARENT);
            forwardLayout.setPadding(0, 0, 0, 0);
            HaokanGlide.with(mContext).load(entity.vEntity.cover_src).apply(options).into(minVideoImage);
        }
        // In both cases this shows the poster's own title, with at-tags from targetEntityList.
        contentText.setDynamicTitleWithAtTag(entity.vEntity.title, entity.targetEntityList);
    }

    @Override
    public void handleContentClick(View v) {
        // Own posts have no forwardEntity, so every click on them is ignored.
        if (entity == null || entity.forwardEntity == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.forward_content || viewId == R.id.layout_forward) {
            // The forwarded video's cover and vid go into the bundle with fixed preTab "my", an
            // empty preTag and hasMore "0". The vid and url are also passed directly to
            // startActivityWithAnimation.
            Bundle bundle = new Bundle();
            bundle.putString("poster", entity.forwardEntity.cover_src);
            bundle.putString("vid", entity.forwardEntity.getVid());
            bundle.putString("preTab", "my");
            bundle.putString("preTag", "");
            bundle.putString("hasMore", "0");
            DetailActivity.startActivityWithAnimation(mContext, "my", bundle, null, 0, entity.forwardEntity.getVid(), entity.forwardEntity.url);
        }
    }

}
