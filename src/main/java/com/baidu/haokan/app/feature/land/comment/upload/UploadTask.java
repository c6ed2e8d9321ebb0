/*
 * Uploads one local file to BOS object storage under bucketName and objectKey, tracks the READY,
 * START, STOP, SUCCESS and ERROR states, and reports to an UploadListener. Callers set the client,
 * bucket, key, optional metadata and listener, then call upload, execute or run. The upload runs
 * on the calling thread, failures go into result and mErrorCode, and a stop() made meanwhile
 * suppresses the callbacks. Progress is simulated: animators posted to the main thread raise it
 * toward autoProgressTarget, setProgress may take over, and completeProgress runs it to
 * mProgressMax and then releases latch.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.vod.VodClient;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class UploadTask implements Runnable{

    public String filePath;
    public String title;
    public String bucketName;
    public String objectKey;

    public CommentResult result;
    public boolean animating;
    public int progress;
    /**
     * Full scale of progress; completeProgress animates up to it and setProgress only accepts
     * values below it.
     */
    public int mProgressMax = 100;
    /**
     * Ceiling of the automatic progress animation, so the bar stops short of full until the upload
     * result is known.
     */
    public int autoProgressTarget = 90;

    /**
     * 0 after a successful upload; 1 for an empty path, a missing file or a generic failure; 4
     * when the service reports a skewed request time.
     */
    public volatile int mErrorCode = 0;
    public String mUrl;
    public String mFileName;
    /**
     * Bound to the main looper, so animator and progress work runs on the main thread whichever
     * thread drives the task.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Single-count latch, released when the completion animation ends.
     */
    public CountDownLatch latch = new CountDownLatch(1);

    public ObjectMetadata objectMetadata;
    public ValueAnimator progressAnimator;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Guarded by this in the accessors and in run, so the STOP check and the final status write
     * happen together.
     */
    public volatile int mStatus = STATUS_READY;

    public static final int STATUS_READY = 1;
    public static final int STATUS_START = 2;
    public static final int STATUS_STOP = 3;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_ERROR = 5;

    /**
     * 上传状态
     */
    public void setStatus(int status) {
        synchronized (this) {
            mStatus = status;
        }
    }

    /**
     * 获取上传状态
     */
    public int getStatus() {
        synchronized (this) {
            return mStatus;
        }
    }

    /**
     * 获取文件名
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * 设置文件名
     */
    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    /**
     * 获取最终结果URL
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置最终结果URL
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * 记录文件路径并执行上传任务
     * @param filePath 文件路径
     * @return 是否上传成功
     */
    public boolean upload(String filePath){
        this.filePath = filePath;
        return execute();
    }

    /**
     * Runs the upload synchronously on the calling thread and replaces any result from an earlier
     * attempt. Returns false for ERROR and also when stop() set STOP during the upload.
     */
    public boolean execute(){
        result = new CommentResult();
        setStatus(STATUS_START);
        run();

        return getStatus() == STATUS_SUCCESS;
    }

    /**
     * 任务开始前的准备，默认不做处理
     */
    public void onPrepare() {
    }

    @Override
    public void run() {
        // The path given to upload() is stored in filePath; mFileName is used when no path is set.
        boolean ret = uploadFile(TextUtils.isEmpty(filePath) ? mFileName : filePath);
        // A stop() during the upload is kept, so notifyResult stays silent.
        synchronized (this) {
            if (mStatus != STATUS_STOP) {
                mStatus = ret ? STATUS_SUCCESS : STATUS_ERROR;
            }
        }
        notifyResult(ret);
    }

    /**
     * 记录上传结果
     */
    public void recordResult(String tag, String msg, int type, boolean isMsgChanged){

        // Created lazily because uploadFile can be reached through run without execute. When
        // isMsgChanged is true the message gets a fixed prefix, and a missing network connection
        // overrides the given type with TYPE_NO_NETWORK.
        if(result == null){
            result = new CommentResult();
        }
        result.tag = tag;
        result.msg = isMsgChanged ? "端上问题 ：" + msg : msg;
        if(!NetworkMonitor.getInstance().isNetworkConnected()){
            result.type = CommentResult.TYPE_NO_NETWORK;
        }else {
            result.type = type;
        }
    }

    /**
     * 上传文件
     *
     * @param filePath 上传文件路径
     * @return 上传成功/失败
     */
    public boolean uploadFile(String filePath) {

        // An empty path is reported with the generic failure code 1.
        if(TextUtils.isEmpty(filePath)){
            mErrorCode = 1;
            recordResult("uploadFile", "上传文件名为空", CommentResult.TYPE_UPLOAD_ERROR, true);
            return false;
        }

        // Example: a missing file skips the try, ret stays false and mErrorCode becomes 1. A
        // clock-skew BceServiceException instead returns early with code 4, its second recorded
        // message replacing the first.
        boolean ret = false;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                // ImageUploadTask supplies metadata carrying the JPEG content type; without
                // metadata the overload without it is used.
                if(objectMetadata != null){
                   bosClient.putObject(bucketName, objectKey,
                            file, objectMetadata);
                }else {
                    bosClient.putObject(bucketName, objectKey,
                            file);
                }
                mErrorCode = 0;
                ret = true;
            } catch (Exception e) {
                recordResult("uploadFile", e.getMessage(), CommentResult.TYPE_UPLOAD_ERROR, false);
                if(e instanceof BceServiceException) {
                    String errorCode = ((BceServiceException)e).getErrorCode();
                    // Only this error code gets its own code and message; any other exception
                    // falls through to code 1, keeping the exception message.
                    if (!TextUtils.isEmpty(errorCode) && TextUtils.equals(errorCode, "RequestTimeTooSkewed")) {
                        mErrorCode = 4;
                        recordResult("uploadFile", "系统时间设置导致上传失败=" + e.getMessage(),
                                CommentResult.TYPE_UPLOAD_ERROR, false);
                        return false;
                    }
                }
            }
        } else {
            recordResult("uploadFile", "媒体文件不存在", CommentResult.TYPE_UPLOAD_ERROR, false);
        }
        if (!ret) {
            mErrorCode = 1;
        }
        return ret;
    }



   /**
     * Bos客户端
     */
    public BosClient bosClient;

    /**
     * 点播客户端
     */
    public VodClient vodClient;

    public void setBosClient(BosClient bosClient) {
        this.bosClient = bosClient;
    }

    public void setVodClient(VodClient vodClient) {
        this.vodClient = vodClient;
    }

    public void setObjectMetadata(ObjectMetadata objectMetadata) {
        this.objectMetadata = objectMetadata;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    //上传任务开始/结束回调
    public interface UploadListener{
        /**
         * onPrepare is raised by ImageUploadTask.run before the upload, onSuccess and onFailure
         * come from notifyResult on the thread running the task, and onProgress is delivered on
         * the main thread.
         */
        abstract void onPrepare(UploadTask task);
        abstract void onSuccess(UploadTask task);
        abstract void onFailure(CommentResult result);
        abstract void onProgress(UploadTask task,int progress);
    }

    /**
     * 上传过程中停止该任务
     */
    public void stop(){
        // Allowed from READY, START or ERROR; an earlier success or stop is left unchanged.
        if(getStatus() != STATUS_SUCCESS && getStatus() != STATUS_STOP){
            cancelAnimation();
            setStatus(STATUS_STOP);
        }
    }

    /**
     * 通知结果
     */
    public void notifyResult(boolean isSuccess){
        // A stopped task reports nothing, so the caller that stopped it gets neither callback.
        if(getStatus() == STATUS_STOP){
            return;
        }

        if(isSuccess){
            if(listener != null){
                listener.onSuccess(UploadTask.this);
            }
        }else{
            if(listener != null){
                listener.onFailure(result);
            }
        }
    }

    public UploadListener listener;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Duration is in milliseconds. The animating flag turns repeated calls into a no-op while one
     * animation owns progress; progress restarts at 0 and climbs to autoProgressTarget.
     */
    public void animateAutoProgress(final long duration){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(animating){
                    return ;
                }
                animating = true;
                progress = 0;
                if(listener != null){
                    listener.onProgress(UploadTask.this, progress);
                }
                progressAnimator = ValueAnimator.ofInt(0, autoProgressTarget);
                progressAnimator.setDuration(duration);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // cancelAnimation clears animating on the main thread, so ticks already
                        // queued stop reporting.
                        if(!animating){
                            return;
                        }
                        int v = (Integer) animation.getAnimatedValue();
                        if(progress != v){
                            progress = v;
                            if(listener != null){
                                listener.onProgress(UploadTask.this, progress);
                            }
                        }
                    }
                });
                progressAnimator.start();
            }
        });
    }

    /**
     * 设置上传进度
     */
    public void setProgress(int p){
        // Only strictly rising values below the maximum are taken: with progress 40 and max 100,
        // 40 and 100 are ignored while 55 is stored at once. The auto animator is then cancelled
        // so it cannot overwrite the value.
        if(p != progress && p > progress && p < mProgressMax){
            progress = p;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(progressAnimator != null && progressAnimator.isRunning()){
                        progressAnimator.cancel();
                    }
                    if(listener != null){
                        listener.onProgress(UploadTask.this, progress);
                    }
                }
            });
        }
    }

    public void cancelAnimation(){
        // Posted like the other animator work, so it runs after any pending animateAutoProgress
        // start queued on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                animating = false;
                if(progressAnimator != null){
                    progressAnimator.cancel();
                }
            }
        });
    }

    public void completeProgress(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if(progressAnimator != null){
                    progressAnimator.cancel();
                }
                // Animates from the current value to the maximum at 50 ms per step: from 90 to 100
                // takes 500 ms.
                ValueAnimator va = ValueAnimator.ofInt(progress, mProgressMax);
                va.setDuration((mProgressMax - progress) * 50);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Reports only while animating is set by an auto animation; after
                        // cancelAnimation the bar does not move, but the latch is still released
                        // when the animator ends.
                        if(!animating){
                            return;
                        }
                        int v = (Integer) animation.getAnimatedValue();
                        if(progress != v){
                            progress = v;
                            if(listener != null){
                                listener.onProgress(UploadTask.this, progress);
                            }
                        }
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        latch.countDown();
                    }
                });
                va.start();
            }
        });
    }
}
