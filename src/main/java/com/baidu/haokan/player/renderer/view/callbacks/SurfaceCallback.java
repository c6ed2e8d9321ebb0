/*
 * Single-method callback that receives a Surface once it becomes available.
 */
package com.baidu.haokan.player.renderer.view.callbacks;

import android.view.Surface;

public interface SurfaceCallback {
    void onSurfaceAvailable(Surface surface);
}
