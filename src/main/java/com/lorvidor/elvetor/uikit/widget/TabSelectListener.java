package com.lorvidor.elvetor.uikit.widget;

public interface TabSelectListener {
    boolean getTabLayout();
}
