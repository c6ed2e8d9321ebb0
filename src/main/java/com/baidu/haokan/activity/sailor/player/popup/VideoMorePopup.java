/*
 * Side popup for the fullscreen player with brightness and volume sliders plus collect, download
 * and report entries for one VideoEntity. showInMode inflates the layout, binds views, fills the
 * sliders and labels, picks the content mode, and then opens a PopupWindow on the right edge. It
 * registers with the default EventBus while open, so collect and download events for the same
 * video can refresh the labels. Dismissing, from the window's own listener or from dismiss(),
 * unregisters it and tells the VisibilityListener. Every method first offers its call to the
 * static $ic hook and runs its own body only when the hook is absent or returns null.
 */
package com.baidu.haokan.activity.sailor.player.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.VideoCollector;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenStatistics;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsListView;
import com.baidu.haokan.external.share.ShareActionHandler;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoMorePopup implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareActionHandler actionHandler;
    /**
     * Brightness on the slider's 0 to 100 scale, taken from the Activity window when the popup is
     * shown.
     */
    public int brightness;
    /**
     * True once the user has dragged the brightness slider in the current touch, so the release
     * logs only real changes.
     */
    public boolean brightnessTracking;
    public TextView collectText;
    public ViewGroup contentContainer;
    public TextView downloadText;
    public SeekBar brightnessBar;
    public Context mContext;
    public ViewGroup mContentView;
    public VideoEntity mVideoEntity;
    /**
     * Told true when the popup registers for events and false on each dismiss path.
     */
    public VisibilityListener popupListener;
    public PopupWindow popupWindow;
    public SeekBar volumeBar;
    /**
     * Same role as brightnessTracking, for the volume slider.
     */
    public boolean volumeTracking;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public VideoMorePopup(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            // When the hook sets bit 1 of the flag, it runs the init body itself and the field
            // defaults below are not applied.
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.brightness = 0;
        this.volumeTracking = false;
        this.brightnessTracking = false;
        this.mContext = context;
    }

    public void show(ViewGroup viewGroup, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, viewGroup, videoEntity) == null) {
            showInMode(viewGroup, videoEntity, 0);
        }
    }

    public void showInMode(ViewGroup viewGroup, VideoEntity videoEntity, int mode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLI(1048577, this, viewGroup, videoEntity, mode) == null) {
            // The entity is stored before the showing check, so a call while already open swaps
            // the video used by the click and event handlers without rebuilding the views or
            // labels.
            this.mVideoEntity = videoEntity;
            if (isShowing()) {
                return;
            }
            this.mContentView = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.video_full_more_popup_layout, viewGroup, false);
            // bindViews must run before initData and setupContentMode, because both use the
            // sliders, labels and container it looks up.
            bindViews(this.mContentView);
            initData();
            setupContentMode(mode);
            // Fixed 375dp width and MATCH_PARENT height (-1). The window is not focusable.
            this.popupWindow = new PopupWindow(this.mContentView, DisplayUtils.dip2px(this.mContext, 375.0f), -1, false);
            this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override // android.widget.PopupWindow.OnDismissListener
                public void onDismiss() {
                    VideoMorePopup.this.onDismiss();
                }
            });
            // A transparent background drawable goes with setOutsideTouchable so that a touch
            // outside the panel dismisses it.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setClippingEnabled(false);
            this.popupWindow.setAnimationStyle(R.style.animate_fullscreen_dialog);
            this.popupWindow.setSoftInputMode(16);
            // Registration happens before showAtLocation, so events that arrive while the window
            // is opening are not lost, and the listener hears true first.
            registerEventBus();
            // 8388613 is Gravity.END, which pins the panel to the trailing edge of the parent at
            // zero offset.
            this.popupWindow.showAtLocation(viewGroup, 8388613, 0, 0);
            StatusBarUtils.setImmersiveSystemUi(this.popupWindow.getContentView());
        }
    }

    private void setupContentMode(int mode) {
        Interceptable interceptable = $ic;
        // Mode 0 keeps the default controls. Any other mode hides them, and only mode 1 with a
        // non-null entity adds a goods list in their place.
        if ((interceptable == null || interceptable.invokeI(65543, this, mode) == null) && mode != 0) {
            this.contentContainer.setVisibility(View.GONE);
            if (mode == 1 && this.mVideoEntity != null) {
                FullGoodsListView fullGoodsListView = new FullGoodsListView(this.mContext);
                // WRAP_CONTENT width (-2) and MATCH_PARENT height (-1) inside the inflated root.
                this.mContentView.addView(fullGoodsListView, new ViewGroup.LayoutParams(-2, -1));
                fullGoodsListView.bindVideo(this.mVideoEntity);
            }
        }
    }

    public void dismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            // The window is closed only if it exists and is open, but onDismiss still runs in
            // every case.
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
            // PopupWindow.dismiss also fires the dismiss listener, which calls onDismiss, so
            // onDismiss can run twice. Its isRegistered check keeps the unregister from repeating.
            onDismiss();
        }
    }

    public boolean isShowing() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048580, this)) != null) {
            return invokeV.booleanValue;
        }
        // False until showInMode has built the window, and false again after it is closed.
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    private void bindViews(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65537, this, view) == null) {
            this.contentContainer = (ViewGroup) view.findViewById(R.id.main_content);
            this.brightnessBar = (SeekBar) view.findViewById(R.id.sb_light);
            this.volumeBar = (SeekBar) view.findViewById(R.id.sb_volume);
            this.collectText = (TextView) view.findViewById(R.id.collect_container);
            this.downloadText = (TextView) view.findViewById(R.id.download_container);
            TextView textView = (TextView) view.findViewById(R.id.report_container);
            // A new handler is made on each bind. onClick routes the collect, download and report
            // actions through it.
            this.actionHandler = new ShareActionHandler(this.mContext);
            view.findViewById(R.id.collect_container).setOnClickListener(this);
            view.findViewById(R.id.download_container).setOnClickListener(this);
            view.findViewById(R.id.report_container).setOnClickListener(this);
            // Whatever the entity's status, the collect and report entries end up hidden by the
            // unconditional calls below, so only the sliders and download stay visible.
            if (this.mVideoEntity != null && this.mVideoEntity.status != -1) {
                this.collectText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(this.mContext, 60.0f), -2);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = DisplayUtils.dip2px(this.mContext, 14.0f);
            }
            this.collectText.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65546, this) == null) {
            // Brightness comes first so the slider shows the window's current level before any
            // user input.
            initBrightnessControl();
            initVolumeControl();
            refreshLabels();
        }
    }

    private void initVolumeControl() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65548, this) == null) {
            // The slider range follows the player's maximum stream volume, so a progress value
            // maps straight to a volume step with no scaling.
            this.volumeBar.setMax(HkVideoManager.getInstance().getMaxVolume());
            this.volumeBar.setProgress(HkVideoManager.getInstance().getCurrentVolume());
            this.volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Each new touch resets the flag, so a tap that changes nothing does not log.
                    VideoMorePopup.this.volumeTracking = false;
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Programmatic changes, such as the initial setProgress, do not set the volume
                    // or the flag.
                    if (fromUser) {
                        VideoMorePopup.this.volumeTracking = true;
                        HkVideoManager.getInstance().setStreamVolume(progress);
                    }
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (VideoMorePopup.this.volumeTracking) {
                        VideoMorePopup.this.volumeTracking = false;
                        // Logs once per drag that actually changed the volume.
                        FullscreenStatistics.logAdjustVoiceClick();
                    }
                }
            });
        }
    }

    private void initBrightnessControl() {
        float ratio;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65549, this) == null) {
            // With a non-Activity context no window is available, and the slider shows the current
            // brightness field (0 on a first show).
            if (this.mContext instanceof Activity) {
                float windowBrightness = ((Activity) this.mContext).getWindow().getAttributes().screenBrightness;
                // A zero or negative window value, as with the "no override" setting, is shown as
                // the midpoint: 0.5 gives progress 50.
                if (windowBrightness <= 0.0f) {
                    ratio = 0.5f;
                } else {
                    // Positive values are floored at 0.01, so 0.005 gives progress 1 and 0.7 gives
                    // progress 70.
                    ratio = windowBrightness < 0.01f ? 0.01f : windowBrightness;
                }
                this.brightness = (int) (100.0f * ratio);
            }
            // setProgress here is not from the user, so the listener attached next does not react
            // to it.
            this.brightnessBar.setProgress(this.brightness);
            this.brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onStartTrackingTouch(SeekBar seekBar) {
                    VideoMorePopup.this.brightnessTracking = false;
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        VideoMorePopup.this.brightnessTracking = true;
                        // Brightness is applied live on each user step, not only when the slider
                        // is released.
                        VideoMorePopup.this.applyWindowBrightness(progress);
                    }
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (VideoMorePopup.this.brightnessTracking) {
                        VideoMorePopup.this.brightnessTracking = false;
                        FullscreenStatistics.logAdjustBrightnessClick();
                    }
                }
            });
        }
    }

    private void applyWindowBrightness(int progress) {
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeI(65544, this, progress) == null) && this.mContext instanceof Activity) {
            Activity activity = (Activity) this.mContext;
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // Progress is turned into a 0 to 1 window brightness and clamped to 0.01 to 1.0.
            // Progress 0 gives 0.01 rather than 0, and 150 gives 1.0.
            attributes.screenBrightness = (progress * 1.0f) / 100.0f;
            if (attributes.screenBrightness > 1.0f) {
                attributes.screenBrightness = 1.0f;
            } else if (attributes.screenBrightness < 0.01f) {
                attributes.screenBrightness = 0.01f;
            }
            // Only this Activity window's brightness changes. The system setting is untouched.
            activity.getWindow().setAttributes(attributes);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, view) == null) {
            // Each of the three branches does nothing when no entity is bound. Only report also
            // closes the popup.
            switch (view.getId()) {
                case R.id.report_container:
                    if (this.mVideoEntity == null) {
                        return;
                    }
                    this.actionHandler.onMoreClicked(this.mVideoEntity);
                    dismiss();
                    return;
                case R.id.collect_container:
                    if (this.mVideoEntity == null) {
                        return;
                    }
                    // Asks for the opposite of the current collect state. The label is refreshed
                    // later, by the collect event handled in onEventMainThread.
                    this.actionHandler.onFollowStateChanged(this.mVideoEntity, !this.mVideoEntity.videoIsCollect);
                    return;
                case R.id.download_container:
                    if (this.mVideoEntity == null) {
                        return;
                    }
                    this.actionHandler.onShareCountUpdated(this.mVideoEntity);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Both labels depend on mVideoEntity, so this runs after the entity is stored in showInMode.
     */
    private void refreshLabels() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65550, this) == null) {
            updateCollectLabel();
            updateDownloadLabel();
        }
    }

    private void updateCollectLabel() {
        Interceptable interceptable = $ic;
        // With no entity the label keeps whatever text and icon the layout gave it.
        if ((interceptable == null || interceptable.invokeV(65551, this) == null) && this.mVideoEntity != null) {
            if (this.mVideoEntity.videoIsCollect) {
                ImageLoaderUtil.setDrawableTop(this.mContext, this.collectText, R.drawable.more_collectioned);
                this.collectText.setText(this.mContext.getString(R.string.more_already_collection_text));
                return;
            }
            ImageLoaderUtil.setDrawableTop(this.mContext, this.collectText, R.drawable.more_collection);
            this.collectText.setText(this.mContext.getString(R.string.more_collection_text));
        }
    }

    private void updateDownloadLabel() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65552, this) == null) {
            // With no entity the download label is left as inflated, and only a debug line is
            // written.
            if (this.mVideoEntity == null) {
                LogUtils.d("SwanHostImpl", "暂时不支持下载");
            } else if (DownloadManager2.getInstance().isDownloaded(this.mVideoEntity.url)) {
                this.downloadText.setText(this.mContext.getString(R.string.more_already_download_text));
            } else {
                this.downloadText.setText(this.mContext.getString(R.string.more_download_text));
            }
        }
    }

    private void registerEventBus() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65553, this) == null) {
            // The isRegistered guard lets a repeated show skip a second registration, which
            // EventBus would reject.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (this.popupListener != null) {
                this.popupListener.onVisibilityChanged(true);
            }
        }
    }

    private void onDismiss() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65547, this) == null) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Runs even when the window was never shown, so the listener may hear false with no
            // earlier true.
            if (this.popupListener != null) {
                this.popupListener.onVisibilityChanged(false);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        FeedVideoInfo feedVideoInfo;
        Interceptable interceptable = $ic;
        if ((interceptable == null || interceptable.invokeL(1048582, this, tabParamBuilder) == null) && tabParamBuilder != null) {
            // Only events with type 10012 or 16010 that carry a FeedVideoInfo are handled.
            // Anything else is ignored.
            if ((10012 == tabParamBuilder.type || 16010 == tabParamBuilder.type) && (feedVideoInfo = (FeedVideoInfo) tabParamBuilder.obj) != null) {
                switch (feedVideoInfo.getType()) {
                    case 8:
                        // Collect and uncollect events apply only when their vid matches the bound
                        // video, so events for other videos leave the label alone.
                        if (this.mVideoEntity != null && this.mVideoEntity.vid != null && this.mVideoEntity.vid.equals(feedVideoInfo.getVid())) {
                            this.mVideoEntity.videoIsCollect = true;
                            updateCollectLabel();
                            // After the local flag and label are updated, the new state is passed
                            // on to VideoCollector for this vid.
                            VideoCollector.updateCollectState(this.mVideoEntity.vid, true, null, this.mVideoEntity);
                            return;
                        }
                        return;
                    case 9:
                        if (this.mVideoEntity != null && this.mVideoEntity.vid != null && this.mVideoEntity.vid.equals(feedVideoInfo.getVid())) {
                            this.mVideoEntity.videoIsCollect = false;
                            updateCollectLabel();
                            VideoCollector.updateCollectState(this.mVideoEntity.vid, false, null, this.mVideoEntity);
                            return;
                        }
                        return;
                    case 10:
                        // A download event refreshes the label for any video, since the label
                        // re-reads the downloaded state itself.
                        updateDownloadLabel();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public void setPopupListener(VisibilityListener visibilityListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, visibilityListener) == null) {
            // Set this before showInMode to receive the true call made on registration.
            this.popupListener = visibilityListener;
        }
    }
}
