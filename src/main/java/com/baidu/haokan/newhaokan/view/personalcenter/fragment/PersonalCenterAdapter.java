/*
 * Shows a list of PersonalCenterItem rows in a RecyclerView, using each item's type as the view
 * type. Holder creation is handed to a PersonalCenterViewHolderFactory made per adapter. Binding
 * requests from both RecyclerView and the base adapter go through bindPersonalViewHolder to the
 * base class binding. The factory also keeps the function view and login holders it last built,
 * and the adapter exposes them for outside use.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.newhaokan.view.personalcenter.view.CommonFunctionView;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.PersonalCenterViewHolder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;

import java.util.List;

public class PersonalCenterAdapter extends BaseRecyclerViewAdapter implements BaseViewHolder.OnItemClickListener {

    public PersonalCenterViewHolderFactory viewHolderFactory;

    public PersonalCenterAdapter(Context context, List<PersonalCenterItem> data) {
        super(context, data);
        viewHolderFactory = PersonalCenterViewHolderFactory.create(context);
    }

    @Override
    public PersonalCenterItem getItem(int position) {
        return getItemAt(position);
    }

    public PersonalCenterItem getItemAt(int index) {
        // data is cast back to the list passed to the constructor; an index outside it throws.
        return ((List<PersonalCenterItem>) data).get(index);
    }

    @Override
    public PersonalCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonalViewHolder(parent, viewType);
    }

    public PersonalCenterViewHolder createPersonalViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createPersonalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonalViewHolder((PersonalCenterViewHolder) holder, position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        bindPersonalViewHolder((PersonalCenterViewHolder) holder, position);
    }

    public void bindPersonalViewHolder(PersonalCenterViewHolder holder, int position) {
        // Calls super.bindItem directly because bindItem is overridden here to route back into
        // this method, so an unqualified call would recurse without end.
        super.bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // This value picks the holder in the factory's switch; for example 3 gives the common
        // function view.
        return getItemAt(position).type;
    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty.
        return data == null ? 0 : ((List<PersonalCenterItem>) data).size();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    public CommonFunctionView getFunctionView() {
        if (viewHolderFactory != null) {
            return viewHolderFactory.getFunctionView();
        }
        return null;
    }

    public void refreshLoginViews() {
        // Each login holder exists only after its view type, 6 or 7, has been created, so both are
        // null-checked before their listeners are unregistered.
        if (viewHolderFactory != null && viewHolderFactory.getNewLoginEntranceHolder() != null) {
            viewHolderFactory.getNewLoginEntranceHolder().unregisterEventBus();
        }
        if (viewHolderFactory != null && viewHolderFactory.getLoginEntranceHolder() != null) {
            viewHolderFactory.getLoginEntranceHolder().unregisterEvents();
        }
    }
}
