/*
 * Contract for a plug-in control piece: attached to a playback control, then handed container
 * views and visibility changes.
 */
package com.baidu.haokan.player.inter;

import android.content.Context;
import android.view.ViewGroup;

public interface ControlComponent {
    void attach(Context context, PlaybackControl control);

    void setControllerVisible(boolean visible);

    void onAdded(ViewGroup container);

    void onInit(ViewGroup container);
}
