/*
 * Feeds a RecyclerView with episode rows built from VideoItem data and, when the footer flag is
 * on, one extra footer row at the end. getItemCount and getItemViewType decide which positions are
 * the footer (type 0) and which are episodes (type 1). onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder either skins the footer or binds an episode. Both row kinds use
 * CollectionViewHolder, which looks up its views by id when it is built and sets text, lock or
 * trial badges, the play animation, colours and skin in bind. The click listener stored on the
 * adapter is copied onto each episode holder when it is bound.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter {

    public Context mContext;

    /**
     * When the constructor gets a non-null list, this field is that same list object, so setItems
     * clears and refills the caller's list.
     */
    public List<VideoItem> items = new ArrayList<>();

    public LayoutInflater inflater;

    public boolean hasMore = false;

    /**
     * Read by getItemCount, getItemViewType and onCreateViewHolder; setShowFooter only stores it,
     * so the RecyclerView picks up a change on its next adapter notification.
     */
    public boolean showFooter;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, VideoItem data, int position);
    }

    public CollectionListAdapter(Context context, List<VideoItem> data) {
        mContext = context;
        if (data != null) {
            items = data;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the footer type that getItemViewType gives only to the last position
        // while the footer is shown.
        if(showFooter && viewType == 0){
            return new CollectionViewHolder(inflater.inflate(R.layout.item_pay_video_footer_layout, parent, false), mContext);
        }else {
            return new CollectionViewHolder(inflater.inflate(R.layout.item_pay_video_layout, parent, false), mContext);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionViewHolder h = (CollectionViewHolder) holder;
        // The footer row has no VideoItem, so passing null sends applySkin into its footer branch.
        if(getItemViewType(position) == 0){
            h.applySkin(null);
        }else {
            h.bind(items.get(position), position);
            // Set after bind is safe because the click handler reads the holder's listener field
            // only when a click happens.
            h.setItemClickListener(itemClickListener);
        }
    }


    /**
     * A null list is ignored and the current rows stay; otherwise the contents are replaced in
     * place and every row is redrawn.
     */
    public void setItems(List<VideoItem> newItems) {
        if (newItems == null) {
            return;
        }
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public List<VideoItem> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        if(items != null){
            // Example: 5 items with the footer on gives 6 rows, and position 5 is the footer.
            return showFooter ? items.size() + 1 : items.size();
        }else {
            // With no list but the footer on, the adapter shows only the footer row.
            if(showFooter) return 1;
        }
        return  0;
    }

    @Override
    public int getItemViewType(int position) {
        int result = 1;
        // 只有显示底部时，最后一项才是底部
        if(showFooter && position == getItemCount() - 1){
            result = 0;
        }
        return result;
    }

    public void setShowFooter(boolean isShow) {
        this.showFooter= isShow;
    }

    public static class CollectionViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSetNumber;
        public TextView tvTitle;
        public ImageView imgLock;
        public TextView tvTry;
        public LottieAnimationView playIcon;
        public TextView tvTime;
        public LinearLayout containerView;
        public RelativeLayout footerRootView;
        public TextView footerTextView;
        public RelativeLayout rootView;
        public Context mContext;
        public OnItemClickListener itemClickListener;

        public CollectionViewHolder(View itemView, Context context){
            super(itemView);

            mContext = context;
            rootView = (RelativeLayout) itemView.findViewById(R.id.item_pay_video_root_view);
            tvSetNumber = (TextView) itemView.findViewById(R.id.tx_set_number);
            tvTitle = (TextView) itemView.findViewById(R.id.tx_title);
            imgLock = (ImageView) itemView.findViewById(R.id.img_lock);
            tvTry = (TextView) itemView.findViewById(R.id.tx_try);
            playIcon = (LottieAnimationView) itemView.findViewById(R.id.tv_play_icon);
            tvTime = (TextView) itemView.findViewById(R.id.tx_time);
            containerView = (LinearLayout) itemView.findViewById(R.id.item_pay_video_container_view);
            footerRootView = (RelativeLayout) itemView.findViewById(R.id.item_pay_video_footer_root_view);
            footerTextView = (TextView) itemView.findViewById(R.id.item_pay_video_footer_textview);
        }


        /**
         * Every visual state is reset here because a recycled holder may still show the previous
         * item's badges, animation or colours.
         */
        public void bind(final VideoItem item, final int position) {
            if(item == null) return;
            if(TextUtils.isEmpty(item.getSubtitle())){
                // An empty subtitle falls back to a label built from the position: position 2
                // gives "第3集".
                tvSetNumber.setText("第" + (position + 1) + "集");
            }else {
                tvSetNumber.setText(item.getSubtitle());
            }
            tvTitle.setText(item.getTitle());
            int price = 0, time = 0;
            // Each value is parsed on its own, so only a value that fails to parse stays 0.
            // Duration is in seconds: "90" gives 90000 ms.
            try {
                price = Integer.parseInt(item.getShareUrl());
            }catch (Exception e){
            }
            try {
                time = Integer.parseInt(item.getDuration()) * 1000;
            }catch (Exception e){
            }
            // Badges are hidden and any running animation is stopped before the status checks, so
            // only the current item's state can turn them back on.
            imgLock.setVisibility(View.GONE);
            tvTry.setVisibility(View.GONE);
            if(playIcon.isAnimating()){
                playIcon.cancelAnimation();
            }
            playIcon.setVisibility(View.GONE);
            if("0".equals(item.getStatus()) || "1".equals(item.getStatus())){//付费或者试看
                // Status "1" with a non-zero price shows the trial label; status "0", or status
                // "1" with a price of 0 or an unparsable one, shows the lock; any other status
                // shows neither.
                if(price != 0 && !"0".equals(item.getStatus())){
                    tvTry.setVisibility(View.VISIBLE);
                }else {
                    imgLock.setVisibility(View.VISIBLE);
                }
            }
            if(item.isPlaying){
                // Resetting progress makes the playing animation start from its first frame each
                // time the row is bound.
                playIcon.setProgress(0);
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setAnimation("playing_video.json");
                playIcon.playAnimation();
                tvSetNumber.setTextColor(Color.parseColor("#FF4141"));
                tvTitle.setTextColor(Color.parseColor("#FF4141"));
                tvTime.setTextColor(Color.parseColor("#FF4141"));
            }else {
                tvSetNumber.setTextColor(Color.parseColor("#000000"));
                tvTitle.setTextColor(Color.parseColor("#000000"));
                tvTime.setTextColor(Color.parseColor("#000000"));
            }
            // The time is in milliseconds and stays 0 when the duration is missing or cannot be
            // parsed.
            tvTime.setText(TimeUtils.formatDurationMs(time));
            // The position is captured at bind time and passed to the listener unchanged on click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(v, item, position);
                    }
                }
            });

            // applySkin runs after the fixed colours, so its skin colours replace them for the
            // number and title; in the playing case it leaves tvTime alone, so the time keeps the
            // fixed red.
            applySkin(item);
        }

        // 给视图换肤
        public void applySkin(final VideoItem item) {
            // A null item means the footer row, so only the footer's background and text are
            // skinned.
            if(item == null){
                SkinViewUtils.setBackgroundColor(mContext, footerRootView, R.color.color_bg1);
                SkinViewUtils.setTextColor2(mContext, footerTextView, R.color.color_tx4);
            }else {
                SkinViewUtils.setBackground(mContext, rootView, R.drawable.bg_rect_corner_5_f7f7f7);
                // 剧集布局背景换肤
                SkinViewUtils.setBackground(mContext, containerView, R.drawable.bg_rect_corner_5_f7f7f7);
                // 试看文字颜色换肤
                SkinViewUtils.setTextColor2(mContext, tvTry, R.color.color_tx9);
                // 锁图片换肤
                SkinViewUtils.setImageDrawable2(mContext, imgLock, (R.drawable.image_99));
                // 播放状态，选中时使用下面的
                if(item.isPlaying){
                    SkinViewUtils.setTextColor2(mContext, tvSetNumber, R.color.color_tx9);
                    SkinViewUtils.setTextColor2(mContext, tvTitle, R.color.color_tx9);
                }else {
                    SkinViewUtils.setTextColor2(mContext, tvSetNumber, R.color.color_tx2);
                    SkinViewUtils.setTextColor2(mContext, tvTitle, R.color.color_tx2);
                    SkinViewUtils.setTextColor2(mContext, tvTime, R.color.color_tx4);
                }
            }
        }

        public void setItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }
    }


    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class CollectionFooterViewHolder extends RecyclerView.ViewHolder {

        protected CollectionFooterViewHolder() {
            super(null);
        }
    }
}
