/*
 * Holds the audio comment beans behind a RecyclerView adapter and changes that list in three ways:
 * replace its contents and refresh every row, swap the list reference without any notification, or
 * insert new beans one by one before the last entry. getItemCount reads the same list and reports
 * zero rows when it is null.
 */
package com.zalretor.comment.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zalretor.comment.bean.GetAudioListRsp;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseVoiceAdapter<T> extends RecyclerView.Adapter {

    protected List<GetAudioListRsp.AudioBean> dataSet = new LinkedList<>();

    public void setData(List data) {
        // Copying first means that passing dataSet itself still works, because clear() would
        // otherwise empty the source before addAll.
        List copy = new LinkedList(data);
        dataSet.clear();
        dataSet.addAll(copy);
        notifyDataSetChanged();
    }

    public void setAuioData(List data) {
        // The caller's list becomes the adapter's list with no notify call, and it may be null.
        this.dataSet = data;

    }


    public void appendAudioData(List<GetAudioListRsp.AudioBean> data) {
        if(data == null || data.isEmpty()) {
            return;
        }
        if(dataSet == null) {
            return;
        }
        for(GetAudioListRsp.AudioBean bean : data) {
            // Beans that are null or already present by equals() are skipped.
            if(bean != null && !dataSet.contains(bean)) {
                // Each bean goes before the current last entry. With 3 items the bean lands at
                // index 2 and the old last item moves to 3. An empty list gives -1, so nothing is
                // added.
                int size = dataSet.size() -1;
                if(size >= 0) {
                    dataSet.add(size, bean);
                    notifyItemInserted(size);
                }
            }
        }
    }

    public  List<GetAudioListRsp.AudioBean> getDataSet() {
        return dataSet;
    }

    @Override
    public int getItemCount() {
        if (dataSet == null) {
            return 0;
        }
        return dataSet.size();
    }
}
