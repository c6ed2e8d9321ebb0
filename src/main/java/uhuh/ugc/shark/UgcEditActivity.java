/*
 * Runs the video editing screen: it checks a recorded clip passed in the intent, then moves the
 * user between Ass editing, mosaic editing and a preview and publish step. The activity implements
 * EditorHost. It creates the video controller, frame controller, Ass editor, publish helper and
 * upload manager on first use and attaches itself to each, so they can query views, paths, mode
 * and session through it. mEditMode drives the title bar, the visible panels, and the back and OK
 * handling. mMosaicMode separately picks which of the paired time, frame, slider and play views
 * the getters return. Startup runs validation, then view lookup with switchMode(MODE_ASS) creating
 * the collaborators, then starts the upload manager 100 ms later; a successful upload clears
 * caches and hands over to the success screen.
 */
package uhuh.ugc.shark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.eventbus.ActivityFinishEvent;
import com.lorvidor.elvetor.param.UGCSuccessData;
import com.lorvidor.elvetor.param.log.UgcBackMosaic;
import com.lorvidor.elvetor.param.log.UgcEditPreBack;
import com.lorvidor.elvetor.param.log.UgcEditPreview;
import com.lorvidor.elvetor.param.log.UgcEditSub;
import com.lorvidor.elvetor.param.log.UgcEditSubBack;
import com.lorvidor.elvetor.param.log.UgcEditSubFinish;
import com.lorvidor.elvetor.param.log.UgcFinishMosaic;
import com.lorvidor.elvetor.param.log.UgcOpenMosaic;
import com.lorvidor.elvetor.param.log.UgcSend;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.HorizontalScrollView;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.utilView.DiscussionDialog;
import com.lorvidor.elvetor.utilView.LoadingPopup;

import java.io.File;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uhuh.ugc.shark.engine.EditSession;
import uhuh.ugc.shark.engine.VideoInfoFactory;
import uhuh.ugc.shark.engine.model.VideoInfo;
import uhuh.ugc.shark.view.AssItemLayout;
import uhuh.ugc.shark.view.AssLayout;
import uhuh.ugc.shark.view.MosaicLayout;

/**
 * 视频编辑页面
 */
public class UgcEditActivity extends BaseActivity implements EditorHost    {
    private RelativeLayout mAssSliderContainer;
    private RelativeLayout mFrameSelectContainer;
    private RelativeLayout mBottomEditContainer;

    /**
     * Mosaic twins of the Ass containers above; getFrameSelectContainer, getAssSliderContainer and
     * getFrameContainer return one or the other by mMosaicMode.
     */
    private RelativeLayout mMosaicSliderContainer;
    private RelativeLayout mMosaicFrameSelectContainer;
    private LinearLayout mMosaicFrameContainer;
    private LinearLayout mFrameContainer;

    /**
     * Current mode, one of MODE_ASS, MODE_MOSAICS or MODE_PREVIEW; only switchMode writes it, and
     * back, OK and onResume branch on it.
     */
    int mEditMode = 0 ;
    /**
     * Set after the first entry into mosaic mode so the frame controller is started once, not on
     * every re-entry.
     */
    boolean mMosaicLoaded = false;

    RelativeLayout mPublishEditor;

    /**
     * Asks a vendor notch utility class, loaded by name through reflection, whether the screen has
     * a notch. Any failure (class missing, method missing or any other exception) is logged and
     * leaves the result false, and the finally block returns it.
     */
    public static boolean hasNotch(Context paramContext) {
        boolean ret = false;
        try
        {
            ClassLoader cl = paramContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the receiver passed to invoke is ignored; the boxed Boolean
            // result is unboxed by the cast.
            ret = (boolean)get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Collaborators are created lazily by the init methods and then reused; each init call
     * re-attaches this activity as their host.
     */
    private UgcVideoController mVideoController;
    private FrameController mFrameController;
    private AssEditor mAssEditor;
    private PublishHelper mPublishHelper;
    private UploadManager mUploadManager;

    /**
     * Unregisters from the default EventBus and releases the Ass editor before deleting cache
     * files and releasing the video controller through releaseResources.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mAssEditor != null) {
            mAssEditor.release();
        }
        releaseResources();
        super.onDestroy();
    }

    private boolean mNewVideo;

    /**
     * True when the intent carried no "video_raw_info" extra.
     */
    public boolean isNewVideo() {
        return mNewVideo;
    }

    /**
     * Sets up a fullscreen window and layout, reads the clip path, category and vc_id from the
     * intent, and rejects the clip if its path is empty or its metadata fails the duration or size
     * checks. A valid clip leads into the editor through startDelayedLoad, and a UgcEditSub event
     * is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A notch-aware layout is used when hasNotch reports a notch; otherwise the plain layout.
        if (hasNotch(this)) {
            setContentView(R.layout.activity_fin_notch);
            setContentView(R.layout.activity_fin_notch);
        } else {
            setContentView(R.layout.activity_fin);
        }

        // Registered before either early finish(), so the unconditional unregister in onDestroy
        // always has a matching registration.
        EventBus.getDefault().register(this);

        mNewVideo = getIntent().getStringExtra("video_raw_info") == null;

        mVideoPath = getIntent().getStringExtra("ugc_video_path");
        mCategoryId = getIntent().getIntExtra("category_id", 0);

        mVcId = getIntent().getStringExtra("vc_id");

        // With no path there is nothing to edit, so the activity closes before any directory,
        // session or view work.
        if(TextUtils.isEmpty(mVideoPath)){
            finish();
            return;
        }

        Log.i("ugc","videoPath = " + mVideoPath);

        // The thumbs and video cache folders are created under the external cache directory before
        // the session and editor start using them.
        ensureThumbsDir();
        ensureVideoDir();
        initScreenSize();

        mSession = VideoInfoFactory.create(this);
        mSession.init();

        // checkVideoValid also fills mVideoInfo, which getVideoInfo later hands to the
        // collaborators.
        if(!checkVideoValid()){
            finish();
            return;
        }

        startDelayedLoad();

        EventBus2.getInstance().post(new UgcEditSub());
    }

    /**
     * Only performs the view lookup; that lookup ends in switchMode(0), which creates the
     * collaborators.
     */
    private void prepareEditor(boolean force) {
        findViews();
    }

    private void findViews() {
        mAssLayout = (AssLayout) findViewById(R.id.ugc_edit_ass_layout);
        mMosaicLayout = (MosaicLayout) findViewById(R.id.ugc_edit_mosaic_layout);
        mCurrentTime = (TextView) findViewById(R.id.ugc_edit_controll_current_time);
        mMosaicCurrentTime =(TextView) findViewById(R.id.ugc_edit_controll_current_time_mosaic);
        mTotalTime = (TextView) findViewById(R.id.ugc_edit_controll_total_time);
        mMosaicTotalTime = (TextView) findViewById(R.id.ugc_edit_controll_total_time_mosaic);
        mFrameScroll = (HorizontalScrollView) findViewById(R.id.ugc_edit_controll_frame_layout);
        mMosaicFrameScroll = (HorizontalScrollView) findViewById(R.id.ugc_edit_controll_frame_layout_mosaic);
        mPublishEditor = (RelativeLayout) findViewById(R.id.rl_publish_editor);
        mPublishSend = (TextView) findViewById(R.id.ugc_publish_send);
        mCloseMosaic = (ImageView) findViewById(R.id.iv_close_mosaic);
        mOpenPublishEdit = (ImageView) findViewById(R.id.iv_open_publish_edit);
        mMosaicControlLayout = (RelativeLayout) findViewById(R.id.ugc_mosaic_edit_controll_layout);
        mEditControlLayout = (RelativeLayout) findViewById(R.id.ugc_edit_controll_layout);
        mTitleLayout = (RelativeLayout) findViewById(R.id.ugc_edit_title_layout);
        // Keeps the title bar drawn above the video and editing layers declared after it in the
        // layout.
        mTitleLayout.bringToFront();
        mLeftTitle = (TextView) findViewById(R.id.ugc_edit_left_title);
        mTitle = (TextView) findViewById(R.id.ugc_edit_title);
        mRightTitle = (TextView) findViewById(R.id.ugc_edit_right_title);
        mBackButton = (ImageView) findViewById(R.id.ugc_edit_back);
        // Both frame scroll views are read, so when both have layout params mLeftMargin ends up
        // with the mosaic strip's left margin; initLeftRightMargin subtracts it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mFrameScroll.getLayoutParams();
        if (params != null) {
            mLeftMargin = params.leftMargin;
        }
        params = (RelativeLayout.LayoutParams)mMosaicFrameScroll.getLayoutParams();
        if (params != null) {
            mLeftMargin = params.leftMargin;
        }

        mTextureView = (TextureView) findViewById(R.id.ugc_texture_view);
        mAssSliderContainer = (RelativeLayout)findViewById(R.id.ugc_edit_ass_frame_slider_container);
        mMosaicSliderContainer = (RelativeLayout)findViewById(R.id.ugc_edit_ass_frame_slider_container_mosaic);
        mPlayButton = (ImageView)findViewById(R.id.ugc_edit_controll_play_btn);
        mMosaicPlayButton = (ImageView)findViewById(R.id.ugc_edit_controll_play_btn_mosaic);
        mMosaicFrameContainer = (LinearLayout)findViewById(R.id.ugc_edit_controll_frame_container_mosaic);
        mFrameContainer = (LinearLayout)findViewById(R.id.ugc_edit_controll_frame_container);
        mMosaicFrameSelectContainer = (RelativeLayout)findViewById(R.id.ugc_edit_controll_frame_select_container_mosaic);
        mFrameSelectContainer = (RelativeLayout)findViewById(R.id.ugc_edit_controll_frame_select_container);
        mBottomEditContainer = (RelativeLayout)findViewById(R.id.ugc_fin_bottom_edit_ass_container);
        // Pads the bottom Ass edit container stub by the height the soft keyboard covers, so its
        // content stays above the keyboard.
        bindKeyboardPadding(getWindow().getDecorView(), findViewById(R.id.ugc_fin_bottom_edit_ass_container_stub));
        // Enters MODE_ASS, which also builds the video, frame, publish and upload collaborators
        // that later calls rely on.
        switchMode(0);
    }

    /**
     * On every global layout of root, sets target's bottom padding to the gap between the screen
     * bottom and the visible window frame, and keeps the other three paddings as they are.
     */
    protected void bindKeyboardPadding(final View root, final View target) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                DisplayMetrics dm = root.getContext().getResources().getDisplayMetrics();
                int screenHeight = dm.heightPixels;
                // Example: heightPixels 2340 and a visible frame ending at 1500 give a bottom
                // padding of 840; with the keyboard hidden the frame reaches the bottom and bottom
                // is 0.
                int bottom = screenHeight - rect.bottom;
                int left = target.getPaddingLeft();
                int right = target.getPaddingRight();
                int top = target.getPaddingTop();
                // Padding is only set when it differs; setPadding triggers another layout pass, so
                // setting it unconditionally would keep re-running this listener.
                if (bottom != 0) {
                    if( target.getPaddingBottom() != bottom)  {
                        target.setPadding(left, top, right, bottom);
                    }
                } else {
                    if( target.getPaddingBottom() != 0)  {
                        target.setPadding(left, top, right, 0);
                    }
                }
            }
        });
    }

    /**
     * Builds the editor at once and starts the upload manager 100 ms later on the main looper, the
     * Handler being created on the UI thread during onCreate.
     */
    private void startDelayedLoad() {
        prepareEditor( true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mUploadManager is non-null here because switchMode(MODE_ASS) in findViews ran
                // initUploadManager.
                mUploadManager.start();
            }
        }, 100);
    }

    /**
     * Fills a fresh mVideoInfo from the file's metadata. Keys the retriever does not report keep
     * the VideoInfo defaults. A parse or data-source exception is printed and stops reading the
     * remaining keys, and the retriever is released in every case.
     */
    private void readVideoMetadata() {
        File file = new File(mVideoPath);
        mVideoInfo = new VideoInfo();
        android.media.MediaMetadataRetriever metaRetriever = new android.media.MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(file.getAbsolutePath());

            String value = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if( !TextUtils.isEmpty(value)){
                mVideoInfo.width = Integer.parseInt(value);
            }

            value = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if( !TextUtils.isEmpty(value)){
                mVideoInfo.height = Integer.parseInt(value);
            }

            value = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if( !TextUtils.isEmpty(value)){
                mVideoInfo.duration = Long.parseLong(value);
            }

            value = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            if( !TextUtils.isEmpty(value)){
                mVideoInfo.frameCount = Integer.parseInt(value);
            }

            value = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if( !TextUtils.isEmpty(value)){
                mVideoInfo.rotation = Integer.parseInt(value);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            metaRetriever.release();
        }
    }

    /**
     * Reads the metadata, then rejects clips whose whole-second duration is outside 2 to 60, or
     * whose size in thousands of bytes exceeds AppConfig2.getMaxFileSize(), showing the matching
     * error toast.
     */
    private boolean checkVideoValid() {
        readVideoMetadata();
        File file = new File(mVideoPath);
        // Integer division truncates: 1999 ms gives 1 and is rejected, 60999 ms gives 60 and is
        // accepted; a duration the metadata did not report stays at the default and fails.
        int duration = (int) (mVideoInfo.duration / 1000);
        if( duration < 2 || duration > 60){
            ToastUtil.show(this, AppConfig2.getDurationError());
            return false;
        }

        long maxSize = AppConfig2.getMaxFileSize();
        // Example: a 5,500,000-byte file counts as 5500; a missing file has length 0 and passes
        // this check.
        long fileSize = file.length()/1000;

        if(fileSize > maxSize){
            ToastUtil.show(this, AppConfig2.getFileSizeError());
            return false;
        }

        // 旋转角度 90 度 或 270 度
        if(mVideoInfo.rotation % 180 != 0){
            // For example, 1920x1080 with rotation 90 becomes 1080x1920, so width and height
            // describe the frame as displayed.
            int temp = mVideoInfo.width;
            mVideoInfo.width = mVideoInfo.height;
            mVideoInfo.height = temp;
        }

        return true;
    }

    /**
     * Sets labels, back icon, anchor visibility, OK button and title background for the given
     * mode; an unknown mode changes nothing.
     */
    private void updateTitleBar(int mode) {
        switch (mode) {
            case MODE_ASS:
                mLeftTitle.setText("拍摄");
                mTitle.setText("添加字幕");
                mRightTitle.setText("发布");
                mBackButton.setImageResource(R.drawable.ugc_fin_edit_icon_back);
                findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.VISIBLE);
                findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.VISIBLE);
                findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
                findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(getResources().getColor(com.zalretor.city.R.color.black_70_percent));
                break;
            case MODE_MOSAICS:
                mLeftTitle.setText("");
                mTitle.setText("马赛克");
                mRightTitle.setText("");
                findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.INVISIBLE);
                findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.INVISIBLE);
                mBackButton.setImageResource(R.drawable.ugc_fin_edit_icon_back);
                findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
                findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(getResources().getColor(com.zalretor.city.R.color.black_70_percent));
                break;
            // Preview also makes the title layout visible again, since the mosaic close button
            // hides it, and removes the OK button from layout with GONE.
            case MODE_PREVIEW:
                mTitleLayout.setVisibility(View.VISIBLE);
                mLeftTitle.setText("");
                mTitle.setText("");
                mRightTitle.setText("");
                mBackButton.setImageResource(R.drawable.camera_icon_back);
                findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.INVISIBLE);
                findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.INVISIBLE);
                findViewById(R.id.ugc_edit_ok).setVisibility(View.GONE);
                findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(getResources().getColor(com.zalretor.city.R.color.transparent));
                break;
        }
    }

    /**
     * Creates the controller once for mVideoPath and rebinds this host on every call.
     */
    private void initVideoController(boolean isAss) {
        if(mVideoController == null) {
            mVideoController = new UgcVideoController(this, mVideoPath);
        }
        mVideoController.bindEditor(this);
    }

    private void initFrameController() {
        if(mFrameController == null){
            mFrameController = new FrameController(this);
        }
        mFrameController.attach(this);
    }

    private void initAssEditor() {
        if (mAssEditor == null) {
            mAssEditor = new AssEditor(this);
        }
        mAssEditor.attach(this);
    }

    /**
     * Shows the mosaic layer and hands it this activity as its editor.
     */
    private void showMosaic() {
        mMosaicLayout.setVisibility(View.VISIBLE);
        mMosaicLayout.setEditor(this);
    }

    private void initPublishHelper() {
        if(mPublishHelper == null){
            mPublishHelper = new PublishHelper(this);
        }
        mPublishHelper.attach(this);
    }

    private void initUploadManager() {
        if(mUploadManager == null){
            mUploadManager = new UploadManager(this);
        }
        mUploadManager.attach(this);
    }

    private int mScreenWidth;
    private int mScreenHeight;
    private int mThumbWidth;
    private int mThumbHeight;

    /**
     * Same folder that getThumbsPath returns and deleteCacheFor clears per video.
     */
    private void ensureThumbsDir() {
        File file = new File(getExternalCacheDir(),"thumbs");
        if( !file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Returns, and creates the folder for, a cache file whose name depends only on mVideoPath's
     * hash, so releaseResources finds the same file again to delete it.
     */
    private File getCacheVideoFile() {
        File folder = new File(getExternalCacheDir(), "video");
        if(!folder.exists()){
            folder.mkdirs();
        }
        String fileName = "shark_"+ Math.abs(mVideoPath.hashCode()) + ".mp4";
        File file = new File(folder, fileName);
        Log.i("ugc","cache file = " + file.getAbsolutePath());
        return file;
    }

    private void ensureVideoDir() {
        File file = new File(getExternalCacheDir(),"video");
        if( !file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Screen size comes from the default display; thumbnail size is fixed at 96 by 54 whatever the
     * screen.
     */
    private void initScreenSize() {
        mScreenWidth = getScreenWidth();
        mScreenHeight = getScreenHeight();
        mThumbWidth = 96;
        mThumbHeight = 54;
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    private String getThumbsPath() {
        File file = new File(getExternalCacheDir(),"thumbs");
        return  file.getAbsolutePath();
    }

    /**
     * View click handlers forwarding to collaborators; they assume the controller and editor
     * exist, which the initial MODE_ASS switch ensures.
     */
    public void onPlayVideoClick(View v) {
        mVideoController.onPlayVideoClick(v);
    }

    public void onAssClick(View view) {
        mAssEditor.onAssClick(view);
    }

    public void onEditTextClick(View view) {
        mAssEditor.onEditTextClick(view);
    }

    /**
     * Removes the cached thumbnails for one video from its subfolder of the thumbs directory; it
     * returns quietly when the folder is absent or empty.
     */
    private void deleteCacheFor(String videoPath) {
        String dirName = FileNames.toDirName(videoPath);
        File dir = new File(getThumbsPath(), dirName);
        if(! dir.exists()){
            return;
        }

        File[] files = dir.listFiles();
        if( files == null || files.length <= 0 ){
            return;
        }

        // Only files are deleted; the folder itself remains.
        for(File file: files){
            file.delete();
        }
    }

    /**
     * The system back key goes through the same mode-dependent flow as the title back button.
     */
    @Override
    public void onBackPressed() {
        onBackAction();
    }

    /**
     * Edit modes stored in mEditMode; they also index the switch statements in the title, view and
     * click handling.
     */
    public static final int MODE_ASS = 0  ;
    public static final int MODE_MOSAICS = 1 ;
    public static final int MODE_PREVIEW = 2 ;

    /**
     * Updates the title bar and panels for mode, records it, then adjusts the Ass layer, the
     * mosaic editor type and playback. MODE_MOSAICS and MODE_PREVIEW call the controller and
     * editor without null checks, so they rely on an earlier MODE_ASS switch having created them.
     */
    public void switchMode(int mode) {
        updateTitleBar(mode);
        updateViews(mode);

        // Stored before the branch below, so enterAss, enterMosaic and any collaborator reading
        // getEditMode during it see the new mode.
        mEditMode = mode;
        switch (mode) {
            case MODE_ASS:
                mAssLayout.setEnableDrag(true);
                mMosaicLayout.setEditorType(false);
                mAssLayout.setVisibility(View.VISIBLE);
                enterAss();
                if(mVideoController != null) {
                    mVideoController.pause();
                }
                break;
            case MODE_MOSAICS:
                mAssLayout.setEnableDrag(false);
                mAssLayout.setVisibility(View.INVISIBLE);
                mVideoController.pause();
                mMosaicLayout.setEditorType(true);
                enterMosaic();
                break;
            case MODE_PREVIEW:
                mAssLayout.setEnableDrag(false);
                mAssEditor.hasUnsavedChanges();
                mAssLayout.setVisibility(View.VISIBLE);
                mMosaicLayout.setEditorType(false);
                // Preview always restarts playback from the beginning.
                mVideoController.seekTo(0);
                mVideoController.play();
                break;
        }
    }

    /**
     * Shows and hides the publish, mosaic and control panels for mode; views not named in a branch
     * keep their current visibility.
     */
    public void updateViews(int mode) {
        switch(mode){
            case MODE_ASS:
                mPublishEditor.setVisibility(View.GONE);
                mPublishSend.setVisibility(View.GONE);
                mMosaicLayout.setVisibility(View.INVISIBLE);
                mEditControlLayout.setVisibility(View.VISIBLE);
                mAssLayout.setVisibility(View.VISIBLE);
                break;
            case MODE_MOSAICS:
                mPublishEditor.setVisibility(View.GONE);
                mPublishSend.setVisibility(View.GONE);
                mEditControlLayout.setVisibility(View.INVISIBLE);
                mMosaicLayout.setVisibility(View.VISIBLE);
                mMosaicControlLayout.setVisibility(View.VISIBLE);
                mCloseMosaic.setVisibility(View.VISIBLE);
                mOpenPublishEdit.setVisibility(View.GONE);
                break;
            case MODE_PREVIEW:
                mEditControlLayout.setVisibility(View.INVISIBLE);
                mMosaicControlLayout.setVisibility(View.GONE);
                mPublishEditor.setVisibility(View.VISIBLE);
                mCloseMosaic.setVisibility(View.GONE);
                mOpenPublishEdit.setVisibility(View.GONE);
                mPublishSend.setVisibility(View.VISIBLE);
                // Raised so the send button stays clickable above the preview panels.
                mPublishSend.bringToFront();
                break;
        }
    }

    /**
     * Shared click handler for the mosaic close and open buttons, back, add mosaic, enter mosaic
     * and OK, dispatched by view id; OK then acts according to mEditMode.
     */
    public void onPublishClick(View view) {
        switch (view.getId()) {
            // Hides the mosaic controls and title so the video can be seen unobstructed, leaving
            // only the open button to restore them.
            case R.id.iv_close_mosaic:
                mMosaicControlLayout.setVisibility(View.GONE);
                mCloseMosaic.setVisibility(View.GONE);
                mOpenPublishEdit.setVisibility(View.VISIBLE);
                mTitleLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_open_publish_edit:
                mMosaicControlLayout.bringToFront();
                mMosaicControlLayout.setVisibility(View.VISIBLE);
                mTitleLayout.setVisibility(View.VISIBLE);
                mTitleLayout.bringToFront();
                mCloseMosaic.setVisibility(View.VISIBLE);
                mOpenPublishEdit.setVisibility(View.GONE);
                break;
            case R.id.ugc_edit_back:
                onBackAction();
                break;
            case R.id.iv_add_mosaic:
                mMosaicLayout.addMosaic();
                mTitleLayout.bringToFront();
                break;
            case R.id.iv_publish_mosaic:
                switchMode(MODE_MOSAICS);
                EventBus2.getInstance().post(new UgcOpenMosaic());
                break;
            // OK moves Ass and mosaic editing forward to preview, and in preview goes back to Ass
            // editing, or asks for confirmation first while an upload is running.
            case R.id.ugc_edit_ok:
                switch (mEditMode) {
                    case MODE_ASS:
                        mAssEditor.getItems();
                        switchMode(MODE_PREVIEW);

                        EventBus2.getInstance().post(new UgcEditSubFinish());
                        EventBus2.getInstance().post(new UgcEditPreview());
                        break;
                    case MODE_MOSAICS:
                        // Clears the mosaic selection before leaving, so preview does not show one
                        // as selected.
                        mMosaicLayout.clearSelection();
                        switchMode(MODE_PREVIEW);
                        EventBus2.getInstance().post(new UgcFinishMosaic());
                        break;
                    case MODE_PREVIEW:
                        if (!mUploadManager.isUploading()) {
                            switchMode(MODE_ASS);
                        } else {
                            showExitDialog("上传进度不会保存哟~", "确认返回？");
                        }
                        EventBus2.getInstance().post(new UgcEditPreBack());
                        break;
                }
                break;
        }
    }

    /**
     * Back handling by mode: Ass asks before leaving the screen, mosaic asks before discarding the
     * selected mosaic, and preview returns to Ass editing unless an upload is running. Each branch
     * posts its own log event.
     */
    private void onBackAction() {
        switch (mEditMode) {
            case MODE_ASS:
                // When the Ass editor reports true, the back press ends here with no dialog and no
                // event.
                if (mAssEditor.hasUnsavedChanges()) {
                    return;
                }
                showExitDialog("退出正在编辑的视频", "确认返回?");
                EventBus2.getInstance().post(new UgcEditSubBack());
                break;
            case MODE_MOSAICS:
                showPreviewBackDialog("返回发布预览界面，马赛克不再保存", "确认返回");
                EventBus2.getInstance().post(new UgcBackMosaic());
                break;
            case MODE_PREVIEW:
                if (mUploadManager.isUploading()) {
                    showExitDialog("上传进度不会保存哟~", "确认返回？");
                } else {
                    switchMode(MODE_ASS);
                }
                EventBus2.getInstance().post(new UgcEditPreBack());
                break;
        }
    }

    /**
     * Sets mMosaicMode before refreshControllers, so host getters called while collaborators
     * re-attach return the mosaic views, then shows the duration, the mosaic layer and, the first
     * time only, starts the frame controller.
     */
    private void enterMosaic() {
        mMosaicMode = true;
        refreshControllers(true);
        mMosaicTotalTime.setText(FileNames.formatDuration(mVideoController.getDuration()));
        showMosaic();
        if (!mMosaicLoaded) {
            mFrameController.start();
        }
        mMosaicLoaded = true;
    }

    /**
     * Clears mMosaicMode before re-attaching collaborators, so the getters hand back the Ass
     * views, then attaches the Ass editor.
     */
    private void enterAss() {
        if (mMosaicMode) {
            mMosaicMode = false;
        }
        refreshControllers(true);
        initAssEditor();
    }

    /**
     * Creates whichever collaborators are missing and re-attaches all four to this host; the
     * argument is passed through unchanged.
     */
    private void refreshControllers(boolean reInitVC) {
        initVideoController(reInitVC);
        initFrameController();
        initPublishHelper();
        initUploadManager();
    }

    /**
     * Keeps the cover path for the success screen and passes the finished video, cover, info and
     * category to the publish helper.
     */
    @Override
    public void prepareUpload(String finalVideoPath, String coverPath, VideoInfo finalVideoInfo) {
        mCoverPath = coverPath;
        mPublishHelper.publish(finalVideoPath, coverPath, finalVideoInfo, mCategoryId);
    }

    @Override
    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    /**
     * Records whether any mosaic items exist in mMosaicMode, so isMosaicMode reports it during
     * submission, then submits the upload and logs the send with the category.
     */
    public void onPublish(View view) {
        mAssEditor.getItems().size();
        mMosaicMode = mMosaicLayout.hasItems();
        mUploadManager.submit();
        EventBus2.getInstance().post(new UgcSend(mCategoryId));
    }

    /**
     * Deletes the cached video file and the video's thumbnails; any exception there is printed and
     * swallowed so the video controller is still released. Runs from both onUploadSuccess and
     * onDestroy.
     */
    public void releaseResources() {
        try {
            File file = getCacheVideoFile();
            if(file.exists()){
                file.delete();
            }
            UploadManager uploadManager = mUploadManager;
            deleteCacheFor(mVideoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(mVideoController != null){
            mVideoController.release();
        }
    }

    /**
     * Cleans up, opens the success screen with cover path, category, vc_id and the upload data
     * when present, then finishes this activity.
     */
    @Override
    public void onUploadSuccess(UGCSuccessData data) {
        releaseResources();

        Intent intent = new Intent(this, UgcSuccessActivity.class);
        intent.putExtra("cover_path",mCoverPath);
        intent.putExtra("categoryId", mCategoryId);
        intent.putExtra("vc_id", mVcId);
        if (data != null) {
            intent.putExtra("ugc_data", data);
        }
        startActivity(intent);
        // Posted on the default bus, so every registered subscriber of ActivityFinishEvent
        // finishes, this activity included.
        EventBus.getDefault().post(new ActivityFinishEvent());
        finish();
    }

    private String mVideoPath;
    private String mCoverPath;
    private int mCategoryId;
    private EditSession mSession;
    private int mLeftMargin = 0;
    private AssLayout mAssLayout;

    private MosaicLayout mMosaicLayout;


    HorizontalScrollView mFrameScroll;
    HorizontalScrollView mMosaicFrameScroll;
    private TextureView mTextureView;
    private VideoInfo mVideoInfo;

    RelativeLayout mMosaicControlLayout;

    RelativeLayout mEditControlLayout;

    private int mPendingState = -1;
    ImageView mPlayButton;
    ImageView mMosaicPlayButton;
    private TextView mCurrentTime;
    private TextView mMosaicCurrentTime;
    private TextView mTotalTime;
    private TextView mMosaicTotalTime;
    /**
     * Only one dialog is held at a time; each show method dismisses the previous one before
     * creating a new one.
     */
    DiscussionDialog mDialog;
    private boolean mSureEnabled = false;

    @Override
    public void setPendingState(int state) {
        mPendingState = state;
    }

    @Override
    public String getVideoPath() {
        return mVideoPath;
    }

    @Override
    public EditSession getSession() {
        return mSession;
    }

    /**
     * Finishes whatever value from carries.
     */
    @Override
    public void onCloseRequest(int from) {
        finish();
    }

    /**
     * Stores the flag and switches the OK button to the sure icon.
     */
    @Override
    public void setSureEnabled(boolean sureEnabled) {
        mSureEnabled = sureEnabled;
        ImageView ok = (ImageView)findViewById(R.id.ugc_edit_ok);
        ok.setImageResource(R.drawable.ugc_fin_edit_icon_sure);
    }

    /**
     * Lets the screen turn off again and pauses playback while the activity is hidden.
     */
    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mVideoController != null) {
            mVideoController.pause();
        }
        super.onPause();
    }

    /**
     * Keeps the screen on; preview resumes playback, while edit modes only seek to the current
     * position plus one, leaving playback paused. A negative position skips the seek.
     */
    @Override
    protected void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mEditMode == MODE_PREVIEW) {
            if (mVideoController != null) {
                mVideoController.play();
            }
        } else {
            if (mVideoController != null) {
                int pos = mVideoController.getCurrentPosition();
                if (pos >= 0) {
                    mVideoController.seekTo(pos+1);
                }
            }
        }
        super.onResume();
    }

    /**
     * Asks before leaving mosaic mode; on confirm it deletes the selected mosaic and switches to
     * preview. The dialog is shown only while the activity is not finishing.
     */
    public void showPreviewBackDialog(String head, String content) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new DiscussionDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setTitle(head);
        mDialog.setMessage(content);
        mDialog.setOnDiscussionDeleteListener(new DiscussionDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Activity.runOnUiThread runs the deletion at once on the UI thread; from another
                // thread it is queued and may run after the mode switch below.
                UgcEditActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMosaicLayout.deleteSelected();
                    }
                });

                switchMode(MODE_PREVIEW);
            }
        });
        if (!isFinishing()) {
            mDialog.show(getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    /**
     * Confirmation dialog for leaving. On confirm during an upload it resets the publish helper
     * and returns to paused Ass editing instead of closing; otherwise it hides the loading popup,
     * if any, and finishes.
     */
    public void showExitDialog(String head, String content) {

        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new DiscussionDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setTitle(head);
        mDialog.setMessage(content);

        mDialog.setOnDiscussionDeleteListener(new DiscussionDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                if (mUploadManager.isUploading()) {
                    mPublishHelper.reset();
                    switchMode(MODE_ASS);
                    mVideoController.pause();
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                    }
                    finish();
                }


            }
        });

        if (!isFinishing()) {
            mDialog.show(getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    @Override
    public boolean isMosaicMode() {
        return mMosaicMode;
    }

    @Override
    public void setMosaicZoom(float scale) {
        if (mMosaicLayout != null) {
            mMosaicLayout.updateVisibilityAt(scale);
        }
    }

    /**
     * Builds the mosaic filter command, passing true when the Ass editor has no text content and
     * false otherwise; null if the mosaic layout was never found.
     */
    @Override
    public String getMosaicData() {
        if (mMosaicLayout != null) {
            if (TextUtils.isEmpty(getAssEditor().getContent())){
                return mMosaicLayout.buildFilterCommand(true);
            } else {
                return mMosaicLayout.buildFilterCommand(false);
            }
        }
        return null;
    }

    @Override
    public RelativeLayout getMosaicControlLayout() {
        return mMosaicControlLayout;
    }

    @Override
    public int getEditMode() {
        return mEditMode;
    }

    /**
     * Closes this screen whenever any part of the app posts ActivityFinishEvent on the default
     * bus, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityFinishEvent event) {
        finish();
    }

    @Override
    public InputMethodManager getInputMethodManager() {
        return mInputMethodManager;
    }

    @Override
    public RelativeLayout getBottomContainer() {
        return mBottomEditContainer;
    }

    /**
     * The container getters below follow mMosaicMode, not mEditMode, so after mosaic editing they
     * keep returning the mosaic views until enterAss clears the flag.
     */
    @Override
    public RelativeLayout getFrameSelectContainer() {
        return isMosaicMode() ? mMosaicFrameSelectContainer : mFrameSelectContainer;
    }

    @Override
    public RelativeLayout getAssSliderContainer() {
        return isMosaicMode() ? mMosaicSliderContainer :mAssSliderContainer;

    }

    @Override
    public LinearLayout getFrameContainer() {
        return isMosaicMode() ? mMosaicFrameContainer :mFrameContainer;

    }

    @Override
    public HorizontalScrollView getFrameScrollView() {
        return mMosaicMode ? mMosaicFrameScroll : mFrameScroll;
    }

    @Override
    public AssLayout getAssLayout() {
        return mAssLayout;
    }

    /**
     * Sets view's side margins so its content starts at the screen's horizontal centre after
     * allowing for the frame strip's own left margin; missing params are created as match-parent
     * by wrap-content.
     */
    @Override
    public void initLeftRightMargin(View view) {
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(-1,-2);
            view.setLayoutParams(params);
        }
        // Example: a 1080 px wide screen and mLeftMargin 40 give leftMargin 500 and rightMargin
        // 540.
        params.leftMargin = getScreenWidth()/2 - mLeftMargin;
        params.rightMargin = getScreenWidth()/2;
    }

    /**
     * Needs the frame controller created by refreshControllers.
     */
    @Override
    public int getFrameIndex() {
        return mFrameController.getIndex();
    }

    @Override
    public TextView getTotalTimeView() {
        return mMosaicMode ? mMosaicTotalTime : mTotalTime;
    }

    @Override
    public TextView getCurrentTimeView() {
        return mMosaicMode ? mMosaicCurrentTime : mCurrentTime;
    }

    @Override
    public TextureView getTextureView() {
        return mTextureView;
    }

    @Override
    public ImageView getPlayButton() {
        return mMosaicMode ? mMosaicPlayButton : mPlayButton;
    }

    @Override
    public FrameController getFrameController() {
        return mFrameController;
    }

    @Override
    public UgcVideoController getVideoController() {
        return mVideoController;
    }

    @Override
    public AssEditor getAssEditor() {
        return mAssEditor;
    }

    @Override
    public UploadManager getUploadManager() {
        return mUploadManager;
    }

    /**
     * Forwards to the Ass editor, which must already exist from enterAss.
     */
    @Override
    public void addAssItem(AssItemLayout itemLayout) {
        mAssEditor.addItem(itemLayout);
    }

    LoadingPopup mLoadingView;
    private String mVcId;

    @Override
    public boolean isPreviewMode() {
        return mEditMode == MODE_PREVIEW;
    }

    /**
     * Chooses between the paired Ass and mosaic views in the getters; set by enterMosaic, enterAss
     * and onPublish, not by the switch to preview.
     */
    private boolean mMosaicMode = false;

    TextView mLeftTitle;
    TextView mTitle;
    TextView mRightTitle;
    ImageView mBackButton;
    ImageView mOpenPublishEdit;
    RelativeLayout mTitleLayout;
    TextView mPublishSend;
    ImageView mCloseMosaic;

}
