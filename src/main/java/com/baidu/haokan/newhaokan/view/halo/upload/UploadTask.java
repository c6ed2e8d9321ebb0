/*
 * Uploads one local file to a BOS bucket under a set bucket name and object key, and drives a
 * timed progress bar on the main thread while the upload runs. execute (via startUpload or
 * directly) marks the task DOING and calls run on the caller's own thread, so the upload in
 * putFile blocks that thread. run then settles the final status and reports success or failure to
 * the listener, unless stop has switched the task to CANCELING. mStatus is shared between the
 * uploading thread and callers of stop and is guarded by the object's lock. The animation methods
 * all post to a main-looper Handler, and finishAnimation releases latch once the bar reaches
 * mProgressMax.
 */
package com.baidu.haokan.newhaokan.view.halo.upload;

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

public class UploadTask implements Runnable {

    /**
     * Starts as WAITING; written through setStatus or inside run, both under the object's lock.
     */
    public volatile int mStatus = Status.WAITING;
    /**
     * 0 after a successful put, 4 when the service rejects the request for clock skew, 1 for any
     * other failure.
     */
    public volatile int mErrorCode = 0;
    public String mFileName;

    public void setTitle(String title) {
        this.title = title;
    }

    public static class Status {
        public static final int WAITING = 1;
        public static final int DOING = 2;
        public static final int CANCELING = 3;
        public static final int SUCCESS = 4;
        public static final int FAILED = 5;
    }

    public static interface Listener {
        void onStart(UploadTask task);

        void onProgress(UploadTask task, int progress);

        void onSuccess(UploadTask task);

        /**
         * Receives the UploadStatus filled in by reportError, not the task itself.
         */
        void onFailure(UploadStatus error);
    }

    public BosClient bosClient;
    public VodClient vodClient;
    public ObjectMetadata objectMetadata;
    public String bucketName;
    public String objectKey;
    public String filePath;

    public UploadStatus error;
    public Listener listener;
    public String title;
    public int progress;
    /**
     * The bar animates from 0 to animationTarget (90) on a timer, reported progress may move it up
     * to but not including mProgressMax, and finishAnimation alone carries it to 100.
     */
    public int mProgressMax = 100;
    public ValueAnimator progressAnimator;
    public int animationTarget = 90;
    public boolean animating;
    /**
     * Count of one, released only when finishAnimation's animator ends, so a thread waiting on it
     * is held until the bar has reached mProgressMax.
     */
    public CountDownLatch latch;
    public Handler mHandler;
    public String mUrl;
    public int width;
    public int height;
    public String style;

    public UploadTask() {
        // ValueAnimator needs a Looper thread, so every animation step and every onProgress call
        // is posted to the main looper through this handler.
        mHandler = new Handler(Looper.getMainLooper());
        latch = new CountDownLatch(1);
    }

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

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getStyle() {
        return style;
    }

    public boolean startUpload(String filePath) {
        this.filePath = filePath;
        return execute();
    }

    public boolean execute() {
        // A fresh UploadStatus per attempt keeps an earlier attempt's error from reaching
        // onFailure.
        error = new UploadStatus();
        setStatus(Status.DOING);
        // Called directly, not on a new thread: the network I/O and the listener callbacks in
        // notifyResult happen on the caller's thread.
        run();
        // If stop ran during the upload the status stays CANCELING, so this returns false even
        // when the put succeeded.
        return getStatus() == Status.SUCCESS;
    }

    public void onFinished() {
    }

    @Override
    public void run() {
        boolean success = putFile(mFileName);
        // The final status is set before notifyResult unless the task is cancelling, so a stop that
        // arrives after this point no longer suppresses the listener.
        synchronized (this) {
            if (mStatus != Status.CANCELING) {
                mStatus = success ? Status.SUCCESS : Status.FAILED;
            }
        }
        notifyResult(success);
    }

    /**
     * Later calls overwrite the tag, message and type, so when putFile reports twice only the
     * second report reaches the listener.
     */
    public void reportError(String tag, String message, int type, boolean isNetRequest) {
        if (error == null) {
            error = new UploadStatus();
        }
        error.tag = tag;
        // Only errors flagged as network-request errors get the fixed prefix before the message.
        error.msg = (isNetRequest) ? "端上问题 ：" + message : message;
        // While offline the type is forced to TYPE_OFFLINE whatever type the caller passed.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            error.type = UploadStatus.TYPE_OFFLINE;
        } else {
            error.type = type;
        }
    }

    public boolean putFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            reportError("uploadFile", "上传文件名为空", UploadStatus.TYPE_ERROR, true);
            return false;
        }
        File file = new File(fileName);
        if (file.exists()) {
            try {
                // Metadata is optional; without it the two-argument put is used.
                if (objectMetadata != null) {
                    bosClient.putObject(bucketName, objectKey, file, objectMetadata);
                } else {
                    bosClient.putObject(bucketName, objectKey, file);
                }
                mErrorCode = 0;
                return true;
            } catch (Exception e) {
                reportError("uploadFile", e.getMessage(), UploadStatus.TYPE_ERROR, false);
                if (e instanceof BceServiceException) {
                    BceServiceException bceServiceException = (BceServiceException) e;
                    String code = bceServiceException.getErrorCode();
                    // Clock skew is the only service error given its own code; returning here
                    // keeps mErrorCode at 4 instead of falling through to 1.
                    if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "RequestTimeTooSkewed")) {
                        mErrorCode = 4;
                        reportError("uploadFile", "系统时间设置导致上传失败=" + e.getMessage(), UploadStatus.TYPE_ERROR, false);
                        return false;
                    }
                }
            }
        } else {
            reportError("uploadFile", "媒体文件不存在", UploadStatus.TYPE_ERROR, false);
        }
        // Reached both for a missing file and for any exception other than the clock-skew case.
        mErrorCode = 1;
        return false;
    }

    public void stop() {
        // No effect once the task has succeeded or is already cancelling; a WAITING, DOING or
        // FAILED task is moved to CANCELING.
        if (getStatus() != Status.SUCCESS && getStatus() != Status.CANCELING) {
            // The stop is posted, so the bar halts on the next main-thread turn, not at once.
            stopAnimation();
            setStatus(Status.CANCELING);
        }
    }

    public void notifyResult(boolean success) {
        // A cancelled task gets neither callback; run leaves CANCELING in place so this check
        // holds.
        if (getStatus() == Status.CANCELING) {
            return;
        }
        if (success) {
            if (listener != null) {
                listener.onSuccess(this);
            }
        } else {
            if (listener != null) {
                listener.onFailure(error);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setStatus(int status) {
        synchronized (this) {
            mStatus = status;
        }
    }

    public int getStatus() {
        int tmpStatus = 1;
        synchronized (this) {
            tmpStatus = mStatus;
        }
        return tmpStatus;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * The animating flag makes a second call a no-op until stopAnimation clears it. Progress
     * resets to 0 and climbs to animationTarget over duration ms: with duration 9000 and target
     * 90, about 10 points per second.
     */
    public void startAnimation(long duration) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (animating) {
                    // avoid repeat call
                    return;
                }
                animating = true;
                progress = 0;
                if (listener != null) {
                    listener.onProgress(UploadTask.this, progress);
                }
                progressAnimator = ValueAnimator.ofInt(0, animationTarget);
                progressAnimator.setDuration(duration);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Lets stopAnimation silence frames that are already queued.
                        if (!animating) {
                            return;
                        }
                        int curProgress = (Integer) animation.getAnimatedValue();
                        // Animator frames often repeat the same integer, so only a changed value
                        // is reported.
                        if (progress != curProgress) {
                            progress = curProgress;
                            if (listener != null) {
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
     * Only increases strictly below mProgressMax are taken: at progress 40, a value of 35 or 100
     * is ignored. The field is written on the caller's thread; the report happens on the main
     * thread.
     */
    public void setProgress(int curProgress) {
        if (curProgress != progress) {
            if (curProgress > progress && curProgress < mProgressMax) {
                progress = curProgress;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Real progress takes over from the timed bar, which would otherwise pull
                        // the value back toward its own schedule; animating stays true, so
                        // finishAnimation still shows its frames.
                        if (progressAnimator != null && progressAnimator.isRunning()) {
                            progressAnimator.cancel();
                        }
                        if (listener != null) {
                            listener.onProgress(UploadTask.this, progress);
                        }
                    }
                });
            }

        }
    }

    public void stopAnimation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag makes the update listeners of both this animator and
                // finishAnimation's animator return early.
                animating = false;
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }

            }
        });
    }

    public void finishAnimation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                // Starts from the current value so the bar carries on without a jump.
                ValueAnimator animator = ValueAnimator.ofInt(progress, mProgressMax);
                // 50 ms per remaining point: from 60, the last 40 points take 2000 ms.
                animator.setDuration((mProgressMax - progress) * 50);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // After stopAnimation, or if startAnimation never ran, no frames are
                        // reported, but the animator still ends and releases latch.
                        if (!animating) {
                            return;
                        }
                        int curProgress = (Integer) animation.getAnimatedValue();
                        if (progress != curProgress) {
                            progress = curProgress;
                            if (listener != null) {
                                listener.onProgress(UploadTask.this, progress);
                            }
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        latch.countDown();
                    }
                });
                animator.start();
            }
        });
    }
}
