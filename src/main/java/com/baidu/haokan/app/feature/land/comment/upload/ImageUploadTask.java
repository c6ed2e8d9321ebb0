/*
 * Uploads one image as JPEG: the constructor sets the file name and an image content type,
 * onPrepare starts fake progress, and run tells the listener, uploads, settles the status, then
 * completes or cancels the animation before notifying.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

import com.baidubce.services.bos.model.ObjectMetadata;

public class ImageUploadTask extends UploadTask{

    public static String CONTENT_TYPE = "image/jpeg";

    public ImageUploadTask(String fileName){
        super();
        setFileName(fileName);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(CONTENT_TYPE);
        setObjectMetadata(metadata);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Picks a duration of 500 to 999 ms.
        animateAutoProgress((int)(Math.random() * 500.0) + 500);
    }

    @Override
    public void run() {
        setStatus(STATUS_START);
        if(listener != null){
            listener.onPrepare(this);
        }
        // Uses the constructor's name, not filePath, so upload(path) leaves the uploaded file
        // unchanged for this subclass.
        boolean ret = uploadFile(getFileName());
        // A stop() during the upload is kept, so notifyResult stays silent.
        synchronized (this) {
            if (mStatus != STATUS_STOP) {
                mStatus = ret ? STATUS_SUCCESS : STATUS_ERROR;
            }
        }
        if(ret){
            completeProgress();
        }else{
            cancelAnimation();
        }
        notifyResult(ret);
    }

    @Override
    public void stop() {
        super.stop();
    }
}
