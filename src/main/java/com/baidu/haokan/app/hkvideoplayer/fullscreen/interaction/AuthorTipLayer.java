/*
 * Shows an author tip and a toast over the player in fullscreen, and keeps the author views in
 * step with the current video and its subscribe state. Player events reach onEventNotify, which
 * routes mode switches, progress syncs, new data and toast requests to the helpers. Progress syncs
 * can open the tip inside time windows taken from TimeConfig, and a Handler closes it after a
 * given delay. Author views report changes and failed subscribes back through the listener
 * callbacks, which show a toast. The subscribe listener is registered on entering fullscreen and
 * unregistered on leaving it.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.config.TimeConfig;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToastHeadView;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

public class AuthorTipLayer extends AbsLayerComponent implements VideoAuthorInfoView.AuthorInfoListener{
    public ViewGroup mContainer;
    public VideoAuthorInfoView authorInfoTip;
    public VideoAuthorInfoView fullScreenAuthorInfo;
    public View toastView;
    public MTextView toastText;
    public SubscribeToastHeadView toastHead;
    public Handler toastHandler = new Handler();
    public Handler hideHandler;
    public View fullScreenTitle;

    /**
     * Keeps the video's subscribe flag and both author views current when a subscribe event
     * arrives for the playing author; events for other authors, or with no appId or no video, are
     * dropped.
     */
    public SubscribeEventHelper subscribeListener = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEvent event) {
            //订阅状态改变
            String appId = event.appId;
            VideoEntity video = getVideoEntity();
            // The appId match ignores case, so "ABC" and "abc" count as the same author.
            if (TextUtils.isEmpty(appId) || video == null || !appId.equalsIgnoreCase(video.appid)) {
                return;
            }
            video.isSubcribe = event.subscribed;
            if (fullScreenAuthorInfo != null) {
                fullScreenAuthorInfo.setInfo(video);
            }
            if (authorInfoTip != null) {
                authorInfoTip.setInfo(video);
            }
        }
    };

    @Override
    public void initComponent() {
        // Reuses the base class's rootView when there is one; otherwise the tip layout is inflated
        // with no parent.
        if (rootView != null) {
            mContainer = this.rootView;
        } else {
            mContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        }
        authorInfoTip = (VideoAuthorInfoView) findViewById(R.id.video_author_info_tip_view);
        toastView = findViewById(R.id.player_toast);
        toastHead = (SubscribeToastHeadView) findViewById(R.id.toast_head);
        toastText = (MTextView) findViewById(R.id.toast_text);
        // Only the tip view is wired here; the fullscreen author view is wired in attachView
        // because it lives in the root handed over there.
        if(authorInfoTip != null){
            authorInfoTip.setVideoAuthorInfoListener(this);
        }
    }

    @Override
    public void attachView(View root) {
        super.attachView(root);
        // These two views are looked up in the given root rather than in mContainer.
        fullScreenAuthorInfo = (VideoAuthorInfoView) root.findViewById(R.id.author_info_root);
        fullScreenTitle = root.findViewById(R.id.layout_full_screen_title);
        if (fullScreenAuthorInfo != null) {
            fullScreenAuthorInfo.setVideoAuthorInfoListener(this);
        }
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void setLocked(boolean isLocked) {
        super.setLocked(isLocked);
        // The container is hidden on both lock and unlock.
        setContainerVisible(false);
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);
        switch (event.getAction()) {
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                // Runs for both switch directions and reads the mode from the player, which
                // registers or unregisters the subscribe listener to match.
                updateFullscreenState(isFullscreen());
                setContainerVisible(false);
                break;
            case "layer_event_switch_control_layer_visible":
            case "layer_event_switch_floating":
                setContainerVisible(false);
                break;
            case "control_event_sync_progress":
                // Extras 1 and 2 are Integers scaled by 1000 before being passed as millisecond
                // values, so 12 becomes 12000.
                onProgressSync(((Integer) event.getExtra(1)).intValue() * 1000,
                        ((Integer) event.getExtra(2)).intValue() * 1000
                );
                break;
            case "player_event_set_data":
                updateAuthorInfo();
                break;
            case "hk_player_show_toast":
                // Only a non-empty String under extra 1000 produces a toast; anything else is
                // ignored.
                Object object = event.getExtra(1000);
                if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                    String toastMsg = (String) object;
                    showToast(toastMsg);
                }
        }
    }

    private void updateFullscreenState(boolean isFullScreen) {
        if (isFullScreen) {
            if (fullScreenAuthorInfo != null) {
                // In fullscreen the author view stays hidden while an ad plays.
                boolean isAdShowing = isAdShowing();
                fullScreenAuthorInfo.setVisibility(isAdShowing ? View.GONE : View.VISIBLE);
            }
            updateAuthorInfo();
            subscribeListener.register();
        } else {
            if (fullScreenAuthorInfo != null) {
                fullScreenAuthorInfo.setVisibility(View.GONE);
            }
            subscribeListener.unRegister();
        }
    }
    private boolean isAdShowing() {
        VideoPlayer2 hkPlayer = getHkPlayer();
        return hkPlayer.getAdAdapter().isAdPlaying();
    }

    private void updateAuthorInfo() {
        VideoEntity videoEntity = getVideoEntity();
        if (videoEntity != null) {
            if (fullScreenAuthorInfo != null) {
                fullScreenAuthorInfo.setInfo(videoEntity);
            }
            if (authorInfoTip != null) {
                authorInfoTip.setInfo(videoEntity);
            }
        }
    }

    /**
     * Shows the toast for 2000 ms, then plays the exit animation and hides it; the head image and
     * tag appear only when headUrl is non-empty.
     */
    private void showHeadToast(String headUrl, int vTag, String message) {
        if (toastView == null || TextUtils.isEmpty(message)) {
            return;
        }
        toastHead.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(headUrl)) {
            toastHead.setHeadImage(headUrl);
            toastHead.setVisibility(View.VISIBLE);
        } else {
            toastHead.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(headUrl)) {
            toastHead.setVTag(vTag, ViewUtils.IconDimen.SIZE_10);
        }
        // A toast already on screen is hidden first, so the new message replays the enter
        // animation rather than swapping text in place.
        if (toastView.getVisibility() == View.VISIBLE) {
            hideToast();
        }
        toastText.setText(message);
        toastView.setVisibility(View.VISIBLE);
        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.player_toast_enter);
        toastView.startAnimation(showAnimation);
        // Drops any exit runnable still pending from an earlier toast, so only the newest toast's
        // 2000 ms timer runs.
        toastHandler.removeCallbacksAndMessages(null);
        toastHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.player_toast_exit);
                toastView.startAnimation(showAnimation);
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Both end and repeat of the exit animation hide the toast and clear the
                        // handler.
                        hideToast();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        hideToast();
                    }
                });
            }
        }, 2000);
    }

    private void showToast(String message) {
        showHeadToast(null,0, message);
    }

    private void hideToast() {
        // Pending callbacks are cleared only when the toast was visible.
        if (toastView != null && toastView.getVisibility() == View.VISIBLE) {
            toastView.setVisibility(View.GONE);
            toastHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Does nothing outside fullscreen, in picture-in-picture, with no video, or once the author is
     * subscribed.
     */
    private void onProgressSync(long positionMs, long totalMs) {
        if (!isFullscreen() || PictureInPictureUtils.isInPipMode(getContext())) {
            return;
        }
        if (getVideoEntity() == null || getVideoEntity().isSubcribe) {
            return;
        }
        int unitMs = TimeConfig.getUnitMs();
        if (TimeConfig.isMinDurationEnabled()) {
            // Both bounds are exclusive: with getMinDurationMs 5000 and unitMs 1000 the tip opens
            // for positions 4001 to 5999, so a sync at 5000 opens it and keeps it up for
            // getSeekLimitMs.
            if (positionMs < TimeConfig.getMinDurationMs() + unitMs
                    && positionMs > TimeConfig.getMinDurationMs() - unitMs) {
                showAuthorTip(TimeConfig.getSeekLimitMs());
            }
        }
        if (TimeConfig.isMaxDurationDisabled()) {
            int minDuration = TimeConfig.getMinDurationMs();
            int maxDuration = TimeConfig.getMaxDurationMs();
            int seekTipDuration = TimeConfig.getSeekLimitMs();
            int coverDuration = TimeConfig.getCoverDelayMs();
            int firstFrameMs = TimeConfig.getFirstFrameMs();
            // Clips whose total is below firstFrameMs, or below this combined sum of the config
            // values, get no second tip.
            if (totalMs < firstFrameMs || totalMs < seekTipDuration + minDuration - maxDuration + coverDuration) {
                return;
            }
            // This window is centred on totalMs + maxDuration: with totalMs 60000, maxDuration
            // -10000 and unitMs 1000 it covers 49001 to 50999, and the tip then stays for
            // getCoverDelayMs.
            if (positionMs > totalMs + maxDuration - unitMs &&
                    positionMs < totalMs + maxDuration + unitMs) {
                showAuthorTip(TimeConfig.getCoverDelayMs());
            }
        }
    }

    /**
     * Returns null when there is no player, which callers treat as no video.
     */
    public VideoEntity getVideoEntity() {
        VideoPlayer2 hkPlayer = getHkPlayer();
        if (hkPlayer != null) {
            return hkPlayer.getVideoEntity();
        }
        return null;
    }

    private void setContainerVisible(boolean visible) {
        mContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showAuthorTip(int hideDuration) {
        // Leaving fullscreen closes any open tip instead of showing one.
        if (!isFullscreen()) {
            hideAuthorTip();
            return;
        }
        // If the tip or the fullscreen title is already visible, nothing happens and the running
        // hide timer is not restarted.
        if (VideoPlayerUtils.isVisible(authorInfoTip) || VideoPlayerUtils.isVisible(fullScreenTitle)) {
            // 提示或全屏标题已在显示
            return;
        }
        setContainerVisible(true);
        if(authorInfoTip != null){
            authorInfoTip.setVisibility(View.VISIBLE);
            notifyVisibleChange(authorInfoTip.getId(), authorInfoTip.getVisibility());
        }
        // The hide handler is created on first use, so hideAuthorTip has to check it for null.
        if (hideHandler == null) {
            hideHandler = new Handler();
        }
        // Clears an earlier hide so the tip stays for the new hideDuration.
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAuthorTip();
            }
        }, hideDuration);
    }

    private void hideAuthorTip() {
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        // The container is hidden only if the tip was visible; listeners hear of the change
        // through notifyVisibleChange.
        if(VideoPlayerUtils.isVisible(authorInfoTip)){
            setContainerVisible(false);
            authorInfoTip.setVisibility(View.GONE);
            notifyVisibleChange(authorInfoTip.getId(), authorInfoTip.getVisibility());
        }
    }
    private boolean isFullscreen() {
        return getHkPlayer().isFullMode();
    }

    @Override
    public void onAuthorInfoChanged(String headUrl, int vTag, String text) {
        // Closes the tip before the toast so the two are not shown together.
        if(VideoPlayerUtils.isVisible(authorInfoTip)){
            hideAuthorTip();
        }

        // A non-empty headUrl shows the toast with the author's head image and tag; otherwise it
        // shows plain text.
        if(!TextUtils.isEmpty(headUrl)) {
            showHeadToast(headUrl, vTag, text);
        }else{
            showToast(text);
        }
    }

    @Override
    public void onSubscribeFailed(String text) {
        showToast(text);
    }

    /**
     * Inflated in initComponent only when no rootView is supplied.
     */
    public int getLayoutResId() {
        return R.layout.video_author_info_tip;
    }
}
