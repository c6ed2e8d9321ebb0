package com.baidu.haokan.player.renderer.view;

/** The GL render surface's types; this build renders through HKTextureView only. */
public class HKVideoGLView {
    /** An effect applied to each frame of a GL surface. */
    public interface EffectFilter {
    }
}
