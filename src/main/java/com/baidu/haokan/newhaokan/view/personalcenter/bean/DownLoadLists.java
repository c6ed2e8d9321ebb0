/*
 * Groups download entities into four lists by state: pending, downloading, finished and failed.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;

import java.util.ArrayList;

public class DownLoadLists {

    public ArrayList<MyDownLoadEntity> pendingList;
    public ArrayList<MyDownLoadEntity> downloadingList;
    public ArrayList<MyDownLoadEntity> finishedList;
    public ArrayList<MyDownLoadEntity> failedList;

    /**
     * Starts every list empty rather than null, so callers can add to or iterate any list right
     * after construction.
     */
    public DownLoadLists() {
        this.pendingList = new ArrayList<>();
        this.downloadingList = new ArrayList<>();
        this.finishedList = new ArrayList<>();
        this.failedList = new ArrayList<>();
    }
}
