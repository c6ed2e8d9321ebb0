/*
 * Runs the edit screen for a recorded video. It reads the path and category from the Intent and
 * rejects videos outside 2–60 seconds or over a size limit. For valid videos it builds player,
 * frame, subtitle (Ass), text and publish presenters, each attached to this activity through the
 * AssEditController methods. publishMode switches the screen between editing and publish preview,
 * and it decides what back presses, the confirm dialog and onResume do. Publishing goes through
 * PublishController and then onCoverReady, which uploads through TextPresenter. onPublishSuccess
 * clears caches, opens UgcSuccessActivity and posts FinishEvent, which this activity also
 * receives.
 */
package com.zalretor.ugc.shark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.event.FinishEvent;
import com.lorvidor.elvetor.param.UGCSuccessData;
import com.lorvidor.elvetor.param.log.UgcEditPreBack;
import com.lorvidor.elvetor.param.log.UgcEditPreview;
import com.lorvidor.elvetor.param.log.UgcEditSub;
import com.lorvidor.elvetor.param.log.UgcEditSubBack;
import com.lorvidor.elvetor.param.log.UgcEditSubFinish;
import com.lorvidor.elvetor.param.log.UgcSend;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.VideoConfig;
import com.lorvidor.elvetor.utilView.DiscussionDialog;
import com.lorvidor.elvetor.utilView.InputPanel;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.ugc.shark.editor.EditorFactory;
import com.zalretor.ugc.shark.editor.EditorSession;
import com.zalretor.ugc.shark.editor.model.AssRenderParams;
import com.zalretor.ugc.shark.view.AssItemLayout;
import com.zalretor.ugc.shark.view.AssLayout;
import com.zalretor.ugc.shark.view.HorizontalScrollViewExt;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcEditActivity extends BaseActivity implements AssEditController {

  private AssLayout assLayout;
  private TextureView textureView;
  private RelativeLayout frameSliderContainer;
  private RelativeLayout frameSelectContainer;
  private TextView currentTimeView;
  private TextView totalTimeView;
  private ImageView playButton;
  private LinearLayout frameContainer;

  /**
   * Dismissed before finishing from the confirm dialog whenever it is not null.
   */
  InputPanel inputPanel;

  // 是否处于发布预览状态，用于区分视频编辑和预览
  private boolean publishMode = false;
  /**
   * Holds the frame scroll view's own left margin, read in findViews and subtracted in
   * initLeftRightMargin.
   */
  private int scrollLeftMargin = 0;
  /**
   * Filled by readVideoMetadata. checkVideoDuration then swaps its width and height for rotated
   * videos, so later readers see the displayed orientation.
   */
  private AssRenderParams metadata;

  // 屏幕宽度方便计算中心点
  private int screenWidth;
  private int screenHeight;
  /**
   * Fixed in pixels by initScreenSize, independent of the measured screen size.
   */
  private int thumbWidth;
  private int thumbHeight;

  private FramePresenter framePresenter;
  private PlayerPresenter playerPresenter;
  private AssPresenter assPresenter;
  private TextPresenter textPresenter;
  private PublishController publishController;
  // 用于记录播放位置
  private int playPosition = -1;

  // 视频地址
  private String videoPath;
  private String coverPath;

  // 视频分类
  private int categoryId;
  private String category;
  private HorizontalScrollViewExt frameScrollView;

  // 是否可以确认
  private boolean okEnabled = false;

  /**
   * Only one dialog is kept; showDiscussionDialog dismisses the previous one before making a new
   * one.
   */
  DiscussionDialog discussionDialog;
  /**
   * Created and initialised in onCreate before the duration check, so it exists even when a
   * rejected video closes the screen.
   */
  private EditorSession editorSession;
  private RelativeLayout bottomEditContainer;

  @Override
  protected void onDestroy() {
    // onCreate registers before any early finish, so this unregister matches on every path.
    // assPresenter is null-checked because a rejected or missing video finishes before initViews
    // runs.
    EventBus.getDefault().unregister(this);
    if (assPresenter != null) {
      assPresenter.release();
    }
    releaseResources();
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, otherwise Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_fin);

    // Registered before validation so that onDestroy can always unregister.
    EventBus.getDefault().register(this);

    videoPath = getIntent().getStringExtra("ugc_video_path");
    categoryId = getIntent().getIntExtra("category_id", 0);
    category = getIntent().getStringExtra("category");

    // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
    if (TextUtils.isEmpty(videoPath)) {
      finish();
    } else {

      Log.i("ugc", "videoPath = " + videoPath);

      createThumbsDir();
      createVideoDir();

      initScreenSize();

      editorSession = EditorFactory.create(this);
      editorSession.init();

      // checkVideoDuration shows its own toast on rejection, so finishing here still leaves the
      // user a message.
      if (!checkVideoDuration()) {
        finish();
      } else {
        initEditor();
        // Tracked only once the editor has actually been built.
        EventTracker.getInstance(this).track(new UgcEditSub());
      }
    }
  }

  private void initViews(boolean reset) {
    // findViews must run first so that the view getters return real views by the time each
    // presenter attaches. The publish controller is attached last.
    findViews();
    initPlayer(reset);
    initFramePresenter();
    initAssPresenter();
    initTextPresenter();

    initPublishController();
  }

  private void findViews() {
    assLayout = (AssLayout) findViewById(R.id.ugc_edit_ass_layout);
    currentTimeView = (TextView) findViewById(R.id.ugc_edit_controll_current_time);
    totalTimeView = (TextView) findViewById(R.id.ugc_edit_controll_total_time);

    frameScrollView = (HorizontalScrollViewExt) findViewById(R.id.ugc_edit_controll_frame_layout);

    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) frameScrollView.getLayoutParams();
    if (layoutParams != null) {
      scrollLeftMargin = layoutParams.leftMargin;
    }

    textureView = (TextureView) findViewById(R.id.ugc_texture_view);

    frameSliderContainer = (RelativeLayout) findViewById(R.id.ugc_edit_ass_frame_slider_container);

    playButton = (ImageView) findViewById(R.id.ugc_edit_controll_play_btn);
    frameContainer = (LinearLayout) findViewById(R.id.ugc_edit_controll_frame_container);

    frameSelectContainer =
        (RelativeLayout) findViewById(R.id.ugc_edit_controll_frame_select_container);

    bottomEditContainer = (RelativeLayout) findViewById(R.id.ugc_fin_bottom_edit_ass_container);

    // The keyboard padding goes on the stub view, not on bottomEditContainer itself.
    bindKeyboardPadding(getWindow().getDecorView(), findViewById(R.id.ugc_fin_bottom_edit_ass_container_stub));
  }

  /**
   * Pads the bottom of paddingView by the height the window's visible frame has lost, so the panel
   * sits above a soft keyboard. Example: heightPixels 1920 and r.bottom 1200 give a padding of
   * 720; when the frame returns to 1920, the padding resets to 0. Padding is set only when it
   * differs, because setPadding asks for a new layout and would otherwise trigger this listener
   * again on every pass.
   */
  protected void bindKeyboardPadding(final View topRoot,
      final View paddingView) {
    topRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        Rect r = new Rect();
        topRoot.getWindowVisibleDisplayFrame(r);
        // 屏幕高度与可见区域底部的差值，即软键盘占用的高度
        int heightDifference =
            topRoot.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;

        int left = paddingView.getPaddingLeft();
        int right = paddingView.getPaddingRight();
        int top = paddingView.getPaddingTop();
        if (heightDifference != 0) {
          if (paddingView.getPaddingBottom() != heightDifference) {
            paddingView.setPadding(left, top, right, heightDifference);
          }
        } else {
          if (paddingView.getPaddingBottom() != 0) {
            paddingView.setPadding(left, top, right, 0);
          }
        }
      }
    });
  }
  private void initEditor() {
    initViews(true);

    // prepare is posted 100 ms later on the main thread instead of being called inline, so it runs
    // after onCreate has returned.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        publishController.prepare();
      }
    }, 100);
  }

  private void readVideoMetadata() {

    File file = new File(videoPath);
    // Assigned before the try so checkVideoDuration always has an object, even if the data source
    // fails.
    metadata = new AssRenderParams();

    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      // Each key is parsed only when present, so a missing field keeps its AssRenderParams
      // default. Any failure skips the remaining keys, and the retriever is still released in
      // finally.
      mediaMetadataRetriever.setDataSource(file.getAbsolutePath());

      String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever
          .METADATA_KEY_VIDEO_WIDTH);
      if (!TextUtils.isEmpty(width)) {
        metadata.width = Integer.parseInt(width);
      }

      String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever
          .METADATA_KEY_VIDEO_HEIGHT);
      if (!TextUtils.isEmpty(height)) {
        metadata.height = Integer.parseInt(height);
      }

      String duration =
          mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      if (!TextUtils.isEmpty(duration)) {
        metadata.duration = Long.parseLong(duration);
      }

      String bitRate = mediaMetadataRetriever
          .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
      if (!TextUtils.isEmpty(bitRate)) {
        metadata.bitRate = Integer.parseInt(bitRate);
      }

      String degree = mediaMetadataRetriever
          .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      if (!TextUtils.isEmpty(degree)) {
        metadata.rotation = Integer.parseInt(degree);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      mediaMetadataRetriever.release();
    }
  }

  private boolean checkVideoDuration() {
    readVideoMetadata();
    File f = new File(videoPath);

    boolean passed = true;
    // Integer division truncates milliseconds to whole seconds: 1999 ms gives 1 and is rejected,
    // 60999 ms gives 60 and passes, 61000 ms gives 61 and is rejected.
    int duration = (int) (metadata.duration / 1000);
    if (duration < 2 || duration > 60) {
      passed = false;
      ToastUtil.show(this, VideoConfig.getVideoDurationTip(this));
    } else if (f.length() / 1000 > VideoConfig.getMaxVideoSizeKb(this)) {
      passed = false;
      ToastUtil.show(this, VideoConfig.getVideoSizeTip(this));
    } else {
      // 视频旋转90或270度时交换宽高
      if ((metadata.rotation % 180) != 0) {
        // Swaps without a temporary: width becomes w+h, height becomes (w+h)−h = w, then width
        // becomes (w+h)−w = h. For example, 1920×1080 at 90 or 270 degrees becomes 1080×1920,
        // while 180 leaves it unchanged.
        metadata.width += metadata.height;
        metadata.height = metadata.width - metadata.height;
        metadata.width -= metadata.height;
      }
    }
    return passed;
  }

  /**
   * Preview mode blanks the side labels, hides both anchors and makes the bar transparent. Edit
   * mode restores all of them over a 70% black background.
   */
  private void switchTitleBar(boolean isPublishMode) {
    TextView leftTitle = (TextView) findViewById(R.id.ugc_edit_left_title);
    TextView title = (TextView) findViewById(R.id.ugc_edit_title);
    TextView rightTitle = (TextView) findViewById(R.id.ugc_edit_right_title);

    ImageView back = (ImageView) findViewById(R.id.ugc_edit_back);
    if (isPublishMode) {
      leftTitle.setText("");
      title.setText("预览");
      rightTitle.setText("");

      back.setImageResource(R.drawable.camera_icon_back);
      findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.INVISIBLE);
      findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.INVISIBLE);
      findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(getResources().getColor(R.color.transparent));
    } else {
      leftTitle.setText("拍摄");
      title.setText("添加字幕");
      rightTitle.setText("发布");

      back.setImageResource(R.drawable.ugc_fin_edit_icon_back);
      findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.VISIBLE);
      findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.VISIBLE);
      findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(getResources().getColor(R.color.black_70_percent));
    }
  }

  private void initPlayer(boolean reset) {
    // initEditor always passes reset as true, so the presenter is built with a null path rather
    // than videoPath.
    playerPresenter = new PlayerPresenter(this, reset ? null : videoPath);
    playerPresenter.attach(this);
  }

  private void initFramePresenter() {
    framePresenter = new FramePresenter(this);
    framePresenter.attach(this);
  }

  private void initAssPresenter() {
    assPresenter = new AssPresenter(this);
    assPresenter.attach(this);
  }

  private void initTextPresenter() {
    textPresenter = new TextPresenter(this);
    textPresenter.attach(this);
  }

  private void initPublishController() {
    publishController = new PublishController(this);
    publishController.attach(this);
  }

  private void createThumbsDir() {
    File thumbs = new File(getExternalCacheDir(), "thumbs");
    if (!thumbs.exists()) {
      thumbs.mkdirs();
    }
  }

  private File getCacheVideoFile() {

    File cache = new File(getExternalCacheDir(), "video");
    if (!cache.exists()) {
      cache.mkdirs();
    }

    // The same path always gives the same file name, which is how releaseResources finds this file
    // again to delete it.
    String cacheName = "shark_" + Math.abs(videoPath.hashCode()) + ".mp4";
    File cacheFile = new File(cache, cacheName);

    Log.i("ugc", "cache file = " + cacheFile.getAbsolutePath());

    return cacheFile;
  }

  private void createVideoDir() {
    File cache = new File(getExternalCacheDir(), "video");
    if (!cache.exists()) {
      cache.mkdirs();
    }

  }

  private void initScreenSize() {
    screenWidth = getScreenWidth();
    screenHeight = getScreenHeight();

    thumbWidth = 96;
    thumbHeight = 54;
  }

  public int getScreenWidth() {
    return ((WindowManager)getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getWidth();
  }

  public int getScreenHeight() {
    return ((WindowManager)getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getHeight();
  }

  private String getThumbsPath() {
    return new File(getExternalCacheDir(), "thumbs").getAbsolutePath();
  }

  /**
   * Has the public void (View) shape that a layout onClick attribute needs, and only forwards to
   * the presenter.
   */
  public void onPlayVideoClick(View v) {
    playerPresenter.onPlayVideoClick(v);
  }

  public void onAssClick(View v) {
    assPresenter.onAssClick(v);
  }

  public void onEditTextClick(View v) {
    assPresenter.onEditTextClick(v);
  }

  private void deleteCacheFiles(String path) {
    String finger = FingerprintUtil.fromPath(path);
    // Only the files inside thumbs/<fingerprint> are deleted; the folder itself stays. listFiles
    // returns null for a missing or unreadable directory, hence the check.
    File thumbForlder = new File(getThumbsPath(), finger);
    if (thumbForlder.exists()) {
      File[] list = thumbForlder.listFiles();
      if (list != null && list.length > 0) {
        for (File f : list) {
          f.delete();
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is never called, so back never closes the screen directly. In preview
    // mode while uploading, a confirm dialog appears whose confirm cancels the upload. In preview
    // mode otherwise, the screen drops straight back to edit mode. In edit mode, the exit dialog
    // appears only when closeEditing returns false. With no assPresenter, the exit dialog is
    // always shown.
    if (publishMode) {
      if (publishController.isUploading()) {
        showDiscussionDialog("上传进度不会保存哟~", "确认返回？");
      } else {
        publishMode = false;
        switchTitleBar(false);
        playerPresenter.pause();
        assLayout.setEnableDrag(true);
        findViewById(R.id.ugc_publish_send).setVisibility(View.GONE);
        findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
        findViewById(R.id.ugc_edit_controll_layout).setVisibility(View.VISIBLE);
      }
    } else if (assPresenter != null) {
      if (!assPresenter.closeEditing()) {
        showDiscussionDialog("退出正在编辑的视频", "确认返回?");
      }
    } else {
      showDiscussionDialog("退出正在编辑的视频", "确认返回?");
    }
  }

  public void onPublishClick(View v) {
    switch (v.getId()) {
      case R.id.ugc_edit_back:
        // Follows the same branches as onBackPressed, adding tracking. The sub-back event is
        // tracked only when the exit dialog is actually shown.
        if (publishMode) {
          if (publishController.isUploading()) {
            showDiscussionDialog("上传进度不会保存哟~", "确认返回？");
          } else {
            publishMode = false;
            switchTitleBar(false);
            playerPresenter.pause();
            assLayout.setEnableDrag(true);
            findViewById(R.id.ugc_publish_send).setVisibility(View.GONE);
            findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
            findViewById(R.id.ugc_edit_controll_layout).setVisibility(View.VISIBLE);
          }
          EventTracker.getInstance(this).track(new UgcEditPreBack());
        } else {

          if (!assPresenter.closeEditing()) {
            showDiscussionDialog("退出正在编辑的视频", "确认返回?");
            EventTracker.getInstance(this).track(new UgcEditSubBack());
          }
        }
        break;
      case R.id.ugc_edit_ok:
        // At least one subtitle item is required. Editing is closed before the title bar switches,
        // then playback starts in preview.
        if (assPresenter.getAssItems().size() == 0) {
          Toast.makeText(this, "请先添加字幕再发布哟~", Toast.LENGTH_SHORT).show();
        } else {
          assPresenter.closeEditing();
          switchTitleBar(true);
          enterPublishMode();

          EventTracker.getInstance(this).track(new UgcEditSubFinish());
          EventTracker.getInstance(this).track(new UgcEditPreview());
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onCoverReady(String title, String cover, AssRenderParams assRenderParams) {
    coverPath = cover;
    textPresenter.upload(title, coverPath, assRenderParams, categoryId);
  }

  public void onPublish(View v) {
    // Repeats the empty-subtitle check from the ok button, so publishing cannot start without
    // subtitles even if preview was reached.
    if (assPresenter.getAssItems().size() == 0) {
      Toast.makeText(this, "请先添加字幕再发布哟~", Toast.LENGTH_SHORT).show();
    } else {
      publishController.publish();

      EventTracker.getInstance(this).track(new UgcSend(categoryId));
    }
  }

  private void enterPublishMode() {
    // 点击ok
    findViewById(R.id.ugc_edit_controll_layout).setVisibility(View.INVISIBLE);
    findViewById(R.id.ugc_publish_send).setVisibility(View.VISIBLE);
    findViewById(R.id.ugc_edit_ok).setVisibility(View.INVISIBLE);
    assLayout.setEnableDrag(false);
    playerPresenter.start();

    publishMode = true;
  }

  public void releaseResources() {
    // Runs from both onPublishSuccess and onDestroy, so it can run twice; each file step first
    // checks that the file exists. A failure in the file steps is caught, so the player is still
    // released afterwards.
    try {
      File cache = getCacheVideoFile();
      if (cache.exists()) {
        cache.delete();
      }

      if (publishController != null) {
      }

      deleteCacheFiles(videoPath);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (playerPresenter != null) {
      playerPresenter.release();
    }
  }

  @Override
  public void onPublishSuccess(UGCSuccessData data) {
    // Caches and the player are released before the next screen starts.
    releaseResources();

    Intent intent = new Intent(this, UgcSuccessActivity.class);
    intent.putExtra("cover_path", coverPath);
    intent.putExtra("categoryId", categoryId);

    // The ugc_data extra is added only when data is present, so the receiving screen has to cope
    // without it.
    if (data != null) {
      intent.putExtra("ugc_data", data);
    }

    startActivity(intent);

    // Every subscriber closes on this event, including this activity through onEventMainThread, so
    // the explicit finish() here is backed up by the event.
    EventBus.getDefault().post(new FinishEvent());
    finish();
  }

  @Override
  public void onPlayPositionChanged(int current) {
    // Records the latest position reported through the controller callback.
    playPosition = current;
  }

  @Override
  public String getVideoPath() {
    return videoPath;
  }

  @Override
  public EditorSession getEditorSession() {
    return editorSession;
  }

  @Override
  public void finishWithCode(int code) {
    finish();
  }

  @Override
  public void setOkEnabled(boolean enabled) {
    // Only the stored flag and the confirm icon change. The ok branch of onPublishClick decides on
    // the subtitle count.
    this.okEnabled = enabled;
    // 设置ok按钮值
    ((ImageView) findViewById(R.id.ugc_edit_ok)).setImageResource(okEnabled ?
        R.drawable.ugc_fin_edit_icon_sure : R.drawable.ugc_fin_edit_icon_sure_disabled);
  }

  @Override
  protected void onPause() {
    // Keep-screen-on is held only while the activity is in the foreground. onResume sets it again.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (playerPresenter != null) {
      playerPresenter.pause();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Preview resumes playing on its own. Edit mode instead re-seeks one past the current position
    // and stays paused. A negative position skips the seek.
    if (publishMode) {
      if (playerPresenter != null) {
        playerPresenter.start();
      }
    } else {
      if (playerPresenter != null) {
        int position = playerPresenter.getCurrentPosition();
        if (position >= 0) {
          playerPresenter.seekTo(position + 1);
        }
      }
    }
    super.onResume();
  }

  public void showDiscussionDialog(String msg, String confirmMsg) {
    if (discussionDialog != null) {
      discussionDialog.dismiss();
    }
    // The confirm listener reads publishMode when confirm is pressed, not when the dialog is
    // built. In preview it cancels the text upload and returns to edit mode; otherwise it
    // dismisses any input panel and closes the screen.
    discussionDialog = new DiscussionDialog(this);
    discussionDialog.setShowCancel(true);
    discussionDialog.setShowConfirm(true);
    discussionDialog.setMessage(msg);
    discussionDialog.setTitle(confirmMsg);
    discussionDialog.setOnDiscussionDeleteListener(new DiscussionDialog.DiscussionDeleteListener() {
      @Override
      public void onDelete() {
        if (publishMode) {
          textPresenter.cancelUpload();

          publishMode = false;
          switchTitleBar(false);
          playerPresenter.pause();
          assLayout.setEnableDrag(true);
          findViewById(R.id.ugc_publish_send).setVisibility(View.GONE);
          findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
          findViewById(R.id.ugc_edit_controll_layout).setVisibility(View.VISIBLE);
        } else {
          if (inputPanel != null) {
            inputPanel.dismiss();
          }
          finish();
        }
      }
    });

    // The dialog is anchored to the window's content view.
    discussionDialog.show(getWindow().getDecorView().findViewById(android.R.id.content));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(FinishEvent event) {
    finish();
  }

  @Override public InputMethodManager getInputMethodManager() {
    return inputMethodManager;
  }

  @Override public RelativeLayout getBottomEditContainer() {
    return bottomEditContainer;
  }

  @Override public RelativeLayout getFrameSelectContainer() {
    return frameSelectContainer;
  }

  @Override
  public RelativeLayout getFrameSliderContainer() {
    return frameSliderContainer;
  }

  @Override
  public LinearLayout getFrameContainer() {
    return frameContainer;
  }

  @Override
  public HorizontalScrollViewExt getFrameScrollView() {
    return frameScrollView;
  }

  @Override
  public AssLayout getAssLayout() {
    return assLayout;
  }

  /**
   * Half-screen margins on each side let the first and last positions of the content scroll to the
   * screen centre. The left margin also subtracts the scroll view's own margin. Example: a 1080 px
   * screen with scrollLeftMargin 30 gives left 510 and right 540. Missing params are created as
   * MATCH_PARENT by WRAP_CONTENT.
   */
  @Override public void initLeftRightMargin(View view) {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
    if (lp == null) {
      lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      view.setLayoutParams(lp);
    }
    lp.leftMargin = getScreenWidth() / 2 - scrollLeftMargin;
    lp.rightMargin = getScreenWidth() / 2;
  }

  @Override
  public int getFrameCount() {
    // Delegates to the frame presenter, which exists only after initViews.
    return framePresenter.getFrameCount();
  }

  @Override
  public TextView getTotalTimeView() {
    return totalTimeView;
  }

  @Override
  public TextView getCurrentTimeView() {
    return currentTimeView;
  }

  @Override
  public TextureView getTextureView() {
    return textureView;
  }

  @Override
  public ImageView getPlayButton() {
    return playButton;
  }

  @Override
  public FramePresenter getFramePresenter() {
    return framePresenter;
  }

  @Override
  public PlayerPresenter getPlayerPresenter() {
    return playerPresenter;
  }

  @Override
  public AssPresenter getAssPresenter() {
    return assPresenter;
  }

  @Override
  public PublishController getPublishController() {
    return publishController;
  }

  @Override
  public void onAssItemSelected(AssItemLayout itemLayout) {
    assPresenter.selectItem(itemLayout);
  }

  @Override
  public boolean isPublishMode() {
    return publishMode;
  }
}
