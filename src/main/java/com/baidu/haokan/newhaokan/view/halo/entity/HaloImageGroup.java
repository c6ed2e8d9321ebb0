/*
 * Pairs an image entity with its info and a position index.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

public class HaloImageGroup {

    public HaloImageEntity imageEntity;
    public HaloImageInfo imageInfo;
    public int index;
}
