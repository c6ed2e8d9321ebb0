/*
 * Binds a column's episodes into RecyclerView rows and appends one loading footer when the column
 * reports more pages. setData swaps in a new ColumnDetail and recomputes hasMore. getItemCount and
 * getItemViewType together place the footer at the index just past the last episode.
 * onBindViewHolder fills each row with poster, title, play count, duration and lock or preview
 * marks, forwards clicks with the row position, and logs a show event every time a row is bound.
 */
package com.baidu.haokan.newhaokan.view.column.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.column.model.ColumnDetail;
import com.baidu.haokan.newhaokan.view.column.model.ColumnEpisode;
import com.baidu.haokan.newhaokan.view.my.fragment.WorksItemClickListener;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

public class ColumnDetailListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private ColumnDetail data;
    private RequestOptions mOptions;
    private WorksItemClickListener itemClickListener;
    /**
     * The two view types are compared in onCreateViewHolder to choose the footer or the item
     * layout.
     */
    public int TYPE_NORMAL = 1;
    public int TYPE_FOOTER = 2;
    /**
     * Starts true, so data passed only to the constructor shows a footer; for example, 5 episodes
     * give 6 rows until setData reads hasMore.
     */
    private boolean hasMore = true;
    private Activity activity;

    public ColumnDetailListAdapter(Activity activity, ColumnDetail data) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.data = data;
        mOptions = new RequestOptions();
        // Replaces the plain options with a radius-5 rounded-corner transform, using one drawable
        // as both the placeholder and the error image.
        mOptions = RequestOptions.bitmapTransform(new RoundCornerTransform(this.activity, 5))
                .placeholder(R.drawable.feed_default_corner_bg)
                .error(R.drawable.feed_default_corner_bg);
    }

    public void setData(ColumnDetail data) {
        this.data = data;
        if (data != null) {
            // hasMore is only 1 for true. With null data the old value is kept, but the count
            // drops to 0 anyway.
            this.hasMore = data.hasMore == 1;
        }
        notifyDataSetChanged();
    }

    public ColumnEpisode getItem(int position) {
        // Positions at or past getItemCount return null.
        if (getItemCount() == 0 || position >= getItemCount()) {
            return null;
        }
        return data.list.get(position);
    }

    public void setItemClickListener(WorksItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // 10 episodes with hasMore give 11 rows. An empty or missing list gives 0 rows, so the
        // footer never shows on its own.
        if (data != null && data.list != null && data.list.size() > 0) {
            count = data.list.size() + (hasMore ? 1 : 0);
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row whose index equals the list size; with 10 episodes, positions 0 to
        // 9 are normal and 10 is the footer.
        if (position > 0 && position >= data.list.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        BaseViewHolder mHolder;
        if (type == TYPE_FOOTER) {
            final View itemRoot = mInflater.inflate(R.layout.test_load_loading_layout, parent, false);
            mHolder = new FooterViewHolder(activity, itemRoot);
        } else {
            final View itemRoot = mInflater.inflate(R.layout.view_column_detail_list_item, parent, false);
            mHolder = new ItemViewHolder(activity, itemRoot);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The footer only gets a skinned background; no episode data is bound to it.
        if (type == TYPE_FOOTER) {
            if (holder != null && holder instanceof FooterViewHolder) {
                SkinViewUtils.setBackgroundColor(activity, holder.itemView, R.color.color_bg1);
            }
            return;
        }

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ColumnEpisode mData = data.list.get(position);
        // A null episode leaves the recycled row showing whatever it last displayed.
        if (mData == null || data == null) {
            return;
        }

        itemHolder.titleView.setText(mData.title);
        String playcntText = mData.playcntText;
        // An empty play count text falls back to a default string resource.
        if (TextUtils.isEmpty(playcntText)) {
            playcntText = activity.getString(R.string.payment_column_playcount_default);
        }
        itemHolder.playCountView.setText(playcntText);
        itemHolder.durationView.setText(TimeUtils.formatSeconds(mData.duration));
        if (!TextUtils.isEmpty(mData.poster)) {
            String imgUrl = mData.poster;
            Glide.with(activity)
                    .asBitmap()
                    .apply(mOptions)
                    .load(imgUrl)
                    .into(itemHolder.posterView);
        } else {
            // With no poster, any pending Glide load into this recycled view is cancelled and a
            // transparent drawable is shown, so an earlier row's image does not linger.
            Glide.with(activity).clear(itemHolder.posterView);
            ColorDrawable transparentDrawable = new ColorDrawable(activity.getResources()
                    .getColor(com.baidu.crius.R.color.transparent));
            transparentDrawable.setAlpha(0);
            itemHolder.posterView.setImageDrawable(transparentDrawable);
        }
        switch (mData.status) {
            case 0: //不可以观看
                itemHolder.lockView.setVisibility(View.VISIBLE);
                itemHolder.seePartView.setVisibility(View.GONE);
                break;
            case 1:  //试看
                itemHolder.lockView.setVisibility(View.GONE);
                itemHolder.seePartView.setVisibility(View.VISIBLE);
                break;
            case 2:  //全看
                itemHolder.lockView.setVisibility(View.GONE);
                itemHolder.seePartView.setVisibility(View.GONE);
                break;
            // Other status values leave both marks as the recycled holder last had them.
            default:

        }
        // The listener field is read at click time, so a listener set after binding still fires;
        // the position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemHolder.itemView, position);
                }
            }
        });
        // position + 1 gives a 1-based rank. The log fires on every bind, so scrolling a row back
        // into view logs it again.
        KPILog.sendColumnDetailVideoShowOrReadLog("show", mData, data.payColumn, data.status,
                data.attention ? 1 : 0, data.authorTitle, position + 1);

        // The theme colours are reapplied on each bind so recycled rows follow the current skin.
        applySkin(itemHolder);
    }

    private void applySkin(ItemViewHolder itemHolder) {

        if (null == itemHolder) {
            return;
        }

        SkinViewUtils.setBackground(activity, itemHolder.posterView, R.drawable.feed_default_corner_bg);
        SkinViewUtils.setTextColor2(activity, itemHolder.titleView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(activity, itemHolder.playCountView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(activity, itemHolder.seePartView, R.color.color_tx9);
        SkinViewUtils.setImageResource2(activity, itemHolder.lockView, R.drawable.image_100);
    }

    class ItemViewHolder extends BaseViewHolder {
        public MyImageView posterView;
        public TextView titleView;
        public TextView durationView;
        public TextView playCountView;
        ImageView lockView;
        TextView seePartView;

        public ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            // The poster and duration views come from the sdk resource ids; the others come from
            // the app's own ids.
            posterView = (MyImageView) itemView.findViewById(com.sdk.R.id.image);
            durationView = (TextView) itemView.findViewById(com.sdk.R.id.time);
            titleView = (TextView) itemView.findViewById(R.id.video_title);
            playCountView = (TextView) itemView.findViewById(R.id.play_count);
            seePartView = (TextView) itemView.findViewById(R.id.tv_see_part);
            lockView = (ImageView) itemView.findViewById(R.id.iv_lock);
        }

    }

    /**
     * Holds no child views, because the footer layout is only shown and skinned.
     */
    class FooterViewHolder extends BaseViewHolder {
        public FooterViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
