/*
 * Download button for an ad detail page: a text and an icon over a cover image, inflated into this
 * FrameLayout. bindDownload sets the label the same way as the other download buttons, while
 * updateCover may play a one-off highlight over the button. coverShowing is shared between them:
 * updateCover sets it when it schedules the cover animation, the animation's end clears it, and
 * while it is set bindDownload leaves the cover image alone and updateCover returns at once.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.AdDownloadExtra.STATUS;

/**
 * 下载按钮样式
 */
public class AdDetailDownloadView extends FrameLayout implements AdViewWrapper<AdDetailDownloadView> {
    public ImageView buttonIcon;
    public int mMax = 100;
    public View mRootView;
    public TextView buttonText;
    public LinearLayout contentLayout;
    public ImageView contentCover;
    /**
     * True from the moment a cover animation is scheduled until it ends; it stops a second
     * animation from being queued over the first.
     */
    public boolean coverShowing = false;

    public AdDetailDownloadView(Context context) {
        this(context, null);
    }

    public AdDetailDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflateView attaches the layout to this view; initViews then looks up its children, so a
        // layout supplied by an override of inflateView must hold the same ids.
        mRootView = inflateView(LayoutInflater.from(context));
        initViews();
    }

    public View inflateView(LayoutInflater inflater) {
        // Passing this as the root attaches the layout, and the returned view is this FrameLayout
        // rather than the layout's own root.
        return inflater.inflate(R.layout.command_download_button_detail_mini_view, this);
    }

    public void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        buttonText = (TextView) findViewById(R.id.command_button_text);
        buttonIcon = (ImageView) findViewById(R.id.command_button_icon);
        contentCover = (ImageView) findViewById(R.id.content_cover);
        // Fixed white-on-background styling applied on every construction.
        setBackgroundResource(R.drawable.mini_video_ad_detail_check_btn_bg);
        buttonText.setTextColor(getResources().getColor(R.color.common_color_white));
        buttonIcon.setImageResource(R.drawable.download_detail_icon_white);
    }


    @Override
    public Object getViewTag() {
        return this.getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        this.setTag(tag);
    }

    public void setProgress(int progress) {
        // Only two labels are possible; with mMax 100 a percent of 100 gives install and 99 gives
        // downloading.
        if (progress < mMax) {
            buttonText.setText(R.string.ad_button_downloading);
        } else {
            buttonText.setText(R.string.ad_button_install);
        }
    }

    public void setMax(int max) {
        mMax = max;
    }

    @Override
    public void setText(String buttonText) {
        // Writes to the inner text view, since a FrameLayout has no text of its own.
        this.buttonText.setText(buttonText);
    }

    @Override
    public void bindDownload(AdDownload extra) {
        STATUS status = extra.extra.getStatus();
        if (status == STATUS.STATUS_DOWNLOADING) {
            setProgress(extra.extra.getPercent());
        } else {
            setText(getContext().getResources().getString(getButtonTextRes(status)));
        }
        // Outside an animation the cover is blanked on each bind; during one it is left for the
        // animation's end to clear.
        if (!coverShowing) {
            contentCover.setImageResource(R.color.transparent);
        }
    }

    public void updateCover(AdDownload extra) {
        if (coverShowing) {
            return;
        }
        // With no download data the cover is blanked and hidden.
        if (extra == null || extra.extra == null) {
            contentCover.setImageResource(R.color.transparent);
            contentCover.setVisibility(GONE);
            return;
        }
        AdDownloadExtra.STATUS status = extra.extra.getStatus();
        // Only a not-yet-started download or an installed app gets the highlight; every other
        // status hides the cover.
        if (status == AdDownloadExtra.STATUS.STATUS_NONE || status == STATUS.STATUS_INSTALL_SUCCESS) {
            coverShowing = true;
            contentCover.setVisibility(VISIBLE);
            contentCover.setImageResource(R.drawable.mini_video_ad_detail_operate_button_cover);
            // The cover starts at 0.7 alpha, and the loaded alpha animation plays over it.
            contentCover.setAlpha(0.7f);
            final AlphaAnimation animation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.ad_mini_video_detail_operate_btn_anim);
            // A single run, so onAnimationEnd fires once and resets the cover and the flag.
            animation.setRepeatCount(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentCover.setImageResource(R.color.transparent);
                    contentCover.setVisibility(GONE);
                    animation.cancel();
                    contentCover.clearAnimation();
                    coverShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The animation starts 2500 ms after scheduling; coverShowing is already true in that
            // gap, so calls to updateCover during it do nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentCover.startAnimation(animation);
                }
            }, 2500);
        } else {
            contentCover.setImageResource(R.color.transparent);
            contentCover.setVisibility(GONE);
        }
    }

    private int getButtonTextRes(STATUS status) {
        int buttonText;
        switch (status) {
            case STATUS_NONE:
                buttonText = R.string.ad_button_download_now;
                break;
            case STATUS_DOWNLOADING:
                buttonText = R.string.ad_button_pause;
                break;
            case STATUS_PAUSED:
                buttonText = R.string.ad_button_continue;
                break;
            case STATUS_SUCCESS:
                buttonText = R.string.ad_button_install;
                break;
            case STATUS_INSTALL_SUCCESS:
                buttonText = R.string.ad_button_open;
                break;
            // STATUS_FAIL and unlisted statuses show the download-now label.
            default:
                buttonText = R.string.ad_button_download_now;
                break;
        }
        return buttonText;
    }

    @Override
    public AdDetailDownloadView getRealView() {
        return this;
    }

}
