/*
 * Gives every grid item the same margin on all four sides, so two neighbouring items end up 2 ×
 * space apart while the outer edge of the grid gets a single space; an instance is only obtained
 * through create.
 */
package com.zalretor.square.ui.widget.sortable;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 所有边距都用同一个值
 */
public class RecyclerGridDivider extends RecyclerView.ItemDecoration {

    // 间隙
    private int space;


    /**
     * 构造方法，只提供给内部使用
     */
    private RecyclerGridDivider(int space) {
        this.space = space;
    }


    /**
     * 创建分隔
     */
    public static RecyclerGridDivider create(int space) {
        return new RecyclerGridDivider(space);
    }


    /**
     * 设置每一项的边距
     */
    @Override public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, whatever its position, view type or the grid's column
        // count.
        rect.left = space;
        rect.right = space;
        rect.top = space;
        rect.bottom = space;
    }
}
