/*
 * Adapter for live-room cards, all built from one layout. Each LiveRoomInfo is bound to a
 * UgcLiveMixHolder with a click listener that calls back into onItemClicked. That call is passed
 * on to the OnItemClickListener set through setAdapterCallback. When the data holds exactly one
 * room, its card is widened to fill the parent.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.haokan.live.model.LiveRoomInfo;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class UgcLiveMixAdapter extends BaseAdapter {
    public Context mContext;

    public UgcLiveMixAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder<LiveRoomInfo> createHolder(Context context, int layoutId, ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the context parameter, and leaves attaching
        // to the parent to the list.
        return new UgcLiveMixHolder(mContext,LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object item, int position, int viewType) {
        // Every item is cast to LiveRoomInfo, so other item types would throw ClassCastException
        // here.
        bindItem(holder, (LiveRoomInfo) item, position, viewType);
    }

    public void bindItem(BaseViewHolder holder, LiveRoomInfo item, int position, int viewType) {
        // Holders of any other class are left unbound.
        if (holder instanceof UgcLiveMixHolder) {
            ((UgcLiveMixHolder) holder).bindLiveItem(item,position);
            ((UgcLiveMixHolder) holder).setClickListener(new UgcLiveMixAdapterItemClickListener(this, item));

            // With a single room the card is set to MATCH_PARENT so it spans the row instead of
            // keeping its layout width.
            if(getData().size() == 1){
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(lp);
            }

        }
    }

    @Override
    public int getItemViewTypeFor(int i, Object item) {
        return getItemType(i, (LiveRoomInfo) item);
    }

    /**
     * Does nothing when no listener has been set; the holder argument is not used.
     */
    void onItemClicked(LiveRoomInfo item, BaseViewHolder clickedHolder) {
        if (clickListener != null) {
            clickListener.onItemClick(item);
        }
    }

    public void setAdapterCallback(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Always 0, the only type that getLayoutIdForType maps to a layout.
     */
    public int getItemType(int pos, LiveRoomInfo liveRoomInfo) {
        return 0;
    }

    /**
     * Ignores the type, so every item uses the same layout.
     */
    @Override
    public int getLayoutIdForType(int i) {
        return R.layout.ugc_live_mix_item;
    }

    public OnItemClickListener clickListener;

    public interface OnItemClickListener{
        void onItemClick(LiveRoomInfo item);
    }

}
