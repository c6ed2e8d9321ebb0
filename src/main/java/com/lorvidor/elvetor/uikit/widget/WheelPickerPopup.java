package com.lorvidor.elvetor.uikit.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * A popup at the bottom of the page with one wheel of labels; the wheel's index and label are read
 * when the popup goes (its dismiss listener). No selection reads as index -1.
 */
public class WheelPickerPopup extends PopupWindow {
    private final Activity activity;
    private final NumberPicker picker;
    private String[] items = new String[0];
    private boolean selected;
    private boolean cleared;

    public WheelPickerPopup(Activity activity) {
        super(new NumberPicker(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.picker = (NumberPicker) getContentView();
        picker.setBackgroundColor(Color.WHITE);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> selected = true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setItems(String[] items) {
        this.items = items == null ? new String[0] : items;
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, this.items.length - 1));
        if (this.items.length > 0) {
            picker.setDisplayedValues(this.items);
        }
    }

    /** Turns the wheel to index (a negative index leaves it at the first label, unselected). */
    public void setSelection(int selection) {
        if (selection >= 0 && selection < items.length) {
            picker.setValue(selection);
            selected = true;
            cleared = false;
        } else if (selection < 0) {
            selected = false;
            cleared = true;
        }
    }

    public int getSelectedIndex() {
        return selected && items.length > 0 ? picker.getValue() : -1;
    }

    public String getSelectedText() {
        int index = getSelectedIndex();
        return index >= 0 ? items[index] : "";
    }

    public void show() {
        // Showing it counts as picking the label on the wheel, even if it is not turned,
        // unless a negative selection was set.
        selected = !cleared && items.length > 0;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
