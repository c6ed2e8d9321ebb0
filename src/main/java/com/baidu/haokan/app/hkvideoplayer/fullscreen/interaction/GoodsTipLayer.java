/*
 * Drives the shopping overlay of the full-screen player. Player events and status changes show or
 * hide a buy button, a one-time tip inflated next to that button, and a goods tip view that
 * follows playback progress. Progress events pass the position (the extra times 1000) to the ad
 * controller and the goods tip view. Bottom-layout visibility changes toggle the buy button. Stop,
 * completion, error, idle, new data, leaving full screen or opening the more menu dismiss the
 * tips. attachView must run first to find the button and bottom layout; until then the updates
 * that need them do nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenHelper;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.ShortLongKpiLogger;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsLayerComponent;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;
import com.lorvidor.elvetor.R;

public class GoodsTipLayer extends AbsLayerComponent {
    public View tipView;
    public View buyButton;
    public FullGoodsTipView goodsTipView;
    public ViewGroup mContainer;
    public View bottomLayout;

    public GoodsTipLayer(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initComponent() {
        // A supplied root view becomes the content view as is, and goodsTipView stays null, so
        // progress updates and tip repositioning are skipped.
        if (rootView != null) {
            mContainer = rootView;
        } else {
            // Otherwise a goods tip view is built and anchored bottom-right, with a 16dp right
            // margin and a 90dp bottom margin.
            goodsTipView = new FullGoodsTipView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.rightMargin = DisplayUtils.dip2px(getContext(), 16f);
            params.bottomMargin = DisplayUtils.dip2px(getContext(), 90f);
            goodsTipView.setLayoutParams(params);
            mContainer = goodsTipView;
        }
        initData();
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        buyButton = view.findViewById(R.id.full_buy);
        bottomLayout = view.findViewById(R.id.layout_bottom);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void onEventNotify(VideoEvent event) {
        super.onEventNotify(event);

        switch (event.getAction()) {
            case "control_event_sync_progress":
                // Extra 1 is scaled by 1000, so a value of 12 arrives as 12000.
                syncProgress((Integer) event.getExtra(1) * 1000);
                break;
            case "layer_event_switch_full":
            case "layer_event_switch_half":
                // Both switch events reread the player's current mode instead of trusting which
                // event arrived.
                onFullScreenChanged(isFullScreen());
                break;
            case "hk_view_visible_change":
                onViewVisibleChanged(event);
                break;
            case "player_event_set_data":
                dismissTip();
                break;
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus status, PlayerStatus action) {
        super.onPlayerStatusChanged(status, action);

        // Any terminal or idle status clears both tips; other statuses leave them untouched.
        switch (status) {
            case STOP:
            case COMPLETE:
            case ERROR:
            case IDLE:
                dismissTip();
                break;
            default:
        }
    }

    private void onViewVisibleChanged(VideoEvent event) {
        int viewId = event.getIntExtra(1010);
        int visibleType = event.getIntExtra(1011);
        // a visible type of 0 means the view is being shown
        switch (viewId) {
            case R.id.full_more_menu:
                if (visibleType == 0) {
                    dismissTip();
                }
                break;
            // Bottom-layout visibility drives the buy button only in full screen; in half screen
            // the event is ignored.
            case R.id.layout_bottom:
                if (isFullScreen()) {
                    updateGoodsTip(visibleType == 0);
                }
                break;
        }
    }

    /**
     * Without short-video data both the tip and the buy button are hidden and nothing is logged.
     * Showing acts only when the button is not already visible, so the display log fires once per
     * hidden-to-shown change. Hiding hides the button and any tip.
     */
    private void updateGoodsTip(boolean show) {
        VideoEntity entity = getVideoEntity();
        if (!EntityChecks.hasShortVideoData(entity)) {
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
            if (buyButton != null) {
                buyButton.setVisibility(View.GONE);
            }
            return;
        }
        if (buyButton == null) return;
        if (show && buyButton.getVisibility() != View.VISIBLE) {
            buyButton.setVisibility(View.VISIBLE);
            // Log --> 展示购物袋
            ShortLongKpiLogger.logShoppingBagDisplay(entity.getVid());
            // The tip is inflated only if this layer has none yet and the helper still allows the
            // first tip. It is marked shown before inflating, so the helper will not offer it
            // again.
            if (tipView == null && FullScreenHelper.shouldShowFirstGoodsBuyTip() && !isTipBlocked()) {
                FullScreenHelper.markFirstGoodsBuyTipShown();
                tipView = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_tip, null);
                addView(tipView);
                // place the tip next to the buy button and remove it after three seconds
                buyButton.post(() -> {
                    int[] location = new int[2];
                    buyButton.getLocationInWindow(location);
                    tipView.setX(location[0]-DisplayUtils.dip2px(getContext(), 71));
                    tipView.setY(location[1]-DisplayUtils.dip2px(getContext(), 36));

                    tipView.postDelayed(() -> {
                        // The reference is kept after removal, so later shows only toggle
                        // visibility instead of inflating a second tip.
                        removeView(tipView);
                    }, 3000);
                });
            } else if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
            }
        } else if (!show){
            buyButton.setVisibility(View.GONE);
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both helpers do nothing when the layer has no content view group.
     */
    private void addView(View tipView) {
        ViewGroup parent = getLayerContentView();

        if (parent != null) {
            parent.addView(tipView);
        }
    }

    private void removeView(View tipView) {
        ViewGroup parent = getLayerContentView();

        if (parent != null) {
            parent.removeView(tipView);
        }
    }

    /**
     * Returns false here; being public and non-final, a subclass can override it to block the
     * first tip.
     */
    public boolean isTipBlocked() {
        return false;
    }

    public void syncProgress(int currentPosition) {
        // The ad check runs on every tick in any screen mode; the goods tip advances only in full
        // screen while playing and with no ad running.
        if (getHkPlayer().getAdAdapter().getAdController() != null) {
            getHkPlayer().getAdAdapter().getAdController().checkEgoodsAdShow(currentPosition, isFullScreen(), isShortVideoPage());
        }
        if (isFullScreen() && getHkPlayer().isPlaying()) {
            if (!isAdPlaying() && goodsTipView != null) {
                goodsTipView.onPlayProgress(currentPosition, getVideoEntity());
                updateTipPosition();
            }
        }
    }

    private void updateTipPosition() {
        if (bottomLayout != null && goodsTipView != null) {
            // With the bottom controls visible, the tip's normal translation is restored;
            // otherwise it takes a temporary offset from video_right_bottom_tip_y.
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                VideoPlayerUtils.restoreTranslationY(goodsTipView);
            } else {
                VideoPlayerUtils.setTempTranslationY(goodsTipView, getDimen(R.dimen.video_right_bottom_tip_y));
            }
        }
    }

    private boolean isAdPlaying() {
        return getHkPlayer().getAdAdapter().isAdPlaying();
    }

    private boolean isShortVideoPage() {
        // Page type 1 counts as the short video page for the ad check.
        return getHkPlayer().getVideoTypePage() == 1;
    }

    /**
     * Entering full screen matches the buy button to the bottom layout's current visibility; if
     * attachView found no bottom layout, nothing happens.
     */
    public void onFullScreenChanged(boolean fullScreen) {
        if (fullScreen) {
            if (bottomLayout != null) {
                updateGoodsTip(bottomLayout.getVisibility() == View.VISIBLE);
            }
        } else {
            dismissTip();
        }
    }

    /**
     * Dismissing removes the inflated tip but leaves the buy button as it is.
     */
    private void dismissTip() {
        if (goodsTipView != null) {
            goodsTipView.dismiss();
        }
        if (tipView != null) {
            removeView(tipView);
        }
    }

    private VideoEntity getVideoEntity() {
        return getHkPlayer().getVideoEntity();
    }

    private boolean isFullScreen() {
        return getHkPlayer().isFullMode();
    }

    private void initData() {
    }
}
