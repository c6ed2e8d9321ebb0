/*
 * Shows one page of a paged grid: a FrameLayout holding an AutoGridView whose inner adapter asks a
 * SlideableGridView.GridItemAdapter for the count and views of page pageIndex. updateColumns sets
 * the column count and page index, then refreshes the grid; item clicks are forwarded with the
 * page index and position. After every layout, and whenever the first visible row changes,
 * AutoGridView makes every cell in a row as tall as that row's tallest cell and sets its own
 * layout height to the sum.
 */
package com.baidu.swan.menu.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.baidu.swan.menu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有网格形式展示的一页视图
 */
public class GridPageView extends FrameLayout {
    public AutoGridView gridView = null;

    /**
     * While null, the page reports zero items and clicks are not forwarded, so getView is never
     * asked for a view.
     */
    public SlideableGridView.GridItemAdapter itemAdapter;
    /**
     * Passed to every item-adapter call; only updateColumns changes it, and it starts at 0.
     */
    public int pageIndex;

    public GridPageView(Context context) {
        super(context);
        init(context);
    }

    public GridPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置Adapter对象
     *
     * @param adapter
     */
    public void setGridItemAdapter(SlideableGridView.GridItemAdapter adapter) {
        itemAdapter = adapter;
    }

    /**
     * 重写onMeasure，使视图被拉伸
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width passes through unchanged, but height becomes AT_MOST with Integer.MAX_VALUE >> 2 =
        // 536870911. That keeps the size inside the 30 bits MeasureSpec leaves beside its mode
        // bits, and lets the grid grow to its full content height instead of the parent's.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * 刷新gridview列数
     *
     * @param colCount
     */
    public void updateColumns(int colCount, int pageIndex) {
        // pageIndex is set before notifyDataSetChanged so getCount and getView read the new page.
        // The cast relies on the adapter being the GridAdapter installed in init.
        gridView.setNumColumns(colCount);
        this.pageIndex = pageIndex;
        ((GridAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        gridView = new AutoGridView(context);
        // The dimension is truncated to whole pixels and is used only as the vertical gap between
        // rows.
        int spacing = (int) getResources().getDimension(R.dimen.common_grid_row_margin);
        // Matches AutoGridView's default numColumns of 5, so row grouping in adjustRowHeights
        // agrees before updateColumns is called.
        gridView.setNumColumns(5);
        gridView.setFocusableInTouchMode(false);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalSpacing(spacing);
        // A transparent selector draws no highlight on pressed or selected cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new GridAdapter(context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemAdapter != null) {
                    itemAdapter.onItemClick(pageIndex, position, view);
                }
            }
        });
        addView(gridView);
    }

    /**
     * Connects the GridView to the item adapter for the current pageIndex; getItem returns null
     * and getItemId returns 0, so items are known only by position.
     */
    class GridAdapter extends BaseAdapter {

        public Context mContext;

        public GridAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return itemAdapter == null ? 0 : itemAdapter.getItemCount(pageIndex);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return itemAdapter.getItemView(pageIndex, position, convertView, parent);
        }


        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }


    public class AutoGridView extends GridView {
        /**
         * Mirrors the last column count set, so adjustRowHeights can group children into rows
         * without reading it back from GridView.
         */
        public int numColumns = 5;
        /**
         * First visible adapter position at the last scroll change; setNumColumns selects it again
         * so a column change keeps the same item in view.
         */
        public int firstVisibleIndex;

        public AutoGridView(Context context) {
            super(context);
        }

        @Override
        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
            super.setNumColumns(numColumns);
            setSelection(firstVisibleIndex);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            adjustRowHeights();
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Row heights are redone only when the first visible position actually changes, not on
            // every scroll pixel.
            int currentVisIndex = getFirstVisiblePosition();
            if (this.firstVisibleIndex != currentVisIndex) {
                this.firstVisibleIndex = currentVisIndex;
                adjustRowHeights();
            }
            super.onScrollChanged(l, t, oldl, oldt);
        }


        /**
         * This method solves the problem when the last row and the bottom
         * of all the items is not aligned with text in different heights.
         */
        private void adjustRowHeights() {
            if (getAdapter() == null) {
                return;
            }
            int rowCount = 0;
            List<Integer> heights = new ArrayList<Integer>();
            for (int row = 0; row < getChildCount(); row += numColumns) {
                int maxHeight = 0;

                for (int j = row; j < row + numColumns; j++) {
                    View child = getChildAt(j);
                    if (child != null && child.getHeight() > maxHeight) {
                        maxHeight = child.getHeight();
                    }
                }
                if (maxHeight > 0) {
                    for (int j = row; j < row + numColumns; j++) {
                        View child = getChildAt(j);
                        if (child != null && child.getHeight() != maxHeight) {
                            // Raises only the shorter cells to the row's maximum; cells already
                            // that tall are left alone and none are shrunk.
                            child.setMinimumHeight(maxHeight);
                        }
                    }
                    heights.add(maxHeight);
                }
                // Counts every row, while heights holds only rows whose maximum is above zero.
                rowCount++;
            }
            int totalHeight = 0;
            for (Integer integer : heights) {
                totalHeight += integer;
            }
            // n rows have n - 1 gaps between them.
            totalHeight += (rowCount - 1) * getVerticalSpacing();

            ViewGroup.LayoutParams params = getLayoutParams();
            // Written straight into the layout params, so the new height is used the next time
            // this view is measured.
            params.height = totalHeight;
        }
    }
}
