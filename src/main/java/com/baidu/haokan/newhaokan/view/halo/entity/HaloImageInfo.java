/*
 * Holds an image's URL, pixel size and style, without logic.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

public class HaloImageInfo {

    public String imgUrl;
    public int imgWidth;
    public int imgHeight;
    public String style;

    public HaloImageInfo() {

    }
}
