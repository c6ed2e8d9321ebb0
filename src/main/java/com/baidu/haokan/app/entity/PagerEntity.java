package com.baidu.haokan.app.entity;

import java.io.Serializable;

/** The paging of a list from the server: which page this is. */
public class PagerEntity implements Serializable {
    public int pageIndex;
}
