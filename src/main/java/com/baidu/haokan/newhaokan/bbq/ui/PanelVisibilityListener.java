/*
 * Callbacks for a panel being shown, hidden or touched, each given the panel's view.
 */
package com.baidu.haokan.newhaokan.bbq.ui;

import android.view.MotionEvent;
import android.view.View;

public interface PanelVisibilityListener {

    void onPanelShow(View view);

    void onPanelHide(View view);

    void onPanelTouch(View view, MotionEvent event);
}
