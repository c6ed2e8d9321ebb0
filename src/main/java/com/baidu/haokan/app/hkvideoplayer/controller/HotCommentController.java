/*
 * RelativeLayout overlay that shows one hot comment over a playing video as rolling lines.
 * `bindComment` loads the avatar and flag text, splits the comment into ellipsized lines and marks
 * comments as bound. `onPlaybackStateChanged` calls `show` or `hide` based on readiness, playback
 * position, fullscreen and mode. `show` fades the panel in over 800 ms; its listener starts
 * flipping and posts a delayed hide. `hide` stops flipping, logs the time shown and sets
 * `dismissed` once shown, which blocks further shows until `reset`. `setVideoPlayer` must come
 * before any call that reads the current video entity.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.view.VerticalRollNoticeView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class HotCommentController extends RelativeLayout implements View.OnClickListener {
    public boolean hasShown = false; /* 本次播放是否显示过 */
    public boolean dismissed = false; /* 显示后是否已被隐藏 */
    public ViewGroup commentContainer; /* 热评view */
    public ViewGroup headLayout;
    public ImageView headImage;
    public TextView flagText;
    public VerticalRollNoticeView noticeView;
    public View cancelView;
    public VideoPlayerInfo videoPlayer;
    /**
     * Lines of the bound comment after ellipsizing; `bindComment` refills it, and its size sets
     * the delayed-hide time.
     */
    public List<String> comments = new ArrayList<>();
    /**
     * Milliseconds each line stays before flipping, set in `show` from the entity's `hcDuration`
     * seconds.
     */
    public int flipInterval;
    /**
     * Reset to 0 by `reset` and advanced through `incrementFlipIndex`, which returns the value
     * from before the increment.
     */
    public int flipIndex;
    public boolean inIndexFragment;
    public OnHotCommentsEventListener eventListener;
    public boolean hasComments; /* 已绑定评论 */
    /**
     * Maximum line width from `CommonUtil`, read once in `initListeners` and used to split
     * comments into lines.
     */
    public float noticeWidth;
    /**
     * Holds the start timestamp while the panel is visible; `hide` overwrites it with the elapsed
     * display time it logs.
     */
    public long showStartTime;
    /**
     * Runs the delayed hide; `reset` clears all of its pending posts.
     */
    public final Handler hideHandler = new Handler();

    /* 供动画监听类访问 */
    public static int getFlipInterval(HotCommentController controller) {
        return controller.flipInterval;
    }

    public static VerticalRollNoticeView getNoticeView(HotCommentController controller) {
        return controller.noticeView;
    }

    public static int incrementFlipIndex(HotCommentController controller) {
        return controller.flipIndex++;
    }

    public static int getFlipIndex(HotCommentController controller) {
        return controller.flipIndex;
    }

    public static List<String> getComments(HotCommentController controller) {
        return controller.comments;
    }

    public static void startDelayedHide(HotCommentController controller) {
        controller.postDelayedHide();
    }


    public void setVideoPlayer(VideoPlayerInfo videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public interface OnHotCommentsEventListener{
        void onDismiss();
        void onHeadClick(View view);
    }
    public HotCommentController(Context context) {
        super(context);
        initView();
    }

    public HotCommentController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotCommentController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflating with this view as root attaches the layout and returns this view, so `rl` is
        // this controller.
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.hot_comment_view, this);
        commentContainer = (ViewGroup) rl.findViewById(R.id.roll_hot_comments_layout);
        headLayout = (ViewGroup) rl.findViewById(R.id.roll_hot_comments_head_layout);
        headImage = (ImageView) rl.findViewById(R.id.roll_hot_comments_head);
        flagText = (TextView) rl.findViewById(R.id.roll_hot_comments_flag);
        noticeView = (VerticalRollNoticeView) rl.findViewById(R.id.roll_hot_comments_notice_view);
        cancelView = rl.findViewById(R.id.roll_hot_comments_cancel);
        // Starting hidden lets the first `show` pass its visibility check.
        commentContainer.setVisibility(GONE);
        initListeners();
    }
   public void initListeners(){
        commentContainer.setOnClickListener(this);
       headLayout.setOnClickListener(this);
       noticeView.setOnClickListener(this);
       cancelView.setOnClickListener(this);
       noticeWidth = CommonUtil.getMaxNoticeViewWidth(getContext().getApplicationContext());
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.roll_hot_comments_cancel:
                hide();
                LaunchPrefs.incrementCancelHotCommentNum();
                if(getVideoEntity() != null) {
                    KPILog.sendHotCommentsCancelClick(getVideoEntity().vid, getVideoEntity().contentTag, getVideoEntity().url);
                }
                break;

            case R.id.roll_hot_comments_head_layout:
            case R.id.roll_hot_comments_layout:
            case R.id.roll_hot_comments_notice_view:
                if(eventListener!=null){
                    eventListener.onHeadClick(headLayout);
                }
                if(getVideoEntity() != null){
                    KPILog.sendHotCommentsClick(getVideoEntity().vid, getVideoEntity().contentTag, getVideoEntity().url);
                }
                hide();
                break;
        }
    }

    public void reset(){
        // Cancels a hide still pending from the previous show so it cannot fire after the reset.
        hideHandler.removeCallbacksAndMessages(null);
        flipIndex = 0;
        hasShown = false;
        dismissed = false;
        hasComments = false;
        // `hide` runs after `hasShown` is cleared, so it does not set `dismissed` and the next
        // video can show again.
        hide();
    }

    public boolean isReadyToShow(){
        return inIndexFragment && hasComments && comments!=null;
    }

    public void show(){
        // Returns without a current video, in picture-in-picture, after a dismissal since the last
        // reset, or when already visible, so repeated calls do not restart the animation.
        if(getVideoEntity() == null
                || PictureInPictureUtils.isInPipMode(getContext())
                || dismissed
                || commentContainer.getVisibility() == VISIBLE){
            return;
        }
        hasShown = true;
        // Example: `hcDuration` 3.5 gives 3500 ms; the cast drops any fraction of a millisecond.
        flipInterval = (int)(getVideoEntity().hcDuration*1000.0);
        getVideoEntity().hcHasShowed = true;
        commentContainer.setVisibility(VISIBLE);
        showStartTime = System.currentTimeMillis();
        KPILog.sendHotCommentsShow(getVideoEntity().vid, getVideoEntity().contentTag, getVideoEntity().url);
        ObjectAnimator animator = ObjectAnimator.ofFloat(commentContainer, "alpha", 0f, 1f);
        animator.setDuration(800);
        // Flipping and the delayed hide start from this listener when the fade-in begins.
        animator.addListener(new HotCommentController$1(this));
        animator.start();
    }

    private void postDelayedHide()
    {
        // Example: a 3500 ms interval and 2 lines give 2000 + 7000 = 9000 ms before hiding.
        hideHandler.postDelayed(new HotCommentController$2(this), 2000 + flipInterval * comments.size());
    }

    public void hide(){
        // Only a visible panel stops flipping and logs its time.
        if(commentContainer.getVisibility() == VISIBLE){
            if(noticeView.isFlipping()){
                noticeView.stopFlipping();
            }

            if(getVideoEntity() != null) {
                // Example: shown at t=1000 and hidden at t=10000 logs 9000 ms.
                showStartTime = System.currentTimeMillis() - showStartTime;
                KPILog.sendHotCommentsShowTime(getVideoEntity().vid, getVideoEntity().contentTag, showStartTime, getVideoEntity().url);
            }

            commentContainer.setVisibility(GONE);
        }

        // Setting `dismissed` only after a show lets a hide that comes before anything was shown
        // leave later shows possible.
        if(hasShown){
            dismissed = true;
        }
    }


    public void bindComment(DetailComment detailComment){
        if(getVideoEntity() == null){
            return;
        }
        // Clears the old avatar first so a failed load leaves no previous user's picture.
        headImage.setImageDrawable(null);
        try {
            // A load failure is caught and only logged; binding continues with the empty avatar.
            ImageLoaderUtil.displayCircleImage(getContext(), detailComment.getUserPic(), headImage);
        }catch (Exception e){
            LogUtils.warn("warn","You cannot start a load for a destroyed activity");
        }
       // Falls back to "热评" when the entity gives no flag text.
       flagText.setText(TextUtils.isEmpty(getVideoEntity().hcFlagText) ? "热评" : getVideoEntity().hcFlagText);
       CharSequence charSequence = EmotionParser.getInstance().parseEmotion(getContext(), detailComment.getContent(),
                noticeView.getNewTextView());
        // Texts under 5 characters return early, keeping the previous comments and `hasComments`
        // as they were.
        if(charSequence.length() < 5){
            return;
        }
       // Splits the parsed text into lines fitting `noticeWidth`, with 2 passed as the line limit.
       List<String> ellipsizeComments = noticeView.ellipsizeLines(charSequence.toString(), noticeWidth, 2);
       comments.clear();
       if(ellipsizeComments!=null){
           comments.addAll(ellipsizeComments);
       }
       // Set even when `ellipsizeLines` returns null, in which case `comments` stays empty.
       hasComments = true;
    }

    public void setInIndexFragment(boolean inIndexFragment) {
        this.inIndexFragment = inIndexFragment;
        // Leaving the index fragment hides the panel at once; entering it only allows the next
        // playback update to show it.
        if(!inIndexFragment){
            hide();
        }
    }

    public void onPlaybackStateChanged(int playbackState, int position, boolean isPardisePlay){
        // Only state 2 is handled; other states leave the panel as it is.
        switch (playbackState){
            case 2:
                // `hcStartTime` is in seconds and `position` in milliseconds, so with
                // `hcStartTime` 5 the panel may show once `position` passes 5000. Any failed
                // condition hides it.
                if(isReadyToShow() && getVideoEntity() != null && position> getVideoEntity().hcStartTime*1000 && !isFullScreen() && !isPardisePlay){
                    show();
                }else{
                    hide();
                }
                break;
        }
    }

    public void notifyDismissed(){
        if(eventListener!=null){
            eventListener.onDismiss();
        }
    }


    /**
     * Requires `setVideoPlayer` to have been called; every entity check in this class goes through
     * here.
     */
    private VideoEntity getVideoEntity(){
        return videoPlayer.getCurrentVideoEntity();
    }

    private boolean isFullScreen(){
        return videoPlayer.isFullscreen();
    }

    public void setOnHotCommentsEventListener(OnHotCommentsEventListener onHotCommentsEventListener){
        // A null listener is ignored rather than clearing the current one; `removeEventListener`
        // does the clearing.
        if(this.eventListener == onHotCommentsEventListener)return;
        if(onHotCommentsEventListener!=null){
            this.eventListener = onHotCommentsEventListener;
        }
    }
    public void removeEventListener(OnHotCommentsEventListener onHotCommentsEventListener){
        // Clears only if the given instance is the current one, so an older owner cannot remove a
        // newer listener.
        if(eventListener!=null && eventListener == onHotCommentsEventListener){
            eventListener = null;
        }
    }
}
