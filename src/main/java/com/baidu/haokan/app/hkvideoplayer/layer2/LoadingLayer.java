/*
 * Shows a small looping Lottie spinner centred over the player during loading. Control,
 * player-status and player events decide what is shown. A control start or on-info extra 701 calls
 * showLoading, which schedules LoadingShowTask 400 ms later. Playing, pausing, stopping, prepared,
 * error, or extras 702, 904 and 956 call hideLoading, which cancels that task and hides the bar.
 */
package com.baidu.haokan.app.hkvideoplayer.layer2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;

/**
 * Loading 默认layout, 用于缓冲时显示
 */
public class LoadingLayer extends HkBaseLayer {
    /**
     * Starts hidden and is made visible by showLoading; otherwise showing and hiding below only
     * change the progress bar inside it.
     */
    public FrameLayout mContainer;
    public LottieAnimationView mLoadingProgressBar;
    public Runnable showLoadingRunnable = new LoadingShowTask(this);


    public LoadingLayer(Context context) {
        super(context);
    }

    @Override
    public void initLayer() {
        super.initLayer();
        mContainer = new FrameLayout(mContext);

        mLoadingProgressBar = new LottieAnimationView(mContext);
        mLoadingProgressBar.setImageAssetsFolder("/");
        mLoadingProgressBar.setAnimation("mini_loading_white.json");
        mLoadingProgressBar.loop(true);
        // 16 dp converted to pixels for the current screen density, used for both width and
        // height.
        int loadingsize = DisplayUtils.dip2px(mContext, 16);
        FrameLayout.LayoutParams loadingLP = new FrameLayout.LayoutParams(loadingsize, loadingsize);
        loadingLP.gravity = Gravity.CENTER;

        mContainer.addView(mLoadingProgressBar, loadingLP);
        mContainer.setVisibility(View.GONE);
    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 3, 5};
    }

    @Override
    public void onControlEventNotify(VideoEvent event) {
        super.onControlEventNotify(event);
        if ("control_event_start" == event.getAction()) {
            showLoading();
        } else if ("control_event_stop" == event.getAction()) {
            hideLoading();
        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus current, PlayerStatus previous) {
        // 保障在播放、暂停,停止等状态的常见处理
        if (PlayerStatus.PLAYING == current || PlayerStatus.PAUSE == current || PlayerStatus.STOP == current) {
            hideLoading();
        }
    }

    @Override
    public void onPlayerEventNotify(VideoEvent event) {
        super.onPlayerEventNotify(event);
        String action = event.getAction();
        if ("player_event_on_info".equalsIgnoreCase(action)) {
            // Extras not listed fall through the switch and leave the spinner as it is.
            int extra = (int) event.getExtra(1);
            switch (extra) {
                case 904:
                case 956:
                    hideLoading();
                    break;
                case 701:
                    showLoading();
                    break;
                case 702:
                    hideLoading();
                    break;
            }
        } else if ("player_event_on_prepared".equalsIgnoreCase(action) || "player_event_on_error".equalsIgnoreCase(action)) {
            hideLoading();
        }
    }

    private void showLoading() {
        // Cancelling first keeps at most one pending LoadingShowTask, so repeated show calls
        // restart the 400 ms wait instead of stacking. Because showing is deferred, a hide that
        // arrives within 400 ms removes the task before the spinner ever appears. For example, a
        // 702 that comes right after a 701 does this.
        hideLoading();
        mContainer.setVisibility(View.VISIBLE);
        mLoadingProgressBar.postDelayed(showLoadingRunnable, 400);
    }

    private void hideLoading() {
        // Hiding the bar and removing the callback together cover both cases: a spinner already
        // shown, and one still waiting on the delay.
        mLoadingProgressBar.setVisibility(View.GONE);
        mLoadingProgressBar.removeCallbacks(showLoadingRunnable);
        mLoadingProgressBar.clearAnimation();
    }
}
