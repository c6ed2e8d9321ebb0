/*
 * Adapter for halo entries held as HaloPublishInfoEntity. Each holder is a MyParticipateHaloHolder
 * inflated from holder_my_participate_halo and given the adapter's CommentListener at creation.
 * The view type is the halo type, as in the message adapter. Binding installs the item-click
 * forwarding first and only then calls onBind.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo.MyParticipateHaloHolder;
import com.lorvidor.elvetor.R;

public class MyParticipateHaloAdapter extends BaseAdapter {

    /**
     * Passed unchanged into every holder this adapter creates; changing it later does not reach
     * holders that already exist.
     */
    public MyParticipateHaloAdapter.CommentListener listener;

    /**
     * Callback for holders to report a comment against a halo, identified by list position and
     * halo id.
     */
    public interface CommentListener {
        void onComment(int position, String haloId, DetailComment comment);
    }

    public MyParticipateHaloAdapter(Context mContext, MyParticipateHaloAdapter.CommentListener listener) {
        super(mContext);
        this.listener = listener;
    }


    @Override
    public BaseViewHolder createHolder(Context mContext, int layoutId, ViewGroup parent, int type) {

        return new MyParticipateHaloHolder(mContext, LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false), listener);
    }

    @Override
    public int getLayoutIdForType(int type) {
        return R.layout.holder_my_participate_halo;
    }

    @Override
    public int getItemViewTypeFor(int position, Object data) {
        // Assumes every data item is a HaloPublishInfoEntity whose getHaloInfo() is non-null.
        return resolveHaloType(position, (HaloPublishInfoEntity) data);
    }

    public int resolveHaloType(int position, HaloPublishInfoEntity data) {
        return data.getHaloInfo().haloType;
    }


    @Override
    public void bindHolder(BaseViewHolder holder, Object data, int position, int type) {
        bindParticipateHalo(holder, (HaloPublishInfoEntity) data, position, type);
    }


    public void bindParticipateHalo(BaseViewHolder holder, final HaloPublishInfoEntity entity, final int pos, int type) {

        // Set before onBind, the reverse of the message adapter's order; the click reports the
        // entity and pos captured at this bind.
        holder.setClickListener(new BaseViewHolder.OnHolderClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder) {

                if (getItemClickListener() != null) {
                    getItemClickListener().onBind(holder, entity, pos);
                }
            }
        });

        holder.onBind(entity, pos);
    }
}
