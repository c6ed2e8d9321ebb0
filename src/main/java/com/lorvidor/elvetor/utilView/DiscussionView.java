/*
 * Builds a new popup panel on every show, with one row for each action whose flag is on, so
 * setDeletable and setCancelable must be called before show to take effect. The panel spans the
 * full width at the bottom of the anchor's window. The delete row closes the popup before it calls
 * the listener, so the listener runs with the panel already gone.
 */
package com.lorvidor.elvetor.utilView;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.MyNewsActivity;

/**
 * The bottom panel that confirms deleting the selected comments: 删除 (when deletable) closes it
 * and hands on to the listener, 取消 (when cancelable) only closes it.
 */
public class DiscussionView {
    private final MyNewsActivity activity;
    private boolean deletable;
    private boolean cancelable;
    /**
     * May be null; delete then only closes the panel.
     */
    private DialogShowEvent listener;

    public DiscussionView(MyNewsActivity activity) {
        this.activity = activity;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DiscussionView setOnDiscussionDeleteListener(DialogShowEvent listener) {
        this.listener = listener;
        return this;
    }

    public void show(View anchor) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The final true makes the popup focusable, so it takes key events and the back key closes
        // it.
        PopupWindow popup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With both flags false the popup still opens, as an empty white strip with no rows.
        if (deletable) {
            addRow(panel, "删除", Color.RED).setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            });
        }
        if (cancelable) {
            addRow(panel, "取消", Color.DKGRAY).setOnClickListener(v -> popup.dismiss());
        }
        // Gravity.BOTTOM with zero offsets places the panel at the bottom of the anchor's window,
        // not beside the anchor itself.
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private TextView addRow(LinearLayout panel, String text, int color) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // Raw pixels, not scaled by density.
        row.setPadding(0, 40, 0, 40);
        panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public interface DialogShowEvent {
        void onDelete();
    }
}
