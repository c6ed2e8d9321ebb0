/*
 * Adapter for the user's published halos. Each holder is a MyPublishHaloHolder inflated from
 * holder_my_publish_halo and given the adapter's PublishListener. The view type is the halo type.
 * Binding passes the holder only the halo info, not the whole entity, and installs no click
 * forwarding.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.adapter.halo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloPublishInfoEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.viewholder.halo.MyPublishHaloHolder;
import com.lorvidor.elvetor.R;

public class MyPublishHaloAdapter extends BaseAdapter {

    /**
     * Given to each holder at creation; holders report actions through it.
     */
    public PublishListener listener;

    public MyPublishHaloAdapter(Context mContext, PublishListener listener) {
        super(mContext);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createHolder(Context mContext, int layoutId, ViewGroup parent, int type) {

        return new MyPublishHaloHolder(mContext, LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false), listener);
    }

    @Override
    public int getLayoutIdForType(int type) {
        return R.layout.holder_my_publish_halo;
    }


    @Override
    public int getItemViewTypeFor(int position, Object data) {
        // Casts to HaloPublishInfoEntity, so the list must contain only that type with non-null
        // halo info.
        return resolveHaloType(position, (HaloPublishInfoEntity) data);
    }

    public int resolveHaloType(int position, HaloPublishInfoEntity data) {
        return data.getHaloInfo().haloType;
    }


    @Override
    public void bindHolder(BaseViewHolder holder, Object data, int position, int type) {
        bindPublishHalo(holder, (HaloPublishInfoEntity) data, position, type);
    }


    public void bindPublishHalo(BaseViewHolder holder, final HaloPublishInfoEntity entity, final int pos, int type) {

        // Unlike the other halo adapters, the holder receives getHaloInfo() rather than the
        // entity, and no item click listener is wired up.
        holder.onBind(entity.getHaloInfo(), pos);
    }

    /**
     * Reports an action code and an id; the meaning of act is not defined in this adapter.
     */
    public interface PublishListener {
        void onPublishAction(int act, String id);
    }

}
