/*
 * Computes the size a video view should take, from the video's pixel size, sample aspect ratio,
 * rotation and an aspect-ratio mode, measured against the parent's width and height MeasureSpecs.
 * Callers either set the video values with the setters and then call doMeasure, or call
 * prepareMeasure, which first reads them from the VideoInfoProvider and then measures. doMeasure
 * stores its result in mMeasuredWidth and mMeasuredHeight, which the getters return, so those are
 * read after a measure call. Each value set stays in force until it is replaced, and mode -5 also
 * reads RenderConfig's static custom ratio.
 */
package com.baidu.haokan.player.renderer.measure;

import android.view.View;

import com.baidu.haokan.player.f.PlayerLog;

import java.lang.ref.WeakReference;

/**
 * 布局控制类，主要包含：
 * a.视频的长宽比 b.视频的实际宽高 (视频角度)
 */
public final class MeasureHelper  {
    public WeakReference<View> viewRef;
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Sample aspect ratio numerator and denominator; a zero in either turns off the width
     * correction in doMeasure.
     */
    public int videoSarNum;
    public int videoSarDen;
    /**
     * Result of the last doMeasure: 0 until one has run, and 1x1 while the video size is unknown.
     */
    public int mMeasuredWidth;
    public int mMeasuredHeight;
    /**
     * Mode read by doMeasure; 0, the default, fits the video at its natural ratio when both specs
     * are AT_MOST.
     */
    public int aspectRatio = 0;
    /**
     * Degrees; only 90 and 270 change the measurement.
     */
    public int videoRotation;

    public VideoInfoProvider videoInfoProvider;

    public MeasureHelper (View view, VideoInfoProvider videoInfoProvider) {
        this.videoInfoProvider = videoInfoProvider;
        viewRef = new WeakReference<>(view);
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        videoSarNum = num;
        videoSarDen = den;
    }

    public void setVideoRotation(int degree) {
        videoRotation = degree;
    }

    //获取到video的宽度与高度之后，重新计算测量宽高
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no known video size the result is forced to 1x1 and the rest is skipped.
        if (mVideoHeight == 0 || mVideoWidth == 0) {
            mMeasuredWidth = 1;
            mMeasuredHeight = 1;
            return;
        }

        // For 90 or 270 degrees the two specs are exchanged, so each video axis is measured
        // against the spec of the axis it lies along once rotated.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // 按采样宽高比修正后的视频宽度
        int targetWidth = mVideoWidth;
        // Example: 640 wide at SAR 4:3 gives (int)(640 * 1.333...) = 853.
        if (videoSarNum != 0 && videoSarDen != 0) {
            targetWidth = (int)(mVideoWidth * (1.0D * videoSarNum / videoSarDen));
        }
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the video size only for
        // UNSPECIFIED, so width and height start as the parent's sizes in most cases.
        int width = View.getDefaultSize(targetWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);

        // -4: 铺满父容器，直接采用给定的MeasureSpec
        if (aspectRatio != -4) {
            if (targetWidth > 0 && mVideoHeight > 0) {
                int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

                // 尝试去确保在给定的MeasureSpec之内，自适应宽高
                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {

                    // A zero height size makes this Infinity or NaN, and in both cases
                    // shouldBeWider below is false.
                    float specAspectRatio = (float)widthSpecSize / heightSpecSize;

                    float displayAspectRatio;
                    switch (aspectRatio) {
                        case -5:
                            // 自定义宽高比
                            displayAspectRatio = RenderConfig.getCustomAspectRatio();
                            // Inverted for 90 or 270 degrees to match the swapped specs, as the
                            // fixed ratios below are.
                            if (videoRotation == 90 || videoRotation == 270) {
                                displayAspectRatio = (float) 1.0 / displayAspectRatio;
                            }
                            break;
                        case 1:
                            displayAspectRatio = 16.0f / 9.0f;
                            // 避免浮点精度缺失, 在90/270角度时采用近似值
                            if (videoRotation == 90 || videoRotation == 270) {
                                // 9.0f / 16.0f;
                                displayAspectRatio = 0.5625f;
                            }
                            break;
                        case 2:
                            // 4.0f / 3.0f;
                            displayAspectRatio = 1.3333334f;
                            if (videoRotation == 90 || videoRotation == 270) {
                                // 3.0f / 4.0f
                                displayAspectRatio = 0.75f;
                            }
                            break;
                        case 6:
                            displayAspectRatio = 2.0f;
                            if (videoRotation == 90 || videoRotation == 270) {
                                displayAspectRatio = 0.5f;
                            }
                            break;
                        default:
                            // This is the natural ratio, with the SAR applied to the raw video
                            // width. 640x480 at SAR 2:1 gives ratio 640/480*2 ≈ 2.67.
                            displayAspectRatio = (float) mVideoWidth / mVideoHeight;
                            if (videoSarNum > 0 && videoSarDen > 0) {
                                displayAspectRatio = displayAspectRatio * videoSarNum / videoSarDen;
                            }
                            break;
                    }

                    // 基于显示高宽比确定视频出现黑边的位置
                    // 实际宽高比大于上限宽高比时，表示视频在竖直方向上会出现黑边
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                    switch (aspectRatio) {
                        // Example: spec 1080x1920, ratio 16:9 > 0.5625, so height stays 1920 and
                        // width becomes 1920 * 1.778 = 3413, wider than the parent.
                        case 4:
                            // 如CENTER_CROP, 填充且居中裁剪
                            if (shouldBeWider) {
                                width = (int)(height * displayAspectRatio);
                            } else {
                                height = (int)(width / displayAspectRatio);
                            }
                            break;
                        // Example: spec 1080x1920, ratio 16:9, so width stays 1080 and height
                        // becomes (int)(1080 / 1.778) = 607, leaving bars above and below.
                        case -5:
                        case 0:
                        case 1:
                        case 2:
                        case 6:
                            if (shouldBeWider) {
                                // 定宽, 变高
                                height = (int)(width / displayAspectRatio);
                            } else {
                                // 定高, 变宽
                                width = (int)(height * displayAspectRatio);
                            }
                            break;
                        // Any other mode value never goes past the video's own size. Example:
                        // 640x360 video in 1080x1920 keeps width min(640, 1080) = 640 and height
                        // 640 / 1.778 = 360.
                        default:
                            if (shouldBeWider) {
                                //最终图像取位图中较窄的尺寸
                                width = Math.min(targetWidth, width);
                                height = (int)(width / displayAspectRatio);
                            } else {
                                height = Math.min(mVideoHeight, height);
                                width = (int)(height * displayAspectRatio);
                            }
                            break;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // 父容器已经指定了确切的宽高
                    int scaledWidth = targetWidth * heightSpecSize;
                    // Compares cross products in integers instead of ratios. Example: box
                    // 1080x1920, video 1280x720: 1280*1920 = 2457600 > 1080*720 = 777600, so
                    // height = 720*1080/1280 = 607; equal products keep both spec sizes.
                    if (scaledWidth < widthSpecSize * mVideoHeight) {
                        width = scaledWidth / mVideoHeight;
                    } else if (scaledWidth > widthSpecSize * mVideoHeight) {
                        height = mVideoHeight * widthSpecSize / targetWidth;
                    }
                } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                    // 指定了宽度
                    width = widthSpecSize;
                    // Height follows the video ratio from the fixed width; if it then goes over an
                    // AT_MOST limit only the height is cut back.
                    height = widthSpecSize * mVideoHeight / targetWidth;
                    // 高度超过了限制
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                    }
                } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                    // 指定了高度
                    height = heightSpecSize;
                    // Width follows the video ratio from the fixed height; if it then goes over an
                    // AT_MOST limit only the width is cut back.
                    width = heightSpecSize * targetWidth / mVideoHeight;
                    // 宽度超标
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                    }
                } else {
                    // 若所有的MeasureSpec模式均未指定
                    width = targetWidth;
                    // Starts at the video's own size; the height limit is applied first and the
                    // width limit second, so the width check can shrink a height that was already
                    // clamped while keeping the ratio.
                    height = mVideoHeight;
                    // 高度超标
                    if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                        height = heightSpecSize;
                        width = heightSpecSize * targetWidth / mVideoHeight;
                    }
                    // 宽度超标
                    if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                        width = widthSpecSize;
                        height = widthSpecSize * mVideoHeight / targetWidth;
                    }
                }
            } else {
                // 尚无视频尺寸，采用默认大小
                PlayerLog.i("llc_qxl_MeasureHelper", "no size yet, just adopt the given spec sizes");
            }
        } else {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        }
        // These stay in place until the next doMeasure and are what the getters return.
        mMeasuredWidth = width;
        mMeasuredHeight = height;
        PlayerLog.i("llc_qxl_MeasureHelper", "doMeasure->mMeasuredWidth:" + mMeasuredWidth + ",mMeasuredHeight:" + mMeasuredHeight);
    }

    public void prepareMeasure(int widthMeasureSpec, int heightMeasureSpec, int rotate){
        // With no provider nothing is read or measured and the previous result stays.
        if(videoInfoProvider != null){
            try{
                int width = videoInfoProvider.getCurrentVideoWidth();

                int height = videoInfoProvider.getCurrentVideoHeight();

                int videoSarNum = videoInfoProvider.getVideoSarNum();

                int videoSarDen = videoInfoProvider.getVideoSarDen();

                PlayerLog.i("llc_qxl_MeasureHelper", "prepareMeasure->videoWidth:" + width + ",videoHeight:" + height + ",videoSarNum:" + videoSarNum + ",videoSarDen:" + videoSarDen);
                // A non-positive size from the provider leaves the earlier size and SAR in place,
                // so the measure uses old values or falls back to 1x1.
                if(width > 0 && height > 0){
                    setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    setVideoSize(width, height);
                }

                // Rotation is set on every call, even when the size was not updated.
                setVideoRotation(rotate);
                doMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Both getters return the last doMeasure result, not a fresh measure.
     */
    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    /**
     * Takes effect only on the next doMeasure or prepareMeasure.
     */
    public void setAspectRatio(int ratio) {
        this.aspectRatio = ratio;
    }

    /**
     * Source that prepareMeasure polls on each call for the current video size and sample aspect
     * ratio.
     */
    public interface VideoInfoProvider{

        int getCurrentVideoWidth();

        int getCurrentVideoHeight();

        int getVideoSarNum();

        int getVideoSarDen();

    }

}
