/*
 * Lazily builds one shared holder of upload state with double-checked locking on a volatile field,
 * so every getInstance caller gets the same instance; its state is reset when it is created.
 */
package com.baidu.haokan.app.feature.land.comment.upload;

public class UploadStateHolder {

    public static volatile UploadStateHolder instance;
    private UploadStateHolder() {
        state = new UploadState();
        state.reset();
    }

    public static UploadStateHolder getInstance() {
        if (instance == null) {
            synchronized (UploadStateHolder.class) {
                if (instance == null) {
                    instance = new UploadStateHolder();
                }
            }
        }
        return instance;
    }

    public UploadState state;

}
