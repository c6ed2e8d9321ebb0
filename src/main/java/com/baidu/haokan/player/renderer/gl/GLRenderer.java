/*
 * Declares no members; RenderSurface.setGLRenderer takes it as a parameter type.
 */
package com.baidu.haokan.player.renderer.gl;

public class GLRenderer {
}
