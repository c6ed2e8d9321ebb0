package com.baidu.haokan.newhaokan.basic.bean;

import java.io.Serializable;

/**
 * The original of a dynamic's picture, as the answer gives it.
 */
public class DynamicOriginalImgEntity implements Serializable {
    public String style;
    public int imgWidth;
    public int imgHeight;
    public String imgUrl;
    public String originUrl;
}
