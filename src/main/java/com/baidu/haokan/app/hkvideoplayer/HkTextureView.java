/*
 * A TextureView that measures itself from the current video size and a render style. Style 0 fits
 * the video's aspect ratio inside the measure specs. Style 1 keeps the measured height and derives
 * the width. Style 2 keeps the measured size and crops to a fractional area through a transform
 * matrix. Style 4 scales the video to cover the measured box. setRenderStyle and setArea set the
 * state that onMeasure reads, and setVideoSize stores the video size and asks for layout only on a
 * change. While no video size is known, requestLayout takes one from HkVideoManager.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class HkTextureView extends TextureView {
    /**
     * Crop rectangle as fractions of the video size, read only by style 2, which applies it only
     * when right > left and bottom > top.
     */
    public float areaBottom;
    public float areaLeft;
    public float areaRight;
    public float areaTop;
    /**
     * Render style; only 0, 1, 2 and 4 are stored, and any other value becomes 0.
     */
    public int mStyle;
    /**
     * Video size in pixels; a 0 in either dimension makes every style skip its video-based sizing
     * and makes requestLayout look up a size.
     */
    public int mVideoHeight;
    public int mVideoWidth;
    public float scale;

    public HkTextureView(Context context) {
        super(context);
        this.mStyle = 0;
        this.scale = 0.0f;
        this.areaLeft = 0.0f;
        this.areaTop = 0.0f;
        this.areaRight = 0.0f;
        this.areaBottom = 0.0f;
    }

    public HkTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mStyle = 0;
        this.scale = 0.0f;
        this.areaLeft = 0.0f;
        this.areaTop = 0.0f;
        this.areaRight = 0.0f;
        this.areaBottom = 0.0f;
    }

    /**
     * Also resets scale and the crop area, so style 2 needs a fresh setArea call after this.
     */
    public void setRenderStyle(int style) {
        if (style == 0 || style == 1 || style == 2 || style == 4) {
            this.mStyle = style;
        } else {
            this.mStyle = 0;
        }
        this.scale = 0.0f;
        this.areaLeft = 0.0f;
        this.areaTop = 0.0f;
        this.areaRight = 0.0f;
        this.areaBottom = 0.0f;
    }

    public void setRenderStyle(int style, int videoWidth, int videoHeight) {
        if (style == 0 || style == 1 || style == 2 || style == 4) {
            this.mStyle = style;
        } else {
            this.mStyle = 0;
        }
        // Lays out again; setVideoSize does so itself when the video size changed.
        if (videoWidth == this.mVideoWidth && videoHeight == this.mVideoHeight) {
            super.requestLayout();
        }
        setVideoSize(videoWidth, videoHeight);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setArea(float left, float top, float right, float bottom) {
        this.areaLeft = left;
        this.areaTop = top;
        this.areaRight = right;
        this.areaBottom = bottom;
    }

    public int getRenderStyle() {
        return this.mStyle;
    }

    @Override // android.view.TextureView, android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for EXACTLY or AT_MOST and the video size for
        // UNSPECIFIED; these stand when no branch below resizes.
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        int style = this.mStyle;
        if (style == 0) {
            int defaultWidth = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
            int defaultHeight = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
            if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
                // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. When both
                // are exact, one side shrinks to keep the ratio: a 1920x1080 video in a 1000x1000
                // spec gives 1920*1000 > 1000*1080, so height becomes 1080*1000/1920 = 562 and
                // width stays 1000.
                if (widthMode == 1073741824 && heightMode == 1073741824) {
                    int videoWidth = this.mVideoWidth;
                    int videoHeight = this.mVideoHeight;
                    if (videoWidth * heightSpecSize < width * videoHeight) {
                        width = videoWidth * heightSpecSize / videoHeight;
                        height = heightSpecSize;
                    } else if (videoWidth * heightSpecSize > width * videoHeight) {
                        height = videoHeight * width / videoWidth;
                    } else {
                        height = heightSpecSize;
                    }
                } else if (widthMode == 1073741824) {
                    height = this.mVideoHeight * width / this.mVideoWidth;
                    if (heightMode == Integer.MIN_VALUE && height > heightSpecSize) {
                        height = heightSpecSize;
                    }
                } else if (heightMode != 1073741824) {
                    int videoWidth = this.mVideoWidth;
                    height = this.mVideoHeight;
                    if (heightMode == Integer.MIN_VALUE && height > heightSpecSize) {
                        videoWidth = videoWidth * heightSpecSize / height;
                        height = heightSpecSize;
                    }
                    if (widthMode == Integer.MIN_VALUE && videoWidth > width) {
                        height = this.mVideoHeight * width / this.mVideoWidth;
                    } else {
                        width = videoWidth;
                    }
                } else {
                    // With only the height exact, width follows the ratio unless that exceeds an
                    // AT_MOST width, in which case the spec width is kept.
                    int scaledWidth = this.mVideoWidth * heightSpecSize / this.mVideoHeight;
                    if (widthMode != Integer.MIN_VALUE || scaledWidth <= width) {
                        width = scaledWidth;
                    }
                    height = heightSpecSize;
                }
            }
            // When rotated by an odd multiple of 90 degrees, fit the measured size to the default width
            if (Math.abs(getRotation() % 180.0f) == 90.0f) {
                // The comparison picks which side maps onto defaultWidth: with default 1080x1920
                // and measured 1080x608, width <= height fails, so width = 1080*1080/608 = 1918
                // and height = 1080.
                if (defaultWidth < defaultHeight ? width <= height : width > height) {
                    height = (int) ((float) height * defaultWidth / width);
                    width = defaultWidth;
                } else {
                    width = (int) ((float) width * defaultWidth / height);
                    height = defaultWidth;
                }
            }
        } else if (style == 1) {
            // Style 1 example: a 1280x720 video with measured height 1080 scales by 1080/720 =
            // 1.5, giving width 1920.
            int videoWidth = this.mVideoWidth;
            if (videoWidth > 0) {
                int videoHeight = this.mVideoHeight;
                if (videoHeight > 0) {
                    width = (int) (videoWidth * ((float) height / videoHeight));
                }
            }
        } else if (style == 2) {
            // Style 2 leaves the measured size alone and shows only the crop area, through
            // setTransform.
            if (this.mVideoWidth > 0 && this.mVideoHeight > 0 && this.areaRight > this.areaLeft && this.areaBottom > this.areaTop) {
                applyAreaMatrix(width, height);
            }
        } else if (style == 4) {
            // Uses the larger of the two ratios so the video covers the box: a 1000x500 box and a
            // 400x400 video give max(2.5, 1.25) = 2.5, so the size is 1000x1000.
            int videoWidth = this.mVideoWidth;
            if (videoWidth > 0) {
                int videoHeight = this.mVideoHeight;
                if (videoHeight > 0 && width > 0 && height > 0) {
                    float max = Math.max((width * 1.0f) / videoWidth, (height * 1.0f) / videoHeight);
                    width = (int) (this.mVideoWidth * max);
                    height = (int) (this.mVideoHeight * max);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The crop area becomes a pixel rectangle (fraction times video size). preScale maps the
     * texture, which TextureView stretches to the view bounds, back to video pixels. postTranslate
     * centres the rectangle in the view, and postScale grows it about the view centre by the
     * larger view-to-area ratio so it fills the view.
     */
    private void applyAreaMatrix(int width, int height) {
        Matrix m = getMatrix();
        if (m == null) {
            m = new Matrix();
        }
        m.reset();
        int sx1 = (int) (this.areaLeft * this.mVideoWidth);
        int sx2 = (int) (this.areaRight * this.mVideoWidth);
        int sy1 = (int) (this.areaTop * this.mVideoHeight);
        int sy2 = (int) (this.areaBottom * this.mVideoHeight);
        float viewWidth = width;
        float viewHeight = height;
        float scaleRate = Math.max(viewWidth / (sx2 - sx1), viewHeight / (sy2 - sy1));
        m.preTranslate(0.0f, 0.0f);
        m.preScale(this.mVideoWidth / viewWidth, this.mVideoHeight / viewHeight);
        // Both offsets use integer division, so odd sums drop their half pixel.
        m.postTranslate((width - (sx1 + sx2)) / 2, (height - (sy1 + sy2)) / 2);
        m.postScale(scaleRate, scaleRate, width / 2, height / 2);
        setTransform(m);
    }

    @Override // android.view.View
    public void requestLayout() {
        // With no video size yet, a size comes from HkVideoManager instead. setVideoSize lays
        // out only if that size differs.
        if (this.mVideoWidth == 0 || this.mVideoHeight == 0) {
            setVideoSize(HkVideoManager.getInstance().getVideoWidthOf(0), HkVideoManager.getInstance().getVideoHeightOf(0));
        } else {
            super.requestLayout();
        }
    }

    /**
     * Calls the superclass requestLayout directly, so the override's size lookup is not entered
     * again.
     */
    public void setVideoSize(int width, int height) {
        if (width != this.mVideoWidth || height != this.mVideoHeight) {
            this.mVideoWidth = width;
            this.mVideoHeight = height;
            super.requestLayout();
        }
    }
}
