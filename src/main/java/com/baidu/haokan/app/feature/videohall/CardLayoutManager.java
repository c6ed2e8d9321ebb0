/*
 * Stacks the last four adapter items, or fewer, as overlapping cards, with the last item on top at
 * full size. Each deeper card is shrunk, pushed down and faded. Cards are centered horizontally
 * unless horizontalOffset is set, and vertically unless topOffset is 0 or more. The chaining
 * setters are meant to be called before layout, and there is no scrolling support.
 */
package com.baidu.haokan.app.feature.videohall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    public int topOffset = -1;
    public int horizontalOffset = 0;

    public CardLayoutManager() {
    }

    public CardLayoutManager setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        return this;
    }

    public CardLayoutManager setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // All attached views are scrapped first, so every pass rebuilds the stack from the
        // recycler without adding duplicates.
        detachAndScrapAttachedViews(recycler);

        final int itemCount = getItemCount();
        if (itemCount < 1) {
            return;
        }

        int start = 0;
        if (itemCount < 4) {
            start = 0;
        } else {
            // With 10 items, start is 6 and positions 6 to 9 are laid out.
            start = itemCount - 4;
        }

        // 将可见的几个view ,移动到适当的位置
        for (int position = start; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            //获取可消耗的宽度
            measureChildWithMargins(view, 0, 0);
            final int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            final int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);

            // A zero offset is replaced by half the free width of the first card laid out. That
            // value is then stored, so later cards and later passes reuse it.
            if (horizontalOffset == 0) {
                horizontalOffset = widthSpace / 2;
            }

            if (topOffset > -1) {
                layoutDecoratedWithMargins(view, horizontalOffset, topOffset,
                        getWidth() - horizontalOffset, topOffset + getDecoratedMeasuredHeight(view));
            } else {
                layoutDecoratedWithMargins(view, horizontalOffset, heightSpace / 2,
                        getWidth() - horizontalOffset, heightSpace / 2 + getDecoratedMeasuredHeight(view));
            }

            // level is 0 for the last item, the top card. For example, level 1 gives scale 0.95
            // and alpha 0.6, and level 2 gives scale 0.9 and alpha 0.2.
            int level = itemCount - position - 1;
            if (level > 0) {
                float scale = 1 - 0.05f * level;
                view.setScaleX(scale);

                if (level < 3) {
                    view.setScaleY(scale);
                    // With the default center pivot, adding half the height lost to scaling puts
                    // this card's bottom edge stackOffset * level below the top card's bottom
                    // edge.
                    view.setTranslationY(LayoutConstants.stackOffset * level + (0.05f * level) * view.getMeasuredHeight() / 2);
                    view.setAlpha((100 - 40 * level) * 1.0f / 100);
                } else {
                    // Level 3, the fourth card, gets Y scale 0.9 and a translation of stackOffset
                    // * 2, but is fully transparent. Its X scale is 0.85.
                    view.setTranslationY(LayoutConstants.stackOffset * (level - 1));
                    view.setScaleY(1 - 0.05f * (level - 1));
                    view.setAlpha(0);
                }
            } else {
                // The top card is reset because a recycled view may still carry scale, translation
                // or alpha from a deeper level.
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationY(0f);
                view.setAlpha(1f);
            }
        }

    }
}
