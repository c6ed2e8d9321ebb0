/*
 * Item decoration that leaves mDividerHeight pixels below every row, the last included, and draws
 * an inset line in that gap for all rows but the last adapter position. The line runs from
 * dividerMargin to the row width minus dividerMargin, starting at the row's bottom edge.
 */
package com.baidu.swan.games.view.recommend.listmode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.swan.apps.R;

/**
 * Dialog LisrView 的分割线
 */
public class ListRecommendDivider extends RecyclerView.ItemDecoration {

    public Paint dividerPaint;
    public int mDividerHeight;
    public int dividerMargin;

    public ListRecommendDivider(Context context) {
        Resources resources = context.getResources();
        mDividerHeight = resources.getDimensionPixelSize(R.dimen.swangame_recommend_dialog_list_divider_height);
        dividerMargin = resources.getDimensionPixelSize(R.dimen.swangame_recommend_dialog_list_divider_margin);
        dividerPaint = new Paint();
        dividerPaint.setColor(resources.getColor(R.color.swangame_recommend_dialog_list_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the gap follows each row and never comes before the
        // first one.
        outRect.set(0,0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int childCount = adapter.getItemCount();

        // The loop runs to the adapter's item count, but only rows on screen are children, so
        // getChildAt returns null beyond them.
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            if (childView == null) {
                continue;
            }

            // The adapter position, not the child index, decides which row is last.
            int position = parent.getChildAdapterPosition(childView);

            // skip last position
            if (position != (childCount - 1)) {
                canvas.drawRect(dividerMargin, childView.getBottom(),
                        childView.getWidth() - dividerMargin, childView.getBottom() + mDividerHeight, dividerPaint);
            }
        }
    }
}
