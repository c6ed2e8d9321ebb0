/*
 * Shows an ad's mini video inside a player container, together with a cover image, a back button
 * and a tail frame view. bindContent wires the player end callback, the helper click, the tail
 * jump, replay and back handlers. They all share the playCount field, so that a finished video
 * replays once and then switches to the tail frame. The playback methods read the ad model and
 * page name from this view's tags, so those tags must be set before setupVideoPlayer,
 * trackTailLeftSlide or onVisibilityChanged can do anything.
 */
package com.baidu.haokan.ad.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.MiniCommandButtonHolder;
import com.baidu.fc.sdk.MiniDownloadButtonHolder;
import com.baidu.fc.sdk.mini.AdMiniVideoDetailModel;
import com.baidu.fc.sdk.mini.AdMiniVideoTailFrameView;
import com.baidu.haokan.ad.holder.AdMiniVideoDetailHolder;
import com.baidu.haokan.ad.video.AdLayerView;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.searchbox.player.callback.IVideoPlayerCallback;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class AdNewMiniVideoDetailView extends AdMiniVideoBaseView {

    private ImageView coverImage;
    private ImageView coverBackground;
    private MyImageView backButton;
    private ViewGroup mPlayerContainer;
    private AdMiniVideoTailFrameView tailFrameView;
    private AdLayerView videoPlayer;
    /**
     * Counts finished plays for the current showing, and the onEnd callback compares it with 2.
     * Handlers set it to 0 for a fresh run, to -1 to allow one extra replay, or to 2 so the next
     * end goes straight to the tail frame.
     */
    private int playCount = 0;

    /**
     * Holds the view only through a WeakReference, so the click listener does not keep the view
     * alive. A click after the view has been collected is ignored.
     */
    public static class BackClickListener implements View.OnClickListener {
        private WeakReference<AdNewMiniVideoDetailView> viewRef;

        public BackClickListener(AdNewMiniVideoDetailView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onClick(View v) {
            AdNewMiniVideoDetailView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Acts only when the clicked view is the back button. It resets the play counter
            // before passing the click to the holder listener, which may be null.
            if (v.getId() == R.id.ad_detail_back) {
                view.playCount = 0;
                if (view.detailHolderListener != null) {
                    view.detailHolderListener.onBackClick();
                }
            }
        }
    }

    public AdNewMiniVideoDetailView(Context context) {
        super(context);
    }

    public AdNewMiniVideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdNewMiniVideoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        // Passing this as the parent attaches the inflated layout directly to this view.
        return inflater.inflate(R.layout.ad_new_mini_video_detail_page_item, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        this.setBackgroundResource(com.baidu.crius.R.color.transparent);

        coverImage = (ImageView) findViewById(R.id.ad_detail_cover);
        coverBackground = (ImageView) findViewById(R.id.ad_detail_cover_bg);
        tailFrameView = (AdMiniVideoTailFrameView) findViewById(R.id.ad_video_tail_frame_view);
        backButton = (MyImageView) findViewById(R.id.ad_detail_back);
        mPlayerContainer = (ViewGroup) findViewById(R.id.ad_new_video_view);

        // The player is created here but stays detached until setupVideoPlayer attaches it to
        // mPlayerContainer.
        videoPlayer = new AdLayerView(context);
    }

    @Override
    public void bindContent(final AdBaseModel model, String page) {
        super.bindContent(model, page);
        // A new model starts a fresh play count with the tail frame hidden, so state left from an
        // earlier binding does not carry over.
        playCount = 0;
        hideTailFrame();
        videoPlayer.setPlayerListener(new IVideoPlayerCallback() {
            @Override
            public void onInfo(int type, int extra) {

            }
            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onUpdateProgress(int position, int duration, int bufferPercent) {
            }

            @Override
            public void onNetworkSpeedUpdate(int percent) {
            }
            @Override
            public void onError(int type, int extra, String msg) {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
            }
            @Override
            public void onPrepared() {
            }

            @Override
            public void onEnd(int status) {
                // Replay once, then show the tail frame
                playCount++;
                // From 0, the first end makes the count 1 and the video replays. The second end
                // makes it 2 and the tail frame is shown. From -1, the counts go 0, 1 and then 2,
                // so the video replays twice before the tail frame.
                if (playCount < 2) {
                    videoPlayer.start();
                    hideTailFrame();
                } else {
                    showTailFrame(model);
                }
            }

            @Override
            public void onResume() {
            }

            @Override
            public void goBackOrForeground(boolean br) {
            }

            @Override
            public void onSeekEnd() {
            }

            @Override
            public void onBufferStart() {
            }

            @Override
            public void onBufferEnd() {
            }
        });

        miniHelper.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting -1 after a helper click gives one extra replay before the tail frame.
                playCount = -1;
            }
        });

        tailFrameView.setOnTailJumpHandler(new AdMiniVideoTailFrameView.TailJumpHandler() {
            @Override
            public void onTailJump() {
                hideTailFrame();
                // After a tail jump, the next run starts again with a replay before the tail
                // frame.
                playCount = 0;
            }
        });

        tailFrameView.setOnReplayClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideTailFrame();
                videoPlayer.start();
                // A manual replay restarts the counter, so this play is again followed by one
                // automatic replay.
                playCount = 0;
            }
        });

        bindBackClick(model);
    }

    private void showTailFrame(AdBaseModel model) {
        // Binds the tail frame to the model only when it is not already showing, so repeated end
        // events do not rebind it.
        if (!isTailFrameShowing()) {
            tailFrameView.bindModel((AdMiniVideoDetailModel) model, Als.Page.NAVIDEO_TAIL.value);
        }
        setTailFrameVisible(true);
    }

    private void hideTailFrame() {
        setTailFrameVisible(false);
    }

    private boolean isTailFrameShowing() {
        return tailFrameView.isShowing();
    }

    private void setRootViewVisible(boolean show) {
        if (miniHelper != null) {
            // The helper root is hidden while the tail frame shows and visible otherwise. Nothing
            // happens if the helper is null.
            miniHelper.getRootView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean canShow(AdBaseModel adModel) {
        // Returns false when the model has no experiment info. Otherwise it returns true only when
        // the hot-area download switch equals exactly 1.
        return adModel.experimentInfo() != null && adModel.experimentInfo().hotAreaDownloadSwitch == 1;
    }

    private void bindBackClick(final AdBaseModel model) {
        // With a null model, the back button gets no listener at all.
        if (model == null) {
            return;
        }
        BackClickListener listener = new BackClickListener(this);
        backButton.setOnClickListener(listener);
    }

    public void loadCover(String cover) {
        ImageLoader.instance.get().display(cover, coverImage);
    }
    public void resetView() {
        hideTailFrame();
        coverImage.setVisibility(VISIBLE);
        coverBackground.setVisibility(VISIBLE);
        playCount = 0;
    }

    /**
     * The two cover views switch opposite to each other. The tail frame shows the cover image and
     * hides its background, while normal playback hides the cover image and shows the background.
     */
    public void setTailFrameVisible(boolean visible) {
        if (visible) {
            tailFrameView.show();
            coverImage.setVisibility(VISIBLE);
            coverBackground.setVisibility(GONE);
            setRootViewVisible(false);
        } else {
            tailFrameView.hide();
            coverImage.setVisibility(GONE);
            coverBackground.setVisibility(VISIBLE);
            setRootViewVisible(true);
        }
    }

    private AdMiniVideoDetailHolder.OnBackClickListener detailHolderListener;

    public void setDetailHolderListener(AdMiniVideoDetailHolder.OnBackClickListener listener) {
        this.detailHolderListener = listener;
    }

    public void setupVideoPlayer() {
        // The model comes from a view tag. If no model tag is set, the player is left
        // unconfigured.
        AdMiniVideoDetailModel model = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
        if (model != null) {
            VideoEntity entity = new VideoEntity();
            entity.vid = model.mId;
            entity.duration = String.valueOf(model.duration());
            entity.daPage = Als.Page.NA_VIDEO.value;
            entity.adExtraParam = model.common().extraParam;
            entity.video_src = model.videoUrl();
            videoPlayer.setVideoEntity(entity);
            videoPlayer.attachToContainer(mPlayerContainer);
            // Looping is turned off so the player reports onEnd, which drives the replay and
            // tail-frame counter.
            videoPlayer.setLooping(false);
            videoPlayer.prepare();
        }
    }

    @Override
    public void setDisplayMode(int mode) {
    }

    public void resumeVideo() {
        // While the tail frame is showing, playback is not restarted behind it.
        if (isTailFrameShowing()) {
            return;
        }
        // If the shared activity flag is false, a paused player resumes and any other player is
        // prepared and started again. If the flag is true, the player is always prepared and
        // started.
        if (!DetailActivity.sOtherActivityWasDestroyed) {
            if (videoPlayer.isPause()) {
                videoPlayer.resume();
            } else {
                videoPlayer.prepare();
                videoPlayer.start();
            }
        } else {
            videoPlayer.prepare();
            videoPlayer.start();
        }
    }

    public void pauseVideo() {
        videoPlayer.pause();
    }

    public void stopVideo() {
        // Setting the count to 2 means the next onEnd raises it to 3, so the tail frame is shown
        // instead of a replay.
        playCount = 2;
        videoPlayer.stop();
    }

    public void releaseVideo() {
        videoPlayer.release();
    }

    public void trackTailLeftSlide() {
        AdMiniVideoDetailModel model = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
        String detailPage = (String) getTag(R.id.ad_mini_video_detail_page);
        if (model == null) {
            return;
        }
        AdEventReporter eventReporter = new AdEventReporter(model);
        eventReporter.jumpPreferOperatorUrl(mContext);
        eventReporter.openCommonChargeUrl();
        // The click is reported against the tail page while the tail frame is visible, and against
        // the stored detail page otherwise.
        eventReporter.reportAreaClick(Als.Area.LEFT_SLIDE,
                isTailFrameShowing() ? Als.Page.NAVIDEO_TAIL.value :detailPage);
        // A left slide gives the following run one extra replay before the tail frame.
        playCount = -1;
    }

    public void onVisibilityChanged(boolean display) {
        if (display) {
            AdMiniVideoDetailModel model = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
            String detailPage = (String) getTag(R.id.ad_mini_video_detail_page);
            if (model == null) {
                return;
            }
            // Download holders get the model's download data and are told they are shown. Command
            // holders only play their cover animation.
            if (attachListener instanceof MiniDownloadButtonHolder) {
                ((MiniDownloadButtonHolder) attachListener).bindDownload(model.mAdDownload);
                attachListener.onShow();
            } else if (attachListener instanceof MiniCommandButtonHolder) {
                ((MiniCommandButtonHolder) attachListener).playCoverAnimation();
            }

            // Each time the view is displayed, the player is prepared and started from the
            // beginning, and the show event is sent.
            videoPlayer.prepare();
            videoPlayer.start();

            model.notifyShow(detailPage);

            // Hides the tail frame so that a newly displayed page starts in normal playback.
            setTailFrameVisible(false);
        }else if (attachListener instanceof MiniDownloadButtonHolder) {
            attachListener.onHide();
        }

        // The counter is reset on both display and hide. It is skipped only when the view is
        // displayed without a model tag.
        playCount = 0;
    }

    public boolean isCurrentModel(AdBaseModel model) {
        AdMiniVideoDetailModel currentModel = (AdMiniVideoDetailModel) getTag(R.id.ad_mini_video_detail_model);
        // Matches by object identity with the tagged model, not by equality. A null argument
        // always gives false.
        return model != null && (model == currentModel);
    }
}
