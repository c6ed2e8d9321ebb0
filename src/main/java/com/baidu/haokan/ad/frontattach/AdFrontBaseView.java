/*
 * Abstract base for an ad view laid over a video player: subclasses build their layout in initView
 * and handle countdown, fullscreen, back-press, pause, resume and release events. The base owns
 * one countdown timer per ad. startCountDown creates it, and startTimer, pauseTimer, resumeTimer
 * and stopTimer drive it, while its ticks and finish go to the abstract hooks. showOperatorView
 * inflates a button area the first time it is needed and fills it with one of three button
 * holders, chosen by the model's operator type. Each holder intercepts its own clicks to report
 * them and then run its action.
 */
package com.baidu.haokan.ad.frontattach;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdWrapper;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.CountDownTimer2;
import com.baidu.fc.sdk.AdCommandButton;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.MarketDownloadButtonHolder;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.lorvidor.elvetor.R;

public abstract class AdFrontBaseView extends FrameLayout {

    /**
     * Null until the first showOperatorView call for a model with an operator. It is cast to
     * RelativeLayout, so the stubbed layout must inflate to one.
     */
    public View functionRootView;

    public AdFrontCallback callback;

    public VideoPlayerInfo playerInfo;

    public PlayerSettings player;

    public CountDownTimer2 countDownTimer;

    /**
     * Holds the holder from the latest showOperatorView call. The click interceptors read this
     * field at click time rather than a captured local.
     */
    public BaseHolder downloadButton;

    public abstract void initView();

    public abstract void onCountDownTick(long duration, int remain);

    public abstract void onCountDownFinish();

    public abstract void onFullScreenStateChanged(boolean isFullScreen);

    public abstract void hideAdContent();

    public abstract void showAdContent();

    public abstract void resetPlayer();

    public abstract boolean handleBackPressed(boolean isFullScreen);

    public abstract void pause();

    public abstract void resume();

    public abstract void release(int stage);

    public AdFrontBaseView(Context context) {
        this(context, null);
    }

    public AdFrontBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrontBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor chain, before any subclass field initializers have
        // run, so it must not depend on them.
        initView();
    }

    public void setAdFrontCallBack(AdFrontCallback callBack) {
        this.callback = callBack;
    }

    /**
     * Any previous timer is cancelled first so only one ever exists. The new timer is created but
     * not started, so startTimer must follow.
     */
    public void startCountDown(AdWrapper ad) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        final long duration = ad.duration();
        countDownTimer = new CountDownTimer2(duration, 1000);
        countDownTimer.setTickListener(new CountDownTimer2.TickListener() {
            @Override
            public void onTick(int remain) {
                // duration is captured once, so every tick reports the same total alongside the
                // remaining count.
                AdFrontBaseView.this.onCountDownTick(duration, remain);
            }

            @Override
            public void onFinish() {
                AdFrontBaseView.this.onCountDownFinish();
            }
        });
    }


    public void showOperatorView(final AdBaseModel model, String sid) {
        // With no operator, any existing area is cleared and hidden. downloadButton is left
        // pointing at the previous holder.
        if (!model.hasOperator()) {
            if (functionRootView != null) {
                ((RelativeLayout)functionRootView).removeAllViews();
                functionRootView.setVisibility(View.GONE);
            }
            return;
        }

        // The area may have been hidden by an earlier model with no operator, so it is cleared and
        // shown again.
        if (functionRootView != null) {
            ((RelativeLayout)functionRootView).removeAllViews();
            functionRootView.setVisibility(View.VISIBLE);
        } else {
            // A ViewStub removes itself from the hierarchy when inflated, so this lookup only
            // works once; later calls reuse functionRootView.
            ViewStub stub = (ViewStub) findViewById(R.id.ad_front_attach_function_root_view);
            functionRootView = stub.inflate();
        }

        // Types are tested in priority order: market download, then operator download, then
        // operator check.
        if (model.isMarketDownload()) {
            (downloadButton = new MarketDownloadButtonHolder(getContext(), functionRootView, sid) {
                @Override
                public int getLayoutRes() {
                    return R.layout.ad_front_attach_video_download_button;
                }

                @Override
                public int getButtonId() {
                    return R.id.download_progress_btn;
                }
            }).setClickInterceptor(new BaseHolder.ClickInterceptor() {
                @Override
                public boolean shouldIntercept() {
                    if (model.isMarketDownload()) {
                        AdEventReporter eventReporter = new AdEventReporter(model);
                        eventReporter.openCommonChargeUrl();
                        eventReporter.sendClickMonitors();
                        ((MarketDownloadButtonHolder)downloadButton).handleClick(getContext(), eventReporter,
                                model.operator().pkgName);
                    }
                    // Every interceptor here returns true on all paths, including when it did
                    // nothing.
                    return true;
                }
            });

        } else {
            if (model.isOperatorDownload()) {
                (downloadButton = new DownloadButtonHolder2(getContext(), functionRootView, sid) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.ad_front_attach_video_download_button;
                    }

                    @Override
                    public int getButtonId() {
                        return R.id.download_progress_btn;
                    }
                }).setClickInterceptor(new BaseHolder.ClickInterceptor() {
                    @Override
                    public boolean shouldIntercept() {
                        // Without download info the click is swallowed, with no report and no
                        // download.
                        if (model != null && model.getAdDownload() != null) {

                            AdEventReporter eventReporter = new AdEventReporter(model);
                            eventReporter.openCommonChargeUrl();
                            eventReporter.sendClickMonitors();
                            ((DownloadButtonHolder2)downloadButton).startDownload(model.getAdDownload());
                        }
                        return true;
                    }
                });
            } else if (model.isOperatorCheck()) {
                (downloadButton = new AdCommandButton(getContext(), functionRootView, sid) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.ad_front_attach_comand_button;
                    }

                    @Override
                    public int getButtonId() {
                        return R.id.command_button;
                    }
                }).setClickInterceptor(new BaseHolder.ClickInterceptor() {
                    @Override
                    public boolean shouldIntercept() {
                        if (model != null) {
                            AdEventReporter eventReporter = new AdEventReporter(model);
                            eventReporter.openCommonChargeUrl();
                            // The check button reports a click on the button area of the
                            // front-attach page, then opens the operator URL using this view's
                            // context.
                            eventReporter.reportAreaClick(Als.Area.BUTTON, Als.Page.FRONT_ATTACH_VIDEO.value);
                            eventReporter.jumpPreferOperatorUrl(AdFrontBaseView.this.getContext());
                        }
                        return true;
                    }
                });
            } else {
                // Reached only after the area has already been cleared and made visible, so a bad
                // type leaves an empty visible area behind.
                throw new IllegalArgumentException("Invalid operator type");
            }
        }
    }

    /**
     * All four timer controls do nothing when no timer exists.
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    public void resumeTimer() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Dropping the reference makes later startTimer, pauseTimer and resumeTimer calls
            // no-ops until startCountDown runs again.
            countDownTimer = null;
        }
    }

    /**
     * Only the settings and video info are kept; adBaseModel and source are ignored at this level.
     */
    public void bindPlayer(PlayerSettings settings, VideoPlayerInfo videoInfo, AdBaseModel adBaseModel, String source) {
        this.playerInfo = videoInfo;
        this.player = settings;
    }


    /**
     * Events the host receives from the ad view. Only onAdStateChanged has a default, so
     * implementers must supply the other four.
     */
    public interface AdFrontCallback {
        public void onAdStart();

        public void onAdFullScreenChanged(boolean isFullScreen);

        public void onAdEnd();

        public void onAdCountDownTick(int remain);

        /** The ad player's state changed (the player's state codes). */
        default void onAdStateChanged(int playState) {
        }
    }
}
