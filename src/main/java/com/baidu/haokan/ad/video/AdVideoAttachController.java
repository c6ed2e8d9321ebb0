/*
 * Shows a single ad view inside the player's root view, picked by the page string derived from the
 * player's UI type, and reports its show, close and progress events. startPlayback looks up the
 * entity for the current page and builds the view through the ad SDK. It tags the view with page
 * and model, adds it to the root, and wires the click, close, full-screen and touch-up callbacks
 * before calling the parent's startPlayback. finish, reset and release2 all end in clearAdState,
 * which empties the entity map, blanks the tags and detaches the view. The reporting methods read
 * page and model back from the view tags, so they send nothing once those tags are cleared.
 */
package com.baidu.haokan.ad.video;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.fc.devkit.DevKitUtils;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdAttachBaseView;
import com.baidu.fc.sdk.AdAttachBigImageView;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.VideoAd;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.fc.sdk.ImageAd;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.app.feature.video.AdAttachEntity;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.advideo.AbstractAdVideoController;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.widget.AdVideoLayout;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.lorvidor.elvetor.R;

import java.util.HashMap;

public class AdVideoAttachController extends AbstractAdVideoController implements View.OnClickListener, AdAttachBigImageView.BigImageCallback, PlayerSettings.PlayerSettingsListener, AdVideoLayout.OnTouchUpListener {
    /**
     * Id given to the ad view in startPlayback; onClick compares against it to recognise clicks on
     * the ad view itself.
     */
    public int adViewId = 1001;
    /**
     * Start of the next progress interval: each reportAdProgress call sends the previous call's
     * endTime here, e.g. reports at show times 5 then 12 send 0–5 and then 5–12.
     */
    public int startTime = 0;
    public int endTime = 0;
    /**
     * Makes reportButtonShow send at most once per playback; cleared again in startPlayback.
     */
    public boolean buttonReported;
    /**
     * Recomputed by onTouchUp on each touch release and handed to onEdgeClick on the next root or
     * ad-view click.
     */
    public boolean touchInRoot;

    public ViewGroup mRootView;

    public SerialSwitcher serialSwitcher;

    /**
     * Keyed by the page string from getPage; emptied by clearAdState, so after finish or reset no
     * entity is found.
     */
    public HashMap<String, AdAttachEntity> adEntities;

    /**
     * Current ad view, or null after detachAdView.
     */
    public AdAttachBaseView attachView;
    public VideoPlayerInfo playerInfo;

    public PlayerSettings playerSettings;

    public AdVideoAttachController(ViewGroup rootView, SerialSwitcher serialSwitcher, HashMap<String,
            AdAttachEntity> adEntities, VideoPlayerInfo playerInfo) {
        mRootView = rootView;
        this.serialSwitcher = serialSwitcher;
        this.adEntities = adEntities;
        this.playerInfo = playerInfo;
        playerSettings = playerInfo.getPlayerSettings();
        buttonReported = false;
        touchInRoot = false;
    }

    /**
     * UI type 0 maps to the list page and 1 to the NA video page; any other type yields an empty
     * string, which is still used as a map key.
     */
    private String getPage() {
        int uiType = playerInfo.getUiType();
        switch (uiType) {
            case 0:
                return Als.Page.VIDEO_LIST.value;
            case 1:
                return Als.Page.NA_VIDEO.value;
            default:
                return "";
        }
    }

    @Override
    public void startPlayback() {
        String page = getPage();
        AdAttachEntity entity = adEntities.get(page);

        // With no entity for the page the previous ad view is left in place and the progress
        // counters are not reset.
        if (entity == null) {
            return;
        }
        buttonReported = false;
        touchInRoot = false;
        //移动端播放开始的时候移除上一个广告的view
        if (attachView != null && attachView.getParent() == mRootView) {
            mRootView.removeView(attachView);
        }

        // A missing model returns after the old view is gone, so nothing is shown for this
        // playback.
        if (entity.model == null) {
            return;
        }
        AdBaseModel rawModel = entity.model.getRawModel();
        if (attachView != null && attachView.getParent() == mRootView) {
            attachView.updateCloseVisibility(entity.model.getRawModel(), true);
        }

        // A null or non-attach view skips the whole setup, including super.startPlayback; only the
        // counters below are reset.
        View view = createAdView(entity);
        if (view instanceof AdAttachBaseView) {
            attachView = (AdAttachBaseView) view;
            // These tags are what the reporting methods, updateBigImageAd and getCurrentAdEntity
            // read later, so they must be set before any of those run.
            attachView.setTag(R.id.ad_attach_als_page, page);
            attachView.setTag(R.id.ad_attach_als_model, rawModel);
            attachView.applyFullState(rawModel, page, isFullScreen());
            // A missing settings object is treated as screen model 0, the non-full-screen case.
            applyScreenModel(playerSettings != null ? playerSettings.getScreenModel() : 0);
            //移动端添加布局
            mRootView.addView(view);

            // Closing from the view turns off keep-screen-on and then runs finish, which notifies
            // the switcher and clears all ad state.
            attachView.setAdCloseCallBack(new AdAttachBaseView.AdCloseCallback() {
                @Override
                public void onAdClose() {
                    if (attachView != null) {
                        attachView.setKeepScreenOn(false);
                    }
                    finish();
                }
            });
            if (attachView.getTitleView() != null) {
                attachView.getTitleView().setOnClickListener(this);
            }
            attachView.setAdFullScreenCallBack(new AdAttachBaseView.FullScreenCallback() {
                @Override
                public void onFullScreenClick() {
                    toggleScreenMode();
                }
            });
            rawModel.notifyAttachShow(page);

            // Both the root and the ad view send clicks to onClick; the id set next is how onClick
            // tells the ad view apart.
            mRootView.setOnClickListener(this);
            view.setId(adViewId);
            view.setOnClickListener(this);
            // When the settings enable touch interception for the root, the ad view is made
            // non-clickable so it does not consume clicks itself.
            boolean enabled = false;
            if (playerSettings != null && mRootView instanceof TouchInterceptListener) {
                enabled = playerSettings.isEnabledFor((TouchInterceptListener) mRootView);
            }
            view.setClickable(!enabled);
            if (mRootView instanceof AdVideoLayout) {
                ((AdVideoLayout) mRootView).setOnTouchUpListener(this);
            }

            // The parent playback starts only after the view is fully wired and added.
            super.startPlayback();
            if (attachView != null) {
                attachView.setKeepScreenOn(true);
            }
        }
        startTime = 0;
        endTime = 0;
    }

    /**
     * The parent finishes first, then the switcher is told this item is complete, and only then is
     * local state cleared.
     */
    @Override
    public void finish() {
        super.finish();
        if (serialSwitcher != null) {
            serialSwitcher.onSerialComplete(this);
        }
        clearAdState();
    }

    @Override
    public void pause2() {
        if (attachView != null) {
            attachView.pauseTimer();
        }
    }

    /**
     * Close-button visibility is refreshed from the current page's entity before the view's timer
     * resumes.
     */
    @Override
    public void resume2() {
        rebindAdModel();
        if (attachView != null) {
            attachView.resumeTimer();
        }
    }

    /**
     * The button report has to run before clearAdState, because clearing blanks the tags it reads.
     */
    @Override
    public void reset() {
        reportButtonShow();
        super.reset();
        clearAdState();
    }

    private void rebindAdModel() {
        String page = getPage();
        AdAttachEntity entity = adEntities.get(page);
        if (entity != null && entity.model != null && attachView != null) {
            attachView.updateCloseVisibility(entity.model.getRawModel(), true);
        }
    }

    /**
     * The settings listener is held only while visible, so screen-model changes reach
     * applyScreenModel only then.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (playerSettings != null) {
                playerSettings.addListener(this);
            }
            attachAdView();
        } else {
            if (playerSettings != null) {
                playerSettings.removeListener(this);
            }
            detachAdView();
        }
    }

    /**
     * The timer is cancelled first; the view is then removed if it belongs to the root, or hidden
     * otherwise, and in both cases the field ends up null.
     */
    private void detachAdView() {
        if (mRootView == null) return;
        if (attachView != null) {
            attachView.cancelTimer();
        }
        if (attachView != null && attachView.getParent() == mRootView) {
            mRootView.removeView(attachView);
            attachView = null;
        }
        if (attachView != null) {
            attachView.setVisibility(View.INVISIBLE);
            attachView = null;
        }
    }

    /**
     * A view already in the root is just made visible; otherwise it is taken from any other
     * parent, since a view can have only one parent, and added to fill the root.
     */
    private void attachAdView() {
        if (mRootView == null || attachView == null) {
            return;
        }
        if (attachView.getParent() == mRootView) {
            attachView.setVisibility(View.VISIBLE);
            return;
        }
        if (attachView.getParent() != null) {
            ((ViewGroup) attachView.getParent()).removeView(attachView);
        }
        ViewGroup.LayoutParams layoutParams = attachView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRootView.addView(attachView, layoutParams);
        attachView.setVisibility(View.VISIBLE);
    }

    @Override
    public void release2() {
        super.release2();
        clearAdState();
    }

    /**
     * Tags are cleared before detaching because detachAdView nulls attachView.
     */
    private void clearAdState() {
        if (adEntities != null) {
            adEntities.clear();
        }

        clearAdTags();
        detachAdView();
    }

    private void clearAdTags() {
        if (attachView != null) {
            attachView.setTag(R.id.ad_attach_als_page, "");
            attachView.setTag(R.id.ad_attach_als_model, null);
        }
    }

    /**
     * Returns null for a missing entity or model; otherwise the SDK holder gets a touch-info
     * provider built on its own view and is bound with the current page.
     */
    private View createAdView(AdAttachEntity entity) {
        if (entity == null || entity.model == null) {
            return null;
        } else {
            AdBaseModel rawModel = entity.model.getRawModel();
            int adType = AdSdkFacade.getAdType(rawModel);
            // style 4 for the NA video layout, 3 for the list layout
            AdViewHolder2<AdBaseModel> holder = AdSdkFacade.loadAds(isNaVideoLayout() ? 4 : 3, adType,
                    mRootView.getContext());

            if (holder instanceof AdAttachBigImageView) {
                ((AdAttachBigImageView) holder).setOnAttachImageAdCallback(this);
            }
            holder.setClickInfoProvider(new AdTouchInfoProvider(holder.getOriginView()));
            holder.bindData(rawModel, getPage());
            return holder.getOriginView();
        }
    }

    private boolean isNaVideoLayout() {
        return playerInfo != null && playerInfo.getUiType() == 1;
    }

    /**
     * Prefers the page stored on the view and falls back to the current page when that tag is
     * empty; after clearAdState the map is empty and the result is null.
     */
    public AdAttachEntity getCurrentAdEntity() {
        String tag = "";
        if (attachView != null) {
            tag = (String) attachView.getTag(R.id.ad_attach_als_page);
        }
        return adEntities != null ? adEntities.get(TextUtils.isEmpty(tag) ? getPage() : tag) : null;
    }

    /**
     * Model 1 switches to 0 and any other value to 1, e.g. 0 gives 1 and 2 also gives 1; the
     * change then comes back through onSettingScreenModelChanged while this controller is a
     * listener.
     */
    private void toggleScreenMode() {
        if (playerSettings != null) {
            int screenModel = playerSettings.getScreenModel();
            int nextScreenModel = screenModel == 1 ? 0 : 1;
            playerSettings.setScreenModel(nextScreenModel);
        }
    }

    private boolean isFullScreen() {
        return playerSettings != null && playerSettings.getScreenModel() == 1;
    }

    @Override
    public void onSettingScreenModelChanged(int newScreenModel) {
        applyScreenModel(newScreenModel);
    }

    /**
     * updateFullScreen receives (model == 1, model == 0), so a value other than 0 or 1 passes
     * false for both. The big-image layout gets "playing" only outside full screen and "loading"
     * only in full screen, e.g. model 1 while playing and loading passes false, true.
     */
    public void applyScreenModel(int screenModel) {
        if (attachView != null) {
            attachView.updateFullScreen(screenModel == 1, screenModel == 0,
                    getPage());
            updateBigImageAd(playerInfo.isAdPlaying() && !isFullScreenModel(screenModel),
                    playerInfo.isLoading() && isFullScreenModel(screenModel), playerInfo.getUiType() == 1);
        }
    }

    private boolean isFullScreenModel(int screenModel) {
        return screenModel == 1;
    }

    /**
     * Only applies when the view is a big-image view whose model tag is an ImageAd.
     */
    private void updateBigImageAd(boolean isPlaying, boolean isLoading, boolean isNa) {
        if (attachView == null || !(attachView instanceof AdAttachBigImageView)) {
            return;
        }
        AdBaseModel model = getAdModelTag(attachView);
        if (model== null || !(model instanceof ImageAd)) {
            return;
        }
        ((AdAttachBigImageView) attachView).applyLayout((ImageAd) model, isPlaying, isLoading, isNa);
    }

    /**
     * A click on the root or the ad view forwards the last touchInRoot result to onEdgeClick, and
     * a title click is handled separately.
     */
    @Override
    public void onClick(View view) {
        if (view == mRootView || view.getId() == adViewId) {
            if (attachView != null) {
                attachView.onEdgeClick(touchInRoot);
            }
        }
        if (attachView != null && view == attachView.getTitleView()) {
            attachView.onTitleClick();
        }
    }

    @Override
    public void onTitleShown() {
        if (playerSettings != null) {
            playerSettings.resetSettings();
        }
    }

    @Override
    public void onBackClick(boolean enableControls) {
        if (playerSettings != null) {
            playerSettings.setControlsEnabled(enableControls);
        }
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        //ignored
    }

    @Override
    public void onAdStart() {

    }

    @Override
    public void onAdEnd() {

    }

    /**
     * touchInRoot is true only when the click-area check is enabled and the event falls in the
     * configured area for the current screen mode.
     */
    @Override
    public void onTouchUp(MotionEvent event, boolean handled) {
        if (event == null) return;
        touchInRoot = DevKitUtils.isClickAreaCheckEnabled() && ViewTouchUtils.isInClickArea(mRootView,
                DevKitUtils.getClickAreaConfig(), isFullScreen(), event);
    }

    /**
     * With a view present, a close without a video-ad model or page tag returns before finish;
     * with no view, finish runs directly.
     */
    @Override
    public void close() {
        if (attachView != null) {
            String s = getAdPageTag(attachView);
            AdBaseModel model = getAdModelTag(attachView);
            // without a video ad and page tag the close is not carried out
            if (!(model instanceof VideoAd) || TextUtils.isEmpty(s)) {
                return;
            }
            new AdEventReporter(model).reportDislikeWithReason(Als.Area.BUTTON,
                    s, String.valueOf(attachView.getShowTime()));
        }
        finish();
    }

    /**
     * The report runs before finish, since finish clears the tags it needs.
     */
    @Override
    public void stop2() {
        reportButtonShow();
        finish();
    }

    /**
     * The flag is set only after a report is actually sent, so an attempt without a video model or
     * page tag can be retried on a later call.
     */
    private void reportButtonShow() {
        if (buttonReported) {
            return;
        }
        if (attachView != null) {
            String s = getAdPageTag(attachView);
            AdBaseModel model = getAdModelTag(attachView);
            if (model instanceof VideoAd && !TextUtils.isEmpty(s)) {
                new AdEventReporter(model).reportCloseWithCounts(Als.Area.BUTTON, s, false,
                        attachView.getShowTime(), 2);
                buttonReported = true;
            }
        }
    }

    /**
     * The duration is divided by 1000 with integer truncation, e.g. 15500 gives 15. The end point
     * is the close timer's show time, or 0 without a timer.
     */
    public void reportAdProgress(Als.Type type) {
        if (attachView == null) return;
        String s = getAdPageTag(attachView);
        AdBaseModel model = getAdModelTag(attachView);
        if (model instanceof VideoAd && !TextUtils.isEmpty(s)) {
            long value = ((VideoAd) model).duration();
            int totalTime = (int) (value / 1000);
            endTime = attachView.getAdCloseTimer() == null ? 0 : attachView.getAdCloseTimer().getShowTime();
            new AdEventReporter(model).reportTypedEvent(type, "1", String.valueOf(endTime), String.valueOf(totalTime),
                    String.valueOf(startTime), s);
            startTime = endTime;
        }
    }

    /**
     * Checking the type first turns a missing or non-string tag into an empty string instead of a
     * cast failure.
     */
    private String getAdPageTag(View view) {
        return view != null && view.getTag(R.id.ad_attach_als_page) instanceof String ?
                (String) view.getTag(R.id.ad_attach_als_page) : "";
    }

    private AdBaseModel getAdModelTag(View view) {
        return view != null && view.getTag(R.id.ad_attach_als_model) instanceof AdBaseModel ?
                (AdBaseModel) view.getTag(R.id.ad_attach_als_model) : null;
    }

    /**
     * Uses the close timer's show time, or 0 when there is no view or timer.
     */
    public long getCurrentPosition() {
        return (long) (attachView == null || attachView.getAdCloseTimer() == null ? 0 : attachView.getAdCloseTimer().getShowTime());
    }

    /**
     * Returns 0 when there is no view or the model tag is not a VideoAd.
     */
    public long getDuration() {
        AdBaseModel model = getAdModelTag(attachView);
        if (model instanceof VideoAd) {
            return ((VideoAd) model).duration();
        } else {
            return 0;
        }
    }

    /**
     * Same check as isShowing: true whenever the view exists and is visible.
     */
    public boolean isPlaying() {
        return attachView != null && attachView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowing() {
        return attachView != null && attachView.getVisibility() == View.VISIBLE;
    }


}
