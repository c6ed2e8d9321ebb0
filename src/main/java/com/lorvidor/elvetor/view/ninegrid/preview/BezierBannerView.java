/*
 * bindViewPager remembers the pager and its current page, then listens for page selections; each
 * selection stores the new index and redraws. onDraw reads the page count from the pager's adapter
 * on every draw, so nothing is drawn before binding or while the pager has no adapter.
 */
package com.lorvidor.elvetor.view.ninegrid.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** The preview's page dots: one per page, the current one filled white, the others grey. */
public class BezierBannerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public BezierBannerView(Context context) {
        super(context);
    }

    public BezierBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // Dots are 3 dp in radius and 12 dp apart, centred as a row: with 3 pages, a width of 300
        // px and density 1, start is (300 - 24) / 2 = 138.
        float start = (getWidth() - gap * (count - 1)) / 2F;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(start + i * gap, getHeight() / 2F, radius, paint);
        }
    }
}
