package com.lorvidor.elvetor.uikit.widget;

import com.lorvidor.elvetor.uikit.dialog.OnDismissListener;

import com.zalretor.login.LoginNextActivity;

public class WheelPickerPopup {
    private String[] items;
    private int selection;
    private int selectedIndex;
    private Object selectedText;

    public WheelPickerPopup(LoginNextActivity arg0) {
        // GEN
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getSelectedText() {
        return selectedText;
    }

    public Object setOnDismissListener(OnDismissListener arg0) {
        return null; // GEN
    }

    public void show() {
        // GEN
    }
}
