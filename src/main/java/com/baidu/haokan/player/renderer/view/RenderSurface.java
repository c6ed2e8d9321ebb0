package com.baidu.haokan.player.renderer.view;

public interface RenderSurface {
}
