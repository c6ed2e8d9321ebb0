package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.android.lib.core.base.param.ReportItemData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The report reasons as a list of check boxes; several may be picked. Each change of the choice
 * sends message 0 to the handler (the screen then enables or disables submitting). The item with
 * the text "其他" ("other") asks the screen for a written reason.
 */
public class ReportTypeAdapter extends BaseAdapter {
    /** Message sent to the handler when the choice changed. */
    public static final int MSG_SELECTION_CHANGED = 0;
    private static final String OTHER_TEXT = "其他";

    private final Context context;
    private final List<ReportItemData> items;
    private final WeakHandler handler;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public ReportTypeAdapter(Context context, ArrayList<ReportItemData> items, WeakHandler handler) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
        this.handler = handler;
    }

    /** Ids of the picked reasons, in the order they were picked. */
    public List<Integer> getSelectedIds() {
        return new ArrayList<>(selected);
    }

    /** Whether "other" is among the picked reasons. */
    public boolean isOtherSelected() {
        for (ReportItemData item : items) {
            if (item != null && OTHER_TEXT.equals(item.getText()) && selected.contains(item.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReportItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : newCheckBox();
        final ReportItemData item = items.get(position);
        box.setOnCheckedChangeListener(null);
        box.setText(item.getText());
        box.setChecked(selected.contains(item.getId()));
        box.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(item.getId());
            } else {
                selected.remove(item.getId());
            }
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SELECTION_CHANGED);
            }
        });
        return box;
    }

    private CheckBox newCheckBox() {
        CheckBox box = new CheckBox(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setTextColor(Color.DKGRAY);
        box.setTextSize(15);
        return box;
    }
}
