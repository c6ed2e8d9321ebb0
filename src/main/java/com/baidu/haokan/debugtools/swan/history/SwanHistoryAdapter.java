/*
 * Shows a vertical list of history entries, each a title and a circular icon, from a list the
 * caller owns. onCreateViewHolder inflates one row layout into a HistoryViewHolder for every view
 * type, and onBindViewHolder fills it from favorItemDataList at that position. Every bind sets the
 * title, the icon and the click listener again, so a recycled row keeps nothing from its previous
 * item. Clicks pass the row position to the listener given to setItemClickListener, which is read
 * at click time and so may be set before or after binding.
 */
package com.baidu.haokan.debugtools.swan.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.swan.history.SwanHistoryItemData;
import com.baidu.haokan.widget.CircleImageView;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class SwanHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Read only when a row is clicked, so while it is null clicks do nothing.
     */
    public WorksItemClickListener itemClickListener;
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the caller makes show after a notify call;
     * getItemCount needs it non-null.
     */
    public List<SwanHistoryItemData> favorItemDataList;
    /**
     * Crops each loaded bitmap to a circle, and shows the default user icon while loading and when
     * the load fails.
     */
    public RequestOptions mOptions;

    public SwanHistoryAdapter(Context context, List<SwanHistoryItemData> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.favorItemDataList = dataList;
        this.mOptions = RequestOptions.bitmapTransform(
                new CircleBitmapTransform(Application.get())).placeholder(R.drawable.icon_user_default)
                .error(R.drawable.icon_user_default);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row uses the same layout; passing false uses parent only for
     * layout params and leaves attaching to the RecyclerView.
     */
    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.item_swan_favorite_history, parent, false);
        return new HistoryViewHolder(mContext, view);
    }

    public void bindItemView(BaseViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            // The position must lie inside favorItemDataList. A null entry clears the text, shows
            // the default icon and drops the click listener.
            SwanHistoryItemData itemData = favorItemDataList.get(position);
            if (itemData != null) {
                // An empty title clears the text; an empty icon URL shows the default user icon.
                if (!TextUtils.isEmpty(itemData.getTitle())) {
                    viewHolder.titleView.setText(itemData.getTitle());
                } else {
                    viewHolder.titleView.setText("");
                }
                if (!TextUtils.isEmpty(itemData.getIconUrl())) {
                    Glide.with(mContext).asBitmap().apply(mOptions).load(itemData.getIconUrl()).into(viewHolder.iconView);
                } else {
                    // Clearing cancels any request a recycled row still has pending, so a late
                    // result can't replace the default icon set next.
                    Glide.with(mContext).clear(viewHolder.iconView);
                    viewHolder.iconView.setImageResource(R.drawable.icon_user_default);
                }
                // The listener keeps the position from this bind and is not updated if items move
                // without a rebind.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
            } else {
                viewHolder.titleView.setText("");
                Glide.with(mContext).clear(viewHolder.iconView);
                viewHolder.iconView.setImageResource(R.drawable.icon_user_default);
                holder.getItemView().setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The same list bindItemView indexes, so every bound position is inside it.
        return favorItemDataList.size();
    }

    public void setItemClickListener(WorksItemClickListener listener) {
        this.itemClickListener = listener;
    }


    static class HistoryViewHolder extends BaseViewHolder {
        public CircleImageView iconView;
        public TextView titleView;

        public HistoryViewHolder(Context context, View itemView) {
            super(context, itemView);
            iconView = itemView.findViewById(R.id.swan_circleImage);
            titleView = itemView.findViewById(R.id.swan_name);
        }
    }
}
