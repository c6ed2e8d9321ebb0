/*
 * Holds one page of atlas results: an optional header, the items, a cursor and a hasMore flag.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import java.util.ArrayList;

public class AtlasListData {

    public BKHeaderEntity header;
    public ArrayList<AtlasBaseEntity> list;
    public int cursor;
    public boolean hasMore;

    public AtlasListData() {
        this.header = null;
        // The list starts empty and non-null, while cursor and hasMore start at 0 and false.
        this.list = new ArrayList<AtlasBaseEntity>();
    }
}
