/*
 * Row model for the debug switch list: a title, a checked state, and a click listener whose result
 * decides whether the state flips.
 */
package com.baidu.fc.sdk.debug;

public class AdDebugModel {
    public int type;
    public String mTitle;
    public boolean checked;
    public ClickListener listener;

    public AdDebugModel(String title, boolean checked, ClickListener listener){
        this.mTitle = title;
        this.checked = checked;
        this.listener = listener;
    }

    public interface ClickListener {
        boolean onClick();
    }
}
