/*
 * Lazily created singleton holding one shared MultipartUpload state, which lets a later
 * MultipartUploader call resume from the stored upload id and part ETags.
 */
package com.baidu.haokan.newhaokan.view.halo.upload;

public class UploadManager {

    public static volatile UploadManager instance;

    public MultipartUpload state;

    private UploadManager() {
        state = new MultipartUpload();
        state.reset();
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }


}
