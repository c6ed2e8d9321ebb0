/*
 * An ImageView that remeasures itself as a square from its first measured width and keeps the
 * measured width and height in a Point, which callers read as the thumbnail target size.
 */
package com.baidu.message.im.imagechooser;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoImageView extends ImageView {
    /**
     * getPoint returns this same object each time, so anyone holding it sees the values from the
     * latest measure.
     */
    public Point measuredSize = new Point();

    public PhotoImageView(Context context) {
        super(context);
    }

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
     
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The stored values come from the first pass, before squaring; for example, a view
        // measured at 120 by 80 is stored as 120,80, though it ends up 120 by 120.
        measuredSize.x = getMeasuredWidth();
        measuredSize.y = getMeasuredHeight();
        // square view: the measured width is used for both dimensions
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredSize.x, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
    
    public Point getPoint() {
        return measuredSize;
    }
}
