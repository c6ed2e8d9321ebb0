/*
 * Shows downloaded videos as a sectioned list, where section headers show a DownLoadSortItem's tag
 * and child rows bind a MyDownLoadEntity through PersonalCenterDownloadViewHolder. The overrides
 * of the SectionRecyclerViewAdapter hooks only cast the generic holder and data, then hand them to
 * typed overloads. Edit mode is one adapter-wide flag: setEditMode stores it and rebinds all rows,
 * and each child bind pushes it into its holder. Each child holder is given this adapter, and the
 * listener stored by setItemListener is exposed through getItemListener.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.DownLoadSortItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalCenterDownloadViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalCenterSectionViewHolder;
import com.lorvidor.elvetor.R;

public class PersonalCenterDownloadAdapter extends SectionRecyclerViewAdapter {
    public Context mContext;
    /**
     * Read on every child bind, so change it through setEditMode so that the visible rows get
     * rebound.
     */
    public boolean isEditMode;

    public ItemClickListener itemListener;

    public PersonalCenterDownloadAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    public void bindSectionViewHolder(RecyclerView.ViewHolder sViewHolder, int sortPosition, ItemListProvider item) {
        // These casts throw ClassCastException if the section data is not a DownLoadSortItem or
        // the holder is not a PersonalCenterSectionViewHolder.
        bindSectionViewHolder((PersonalCenterSectionViewHolder) sViewHolder, sortPosition, (DownLoadSortItem) item);
    }

    public void bindSectionViewHolder(PersonalCenterSectionViewHolder holder, int sortPosition, DownLoadSortItem item) {
        holder.setData(item.tag);
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder cViewHolder, int sortPosition, int position,
                                    Object data, SectionItem item) {
        bindChildViewHolder((PersonalCenterDownloadViewHolder) cViewHolder, sortPosition, position,
                (MyDownLoadEntity) data, item);
    }

    public void bindChildViewHolder(PersonalCenterDownloadViewHolder holder, int sortPosition, int position,
                                    MyDownLoadEntity data, SectionItem item) {
        holder.setEditMode(isEditMode);
        // Outside edit mode the entity's own selected flag is reset before binding, so turning
        // edit mode off clears ticks left from an earlier edit session; the change is written to
        // the data object, not only to the view.
        if (!isEditMode) {
            data.selected = false;
        }
        holder.bind(data, item);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int cViewType) {
        return buildItemViewHolder(parent, cViewType);
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int sViewType) {
        return buildSectionViewHolder(parent, sViewType);
    }


    public PersonalCenterSectionViewHolder buildSectionViewHolder(ViewGroup parent, int sViewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_personal_center_section_header,
                parent, false);
        return new PersonalCenterSectionViewHolder(mContext, headerView);
    }

    public PersonalCenterDownloadViewHolder buildItemViewHolder(ViewGroup parent, int cViewType) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_personal_center_video_item,
                parent, false);
        PersonalCenterDownloadViewHolder holder = new PersonalCenterDownloadViewHolder(mContext, headerView);
        // Gives each new row holder a back reference to this adapter.
        holder.setAdapter(this);
        return holder;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // A full refresh is needed because every visible child must rebind to pick up the new flag
        // and, when it is false, reset its selection.
        notifyDataSetChanged();
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public final ItemClickListener getItemListener() {
        return itemListener;
    }

    public interface ItemClickListener {
        void onItemClick(PersonalCenterDownloadAdapter adapter, View view, MyDownLoadEntity data);
    }

}
