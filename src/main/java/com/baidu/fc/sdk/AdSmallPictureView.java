/*
 * Small-picture feed ad view built on AdVideoBaseView. createRootView inflates its layout into
 * this view, and initSubViews looks up the image, close button and duration label after the base
 * class sets up its own views. bindContent treats the ad as VideoImageContent: it loads a rounded
 * image, wires the close button to notify listeners and report the close, applies skin resources,
 * and shows the video duration only when one is known.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.devkit.ViewUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.util.ViewStyler;
import com.baidu.rm.utils.TimeUtils;

public class AdSmallPictureView extends AdVideoBaseView {
    public View rootView;
    public ImageView adImage;
    public TextView mTextView;
    public ImageView closeImage;

    public AdSmallPictureView(Context context) {
        this(context, null);
    }

    public AdSmallPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSmallPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_small_image, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        rootView = findViewById(R.id.root_layout);
        adImage = (ImageView) findViewById(R.id.ad_small_image);
        closeImage = (ImageView) findViewById(R.id.ad_close_image);
        mTextView = (TextView) findViewById(R.id.ad_video_duration);

        // Enlarges the close icon's touch target by 5.0 beyond its drawn bounds.
        ViewUtils.expandTouchArea(context, closeImage, 5.0f);
    }

    @Override
    public void applyTitleStyle() {
    }

    @Override
    public void bindContent(final AdBaseModel ad, final String channelId) {
        // The cast throws ClassCastException if the ad is not a VideoImageContent.
        final VideoImageContent itemcontentModel = (VideoImageContent) ad;
        ImageLoadOptions options = new ImageLoadOptions();
        // Rounds all four corners with radius 5 and uses the same placeholder for both loading and
        // error.
        options.setRadius(5).setRoundTopLeft(true).setRoundTopRight(true).setRoundBottomLeft(true).setRoundBottomRight(true)
                .setPlaceholderResId(R.drawable.small_ad_place_holder).setErrorResId(R.drawable.small_ad_place_holder);
        imageLoader.displayWithOptions(itemcontentModel.imageUrl, adImage, options);


        final AdEventReporter reporter = new AdEventReporter(ad);

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close click first notifies the registered listener with event 2 and the ad,
                // then reports a close from the button area for this channel.
                ListenerRegistry.instance.get().notifyEvent(2, ad);
                reporter.reportCloseWithFlag(Als.Area.BUTTON, channelId);
            }
        });

        applySkin();

        // Example: a duration of 75 is shown as TimeUtils.formatSeconds(75). A missing videoInfo
        // or a zero or negative duration hides the label, so text from an earlier bind is not left
        // visible.
        if (itemcontentModel.videoInfo != null && itemcontentModel.videoInfo.duration > 0) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(TimeUtils.formatSeconds(itemcontentModel.videoInfo.duration));
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }

    private void applySkin() {
        ViewStyler.setBackgroundRes(mContext, rootView, R.drawable.detail_item_selector_bg);
        // titleText is inherited from the base view.
        ViewStyler.setTextColorRes(mContext, titleText, R.color.ad_color_tx2);
        ViewStyler.setImageRes(mContext, closeImage, R.drawable.image_151);
    }

    @Override
    public void setDisplayMode(int mode) {
    }


}
