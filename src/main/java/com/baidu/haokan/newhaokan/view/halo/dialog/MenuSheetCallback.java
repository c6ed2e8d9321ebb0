/*
 * Builds the menu sheet's rows once its view exists. For each label in map order, it inflates a
 * row and sets the label text. It bolds the row when the label equals the delete or copy string,
 * and attaches a MenuItemClickListener that maps the label back to its action. The map and dialog
 * are shared with those listeners, which clear the map and dismiss the dialog on click.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.widget.dialog.NewBottomSheetDialog;
import com.lorvidor.elvetor.R;

import java.util.Map;

public final class MenuSheetCallback implements NewBottomSheetDialog.ViewCreatedListener {
    public final Context context;
    public final Map<String, HaloDialogs.MenuAction> items;
    public final NewBottomSheetDialog dialog;

    public MenuSheetCallback(Context context, Map<String, HaloDialogs.MenuAction> items, NewBottomSheetDialog dialog) {
        this.context = context;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onViewCreated(View view) {
        try {
            LayoutInflater li = LayoutInflater.from(context);
            LinearLayout layoutEnum = view.findViewById(R.id.layout_enum);
            // Rows follow the map's iteration order, so the LinkedHashMap from showDeleteCopyMenu
            // gives a fixed row order.
            for (String item : items.keySet()) {
                View child = li.inflate(R.layout.item_menu_halo, null);
                TextView tvItem = child.findViewById(R.id.tv_enum);
                tvItem.setText(item);
                if (context.getResources().getString(com.baidu.spswitch.R.string.delete).equals(item)
                        || context.getResources().getString(R.string.copy).equals(item)) {
                    tvItem.getPaint().setFakeBoldText(true);
                }

                tvItem.setOnClickListener(new MenuItemClickListener(this, item));
                layoutEnum.addView(child);
            }
        } catch (Exception e) {
        }
    }
}
