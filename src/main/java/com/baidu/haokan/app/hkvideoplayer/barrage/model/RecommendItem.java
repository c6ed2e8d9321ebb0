/*
 * Holds one recommended barrage text from the response's recommend array.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.model;

/**
 * 推荐的弹幕item
 */

public class RecommendItem{

    public String content;

    public RecommendItem() {
    }
}
