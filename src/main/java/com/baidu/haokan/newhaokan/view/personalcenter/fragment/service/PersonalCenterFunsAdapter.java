/*
 * Adapts a list of TabEntity objects to RecyclerView cards. Each card is a
 * PersonalServiceFunsItemViewHolder inflated from view_personal_funs_item. The list lives in the
 * inherited data field, which the constructor leaves null, so the adapter reports zero items until
 * data is assigned. getItem and getTabEntity return the same entry.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.setting.entity.TabEntity;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.lorvidor.elvetor.R;

import java.util.List;

public class PersonalCenterFunsAdapter extends BaseRecyclerViewAdapter {

    protected PersonalCenterFunsAdapter() {
        // Both base-class arguments are null. data and context therefore come from the base class
        // and must be set before any binding or inflation happens.
        super(null, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFunsViewHolder(parent, viewType);
    }

    @Override
    public Object getItem(int position) {
        return getTabEntity(position);
    }

    public PersonalServiceFunsItemViewHolder createFunsViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent. The item view therefore gets its layout params from the
        // RecyclerView when it is attached, not from the XML root.
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_funs_item, null, false);
        PersonalServiceFunsItemViewHolder funsItemViewHolder = new PersonalServiceFunsItemViewHolder(view);
        return funsItemViewHolder;
    }

    public TabEntity getTabEntity(int pos) {
        // data is cast unchecked to List<TabEntity>. An out-of-range pos throws
        // IndexOutOfBoundsException.
        return ((List<TabEntity>) data).get(pos);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : ((List<TabEntity>) data).size();
    }
}
