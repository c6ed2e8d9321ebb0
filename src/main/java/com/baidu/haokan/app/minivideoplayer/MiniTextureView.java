/*
 * Sizes a TextureView from the video width and height that MiniVideoPlayerManager reports for the
 * item at mPosition, following one of four render styles held in mStyle. setRenderStyle stores the
 * style and requests layout so that onMeasure runs again. setPosition only changes which item's
 * size the next measure pass reads. In style 0, onMeasure fits the video inside the measure spec
 * while keeping its ratio, then rescales for a quarter-turn rotation. Styles 1 to 3 scale one side
 * from the other through the two private helpers.
 */
package com.baidu.haokan.app.minivideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class MiniTextureView extends TextureView{
    /**
     * Read only by onMeasure. setRenderStyle keeps it within 0 to 3.
     */
    public int mStyle = 0;
    /**
     * Index passed to the manager for the video size. Setting it does not request layout, so a new
     * size applies at the next measure pass.
     */
    public int mPosition;
    public MiniTextureView(Context context) {
        super(context);
    }

    // 0: fit the video into the view, 1: match height, 2: match width,
    // 3: fill the view with portrait videos, match width otherwise
    public void setRenderStyle(int style) {
        if (style == 0 || style == 1 ||
            style == 2 || style == 3) {
            mStyle = style;
        } else {
            // Any other value falls back to fitting, so 5 or -1 both become style 0.
            mStyle = 0;
        }
        // Without this, the new style would wait for some unrelated layout pass to take effect.
        requestLayout();
    }

    public MiniTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Either size may be 0 when unknown. Then style 0 keeps the spec-derived sizes, and the
        // helpers return their inputs unchanged.
        int videoWidth = MiniVideoPlayerManager.getInstance().getVideoWidthAt(mPosition);
        int videoHeight = MiniVideoPlayerManager.getInstance().getVideoHeightAt(mPosition);
        // getDefaultSize returns the spec size for EXACTLY or AT_MOST and the video size only for
        // UNSPECIFIED. These are the fallbacks that styles 1 to 3 start from.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (mStyle == 0) {
            // Kept apart from width and height, which the fit below overwrites; the rotation step
            // scales against these pre-fit sizes.
            int outWidth = getDefaultSize(videoWidth, widthMeasureSpec);
            int outHeight = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
                int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
                int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
                int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (specModeWidth == MeasureSpec.EXACTLY && specModeHeight == MeasureSpec.EXACTLY) {
                    width = specSizeWidth;
                    height = specSizeHeight;
                    // Compares ratios by cross-multiplying integers. For a 1080x1920 view and a
                    // 1920x1080 video, 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 =
                    // 607. Equal ratios keep the spec size.
                    if (videoWidth * height < width * videoHeight) {
                        width = videoWidth * height / videoHeight;
                    } else if (videoWidth * height > width * videoHeight) {
                        height = videoHeight * width / videoWidth;
                    }
                } else if (specModeWidth == MeasureSpec.EXACTLY) {
                    width = specSizeWidth;
                    // Height follows the ratio. If an AT_MOST bound cuts it, width stays at the
                    // spec size.
                    height = videoHeight * width / videoWidth;
                    if ((specModeHeight == MeasureSpec.AT_MOST) && (height > specSizeHeight)) {
                        height = specSizeHeight;
                    }
                } else if (specModeHeight == MeasureSpec.EXACTLY) {
                    height = specSizeHeight;
                    width = height * videoWidth / videoHeight;
                    if ((specModeWidth == MeasureSpec.AT_MOST) && (width > specSizeWidth)) {
                        width = specSizeWidth;
                    }
                } else {
                    // With no exact side, start from the native size and shrink to each AT_MOST
                    // bound, recomputing the other side. A 1920x1080 video in 1080x1920 bounds
                    // keeps height 1080, then width 1080 gives height 607.
                    width = videoWidth;
                    height = videoHeight;
                    if (specModeHeight == MeasureSpec.AT_MOST && height > specSizeHeight) {
                        height = specSizeHeight;
                        width = height * videoWidth / videoHeight;
                    }
                    if (specModeWidth == MeasureSpec.AT_MOST && width > specSizeWidth) {
                        width = specSizeWidth;
                        height = width * videoHeight / videoWidth;
                    }
                }
            }
            // Only odd multiples of 90 land here. The result is rescaled so one side equals
            // outWidth, keeping the measured ratio.
            if (Math.abs(getRotation() % 180) == 90) {
                // Picks which side becomes outWidth. With outWidth 1080, outHeight 1920 and a fit
                // of 1080x607, width <= height is false. So width becomes 1080*1080/607 = 1921 and
                // height 1080, which shows as 1080 wide by 1921 tall after rotation.
                if (outWidth < outHeight ? width <= height : width > height) {
                    height = (int) ((float) height * outWidth / width);
                    width = outWidth;
                } else {
                    width = (int) ((float) width * outWidth / height);
                    height = outWidth;
                }
            }
        } else if (mStyle == 1) {
            // Height stays the spec-derived value; width follows the video ratio.
            width = setStyleMatchHeight(width, height, videoWidth, videoHeight);
        } else if (mStyle == 2) {
            height = setStyleMatchWidth(width, height, videoWidth, videoHeight);
        } else if (mStyle == 3) {
            if (videoWidth > 0 && videoHeight > 0) {
                // Portrait or square videos compare against the view ratio, while landscape videos
                // always match width. A 720x1440 video (0.5) in a 1080x1920 view (0.5625) matches
                // width, giving height 2160, taller than the view.
                float videoRatio = videoWidth / (float) videoHeight;
                float viewRatio;
                if (videoRatio <= 1.0f) {
                    viewRatio = width / (float) height;
                    if (videoRatio <= viewRatio) {
                        height = setStyleMatchWidth(width, height, videoWidth, videoHeight);
                    } else {
                        width = setStyleMatchHeight(width, height, videoWidth, videoHeight);
                    }
                } else {
                    height = setStyleMatchWidth(width, height, videoWidth, videoHeight);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Scales the video width by height/videoHeight. For example, 1920x1080 at height 540 gives
     * 960. If either video size is 0, the given width comes back unchanged.
     */
    private int setStyleMatchHeight(int width, int height, int videoWidth, int videoHeight) {
        if ((videoWidth > 0) && (videoHeight > 0)) {
            float s1 = 1.0f * (float) height / (float) videoHeight;
            return (int) ((float) videoWidth * s1);
        }
        return width;
    }

    /**
     * Scales the video height by width/videoWidth. For example, 1920x1080 at width 540 gives 303.
     * If either video size is 0, the given height comes back unchanged.
     */
    private int setStyleMatchWidth(int width, int height, int videoWidth, int videoHeight) {
        if ((videoWidth > 0) && (videoHeight > 0)) {
            float s1 = 1.0f * (float) width / (float) videoWidth;
            return (int) ((float) videoHeight * s1);
        }
        return height;
    }

}
