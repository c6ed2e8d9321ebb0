/*
 * Comment-list ad card with three images side by side and a top operate bar that shows a
 * description and a delete icon. After the base comment binding, bindContent loads the three image
 * URLs into the left, middle and right views with rounded corners. It then reapplies background,
 * text and icon colors from resources.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;

public class AdCommentThreeImageView extends AdCommentBaseView {
    public ImageView leftImage;
    public ImageView middleImage;
    public ImageView rightImage;
    public TextView descText;
    public ImageView deleteButton;

    public AdCommentThreeImageView(Context context) {
        super(context);
    }

    public AdCommentThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCommentThreeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_comment_three_image, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        // These lookups follow super.initSubViews, which creates the operate bar holder from the
        // same layout.
        descText = (TextView) findViewById(R.id.ad_top_operate_desc);
        deleteButton = (ImageView) findViewById(R.id.ad_top_operate_delete_btn);
        leftImage = (ImageView) findViewById(R.id.ad_comment_left_picture);
        middleImage = (ImageView) findViewById(R.id.ad_comment_middle_picture);
        rightImage = (ImageView) findViewById(R.id.ad_comment_right_picture);
    }


    @Override
    public void bindContent(AdBaseModel rawAd, String page) {
        super.bindContent(rawAd, page);
        // The model must be a ThreeImageAd; its first, second and third URLs go to the left,
        // middle and right images.
        ThreeImageAd threeImageAd = (ThreeImageAd) rawAd;
        imageLoader.displayRounded(threeImageAd.firstImageUrl, leftImage,5);
        imageLoader.displayRounded(threeImageAd.secondImageUrl, middleImage,5);
        imageLoader.displayRounded(threeImageAd.thirdImageUrl, rightImage,5);
        // Colors are reapplied on every bind, so a rebound view picks up the current resource
        // values.
        applySkin();
    }

    private void applySkin() {
        /**
         * 顶部操作图层 { 描述信息 使用color_tx3 图标 image_151.png }
         */
        ViewStyler.setBackgroundColorRes(mContext, this, R.color.ad_color_bg1);
        ViewStyler.setTextColorRes(mContext, descText, R.color.ad_color_tx3);
        ViewStyler.setImageRes(mContext, deleteButton, R.drawable.image_151);

        /**
         * 底部操作图层 { 广告描述文字 使用color_tx2 } { logo使用color_tx4}
         */
        ViewStyler.setTextColorRes(mContext, commentTitleText, R.color.ad_color_tx2);
        ViewStyler.setTextColorRes(mContext, flagNameText, R.color.ad_color_tx4);
    }

    @Override
    public void setDisplayMode(int mode) {
    }
}
