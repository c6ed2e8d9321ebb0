/*
 * Drives the horizontal more menu shown by HoriFragment. attach() looks up the video at the cached
 * scroll position of the current feed page. initView() then binds the menu's views, hides entries
 * that do not apply to that video, to young mode, to local files or to big-screen mode, and syncs
 * the render, volume, brightness, background play and collect controls. Clicks come in through
 * HoriMenuClickListener and slider drags through the two seek listeners, and all of these call
 * back into this object's package-level methods and public view fields. Closing notifies the
 * MenuListener, then plays the fragment's exit animation and lets DismissCallback remove the
 * fragment.
 */
package com.baidu.haokan.newhaokan.bbq.hori;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayConfig;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayStats;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareActionHandler;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.coordinators.FragmentCoordinator;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.utils.AudioVolumeUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HoriMenuCoordinator extends FragmentCoordinator<Activity, HoriFragment> {
    /**
     * Set in attach(); every view lookup and every Context in this class goes through it.
     */
    public HoriFragment fragment;

    public ShareActionHandler shareHelper;
    public RelativeLayout contentLayout;

    /**
     * A single listener instance shared by all menu entries; it dispatches on view id.
     */
    public View.OnClickListener clickListener = new HoriMenuClickListener(this);

    public TextView collectView ;
    public TextView downloadView;
    public TextView reportView;
    public TextView backgroundPlayView;
    public TextView fullScreenView;
    public SeekBar lightSeekBar;
    public SeekBar volumeSeekBar;
    public LottieAnimationView volumeAnimView;
    public LottieAnimationView lightAnimView;

    /**
     * The video the menu acts on, resolved in attach(). It stays null if the feed item at the
     * cached position is not a VideoDBEntity; initView then binds nothing, and several actions
     * return early.
     */
    public VideoEntity videoEntity;

    public MenuListener menuListener;

    /**
     * Host callbacks: onMenuClosing is called with false before the exit animation, showTip
     * receives the background play tip text, and onScreenRenderChanged receives the new render
     * flag.
     */
    public static interface MenuListener {
        void onMenuClosing(boolean isClose);
        void showTip(int type, String text);
        void onScreenRenderChanged(boolean isFullScreen);
    }

    public HoriMenuCoordinator() {
    }

    /**
     * Shows the state being requested, the opposite of the current flag, before asking the share handler
     * to apply it. The branches are therefore the inverse of updateCollectState.
     */
    void toggleCollect() {
        if (videoEntity == null) {
            return;
        }
        if (videoEntity.videoIsCollect) {
            ImageLoaderUtil.setDrawableTop(fragment.getContext(), collectView, R.drawable.full_more_collection);
            collectView.setText(fragment.getContext().getString(R.string.more_collection_text));
        } else {
            ImageLoaderUtil.setDrawableTop(fragment.getContext(), collectView, R.drawable.full_more_collectioned);
            collectView.setText(fragment.getContext().getString(R.string.more_already_collection_text));

        }
        // The negated flag is the requested state; this method itself does not change
        // videoEntity.videoIsCollect.
        shareHelper.onFollowStateChanged(videoEntity, !videoEntity.videoIsCollect);
    }

    void downloadVideo() {
        if (videoEntity == null) {
            return;
        }
        shareHelper.onDownloadClicked(videoEntity);
    }

    void reportVideo() {
        shareHelper.onMoreClicked(videoEntity);
    }

    /**
     * Shows the background play entry only when the feature is enabled, the fragment's context
     * allows it and the video qualifies, checked in that order and stopping at the first failure.
     * When shown, the entry is colored #FF4141 with the "on" icon if the switch is on, and white
     * otherwise.
     */
    private void updateBackgroundPlay() {
        if (videoEntity == null) {
            return;
        }
        boolean isVisible = BackgroundPlayConfig.isBackgroundPlayEnabled();
        isVisible = isVisible && BackgroundPlayManager.isContextAllowed(fragment.getContext());
        isVisible = isVisible && BackgroundPlayManager.canPlayVideoInBackground(videoEntity);
        if (isVisible) {
            backgroundPlayView.setVisibility(View.VISIBLE);
            // The display stat is sent on every call that shows the entry, so each
            // toggleBackgroundPlay call that leaves it visible sends one as well.
            BackgroundPlayStats.sendDisplayStat("full_screen", null);
            int colorOn = Color.parseColor("#FF4141");
            boolean isBackgroundPlayOn = BackgroundPlayConfig.isBackgroundPlaySwitchOn();
            if (isBackgroundPlayOn) {
                ImageLoaderUtil.setDrawableTop(fragment.getContext(), backgroundPlayView, R.drawable.full_more_background_play_on_icon);
                backgroundPlayView.setTextColor(colorOn);
            } else {
                ImageLoaderUtil.setDrawableTop(fragment.getContext(), backgroundPlayView, R.drawable.full_more_background_play_icon);
                backgroundPlayView.setTextColor(Color.WHITE);
            }
        } else {
            backgroundPlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored collect flag. Its only caller is initView, after the null check on
     * videoEntity, so it does not check again.
     */
    private void updateCollectState() {
        if (videoEntity.videoIsCollect) {
            ImageLoaderUtil.setDrawableTop(fragment.getContext(), collectView, R.drawable.full_more_collectioned);
            collectView.setText(fragment.getContext().getString(R.string.more_already_collection_text));
        } else {
            ImageLoaderUtil.setDrawableTop(fragment.getContext(), collectView, R.drawable.full_more_collection);
            collectView.setText(fragment.getContext().getString(R.string.more_collection_text));
        }
    }

    /**
     * Flips the saved render preference, restyles the entry to match, tells the listener, and logs
     * a click whose type is "open" when full rendering is now on and "close" when it is off.
     */
    void toggleScreenRender() {
        boolean isFullScreen = !Preference.getFullscreenRenderTypeFull();
        Preference.setFullscreenRenderTypeFull(isFullScreen);
        String stat;
        if (isFullScreen) {
            stat = "open";
            ImageLoaderUtil.setDrawableTop(fragment.getContext(), fullScreenView, R.drawable.full_more_screen_render_select);
            fullScreenView.setTextColor(fragment.getContext().getResources().getColor(R.color.color_ff4141));
        } else {
            stat = "close";
            ImageLoaderUtil.setDrawableTop(fragment.getContext(), fullScreenView, R.drawable.full_more_screen_render_unselect);
            fullScreenView.setTextColor(fragment.getContext().getResources().getColor(com.baidu.ufosdk.R.color.white));
        }

        if (menuListener != null) {
            menuListener.onScreenRenderChanged(isFullScreen);
        }

        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("type", stat));
        KPILog.sendClickLog("screenful_play", "", "full_screen", "", "more_zone", videoEntity.vid, "", ext);
    }

    /**
     * The switch is toggled first so that updateBackgroundPlay, the tip and the stat below all
     * read the new value.
     */
    void toggleBackgroundPlay() {
        BackgroundPlayConfig.toggleBackgroundPlaySwitch();
        updateBackgroundPlay();

        if (menuListener != null) {
            // The tip text is chosen from the switch state after the toggle.
            menuListener.showTip(3, Application.get().getResources().getString(BackgroundPlayConfig.isBackgroundPlaySwitchOn() ? R.string.background_play_on_tip : R.string.background_play_close_tip));
        }
        BackgroundPlayStats.sendClickStat("full_screen", null, BackgroundPlayConfig.isBackgroundPlaySwitchOn() ? "open" : "close");
    }

    /**
     * Finds the video from the position cached for the current page key and from the feed list
     * stored under that key's name, then builds the views. initView reads fragment.rootView, so
     * rootView must already be set when attach runs.
     */
    @Override
    public void attach(HoriFragment fragment) {
        this.fragment = fragment;

        ScrollPositionCache.PageKey currentKey = ScrollPositionCache.getInstance().getCurrentKey();
        int position = ScrollPositionCache.getInstance().getCurrentPosition();
        FeedEntity entity = BbqFeedListManager.getInstance().getItem(position, currentKey.name);
        if (entity instanceof VideoDBEntity) {
            videoEntity = ((VideoDBEntity) entity).vEntity;
        }

        initView();
    }

    private void initView() {
        if (videoEntity == null) {
            return;
        }
        contentLayout = (RelativeLayout)fragment.rootView.findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(clickListener);

        collectView = (TextView)fragment.rootView.findViewById(R.id.collect_container);
        collectView.setOnClickListener(clickListener);

        downloadView = (TextView)fragment.rootView.findViewById(R.id.download_container);
        downloadView.setOnClickListener(clickListener);

        backgroundPlayView = (TextView)fragment.rootView.findViewById(R.id.ic_background_play);
        backgroundPlayView.setOnClickListener(clickListener);

        fullScreenView = (TextView)fragment.rootView.findViewById(R.id.full_screen_play);
        fullScreenView.setOnClickListener(clickListener);

        reportView = (TextView)fragment.rootView.findViewById(R.id.report_container);
        reportView.setOnClickListener(clickListener);

        fragment.rootView.findViewById(R.id.full_more_left_vi).setOnClickListener(clickListener);

        lightSeekBar = (SeekBar) fragment.rootView.findViewById(R.id.sb_light);
        volumeSeekBar = (SeekBar) fragment.rootView.findViewById(R.id.sb_volume);
        volumeAnimView = (LottieAnimationView) fragment.rootView.findViewById(R.id.lav_volume);
        lightAnimView = (LottieAnimationView) fragment.rootView.findViewById(R.id.lav_light);
        // Any status other than -1 hides download and collect.
        if (videoEntity.status != -1) {
            downloadView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
        }

        // The young mode rule below also hides the render entry.
        if (YoungModeManager.getInstance().isYoungMode()) {
            //青少年模式
            downloadView.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            fullScreenView.setVisibility(View.GONE);
        }

        String uri = videoEntity.video_src;
        if (!TextUtils.isEmpty(uri)) {
            if (uri.startsWith("content://") || uri.startsWith("file://")) {
                //本地文件
                downloadView.setVisibility(View.GONE);
                collectView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            }
        }

        if (IndexImmersiveMode.isBigScreenEnabled() && IndexImmersiveMode.isModeTwo()) {
            fullScreenView.setVisibility(View.GONE);
        }

        // Styling is applied only if no rule above hid the entry, and it uses the same two looks
        // as toggleScreenRender.
        if (fullScreenView.getVisibility() == View.VISIBLE) {
            boolean isFullScreen = Preference.getFullscreenRenderTypeFull();
            int picId = isFullScreen ?
                    R.drawable.full_more_screen_render_select :
                    R.drawable.full_more_screen_render_unselect;
            int fontColorId = isFullScreen ?
                    R.color.color_ff4141 :
                    com.baidu.ufosdk.R.color.white;
            ImageLoaderUtil.setDrawableTop(fragment.getContext(), fullScreenView, picId);
            fullScreenView.setTextColor(fragment.getContext().getResources().getColor(fontColorId));
        }

        // Created here, so downloadVideo, reportVideo and toggleCollect only have a handler after
        // initView has passed its null check.
        shareHelper = new ShareActionHandler(fragment.getContext());

        // These run last, once every view field is assigned, because they read the seek bars, the
        // animation views and the entry views.
        initVolume();
        initBrightness();
        updateBackgroundPlay();
        updateCollectState();
    }

    /**
     * The seek bar uses the raw music volume scale: with a max of 15 and a volume of 6, progress
     * is 6 and the animation is at 0.4. A muted player shows zero whatever the system volume is.
     */
    private void initVolume() {
        int maxVolume = AudioVolumeUtils.getMaxMusicVolume();
        int tmpVolume = AudioVolumeUtils.getMusicVolume();
        volumeSeekBar.setMax(maxVolume);
        if (HkVideoManager.getInstance().isPlayerMute()) {
            volumeSeekBar.setProgress(0);
            volumeAnimView.setProgress(0);
        } else {
            volumeSeekBar.setProgress(tmpVolume);
            volumeAnimView.setProgress(1.0f * tmpVolume / maxVolume);
        }
        // The listener is attached after the progress is set, so the initial setProgress calls do
        // not reach it.
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, maxVolume));
    }



    /**
     * Shows the window's brightness override as a percentage. A value of 0 or below, which
     * includes -1 for no override, is shown as 50. A value under 0.01 is raised to 0.01, giving
     * progress 1, and 0.73 gives progress 73.
     */
    private void initBrightness() {
        int tmpBright = 0;
        // The instanceof test is false when getActivity() returns null, which leaves the progress
        // at 0.
        if (fragment.getActivity() instanceof Activity) {
            float bright = fragment.getActivity().getWindow().getAttributes().screenBrightness;
            if (bright <= 0) {
                bright = 0.5f;
            } else if (bright < 0.01f) {
                bright = 0.01f;
            }
            tmpBright = (int)(bright * 100);
        }

        lightSeekBar.setProgress(tmpBright);
        lightAnimView.setProgress(1.0f * tmpBright/100);
        lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }



    /**
     * Converts a 0–100 progress into a window brightness override clamped to the range 0.01–1.0: 0
     * becomes 0.01, 55 becomes 0.55, and anything above 100 becomes 1.0.
     */
    void applyBrightness(int value) {
        if (fragment.getActivity() instanceof Activity) {
            Activity activity = fragment.getActivity();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = value *1.0f /100;
            if (lp.screenBrightness > 1.0f) {
                lp.screenBrightness = 1.0f;
            } else if (lp.screenBrightness < 0.01f) {
                lp.screenBrightness = 0.01f;
            }
            // The changed params take effect only once they are written back with setAttributes.
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Ignored when ImageUtils2.isFastDoubleClick() reports a repeated tap, so rapid taps do not
     * start the exit sequence twice.
     */
    void close() {
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }
        if (menuListener != null) {
            menuListener.onMenuClosing(false);
        }
        // The fragment is not removed here; DismissCallback is handed to animateOut and does the
        // removal.
        fragment.animateOut(new DismissCallback(this));
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void detach() {
    }

    /**
     * The callback type that animateOut receives; DismissCallback implements it.
     */
    interface DismissAction {
        void onDismiss();
    }
}
