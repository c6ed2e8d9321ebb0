/*
 * Adapter for one RecyclerView list that mixes room cards and advertising banners, picking the
 * holder by each item's type. Banner holders are also kept through weak references, so
 * startBanners and stopBanners can resume or pause every banner still alive. Room cards start a
 * video preview through the shared PreviewController, and the static previewing flag lets only one
 * start succeed until clear or release resets it. When a card whose room is a preview is detached,
 * that preview is paused and its views hidden. When a banner is detached, it is paused.
 */
package com.zalretor.live.business.pullstream.livehall;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.uikit.drawable.DrawableBuilder;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.R;
import com.zalretor.live.log.LeaveLogger;
import com.zalretor.live.log.report.LogSender2;
import com.zalretor.live.network.entity.BannerBean;
import com.zalretor.live.network.entity.BannerResponse;
import com.zalretor.live.network.entity.RoomListResp;
import com.zalretor.live.preview.PreviewController;
import com.zalretor.live.utils.AnnouncementUtils;
import com.zalretor.live.utils.NumberFormatter;
import com.zalretor.live.utils.SchemeRouter;
import com.zalretor.live.widget.banner.LiveBannerView;
import com.zalretor.live.widget.marqueue.MarqueueRecycler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveHallAdapter extends RecyclerArrayAdapter<LiveHallItem> {

    /**
     * Static, so it is shared by every adapter instance. startPreview sets it, and only clear and
     * release set it back to false.
     */
    public static boolean previewing = false;

    /**
     * Computed once when the class loads, from the application context: 15dp in pixels, used for
     * the tag badge's corner radii.
     */
    private static float cornerRadius = DensityUtils.dp2px(AppManger.getInstance().getApp(), 15f);

    /**
     * Weak references let holders be collected. updateBannerPlayback prunes the references that
     * have been cleared.
     */
    private List<WeakReference<LiveHallBannerViewHolder>> bannerHolders = new ArrayList<>();

    private Activity activity;

    public LiveHallAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Banner holders are paused and return early inside handleViewDetached. Only card holders and
     * other holders reach the super call at its end.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        handleViewDetached((BaseViewHolder) holder);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a banner row. Every other type, including 0, builds a room card.
        if (viewType == 1) {
            LiveHallBannerViewHolder holder = new LiveHallBannerViewHolder(parent, activity);
            // Tracked at creation, so startBanners and stopBanners reach every banner holder made,
            // bound or not.
            bannerHolders.add(new WeakReference<>(holder));
            return holder;
        } else {
            return new LiveHallItemViewHolder(parent, activity);
        }
    }

    @Override
    public int getViewType(int position) {
        // Must agree with doCreateViewHolder's check for 1, or a banner item gets a card holder
        // and is skipped by its bind.
        return getItem(position).getType();
    }

    public void startBanners() {
        updateBannerPlayback(true);
    }

    public void stopBanners() {
        updateBannerPlayback(false);
    }

    public void insertBanner(BannerResponse bannerBean) {
        // Writes into the backing list directly and then notifies one insertion, so RecyclerView
        // animates only the new row.
        List<LiveHallItem> dataSet = this.mObjects;
        // An empty list gets no banner, so a banner is never the only row.
        if (ListUtil.isEmpty(dataSet)) {
            return;
        }
        LiveHallItem helper = new LiveHallItem();
        helper.setBannerResponse(bannerBean);
        int position = AnnouncementUtils.getBannerPosition();
        // An out-of-range position is clamped to an append. For example, position 4 with 3 items
        // adds at index 3 and notifies 3.
        if (position >= dataSet.size()) {
            position = dataSet.size();
            dataSet.add(helper);
        } else {
            dataSet.add(position, helper);
        }
        notifyItemInserted(position);
    }

    private void updateBannerPlayback(boolean resume) {
        // Walks backwards so removing a cleared reference at i does not shift the entries still to
        // visit.
        for (int i = bannerHolders.size() - 1; i >= 0; --i) {
            LiveHallBannerViewHolder bannerViewHolder = bannerHolders.get(i).get();
            if (bannerViewHolder != null) {
                if (resume) {
                    bannerViewHolder.resumeBanner();
                } else {
                    bannerViewHolder.pauseBanner();
                }
            } else {
                bannerHolders.remove(i);
            }
        }
    }

    /**
     * Also called directly by onViewDetachedFromWindow. Only card holders whose room has
     * is_preview 1 stop playback.
     */
    public void handleViewDetached(@NonNull BaseViewHolder holder) {
        if (holder instanceof LiveHallBannerViewHolder) {
            ((LiveHallBannerViewHolder) holder).pauseBanner();
            return;
        } else if (holder instanceof LiveHallItemViewHolder) {
            int position = holder.getAdapterPosition();
            List<LiveHallItem> dataSet = getAllData();
            // getAdapterPosition gives -1 once the holder has no bound position, so the bounds
            // check skips such holders instead of throwing.
            if (position >= 0 && position < dataSet.size()) {
                Object bean = dataSet.get(position).getData();
                if (bean instanceof RoomListResp.ShowsBean) {
                    RoomListResp.ShowsBean showsBean = (RoomListResp.ShowsBean) bean;
                    if (showsBean.getIs_preview() == 1) {
                        // 停当前视频
                        PreviewController.getInstance2().pause(true);
                        // -1 marks that no card position is playing any more.
                        PreviewController.getInstance2().setCurrentPosition(-1);
                        LiveHallItemViewHolder itemViewHolder = (LiveHallItemViewHolder) holder;
                        // Hidden so that a reused holder does not show the last frame or comments
                        // of the stopped preview.
                        itemViewHolder.commentList.setVisibility(View.GONE);
                        itemViewHolder.preview.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void clear() {
        // Reset before the data goes, so the first card bound after new data can start a fresh
        // preview.
        previewing = false;
        PreviewController.getInstance2().setCurrentPosition(-1);
        super.clear();
    }

    public void release() {
        // Releases the shared preview player, pauses all tracked banners and drops the activity
        // reference. The adapter should not bind holders after this.
        PreviewController.getInstance2().release();
        stopBanners();
        previewing = false;
        activity = null;
    }


    static class LiveHallItemViewHolder extends BaseViewHolder {
        private ImageView cover;

        private TextView description;

        private RelativeLayout itemLayout;

        private TextView tagView;

        private Context context;

        /**
         * Set on each bind of a type 0 item. startPreview passes it to the player.
         */
        public RoomListResp.ShowsBean show;

        /**
         * Public so handleViewDetached can hide it when the preview stops.
         */
        public TextureView preview;

        public MarqueueRecycler commentList;

        @Override
        public void setData(Object data) {
            bind((LiveHallItem) data);
        }

        private TextView audienceView;

        private TextView locationView;

        private TextView nameView;

        public LiveHallItemViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.live_item_live_hall_list);
            this.context = context;
            this.cover = (ImageView) $(R.id.iv_live_hall_item);
            this.preview = (TextureView) $(R.id.live_preview);
            this.commentList = (MarqueueRecycler) $(R.id.mr_comment);
            this.description = (TextView) $(R.id.tv_description);
            this.itemLayout = (RelativeLayout) $(R.id.rl_live_hall_item);
            this.tagView = (TextView) $(R.id.v_live_tag);
            this.audienceView = (TextView) $(R.id.tv_user_num);
            this.locationView = (TextView) $(R.id.tv_location);
            this.nameView = (TextView) $(R.id.tv_name);
        }

        /**
         * Non-zero types return at once. For a card, every view is reset first (hidden preview,
         * blank texts, invisible tag, grey cover) so a recycled holder shows nothing stale. If the
         * room has no anchor, the card stays blank after that reset.
         */
        public void bind(LiveHallItem helper) {
            if (helper.getType() != 0) {
                return;
            }

            commentList.setVisibility(View.GONE);
            preview.setVisibility(View.GONE);
            show = (RoomListResp.ShowsBean) helper.getData();

            // Runs before the anchor check, so a room without an anchor can still take the single
            // preview slot. It is a no-op while previewing is true.
            startPreview();
            description.setText("");
            locationView.setText("");
            audienceView.setText("");
            nameView.setText("");
            tagView.setVisibility(View.INVISIBLE);

            cover.setImageDrawable(context.getResources().getDrawable(R.drawable.live_bg_e6e6e6));

            if (show.getAnchor() == null) {
                return;
            }
            description.setText(show.getName());
            locationView.setText(show.getLocation());
            nameView.setText(show.getAnchor().getNick_name());
            audienceView.setText(NumberFormatter.format(show.getAudience_count()));

            // The tag shows only when it has non-empty content. Otherwise it stays invisible from
            // the reset above.
            if (show.getTag() != null && !TextUtils.isEmpty(show.getTag().getContent())) {
                tagView.setText(show.getTag().getContent());
                // A gradient is built only for exactly two colors, used as start and end. Any
                // other count leaves the tag's current background.
                if (show.getTag().getColor() != null && show.getTag().getColor().size() == 2) {
                    tagView.setBackground(new DrawableBuilder().setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                            .setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0})
                            .setStartColor(show.getTag().getColor().get(0))
                            .setEndColor(show.getTag().getColor().get(1))
                            .build(false));
                }
                tagView.setVisibility(View.VISIBLE);
            }

            // The cover is requested only while the network is available. Otherwise the grey
            // placeholder set above stays.
            if (NetworkUtils2.isAvailable(context)) {
                ImageLoader2.with(context).asDrawable()
                        .skipMemoryCache(false)
                        .centerCrop()
                        .placeholder(R.drawable.live_bg_e6e6e6)
                        .load(show.getCover_img())
                        .into(cover);
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
            // Screen width minus 40dp. For example, a 1080px-wide screen at 3x density gives 1080
            // − 120 = 960px.
            params.height = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40f);
            itemLayout.setLayoutParams(params);
            // Logs an impression on every bind, with the tag flag 1 when tag content is non-empty
            // and 0 otherwise.
            LeaveLogger.logRoomImpression(getDataPosition(), show.getIs_preview(), show.getTag() != null && !TextUtils.isEmpty(show.getTag().getContent())? 1 : 0,
                show.getRoom_id(), show.getShow_id(), show.getAnchor().getUid(), show.getImpression_id());
        }

        public void startPreview() {
            // Only a call made while previewing is false reaches play, with this card's data
            // position, room, comment list and texture view.
            if (!previewing) {
                previewing = true;
                PreviewController.getInstance2().play(getDataPosition(), show, commentList, preview);
            }
        }
    }

    /**
     * 广告banner
     */
    static class LiveHallBannerViewHolder extends BaseViewHolder {
        private LiveBannerView<BannerBean> bannerView;

        private Activity activity;

        @Override
        public void setData(Object data) {
            bind((LiveHallItem) data);
        }

        public LiveHallBannerViewHolder(ViewGroup parent, Activity activity) {
            super(parent, R.layout.live_layout_banner);
            this.activity = activity;
            bannerView = itemView.findViewById(R.id.live_banner);
        }

        /**
         * super.setData runs first, then the pages are rebuilt from the response. A null banner
         * list becomes an empty one.
         */
        public void bind(LiveHallItem helper) {
            super.setData(helper);
            BannerResponse bannerResponse = (BannerResponse) helper.getData();
            List<BannerBean> banners = bannerResponse.getBanner_list() != null ? bannerResponse.getBanner_list() : new ArrayList<>();
            bannerView.setBannerPageClickListener(new LiveBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // The size check ignores clicks past the list. The click is logged with a
                    // 1-based position either way.
                    if (banners != null && position < banners.size()) {
                        openUrl(banners.get(position).getOpen_url());
                    }
                    LogSender2.logBannerClick(position + 1);
                }
            });
            // 只有1个 banner 的时候禁用轮播
            bannerView.setCanLoop(banners.size() > 1);
            bannerView.setPages(banners, LiveHallFragment.LiveHallBannerHolder::new);
            // The indicator is hidden for exactly one banner. An empty list still shows it.
            if (banners.size() == 1) {
                bannerView.setIndicatorVisible(false);
            } else {
                bannerView.setIndicatorVisible(true);
            }
            // Starts on every bind. pauseBanner and resumeBanner later stop and restart the same
            // view.
            bannerView.start();
        }

        public void pauseBanner() {
            bannerView.pause();
        }

        public void resumeBanner() {
            bannerView.start();
        }

        /**
         * Routes the URL through the holder's activity, then logs a banner event.
         */
        private void openUrl(String url) {
            SchemeRouter.route(activity, url);
            LogSender2.logEvent(0L, 0L,
                    "stream_recruit_show", "banner");
        }

        @Override
        protected View $(int id) {
            return super.$(id);
        }
    }
}
