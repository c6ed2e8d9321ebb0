/*
 * Drives the like and comment controls shown over the video player and keeps them in step with the
 * player's current VideoEntity and its full- or half-screen mode. Player events arrive through
 * onEventNotify, which rebinds counts on new data, toggles views on mode switches and likes the
 * video on a praise event. Tapping the comment icon logs a click and opens a reused comment
 * dialog. Helper listeners pause playback while the dialog shows and resume afterwards through the
 * shared resumeOnDismiss flag. Likes update the entity and display at once, then post an event on
 * the EventBus.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.LikeEntity;
import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.minivideo.index.image.CoverImageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.PaymentVideoBanner;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FullScreenInteractLayer extends AbsLayerComponent implements View.OnClickListener {

    /**
     * Root of this layer's views: the rootView passed in, or the inflated layout; getContentView
     * returns it.
     */
    public ViewGroup mContainer;
    public LikeButton likeButton;
    public TextView likeCountView;
    public ImageView commentButton;
    public TextView commentCountView;
    /**
     * Receives onFullScreenStateChanged on mode switches; points at the comment dialog while it is
     * open and is set to null when the dialog is dismissed.
     */
    public FullScreenListener stateListener;
    public View bottomBusinessView;
    /**
     * Created on the first comment tap and reused for later taps.
     */
    public FullScreenCommentListDialog commentDialog;
    /**
     * True only while the comment dialog has paused playback that was running, which tells
     * CommentDialogListener to resume on hide.
     */
    public boolean resumeOnDismiss;
    public PaymentVideoBanner paymentBanner;

    public FullScreenInteractLayer() {
        super();
    }

    public FullScreenInteractLayer(ViewGroup rootView) {
        super(rootView);
    }

    /**
     * These package-private accessors give the helper listener classes of this package access to
     * the layer's flag, state listener, player and views.
     */
    void setResumeOnDismiss(boolean resumeOnDismiss) {
        this.resumeOnDismiss = resumeOnDismiss;
    }

    boolean isResumeOnDismiss() {
        return resumeOnDismiss;
    }

    void setStateListener(FullScreenListener listener) {
        stateListener = listener;
    }

    void updateCommentCount(int count) {
        setCommentCountText(count);
    }

    boolean isVideoPlaying() {
        return isPlaying();
    }

    void pauseVideo(boolean isCourse) {
        pause(isCourse);
    }

    VideoEntity currentVideoEntity() {
        return getVideoEntity();
    }

    TextView getLikeCountView() {
        return likeCountView;
    }

    int getUiTypeValue() {
        return getUiType();
    }

    /**
     * Uses the supplied root view when there is one, otherwise inflates getLayoutResId, then looks
     * up the views. initData uses the bottom view, comment button and like count without null
     * checks, so the layout must contain them.
     */
    @Override
    public void initComponent() {
        if (rootView != null) {
            mContainer = rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(getLayoutResId(), null);
        }
        bottomBusinessView = findViewById(R.id.layout_bottom_busi_logic);
        likeButton =
                (LikeButton) findViewById(R.id.like_btn_video_view);
        likeCountView = (TextView) findViewById(R.id.like_tv_video_view);
        commentButton =
                (ImageView) findViewById(R.id.fullscreen_comment_btn);
        commentCountView = (TextView) findViewById(R.id.fullscreen_comment_count);

        initData();
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
    }

    private void initData() {
        // Initial visibility follows the player's mode at setup; later switches go through
        // updateFullScreenState.
        bottomBusinessView.setVisibility(isFullScreen() ? View.VISIBLE : View.GONE);
        commentButton.setOnClickListener(this);
        if (commentCountView != null) {
            commentCountView.setOnClickListener(this);
        }

        // The like label shows the generic praise text until player_event_set_data binds a real
        // count.
        likeCountView.setText(R.string.feed_praise_button_text);
        bindLikeListener();
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    /**
     * In full screen the bottom view is shown while locked and hidden while unlocked; in half
     * screen, locking leaves it untouched.
     */
    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        if (isFullScreen()) {
            bottomBusinessView.setVisibility(locked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dispatches on the event's action string. A null action would throw from the string switch,
     * and any other action is ignored.
     */
    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        String action = event.getAction();
        switch (action) {
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                // Both switch events re-read the mode from the player instead of relying on the
                // action name.
                updateFullScreenState(isFullScreen());
                break;
            case "hk_praise_start":
                // Likes only when the entity is not already liked, so a repeated praise event does
                // not send a second like.
                praiseOnStart();
                break;
            case "player_event_set_data":
                VideoEntity entity = getHkPlayer().getVideoEntity();
                bindVideoEntity(entity);
                break;
        }
    }

    private void praiseOnStart() {
        VideoEntity videoEntity = getVideoEntity();
        if (!videoEntity.isLike) {
            likeVideo();
        }
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    /**
     * Notifies the state listener first, so an open comment dialog hears the switch. It then sets
     * the bottom view and shows the comment views in full mode or hides them in half mode.
     */
    private void updateFullScreenState(boolean fullMode) {
        if (stateListener != null) {
            stateListener.onFullScreenStateChanged(fullMode);
        }
        updateBottomVisibility();
        if (fullMode) {
            if (commentButton != null) {
                commentButton.setVisibility(View.VISIBLE);
            }
            if (commentCountView != null) {
                commentCountView.setVisibility(View.VISIBLE);
            }
        } else {
            bottomBusinessView.setVisibility(View.GONE);
            if (commentButton != null) {
                commentButton.setVisibility(View.GONE);
            }
            if (commentCountView != null) {
                commentCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen_comment_btn || id == R.id.fullscreen_comment_count) {
            VideoEntity entity = getVideoEntity();
            // For an entity with status 1, a visible payment banner is hidden before the dialog
            // opens.
            if (entity.status == 1 && paymentBanner != null && paymentBanner.getVisibility() == View.VISIBLE) {
                paymentBanner.setVisibility(View.GONE);
            }
            List headers = new ArrayList<>(6);
            headers.add(new AbstractMap.SimpleEntry<>("videotype", "video"));
            headers.add(new AbstractMap.SimpleEntry<>("vid", entity.vid));
            headers.add(new AbstractMap.SimpleEntry<>("author_id", entity.appid));
            headers.add(new AbstractMap.SimpleEntry<>("loc", "inc_zone"));
            KPILog.sendRealClickLog("comment_click", "comment_icon_click",
                    "full_screen", "", headers);
            if (commentDialog == null) {
                commentDialog = new FullScreenCommentListDialog();
            }
            // Reset before showing, so a flag left from an earlier dialog cannot trigger a resume.
            // CommentDialogListener sets it again only if the video is playing when the dialog
            // appears.
            resumeOnDismiss = false;
            // the dialog receives full-screen state changes until it is dismissed
            stateListener = commentDialog;
            // New listeners are attached on each tap; each holds this layer and routes dismissal,
            // count changes and visibility back to it.
            commentDialog.setOnDismissListener(new DismissListener(this));
            commentDialog.setCountListener(new CommentCountListener(this));
            commentDialog.setListener(new CommentDialogListener(this));
            commentDialog.showComments(getContext(), entity, isCommentDialogDark());
        }
    }

    private boolean isCommentDialogDark() {
        return false;
    }

    private boolean isPlaying() {
        return getHkPlayer().isPlaying();
    }

    private void pause(boolean isCourse) {
        getHkPlayer().pause();
    }

    public void resume() {
        getHkPlayer().resume();
    }

    /**
     * Sends the like request with a LikeEntity copied from the current video. It then updates the
     * entity and the UI at once, without waiting for LikeCollectCallback, and posts a type 3
     * FeedVideoInfo on the EventBus.
     */
    public void likeVideo() {
        final VideoEntity videoEntity = getVideoEntity();
        Context context = getContext();
        LikeEntity likeEntity = new LikeEntity();
        likeEntity.setUrl(videoEntity.url);
        likeEntity.setTitle(videoEntity.title);
        likeEntity.setAuthor(videoEntity.author);
        likeEntity.setCoversrc(videoEntity.cover_src);
        likeEntity.setReadnum(videoEntity.read_num);
        likeEntity.setDuration(videoEntity.duration);
        likeEntity.setVid(videoEntity.vid);
        likeEntity.setBs(videoEntity.bs);
        likeEntity.setPlayCntText(videoEntity.playcntText);
        LikeManager.getInstance(context).like(context, likeEntity, videoEntity,
                new LikeCollectCallback(this, videoEntity));
        // Marked liked right after the request is issued, so praiseOnStart will not like it again.
        videoEntity.isLike = true;
        // A negative stored count is clamped to 0 before the displayed value is derived.
        if (videoEntity.likeNum < 0) {
            videoEntity.likeNum = 0;
        }
        // Only the display gets the increment; likeNum itself stays as stored. For example,
        // likeNum 41 shows 42, and likeNum -3 is clamped to 0 and shows 1.
        final int likeNumValue = videoEntity.likeNum + 1;
        if (likeCountView != null) {
            likeCountView.setText(CoverImageLoader.formatCount(likeNumValue));
            likeCountView.setVisibility(View.VISIBLE);
        }

        if (likeButton != null) {
            likeButton.setLiked(true);
        }

        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
        feedVideoInfo.setUrl(videoEntity.url);
        feedVideoInfo.setVid(videoEntity.vid);
        feedVideoInfo.setRefresh(true);
        // The title is set to feed only when the player's page type is 0.
        if (getUiType() == 0) {
            feedVideoInfo.setTitle("feed");
        }
        feedVideoInfo.setType(3);
        EventBus.getDefault().post(
                new TabParamBuilder().setObj(feedVideoInfo).setType(10012));
    }

    private void bindLikeListener() {
        if (likeButton != null) {
            likeButton.setOnLikeListener(new LikeButtonListener(this));
        }
    }

    /**
     * Ignores a null entity. Otherwise it sets the full-screen drawables and liked state on the
     * button, then refreshes both counts and the bottom view from the player's current entity.
     */
    private void bindVideoEntity(VideoEntity videoEntity) {
        if (videoEntity == null) {
            return;
        }
        if (likeButton != null) {
            likeButton.setPraiseSource("haokan_fullscreen_video");
            likeButton.setLikedDrawable(R.drawable.full_screen_liked,
                    R.drawable.full_screen_like);
            likeButton.setLiked(videoEntity.isLike);
        }
        refreshLikeCount();
        refreshCommentCount();
        updateBottomVisibility();
    }

    /**
     * A count of zero or less hides the label and resets it to the praise text; a positive count
     * is formatted and shown.
     */
    private void refreshLikeCount() {
        final VideoEntity videoEntity = getVideoEntity();
        if (likeCountView != null && videoEntity != null) {
            if (videoEntity.likeNum <= 0) {
                likeCountView.setText(R.string.feed_praise_button_text);
                likeCountView.setVisibility(View.GONE);
            } else {
                likeCountView.setText(
                        CoverImageLoader.formatCount(videoEntity.likeNum));
                likeCountView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshCommentCount() {
        final VideoEntity videoEntity = getVideoEntity();
        if (commentCountView != null && videoEntity != null) {
            setCommentCountText(videoEntity.commentCnt);
        }
    }

    /**
     * Requires the comment button's layout params to be LinearLayout.LayoutParams, or the cast
     * throws. A positive count gets a 2dp gap between icon and label plus the formatted number;
     * zero or a negative count clears the text and removes the gap.
     */
    private void setCommentCountText(int count) {
        final VideoEntity videoEntity = getVideoEntity();
        if (commentCountView != null && videoEntity != null && commentButton != null) {
            Context context = getContext();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentButton.getLayoutParams();
            if (count > 0) {
                layoutParams.rightMargin = DisplayUtils.dip2pix(context, 2);
                commentCountView.setText(CoverImageLoader.formatCount(count));
            } else {
                layoutParams.rightMargin = DisplayUtils.dip2pix(context, 0);
                commentCountView.setText("");
            }
            commentButton.setLayoutParams(layoutParams);
        }
    }

    public void setCommentVisible(boolean visible) {
        
    }

    /**
     * In full screen the bottom view is shown unless young mode is on, in which case its
     * visibility is left as it was; outside full screen it is hidden.
     */
    public void updateBottomVisibility() {
        if (isFullScreen()) {
            if (!YoungModeManager.getInstance().isYoungMode() && bottomBusinessView != null) {
                bottomBusinessView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomBusinessView != null) {
                bottomBusinessView.setVisibility(View.GONE);
            }
        }
    }

    private int getUiType() {
        return getHkPlayer().getVideoTypePage();
    }

    /**
     * Always read from the player, so every method sees the entity of the video currently set.
     */
    private VideoEntity getVideoEntity() {
        return getHkPlayer().getVideoEntity();
    }

    public int getLayoutResId() {
        return R.layout.video_full_author_interact_layout;
    }
}
