/*
 * Lets the user preview a recorded video and publish it to a category. onCreate wires one touch
 * listener to the four views, reads the video path and category from the launching intent, starts
 * looping playback, and reads the file size, dimensions, duration, bitrate, rotation and a cover
 * frame into fields. Tapping send checks the duration and size, shows a progress popup that a
 * timer refreshes every 100 ms, and on a worker thread writes the cover PNG and uploads the video,
 * with the cover when one was written. The upload callback writes the progress fields that the
 * timer copies into the popup; on success a CloseEvent is posted, and this activity finishes when
 * it receives it.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.eventbus.CloseEvent;
import com.lorvidor.elvetor.network.upload.UploadVideoReq;
import com.lorvidor.elvetor.param.log.UgcClick;
import com.lorvidor.elvetor.param.log.UgcFail;
import com.lorvidor.elvetor.param.log.UgcSend;
import com.lorvidor.elvetor.param.log.UgcSuccess;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.util.FileUploader;
import com.lorvidor.elvetor.util.TokenManager;
import com.lorvidor.elvetor.utilView.LoadingPopup;
import com.lorvidor.uhplayer.IjkVideoView;
import com.zalretor.android.lib.util.AndroidUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import lombok.SneakyThrows;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

public class UGCPublishActivity extends BaseActivity {
    IjkVideoView videoView;
    ImageView backButton;
    ImageView pauseButton;
    TextView sendButton;
    String videoPath;
    int categoryId;
    String category;
    /**
     * Kept so that another send tap while a worker thread is still alive starts no second upload.
     */
    Thread uploadThread;
    /**
     * Set by the worker thread and cancelled when the progress popup is dismissed.
     */
    Call<ResponseBody> uploadCall;
    LoadingPopup progressPopup;
    TimerTask progressTask;
    /**
     * These metadata fields are filled by readVideoMetadata and stay 0 when the retriever returns
     * no value for a key.
     */
    int videoWidth;
    int videoHeight;
    int bitrate;
    int rotation;
    /**
     * Whole seconds, truncated: a clip of 1999 ms gives 1, which the 2-second minimum in
     * startUpload rejects.
     */
    int durationSeconds;
    /**
     * Decimal kilobytes: a 2,500,000-byte file gives 2500.
     */
    long fileSizeKb;
    private String vcId;
    private Bitmap coverBitmap;
    private String coverPath;
    /**
     * Every view dims to 0.6 alpha on ACTION_DOWN and returns to full alpha on ACTION_UP, except
     * the video view, which never dims and toggles playback on ACTION_UP.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.getId() == R.id.ugc_publish_video_view) {
                        // Claiming ACTION_DOWN is what lets the video view receive the matching
                        // ACTION_UP.
                        return true;
                    }
                    v.setAlpha(0.6f);
                    break;
                // A cancelled touch only restores the alpha and runs no action.
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.ugc_publish_video_view) {
                        UGCPublishActivity.this.togglePlayPause();
                    } else {
                        if (v.getId() == R.id.ugc_publish_back) {
                            EventBus2.getInstance().post(new UgcClick(EMConstant.UgcClickSource.Back));
                            UGCPublishActivity.this.closeActivity();
                        } else if (v.getId() == R.id.ugc_publish_pause) {
                            UGCPublishActivity.this.play();
                        } else if (v.getId() == R.id.ugc_publish_send) {
                            // Posted before startUpload validates anything, so the send event is
                            // logged even when the duration or size check rejects the upload.
                            EventBus2.getInstance().post(new UgcSend(categoryId));
                            UGCPublishActivity.this.startUpload();
                        }
                        v.setAlpha(1f);
                    }
                    break;
                default:
                    break;
            }
            // Every event is consumed, so the listener alone decides what a touch on these views
            // does.
            return true;
        }
    };
    /**
     * uploadFinished and uploadProgress are the only state shared between the upload callback and
     * the timer task that reads them on the UI thread.
     */
    boolean uploadFinished = false;
    int uploadProgress = 0;
    /**
     * One Timer serves the whole activity; each send schedules a new task on it, and onDestroy
     * cancels it.
     */
    Timer timer = new Timer();
    /**
     * Bound to the main looper so the delayed CloseEvent post in onUploadSucceeded runs on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(1024);
        setContentView(R.layout.activity_ugc_publish);
        initViews();
        readIntentExtras();
        // With no path, readIntentExtras has already shown a toast and called finish, so metadata
        // reading and EventBus registration are skipped.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        readVideoMetadata(new File(videoPath));
        EventBus.getDefault().register(this);
    }

    // 初始化views
    private void initViews() {
        videoView = (IjkVideoView) findViewById(R.id.ugc_publish_video_view);
        videoView.setOnTouchListener(touchListener);
        backButton = (ImageView) findViewById(R.id.ugc_publish_back);
        backButton.setOnTouchListener(touchListener);
        AndroidUtil.setTouchDelegate(backButton, 100);
        pauseButton = (ImageView) findViewById(R.id.ugc_publish_pause);
        pauseButton.setOnTouchListener(touchListener);
        sendButton = (TextView) findViewById(R.id.ugc_publish_send);
        sendButton.setOnTouchListener(touchListener);
        progressPopup = new LoadingPopup(UGCPublishActivity.this);
        // Neither the back key nor a touch can close the popup, so only the upload handlers hide
        // it; its dismiss listener cancels the call in flight.
        progressPopup.setCancelable(false);
        progressPopup.setTouchEnabled(false);
        progressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Null until the worker thread has started an upload.
                if (UGCPublishActivity.this.uploadCall != null) {
                    UGCPublishActivity.this.uploadCall.cancel();
                }
            }
        });
    }

    // 读取intent附加信息
    private void readIntentExtras() {
        Intent extras = getIntent();
        videoPath = extras.getStringExtra("ugc_video_path");
        // A missing category id defaults to 0.
        categoryId = extras.getIntExtra("category_id", 0);
        vcId = extras.getStringExtra("vc_id");
        category = getIntent().getStringExtra("category");
        if (!TextUtils.isEmpty(category)) {
            TextView titleView = (TextView) findViewById(R.id.ugc_publish_category_title);
            titleView.setText("发布到【" + category + "】");
        }
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.show(UGCPublishActivity.this, "视频地址错误");
            finish();
            return;
        }
        setupPlayer();
    }

    private void setupPlayer() {
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                ToastUtil.show(UGCPublishActivity.this, "播放失败 " + what + " extra " + extra);
                return false;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Seeking to 0 and restarting on completion makes the preview loop.
                iMediaPlayer.seekTo(0);
                iMediaPlayer.start();
            }
        });
        videoView.setVideoPath(videoPath, System.currentTimeMillis());
    }

    private void closeActivity() {
        finish();
    }

    private void startUpload() {
        // Both bounds are inclusive: 2 and 300 seconds pass, 301 fails, and a duration of 0 from
        // missing metadata fails too.
        if (durationSeconds < 2 || durationSeconds > 300) {
            ToastUtil.show(UGCPublishActivity.this, AppConfig2.getDurationErrorMsg());
            return;
        } else if (fileSizeKb > AppConfig2.getMaxFileSizeKb()) {
            ToastUtil.show(UGCPublishActivity.this, AppConfig2.getFileSizeErrorMsg());
            return;
        }
        startProgressTimer();
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    UploadVideoReq uploadVideoReq;
                    // 旋转90/270度时宽高互换
                    if (rotation % 180 == 0) {
                        uploadVideoReq = new UploadVideoReq(categoryId, durationSeconds,
                                videoWidth, videoHeight, fileSizeKb, bitrate, null);
                    } else {
                        uploadVideoReq = new UploadVideoReq(categoryId, durationSeconds,
                                videoHeight, videoWidth, fileSizeKb, bitrate, null);
                    }
                    FileUploader.UploadCallback callback = new FileUploader.UploadCallback() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, String content) {
                            UGCPublishActivity.this.onUploadSucceeded();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable error) {
                            UGCPublishActivity.this.onUploadFailed();
                        }

                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {
                            // The float cast keeps the fraction: 512,000 of 2,048,000 bytes gives
                            // 0.25 * 100 = 25, whereas integer division would give 0.
                            uploadProgress = (int) (((float) bytesWritten) / contentLength * 100);
                            // The timer task reads this flag to jump the popup to 100 and stop
                            // polling.
                            uploadFinished = done;
                        }
                    };
                    boolean noCover = false;
                    try {
                        //保存封面图片到指定位置
                        saveCoverImage();
                    } catch (FileNotFoundException e) {
                        // A cover that cannot be opened for writing only switches to the upload
                        // without a cover.
                        noCover = true;
                        Log.e("UGCPublishActivity", e.getLocalizedMessage());
                    }
                    // saveCoverImage sets coverPath before it opens the file, so after any call
                    // the path is non-empty and noCover decides which upload runs.
                    boolean uploadVcCover = !noCover && !TextUtils.isEmpty(coverPath);
                    if (uploadVcCover) {
                        // With a cover, the request is encoded by getReqValue using the device id
                        // and the current token; without one, the request is sent as Gson JSON.
                        uploadCall = FileUploader.upload(new File(videoPath), "video",
                                uploadVideoReq.getReqValue(mUdid, TokenManager.getInstance().getToken()), new File(coverPath), "icon", callback);
                    } else {
                        uploadCall = FileUploader.upload(new File(videoPath), "video",
                                new Gson().toJson(uploadVideoReq), true, callback);
                    }
                }
            });
            uploadThread.start();
        }
    }

    // 上传失败后的处理
    private void onUploadFailed() {
        // Resetting the shared fields keeps a later send from starting with stale progress or a
        // stale done flag.
        uploadFinished = false;
        uploadProgress = 0;
        cancelProgressTimer();
        EventBus2.getInstance().post(new UgcFail(categoryId));
        ToastUtil.show(UGCPublishActivity.this, AppConfig2.getUploadFailMsg());
        progressPopup.hide();
    }

    // 上传成功后的处理
    private void onUploadSucceeded() {
        EventBus2.getInstance().post(new UgcSuccess(categoryId));
        ToastUtil.show(UGCPublishActivity.this, AppConfig2.getUploadSuccessMsg());
        // After 800 ms a CloseEvent is posted on the main thread; this activity's subscriber then
        // finishes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CloseEvent());
            }
        }, 800);
        progressPopup.hide();
    }

    private void startProgressTimer() {
        // The popup is anchored to the window's content view.
        progressPopup.show(getWindow().getDecorView().findViewById(android.R.id.content));
        // Reset before the task is scheduled, so the first tick shows 0.
        uploadProgress = 0;
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the popup update is moved to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadFinished) {
                            uploadProgress = 100;
                            // The task is cancelled, but setProgress below still runs once more,
                            // so the popup ends at 100.
                            cancelProgressTimer();
                        }
                        progressPopup.setProgress(uploadProgress);
                    }
                });
            }
        };
        // Starts immediately and repeats every 100 ms until cancelled.
        timer.schedule(progressTask, 0, 100);
    }

    private void cancelProgressTimer() {
        // Null until the first send.
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    // 播放视频
    private void play() {
        startPlayback();
    }

    // 播放/暂停视频
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {
        videoView.start();
        pauseButton.setVisibility(View.GONE);
    }

    private void pausePlayback() {
        videoView.pause();
        pauseButton.setVisibility(View.VISIBLE);
        // Keeps the pause overlay drawn above the video view.
        pauseButton.bringToFront();
    }

    // 释放播放设备
    private void releasePlayer() {
        videoView.pause();
        videoView.stopPlayback();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the player, unregisters from EventBus, cancels the progress task and timer, and
        // then recycles the cover frame.
        releasePlayer();
        EventBus.getDefault().unregister(this);
        cancelProgressTimer();
        if (timer != null) {
            timer.cancel();
        }
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the preview starts
        // without a tap.
        startPlayback();
        super.onResume();
    }

    @SneakyThrows
    private void readVideoMetadata(File video) {
        // Integer division by 1000 drops the remainder, so 999 bytes gives 0.
        fileSizeKb = video.length() / 1000;
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        metadataRetriever.setDataSource(video.getAbsolutePath());
        String metaWidth = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(metaWidth)) {
            videoWidth = Integer.parseInt(metaWidth);
        }
        String metaHeight = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(metaHeight)) {
            videoHeight = Integer.parseInt(metaHeight);
        }
        String metaDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(metaDuration)) {
            durationSeconds = (int)(Long.parseLong(metaDuration) / 1000);
        }
        String metaBitrate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (!TextUtils.isEmpty(metaBitrate)) {
            bitrate = Integer.parseInt(metaBitrate);
        }
        String metaRotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(metaRotation)) {
            rotation = Integer.parseInt(metaRotation);
        }
        // The frame is kept for saveCoverImage and recycled in onDestroy; it may be null, which
        // saveCoverImage checks.
        coverBitmap = metadataRetriever.getFrameAtTime();
        try {
            metadataRetriever.release();
        } catch (Exception e) {
            // Newer platforms declare IOException on release; nothing is left to clean up.
            e.printStackTrace();
        }
    }

    /**
     * Receives the CloseEvent that onUploadSucceeded posts and finishes on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        finish();
    }

    /**
     * Writes the cover to one fixed file on external storage, replacing the previous one on each
     * upload; it throws FileNotFoundException when the file cannot be opened.
     */
    private void saveCoverImage() throws FileNotFoundException {
        FileOutputStream fos = null;
        try {
            String coverFolder = Environment.getExternalStorageDirectory() + "/LazyDownload/lazy_img";
            coverPath = coverFolder + "/upload_cover.png";
            File coverFile = new File(coverPath);
            // Creates the folder the first time so that opening the output stream can succeed.
            if (!coverFile.getParentFile().exists()) {
                coverFile.getParentFile().mkdirs();
            }
            coverFile.delete();
            fos = new FileOutputStream(coverPath);
            if (coverBitmap != null) {
                // PNG is lossless, so the platform ignores the quality value; with no frame, an
                // empty file is left at coverPath.
                coverBitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            }
        } finally {
            // The finally block closes the stream on every path, including when compress throws.
            IoUtil.close(fos);
        }
    }

}
