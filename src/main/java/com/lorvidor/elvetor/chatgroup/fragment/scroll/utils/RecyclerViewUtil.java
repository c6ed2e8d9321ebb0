package com.lorvidor.elvetor.chatgroup.fragment.scroll.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Where the list's items stand on screen.
 */
public class RecyclerViewUtil {

    /**
     * How much of the item at the adapter position shows, in percent of its height: 0 when it is
     * not laid out or not on screen.
     */
    public static int getItemVisiblePercent(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View item = layoutManager == null ? null : layoutManager.findViewByPosition(position);
        if (item == null || item.getHeight() <= 0) {
            return 0;
        }
        Rect visible = new Rect();
        if (!item.getLocalVisibleRect(visible)) {
            return 0;
        }
        return visible.height() * 100 / item.getHeight();
    }
}
