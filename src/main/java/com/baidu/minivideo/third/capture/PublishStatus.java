package com.baidu.minivideo.third.capture;

import com.baidu.minivideo.plugin.capture.bean.PublishProgressEntity;

/**
 * The last publish progress that the capture plug-in reported (PluginDataListenerImpl sets it).
 * Types as HomeActivity reads them: 1 start, 2 failed, 3 success, 4 progress.
 */
public class PublishStatus {
    public static volatile PublishProgressEntity publishEntiy;

    /**
     * True while a publish has started and has neither failed nor succeeded.
     */
    public static boolean isPublishing() {
        PublishProgressEntity entity = publishEntiy;
        return entity != null && (entity.type == 1 || entity.type == 4);
    }
}
