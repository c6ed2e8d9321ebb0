/*
 * Shows favorite or history entries as a sectioned list with two child layouts, ordinary rows and
 * a separate card for entries whose tplName is "collection". getItemViewType picks the layout per
 * flat position, createChildViewHolder turns that type into the matching holder, and
 * bindChildViewHolder dispatches on the holder's class. The request type and ObjectEventListener
 * given to the constructor are passed to every child holder. Edit mode is one shared flag:
 * setEditMode stores it and rebinds everything, and each child bind pushes it into the holder and
 * then applies the skin.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.newhaokan.view.my.diskclean.ObjectEventListener;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.FavoriteSortItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalCenterHistoryCollectionViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalCenterSectionViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalCenterVideoCollectionViewHolder;
import com.lorvidor.elvetor.R;

public class PersonalCenterHistoryCollectionAdapter extends SectionRecyclerViewAdapter {

    public Context mContext;
    public boolean isEditMode;
    /**
     * Passed unchanged to every child holder built by createChildViewHolder.
     */
    public int mRequestType;
    public ObjectEventListener callback;

    public PersonalCenterHistoryCollectionAdapter(Context context, int requestType, ObjectEventListener callback) {
        super(context);
        mContext = context;
        mRequestType = requestType;
        this.callback = callback;
    }

    @Override
    public void bindSectionViewHolder(RecyclerView.ViewHolder sViewHolder, int sortPosition, ItemListProvider item) {
        // These casts throw ClassCastException if the section data is not a FavoriteSortItem or
        // the holder is not a PersonalCenterSectionViewHolder.
        bindSectionViewHolder((PersonalCenterSectionViewHolder) sViewHolder, sortPosition, (FavoriteSortItem) item);
    }

    public void bindSectionViewHolder(PersonalCenterSectionViewHolder holder, int sortPosition, FavoriteSortItem item) {
        holder.setData(item.tag);
        // Skin is applied after the data on every bind, recycled headers included.
        holder.applySkin();
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder cViewHolder, int sortPosition, int position,
                                    Object data, SectionItem item) {
        bindChildViewHolder(cViewHolder, sortPosition, position, (FavoriteEntity) data, item);
    }

    public void bindChildViewHolder(RecyclerView.ViewHolder cViewHolder, int sortPosition, int position,
                                    FavoriteEntity data, SectionItem item) {
        // A null holder, or one of neither child type, is left unbound.
        if (cViewHolder != null) {
            if (cViewHolder instanceof PersonalCenterHistoryCollectionViewHolder) {
                PersonalCenterHistoryCollectionViewHolder holder = (PersonalCenterHistoryCollectionViewHolder) cViewHolder;
                holder.setEditMode(isEditMode);
                // Outside edit mode the entity's selected flag is cleared on the data object
                // itself, so leaving edit mode drops earlier selections on rebind.
                if (!isEditMode) {
                    data.selected = false;
                }
                holder.bind(data, item);
                holder.applySkin();
            } else if (cViewHolder instanceof PersonalCenterVideoCollectionViewHolder) {
                PersonalCenterVideoCollectionViewHolder holderCard = (PersonalCenterVideoCollectionViewHolder) cViewHolder;
                holderCard.setEditMode(isEditMode);
                // The same reset is done for collection cards, whose holder uses bindEntity and
                // refreshSkin instead of bind and applySkin.
                if (!isEditMode) {
                    data.selected = false;
                }
                holderCard.bindEntity(data, item);
                holderCard.refreshSkin();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent, int cViewType) {
        // TYPE_SECTION_FOOTER is the type getItemViewType gives collection entries, so here it
        // selects the collection card layout rather than a footer.
        if (cViewType == TYPE_SECTION_FOOTER) {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_personal_center_video_collection_item, parent, false);
            PersonalCenterVideoCollectionViewHolder holder = new PersonalCenterVideoCollectionViewHolder(mContext, footerView, mRequestType, callback);
            return holder;
        } else {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.view_personal_center_video_item, parent, false);
            PersonalCenterHistoryCollectionViewHolder holder = new PersonalCenterHistoryCollectionViewHolder(mContext, footerView, mRequestType, callback);
            return holder;
        }
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int sViewType) {
        return buildSectionViewHolder(parent, sViewType);
    }

    public PersonalCenterSectionViewHolder buildSectionViewHolder(ViewGroup parent, int sViewType) {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_personal_center_section_header,
                parent, false);
        return new PersonalCenterSectionViewHolder(mContext, headerView);
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row is checked before any flat item is read.
        if (isLoadingPosition(position) && hasLoadingView() != 0) {
            return TYPE_LOADING;
        }
        // Guards missing data: with 3 flat items, position 3 fails the size check and gets
        // TYPE_ITEM instead of an out-of-range get.
        if (getFlatItems() == null || getFlatItems().size() <= 0 || position >= getFlatItems().size() || getFlatItems().get(position) == null) {
            return TYPE_ITEM;
        }
        // Every flat item is taken to be a SectionItem; a header becomes TYPE_SECTION and anything
        // else is typed from its FavoriteEntity.
        SectionItem item = (SectionItem) getFlatItems().get(position);
        if (item.isHeader()) {
            return TYPE_SECTION;
        } else {
            FavoriteEntity entity = (FavoriteEntity) item.getItem();
            // A null entity falls back to the ordinary row type, as does any tplName other than
            // "collection".
            if (entity != null) {
                // collection entries use their own card layout
                if ("collection".equals(entity.tplName)) {
                    return TYPE_SECTION_FOOTER;
                } else {
                    return TYPE_ITEM;
                }
            } else {
                return TYPE_ITEM;
            }
        }

    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // A full refresh makes every visible child rebind with the new flag and, when leaving edit
        // mode, reset its selection.
        notifyDataSetChanged();
    }
}
