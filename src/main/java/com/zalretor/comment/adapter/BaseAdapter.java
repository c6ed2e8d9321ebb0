/*
 * Keeps a RecyclerView adapter's rows in one list owned by the adapter. It replaces or appends to
 * that list and sends the matching change notification, so the item count follows the list size.
 */
package com.zalretor.comment.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    protected List<T> dataSet = new ArrayList<>();

    /**
     * 初始化数据
     */
    public void setData(List dataSet) {
        this.dataSet.clear();
        this.dataSet.addAll(dataSet);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendData(List dataSet){
        if (dataSet == null || dataSet.isEmpty()){
            return;
        }

        // The old size is read before addAll so the inserted range starts right after the existing
        // rows. For example, 5 rows plus 3 new ones notifies positions 5 to 7.
        int positionStart = this.dataSet.size(); //插入的起始位置
        this.dataSet.addAll(dataSet);
        notifyItemRangeInserted(positionStart,dataSet.size());
    }

    /**
     * 获取数据集合
     */
    public List<T> getDataSet() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
