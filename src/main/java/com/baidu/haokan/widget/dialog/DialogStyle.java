package com.baidu.haokan.widget.dialog;

/**
 * A pop-up's presenter: the dialog callback that the pop-up helper drives, and the check whether
 * the guide may show now. A back press is not the presenter's to consume.
 */
public interface DialogStyle<T extends DialogActionModel> extends DialogCallback {

    boolean canShowGuide(boolean isForce);

    @Override
    default boolean onBackPressed(boolean isFromCardBackNav) {
        return false;
    }
}
