/*
 * Presents a regular video item in the feed. It loads the item's logo into the view's cover image
 * with Glide, sends view and report requests through Pip, and reacts to show events. On a show
 * event it picks a play source from the swipe direction, resumes playback and reports a
 * client-show event once per video id. playSource starts from PlaySourceUtil and is rewritten by
 * lifecycleShow. sourceTag is written through showHint, read back by getCoverView and sent with
 * each report. Two static fields, switchDirection and clientShowReported, are shared by all
 * instances; each constructor resets the first to 0.
 */
package com.lorvidor.elvetor.ui.feed.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.feed.api.VideoPreloadService;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.StatisticsReporter;
import com.lorvidor.elvetor.network.video.view.VideoViewReq;
import com.lorvidor.elvetor.param.log.ClientShow;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.core.FeedItemContract;
import com.lorvidor.elvetor.ui.feed.FeedFragment;
import com.lorvidor.elvetor.ui.feed.VideoFragment;
import com.lorvidor.elvetor.ui.feed.helper.FeedShowHelper;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EMConstant.VideoPlaySource;
import com.lorvidor.elvetor.util.EMConstant.VideoState;
import com.lorvidor.elvetor.util.AppRouter;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.PlaybackSettings;
import com.lorvidor.elvetor.util.PlaySourceUtil;
import com.lorvidor.elvetor.util.ShownVideoRecorder;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.bumptech.glide.RequestBuilder;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class FeedItemPresenter extends FeedItemContract.AbsFeedItemPresenter {
    /**
     * Shared across all presenters: lifecycleShow writes 1 to 4 for the four swipe directions, and
     * every new presenter resets it to 0.
     */
    public static int switchDirection = 0; // 0 normal, 1 up2Down, 2 down2Up, 3 right2Left, 4 left2Right
    /**
     * Read once per instance when it is created; afterwards only lifecycleShow changes it.
     */
    EMConstant.VideoPlaySource playSource = PlaySourceUtil.getPlaySource();
    private LifecycleOwner lifecycleOwner;
    /**
     * Last value passed to showHint. getCoverView returns it, and reportClientShow sends it inside
     * ClientShow.
     */
    private String sourceTag;
    // true while no logo load is in progress
    private boolean logoLoaded = true;
    private VideoData videoData;
    private Pip pip;
    private VideoPreloadService preloadService;
    /**
     * Static. The first report from any instance sets it, and it then stays true for every later
     * presenter.
     */
    private static boolean clientShowReported = false;

    public FeedItemPresenter(VideoData videoData) {
        this.videoData = videoData;
        pip = MainApplication.getInstance().getPip();
        // Looked up by route path and cast; bindVideo queries it for this presenter's videoData
        // field, not for the method's argument.
        preloadService = (VideoPreloadService) Router.getService("/feed/service/video/preload");
        FeedItemPresenter.switchDirection = 0;
    }

    @Override
    public VideoPlaySource showPlayer() {
        return playSource;
    }

    @Override
    public String getCoverView() {
        return sourceTag;
    }

    public void showHint(String hintMsg) {
        sourceTag = hintMsg;
    }

    //region Lifecycle

    @Override
    public void onCreate(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        lifecycleOwner = null;
    }
    //endregion Lifecycle

    //region Business

    @SuppressLint("CheckResult")
    @Override
    public void bindVideo(VideoData videoData) {
        // The load starts only for a non-empty logo when no earlier load is pending. logoLoaded is
        // set false here, so a second bind before the listener fires is ignored; both listener
        // callbacks set it back to true.
        if (videoData != null && !TextUtils.isEmpty(videoData.getLogo())
                && logoLoaded) {
            logoLoaded = false;

            // Captured so that the failure callback can report how long the load took.
            final long startTime = System.currentTimeMillis();
            mView.getCoverView().setVisibility(View.VISIBLE);

            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

            // PREFER_RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888. Cross-fade
            // smooths the swap onto the cover, and RESOURCE disk caching stores the decoded,
            // transformed result rather than the source data.
            RequestBuilder<Drawable> drawableRequestBuilder =
                    ImageLoader2
                            .with(MainApplication.getInstance())
                            .load(videoData.getLogo())
                            .format(DecodeFormat.PREFER_RGB_565)
                            .transition(DrawableTransitionOptions.with(factory))
                            .override(
                                    preloadService.getPreloadState(FeedItemPresenter.this.videoData),
                                    preloadService.getPreloadProgress(FeedItemPresenter.this.videoData))
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            drawableRequestBuilder.listener(
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            Map<String, Object> map = new HashMap<>();
                            // Elapsed milliseconds since the request was built: for example, a
                            // start at 1000 and a failure at 1350 log a duration of 350.
                            long loadTime = System.currentTimeMillis() - startTime;
                            map.put("duration", loadTime);
                            EventLogger.getInstance().log(MainApplication.getInstance(),
                                    "video_logo_load_fail", "row", map);
                            logoLoaded = true;
                            // Returning false lets Glide continue with its normal failure handling
                            // on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource,
                                                       Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            logoLoaded = true;
                            // Returning false lets Glide put the drawable into the cover view
                            // itself.
                            return false;
                        }
                    });
            drawableRequestBuilder.into(mView.getCoverView());
        }
    }

    @Override
    public void setVideoId(long videoId) {
        VideoViewReq req = new VideoViewReq(videoId);
        String reqString = new Gson().toJson(req);
        // Same fire-and-forget view request as in the ad presenter: the response and any error are
        // ignored.
        Call<BaseRsp> videoViewCall = pip.getApi().videoView(reqString);
        RspCall<RealRsp<Object>> videoViewRspCall = new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> rsp) {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        pip.enqueue(videoViewCall, videoViewRspCall);
    }

    @Override
    public void showCoverUrl(String coverUrl) {
        // The given string is sent to the report endpoint; both callbacks are empty.
        Call<BaseRsp> call = pip.getApi().report(coverUrl);
        RspCall<RealRsp<Object>> rspCall =
                new RspCall<RealRsp<Object>>(Object.class) {
                    @Override
                    public void onReturn(RealRsp<Object> rsp) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                };
        pip.enqueue(call, rspCall);
    }
    //endregion

    //region CallBack2View

    @Override
    public void setPlaySourceView(VideoPlaySource videoPlaySource) {
        if (mView != null) {
            mView.setPlaySourceView(videoPlaySource);
        }
    }

    public void showHintOnView(String hintMsg) {
        if (mView != null) {
            mView.showHint(hintMsg);
        }
    }

    public void showErrorOnView(String errorMsg) {
        if (mView != null) {
            mView.showError(errorMsg);
        }
    }

    @Override
    public void lifecycleHide(String showSouce) {
        if (mView != null) {
            // The author view receives the raw source before any branching takes place.
            mView.showAuthor(showSouce);
        }
        // For example, "pause" shows an error and hides the controls, while "FROM_CONTROLLER" or
        // an empty source only shows a hint.
        if (!TextUtils.isEmpty(showSouce) && !"FROM_CONTROLLER".equals(showSouce)) {
            showErrorOnView(showSouce);
            if (mView != null) {
                mView.hideControls();
            }
        } else {
            showHintOnView(showSouce);
        }
    }

    @Override
    public void lifecycleShow(String showSouce) {
        if (mView == null) {
            return;
        }
        // Inside a VideoFragment, nothing happens while the parent feed is not resumed. A parent that
        // is not a FeedFragment throws ClassCastException, and a null parent passes through.
        if (mView instanceof VideoFragment) {
            FeedFragment feedFragment = (FeedFragment) ((VideoFragment)mView).getParentFragment();
            if (feedFragment != null && !feedFragment.isFeedResumed()) {
                return;
            }
        }
        // && binds tighter than ||. Playback therefore starts either for a non-empty source other
        // than "FROM_CONTROLLER" and "network_available", or whenever the video is Stopped or in
        // Error. For example, "network_available" on a Stopped video enters this branch, but on a
        // playing one it goes to showCoverUrl.
        if (!TextUtils.isEmpty(showSouce) && !"FROM_CONTROLLER".equals(showSouce) && !"network_available".equals(showSouce)
                || mView.getVideoState() == VideoState.Stopped || mView.getVideoState() == VideoState.Error) {
            // Clears sourceTag first, so only the rightToLeft case below can leave a tag for the
            // report.
            showHint(null);

            // Maps swipe names to a play source. A source string that matches none of these keeps
            // the previous playSource, and up_tab_change leaves switchDirection unchanged.
            if ("up_tab_change".equals(showSouce)) {
                playSource = EMConstant.VideoPlaySource.tab_top;
            } else if("rightToLeft".equals(showSouce)) {
                playSource = EMConstant.VideoPlaySource.Right;
                switchDirection = 3;
                // The auto-video flag is consumed here, so the tag appears at most once after the
                // flag is set.
                showHint(resolveAutoTag());
                // When cur_topic_vid_idx is 1, a right-to-left swipe is recorded as vc_more
                // instead of Right.
                if (videoData != null && videoData.getCur_topic_vid_idx() == 1) {
                    playSource = EMConstant.VideoPlaySource.vc_more;
                }
            } else if ("leftToRight".equals(showSouce)) {
                playSource = EMConstant.VideoPlaySource.Left;
                switchDirection = 4;
            } else if ("upToDown".equals(showSouce)) {
                // Vertical swipes also set a countdown on the view: 1 for upToDown and 2 for
                // downToUp.
                mView.setCountdown(1);
                playSource = EMConstant.VideoPlaySource.Down;
                switchDirection = 1;
            } else if ("downToUp".equals(showSouce)) {
                mView.setCountdown(2);
                playSource = EMConstant.VideoPlaySource.Up;
                switchDirection = 2;
            }

            // While the switch is on, a play source supplied by AppRouter for this view replaces
            // the one derived from the swipe.
            if (FeatureSwitch.isEnabled() && AppRouter.hasPlaySource(mView)) {
                playSource = AppRouter.getPlaySource(mView);
            }
            // The player is shown and given its source before playback resumes; the report then
            // uses the final playSource.
            mView.showPlayer();
            setPlaySourceView(playSource);
            mView.resumePlayback();
            reportClientShow(playSource);

        } else {
            // Calls the view's showCoverUrl with the source string, not this presenter's
            // showCoverUrl.
            mView.showCoverUrl(showSouce);
        }

        // Runs on both branches, but not when an early return above has already left the method.
        mView.showToast2(showSouce);

        if (FeatureSwitch.isEnabled()) {
            FeedShowHelper.getInstance().onShow();
        }
    }

    private String resolveAutoTag() {
        // Returns "auto_video" only when the flag is set and the topic index is not 1. The flag is
        // cleared whenever it was set, including when null is returned.
        if (PlaybackSettings.isAutoVideo()) {
            PlaybackSettings.setAutoVideo(false);
            if (videoData != null && videoData.getCur_topic_vid_idx() == 1) {
                return null;
            }
            return "auto_video";
        }
        return null;
    }

    private void reportClientShow(final VideoPlaySource source) {
        if (videoData == null) {
            return;
        }
        // Up and Left sources, from downToUp and leftToRight swipes unless overridden, send no
        // report.
        if (source == EMConstant.VideoPlaySource.Up || source == EMConstant.VideoPlaySource.Left) {
            return;
        }
        // Runs on the task executor, so videoData, the cover tag and the view's video id are read
        // when the task runs, not when it is scheduled.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long vid = videoData.getVid();
                if (!ShownVideoRecorder.getInstance().isShown(vid)) {
                    ClientShow clientShow;
                    // The id is marked before posting, so each id reported so far through
                    // ShownVideoRecorder is posted once.
                    ShownVideoRecorder.getInstance().markShown(vid);
                    // Both branches build the same ClientShow. Only the very first report from any
                    // presenter goes through postFirst; every later one uses post.
                    if (clientShowReported) {
                        clientShow = new ClientShow(videoData, source.toString()
                                , getCoverView(), mView.getVideoId());
                        EventBus2.getInstance().post(clientShow);
                    } else {
                        clientShow = new ClientShow(videoData, source.toString()
                                , getCoverView(), mView.getVideoId());
                        EventBus2.getInstance().postFirst(clientShow);
                        clientShowReported = true;
                    }
                    // The statistics event is sent with the same body for every newly shown id,
                    // whichever post path was taken.
                    StatisticsReporter.report("normal", "1749", "client_show", source.toString(), null, clientShow.getEventBody());
                }
            }
        });
    }

    //endregion CallBack2View
}
