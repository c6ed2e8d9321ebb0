/*
 * Generic source of an item list plus a total count, typed by item C.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter;

import java.util.List;

/**
 * 获取数据集合对象
 */

public interface ItemListProvider<C> {
    List<C> getItems();

    int getTotalCount();
}
