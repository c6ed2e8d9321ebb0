package com.baidu.haokan.newhaokan.logic.download;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;

import java.util.List;

/**
 * Look-ups over the download page's entities.
 */
public class DownloadLogic {
    private static final DownloadLogic INSTANCE = new DownloadLogic();

    public static DownloadLogic getInstance() {
        return INSTANCE;
    }

    /** The entity of the download with the given id, or null (also for no list or no id). */
    public MyDownLoadEntity findDownloadEntity(List<MyDownLoadEntity> entities, String downloadId) {
        if (entities == null || TextUtils.isEmpty(downloadId)) {
            return null;
        }
        for (MyDownLoadEntity entity : entities) {
            if (entity != null && downloadId.equals(entity.getDownLoadId())) {
                return entity;
            }
        }
        return null;
    }
}
