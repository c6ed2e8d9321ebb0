package com.baidu.haokan.player.renderer.view.callbacks;

import android.view.Surface;

/** Hears the surface of a video view come, change size, update and go. */
public interface HKSurfaceListener {

    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    void onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);
}
