/*
 * List adapter for halo message entries, filling in BaseAdapter's hooks. Every view type inflates
 * holder_halo_msg into a MyHaloMsgHolder. The view type is the entry's halo type, and binding
 * hands the entity to the holder before routing holder clicks to the adapter's item click
 * listener.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloMsgInfoEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo.MyHaloMsgHolder;
import com.lorvidor.elvetor.R;

/**
 * halo消息
 */

public class MyHaloMsgAdapter extends BaseAdapter {
    public MyHaloMsgAdapter(Context mContext) {
        super(mContext);
    }


    @Override
    public BaseViewHolder createHolder(Context mContext, int layoutId, ViewGroup parent, int type) {

        return new MyHaloMsgHolder(mContext, LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }

    @Override
    public int getLayoutIdForType(int type) {
        // The type is ignored, so halo types differ only in view type, not in layout.
        return R.layout.holder_halo_msg;
    }


    @Override
    public int getItemViewTypeFor(int position, Object data) {
        // Assumes every data item is a HaloMsgInfoEntity; any other object throws
        // ClassCastException.
        return resolveHaloType(position, (HaloMsgInfoEntity) data);
    }

    public int resolveHaloType(int position, HaloMsgInfoEntity data) {
        // getHaloInfo() must be non-null here, or this throws a NullPointerException.
        return data.getHaloInfo().haloType;
    }


    @Override
    public void bindHolder(BaseViewHolder holder, Object data, int position, int type) {
        bindHaloMsg(holder, (HaloMsgInfoEntity) data, position, type);
    }


    public void bindHaloMsg(BaseViewHolder holder, final HaloMsgInfoEntity entity, final int pos, int type) {

        holder.onBind(entity, pos);
        // A fresh listener is set on each bind, so a recycled holder reports the entity and
        // position from its latest bind.
        holder.setClickListener(new BaseViewHolder.OnHolderClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder) {
                // The listener is looked up at click time, so one set after binding still receives
                // clicks; with none set, clicks are ignored.
                if (getItemClickListener() != null) {
                    getItemClickListener().onBind(holder, entity, pos);
                }
            }
        });
    }
}
