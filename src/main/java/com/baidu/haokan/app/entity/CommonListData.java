package com.baidu.haokan.app.entity;

import java.util.List;

/** One page of a list from the server: its items. */
public class CommonListData<T> {
    public List<T> Data;
}
