/*
 * bindView sets an item's text through String.valueOf, and updateItem restyles the same view by
 * selection; both cast the item view to TextView, so the layout's root must be a TextView.
 */
package com.lorvidor.elvetor.view.scrollpicker.renderer;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.view.scrollpicker.ItemRenderer;

/**
 * Shows each item as its text; the selected item is dark and larger, the others grey.
 */
public class DefaultItemRenderer implements ItemRenderer<Object> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_scroll_picker_text;
    }

    @Override
    public void bindView(View itemView, Object item, int position) {
        ((TextView) itemView).setText(String.valueOf(item));
    }

    @Override
    public void updateItem(Object item, View itemView, boolean selected) {
        TextView text = (TextView) itemView;
        text.setTextColor(selected ? Color.parseColor("#222222") : Color.parseColor("#999999"));
        // The sizes are in sp, the unit setTextSize uses by default.
        text.setTextSize(selected ? 18 : 15);
    }
}
