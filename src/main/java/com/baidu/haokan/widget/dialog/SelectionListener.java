/*
 * Contract the adapter uses to report the selection count and user activity back to the dialog.
 */
package com.baidu.haokan.widget.dialog;

public interface SelectionListener {
    void onSelectedCountChanged(int count);

    void onUserInteraction();
}
