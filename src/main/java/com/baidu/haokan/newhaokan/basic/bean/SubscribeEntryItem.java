/*
 * Holds state for one subscribe entry: IDs, visibility, pin and removal flags, position, tag list,
 * entry source, a DataDispatcher listener and two untyped payloads.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;

import java.util.ArrayList;

/**
 * 订阅入口Bean
 */
public class SubscribeEntryItem {

    public String vid;
    public String appId;
    public boolean visible;
    public boolean pinned;
    public boolean needRemove;
    public Object extra;

    public int position;

    public Object obj;

    public ArrayList<String> tagList;

    public SubscribeModel.SubscribeOperateModel.EntrySource entrySource;

    public DataDispatcher.DataListener dispatchListener;
}
