/*
 * Shows one video entry in the highlights list and marks whether it is the video now playing. bind
 * fills the row from a VideoHighlightEntity. refreshPlayState then compares the entry's vid with
 * the player found through the hosting activity and picks a stopped, paused or playing look. A
 * click marks the row as playing, resets the excellent flag of the manager's current highlight,
 * and then either asks the manager to refresh or posts a launch event for this video. While the
 * holder is registered on EventBus, player state events repaint the row in the same way.
 */
package com.baidu.haokan.app.feature.video.highlights;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.AppContext;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoHighlightViewHolder extends RecyclerView.ViewHolder {

    public View mRoot;

    public Context mContext;

    public VideoHighlightEntity entity;

    public TextView startTimeView;

    public ImageView timelineImage;

    public RelativeLayout coverLayout;

    public MyImageView coverImage;

    public TextView durationView;

    public TextView tvTitle;

    public TextView authorView;

    public TextView playCountView;

    public View playStateLayout;

    public LottieAnimationView playStateAnimation;

    public TextView playStateText;

    public VideoHighlightViewHolder(Context context, View rootView) {
        super(rootView);
        mRoot = rootView;
        mContext = context;
        startTimeView = (TextView) rootView.findViewById(R.id.start_time_tv);
        timelineImage = (ImageView) rootView.findViewById(R.id.timeline_iv);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.cover_rl);
        coverImage = (MyImageView) rootView.findViewById(R.id.cover_iv);
        durationView = (TextView) rootView.findViewById(R.id.duration_tv);
        tvTitle = (TextView) rootView.findViewById(R.id.title_tv);
        authorView = (TextView) rootView.findViewById(R.id.author_tv);
        playCountView = (TextView) rootView.findViewById(R.id.play_count);
        playStateLayout = rootView.findViewById(R.id.play_state_ll);
        playStateAnimation = (LottieAnimationView) rootView.findViewById(R.id.play_state_lottie);
        playStateText = (TextView) rootView.findViewById(R.id.play_state_tv);
        applyThemeColor();
        // Stores the holder on its root view, so code that holds only the view can reach it.
        mRoot.setTag(this);
    }

    public void bind(final VideoHighlightBaseEntity e, int position) {
        // Entries of other types are ignored, and the row keeps its previous content.
        if (e != null && e instanceof VideoHighlightEntity) {
            final VideoHighlightEntity videoHighlightEntity = (VideoHighlightEntity) e;
            this.entity = videoHighlightEntity;
            // Rebuilt from the entity on every bind, so it follows the entity's current fields.
            videoHighlightEntity.mExcellentInfo = ExcellentInfoHelper.buildInfoFromHighlightEntity(videoHighlightEntity);
            startTimeView.setText(entity.startTime);
            durationView.setText(entity.videoTime);
            tvTitle.setText(entity.title);
            authorView.setText(entity.author);
            playCountView.setText(entity.playcntText);

            Context context = coverImage.getContext();
            String coverUrl = entity.cover_src;
            // The cover is drawn with a 9dp corner radius.
            ImageLoaderUtil.displayRoundImage(context, coverUrl,
                    coverImage, DensityUtils.dip2px(coverImage.getContext(), 9.0F));
            setTopMargin(position == 0);
            // Runs after entity is set, because the state check compares entity.vid with the
            // player's vid.
            refreshPlayState();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The playing look is shown at once on click, before any player event arrives
                    // to confirm it.
                    showPlaying(VideoHighlightViewHolder.this);
                    // This clears the flag on the highlight the manager holds as current, not on
                    // this row's entity.
                    clearExcellent(VideoHighlightViewHolder.this);
                    entity.mFte.searchFrom = HighlightsManager.getInstance().getSource();
                    // Tapping the video that is already playing only asks the manager to refresh.
                    // Any other vid, or an empty one, posts a default video event to start it.
                    if (!TextUtils.isEmpty(entity.vid) && entity.vid.equals(HighlightsManager.getInstance().getCurrentPlayVid())) {
                        HighlightsManager.getInstance().postRefreshEvent();
                    } else {
                        VideoDetailLauncher.postDefaultVideoEvent(entity);
                    }

                    // The log source is short_long or feed, depending on where the highlights were
                    // opened from.
                    KPILog.sendHighlightVideoReadOrShowLog("read"
                            , HighlightsManager.getInstance().isFromShortLong() ? "short_long" : "feed"
                            , entity);
                }
            });
            // logShowed lives on the entity, so the show log is sent once per entity, even when
            // the same entity is bound again.
            if (entity.mFte != null && !entity.mFte.logShowed) {
                entity.mFte.logShowed = true;
                KPILog.sendHighlightVideoReadOrShowLog("show"
                        , HighlightsManager.getInstance().isFromShortLong() ? "short_long" : "feed"
                        , entity);
                entity.mFte.logShowed = true;
            }
        }
    }

    /**
     * These static wrappers let the click listener call the private state methods on a given
     * holder.
     */
    public static void showPlaying(VideoHighlightViewHolder vh) {
        vh.applyPlayingState();
    }

    public static void clearExcellent(VideoHighlightViewHolder vh) {
        vh.clearExcellentFlag();
    }

    private void clearExcellentFlag() {
        VideoHighlightEntity current = HighlightsManager.getInstance().getCurrentHighlight();
        if (current != null && current.mExcellentInfo != null) {
            current.mExcellentInfo.hasShow = false;
        }
    }

    /**
     * With no entity, no player, or an empty player vid, nothing changes and the row keeps its
     * last look.
     */
    public void refreshPlayState() {
        HkVideoView hkVideoView = findHkVideoView();
        if (entity != null && hkVideoView != null && hkVideoView.getVideoEntity() != null
                && !TextUtils.isEmpty(hkVideoView.getVideoEntity().vid)) {
            if (!entity.vid.equals(hkVideoView.getVideoEntity().vid)) {
                applyStoppedState();
            } else {
                // Player state five is shown as paused, matching state 5 in the event handler
                // below.
                if (hkVideoView.isPlayStateFive()) {
                    applyPausedState();
                } else {
                    applyPlayingState();
                }
            }
        }
    }

    /**
     * Only HomeActivity and VideoDetailActivity expose a player; any other host context yields
     * null.
     */
    private HkVideoView findHkVideoView() {
        Context context = coverImage.getContext();
        if (context instanceof HomeActivity) {
            return ((HomeActivity)context).getHkVideoView();
        }
        else {
            if(context instanceof VideoDetailActivity) {
                return ((VideoDetailActivity)context).getHkVideoView();
            }
        }
        return null;
    }

    /**
     * Sets the label text here; the paused look reuses whatever label is already there.
     */
    private void applyPlayingState() {
        playStateLayout.setVisibility(View.VISIBLE);
        playStateAnimation.setVisibility(View.VISIBLE);
        playStateAnimation.resumeAnimation();
        playStateText.setText("播放中");
        playStateText.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        applyHighlightColor();
    }

    private void applyPausedState() {
        playStateLayout.setVisibility(View.VISIBLE);
        playStateAnimation.setVisibility(View.VISIBLE);
        playStateAnimation.pauseAnimation();
        applyHighlightColor();
    }

    /**
     * Leaving the playing state restores the theme colors that applyHighlightColor replaced.
     */
    private void applyStoppedState() {
        playStateLayout.setVisibility(View.GONE);
        playStateAnimation.setVisibility(View.GONE);
        applyThemeColor();
    }

    private void applyThemeColor() {
        if (mContext == null) {
            return;
        }
        // The white theme uses black and grey text; the other theme uses white and faded white.
        if (HighlightsManager.getInstance().isWhiteTheme()) {
            startTimeView.setTextColor(mContext.getResources().getColor(com.baidu.spswitch.R.color.black));
            tvTitle.setTextColor(mContext.getResources().getColor(com.baidu.spswitch.R.color.black));
            authorView.setTextColor(mContext.getResources().getColor(R.color.color_888880));
            playCountView.setTextColor(mContext.getResources().getColor(R.color.color_888880));
        } else {
            startTimeView.setTextColor(mContext.getResources().getColor(R.color.color_white_60));
            tvTitle.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            authorView.setTextColor(mContext.getResources().getColor(R.color.color_white_60));
            playCountView.setTextColor(mContext.getResources().getColor(R.color.color_white_60));
        }
    }

    private void setTopMargin(boolean first) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) startTimeView.getLayoutParams();
        if (first) {
            // Top spacing is 6dp for the first row and 8dp for the rest. The cast needs
            // startTimeView to sit inside a ConstraintLayout.
            params.topMargin = DensityUtils.dip2px(AppContext.get(), 6.0F);
        } else {
            params.topMargin = DensityUtils.dip2px(AppContext.get(), 8.0F);
        }
        startTimeView.setLayoutParams(params);
    }

    /**
     * All four text views take color_ff4141, the same color the playing label uses.
     */
    public void applyHighlightColor() {
        if (mContext == null) {
            return;
        }
        startTimeView.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        authorView.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
        playCountView.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
    }
    /**
     * A second registration is skipped by the isRegistered check. Call unregister2 when the row is
     * dropped, so the bus no longer holds it.
     */
    public void register2() {
        if (EventBus.getDefault().isRegistered(this)) {
            return;
        }
        EventBus.getDefault().register(this);
    }

    public void unregister2() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only type 19003 is handled. obj must be the playing vid as a String and obj1 an Integer
     * state, or the casts throw. Example: a vid equal to entity.vid with state 5 gives the paused
     * look, the same vid with any other state gives the playing look, and a different vid gives
     * the stopped look.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder obj) {
        if (obj != null && entity != null && !TextUtils.isEmpty(entity.vid) &&
                obj.type == 19003) {
            String vid = (String) obj.obj;
            int state = (Integer) obj.obj1;
            if (!entity.vid.equals(vid)) {
                applyStoppedState();
            } else {
                if (state == 5) {
                    applyPausedState();
                } else {
                    applyPlayingState();
                }
            }
        }
    }
}
