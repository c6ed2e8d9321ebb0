/*
 * An image view that shows its picture clipped to a circle inside a white ring. onDraw first
 * paints a white disc 1.5 px larger than the clip circle, then clips to the cached circle path. It
 * fills the clip with white and runs the normal image drawing inside it, then restores the canvas.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

    Paint paint;
    Path clipPath;
    public PaintFlagsDrawFilter drawFilter;

    public CircleImageView(Context c, AttributeSet a, int s) {
        super(c, a, s);
        initPaints();
    }

    public CircleImageView(Context c, AttributeSet a) {
        super(c, a);
        initPaints();
    }

    public CircleImageView(Context c) {
        super(c);
        initPaints();
    }

    public void initPaints() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas){
        // 3 px is taken off each side length; for example, a 100 by 100 view gives a circle
        // centred at 48.5, 48.5 with radius 48.5.
        float height = getMeasuredHeight()-3;
        float width  = getMeasuredWidth()-3;
        // The path is built once from the first measured size, so later size changes keep the
        // first circle.
        if(clipPath==null) {
            clipPath = new Path();
            clipPath.addCircle(width / 2, height / 2, Math.min(width / 2, height / 2), Path.Direction.CCW);
            clipPath.close();
        }
        canvas.drawCircle(width /2, height /2, Math.min(width /2, height /2)+1.5f,paint);
        // The count saved before save() lets restoreToCount undo the clip, so later drawing is not
        // clipped.
        int saved = canvas.getSaveCount();
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
