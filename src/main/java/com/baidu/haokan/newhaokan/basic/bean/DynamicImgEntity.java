package com.baidu.haokan.newhaokan.basic.bean;

import java.io.Serializable;

/**
 * One picture of a picture-text dynamic: its list thumbnail ("list_image"), its original
 * ("original") and its index in the answer's "images" array.
 */
public class DynamicImgEntity implements Serializable {
    public int index;
    public DynamicThumbImgEntity dynamicThumbImgEntity;
    public DynamicOriginalImgEntity dynamicOriginalImgEntity;
}
