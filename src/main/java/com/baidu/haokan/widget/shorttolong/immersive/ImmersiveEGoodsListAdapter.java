/*
 * Recycler adapter for the immersive goods list: it creates screen-wide item views bound to
 * ImmersiveEGoodsListViewHolder and reads items from the inherited data list as ShortDataEntity.
 */
package com.baidu.haokan.widget.shorttolong.immersive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.haokan.widget.shorttolong.ShortDataEntity;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ImmersiveEGoodsListAdapter extends BaseRecyclerViewAdapter {

    public Context mContext;
    public ImmersiveEGoodsListAdapter(Context context, List<ShortDataEntity> data) {
        super(context, data);
        mContext = context;
    }

    public ShortDataEntity getItemAt(int position) {
        // Casts the inherited data to a raw List; a position outside the list throws
        // IndexOutOfBoundsException.
        return (ShortDataEntity) ((List) data).get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.immersive_short_to_egoods_list_item_layout, parent, false);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Each item is made as wide as the full screen, whatever the width of the parent.
        lp.width = ViewUtils.getRealScreenWidth(mContext);
        v.setLayoutParams(lp);
        // The adapter itself listens for taps on the whole item; the purchase button gets its own
        // listener in the holder.
        v.setOnClickListener(this);
        return new ImmersiveEGoodsListViewHolder(context, v);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : ((List) data).size();
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }
}
