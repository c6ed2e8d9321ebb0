/*
 * Builds a template preview card with a cover image, a play button and a loading animation, and
 * plays the bound item's template video through a controller view. bind must run before the play
 * button is clicked or start is called, because the click handler and play-time reporting read
 * itemData. A click sets the video URI, starts playback, shows the loading animation and hides the
 * button. The first progress callback then hides the loading animation and the cover. Player
 * callbacks time each session from onStart to onPause or onComplete and report it.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.vlog.feed.VlogItem;
import com.baidu.haokan.app.feature.vlog.player.PlayerCallback;
import com.baidu.haokan.app.feature.vlog.player.VlogMediaPlayer;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.HaokanGlide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvidor.elvetor.R;

public class TemplatePreviewPage {
    public ViewGroup mRootView;
    public FrameLayout inlineLayout;
    public Context mContext;
    public ImageView playButton;
    public ImageView coverImage;
    public TemplatePreviewPlayerControllerView controllerView;
    /**
     * Neither log flag is reset anywhere here, so each log goes out at most once per page
     * instance, even after rebinding or release.
     */
    public boolean clickLogSent = false;
    public boolean playLogSent = false; // 播放开始log
    public VlogMediaPlayer player;
    public VlogItem itemData;
    public String mUrl;
    public String mCoverUrl;
    /**
     * Set by onStart and zeroed after each report.
     */
    public long startTime;
    public LottieAnimationView mLoadingProgressBar;

    public TemplatePreviewPage(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // The controller must exist before bindEvents, which gives it the inline layout and the
        // play listener. initViews must also come first, since the listeners attach to the
        // inflated views.
        controllerView = new TemplatePreviewPlayerControllerView(mContext, null);
        player = new VlogMediaPlayer(mContext, controllerView);
        initViews();
        bindEvents();
    }

    private void initViews() {
        // Inflated without a parent, so the root's layout params apply only once the caller adds
        // getView() to a container. The layout root must be a FrameLayout or this cast fails.
        mRootView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_template_preview_player, null);
        inlineLayout = (FrameLayout) mRootView.findViewById(R.id.layout_holder);
        playButton = (ImageView) mRootView.findViewById(R.id.btn_play);
        playButton.setVisibility(View.VISIBLE);
        coverImage = (ImageView) mRootView.findViewById(R.id.iv_cover);
        coverImage.setVisibility(View.VISIBLE);
        mLoadingProgressBar = (LottieAnimationView) mRootView.findViewById(R.id.loading_progressbar);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
    }

    private void bindEvents() {
        // The play button's visibility tracks the inline layout's children: it is hidden when any
        // child is added and shown again when one is removed.
        inlineLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                playButton.setVisibility(View.GONE);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                playButton.setVisibility(View.VISIBLE);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null URL, which includes a bound item with no template, makes the
                // click a no-op, so no log is sent either.
                if (TextUtils.isEmpty(mUrl)) {
                    return;
                }
                if (!clickLogSent) {
                    clickLogSent = true;
                    KPILog.sendClickLog(itemData.statistics);
                }
                if (!playLogSent) {
                    playLogSent = true;
                    // A non-empty mUrl means bind found a non-null template, so itemData.template
                    // is safe to dereference here.
                    KPILog.sendVideoPlayLog("playstart", itemData.tab, itemData.tag, mUrl,
                        itemData.template.vid, "", "", "", "", "", "", "",
                        String.valueOf(itemData.template.duration), "0", "0", "", "", "", "",
                        itemData.template.tplName, "");
                }
                controllerView.setVideoURI(Uri.parse(mUrl), null);
                controllerView.start();
                // The animation runs until the first onProgress callback stops and hides it.
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mLoadingProgressBar.playAnimation();
                // Hide the play button once playback starts
                playButton.setVisibility(View.INVISIBLE);
            }
        });
        controllerView.setInlineLayout(inlineLayout);
        controllerView.setOnPlayListener(new PlayerCallback() {
            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onPause() {
                // reportPlayTime
                long costTime = System.currentTimeMillis() - startTime;
                reportPlayTime(costTime);
                // Zeroing marks the session as reported.
                startTime = 0;
            }

            @Override
            public void onComplete() {
                // reportPlayTime
                long costTime = System.currentTimeMillis() - startTime;
                reportPlayTime(costTime);
                startTime = 0;
            }

            @Override
            public void onProgress(int currentProgress, int duration) {
                // Any progress event means frames are arriving, so the loading animation and cover
                // are removed.
                mLoadingProgressBar.setVisibility(View.INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
                coverImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void reportPlayTime(long costTime) {
        // Sessions shorter than 500 ms are reported as one second
        if (costTime < 500) {
            costTime = 1000;
        }
        KPILog.sendPlayTimeLog(itemData.tab, "", mUrl, itemData.template.vid, "", "", "", "", "", "",
            "", "", String.valueOf(itemData.template.duration), String.valueOf(costTime), "",
            "", "", "", "", "", "", "", "", "",
            "video", "", "", itemData.template.tplName, false, false, "", null, 0, "");
    }

    public void bind(VlogItem itemData) {
        this.itemData = itemData;
        // A null template leaves both URLs null, and later play clicks then do nothing.
        mUrl = this.itemData.template != null ? this.itemData.template.playUrl : null;
        mCoverUrl = this.itemData.template != null ? this.itemData.template.coverUrl : null;
        HaokanGlide.with(mContext)
            .load(mCoverUrl)
            .transition(new DrawableTransitionOptions().crossFade(300))
            .into(coverImage);
    }

    public void start() {
        if (playButton != null) {
            // Goes through the same path as a user tap, including the empty-URL guard and the
            // one-time logs.
            playButton.callOnClick();
        }
    }

    public void play() {
        if (controllerView != null) {
            controllerView.start();
        }
    }

    public void pause() {
        if (controllerView != null) {
            controllerView.playPause();
        }
    }

    public View getView() {
        return mRootView;
    }

    public void release() {
        // Restores the cover and play button before releasing the controller, so the view looks
        // idle if it is reused.
        resetView();
        if (controllerView != null) {
            controllerView.release();
        }
    }

    public void resetView() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (coverImage != null) {
            coverImage.setVisibility(View.VISIBLE);
        }
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String toString() {
        return "TemplatePreviewPage";
    }
}
