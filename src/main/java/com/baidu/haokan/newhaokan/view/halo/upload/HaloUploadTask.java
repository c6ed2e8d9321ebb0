package com.baidu.haokan.newhaokan.view.halo.upload;

import com.baidubce.services.bos.model.ObjectMetadata;

/**
 * Upload task that sends a file with its content type fixed to CONTENT_TYPE; the metadata is set
 * once, in the constructor.
 */
public class HaloUploadTask extends UploadTask {
    public static String CONTENT_TYPE = "image/jpeg";

    public HaloUploadTask(String filePath) {
        setFileName(filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(CONTENT_TYPE);
        setObjectMetadata(metadata);
    }

    @Override
    public void onFinished() {
        super.onFinished();
        // Passes a value from 500 to 999 inclusive, chosen at random on each call.
        startAnimation((int) (Math.random() * 500) + 500);
    }

    @Override
    public void run() {
        setStatus(2);
        if (listener != null) {
            listener.onStart(this);
        }
        boolean result = putFile(getFileName());
        // The status is settled before the animation and notifyResult, so result handlers see 4 or
        // 5 rather than 2, unless a stop has already marked the task cancelling (3).
        synchronized (this) {
            if (mStatus != Status.CANCELING) {
                mStatus = result ? 4 : 5;
            }
        }
        if (result) {
            finishAnimation();
        } else {
            stopAnimation();
        }
        notifyResult(result);
    }

    @Override
    public void stop() {
        super.stop();
    }
}
