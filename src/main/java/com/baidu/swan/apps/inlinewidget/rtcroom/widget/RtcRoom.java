/*
 * Base room-widget interface that adds release handling, a released-state query and the current
 * RTC status to InlineWidget.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.widget;

import com.baidu.swan.apps.inlinewidget.InlineWidget;
import com.baidu.swan.apps.inlinewidget.rtcroom.model.RtcStatus;

public interface RtcRoom extends InlineWidget {

    void onRelease();

    boolean isReleased();

    RtcStatus getRtcStatus();
}
