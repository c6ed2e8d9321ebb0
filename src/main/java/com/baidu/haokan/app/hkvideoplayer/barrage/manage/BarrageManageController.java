/*
 * Connects a bullet-comment (barrage) overlay to a video player. attach() inflates the overlay and
 * two switch views from view stubs. updateVideo() then runs once per video: it releases the
 * previous engine, builds a new BarrageController, binds the vid and listens on the EventBus for
 * recommended texts. Playback events such as progress, seek, pause and speed go to the engine. A
 * group of boolean flags, shared between the input dialog callbacks and the player, decides when
 * to show, dismiss, pause or resume. Most public methods return early unless isBarrageAvailable()
 * holds, and statistics are sent through KPILog on ThreadManager threads.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;

import com.baidu.barrage.controller.BarrageInitParams;
import com.baidu.barrage.controller.BarrageEngine;
import com.baidu.barrage.controller.BarrageController;
import com.baidu.barrage.controller.BarrageThumbHandler;
import com.baidu.barrage.model.BarrageItem;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.comment.base.action.CommentStats;
import com.baidu.haokan.app.feature.comment.base.action.vote.api.VoteDataResponse;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.barrage.util.CacheManager;
import com.baidu.haokan.app.hkvideoplayer.barrage.loader.BarrageLoader;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.barrage.BarrageFullScreenSwitchView;
import com.baidu.haokan.app.hkvideoplayer.barrage.BarrageSwitchView;
import com.baidu.haokan.app.hkvideoplayer.barrage.BarrageView;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageExtEntity;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageModel;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.RecommendItem;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.AvatarLoader;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.BarrageFactory;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.BarrageFlags;
import com.baidu.haokan.app.hkvideoplayer.barrage.view.BarrageInputCallback;
import com.baidu.haokan.app.hkvideoplayer.barrage.view.BarrageInputDialog;
import com.baidu.haokan.app.hkvideoplayer.barrage.widget.BarrageRoundBgDrawer;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements both switch-view listeners and the input-dialog callback, so switch toggles, sends
 * and dismissals all come back to this controller.
 */
public class BarrageManageController implements BarrageFullScreenSwitchView.BarrageSwitchListener,
        BarrageSwitchView.BarrageSwitchListener, BarrageInputCallback {

    /**
     * Read once when the class loads (preference value 1 means enabled), so later changes to that
     * preference are not seen here.
     */
    public static boolean isBarrageEnabled;

    static {
        isBarrageEnabled = Preference.getBarrageShowSwitch() == 1;
    }

    /**
     * Changed only by onFullScreenChanged; it decides which switch view is visible and makes
     * getTab() return "full_screen".
     */
    public boolean isFullScreen = false;

    public boolean barrageLocked = false;

    /**
     * True only when an input click from position 2 paused a playing video; dismiss() resumes the
     * player once and clears it.
     */
    public boolean resumeOnDismiss = false;

    /**
     * Set by release() and cleared by bindVid(); while true, onProgressChanged ignores ticks and
     * updateVideo skips a second release.
     */
    public boolean released = false;

    /**
     * Set by bindVid(); the next progress tick clears it and shows the barrage at the player's
     * current position if the engine is not already showing.
     */
    public boolean pendingShow = false;

    /**
     * Tracks onInputShow/onInputHide; dismiss() only resumes the player when the input is hidden.
     */
    public boolean inputShown = false;

    /**
     * Set by onDismiss() so that onInputHide() runs dismiss() again once the input really hides;
     * cleared when the dialog is shown anew.
     */
    public boolean pendingDismiss;

    /**
     * Lets resume() call resumeBarrage only after a pause(), so the resume() on every progress
     * tick does nothing in the normal case.
     */
    public volatile boolean paused = false;

    /**
     * Guards ensureInit() so the input dialog is created once per controller.
     */
    public boolean hasInit = false;

    /**
     * Replaced with a new BarrageController by setupEngine() on every updateVideo().
     */
    public BarrageEngine barrageEngine;
    public BarrageLoader pageLoader = new BarrageLoader();

    public BarrageView barrageView;

    public BarrageInputDialog inputDialog;

    public BarrageSwitchView barrageSwitchView;

    public BarrageFullScreenSwitchView fullScreenSwitchView;

    public PlayerListener playerListener;

    public int tabType;

    /**
     * Filled once per video from the 19006 event, cleared in updateVideo(), and handed to the
     * input dialog as recommendations.
     */
    public ArrayList<RecommendItem> cachedBarrages = new ArrayList<>();

    public View mRootView;

    public VideoEntity mVideoEntity;

    public Context mContext;


    // Barrage works only when enabled, outside young mode, and once its views are inflated
    private boolean isBarrageAvailable() {
        return isBarrageEnabled && !YoungModeManager.getInstance().isYoungMode() && barrageView != null && barrageSwitchView != null && fullScreenSwitchView != null;
    }

    /**
     * Call once per root view: each ViewStub can be inflated only once, and bindViews() inflates
     * all three.
     */
    public void attach(View rootView) {
        if (!isBarrageEnabled) {
            return;
        }

        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }

        mRootView = rootView;
        mContext = rootView.getContext();

        // -1 means no stored choice; the default is copied into the input switch so later reads of
        // it see a real value.
        int barrageSwitch = Preference.getBarrageInputSwitch();
        if (barrageSwitch == -1) {
            barrageSwitch = Preference.getBarrageDefaultSwitch();
            Preference.setBarrageInputSwitch(barrageSwitch);
        }

        bindViews();

        boolean showBarrage = barrageSwitch == 1;
        if (showBarrage) {
            ensureInit();
        }
        // Applies the stored state through the toggle handler, which also rewrites the same
        // preference and sends a switch click log.
        onBarrageSwitchToggled(showBarrage);

        // Copied to a final local for the Runnable; if no video is set yet, the display log
        // carries an empty vid.
        final int switchState = barrageSwitch;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                reportDisplay(mVideoEntity != null ? mVideoEntity.vid : "", switchState == 1 ? "open" : "close");
            }
        });
    }

    /**
     * hasInit is set before the work is done; the engine is created only when none exists, because
     * updateVideo builds its own.
     */
    private void ensureInit() {
        if (hasInit) {
            return;
        }

        hasInit = true;
        createInputDialog();
        if (barrageEngine == null) {
            setupEngine();
        }
    }

    private void createInputDialog() {
        inputDialog = BarrageInputDialog.newInstance();
        inputDialog.setBarrageListener(this);
    }

    /**
     * Switch views start INVISIBLE and report to this controller; if an inflate gives no view, the
     * matching field stays null and isBarrageAvailable() turns every guarded method into a no-op.
     */
    private void bindViews() {
        ViewStub viewStub = (ViewStub) mRootView.findViewById(R.id.vs_barrage_view);
        View view = viewStub.inflate();
        if (view != null) {
            barrageView = (BarrageView) view.findViewById(R.id.view_barrage);
        }

        viewStub = (ViewStub) mRootView.findViewById(R.id.vs_barrage_switch);
        view = viewStub.inflate();
        if (view != null) {
            barrageSwitchView = (BarrageSwitchView) view.findViewById(R.id.view_barrage_switch);
            barrageSwitchView.setVisibility(View.INVISIBLE);
            barrageSwitchView.setOnBarrageSwitchListener(this);
        }

        viewStub = mRootView.findViewById(R.id.vs_barrage_switch_fullscreen_view);
        view = viewStub.inflate();
        if (view != null) {
            fullScreenSwitchView = view.findViewById(R.id.view_barrage_switch_fullscreen);
            fullScreenSwitchView.setVisibility(View.INVISIBLE);
            fullScreenSwitchView.setOnBarrageSwitchListener(this);
        }

    }

    /**
     * Called for each new video, so views left in barrageView by the previous engine are removed
     * first to keep them from stacking.
     */
    private void setupEngine() {
        if (barrageView != null && barrageView.getChildCount() > 0) {
            barrageView.removeAllViews();
        }

        // The engine's presenter pages the barrages through this loader.
        CacheManager.setPageLoader(pageLoader);
        BarrageInitParams initParams = new BarrageInitParams();
        initParams.setBaseTextSize(6.0f);
        initParams.setHideOverflow(true);
        initParams.setLineHeight(4.0);
        initParams.setMaxLines(2);
        barrageEngine = new BarrageController(mContext, barrageView, initParams);
        barrageEngine.setTopMargin(DisplayUtils.px2dip(mContext, mContext.getResources().getDimension(R.dimen.barrage_margin_top)));
        barrageEngine.setPreparedCallback(new Runnable() {
            @Override
            public void run() {
            }
        });
        
        ((BarrageController) barrageEngine).setClickListener(new BarrageThumbHandler() {
            @Override
            public boolean onBarrageClicked(BarrageItem item, View view, float x, float y) {
                // Every path returns true, so the click counts as handled even when there is no
                // extra entity or no root view.
                if (mRootView != null) {
                    if (item == null || item.extEntity == null) {
                        return true;
                    }
                    BarrageExtEntity entity = (BarrageExtEntity) item.extEntity;
                    // A like is sent only for entities that report themselves available, but the
                    // "up" display log is sent for any clicked item that has an entity, with
                    // thumbId in the vid field.
                    if (entity.isAvailable()) {
                        likeBarrage(entity);
                    }

                    reportDisplay(item.thumbId, "up");
                }

                return true;
            }
        });
        // Gives every barrage a rounded background and sets the engine's line spacing.
        barrageEngine.getBarrageContext().setBackgroundDrawer(new BarrageRoundBgDrawer(), null);
        barrageEngine.getBarrageContext().setLineSpacing(1, 3f);
    }

    /**
     * Sends a vote of 1 for the reply identified by thread, reply and create time; a successful
     * response updates the entity's like state, and a failure is ignored.
     */
    private void likeBarrage(final BarrageExtEntity entity) {
        CommentStats.VoteApi.vote(entity.threadId, entity.replyId, entity.createTime, 1, new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                entity.setLike(VoteDataResponse.fromJson(json), mContext);
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });

        // The like click log is sent only when a video is bound, because it needs the vid.
        if(mVideoEntity!=null) {
            List listKeyValues = new ArrayList();
            listKeyValues.add(new AbstractMap.SimpleEntry("vid", mVideoEntity.vid));
            KPILog.sendClickLog("bullet_chat_like", "", getTab(), "", listKeyValues);
        }
    }


    /**
     * Errors from building or sending the JSON are caught and printed, so display logging never
     * throws into callers or background runnables.
     */
    private void reportDisplay(String vid, String reasonStr) {
        try {
            JSONObject listKeyValues = new JSONObject();
            listKeyValues.put("vid", vid);
            listKeyValues.put("status", reasonStr);
            KPILog.sendDisplayLog("bullet_chat_btn", getTab(), "", listKeyValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Receives the recommended barrage list once, then stops listening
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // Type 19006 carries the recommended list; unregistering after the first one means later
        // events are ignored until updateVideo registers again.
        if (event.type == 19006 && event.obj != null) {
            EventBus.getDefault().unregister(this);
            ArrayList<RecommendItem> recommendItems = (ArrayList<RecommendItem>) event.obj;
            cachedBarrages.clear();
            cachedBarrages.addAll(recommendItems);
        }
    }

    /**
     * Order matters: release() unregisters from the EventBus, so registering must come after it,
     * and bindVid needs the engine that setupEngine has just built.
     */
    public void updateVideo(VideoEntity baseInfoEntity) {
        if (!isBarrageAvailable()) {
            return;
        }

        LogUtils.info("BarrageManageController", "update");
        mVideoEntity = baseInfoEntity;
        cachedBarrages.clear();
        // Hides the overlay view and releases the old engine only if it is still live, which
        // avoids releasing the same engine twice.
        if (!released) {
            hideBarrage(true);
            release();
        }
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        setupEngine();

        bindVid(mVideoEntity.vid);
        LogUtils.info("BarrageManageController", "vid:" + mVideoEntity.vid);
        if (inputDialog != null) {
            inputDialog.setVid(mVideoEntity.vid);
        }
        reportVideo();
        if (playerListener != null) {
            playerListener.setBarrageVisible(false);
        }
        if (fullScreenSwitchView != null) {
            fullScreenSwitchView.setDraftText("");
        }

        // Reset per video; onBarrageInputClick sets it to true and dismiss() sets it back to
        // false.
        BarrageFlags.ready = false;
        if (HkVideoView.isBarrageBlocked() || FlagHolder.getInstance().isEnabled()) {
            hideBarrage(true);
        } else {
            showBarrage();

            // Example: tabType 0 outside full screen passes visible=true, and updateVisibility
            // then hides the overlay; tabType 1 passes false, and the overlay is shown.
            boolean setVisibility = tabType == 0;
            updateVisibility(setVisibility, isFullScreen);
        }
    }

    public void pause() {
        if (!isBarrageAvailable()) {
            return;
        }

        paused = true;
        if (barrageEngine != null) {
            barrageEngine.pauseBarrage();
        }
    }

    /**
     * Does nothing unless pause() ran first, so repeated calls are cheap.
     */
    public void resume() {
        if (!isBarrageAvailable()) {
            return;
        }

        if (paused) {
            paused = false;
            if (barrageEngine != null) {
                barrageEngine.resumeBarrage();
            }
        }
    }

    public void start() {
        if (!isBarrageAvailable()) {
            return;
        }

        resume();
    }

    /**
     * Position is narrowed to int before it reaches the engine; a pending show uses the player's
     * current position, not this value.
     */
    public void onProgressChanged(long position) {
        if (!isBarrageAvailable()) {
            return;
        }

        if (!released) {
            if (barrageEngine != null) {
                barrageEngine.onPlayProgress((int) position);

                if (pendingShow) {
                    pendingShow = false;
                    if (!barrageEngine.isShown()) {
                        long currentPosition = HkVideoManager.getInstance().getCurrentPosition();
                        LogUtils.info("BarrageManageController", "progressChange->showBarrage:" + position);
                        barrageEngine.showBarrage(currentPosition);
                    }
                }

                // Every progress tick also calls resume, so playback moving again restarts a
                // paused engine.
                resume();
            }
        }
    }

    public void onSeek(final long position) {
        if (!isBarrageAvailable()) {
            return;
        }

        if (barrageEngine != null) {
            barrageEngine.seekBarrage(position);
        }
    }

    /**
     * The playback speed is passed as the engine's text scale.
     */
    public void setSpeed(float speed) {
        if (!isBarrageAvailable()) {
            return;
        }

        if (barrageEngine != null) {
            barrageEngine.setTextScale(speed);
        }
    }

    /**
     * Only the small switch is affected; in full screen the call is ignored, so the full-screen
     * switch keeps its own visibility.
     */
    public void setSwitchVisibility(int visibility) {
        if (!isBarrageAvailable()) {
            return;
        }

        if (!isFullScreen) {
            if (barrageSwitchView != null) {
                barrageSwitchView.setVisibility(visibility);
            }
        }
    }

    /**
     * Repeated calls with the same state are ignored. Entering full screen copies the dialog's
     * draft text onto the full-screen switch, and leaving it shows the small switch only when
     * switchVisible is true.
     */
    public void onFullScreenChanged(boolean fullScreen, boolean switchVisible) {
        if (!isBarrageAvailable()) {
            return;
        }

        if (isFullScreen == fullScreen) {
            return;
        }

        isFullScreen = fullScreen;
        if (fullScreen) {
            barrageSwitchView.setVisibility(View.GONE);
            fullScreenSwitchView.setVisibility(View.VISIBLE);
            String txt = inputDialog != null ? inputDialog.getText() : "";
            fullScreenSwitchView.setDraftText(txt);
        } else {
            if (switchVisible) {
                barrageSwitchView.setVisibility(View.VISIBLE);
            }
            fullScreenSwitchView.setVisibility(View.GONE);
        }
    }

    public void setBarrageLocked(boolean locked) {
        if (!isBarrageAvailable()) {
            return;
        }

        barrageLocked = locked;
    }

    /**
     * A null barrage is ignored.
     */
    public void addBarrage(final BarrageModel barrage) {
        if (barrage == null) {
            return;
        }

        // Own barrages wait for the avatar; the loader always answers once, with the default
        // avatar when none loaded, so the barrage is never dropped.
        if (barrage.isSelf()) {
            AvatarLoader.loadAvatar(mContext, barrage.getAvatar(), new AvatarLoader.AvatarCallback() {
                @Override
                public void onLoaded(Drawable drawable, boolean isForce) {
                    addBarrage(barrage, drawable);
                }
            });
        } else {
            addBarrage(barrage, null);
        }
    }

    /**
     * The thumb is used only for the user's own barrages; every item gets priority 1, and without
     * an engine the barrage is dropped.
     */
    public void addBarrage(BarrageModel barrage, Drawable thumb) {
        if (barrageEngine != null) {
            BarrageItem item = BarrageFactory.createBarrage(barrage, barrageEngine.getBarrageContext(), barrage.isSelf() ? thumb : null);
            item.priority = 1;
            barrageEngine.addBarrage(item);
        }
    }

    /**
     * Marks the controller live again and arms pendingShow so the next progress tick shows the
     * barrage.
     */
    public void bindVid(final String vid) {
        if (!isBarrageAvailable()) {
            return;
        }

        LogUtils.info("BarrageManageController", "bindVideoVid:" + vid);

        released = false;
        pendingShow = true;

        if (barrageEngine != null) {
            barrageEngine.setVid(vid);
        }
    }

    public void onInputShow() {
        if (!isBarrageAvailable()) {
            return;
        }

        inputShown = true;
    }

    /**
     * Finishes a dismissal that was requested while the input was still shown.
     */
    public void onInputHide() {
        if (!isBarrageAvailable()) {
            return;
        }

        inputShown = false;
        if (pendingDismiss) {
            pendingDismiss = false;
            dismiss();
        }
    }

    /**
     * The engine field is kept after release, so calls on it still reach the released engine until
     * setupEngine replaces it.
     */
    public void release() {
        if (!isBarrageAvailable()) {
            return;
        }

        LogUtils.info("BarrageManageController", "release");
        released = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (barrageEngine != null) {
            barrageEngine.release();
        }
    }

    /**
     * true hides only the overlay view without calling the engine; false asks the engine to hide
     * and leaves the view visible.
     */
    public void hideBarrage(boolean hideView) {
        if (!isBarrageAvailable()) {
            return;
        }

        if (hideView) {
            LogUtils.info("BarrageManageController", "hideBarrage1:");
            if (barrageView != null) {
                barrageView.setVisibility(View.GONE);
            }
        } else {
            LogUtils.info("BarrageManageController", "hideBarrage2:");
            if (barrageEngine != null) {
                barrageEngine.hideBarrage();
            }
        }
    }

    /**
     * Works only when the input switch preference is 1; it may create the dialog and engine
     * through ensureInit, then starts at the player's current position if the engine is not
     * already showing.
     */
    public void showBarrage() {
        if (!isBarrageAvailable()) {
            return;
        }

        int state = Preference.getBarrageInputSwitch();
        if (state == 1 && isBarrageEnabled) {
            ensureInit();
            if (barrageView == null) {
                return;
            }

            barrageView.setVisibility(View.VISIBLE);
            LogUtils.info("BarrageManageController", "showBarrage1");
            if (barrageEngine != null && !barrageEngine.isShown()) {
                long position = HkVideoManager.getInstance().getCurrentPosition();
                LogUtils.info("BarrageManageController", "showBarrage2");
                barrageEngine.showBarrage(position);
            }
        }
    }

    /**
     * Sends go through the avatar path, so the user's own barrages appear after their avatar
     * loads.
     */
    @Override
    public void onSend(BarrageModel barrage) {
        addBarrage(barrage);
    }

    /**
     * pendingDismiss is set first so that, if the input is still shown, onInputHide repeats
     * dismiss() later.
     */
    @Override
    public void onDismiss() {
        pendingDismiss = true;
        dismiss();
    }

    /**
     * The dialog text is kept as the full-screen draft. The player resumes only if this input
     * paused it, the input is hidden and the view is full screen; resumeOnDismiss is cleared so it
     * resumes once.
     */
    private void dismiss() {
        String value = inputDialog != null ? inputDialog.getText() : "";
        if (fullScreenSwitchView != null) {
            fullScreenSwitchView.setDraftText(value);

            if (playerListener != null && resumeOnDismiss) {
                if (!inputShown && isFullScreen) {
                    resumeOnDismiss = false;
                    playerListener.onPlayerResume();
                }
            }

        }

        // getTab() returns "full_screen" in full screen, so the player is told to hide barrage
        // input only in the index and detail tabs.
        if((getTab().equals("index")) || (getTab().equals("detail")) ){
            if (playerListener != null) {
                playerListener.setBarrageVisible(false);
            }
        }

        BarrageFlags.ready = false;
    }

    /**
     * fromPosition 2 pauses a playing video and remembers to resume it. Other positions mark
     * barrage input visible and, on the index tab, post event 19007 with the item position.
     */
    @Override
    public void onBarrageInputClick(int fromPosition) {
        try {
            if (mRootView.getContext() instanceof FragmentActivity) {
                if (fromPosition == 2) {
                    resumeOnDismiss = HkVideoManager.getInstance().isPlaying();
                    if (playerListener != null && resumeOnDismiss) {
                        playerListener.onPlayerPause();
                    }
                } else {
                    if (playerListener != null) {
                        playerListener.setBarrageVisible(true);
                    }

                    if(getTab().equals("index") && mVideoEntity != null) {
                        EventBus.getDefault().post(new TabParamBuilder().setType(19007).setObj(mVideoEntity.itemPosition));
                    }
                }


                FragmentActivity activity = (FragmentActivity) mRootView.getContext();
                // Runs pending fragment transactions first so isAdded() is up to date and the
                // dialog is not shown twice.
                activity.getSupportFragmentManager().executePendingTransactions();

                ensureInit();

                if (inputDialog != null && !inputDialog.isAdded()) {
                    pendingDismiss = false;
                    inputDialog.setRecommendData(cachedBarrages, fromPosition, getTab());
                    inputDialog.show(activity.getSupportFragmentManager(), "");

                }

                if(mVideoEntity != null) {
                    ThreadManager.getInstance().run(new Runnable() {
                        @Override
                        public void run() {
                            List listKeyValues = new ArrayList();
                            listKeyValues.add(new AbstractMap.SimpleEntry("vid", mVideoEntity.vid));
                            KPILog.sendClickLog("bullet_chat_click", "", getTab(), "", listKeyValues);
                        }
                    });
                }
            }

            // Set even when the context is not a FragmentActivity; any exception here is caught,
            // so a failed show leaves the flag unchanged.
            BarrageFlags.ready = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists 1 or 0 before showing, because showBarrage() reads this preference and shows
     * nothing unless it is 1.
     */
    @Override
    public void onBarrageSwitchToggled(final boolean enable) {
        Preference.setBarrageInputSwitch(enable ? 1 : 0);

        String type = "open";
        if (enable) {
            showBarrage();
        } else {
            hideBarrage(true);
            type = "close";
        }

        reportVideo();

        final String finalType = type;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                List listKeyValues = new ArrayList();
                listKeyValues.add(new AbstractMap.SimpleEntry("status", finalType));
                KPILog.sendClickLog("bullet_chat_switch", "", getTab(), "", listKeyValues);
            }
        });
    }


    /**
     * The switch state is read when the runnable runs on the background thread, not when it is
     * queued.
     */
    private void reportVideo() {
        if (mVideoEntity == null) {
            return;
        }

        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                reportDisplay(mVideoEntity.vid, Preference.getBarrageInputSwitch() == 1 ? "open" : "close");
            }
        });
    }

    /**
     * Full screen always wins; tabType 0 gives "index", 1 gives "detail", and any other value, for
     * example 2, also falls back to "index".
     */
    public String getTab() {
        if (isFullScreen) {
            return "full_screen";
        } else {
            if (tabType == 0) {
                return "index";
            } else if (tabType == 1) {
                return "detail";
            }

        }

        return "index";
    }

    public void setTab(int tabtype) {
        this.tabType = tabtype;
    }


    /**
     * Needs click-detail enabled and the switch open. visible=true outside full screen hides the
     * overlay, and every other combination shows it.
     */
    public void updateVisibility(boolean visible, boolean fullScreen) {
        if (!isBarrageAvailable()) {
            return;
        }

        if (!AutoPlayHelper.isClickDetailEnabled()) {
            return;
        }

        int state = Preference.getBarrageInputSwitch();
        boolean switchOpened = state == 1;

        if (!switchOpened) {
            return;
        }

        if (barrageView == null) {
            return;
        }

        if (visible && !fullScreen) {
            barrageView.setVisibility(View.GONE);
        } else {
            barrageView.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * Implemented by the player host so this controller can pause or resume playback and report
     * whether barrage input is visible.
     */
    public interface PlayerListener {

        void onPlayerPause();

        void onPlayerResume();

        void setBarrageVisible(boolean isVisible);

    }
}
