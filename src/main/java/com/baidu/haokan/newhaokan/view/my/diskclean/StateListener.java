/*
 * Reports an enabled flag with a total count, and edit-mode changes, to a listener.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

public interface StateListener {
    void onStateChanged(boolean isEnable, int totalCount);

    void onEditModeChanged(boolean isEditMode);

}
