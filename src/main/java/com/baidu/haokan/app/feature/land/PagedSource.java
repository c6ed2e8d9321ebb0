/*
 * Contract for a paged list of entities. Callers read getItems, check hasMore before calling
 * loadMore, and register DataChangeListener objects to be told through onDataChanged when the
 * items change.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.entity.BaseEntity;

import java.util.List;

/**
 * 数据源接口
 * 
 */
public interface PagedSource {
    
    /**
     * 是否有更多
     */
    public boolean hasMore();
    
    /**
     * 提供子项目集合
     */
    List<? extends BaseEntity> getItems();
    
    public void addDataChangeListener(DataChangeListener l);
    
    public void removeDataChangeListener(DataChangeListener l);
    
    public void loadMore();
    
    public interface DataChangeListener {
        public void onDataChanged();
    }
}
