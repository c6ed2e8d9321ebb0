/*
 * Builds and shows a popup on the right edge over the fullscreen player. It holds brightness and
 * volume sliders and buttons for collect, download, report, background play and a render-mode
 * toggle; for content type 1 a goods list replaces those controls. show inflates and binds the
 * views, hides buttons the video or mode does not allow, fills in current values, registers on the
 * EventBus and then opens the window, while onDismiss unregisters and clears the player reference.
 * Results go out through ClickListener (collect and report) and FullscreenMoreListener (visibility
 * and render type), and bus events keep the collect label, download label and volume slider
 * current while the popup is open.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayConfig;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayStats;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.view.SnapshotCallbacks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareActionHandler;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.DataValidUtil;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class FullscreenMorePopup implements View.OnClickListener {
    /** Ids passed to the ClickListener: the collect state changed, or the popup left fullscreen by itself. */
    public static final int COLLECT_STATUS = 1;
    public static final int FULL_SCREEN_PASSIVE_BACK = 2;

    /** Told what the popup did that the player must follow. */
    public interface ClickListener {
        void onClick(int id, View view);
    }

    private ClickListener clickListener;

    public void setListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives visibility changes from onPopupShown and onDismiss, and the new render flag from
     * toggleScreenRender.
     */
    public interface FullscreenMoreListener {
        void onVisibilityChanged(boolean isVisible);
        void onRenderTypeChanged(boolean isFull);
    }

    private Context mContext;
    /**
     * Player that gets the background-play tip and the snapshot listener used for reports; show
     * sets it and onDismiss clears it, so it is null whenever the popup is closed.
     */
    private SnapshotCallbacks videoView;
    private ViewGroup mainContent;

    private SeekBar lightSeekBar;
    private SeekBar volumeSeekBar;
    private LottieAnimationView lightAnimView;
    private LottieAnimationView volumeAnimView;
    private TextView collectView;
    private TextView downloadView;
    private TextView reportView;
    private TextView backgroundPlayView;
    private MTextView downloadContainer;
    private TextView fullScreenPlayView;

    /**
     * Brightness percent from 0 to 100 used to seed the light slider; it stays 0 when the context
     * is not an Activity.
     */
    private int brightness = 0;
    /**
     * Each flag is set while a user touch actually moves its slider, so the stop-touch handler
     * sends one adjustment log per touch and only when the value changed.
     */
    private boolean volumeDragging = false;
    private boolean lightDragging = false;

    private PopupWindow popupWindow;
    private VideoEntity mVideoEntity;
    private ShareActionHandler shareHelper;
    private ViewGroup mContentView;
    private FullGoodsListView goodsListView;

    private FullscreenMoreListener listener;

    private int mId;

    public FullscreenMorePopup(Context context) {
        mContext = context;
    }

    public void show(SnapshotCallbacks videoView, ViewGroup adjustParent, VideoEntity videoEntity) {
        show(videoView, adjustParent, videoEntity, 0);
    }

    /**
     * Type 0 shows the normal control panel; any other value goes to setupContentType. The window
     * is built fresh on each call, so the views and listeners bound here belong to this showing
     * only.
     */
    public void show(SnapshotCallbacks videoView, ViewGroup adjustParent, VideoEntity videoEntity, int type) {
        this.videoView = videoView;
        this.mVideoEntity = videoEntity;

        // The entity and player are stored before this check, so a call while already open swaps
        // them in without rebuilding any views.
        if (isShowing() || DataValidUtil.isInvalidContext(mContext)) {
            return;
        }

        try {

            // Passing the parent with attachToRoot false gives the root correct layout params
            // while leaving the view free for the PopupWindow to own.
            mContentView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.video_full_more_popup_layout, adjustParent, false);
            bindViews(mContentView);
            initData();

            setupContentType(type);

            // 450dp wide and full height; the last argument false keeps the window from taking
            // input focus.
            popupWindow = new PopupWindow(mContentView, DisplayUtils.dip2px(mContext, 450.0f), ViewGroup.LayoutParams.MATCH_PARENT, false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    FullscreenMorePopup.this.onDismiss();
                }
            });
            // A background drawable, fully transparent here, is what lets setOutsideTouchable
            // close the popup on taps outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(R.style.animate_fullscreen_dialog);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Called before showAtLocation so the bus registration and the visibility callback are
            // in place by the time the window appears.
            onPopupShown();
            popupWindow.showAtLocation(adjustParent, Gravity.RIGHT, 0, 0);
            StatusBarUtils.setImmersiveSystemUi(popupWindow.getContentView());
        } catch (Exception e) {
            // Any failure while inflating or showing falls back to dismiss, which also unregisters
            // from the bus and clears videoView.
            dismiss();
        }
    }

    /**
     * Any nonzero type hides the control panel; type 1 then adds a full-height goods list bound to
     * the current video, and other nonzero types leave the panel empty.
     */
    private void setupContentType(int type){
        if (type != 0) {
            mainContent.setVisibility(View.GONE);
            if (type == 1) {
                //商品橱窗
                goodsListView = new FullGoodsListView(mContext);
                mContentView.addView(goodsListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                goodsListView.bindVideoEntity(mVideoEntity);
            }
        }
    }

    /**
     * When the window is showing, its dismiss listener already runs onDismiss, so one call can
     * reach onDismiss twice; the isRegistered check there keeps the second unregister from
     * throwing.
     */
    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        onDismiss();
    }

    public boolean isShowing() {
        return null != popupWindow && popupWindow.isShowing();
    }

    /**
     * Finds the views and routes their clicks to onClick, then runs three independent hiding
     * rules; each rule only sets GONE, so a button stays visible only when no rule removes it.
     */
    private void bindViews(View view) {
        mainContent = (ViewGroup) view.findViewById(R.id.main_content);
        lightSeekBar = (SeekBar) view.findViewById(R.id.sb_light);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.sb_volume);
        lightAnimView = (LottieAnimationView) view.findViewById(R.id.lav_light);
        volumeAnimView = (LottieAnimationView) view.findViewById(R.id.lav_volume);
        collectView = (TextView) view.findViewById(R.id.collect_container);
        downloadView = (TextView) view.findViewById(R.id.download_container);
        reportView = (TextView) view.findViewById(R.id.report_container);
        backgroundPlayView = (TextView) view.findViewById(R.id.ic_background_play);
        downloadContainer = (MTextView) view.findViewById(R.id.download_container);
        fullScreenPlayView = (TextView) view.findViewById(R.id.full_screen_play);

        shareHelper = new ShareActionHandler(mContext);

        backgroundPlayView.setOnClickListener(this);
        view.findViewById(R.id.collect_container).setOnClickListener(this);
        downloadContainer.setOnClickListener(this);
        view.findViewById(R.id.report_container).setOnClickListener(this);
        view.findViewById(R.id.full_more_left_vi).setOnClickListener(this);
        fullScreenPlayView.setOnClickListener(this);

        // Any status other than -1 hides download and collect.
        if (mVideoEntity.status != -1) {
            downloadContainer.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
        }

        // Young mode also hides the render toggle along with download and collect.
        if (YoungModeManager.getInstance().isYoungMode()) {
            downloadContainer.setVisibility(View.GONE);
            collectView.setVisibility(View.GONE);
            fullScreenPlayView.setVisibility(View.GONE);
        }

        if (mVideoEntity != null) {
            String videoPath = mVideoEntity.video_src;
            if (!TextUtils.isEmpty(videoPath) && (videoPath.startsWith("content://") || videoPath.startsWith("file://"))) {
                downloadContainer.setVisibility(View.GONE);
                collectView.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            }
        }

        // Initial look of the render toggle comes from the stored preference: selected icon with
        // red text when on, unselected icon with white text when off.
        boolean isFullScreenRender = Preference.getFullscreenRenderTypeFull();
        int resId = isFullScreenRender ? R.drawable.full_more_screen_render_select : R.drawable.full_more_screen_render_unselect;
        int textColor = isFullScreenRender ? R.color.color_ff4141 : com.baidu.ufosdk.R.color.white;
        ImageLoaderUtil.setDrawableTop(mContext, fullScreenPlayView, resId);
        fullScreenPlayView.setTextColor(mContext.getResources().getColor(textColor));
    }

    private void initData() {
        initBrightnessControl();
        initVolumeControl();
        initActionViews();
        refreshBackgroundPlayButton();
    }

    // 初始化音量控制组件
    private void initVolumeControl() {
        // Slider range is the manager's max volume. When muted, slider and animation both show 0
        // whatever the stored volume is; otherwise, for example, volume 7 of max 15 gives slider 7
        // and animation progress about 0.47.
        volumeSeekBar.setMax(HkVideoManager.getInstance().getMaxVolume());
        if (HkVideoManager.getInstance().isPlayerMute()) {
            volumeSeekBar.setProgress(0);
            volumeAnimView.setProgress(0);
        } else {
            volumeSeekBar.setProgress(HkVideoManager.getInstance().getCurrentVolume());
            float value = (HkVideoManager.getInstance().getCurrentVolume() * 1.0f) / HkVideoManager.getInstance().getMaxVolume();
            volumeAnimView.setProgress(value);
        }
        // 设置音量拖动事件监听，拖动时调整声音
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the stream volume; the setProgress calls above and in the
                // bus handler arrive with fromUser false and are ignored here.
                if (fromUser) {
                    volumeDragging = true;

                    HkVideoManager.getInstance().setStreamVolume(progress);
                    volumeAnimView.setProgress((progress * 1.0f) / HkVideoManager.getInstance().getMaxVolume());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cleared at the start of every touch so the stop handler logs only touches that
                // produced a user change.
                volumeDragging = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (volumeDragging) {
                    volumeDragging = false;
                    FullscreenStatistics.logAdjustVoiceClick();
                }
            }
        });
    }

    /**
     * 初始化亮度控制组件，调整屏幕亮度
     */
    private void initBrightnessControl() {
        // screenBrightness is a 0 to 1 fraction, or negative when the window sets no override.
        // Zero or negative becomes 0.5 and tiny positives become 0.01, so -1 gives 50, 0.004 gives
        // 1 and 0.73 gives 73.
        if (mContext instanceof Activity) {
            float percentBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            if (percentBrightness <= 0.0f) {
                percentBrightness = 0.5f;
            } else if (percentBrightness < 0.01f) {
                percentBrightness = 0.01f;
            }
            brightness = (int) (percentBrightness * 100.0f);
        }
        lightSeekBar.setProgress(brightness);
        // The animation expects a 0 to 1 fraction, hence the division by 100.
        float value = (brightness * 1.0f) / 100;
        lightAnimView.setProgress(value);
        // 设置亮度拖动事件监听，拖动时调整屏幕亮度
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    lightDragging = true;
                    // setBrightness clamps the value, but the animation follows the raw progress,
                    // so a progress of 0 shows an empty animation while the screen goes to 0.01.
                    setBrightness(progress);
                    lightAnimView.setProgress((progress * 1.0f) / 100);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lightDragging = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (lightDragging) {
                    lightDragging = false;
                    FullscreenStatistics.logAdjustBrightnessClick();
                }
            }
        });
    }

    /**
     * 设置当前activity的亮度
     *
     * @param brightness 亮度百分比
     */
    private void setBrightness(int brightness) {
        // Turns the percent back into a fraction clamped to 0.01 to 1.0: progress 40 gives 0.4,
        // progress 0 gives 0.01 instead of 0. Writing the attributes back to the window is what
        // applies the change; a non-Activity context leaves brightness alone.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = 1.0f * brightness / 100;
            if (params.screenBrightness > 1.0f) {
                params.screenBrightness = 1.0f;
            } else if (params.screenBrightness < 0.01f) {
                params.screenBrightness = 0.01f;
            }
            activity.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button funnels through here by view id; only the close area and the render toggle
        // dismiss directly, while report dismisses later from openReport.
        switch (v.getId()) {
            case R.id.download_container:
                shareHelper.onShareCountUpdated(mVideoEntity);
                break;
            case R.id.collect_container:
                if (mVideoEntity == null) {
                    return;
                }
                // Requests the opposite of the current flag; the icon and text change only in
                // updateCollectState, which the bus handler runs when a matching collect event
                // arrives for this vid.
                shareHelper.onFollowStateChanged(mVideoEntity, !mVideoEntity.videoIsCollect);
                if (clickListener != null) {
                    clickListener.onClick(COLLECT_STATUS, v);
                }
                break;
            case R.id.report_container:
                openReport();
                // The report page covers the player, so fullscreen is left behind it.
                if (clickListener != null) {
                    clickListener.onClick(FULL_SCREEN_PASSIVE_BACK, v);
                }
                break;
            case R.id.ic_background_play:
                toggleBackgroundPlay();
                break;
            case R.id.full_more_left_vi:
                dismiss();
                break;
            case R.id.full_screen_play:
                // The preference is saved and the listener told before the popup closes.
                toggleScreenRender();
                dismiss();
                break;
        }
    }


    private void toggleScreenRender() {
        // Reads the stored flag, saves its inverse, restyles the button to match, informs the
        // listener, then sends a click log whose type is "open" or "close" for the new state.
        boolean isFullScreenRender = !Preference.getFullscreenRenderTypeFull();
        Preference.setFullscreenRenderTypeFull(isFullScreenRender);
        String pop = "";
        if (isFullScreenRender) {
            ImageLoaderUtil.setDrawableTop(mContext, fullScreenPlayView, R.drawable.full_more_screen_render_select);
            fullScreenPlayView.setTextColor(mContext.getResources().getColor(R.color.color_ff4141));
            pop = "open";
        } else {
            ImageLoaderUtil.setDrawableTop(mContext, fullScreenPlayView, R.drawable.full_more_screen_render_unselect);
            fullScreenPlayView.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
            pop = "close";
        }
        if (listener != null) {
            listener.onRenderTypeChanged(isFullScreenRender);
        }

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry("type",pop));
        // Reads mVideoEntity.vid, so this path needs the entity set by show.
        KPILog.sendClickLog("screenful_play", "", "full_screen", "", "more_zone", mVideoEntity.vid, "", params);
    }


    private void toggleBackgroundPlay() {
        // Flips the stored switch first, so the redraw, the tip and the click stat below all see
        // the new value.
        BackgroundPlayConfig.toggleBackgroundPlaySwitch();
        refreshBackgroundPlayButton();

        Resources resource = mContext.getResources();
        String tip = BackgroundPlayConfig.isBackgroundPlaySwitchOn() ? resource.getString(R.string.background_play_on_tip) : resource.getString(R.string.background_play_close_tip);
        // The on or off tip is passed to the player through onSnapShotResult; videoView is set
        // here because the button is reachable only while the popup is open.
        videoView.onSnapShotResult(3, tip);

        BackgroundPlayStats.sendClickStat("full_screen", null,
                BackgroundPlayConfig.isBackgroundPlaySwitchOn() ? "open" : "close");
    }

    private void refreshBackgroundPlayButton() {
        // Null before bindViews has run, as the views do not exist yet.
        if (backgroundPlayView == null) {
            return;
        }
        // 先判断后台播放功能是否开启
        if (!BackgroundPlayConfig.isBackgroundPlayEnabled()) {
            backgroundPlayView.setVisibility(View.GONE);
            return;
        }

        // 仅HkVideoView可后台播放，且需当前播放场景允许
        if (!(videoView instanceof HkVideoView) || !BackgroundPlayManager.isContextAllowed(((HkVideoView) videoView).getContext())) {
            backgroundPlayView.setVisibility(View.GONE);
            return;
        }

        // 判断视频是否是需要禁止后台播放的内容
        if (!BackgroundPlayManager.canPlayVideoInBackground(mVideoEntity)) {
            backgroundPlayView.setVisibility(View.GONE);
            return;
        }

        backgroundPlayView.setVisibility(View.VISIBLE);

        // Sent each time the button ends up visible, including the redraw after every toggle.
        BackgroundPlayStats.sendDisplayStat("full_screen", null);

        // Switch on shows the on icon with red text; off shows the plain icon with white text.
        if (BackgroundPlayConfig.isBackgroundPlaySwitchOn()) {
            ImageLoaderUtil.setDrawableTop(mContext, backgroundPlayView, R.drawable.full_more_background_play_on_icon);
            backgroundPlayView.setTextColor(getNormalOnTextColor());
        } else {
            ImageLoaderUtil.setDrawableTop(mContext, backgroundPlayView, R.drawable.full_more_background_play_icon);
            backgroundPlayView.setTextColor(getNormalTextColor());
        }
    }

    private int getNormalOnTextColor() {
        return Color.parseColor("#FF4141");
    }

    private int getNormalTextColor() {
        return Color.WHITE;
    }


    private void openReport() {
        // With a player, the report waits for the snapshot callback: a non-null frame is attached
        // to the entity first, then the report opens and the popup closes. Without a player it
        // opens right away with no frame.
        if (videoView != null) {
            videoView.setSnapShotListener(new ICyberVideoView.OnSnapShotCompleteListener() {
                @Override
                public void onSnapShotComplete(Bitmap bitmap) {
                    if (bitmap != null) {
                        mVideoEntity.setShotBitmap(bitmap);
                    }
                    shareHelper.onMoreClicked(mVideoEntity);
                    dismiss();
                }
            });
        } else {
            shareHelper.onMoreClicked(mVideoEntity);
            dismiss();
        }
    }

    private void onPopupShown() {
        // Guarded so a repeated call never registers the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (listener != null) {
            listener.onVisibilityChanged(true);
        }

        // A failing put is swallowed, and the display log is still sent with whatever fields made
        // it in.
        JSONObject object = new JSONObject();
        try {
            object.put("loc", "more_zone");
            object.put("vid", mVideoEntity.vid);
        } catch (Exception e) {
        }
        KPILog.sendDisplayLog("screenful_play", "full_screen", "", object);
    }

    /**
     * Sets icon and text from the entity's collect flag; the flag itself is changed only by the
     * bus handler.
     */
    private void updateCollectState() {
        if (mVideoEntity == null) {
            return;
        }
        if (mVideoEntity.videoIsCollect) {
            ImageLoaderUtil.setDrawableTop(mContext, collectView, R.drawable.full_more_collectioned);
            collectView.setText(mContext.getString(R.string.more_already_collection_text));
        } else {
            ImageLoaderUtil.setDrawableTop(mContext, collectView, R.drawable.full_more_collection);
            collectView.setText(mContext.getString(R.string.more_collection_text));
        }
    }

    private void updateDownloadLabel() {
        if (mVideoEntity == null) {
            return;
        }
        // The label is always the same fixed string; a null entity leaves it untouched.
        downloadView.setText(mContext.getString(R.string.more_download_text));
    }

    private void initActionViews() {
        updateCollectState();
        updateDownloadLabel();
    }

    /**
     * Safe to run more than once: unregistering is guarded, and clearing videoView again is
     * harmless, though the listener hears visibility false on each run.
     */
    private void onDismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
        videoView = null;
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if (event == null) {
            return;
        }

        // Both event types carry a FeedVideoInfo in obj; its own type chooses the update, and a
        // missing info ends handling here.
        if (16010 == event.type || 10012 == event.type) {
            FeedVideoInfo info = (FeedVideoInfo) event.obj;
            if (info == null) {
                return;
            }
            switch (info.getType()) {
                // Type 8 marks the video collected and type 9 uncollected, each only when the vid
                // equals this popup's vid; the label is redrawn and the new state is passed on to
                // VideoCollector.
                case 8:
                    if (mVideoEntity != null && mVideoEntity.vid != null && mVideoEntity.vid.equals(info.getVid())) {
                        mVideoEntity.videoIsCollect = true;
                        updateCollectState();
                        VideoCollector.updateCollectState(mVideoEntity.vid, true, null, mVideoEntity);
                    }
                    break;
                case 9:
                    if (mVideoEntity != null && mVideoEntity.vid != null && mVideoEntity.vid.equals(info.getVid())) {
                        mVideoEntity.videoIsCollect = false;
                        updateCollectState();
                        VideoCollector.updateCollectState(mVideoEntity.vid, false, null, mVideoEntity);
                    }
                    break;
                // Type 10 just reapplies the fixed download label.
                case 10:
                    updateDownloadLabel();
                    break;
                default:
                    break;
            }
        }

        // Re-reads the volume from the manager so outside volume changes show up here; the null
        // checks cover events that arrive before the views are bound. Example: volume 9 of max 15
        // sets slider 9 and animation progress 0.6.
        if (17201 == event.type) {
            if (volumeSeekBar != null) {
                volumeSeekBar.setProgress(HkVideoManager.getInstance().getCurrentVolume());
            }
            if (volumeAnimView != null) {
                float value = (HkVideoManager.getInstance().getCurrentVolume() * 1.0f) / HkVideoManager.getInstance().getMaxVolume();
                volumeAnimView.setProgress(value);
            }
        }
    }

    /**
     * Separate from the ClickListener setter: this one receives visibility and render-type
     * changes, not button results.
     */
    public void setListener(FullscreenMoreListener listener) {
        this.listener = listener;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

}
