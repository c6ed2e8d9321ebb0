/*
 * Shows a horizontal row of channel buttons, one per SubTelevisionEntity, and tracks which one is
 * selected. setData copies the list and selectTab moves the selection; both redraw every row. Each
 * bind sets the row's margins and icon, marks the button selected when its position equals
 * selectedPosition, and attaches a click handler. The click handler logs the click, calls the
 * external listener and updates selectedPosition. Binding also sends one display log per entity,
 * but only for entities belonging to the channel TelevisionUtils currently reports.
 */
package com.baidu.haokan.newhaokan.view.television.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionUtils;
import com.baidu.haokan.newhaokan.view.television.widget.ChannelBtnView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class TelevisionSubChannelAdapter extends RecyclerView.Adapter {
    public ArrayList<SubTelevisionEntity> entities = new ArrayList<>();

    public Context mContext;
    public WorksItemClickListener itemClickListener; // 外部传入的点击事件
    /**
     * Index of the highlighted button; rows compare their bound position against it, so it must
     * stay within the data range after setData shrinks the list.
     */
    public int selectedPosition = 0; // 内部管理点击事件
    public String mPageTag;

    public LayoutInflater mInflater;

    public TelevisionSubChannelAdapter(Context ctx) {
        this.mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    public void setData(ArrayList<SubTelevisionEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows rather than just the old and new ones, so no previous position needs to be
     * remembered.
     */
    public void selectTab(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    public BaseViewHolder createChannelViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.television_sub_channel_item, parent, false);
        return new ChannelViewHolder(mContext, view);
    }

    /**
     * Rows of any other holder type are left unbound.
     */
    public void bindChannelViewHolder(@NonNull BaseViewHolder holder, final int position) {
        if (holder instanceof ChannelViewHolder) {
            SubTelevisionEntity entity = entities.get(position);
            ((ChannelViewHolder) holder).onBind(entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setItemClickListener(WorksItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPageTag(String pageTag) {
        mPageTag = pageTag;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    class ChannelViewHolder extends BaseViewHolder {
        public ChannelBtnView channelButton;

        @Override
        public void onBind(Object o, int position) {
            bind((SubTelevisionEntity) o, position);
        }

        public ChannelViewHolder(Context mContext, View convertView) {
            super(mContext, convertView);
            channelButton = convertView.findViewById(R.id.tv_channel_btn);
        }

        /**
         * Both selection states are set explicitly because holders are recycled and may still show
         * another row's state.
         */
        public void bind(final SubTelevisionEntity entity, final int position) {
            super.onBind(entity, position);
            setItemMargins(position);
            channelButton.setImageData(entity.tvIconUrl);
            if (position != selectedPosition) {
                channelButton.setSelectStatus(false);
            } else {
                channelButton.setSelectStatus(true);
            }
            channelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights this button at once. The rebind that notifyDataSetChanged
                    // requests runs after this handler returns, when selectedPosition already
                    // holds the new position, so the previously selected button is then cleared.
                    if (!channelButton.isSelected()) {
                        channelButton.setSelectStatus(true);
                        notifyDataSetChanged();
                    }
                    // Tapping the button that is already selected sends no click log, but the
                    // listener below is still called.
                    if (selectedPosition != position) {
                        KPILog.sendClickLog("channel_label", entity.tvChannelName,
                                "index", mPageTag);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                    selectedPosition = position;
                }
            });

            // 频道的曝光情况
            try {
                // logShowed is stored on the entity, not the holder, so scrolling a row away and
                // back does not log its display again.
                if (entity.logShowed) {
                } else {
                    String parentTabID = TelevisionUtils.getChannelName();
                    // Rows whose parentTabID differs from the current channel name are not logged
                    // or flagged, so they can still be logged later once that channel becomes
                    // current.
                    if (!TextUtils.isEmpty(parentTabID) && parentTabID.equals(entity.parentTabID)) {
                        JSONObject limitLog = new JSONObject();
                        limitLog.put("name", entity.tvChannelName);
                        KPILog.sendDisplayLog("", "channel_label", "index", mPageTag, limitLog);
                        entity.logShowed = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 修改margin
         *
         * @param position
         *            当前的位置
         */
        private void setItemMargins(int position) {
            // The cast expects the button to sit in a RelativeLayout. Any exception here is caught
            // and printed, and the row keeps its existing margins.
            try {
                RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) channelButton.getLayoutParams();
                // The first row gets 12dp on the left and 4dp on the right, the last row gets 12dp
                // on the right, and all others get 4dp on the right only. With a single item,
                // position 0 is also the last row, but this first branch wins, so its right margin
                // is 4dp.
                if (position == 0) {
                    vlp.leftMargin = DisplayUtils.dip2px(mContext, 12);
                    vlp.rightMargin = DisplayUtils.dip2px(mContext, 4);
                } else if (position == getItemCount() - 1) {
                    vlp.leftMargin = DisplayUtils.dip2px(mContext, 0);
                    vlp.rightMargin = DisplayUtils.dip2px(mContext, 12);
                } else {
                    vlp.leftMargin = DisplayUtils.dip2px(mContext, 0);
                    vlp.rightMargin = DisplayUtils.dip2px(mContext, 4);
                }
                channelButton.setLayoutParams(vlp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
