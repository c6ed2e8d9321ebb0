package com.baidu.haokan.player.renderer.view;

import com.baidu.haokan.player.renderer.gl.GLRenderer;

/** A surface the player renders into; the GL settings apply to GL surfaces only. */
public interface RenderSurface {
    void setRenderMode(int mode);

    void setGLEffectFilter(HKVideoGLView.EffectFilter effectFilter);

    void setGLMVPMatrix(float[] matrix);

    void setGLRenderer(GLRenderer renderer);
}
