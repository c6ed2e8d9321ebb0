package com.lorvidor.elvetor.uikit.widget;

/** A screen with a bottom tab bar that its pages may listen to. */
public interface TabSelectListener {
    TabLayout getTabLayout();
}
