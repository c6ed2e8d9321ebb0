/*
 * Comment-list ad card with one large image: it inflates its layout into itself, finds the image
 * view after the base sets up the operate bar, and on bind draws the ad image with rounded corners
 * after the common comment binding.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.fc.res.R;

public class AdCommentBigImageView extends AdCommentBaseView {
    public ImageView imageView;

    public AdCommentBigImageView(Context context) {
        super(context);
    }

    public AdCommentBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCommentBigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_comment_big_image, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        imageView = (ImageView) findViewById(R.id.ad_show_area_image);
    }

    @Override
    public void bindContent(AdBaseModel rawAd, String page) {
        super.bindContent(rawAd, page);
        // The model must be an ImageAd2; a corner radius of 5 is passed to the loader.
        ImageAd2 imageAd = (ImageAd2) rawAd;
        imageLoader.displayRounded(imageAd.imageUrl,imageView,5);
    }


    @Override
    public void setDisplayMode(int mode) {
    }
}
