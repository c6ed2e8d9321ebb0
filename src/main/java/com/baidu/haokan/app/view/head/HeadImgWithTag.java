/*
 * Extends an image view so that, after the normal image is drawn, an optional tag bitmap is
 * painted centered along the bottom edge of a square whose side is the smaller of width and
 * height. The tag is decoded from its resource id during drawing and kept in a field for later
 * draws. The setters only store values and do not request a redraw.
 */
package com.baidu.haokan.app.view.head;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

/**
 *  头像图片，可在底部居中绘制标签
 */
public class HeadImgWithTag extends MyImageView {
    public boolean showBottomTag = false;
    public int bottomTagResId = R.drawable.tag_living_feed;
    /**
     * Decoded tag that is reused across draws; it is decoded again only when it is null or
     * recycled.
     */
    public Bitmap bottomTagBitmap;

    public HeadImgWithTag(Context context) {
        super(context);
    }

    public HeadImgWithTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImgWithTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBottomTag) {
            drawBottomTag(canvas);
        }
    }

    public void drawBottomTag(Canvas canvas) {
        int length = Math.min(getWidth(), getHeight());
        // A resource id of 0 skips decoding, so the bitmap stays null and the method returns
        // without drawing.
        if ((bottomTagBitmap == null || bottomTagBitmap.isRecycled()) && 0 != bottomTagResId) {
            bottomTagBitmap = BitmapFactory.decodeResource(getResources(), bottomTagResId);
        }
        if (bottomTagBitmap == null) {
            return;
        }

        int tagWidth = bottomTagBitmap.getWidth();
        int tagHeight = bottomTagBitmap.getHeight();
        // Example: with width 200, height 120 and a 40x20 tag, length is 120, left is 40 and top
        // is 100, so the tag sits flush with the bottom edge.
        int left = (length - tagWidth) / 2;
        int top = length - tagHeight;
        canvas.drawBitmap(bottomTagBitmap, left, top, null);
    }

    public void setShowBottomTag(boolean showBottomTag) {
        this.showBottomTag = showBottomTag;
    }

    public void setBottomTagResId(int bottomTabResId) {
        this.bottomTagResId = bottomTabResId;
    }
}
