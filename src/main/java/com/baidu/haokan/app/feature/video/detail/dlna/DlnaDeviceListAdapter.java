/*
 * Backs a RecyclerView list of DlnaDevice rows. setData replaces the adapter's own list and
 * refreshes every row. onCreateViewHolder inflates a row, and onBindViewHolder fills it with the
 * device name and a background that marks the selected device. A click on a row passes its
 * position to the registered listener. The adapter itself never changes which device is selected;
 * whoever handles the click has to do that and then rebind.
 */
package com.baidu.haokan.app.feature.video.detail.dlna;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class DlnaDeviceListAdapter extends RecyclerView.Adapter {

    public transient FieldHolder $fh;
    public List<DlnaDevice> mData = new ArrayList<>();
    public Context mContext;
    public WorksItemClickListener listener;

    public DlnaDeviceListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries into the held list, so later changes to the caller's list do not show
     * here; the argument must be non-null because addAll is called on it.
     */
    public void setData(List<DlnaDevice> list) {
        if (mData == null) {
            return;
        }
        mData.clear();
        mData.addAll(list);
        // Redraws every row, since no finer change information is kept.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so edits made through it only appear after a notify call.
     */
    public List<DlnaDevice> getData() {
        return mData;
    }

    public void setListener(WorksItemClickListener listener) {
        this.listener = listener;
    }

    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dlna_device_list, parent, false);
        return new DeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a DeviceViewHolder.
        bindDeviceViewHolder((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createDeviceViewHolder(viewGroup, i);
    }

    /**
     * The click handler reports the position captured when this row was bound, not one looked up
     * at click time.
     */
    public void bindDeviceViewHolder(DeviceViewHolder holder, final int position) {
        DlnaDevice device = mData.get(position);
        // A null entry leaves the row as it was last bound.
        if (device == null) {
            return;
        }

        // Both colours are set on every bind because rows are recycled; a selected device gets
        // color_bg31 and any other gets color_bg1.
        holder.itemView.setBackgroundColor(device.isSelected() ? mContext.getResources().getColor(R.color.color_bg31) :
                mContext.getResources().getColor(R.color.color_bg1));
        holder.nameText.setText(device.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        // Text colour and icon are set again on each bind through the skin helper.
        SkinViewUtils.setTextColor2(mContext, holder.nameText, R.color.color_tx2);
        SkinViewUtils.setImageResource2(mContext, holder.iconImage, R.drawable.image_205);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconImage;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            iconImage = itemView.findViewById(R.id.iv_image);
        }
    }

}
