/*
 * Draws the group title of the first visible item over the list, at its left edge. Near the
 * position given by getFirstPosition, the title's baseline follows that item's top, so the title
 * moves with the item until it settles at its default height.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class StickyDecoration extends RecyclerView.ItemDecoration {

    private Paint mDividerPaint;
    private Paint mRectPaint;
    private Paint mTextPaint;
    private int mTextPaintSize;
    private int mRectHeight;

    private ISticky mISticky;

    private final Rect textRect;

    public StickyDecoration(Context context, ISticky sticky) {
        mISticky = sticky;
        mRectHeight = DensityUtils.dp2px(context, 20);

        mTextPaintSize = DensityUtils.dp2px(context, 14);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextPaintSize);

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(Color.parseColor("#ffffffff"));

        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setColor(Color.BLUE);

        textRect = new Rect();
    }

    @Override public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Needs a LinearLayoutManager and an attached adapter. Nothing is drawn when no item is
        // visible (-1) or when the last item is the first visible one.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisibleItemPos = manager.findFirstVisibleItemPosition();
        if (firstVisibleItemPos <= -1 || firstVisibleItemPos >= parent.getAdapter().getItemCount() - 1) {
            return;
        }

        String groupTitle = mISticky.getGroupTitle(firstVisibleItemPos);

        mTextPaint.getTextBounds(groupTitle, 0, groupTitle.length(), textRect);

        // Default baseline, built from integer halves: a 60 px band and 40 px text give 30 + 20 =
        // 50.
        float y = textRect.height() / 2 + mRectHeight / 2;
        if (firstVisibleItemPos <= mISticky.getFirstPosition()) {
            // 检查是否需要更新y坐标（将已出现的部分推到顶部）
            RecyclerView.ViewHolder firstViewClosestToTop = parent.findViewHolderForAdapterPosition(mISticky.getFirstPosition());
            if (firstViewClosestToTop != null) {
                // The title sits just above that item's top, clamped to the default: a top of 200
                // gives 180, and a top of 40 gives 20, which is raised to 50.
                y = firstViewClosestToTop.itemView.getTop() - textRect.height() / 2;
                if (y < (mRectHeight) / 2 + textRect.height() / 2) {
                    y = (mRectHeight) / 2 + textRect.height() / 2;
                }
            } else {
                // When that item's holder is not laid out, a baseline of 0 puts the glyphs above
                // the visible top.
                y = 0;
            }
        }
        c.drawText(groupTitle, 0, y, mTextPaint);
    }

    public interface ISticky {
        /**
         * 返回该位置所在分组的标题
         *
         * @param position 位置
         * @return 分组标题
         */
        String getGroupTitle(int position);

        /**
         * Adapter position whose item top drives the title's movement.
         */
        int getFirstPosition();
    }
}
