/*
 * Lets the user pick a local video from a grid and send it to an editor, or open the camera
 * recorder instead. onCreate resets the UGC singletons and builds the layout. If storage
 * permission is already held, it loads the video list, with a camera-entry placeholder at index 0,
 * while a background task fills in thumbnail paths. The grid adapter shares the WeakHandler, and
 * handleWeakMessage turns an index, -1 or -2 into a preview, a cleared selection or a camera
 * request. The next button checks the selected entry and launches the editor. Dragging either the
 * preview or the grid resizes the preview through the shared baseHeight and currentHeight.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.adapter.RecyclerViewGridAdapter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.eventbus.ExitEvent;
import com.lorvidor.elvetor.eventbus.FinishEvent;
import com.lorvidor.elvetor.fragment.UGCFootFragment;
import com.lorvidor.elvetor.param.VideoEntity;
import com.lorvidor.elvetor.param.log.SeeleModuleLaunch;
import com.lorvidor.elvetor.param.log.UgcEnter;
import com.lorvidor.elvetor.param.log.UgcQuickRecord;
import com.lorvidor.elvetor.seele.SeeleManager;
import com.lorvidor.elvetor.seele.SeeleUtil;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.AppInfo;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.PathUtil;
import com.lorvidor.elvetor.util.TokenManager;
import com.lorvidor.elvetor.util.VideoLoader;
import com.lorvidor.elvetor.utilView.BorderRelativeLayout;
import com.lorvidor.uhplayer.IjkVideoView;
import com.tormelix.other.util.LogUtils;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.other.manager.BgmPlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.BgmSelectionController;
import com.tormelix.yhtool.ugcsource.other.manager.PlayerManager;
import com.tormelix.yhtool.ugcsource.other.manager.ResourceManager;
import com.tormelix.yhtool.ugcsource.other.model.ModelManager;
import com.tormelix.yhtool.ugcsource.other.mainapp.MainAppManager;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.permission.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

@Route(path = "/act/ugcHost")
public class UGCHostActivity extends BaseActivity implements WeakHandler.WeakHandlerCallback {
    /**
     * Index 0 holds the camera-entry placeholder added by setupRecyclerView, so real videos start
     * at 1. The list stays null unless read-storage permission was held when the activity was
     * created.
     */
    private List<VideoEntity> videoList;
    /**
     * The selected grid position. It starts at 1, so the first onResume, when logged in, previews
     * the first real video if there is one.
     */
    private int currentIndex = 1;
    /**
     * The columns read by the thumbnail query. The DATA path from it becomes an entry's image url.
     */
    private String[] projection = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
    private RecyclerViewGridAdapter adapter;
    private RecyclerView recyclerView;
    private VideoLoader videoLoader;
    private TextView tipsText;
    private BorderRelativeLayout largeVideoLayout;
    private ImageView chooseImage;
    private IjkVideoView videoView;
    private TextView nextButton;
    private ImageView backButton;
    /**
     * Pixel heights of the preview area. baseHeight is the height a drag scales from: it is first
     * the measured height, then the height at the end of each drag. minHeight and maxHeight bound
     * every resize.
     */
    private int baseHeight, minHeight, maxHeight;
    private int currentHeight = 0;
    /**
     * Screen y of the preview's top edge, used to decide when a grid gesture becomes a resize. 0
     * means it has not been measured yet, and it is then measured again during the next move.
     */
    private int topOffset = 0;
    private ViewGroup.LayoutParams layoutParams;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Set only in onCreate, so the next button ignores any release within 1200 ms of the
     * activity's creation.
     */
    private static long lastClickTime;


    private int categoryId;
    private String category;
    private String vcId;

    private FragmentManager fragmentManager;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizing on soft input lets the layout shrink, where the default would pan it. With
        // LOLLIPOP and above, the layout flags plus the transparent colour draw content under the
        // status bar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        {
            // The flag stays raised while the UGC singletons are reset and reloaded in this order.
            // The next button shows a toast and refuses to launch while the flag is set.
            UgcGlobal.initializing.set(true);
            BgmSelectionController.getInstance().reset();
            BgmPlayerManager.getInstance().prepare();
            UgcGlobal.getInstance().clear();
            ResourceManager.getInstance().load();
            BgmSelectionController.getInstance().refresh();
            PlayerManager.getInstance().initPlayer();
            ModelManager.getInstance().loadModels();
            UgcGlobal.initializing.set(false);
        }
        setContentView(R.layout.activity_ugc_host);
        recyclerView = (RecyclerView) findViewById(R.id.recyler_view);
        recyclerView.setOnTouchListener(recyclerTouchListener);
        chooseImage = (ImageView) findViewById(R.id.main_choose_image);
        tipsText = (TextView) findViewById(R.id.tv_tips_choose_one_video);
        nextButton = (TextView) findViewById(R.id.ugc_album_next);
        // Enlarges the button's hit area by 100 so the small text is easier to tap. The back
        // button gets the same treatment below.
        AndroidUtil.setTouchDelegate(nextButton, 100);
        largeVideoLayout = (BorderRelativeLayout) findViewById(R.id.rl_large_video);
        largeVideoLayout.setOnTouchListener(largeVideoTouchListener);
        largeVideoLayout.setBorderStrokeWidth(DensityUtils.dp2px(this, 32));
        minHeight = DensityUtils.dp2px(this, 160);
        maxHeight = DensityUtils.dp2px(this, 340);
        // The layout listener is added before the first layout pass so that baseHeight gets the
        // measured height. Until then, a drag would scale from 0.
        addLayoutListener();
        layoutParams = largeVideoLayout.getLayoutParams();
        nextButton.setOnTouchListener(nextTouchListener);
        lastClickTime = System.currentTimeMillis();
        // Stays disabled until handleWeakMessage selects a real video, and is disabled again on a
        // -1 message.
        nextButton.setEnabled(false);
        backButton = (ImageView) findViewById(R.id.layout_back);
        AndroidUtil.setTouchDelegate(backButton, 100);
        videoView = (IjkVideoView) findViewById(R.id.ugc_album_video_view);
        videoView.setKeepScreenOn(true);
        videoView.resetAspectRatio();
        // The category defaults to 1 when the caller passes none. These four extras are forwarded
        // to the foot fragment, the editor and the recorder.
        categoryId = getIntent().getIntExtra("category_id", 1);
        category = getIntent().getStringExtra("category");
        vcId = getIntent().getStringExtra("vc_id");
        source = getIntent().getStringExtra("source");
        videoLoader = new VideoLoader(this);
        showFootFragment();
        // Registers for FinishEvent and ExitEvent, which close this screen. It is unregistered in
        // onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        EventBus2.getInstance().post(new UgcEnter(EMConstant.UgcEnterEventSource.Bar, categoryId));
        // The list is loaded only if the permission is already granted. Otherwise videoList stays
        // null and the grid has no adapter.
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadVideoList();
        }
    }

    private void showFootFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        UGCFootFragment ugcFootFragment = new UGCFootFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "album");
        bundle.putInt("category_id", categoryId);
        // vc_id is passed only when non-empty, so the fragment sees it as absent rather than
        // empty.
        if(!TextUtils.isEmpty(vcId)){
            bundle.putString("vc_id", vcId);
        }

        bundle.putString("category", category);
        ugcFootFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_foot_layout, ugcFootFragment);
        // Allows the commit even if state has already been saved, accepting that the transaction
        // may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Bounds compared against the entry's duration divided by 1000. For example, 301000 becomes
     * 301, which is above 300 and rejected.
     */
    float minDuration = 5;
    float maxDuration = 300;
    View.OnTouchListener nextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            long lastClickTime2 = System.currentTimeMillis();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Returning true consumes every event, so presses and moves do nothing. Only an
                // ACTION_UP that passes all the checks below starts the editor.
                if (lastClickTime2 - lastClickTime < 1200) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP && currentIndex >= 0 && currentIndex < videoList.size()) {
                    VideoEntity entity = videoList.get(currentIndex);
                    if (entity == null) {
                        return true;
                    }
                    if (UgcGlobal.initializing.get()) {
                        ToastUtil.show(UGCHostActivity.this, "\u7a0d\u540e\u91cd\u8bd5\uff0c\u6b63\u5728\u521d\u59cb\u5316\u8d44\u6e90");
                        return true;
                    }
                    if (!new File(entity.getLocalUrl()).exists()) {
                        ToastUtil.show(UGCHostActivity.this, "\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u5c1d\u8bd5\u5176\u4ed6\u89c6\u9891");
                        return true;
                    }
                    if (entity.getDuration() / 1000 < minDuration || entity.getDuration() / 1000 > maxDuration) {
                        ToastUtil.show(UGCHostActivity.this, AppConfig2.getDurationErrorMsg());
                        return true;
                    }
                    // Dividing by 1024 twice turns the length into units of 1024×1024. For
                    // example, 630194176 gives 601, which is above 600 and rejected.
                    if (entity.getVideoLength() / 1024 / 1024 > 600) {
                        ToastUtil.show(UGCHostActivity.this, AppConfig2.getSizeErrorMsg());
                        return true;
                    }

                    // Build.VERSION.SDK is the API level as a string. It picks which PathUtil
                    // resolver turns the file Uri back into a path.
                    int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
                    Uri selectedImageUri = Uri.fromFile(new File(videoList.get(currentIndex).getLocalUrl()));
                    String localUrl;
                    if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                        localUrl = PathUtil.getPathAboveKitKat(UGCHostActivity.this, selectedImageUri);
                    } else {
                        localUrl = PathUtil.getPath(UGCHostActivity.this, selectedImageUri);
                    }
                    if (localUrl == null) {
                        ToastUtil.show(UGCHostActivity.this, "\u6587\u4ef6\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                        return true;
                    }
                    // Playback stops before leaving so the preview does not keep running under the
                    // editor.
                    videoView.stopPlayback();
                    launchEditor(localUrl);
                }
            }
            return true;
        }
    };

    /**
     * Scales baseHeight by the vertical distance from touchStartY. Downward drags divide by 480
     * and upward drags by 1000, so shrinking is slower than growing. The result is clamped to
     * [minHeight, maxHeight] and applied to the preview. For example, with baseHeight 400 and a 96
     * px downward drag: 400 × (1 + 96/480) = 480.
     */
    private void updateHeightByDrag(MotionEvent event, float touchStartY) {
        int dragDistance = 480;
        if ((event.getRawY() - touchStartY) > 0) {
            dragDistance = 480;
        } else {
            dragDistance = 1000;
        }
        currentHeight = (int) (baseHeight * (1 + ((event.getRawY() - touchStartY) / dragDistance)));
        if (currentHeight < minHeight) {
            currentHeight = minHeight;
        }
        if (currentHeight > maxHeight) {
            currentHeight = maxHeight;
        }
        layoutParams.height = currentHeight;
        largeVideoLayout.setLayoutParams(layoutParams);
        // Tip opacity follows the height. With min 320 and max 680: (480−320)/(680−320−100) =
        // 160/260 ≈ 0.62, and the value grows past 1 near the maximum.
        float alpha = (currentHeight - minHeight) * 1.0F / (maxHeight - minHeight - 100) * 1.0F;
        tipsText.setAlpha((alpha));

    }


    /**
     * Resizes the preview while a finger drags on it. DOWN records the start, MOVE resizes from
     * that start, and UP makes the new height the base for the next drag.
     */
    View.OnTouchListener largeVideoTouchListener = new View.OnTouchListener() {
        float touchStartY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    baseHeight = currentHeight;
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateHeightByDrag(event, touchStartY);
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountUtils.isLogin(this)) {
            // onPause stops playback, so the stored selection is sent again here to restart its
            // preview. Only logged-in users get this replay.
            handler.sendEmptyMessage(currentIndex);
        }
    }

    /**
     * Any failure while building the list is printed and swallowed. If the preview has not been
     * laid out yet, topOffset may read 0, and the grid listener measures it again later.
     */
    private void loadVideoList() {
        try {
            setupRecyclerView(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int[] location = getViewLocation(largeVideoLayout);
        topOffset = location[1];
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A null check, because onPause may run even when setContentView has not produced the
        // view.
        if (null != videoView) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Stops the adapter's own player as well. The video view is stopped separately in onPause
        // and by the event handlers.
        if (null != adapter && null != adapter.getPlayer()) {
            LogUtils.log("onDestroy");
            adapter.getPlayer().stop();
        }
        super.onDestroy();
    }


    /**
     * Lets a vertical gesture on the grid resize the preview once the list cannot scroll further
     * that way. It returns false, so the RecyclerView still receives and scrolls with every event.
     */
    View.OnTouchListener recyclerTouchListener = new View.OnTouchListener() {
        private boolean isFirstMove = true;
        float touchStartY = 0;
        private boolean dragging = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (topOffset == 0) {
                        int[] location = getViewLocation(largeVideoLayout);
                        topOffset = location[1];
                    }
                    // The first MOVE of a gesture only records where the finger is. This is needed
                    // because DOWN is not handled here.
                    if (isFirstMove) {
                        touchStartY = event.getRawY();
                        isFirstMove = false;
                        break;
                    }
                    float interval = event.getRawY() - touchStartY;

                    // Growing starts when the finger moves down, the list is scrolled to the top
                    // and the finger is below the preview's minimum bottom edge. touchStartY is
                    // reset to that point so the height does not jump.
                    if (interval > 0 && !recyclerView.canScrollVertically(-1) && event.getRawY() > topOffset + minHeight) {
                        if (!dragging) {
                            dragging = true;
                            touchStartY = event.getRawY();
                        }
                    }
                    // Shrinking starts when the finger moves up and is either above the preview's
                    // maximum bottom edge or the list cannot scroll down any further.
                    if (interval < 0 && (event.getRawY() < topOffset + maxHeight || !recyclerView.canScrollVertically(1))) {
                        if (!dragging) {
                            dragging = true;
                            touchStartY = event.getRawY();
                        }
                    }
                    if (dragging) {
                        UGCHostActivity.this.updateHeightByDrag(event, touchStartY);
                        Log.e("UGCHostActivity", touchStartY + "|" + event.getRawY());
                    }
                    break;
                // Ending a drag stores the new base height. Every gesture then resets, so the next
                // first MOVE records a fresh start.
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        baseHeight = currentHeight;
                        dragging = false;
                    }
                    isFirstMove = true;
                    touchStartY = 0;
                    break;
            }
            return false;
        }
    };

    /**
     * Loads the device videos and inserts the placeholder at position 0. It starts the thumbnail
     * task and installs the adapter with a 4-column grid. The adapter receives the handler so that
     * grid taps reach handleWeakMessage.
     */
    private void setupRecyclerView(Boolean isReverseLayout, Boolean isHorizontal) throws IOException {
        videoList = videoLoader.loadVideos(this);
        for (VideoEntity entity : videoList) {
        }
        // The placeholder is marked by video id -1 and the image url "first_camera_entry".
        // handleWeakMessage never selects position 0.
        VideoEntity videoEntity = new VideoEntity();
        videoEntity.setVideoId(-1);
        videoEntity.setVideoLength(0);
        videoEntity.setImageUrl("first_camera_entry");
        videoList.add(0, videoEntity);
        // The thumbnail task runs off the main thread and sets image urls on these same entry
        // objects after the adapter is created.
        TaskExecutor.getInstance().execute(loadThumbnailsTask);
        adapter = new RecyclerViewGridAdapter(this, videoList, handler);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setReverseLayout(isReverseLayout);
        layoutManager.setOrientation(isHorizontal ? GridLayoutManager.VERTICAL : GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }


    /**
     * Initializes the main-app manager, then chooses the launcher. If no UGC module intent exists
     * or the wrapper plugin version is 0, the bundled UgcEditActivity starts. Otherwise the module
     * intent gets the edit extras plus app environment values and is started through SeeleManager.
     * The slide transition is applied in both cases.
     */
    private void launchEditor(String localUrl) {
        MainAppManager.getInstance().initMainAppManager(AppInfo.get(), AppInfo.get(), AppInfo.get(),
                AppInfo.get(), AppInfo.get(), AppInfo.get());
        Intent intent = SeeleManager.getInstance().getModuleIntent(SeeleUtil.ModuleType.UGC);
        if (intent == null || AppConfig2.getPluginVersion(SeeleUtil.WRAPPER_PACKAGE) == 0){
            SeeleUtil.log(" \u9ed8\u8ba4app\uff01");
            intent = new Intent(UGCHostActivity.this, UgcEditActivity.class);
            putEditExtras(intent,localUrl);
            startActivity(intent);
        }else {
            putEditExtras(intent,localUrl);
            // Logs the module launch with the version_code carried by the module intent, or 0 when
            // it is absent.
            EventBus2.getInstance().post(new SeeleModuleLaunch(SeeleUtil.WRAPPER_PACKAGE, intent.getIntExtra("version_code", 0)));
            // 给新的APP，提供一定的运行环境。
            intent.putExtra("channelName", MainApplication.getInstance().getChannelName());
            intent.putExtra("originChannelName", MainApplication.getInstance().getOriginChannelName());
            intent.putExtra("melta", MainApplication.getInstance().getWechatClipData());
            intent.putExtra("vCode", MainApplication.getInstance().getVersionCode());
            intent.putExtra("uid", AccountUtils.getUid(this));
            intent.putExtra("udid", MainApplication.getInstance().getUdid2());
            intent.putExtra("token", TokenManager.getInstance().getToken());
            SeeleUtil.log(" \u65b0app\uff01");
            SeeleManager.getInstance().launchModule(intent);
        }

        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_left_out);
    }

    /**
     * These edit extras are shared by both editor launch paths. ugc_video_path is the path
     * resolved by PathUtil, not the raw entry url.
     */
    private void putEditExtras(Intent intent,String localUrl) {
        intent.putExtra("ugc_subtitle_newyear_style", AppConfig2.getNewYearStyle());
        intent.putExtra("ugc_video_path", localUrl);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("vc_id", vcId);
        intent.putExtra("category", category);
    }

    /**
     * Finishes the screen. It takes a View so it can serve as a click handler.
     */
    public void backOff(View view) {
        finish();
    }

    /**
     * Runs on TaskExecutor. For each real entry, starting at index 1 so the placeholder is
     * skipped, it stores the MediaStore thumbnail path, or builds a fallback path. The cursor is
     * held in a field so the finally block can close the last one if an exception ends the loop
     * early.
     */
    private Runnable loadThumbnailsTask = new Runnable() {
        private Cursor cursor;

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            try {
                if (videoList != null && videoList.size() > 0) {
                    for (int i = 1; i < videoList.size(); i++) {
                        cursor = this.getMultiImgCursor(i);
                        if (cursor.moveToFirst()) {
                            videoList.get(i).setImageUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                        } else {
                            // The fallback is the file name with its extension swapped for .jpg
                            // inside EMConstant.tempDirPath. For example, .../DCIM/clip.mp4
                            // becomes tempDirPath + "clip.jpg". A name with no dot makes substring
                            // throw, and the catch then ends the whole loop.
                            String path = videoList.get(i).getLocalUrl();
                            String videoName = path.substring(path.lastIndexOf("/") + 1);
                            videoName = videoName.substring(0, videoName.lastIndexOf("."));
                            videoName += ".jpg";
                            videoList.get(i).setImageUrl(EMConstant.tempDirPath + videoName);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                }
                // Logs the elapsed time as the difference of whole seconds, so runs under a second
                // often show 0.
                Log.i("UGCHostActivity_0", String.valueOf((System.currentTimeMillis() / 1000) - (start / 1000)));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Queries thumbnails whose VIDEO_ID equals the entry's video id, through mContext's
        // content resolver.
        private Cursor getMultiImgCursor(int index) {
            return mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoList.get(index).getVideoId(), null, null);
        }
    };

    /**
     * Both events stop playback and close this screen, delivered on the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        videoView.stopPlayback();
        finish();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ExitEvent event) {
        videoView.stopPlayback();
        finish();
    }

    /**
     * getLocationOnScreen can report (0,0) before the view is attached or laid out. In that case
     * the top-left of the global visible rect is used instead.
     */
    private int[] getViewLocation(View v) {
        int[] a = new int[2];
        v.getLocationOnScreen(a);
        if (a[0] == 0 && a[1] == 0) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            a[0] = r.left;
            a[1] = r.top;
        }
        return a;
    }

    /**
     * A one-shot listener that captures the preview's measured height as the first baseHeight,
     * then removes itself. Below JELLY_BEAN only the older, deprecated removal method exists.
     */
    private void addLayoutListener() {
        final View root = largeVideoLayout;
        root.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        baseHeight = largeVideoLayout.getMeasuredHeight();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            largeVideoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            largeVideoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * Refreshes the grid before the activity becomes visible, picking up thumbnail urls set in the
     * background or changes made while stopped.
     */
    @Override
    protected void onStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    /**
     * Messages come from the shared handler, including those the adapter sends. -1 clears the
     * selection and disables next. -2 records a quick-record event and asks for the camera and
     * microphone. Any other value is treated as a grid position.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case -1:
                tipsText.setVisibility(View.VISIBLE);
                chooseImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoView.stopPlayback();
                nextButton.setTextColor(0xffA5A5A5);
                nextButton.setEnabled(false);
                break;
            case -2:
                EventBus2.getInstance().post(new UgcQuickRecord());
                requestCameraPermission();
                break;
            default:
                // Only real positions 1 to size−1 are accepted, so the placeholder and
                // out-of-range values are ignored. The preview restarts for the new entry, or a
                // toast appears if its file is gone. next is enabled either way.
                if (msg.what > 0 && videoList != null && msg.what < videoList.size()) {
                    currentIndex = msg.what;
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                    tipsText.setVisibility(View.GONE);
                    chooseImage.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    nextButton.setTextColor(0xffffffff);
                    nextButton.setEnabled(true);
                    VideoEntity videoEntity = videoList.get(currentIndex);
                    if (!new File(videoEntity.getLocalUrl()).exists()) {
                        ToastUtil.show(this, "\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u5c1d\u8bd5\u5176\u4ed6\u89c6\u9891");
                    } else {
                        videoView.setVideoPath(videoEntity.getLocalUrl(), videoEntity.getVideoId());
                        videoView.start();
                    }
                }
                break;
        }
    }

    /**
     * Requests camera and record-audio together. The success callback opens the recorder, and the
     * other callback passes the result to onPermissionResult. The strings supply the prompt title,
     * message and denial text.
     */
    private void requestCameraPermission(){
        com.zalretor.permission.PermissionUtil permissionUtil = new com.zalretor.permission.PermissionUtil();
        String[] permissionNameList = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        permissionUtil.requestPermissions(this,
                () -> {
                    onCameraPermissionGranted();
                }, (permission) -> {
                    onPermissionResult(permission);
                }, PermissionUtil.PERMISSION_POP_ENUM.ugc_camera_flow.toString()
                , getString(R.string.permission_ugc_camera_hint_title)
                , getString(R.string.permission_ugc_hint_msg)
                , getString(R.string.permission_no_ugc_camera_describe)
                , false
                , permissionNameList);
    }

    private void onCameraPermissionGranted(){
        openRecordActivity();
    }

    /**
     * Forwards the category extras to the recorder and then finishes, so going back from recording
     * does not return to this picker.
     */
    private void openRecordActivity(){
        Intent intent = new Intent(this, UGCRecordActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("vc_id", vcId);
        intent.putExtra("category", category);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_left_out);
        finish();
    }

    private static void onPermissionResult(int result){
    }

}
