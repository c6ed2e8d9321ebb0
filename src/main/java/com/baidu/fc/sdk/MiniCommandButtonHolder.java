/*
 * A compact variant of the command button. It inflates a mini layout with a clickable container, a
 * text view, an arrow icon and a cover image, and reuses AdCommandButton's labelling,
 * registry-driven updates and tag handling. Clicks are bound to the container rather than the
 * text, and they end in an operator-fallback jump unless a cached download is installed or opened
 * first. playCoverAnimation shows a translucent cover, fades it after a delay and then resets it;
 * coverShown blocks overlapping runs and keeps bind from clearing a cover that is showing.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MiniCommandButtonHolder extends AdCommandButton {
    /**
     * The clickable view for this layout; bindClickListener attaches the click here instead of to
     * the text.
     */
    public View buttonContainer;
    public ImageView arrowIcon;
    public ImageView coverImage;
    /**
     * True from the start of playCoverAnimation until its fade ends.
     */
    public boolean coverShown = false;

    public MiniCommandButtonHolder(Context context, View rootView, String page) {
        super(context, rootView, page);
    }

    @Override
    public int getLayoutRes() {
        return com.baidu.fc.res.R.layout.command_check_button_detail_mini;
    }

    @Override
    public int getButtonId() {
        return com.baidu.fc.res.R.id.command_button;
    }

    /**
     * Runs from the AdCommandButton constructor; the view fields set here have no initializers, so
     * they keep these values once construction finishes.
     */
    @Override
    public void initLayout() {
        if (!(mRootView instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout parent = (RelativeLayout) mRootView;
        LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, true);
        buttonContainer = parent.findViewById(getButtonId());
        // buttonText points at the inner text view, so the inherited bind writes the label there.
        buttonText = (TextView) parent.findViewById(com.baidu.fc.res.R.id.command_button_text);
        arrowIcon = (ImageView) parent.findViewById(com.baidu.fc.res.R.id.command_button_icon);
        coverImage = (ImageView)parent.findViewById(com.baidu.fc.res.R.id.content_cover);
    }
    @Override
    public void bind(Context context, final AdBaseModel model) {
        // The inherited bind sets the label and visibility, and binds the click through the
        // override below.
        super.bind(context, model);
        if (!model.hasOperator) {
            return;
        }
        arrowIcon.setImageResource(com.baidu.fc.res.R.drawable.arrow_right_white);
        // A cover that is currently showing is left alone; otherwise the cover is cleared to
        // transparent.
        if (!coverShown) {
            coverImage.setImageResource(com.baidu.fc.res.R.color.transparent);
        }
    }
    @Override
    public void bindClickListener(final AdBaseModel model) {
        final AdEventReporter finalReporter = new AdEventReporter(model);
        buttonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterceptor != null && clickInterceptor.shouldIntercept()) {
                    return;
                }

                if(clickListener != null) {
                    clickListener.onClick(v);
                } else {
                    finalReporter.openOperatorChargeUrl();
                    finalReporter.reportAreaClick(Als.Area.BUTTON, mPage);
                }

                if (AdConfig.getInstance().getClickJumpMode() != 0) {
                    // A true result means the download was installed or opened, so no jump
                    // follows.
                    if (ViewUtils2.installOrOpenDownload(model)) {
                        return;
                    }
                }
                finalReporter.jumpWithOperatorFallback(mContext);
            }
        });
    }

    public void playCoverAnimation() {
        // Ignored while a cover run is in progress.
        if (coverShown) {
            return;
        }
        coverShown = true;
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageResource(com.baidu.fc.res.R.drawable.mini_video_ad_detail_operate_button_cover);
        // The cover sits at 0.7 alpha during the 2500 ms wait before the fade starts.
        coverImage.setAlpha(0.7f);
        final AlphaAnimation coverAnimation = (AlphaAnimation)AnimationUtils.loadAnimation(mContext, com.baidu.fc.res.R.anim.ad_mini_video_detail_operate_btn_anim);
        // The fade plays exactly once.
        coverAnimation.setRepeatCount(0);
        coverAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ending the fade hides and clears the cover so the next call can show it again.
                coverImage.setImageResource(com.baidu.fc.res.R.color.transparent);
                coverImage.setVisibility(View.GONE);
                animation.cancel();
                coverImage.clearAnimation();
                coverShown = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation starts 2500 ms after this call.
        coverImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                coverImage.startAnimation(coverAnimation);
            }
        }, 2500);
    }

}
