package com.baidu.haokan.newhaokan.view.my.entity;

import java.io.Serializable;

/** One picture of a paid column: its size and its urls. */
public class MySpecialColumnImageUrlEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int height;
    public int width;
    public String picUrl;
    public String url;
    public String webpUrl;
}
