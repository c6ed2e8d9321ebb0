/*
 * Hosts a video-editing flow in one activity whose steps are shown as fragments, and keeps the
 * editing state in the UgcGlobal singleton. onCreate keeps the screen on, requests storage
 * permissions and registers for EventBus events. Once the GL preview surface reports that it was
 * created, the intent is read into UgcGlobal, the video and editors are prepared, and either the
 * preview or the cut fragment is shown. layoutVideo and computeVideoSize size the preview and crop
 * area and store the result in UgcGlobal.draft. Lifecycle and screen-off callbacks pause playback
 * and record it in flags that onResume reads, and onDestroy tears down the shared managers.
 */
package com.tormelix.yhtool.ugcsource;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.tormelix.other.util.ThreadPoolUtils;
import com.tormelix.other.util.LogUtils;
import com.tormelix.other.util.ToastUtils;
import com.tormelix.upline.source.UplineActivity;
import com.tormelix.yhtool.ugcsource.mixture.filter.UgcFilterFragment;
import com.tormelix.yhtool.ugcsource.mixture.mosaic.fragment.UgcEditMixtureFragment;
import com.tormelix.yhtool.ugcsource.mixture.subtitle.fragment.UgcEditSubtitleFragment;
import com.tormelix.yhtool.ugcsource.other.ScreenListener;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.manager.EditorManager;
import com.tormelix.yhtool.ugcsource.other.manager.PlayerManager;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.data.db.BgmDatabaseHelper;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.OnUgcUploadSuccess;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UGCSuccessData;
import com.tormelix.yhtool.ugcsource.other.mainapp.report.UgcEditPreview;
import com.tormelix.yhtool.ugcsource.other.model.eventModel.DownLoadMusicErrorEvent;
import com.tormelix.yhtool.ugcsource.other.model.networkres.SelbarModel;
import com.tormelix.yhtool.ugcsource.other.view.scroll.HVScrollView;
import com.tormelix.yhtool.ugcsource.preview.UgcPreviewFragment;
import com.tormelix.yhtool.ugcsource.publish.UgcPublishFragment;
import com.tormelix.yhtool.ugcsource.selbar.UgcSelbarFragment;
import com.tormelix.yhtool.ugcsource.sound.main.UgcMusicMainFragment;
import com.tormelix.yhtool.ugcsource.util.BackgroundExecutor;
import com.tormelix.yhtool.ugcsource.util.BitmapCache;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.videocut.fragment.UgcVideoCutFragment;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.elvetor.view.VideoPlayerGLSurfaceView;

/**
 * Receives scroll changes from the crop scroll view and messages from its WeakHandler. The
 * handler's message callback is empty, so the handler is only used here to post delayed runnables.
 */
public class UgcEditActivity extends UplineActivity implements WeakHandler.WeakHandlerCallback, HVScrollView.OnScrollChangeListener {

    /**
     * Used in startPublish to delay showing the preview panel.
     */
    private WeakHandler handler = new WeakHandler(this);

    /**
     * 裁剪区域
     */
    public HVScrollView cutScrollView;

    /**
     * 视频播放器
     */
    public VideoPlayerGLSurfaceView videoPreview;

    public RelativeLayout editTextLayout;

    public RelativeLayout videoPreviewLayout;

    /**
     * Rebuilt on each requestPermissions call, so it holds only the permissions still missing at
     * that call.
     */
    List<String> permissionsToRequest;

    /**
     * True only when both storage permissions were already held at the last check, and false while
     * a request is outstanding.
     */
    boolean permissionsGranted = false;

    /**
     * Read from the "category_id" extra, defaulting to 0 when the extra is absent.
     */
    public int categoryId;

    /**
     * Read from the "vc_id" extra and forwarded unchanged when the success screen is started.
     */
    private String vcId;

    /**
     * Overwritten by each startMusic call with the lookup result, so it is null if no music
     * fragment existed at that moment.
     */
    UgcMusicMainFragment musicFragment;

    /**
     * Acquired in onCreate with no timeout and held until releaseResources runs.
     */
    PowerManager.WakeLock wakeLock;

    ScreenListener screenListener;

    /**
     * Set by showPreview and showSelbar, and read back by fragments through the getters and
     * setters at the end of the class.
     */
    boolean fromPreview = false;
    boolean selbarShown = false;

    /**
     * Written on a pool thread by onStop and onScreenOff, then read and cleared on the main thread
     * in onResume to decide what playback to restart.
     */
    boolean videoWasPlaying = false;
    boolean musicWasPlaying = false;

    /**
     * Tracks whether the activity is between onResume and onPause.
     */
    private boolean resumed = false;

    /**
     * Filled by the loadSelbarList callback. Once it is non-empty, later loadSelbarList calls
     * return without a request.
     */
    private ArrayList<SelbarModel> selbarModels = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ugc_edit;
    }

    /**
     * The wake lock and window flags are set up before super.onCreate, so they are in place before
     * the base class builds the UI.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.print("onCreate ... ");

        setFullScreenFlags();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen fully lit while editing. ON_AFTER_RELEASE lets
        // it stay on briefly after the lock is released.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "cn");
        wakeLock.acquire();

        requestPermissions();
        initScreenListener();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);

    }

    /**
     * Copies the video path, fragment id and subtitle style from the extras into UgcGlobal. It
     * returns false and finishes the activity only when the resulting path is empty. With no
     * intent it returns true and leaves UgcGlobal as it was, and with no extras the path check
     * uses whatever path UgcGlobal already held.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("category_id", 0);
            vcId = intent.getStringExtra("vc_id");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                UgcGlobal.getInstance().video.path = bundle.getString("ugc_video_path", "");
                // "1" later selects the preview branch in createOK. Any other value, including the
                // default "0", opens the cut fragment.
                UgcGlobal.getInstance().video.fragmentId = bundle.getString("fragmentId", "0");
                UgcGlobal.getInstance().subtitle.style = bundle.getInt("ugc_subtitle_newyear_style", 0);
                LogUtils.print("UgcGlobal.getInstance().Subtitle.ugc_subtitle_newyear_style ==  " + UgcGlobal.getInstance().subtitle.style);
            }
            if (TextUtils.isEmpty(UgcGlobal.getInstance().video.path)) {
                ToastUtils.showShort(this, "视频路径错误");
                finish();
                return false;
            }
        }
        return true;
    }

    /**
     * 检查是否需要申请权限
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestPermissions() {
        // Check for permissions
        permissionsToRequest = new ArrayList<String>();
        // Each permission is checked on its own, so only the missing ones are requested, with
        // request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Some permissions have not been granted
        if (permissionsToRequest.size() > 0) {
            permissionsGranted = false;
            // The grant result arrives asynchronously, so permissionsGranted stays false after
            // this call even if the user then allows access.
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
        } else {
            permissionsGranted = true;
        }
    }

    /**
     * Binds the views, records the screen size and applies the full-screen layout. The heavy setup
     * is deferred to the surface's create callback, because the controllers need a created GL
     * surface to attach to.
     */
    @Override
    public void a(@Nullable Bundle savedInstanceState) {
        super.a(savedInstanceState);

        videoPreview = findViewById(R.id.gl_video_preview);
        cutScrollView = findViewById(R.id.sv_video_sizecut);
        videoPreviewLayout = findViewById(R.id.rl_video_preview);
        editTextLayout = findViewById(R.id.rl_ugc_edittext);
        cutScrollView.setOnScrollChangeListener(this);

        UgcGlobal.getInstance().screen.width = ScreenUtils.getScreenWidth();
        UgcGlobal.getInstance().screen.height = ScreenUtils.getScreenHeight();

        // Mode 0 makes both views screen-sized. It relies on the screen size stored just above,
        // and a pos1 of -1 skips loading the video into the controller.
        layoutVideo(0, 0, 0, -1, -1, false);

        videoPreview.setZOrderOnTop(false);
        // A media-overlay surface is drawn above ordinary surfaces but still below the window's
        // regular views, so the fragments' controls stay visible over the video.
        videoPreview.setZOrderMediaOverlay(true);
        // The surface does not handle taps itself. Crop dragging reaches the scroll view through
        // dispatchTouchEvent.
        videoPreview.setClickable(false);
        videoPreview.setEnabled(false);
        videoPreview.setOnCreateCallback(new VideoPlayerGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOK(int index) {

                // Skips setup while releaseResources is tearing down the shared managers.
                if (UgcGlobal.releasing.get())
                    return;

                // A false result has already finished the activity, so nothing is prepared.
                if (parseIntent()) {
                    prepareVideo();

                    // Both controllers are attached only after prepareVideo has filled UgcGlobal
                    // and the caches.
                    BgmSelectionController.getInstance().attach(videoPreview, 0);
                    EditorManager.getInstance().attach(videoPreview, 0);

                    a(new Runnable() {
                        @Override
                        public void run() {

                            // Checked again here, so no fragment is added if releasing has been
                            // set by the time this runnable runs.
                            if (UgcGlobal.releasing.get())
                                return;

                            // Example: an extra fragmentId of "1" reports a "record" preview
                            // event, shows the preview fragment and starts loading the selbar
                            // list. Any other id shows the cut fragment.
                            if (UgcGlobal.getInstance().video.fragmentId.equals("1")) {

                                MainAppManager.getInstance().send(new UgcEditPreview("record"));

                                a(R.id.rl_ugc_edit_act, UgcPreviewFragment.newInstance(), true, true);
                                LogUtils.print("--------------------1111111");

                                // The network request for the bar list is issued from a background
                                // executor, so the main thread is not blocked.
                                BackgroundExecutor.getExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadSelbarList();
                                    }
                                });
                            } else {

                                a(R.id.rl_ugc_edit_act, UgcVideoCutFragment.newInstance(), true, true);
                            }
                        }
                    });
                }
            }
        }, 0);
    }

    /**
     * Looks up an existing fragment of the class with a(Class). When none exists, a new instance
     * is passed to b together with target, otherwise the found instance is passed to a. The start
     * methods below all follow this same lookup pattern.
     */
    public void startVideoCut(ISupportFragment target) {
        ISupportFragment fragment = a(UgcVideoCutFragment.class);
        if (fragment == null) {
            b(UgcVideoCutFragment.newInstance(), target);
        } else {
            a(fragment, target);
        }
    }

    public void startPublish(ISupportFragment target) {
        ISupportFragment fragment = a(UgcPublishFragment.class);
        if (fragment == null) {
            b(UgcPublishFragment.newInstance(), target);
        } else {
            a(fragment, target);
        }
        // When leaving the preview, its panel is made visible again 128 ms later through the weak
        // handler. The instanceof check is done before posting, so the cast in the runnable holds.
        if (target instanceof UgcPreviewFragment) {
            final ISupportFragment finalFragment = target;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((UgcPreviewFragment) finalFragment).setPanelVisible(true);
                }
            }, 128);
        }
    }

    public void startMixture(ISupportFragment target) {
        ISupportFragment fragment = a(UgcEditMixtureFragment.class);
        if (fragment == null) {
            b(UgcEditMixtureFragment.newInstance(), target);
        } else {
            a(fragment, target);
        }
    }

    public void startSubtitle(ISupportFragment target) {
        ISupportFragment fragment = a(UgcEditSubtitleFragment.class);
        if (fragment == null) {
            b(UgcEditSubtitleFragment.newInstance(), target);
        } else {
            a(fragment, target);
        }
    }

    public void startFilter(ISupportFragment target) {
        ISupportFragment fragment = a(UgcFilterFragment.class);
        if (fragment == null) {
            b(UgcFilterFragment.newInstance(), target);
        } else {
            a(fragment, target);
        }
    }

    /**
     * The lookup result is kept in musicFragment, unlike the other start methods.
     */
    public void startMusic(ISupportFragment target) {
        musicFragment = a(UgcMusicMainFragment.class);

        if (musicFragment == null) {
            b(UgcMusicMainFragment.newInstance(), target);
        } else {
            a(musicFragment, target);
        }
    }

    public void startPreview(ISupportFragment target) {
        ISupportFragment fragment = a(UgcPreviewFragment.class);
        if (fragment == null) {
            b(UgcPreviewFragment.newInstance(), target);
        } else {
            a(fragment, target);
        }
    }

    /**
     * Hides the preview's panel before handing over, the opposite of what startPublish does when
     * it leaves the preview.
     */
    public void showPreview(ISupportFragment to, boolean fromPreview) {
        this.fromPreview = fromPreview;

        UgcPreviewFragment fragment = a(UgcPreviewFragment.class);

        if (fragment == null) {
            UgcPreviewFragment previewFragment = UgcPreviewFragment.newInstance();
            previewFragment.setPanelVisible(false);
            b(previewFragment, to);
        } else {
            fragment.setPanelVisible(false);
            a(fragment, to);
        }
    }

    /**
     * The fromList argument is stored as selbarShown, which isSelbarShown later reports.
     */
    public void showSelbar(ISupportFragment to, boolean fromList) {
        this.selbarShown = fromList;

        ISupportFragment fragment = a(UgcSelbarFragment.class);
        if (fragment == null) {
            b(UgcSelbarFragment.newInstance(), to);
        } else {
            a(fragment, to);
        }
    }


    @Override
    public void b() {
        super.b();
    }

    /**
     * The order matters: dimensions are computed first, then the bitmap cache gets the path before
     * the duration is read from UgcGlobal. Player preparation, frame loading and editor setup come
     * after that. A non-positive duration shows a toast with the value and calls finish.
     */
    public void prepareVideo() {

        try {

            updateDimensions();

            BitmapCache.getInstance().setVideoPath(UgcGlobal.getInstance().video.path);

            if (UgcGlobal.getInstance().video.duration <= 0) {
            	ToastUtils.showShort(this,"数据长度为 "+UgcGlobal.getInstance().video.duration);
                finish();
            }

            BitmapCache.getInstance().register(UgcEditActivity.this);
            PlayerManager.getInstance().prepare();
            BitmapCache.getInstance().loadFile(new File(UgcGlobal.getInstance().video.path));
            EditorManager.getInstance().setup(this);

        } catch (Exception e) {
            LogUtils.print("操作过于频繁，请稍后重试 " + e);
            finish();
        }
    }

    /**
     * 更新大小
     */
    private void updateDimensions() {
        UgcGlobal.getInstance().screen.width = ScreenUtils.getScreenWidth();
        UgcGlobal.getInstance().screen.height = ScreenUtils.getScreenHeight();

        // Ten seconds of video span the screen width. For example, a 1080 px wide screen gives 108
        // px per second, and the subtitle timeline uses the same scale.
        UgcGlobal.getInstance().playback.pixelsPerSecond = (double) UgcGlobal.getInstance().screen.width / 10.0;
        UgcGlobal.getInstance().subtitle.pixelsPerSecond = UgcGlobal.getInstance().playback.pixelsPerSecond;
        UgcGlobal.getInstance().playback.seekbarHeight = (int) (getResources().getDimension(R.dimen.ugc_editor_seekbar_height));
        UgcGlobal.getInstance().subtitle.seekbarHeight = UgcGlobal.getInstance().playback.seekbarHeight;
        UgcGlobal.getInstance().draft.seekbarHeight = UgcGlobal.getInstance().playback.seekbarHeight;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because parseIntent reads getIntent, which would otherwise still
        // return the first intent. A reopened activity with an empty path finishes here.
        setIntent(intent);
        //判断是否再次打开
        parseIntent();
    }

    /**
     * EventBus is unregistered first so no upload or download events arrive during teardown. The
     * database is closed only if open, then managers and listeners are released, and
     * super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {

        LogUtils.print("onDestroy == " + this);

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        /** 关闭 数据库 */
        if (BgmDatabaseHelper.getInstance().isOpen())
            BgmDatabaseHelper.getInstance().close();

        BgmSelectionController.getInstance().release();
        BgmPlayerManager.getInstance().release();

        /** 移除全局操作 */
        releaseResources();

        if (screenListener != null)
            screenListener.unregister(this);

        MainAppManager.getInstance().release();

        super.onDestroy();
    }

    /**
     * Raises the releasing flag for the duration of teardown, so surface callbacks that fire
     * meanwhile return early. It is lowered again at the end, so a later activity can set up.
     */
    public void releaseResources() {
        UgcGlobal.releasing.set(true);

        UgcGlobal.getInstance().clear();
        EditorManager.getInstance().release();
        BgmSelectionController.getInstance().stop();
        PlayerManager.getInstance().stop();
        ModelManager.getInstance().clear();

        // With reference counting off, this single release drops the lock however many times it
        // was acquired.
        wakeLock.setReferenceCounted(false);
        wakeLock.release();
        // The background music player is also released on a pool thread here, after onDestroy has
        // already released it directly.
        ThreadPoolUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BgmPlayerManager.getInstance().release();
            }
        });

        UgcGlobal.releasing.set(false);
    }


    @Override
    public FragmentAnimator d() {
        return super.d();
    }

    /**
     * Runs on the main thread. It builds an explicit intent by package and class name for the
     * success screen and copies the cover path and category from the event's bundle. It adds this
     * activity's vc_id, attaches ugc_data only when present, and then finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishVideoSuccess(OnUgcUploadSuccess uploadSuccess) {
        LogUtils.print("onPublishVideoSuccess");
        Bundle bundle = uploadSuccess.getMessage();

        String coverPath = bundle.getString("cover_path");
        int categoryId = bundle.getInt("categoryId");
        UGCSuccessData successData = (UGCSuccessData) bundle.getSerializable("ugc_data");

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.lorvidor.elvetor", "uhuh.ugc.shark.UgcSuccessActivity");
        intent.setComponent(componentName);
        intent.putExtra("cover_path", coverPath);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("vc_id", vcId);
        if (successData != null)
            intent.putExtra("ugc_data", successData);
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownLoadMusicError(DownLoadMusicErrorEvent downLoadError) {
        LogUtils.print("onDownLoadMusicError");
        ToastUtils.showShort(this, "下载失败，请重试");
    }


    /**
     * Only when the controller is active: playback state is checked and paused on a pool thread,
     * and the flags record what was playing for onResume. super.onStop does not wait for that
     * work.
     */
    @Override
    protected void onStop() {

        LogUtils.print("onStop");

        if (BgmSelectionController.getInstance().isActive()) {
            ThreadPoolUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (BgmSelectionController.getInstance().isPlaying()) {
                        videoWasPlaying = true;
                        BgmSelectionController.getInstance().pause();
                    } else {
                        videoWasPlaying = false;
                    }

                    if (BgmPlayerManager.getInstance().isPlaying()) {
                        musicWasPlaying = true;
                        BgmPlayerManager.getInstance().pause();
                    } else {
                        musicWasPlaying = false;
                    }
                }
            });
        }

        super.onStop();
    }

    @Override
    protected void onStart() {
        LogUtils.print("onStart");

        super.onStart();
    }

    /**
     * Restarts only what onStop or onScreenOff paused, and clears each flag first so a later
     * resume does not restart playback the user stopped.
     */
    @Override
    protected void onResume() {

        resumed = true;

        if (BgmSelectionController.getInstance().isActive()) {
            LogUtils.print("onScreenOn -- " + videoWasPlaying);
            if (videoWasPlaying) {
                videoWasPlaying = false;
                BgmSelectionController.getInstance().resume();
            }
            LogUtils.print("onScreenOn -- " + musicWasPlaying);
            if (musicWasPlaying) {
                musicWasPlaying = false;
                BgmPlayerManager.getInstance().resume();
            }
        }

        super.onResume();
    }


    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }


    /**
     * On KitKat and later, sticky immersive mode hides the status and navigation bars until the
     * user swipes. API levels up to Honeycomb get no change here.
     */
    protected void setFullScreenFlags() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    /**
     * cutMode 0 is full screen, 1 is a square crop area below the title, and 2 sizes only the
     * video view to width by height. Each mode stores its choice in UgcGlobal.draft. pos1 and pos2
     * are passed to the controller only when pos1 is not -1.
     */
    public void layoutVideo(int cutMode, int width, int height, int pos1, int pos2, boolean keepRatio) {
        // Returns early when called before the views are bound.
        if (cutScrollView == null || videoPreview == null) return;

        UgcGlobal.getInstance().draft.mode = cutMode;
        UgcGlobal.getInstance().draft.keepAspect = keepRatio;

        ViewGroup.LayoutParams lpp = videoPreview.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cutScrollView.getLayoutParams();

        if (cutMode == 0) {
            LogUtils.print("UgcGlobal.getInstance().TimeCut.WINDOW_FULL == " + UgcGlobal.getInstance().screen.width + " " + UgcGlobal.getInstance().screen.height);
            // Full-screen mode clears the crop state: scroll offsets and cut points become -1 and
            // the scale becomes 1.0.
            UgcGlobal.getInstance().draft.scrollX = -1;
            UgcGlobal.getInstance().draft.scrollY = -1;
            UgcGlobal.getInstance().draft.cutStart = -1;
            UgcGlobal.getInstance().draft.cutEnd = -1;
            UgcGlobal.getInstance().draft.scaleRatio = 1.0d;
            lp.width = UgcGlobal.getInstance().screen.width;
            lp.height = UgcGlobal.getInstance().screen.height;
            UgcGlobal.getInstance().layout.width = lp.width;
            UgcGlobal.getInstance().layout.height = lp.height;
            lpp.width = UgcGlobal.getInstance().screen.width;
            lpp.height = UgcGlobal.getInstance().screen.height;
            lp.setMargins(0, 0, 0, 0);
        } else if (cutMode == 1) {
            // Mode 1 makes the scroll view a screen-width square. The video view gets the size
            // from computeVideoSize, which may overflow the square so that it can be scrolled.
            lp.width = UgcGlobal.getInstance().screen.width;
            lp.height = UgcGlobal.getInstance().screen.width;

            int[] VideoSize = computeVideoSize(keepRatio);
            UgcGlobal.getInstance().layout.width = UgcGlobal.getInstance().screen.width;
            UgcGlobal.getInstance().layout.height = UgcGlobal.getInstance().screen.width;

            int titleHeight = (int) (getResources().getDimension(R.dimen.ugc_editor_title_size));

            // The square is pushed down by the title height plus 50 px, and the offset is stored
            // for other code that maps positions.
            UgcGlobal.getInstance().draft.titleOffset = (titleHeight + 50);

            lpp.width = VideoSize[0];
            lpp.height = VideoSize[1];

            lp.setMargins(0, UgcGlobal.getInstance().draft.titleOffset, 0, 0);

            // Only with keepRatio is scrolling enabled: 1 scrolls horizontally for landscape or
            // square video and 2 vertically for portrait. Without it, orientation 0 is set.
            if (keepRatio) {
                if (VideoSize[2] == 1) {
                    setScrollOrientation(1);
                } else if (VideoSize[2] == 2) {
                    setScrollOrientation(2);
                }
            } else {
                setScrollOrientation(0);
            }
        } else if (cutMode == 2) {
            // Mode 2 sizes only the video view and zeroes the scroll view's margins. The scroll
            // view's size and UgcGlobal.layout keep their previous values.
            LogUtils.print("UgcGlobal.getInstance().TimeCut.WINDOW_OTHER == " + width + " " + height);
            lpp.width = width;
            lpp.height = height;
            lp.setMargins(0, 0, 0, 0);
        }

        cutScrollView.setLayoutParams(lp);
        videoPreview.setLayoutParams(lpp);
        // The saved scroll offset is restored 300 ms later, after the new layout params have had
        // time to apply. Orientation 1 restores scrollX and 2 restores scrollY.
        videoPreview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UgcGlobal.getInstance().draft.orientation == 1) {
                    cutScrollView.setScrollX(UgcGlobal.getInstance().draft.scrollX);
                } else if (UgcGlobal.getInstance().draft.orientation == 2) {
                    cutScrollView.setScrollY(UgcGlobal.getInstance().draft.scrollY);
                }
            }
        }, 300);

        if (pos1 != -1) {
            BgmSelectionController.getInstance().setVideo(Uri.parse(UgcGlobal.getInstance().video.path), pos1, pos2);
        }
    }

    /**
     * Returns {width, height, orientation} for the video view in square mode and stores the
     * orientation and scale in the draft. Example: a 720x1280 video on a 1080 px wide screen gives
     * a scale of 720/1080 ≈ 0.667 and a height of 1280/0.667 = 1920, so keepRatio yields {1080,
     * 1920, 2}. A 1920x1080 video gives a scale of 1.0 and yields {1920, 1080, 1}.
     */
    private int[] computeVideoSize(boolean keepRatio) {
        int[] isVideoSize = new int[3];
        LogUtils.print("UgcGlobal.getInstance().Video.videoOrigin_width == " + UgcGlobal.getInstance().video.width + " " + UgcGlobal.getInstance().video.height);
        // Equal width and height take the else branch, so a square video is treated as landscape
        // with orientation 1.
        if (UgcGlobal.getInstance().video.width < UgcGlobal.getInstance().video.height) {
            UgcGlobal.getInstance().draft.orientation = 2;
            UgcGlobal.getInstance().draft.scaleRatio = UgcGlobal.getInstance().video.width / (double) UgcGlobal.getInstance().screen.width; //videoWidth/screenWidth
            double otherHeight = UgcGlobal.getInstance().video.height / UgcGlobal.getInstance().draft.scaleRatio; //videoHeight/(videoWidth/screenWidth)

            if (keepRatio) {
                isVideoSize[0] = UgcGlobal.getInstance().screen.width;
                isVideoSize[1] = (int) otherHeight;
                isVideoSize[2] = 2;
            } else {
                isVideoSize[0] = UgcGlobal.getInstance().screen.width;
                isVideoSize[1] = UgcGlobal.getInstance().screen.width;
                isVideoSize[2] = 2;
            }
        } else {
            UgcGlobal.getInstance().draft.orientation = 1;
            UgcGlobal.getInstance().draft.scaleRatio = UgcGlobal.getInstance().video.height / (double) UgcGlobal.getInstance().screen.width;
            double otherWidth = UgcGlobal.getInstance().video.width / UgcGlobal.getInstance().draft.scaleRatio;

            if (keepRatio) {
                isVideoSize[0] = (int) otherWidth;
                isVideoSize[1] = UgcGlobal.getInstance().screen.width;
                isVideoSize[2] = 1;
            } else {
                isVideoSize[0] = UgcGlobal.getInstance().screen.width;
                isVideoSize[1] = UgcGlobal.getInstance().screen.width;
                isVideoSize[2] = 1;
            }
        }
        LogUtils.print("isVideoSize == " + isVideoSize[0] + " " + isVideoSize[1] + " " + isVideoSize[2]);
        return isVideoSize;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While keepAspect is set, every touch event is also handed to the crop scroll view, so
        // dragging pans the crop even where other views cover it. Normal dispatch still follows.
        if (UgcGlobal.getInstance().draft.keepAspect)
            cutScrollView.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void handleWeakMessage(Message msg) {

    }

    @Override
    public void onScrollChange(HVScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Offsets are saved only while keepAspect is set, and layoutVideo's delayed restore reads
        // them back.
        if (UgcGlobal.getInstance().draft.keepAspect) {
            UgcGlobal.getInstance().draft.scrollX = scrollX;
            UgcGlobal.getInstance().draft.scrollY = scrollY;
        }
        LogUtils.print("onScrollChange " + scrollX + " " + scrollY);
    }

    public void setScrollOrientation(int orientation) {
        // The null check lets this run before the views are bound.
        if (cutScrollView != null)
            cutScrollView.setScrollOrientation(orientation);
    }

    public RelativeLayout getEditTextLayout() {
        return editTextLayout;
    }


    /**
     * Called from onCreate and unregistered in onDestroy. Only the screen-off callback changes
     * state; the other two only log.
     */
    public void initScreenListener() {
        screenListener = new ScreenListener();
        screenListener.register(new ScreenListener.Callback() {
            @Override
            public void onUserPresent() {
                LogUtils.print("onUserPresent");
            }

            @Override
            public void onScreenOn() {
                LogUtils.print("onScreenOn " + BgmSelectionController.getInstance().isActive() + " " + UgcEditActivity.this.getClass().getCanonicalName());
            }

            @Override
            public void onScreenOff() {
                // Like onStop, playback is checked and paused on a pool thread, and the flags are
                // set for onResume.
                ThreadPoolUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        if (BgmSelectionController.getInstance().isActive()) {
                            LogUtils.print("onScreenOff -- " + BgmSelectionController.getInstance().isPlaying());
                            if (BgmSelectionController.getInstance().isPlaying()) {
                                videoWasPlaying = true;
                                BgmSelectionController.getInstance().pause();
                            } else {
                                videoWasPlaying = false;
                            }

                            LogUtils.print("onScreenOff -- " + BgmPlayerManager.getInstance().isPlaying());
                            if (BgmPlayerManager.getInstance().isPlaying()) {
                                musicWasPlaying = true;
                                BgmPlayerManager.getInstance().pause();
                            }
                        } else {
                            musicWasPlaying = false;
                        }
                    }
                });

                LogUtils.print("onScreenOff");
            }
        }, this);
    }

    /**
     * Returns at once if the list already has entries. The response is parsed as a SelbarModel
     * array, its contents replace the list, and null or empty data leaves the list empty so a
     * later call requests it again. Errors are ignored.
     */
    public void loadSelbarList() {
        if (selbarModels != null && selbarModels.size() > 0)
            return;

        RspCall selbarList = new RspCall(SelbarModel[].class) {
            @Override
            public void onReturn(Object ret) {
                onSuccess((RealRsp<SelbarModel[]>) ret);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            public void onSuccess(RealRsp<SelbarModel[]> rst) {
                selbarModels.clear();
                if (rst.data != null && rst.data.length > 0) {
                    selbarModels.addAll(Arrays.asList(rst.data));
                }
            }
        };
        MainAppManager.getInstance().getAllBarList(selbarList);
    }

    /**
     * Returns the live list rather than a copy, so callers see later updates from loadSelbarList.
     */
    public ArrayList<SelbarModel> getSelbarModels() {
        return selbarModels;
    }

    public boolean isFromPreview() {
        return fromPreview;
    }

    public void setFromPreview(boolean fromPreview) {
        this.fromPreview = fromPreview;
    }

    public boolean isSelbarShown() {
        return selbarShown;
    }

    public void setSelbarShown(boolean selbarShown) {
        this.selbarShown = selbarShown;
    }



}
