/*
 * Callback through which a GL renderer reports a named event along with an integer and a flag.
 */
package com.baidu.haokan.player.renderer.view.callbacks;

import com.baidu.haokan.player.renderer.gl.GLRenderer;

public interface RendererEventListener {
    void onRendererEvent(GLRenderer renderer, String event, int param, boolean state);
}
