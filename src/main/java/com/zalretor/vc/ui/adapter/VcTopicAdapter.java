/*
 * Binds the cached video list into grid cells of three kinds chosen by category: live rooms,
 * sing-arena rooms and ordinary videos. Every cell is set to half of the usable screen height.
 * Only the ordinary video at position 0 gets a player, scaled to the cell width, whose listeners
 * hide the cover on the first rendered frame, loop on completion and count loops. The owning
 * fragment reads and resets that loop count for its reports and calls release when it is
 * destroyed; taps go to the OnVideoClickListener.
 */
package com.zalretor.vc.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.ClickGuard;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.ImageLoader;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.systembar.SystemBarHelper;
import com.lorvidor.elvetor.uikit.widget.BlurTransform;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ScreenUtil;
import com.lorvidor.uhplayer.SurfaceListener;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.vc.ui.VcTopicFragment;
import com.zalretor.vc.ui.holder.VcLiveViewHolder;
import com.zalretor.vc.ui.holder.VcSingArenaViewHolder;
import com.zalretor.vc.ui.holder.VcViewHolder;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

public class VcTopicAdapter extends RecyclerView.Adapter<ViewHolder> implements
        WeakHandler.Callback {

    /**
     * Values returned by getViewTypeForVideo and compared by the fragment's click handler.
     */
    public final int VIEW_TYPE_VIDEO = 0;
    public final int VIEW_TYPE_LIVE = 1;
    public final int VIEW_TYPE_SING_ARENA = 2;

    private final String liveCategory = "live";
    private final String chatCategory = "chat";

    private Context context;
    private List<VideoData> videos = new ArrayList<>();
    private OnVideoClickListener listener;
    private VcTopicFragment fragment;
    /**
     * Completed loops of the position-0 video since the last reset; incremented by
     * onPlayerCompletion.
     */
    private int playCount;
    private int itemHeight;
    /**
     * Runs the delayed cover-hiding tasks; release clears it.
     */
    private WeakHandler weakHandler = new WeakHandler(this);

    public VcTopicAdapter(Context context, OnVideoClickListener listener, VcTopicFragment fragment) {
        this.context = context;
        this.listener = listener;
        this.fragment = fragment;
        // Screen height minus status bar, 68 dp and navigation bar, halved for two rows. Example:
        // 2000 - 60 - 204 - 120 = 1616 px gives 808 px per cell.
        itemHeight = (ScreenUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context) - DensityUtil.dp2px(context, 68F) - SystemBarHelper.getInstance().getNavBarHeight(context)) / 2;
    }

    @Override
    public int getItemViewType(int position) {
        VideoData videoData = videos.get(position);
        return getViewTypeForVideo(videoData);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = createViewHolderByType(parent, viewType);
        // Every cell, whatever its type, gets the same fixed height, so two rows fill the space
        // computed in the constructor.
        viewHolder.itemView.getLayoutParams().height = itemHeight;
        return viewHolder;
    }

    private ViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LIVE) {
            return new VcLiveViewHolder(LayoutInflater.from(context).inflate(R.layout.vc_item_live, parent, false));
        } else if (viewType == VIEW_TYPE_SING_ARENA) {
            return new VcSingArenaViewHolder(LayoutInflater.from(context).inflate(R.layout.vc_item_sing_arena, parent, false));
        } else {
            return new VcViewHolder(LayoutInflater.from(context).inflate(R.layout.vc_item_topic, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Dispatch is by holder class; anything that is not a live or sing-arena holder is cast to
        // VcViewHolder.
        if (holder instanceof VcLiveViewHolder) {
            bindLiveHolder((VcLiveViewHolder) holder, position);
        } else if (holder instanceof VcSingArenaViewHolder) {
            bindSingArenaHolder((VcSingArenaViewHolder) holder, position);
        } else {
            bindVideoHolder((VcViewHolder) holder, position);
        }
    }

    public void bindLiveHolder(@NonNull VcLiveViewHolder holder, int position) {
        VideoData videoData = videos.get(position);

        holder.titleText.setText(videoData.getDesc());
        holder.subtitleText.setText(videoData.getFavoriteNum() + "人在线");
        holder.countText.setText(videoData.getExtra());

        // The listener captures the position of this bind; setVideos rebinds every cell, keeping
        // it current.
        holder.rootLayout.setOnClickListener(view -> onLiveClick(videoData, position, view));

        // Clone the current constraints, change the thumbnail height and apply them back; the
        // height change takes effect only through applyTo.
        ConstraintSet set = new ConstraintSet();
        set.clone(holder.rootLayout);
        loadBlurCover(videoData, holder.thumbImage);
        set.constrainHeight(holder.thumbImage.getId(), itemHeight);
        set.applyTo(holder.rootLayout);
    }

    private void onLiveClick(VideoData data, int position, View view) {
        // Taps that ClickGuard reports as too fast are dropped before reaching the listener.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onVideoClick(data, position);
        }
    }

    public void bindSingArenaHolder(@NonNull VcSingArenaViewHolder holder, int position) {
        VideoData videoData = videos.get(position);

        holder.titleText.setText(videoData.getDesc());
        holder.subtitleText.setText(videoData.getFavoriteNum() + "人在线");

        holder.rootLayout.setOnClickListener(view -> onSingArenaClick(videoData, position, view));

        ConstraintSet set = new ConstraintSet();
        set.clone(holder.rootLayout);
        loadBlurCover(videoData, holder.thumbImage);
        set.constrainHeight(holder.thumbImage.getId(), itemHeight);
        set.applyTo(holder.rootLayout);
    }

    private void onSingArenaClick(VideoData data, int position, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onVideoClick(data, position);
        }
    }

    public void bindVideoHolder(@NonNull VcViewHolder holder, int position) {
        VideoData data = videos.get(position);

        // Topic items show their topic length; others show a fixed 99+ and hide the avatar.
        String favoriteCount = data.getCur_topic_len() + "";
        if (TextUtils.equals(data.getCategory_type(), "topic")) {
            holder.iconImage.setImageResource(R.drawable.icon_vc_topic);
            if (AppManger.getInstance().getM().getShowVc() == 1) {
                holder.avatarImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.iconImage.setImageResource(R.drawable.icon_vc_hot);
            favoriteCount = "99+";
            holder.avatarImage.setVisibility(View.GONE);
        }

        holder.titleText.setText(data.getCategory());
        holder.subtitleText.setText(favoriteCount);

        holder.rootLayout.setOnClickListener(view -> onVideoClick(data, position, view));

        // The player group starts hidden and is shown by the fragment's startVideo; the badge
        // stays visible as a cover until the first frame.
        holder.group.setVisibility(View.GONE);
        holder.badgeGroup.setVisibility(View.VISIBLE);

        ConstraintSet set = new ConstraintSet();
        set.clone(holder.rootLayout);

        // Only the first cell plays video and is sized from the video's own aspect ratio.
        if (position == 0) {
            setupPlayer(holder);

            // 屏幕可容纳的宽度
            int availableWidth = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 40)) / 2;
            // Example: a 1080 px wide screen minus 40 dp (120 px) gives 480 per column; a 720 x
            // 1280 video gives ratio 0.667 and a height of 853.
            float ratio = (float) availableWidth / data.getWidth();
            // 按等比例缩放高度
            int scaledHeight = (int) (data.getHeight() * ratio);

            set.constrainHeight(holder.videoView.getId(), scaledHeight);
            set.constrainHeight(holder.thumbImage.getId(), scaledHeight);
            // A scaled height at or above the cell height gets the blurred cover, a shorter one
            // the plain cover.
            if (scaledHeight >= itemHeight) {
                loadBlurCover(data, holder.thumbImage);
            } else {
                loadCover(data, holder.thumbImage);
            }
        } else {
            loadBlurCover(data, holder.thumbImage);
            set.constrainHeight(holder.thumbImage.getId(), itemHeight);
        }

        set.applyTo(holder.rootLayout);
    }

    private void onVideoClick(VideoData data, int position, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (listener != null) {
            listener.onVideoClick(data, position);
        }
    }

    private void loadBlurCover(VideoData videoData, ImageView target) {
        if (ImageLoader.canLoad(context)) {
            ImageLoader2.with(context).load(videoData.getLogo())
                    .placeholder(R.drawable.video_default_big)
                    .transform(new BlurTransform(context, 5))
                    .into(target);
        }
    }

    private void loadCover(VideoData videoData, ImageView target) {
        if (ImageLoader.canLoad(context)) {
            ImageLoader2.with(context).load(videoData.getLogo()).placeholder(R.drawable.video_default_big)
                    .into(target);
        }
    }

    private void setupPlayer(VcViewHolder holder) {
        holder.videoView.setOnInfoListener((iMediaPlayer, what, extra) ->
                onPlayerInfo(holder, iMediaPlayer, what, extra));

        holder.videoView.setOnErrorListener((iMediaPlayer, what, extra) ->
                onPlayerError(holder, iMediaPlayer, what, extra));

        holder.videoView.setOnCompletionListener(iMediaPlayer -> onPlayerCompletion(iMediaPlayer));

        holder.videoView.setSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceCreated() {

            }

            @Override
            public void onSurfaceDestroyed() {
                // When the surface goes away, the cover is shown again.
                holder.badgeGroup.setVisibility(View.VISIBLE);
            }
        });
    }

    private boolean onPlayerInfo(VcViewHolder holder, IMediaPlayer iMediaPlayer, int what, int extra) {
        // 3: 首帧渲染开始
        if (what == 3) {
            // Earlier pending hides are dropped, so one hide runs 64 ms after the latest
            // first-frame event.
            weakHandler.removeCallbacksAndMessages(null);
            weakHandler.postDelayed(() -> hideCover(holder), 64);
        }
        return false;
    }

    private static void hideCover(VcViewHolder holder) {
        holder.badgeGroup.setVisibility(View.GONE);
    }

    private boolean onPlayerError(VcViewHolder holder, IMediaPlayer iMediaPlayer, int what, int extra) {
        holder.badgeGroup.setVisibility(View.VISIBLE);
        // The toast appears only while the fragment is available and showing and the view still
        // reports playing.
        if (fragment != null && fragment.isAvailable() && fragment.isShowing()) {
            if (holder.videoView != null && holder.videoView.isPlaying()) {
                ToastUtil.show(context, "视频出错了，左划试试～");
            }
        }
        return false;
    }

    private void onPlayerCompletion(IMediaPlayer iMediaPlayer) {
        // Looping is done by hand: seek to the start, restart and count the loop for the
        // fragment's watch-time report.
        iMediaPlayer.seekTo(0);
        iMediaPlayer.start();
        playCount++;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Copies the items into the adapter's own list and rebinds every cell.
     */
    public void setVideos(List<VideoData> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public int getPlayCount() {
        return playCount;
    }

    public void resetPlayCount() {
        playCount = 0;
    }

    /**
     * Drops the fragment reference, so onPlayerError no longer consults it, and cancels any
     * pending cover-hiding task.
     */
    public void release() {
        resetPlayCount();
        fragment = null;
        weakHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }

    /**
     * Exact, case-sensitive match on the category; anything other than live or chat, including
     * null, is an ordinary video.
     */
    public int getViewTypeForVideo(VideoData data) {
        if (liveCategory.equals(data.getCategory())) {
            return VIEW_TYPE_LIVE;
        }

        if (chatCategory.equals(data.getCategory())) {
            return VIEW_TYPE_SING_ARENA;
        }
        return VIEW_TYPE_VIDEO;
    }

    /**
     * Implemented by the fragment; receives the item and the zero-based position it was bound at.
     */
    public interface OnVideoClickListener {
        void onVideoClick(VideoData video, int position);
    }
}
