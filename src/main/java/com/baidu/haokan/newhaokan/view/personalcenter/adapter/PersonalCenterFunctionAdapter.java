/*
 * Supplies MenuItem entries to a RecyclerView, one PersonalFunctionItemViewHolder per item,
 * reading item count and items from the inherited data field as a List.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.personalcenter.a.MenuItem;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalFunctionItemViewHolder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.lorvidor.elvetor.R;

import java.util.List;

public class PersonalCenterFunctionAdapter extends BaseRecyclerViewAdapter {
    public PersonalCenterFunctionAdapter(Context mContext, List<MenuItem> data) {
        super(mContext, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public PersonalFunctionItemViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so no layout params from the RecyclerView are
        // applied at inflation time.
        View view = LayoutInflater.from(context).inflate(R.layout.item_commonfunction_matrix_view, null, false);
        // The adapter itself is the click listener for each item view.
        view.setOnClickListener(this);
        return new PersonalFunctionItemViewHolder(view);
    }

    @Override
    public Object getItem(int position) {
        return getFunctionItem(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty adapter rather than throwing.
        if (data == null) {
            return 0;
        }
        return ((List) data).size();
    }

    public MenuItem getFunctionItem(int position) {
        // Unchecked cast: an element that is not a MenuItem throws ClassCastException, and a
        // position outside the list throws IndexOutOfBoundsException.
        return (MenuItem) ((List) data).get(position);
    }
}
