/*
 * Shows one video of a collection in a horizontal list: its title, duration, position label and
 * rounded cover, plus a playing badge when the item's vid matches the playing vid. The adapter
 * sets playingVid before each bind, so bindEntity picks the playing or idle look from it.
 * Afterwards, while the holder is registered on the default EventBus, TabParamBuilder events of
 * type 19003 switch the look without a rebind. The bound entity is kept in a field because the
 * event handler compares against it.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.TimeUtils;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectionHorizontalItemViewHolder extends BaseViewHolder {

    public TextView mTitleTextView;
    public MyImageView coverView;
    public TextView durationText;
    /**
     * Last entity bound; stays null until the first non-null bind, and until then the event
     * handler ignores every event.
     */
    public VideoCollectionEntity entity;
    public Context mContext;
    public View playStateLayout;
    public LottieAnimationView playStateLottie;
    public TextView playStateText;
    public TextView overlayCoverView;
    public TextView locationText;
    /**
     * Vid of the video now playing, pushed in by the adapter; null or a different value leaves the
     * badge hidden on bind.
     */
    public String playingVid;

    /**
     * Views are looked up once here, so itemView must come from a layout that contains every id
     * initView reads.
     */
    public CollectionHorizontalItemViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        initView();
    }

    @Override
    public void onBind(int position, Object entity) {
        // The cast is unchecked, so the adapter must bind only VideoCollectionEntity items (or
        // null) to this holder.
        bindEntity(position, (VideoCollectionEntity) entity);
    }

    public void setPlayingVid(String vid) {
        playingVid = vid;
    }

    private void initView() {
        coverView = (MyImageView) findView(R.id.cover_iv);
        overlayCoverView = (TextView) findView(R.id.overlay_cover_iv);
        mTitleTextView = (TextView) findView(R.id.title_tv);
        durationText = (TextView) findView(R.id.duration_tv);
        locationText = (TextView) findView(R.id.location_index_tv);
        playStateLayout = itemView.findViewById(R.id.play_state_ll);
        playStateLottie = (LottieAnimationView) itemView.findViewById(R.id.play_state_lottie);
        playStateText = (TextView) itemView.findViewById(R.id.play_state_tv);
    }

    public void bindEntity(int position, VideoCollectionEntity entity) {
        // A null entity leaves both the views and the stored entity unchanged, so the holder keeps
        // showing whatever it showed before.
        if (entity == null) {
            return;
        }
        this.entity = entity;
        mTitleTextView.setText(entity.title);

        // The isEmpty guard keeps an entity with an empty vid from counting as playing, even when
        // playingVid is empty too.
        if (!TextUtils.isEmpty(entity.vid) && entity.vid.equals(playingVid)) {
            showPlaying();
        } else {
            hidePlayState();
        }

        durationText.setText(TimeUtils.formatSecondsString(entity.duration));
        locationText.setText(entity.locationIndexStr);
        // The corner radius is 5dp, converted to pixels for the current screen density.
        ImageLoaderUtil.displayRoundImage(mContext, entity.cover_src, coverView, DensityUtils.dip2px(mContext, 5.0F));
        // The logShowed flag lives on the entity, not the holder, so binding the same entity again
        // after scrolling sends no second show log; entities without mFte are never logged.
        if (entity.mFte != null && !entity.mFte.logShowed) {
            entity.mFte.logShowed = true;
            KPILog.sendVideoCollectionReadOrShowLog("show", "album_card", entity);
        }
        applySkin();
    }

    private void showPlaying() {
        playStateLayout.setVisibility(View.VISIBLE);
        playStateLottie.setVisibility(View.VISIBLE);
        overlayCoverView.setVisibility(View.VISIBLE);
        // Lottie's resumeAnimation continues from the current frame rather than restarting, so a
        // paused animation picks up where it stopped.
        playStateLottie.resumeAnimation();
        playStateText.setText("播放中");
        playStateText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
    }

    /**
     * Only visibility and the title color change here; the animation is not paused and the label
     * text is left as it was.
     */
    private void hidePlayState() {
        playStateLayout.setVisibility(View.GONE);
        playStateLottie.setVisibility(View.GONE);
        overlayCoverView.setVisibility(View.GONE);
        mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
    }

    /**
     * The guard is needed because EventBus throws if an already registered subscriber registers
     * again, and the adapter calls this on every attach.
     */
    public void registerBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    public void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With the default thread mode, EventBus delivers on the posting thread, whatever the method
     * is named; views are changed here, so the event must be posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder bus) {
        if (bus == null || entity == null || TextUtils.isEmpty(entity.vid)) {
            return;
        }
        // Event 19003 carries a vid in obj; only the matching item shows the playing state
        if (bus.type == 19003) {
            // obj is read as the vid. A null vid hides the badge, because equals then returns
            // false.
            String vid = (String) bus.obj;
            int position = (int) bus.obj1;
            if (!entity.vid.equals(vid)) {
                hidePlayState();
            } else {
                showPlaying();
            }
        }
    }

    private void applySkin() {
    }

}
