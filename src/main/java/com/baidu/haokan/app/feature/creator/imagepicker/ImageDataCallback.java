package com.baidu.haokan.app.feature.creator.imagepicker;

import java.util.List;

/**
 * Gets the device's picture folders once ImageDataSource has read them, on the main thread.
 */
public interface ImageDataCallback {
    void onImagesLoaded(List<ImageFolder> imageFolders);
}
