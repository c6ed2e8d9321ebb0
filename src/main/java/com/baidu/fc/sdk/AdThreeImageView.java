/*
 * Three-image feed ad: it inflates its layout, finds a left image and two stacked right images,
 * and sizes the display area from the window width. bindContent casts the ad to ThreeImageContent
 * and loads the first, second and third URLs into the left, right-top and right-bottom images.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.fc.res.R;

public class AdThreeImageView extends AdFeedBaseView {
    public ImageView leftImage;
    public ImageView rightTopImage;
    public ImageView rightBottomImage;

    public AdThreeImageView(Context context) {
        this(context, null);
    }

    public AdThreeImageView(Context context, AttributeSet attrs) {
        // Calls super directly instead of chaining to the three-argument constructor; the result
        // is the same here because that constructor only calls super.
        super(context, attrs, 0);
    }

    public AdThreeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_three_image, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        leftImage = (ImageView) findViewById(R.id.ad_show_left);
        rightTopImage = (ImageView) findViewById(R.id.ad_show_right_top);
        rightBottomImage = (ImageView) findViewById(R.id.ad_show_right_bottom);

        ViewGroup.LayoutParams layoutParams = adShowArea.getLayoutParams();
        // Height is 45% of the window width, truncated: a width of 1080 gives 486. The params
        // object is changed in place without a setLayoutParams call.
        layoutParams.height = (int) (LayoutConfig.sInstance.get().getWindowWidth() * 0.45);
        ViewGroup.LayoutParams parentLayoutParams = ((ViewGroup) adShowArea.getParent()).getLayoutParams();
        // The parent's height comes from the shared feed item height and is re-applied through
        // setLayoutParams so that the change takes effect.
        parentLayoutParams.height = LayoutConfig.sInstance.get().getFeedItemHeight();
        ((ViewGroup) adShowArea.getParent()).setLayoutParams(parentLayoutParams);
    }

    @Override
    public void setDisplayMode(int mode) {
    }

    @Override
    public void bindContent(AdBaseModel ad, String channelId) {
        // The cast throws ClassCastException if the ad is not a ThreeImageContent.
        ThreeImageContent itemcontentModel = (ThreeImageContent) ad;
        imageLoader.display(itemcontentModel.firstImageUrl, leftImage);
        imageLoader.display(itemcontentModel.secondImageUrl, rightTopImage);
        imageLoader.display(itemcontentModel.thirdImageUrl, rightBottomImage);
    }


}
