/*
 * Downloads a remote video into the device's DCIM camera folder and asks the media scanner to
 * index it, showing a progress popup while it runs. A caller builds the object with an Activity
 * and calls startToDownVideo, which fixes the target path and asks for write-storage permission.
 * Once permission is granted, dialogShow shows the popup and runs downRunnable on the
 * TaskExecutor. The worker thread shares progress, count and pos with the handler. It reports
 * through the WeakHandler with codes 0 (saved), 1 (progress) and 2 (failed), which
 * handleWeakMessage turns into popup updates, toasts and share events.
 */
package com.lorvidor.elvetor.network.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.commonlib.IoUtil;
import com.lorvidor.elvetor.param.log.ShareFail;
import com.lorvidor.elvetor.param.log.ShareSuccess;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EventBus2;
import com.lorvidor.elvetor.utilView.LoadingPopup;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.SecurityUtil;
import com.zalretor.permission.PermissionUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频保存到相册
 */
public class VideoSaveToAlbum implements WeakHandler.WeakHandlerCallback {

    public String remoteVideoUrl;
    /**
     * Built from the MD5 of the remote URL, so the same URL always maps to the same file, which
     * each download deletes and rewrites.
     */
    private String localVideoUrl;
    public Context mContext;
    private HttpURLConnection httpUrlConn;
    private LoadingPopup loadProgressPopup;
    private VideoData mVideoData;
    /**
     * Start time of the save, used in handleWeakMessage to report how long a successful save took.
     */
    private long sTicks;
    private Thread downThread;

    String TAG = VideoSaveToAlbum.class.getSimpleName();

    private Pip pip;

    /**
     * Percent from 0 to 100, written by the download thread and read when message 1 is handled.
     */
    private int progress = 0 ;

    /**
     * Bytes reached when the last attempt failed; a retry sends no progress updates until it reads
     * past this many bytes again.
     */
    private int pos = 0;

    private int count = 0 ;   //读取数据量

    private OutputStream output;

    /**
     * Retries used so far; the runnable resubmits itself while this is below 4, so at most four
     * retries follow the first attempt.
     */
    private int tryCount = 0;

    /**
     * Each attempt downloads the whole file from the start. On failure it sets pos, then either
     * sleeps a second on this thread and resubmits itself or, after four retries, reports failure.
     */
    private Runnable downRunnable = new Runnable() {
        @Override
        public void run() {
            long time = System.currentTimeMillis();
            InputStream is = null;
            try {
                URL url = new URL(remoteVideoUrl);
                httpUrlConn = (HttpURLConnection) url.openConnection();
                httpUrlConn.setConnectTimeout(Speedy.getNetworkTimeout(10, 10));//设置超时的时间
                httpUrlConn.setReadTimeout(Speedy.getNetworkTimeout(10, 10));//设置获取数据超时的时间
                httpUrlConn.connect();

                // HttpURLConnection returns -1 when the server sends no length; the length > 0
                // check below then skips every progress update, but the bytes are still saved.
                int length = httpUrlConn.getContentLength();//获取到文件的大小
                Log.e(TAG, "connection.getResponseCode() " + httpUrlConn.getResponseCode());

                is = new BufferedInputStream(httpUrlConn.getInputStream(), 8192);

                // An old file at the same path, including a partial one from a failed attempt, is
                // removed so the new bytes are not mixed with it.
                File file = new File(localVideoUrl);
                if (file.exists()) {
                    file.delete();
                }

                File path = file.getParentFile();

                if (!path.exists()) {
                    path.mkdirs();
                }
                output = new FileOutputStream(localVideoUrl);
                byte data[] = new byte[1024];
                int total = 0;

                count = 0 ;
                while ((total = is.read(data)) != -1) {
                    count += total;
                    // For example, with 512000 of 1024000 bytes read, progress = (int)(0.5 * 100)
                    // = 50; the float division keeps integer division from truncating it to 0.
                    if (pos < count && length > 0) {
                        progress = (int) ((count / (float) length) * 100);
                        handler.sendEmptyMessage(1);
                    }
                    output.write(data, 0, total);
                }

                // The scan broadcast and the success message go out only after the read loop
                // reaches end of stream.
                saveToAlbum();
                handler.sendEmptyMessage(0);

                output.flush();

            } catch (Exception e) {
                e.printStackTrace();
                // Remembering the byte count lets the retry skip progress messages for data
                // already shown as loaded.
                pos = count;
                if (tryCount < 4) {
                    try {
                        Thread.sleep(1000);
                        TaskExecutor.getInstance().execute(downRunnable);
                        tryCount++;
                    } catch (Exception e2 ) {
                        e2.printStackTrace();
                    }
                } else {
                    // Reached on the fifth failure, with tryCount at 4; only here is ShareFail
                    // posted, carrying the exception message and the start time of this attempt.
                    handler.sendEmptyMessage(2);
                    if (mVideoData!=null) {
                        EventBus2.getInstance().post(new ShareFail(mVideoData, EMConstant.ShareMethod.Gallery,"error|"+e.getMessage() , null, time));
                    }

                }
            } finally {
                // Runs on every attempt, including those that resubmitted the runnable, so each
                // attempt closes its own stream and connection.
                IoUtil.closeQuietly(is);
                IoUtil.closeQuietly(output);
                try {
                    if (httpUrlConn != null) {
                        httpUrlConn.disconnect();//断开连接
                    }
                } catch (Exception e) {
                    // A failure while disconnecting is also reported to the user as a failed save.
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };

    private WeakHandler handler = new WeakHandler(this);

    Activity activity ;

    private PermissionUtil permissionUtil ;

    /**
     * The context must be an Activity or the cast throws. If the Activity is already finishing,
     * the popup is never created; dialogShow then does nothing, so no download starts.
     */
    public VideoSaveToAlbum(Context context) {

        activity = (Activity) context ;
        if (activity.isFinishing()){
            return;
        }

        loadProgressPopup = new LoadingPopup(context);
        loadProgressPopup.setCancelable(false);
        loadProgressPopup.setOutsideTouchable(false);
        loadProgressPopup.setMessage("正在下载中");

        // Autoplay paused in dialogShow is resumed whenever the popup is dismissed.
        loadProgressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AutoPlayManager.getInstance().resume("VideoSaveToAlbum");
            }
        });

        permissionUtil = new PermissionUtil() ;
        pip = MainApplication.getInstance().getPip();
        pip.init();
    }


    /**
     * 开始下载视频
     */
    public void startToDownVideo(VideoData videoData,final String remoteUrl, final Context context) {
        String sdStatus = Environment.getExternalStorageState();

        // Without mounted external storage no state is set and only an error toast is shown.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {

            sTicks = System.currentTimeMillis();
            mContext = context;
            remoteVideoUrl = remoteUrl;
            mVideoData = videoData ;

            // The file is named uh_ plus the URL's MD5 plus .mp4 under DCIM/Camera, the folder the
            // gallery lists camera videos from.
            localVideoUrl = Environment.getExternalStorageDirectory() + "/DCIM/Camera/uh_" + SecurityUtil.getMD5(remoteVideoUrl) + ".mp4";

            requestPermission();
        } else {
            ToastUtil.show(context, "存储卡错误，无法保存视频");
        }
    }

    private void requestPermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // dialogShow, which starts the download, is passed as the first callback, and
        // dialogDismiss as the one that receives the refused permissions.
        new PermissionUtil().requestPermissions(mContext, () -> dialogShow(), refusedPermissions -> dialogDismiss(),
                PermissionUtil.PERMISSION_POP_ENUM.video_down_flow.toString(),
                mContext.getString(R.string.permission_save_to_album_title),
                mContext.getString(R.string.permission_save_to_album_msg),
                mContext.getString(R.string.permission_write_down_fail_describe), false, permissions);
    }

    private void dialogDismiss(){
        if (loadProgressPopup!=null){
            // Both popup helpers do nothing once the Activity is finishing or absent.
            if (activity==null || activity.isFinishing()){
                return;
            }
            loadProgressPopup.hide();
        }
    }

    private void dialogShow() {
        if (loadProgressPopup!=null){
            if (activity==null || activity.isFinishing()){
                return;
            }
            // The popup is anchored to the Activity's content view, and the download starts only
            // here, after the permission grant.
            loadProgressPopup.show(activity.getWindow().getDecorView().findViewById(android.R.id.content));
            TaskExecutor.getInstance().execute(downRunnable);
            AutoPlayManager.getInstance().pause("VideoSaveToAlbum");
        }
    }

    // 发送saveImage广播通知 通知系统图库更新
    private void saveToAlbum() {
        File file = new File(localVideoUrl);
        // Points the media scanner at the new file so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        mContext.sendBroadcast(intent);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case 0:
                loadProgressPopup.hide();
                ToastUtil.show(mContext, "视频保存成功");
                // The elapsed time runs from sTicks set in startToDownVideo, so it includes the
                // permission prompt and any retries.
                EventBus2.getInstance().post(new ShareSuccess(mVideoData, EMConstant.ShareMethod.Gallery,"" ,System.currentTimeMillis() - sTicks));
                break;
            case 1:
                loadProgressPopup.setProgress(progress);
                break;
            case 2:
                loadProgressPopup.hide();
                ToastUtil.show(mContext, "视频保存失败，请重试");
                break;
        }
    }
}
