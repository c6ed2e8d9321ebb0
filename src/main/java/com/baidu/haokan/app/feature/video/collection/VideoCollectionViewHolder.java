/*
 * Binds one video entry of a collection panel: cover, duration, title, date, play count and index
 * text, and marks whether it is the video the player is showing. The playing mark comes from two
 * paths: syncPlayState at bind time compares vids with the host activity's HkVideoView, and
 * TabParamBuilder events of type 19003 update it afterwards. Those events only arrive between
 * registerEventBus and unregisterEventBus. A click marks the row as playing, posts the entity to
 * VideoDetailLauncher and sends a read log. A show log is sent at most once per entity through its
 * mFte.logShowed flag.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.TimeUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCollectionViewHolder extends RecyclerView.ViewHolder {
    public transient /* synthetic */ FieldHolder $fh;
    public VideoCollectionEntity entity;
    public View mRoot;
    public MyImageView coverImage;
    public MyImageView coverShadow;
    public TextView durationText;
    public Context mContext;
    public TextView tvTitle;
    public TextView dateText;
    public TextView playCountText;
    public View playStateLayout;
    public LottieAnimationView playStateAnimation;
    public TextView playStateText;
    public TextView locationIndexText;

    public VideoCollectionViewHolder(Context context, View root) {
        super(root);
        mRoot = root;
        mContext = context;
        coverImage = (MyImageView) mRoot.findViewById(R.id.cover_iv);
        coverShadow = (MyImageView) mRoot.findViewById(R.id.cover_shadow);
        durationText = (TextView) mRoot.findViewById(R.id.duration_tv);
        tvTitle = (TextView) mRoot.findViewById(R.id.title_tv);
        dateText = (TextView) mRoot.findViewById(R.id.date_tv);
        playCountText = (TextView) mRoot.findViewById(R.id.play_count);
        locationIndexText = (TextView) root.findViewById(R.id.location_index_tv);
        playStateLayout = mRoot.findViewById(R.id.play_state_ll);
        playStateAnimation = (LottieAnimationView) mRoot.findViewById(R.id.play_state_lottie);
        playStateText = (TextView) mRoot.findViewById(R.id.play_state_tv);
        // Sets the non-playing look and hides the cover shadow before any bind.
        applyTextColors();
        // Lets code holding only the root view get back this holder.
        mRoot.setTag(this);
    }

    public void bind(VideoCollectionEntity newEntity, int playIndex) {
        if (newEntity == null || !(newEntity instanceof VideoCollectionEntity)) {
            return;
        }

        // Stored first because syncPlayState and the click listener both read the field.
        entity = newEntity;

        // Duration is a count of seconds, formatted by TimeUtils.
        durationText.setText(TimeUtils.formatSecondsString(entity.duration));
        tvTitle.setText(entity.title);
        dateText.setText(entity.publishTime);
        playCountText.setText(entity.playcntText);
        locationIndexText.setText(entity.locationIndexStr);
        // Cover corners use a 5dp radius converted to pixels for this context.
        ImageLoaderUtil.displayRoundImage(coverImage.getContext(), entity.cover_src, coverImage,
                DensityUtils.dip2px(coverImage.getContext(), 5.0f));

        syncPlayState();

        itemView.setOnClickListener(new View.OnClickListener() {
            public transient /* synthetic */ FieldHolder $fh;

            @Override
            public void onClick(View v) {
                // Marks this row at once. Other rows change only through a 19003 event or their
                // next syncPlayState.
                showPlayingState();
                clearExcellentShow();
                // The collection title is written into mFte.searchFrom before the event is posted,
                // so the posted entity carries it.
                entity.mFte.searchFrom = VideoCollectionManager.getInstance().getTitle();
                VideoDetailLauncher.postDefaultVideoEvent(entity);
                KPILog.sendVideoCollectionReadOrShowLog("read", "album_panel", entity);
            }
        });
        // The flag lives on the entity, so rebinding the same entity while scrolling sends no
        // second show log.
        if (entity.mFte != null && !entity.mFte.logShowed) {
            entity.mFte.logShowed = true;
            KPILog.sendVideoCollectionReadOrShowLog("show", "album_panel", entity);
        }
    }

    /**
     * Resets hasShow on the excellent info of the manager's current entity, not this row's entity.
     */
    private void clearExcellentShow() {
        VideoCollectionEntity currentEntity = VideoCollectionManager.getInstance().getCurrentEntity();
        if (currentEntity != null && currentEntity.mExcellentInfo != null) {
            currentEntity.mExcellentInfo.hasShow = false;
        }
    }

    /**
     * If entity, player, player entity or player vid is missing, nothing changes and a recycled
     * row keeps its previous look. For example, player vid "a" with row vid "b" gives paused, and
     * "a" with "a" gives playing.
     */
    public void syncPlayState() {
        HkVideoView hkVideoView = getHkVideoView6();
        if (entity != null && hkVideoView != null
                && hkVideoView.getVideoEntity() != null
                && !TextUtils.isEmpty(hkVideoView.getVideoEntity().vid)) {
            if (!entity.vid.equals(hkVideoView.getVideoEntity().vid)) {
                showPausedState();
            } else {
                showPlayingState();
            }
        }

    }

    /**
     * Only a HomeActivity or VideoDetailActivity host yields a player. Any other context returns
     * null, so syncPlayState does nothing.
     */
    private HkVideoView getHkVideoView6() {
        HkVideoView hkVideoView = null;
        Context context = coverImage.getContext();
        if (context instanceof HomeActivity) {
            hkVideoView = ((HomeActivity) context).getHkVideoView();
        } else if (context instanceof VideoDetailActivity) {
            hkVideoView = ((VideoDetailActivity) context).getHkVideoView();
        }
        return hkVideoView;
    }

    /**
     * Shows the indicator, resumes its animation, sets the label in color_tx9 and shows the cover
     * shadow.
     */
    private void showPlayingState() {
        playStateLayout.setVisibility(View.VISIBLE);
        playStateAnimation.setVisibility(View.VISIBLE);
        playStateAnimation.resumeAnimation();
        playStateText.setText("播放中");
        playStateText.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
        showCoverShadow();
    }

    private void showPausedState() {
        playStateLayout.setVisibility(View.GONE);
        playStateAnimation.setVisibility(View.GONE);
        // Restores the normal text colors, which also hides the cover shadow.
        applyTextColors();
    }

    private void applyTextColors() {
        if (mContext == null) {
            return;
        }
        // Hiding the shadow here means every call resets the row to the non-playing look.
        coverShadow.setVisibility(View.GONE);
        if (VideoCollectionManager.getInstance().isEnabled()) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
            dateText.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
            playCountText.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            dateText.setTextColor(mContext.getResources().getColor(R.color.color_white_60));
            playCountText.setTextColor(mContext.getResources().getColor(R.color.color_white_60));
        }

    }

    /**
     * The tx9 title color plus the shadow are what mark the playing row.
     */
    public void showCoverShadow() {
        if (mContext == null) {
            return;
        }
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
        coverShadow.setVisibility(View.VISIBLE);
    }

    public void registerEventBus() {
        // EventBus throws when a subscriber registers twice, so a registered holder returns early.
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder param) {
        // Ignores events that arrive before any entity with a vid is bound.
        if (param == null || entity == null || TextUtils.isEmpty(entity.vid)) {
            return;
        }
        // 19003: the playing video's vid changed
        if (param.type == 19003) {
            // For type 19003, obj carries the playing vid as a String.
            String vid = (String) param.obj;
            int index = (Integer) param.obj1;
            // Only the row whose vid matches the event shows playing; every other bound row
            // switches to paused.
            if (!entity.vid.equals(vid)) {
                showPausedState();
            } else {
                showPlayingState();
            }
        }
    }

}
