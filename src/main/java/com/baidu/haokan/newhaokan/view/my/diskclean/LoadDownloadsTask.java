/*
 * Reads the download list from DownloadManager2 and keeps only video-type entries as
 * MyDownLoadEntity objects. It reports them, then sorts the entries not marked new into the four
 * lists of a DownLoadLists by comparing their last time with now. The two callbacks fire in that
 * order, on the thread running the task, and both receive the same entities list.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.DownLoadLists;
import com.baidu.rm.utils.TimeUtils;

import java.util.ArrayList;

public class LoadDownloadsTask implements Runnable {
    public LoadCallback callback;

    public interface LoadCallback {
        void onDownloadsLoaded(ArrayList<MyDownLoadEntity> lists);

        void onDownloadsClassified(ArrayList<MyDownLoadEntity> lists, DownLoadLists downloads);
    }

    public LoadDownloadsTask(LoadCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        ArrayList<DownLoadInfo> data = DownloadManager2.getInstance().getDownloadList(true);
        ArrayList<MyDownLoadEntity> entities = new ArrayList<>();
        if (data != null && data.size() > 0) {
            // Waiting video tasks are restarted only when the list is non-empty.
            DownloadManager2.getInstance().runWaitingTask("download_video_type");
        }
        if (data != null && data.size() > 0) {
            for (DownLoadInfo info : data) {
                // With the constant on the left, a null download type is skipped instead of
                // throwing.
                if ("download_video_type".equals(info.getmDownLoadType())) {
                    entities.add(MyDownLoadEntity.initData(info));
                }
            }
        }

        if (callback != null) {
            callback.onDownloadsLoaded(entities);
        }

        // Now is read once, so every entry is compared against the same instant.
        long currentTime = System.currentTimeMillis();
        DownLoadLists lists = new DownLoadLists();
        for (MyDownLoadEntity entity : entities) {
            // New downloads go to no bucket but stay in the entities list passed to both
            // callbacks.
            if (entity.getNewDownload()) {
                //这里不展示在列表里
            } else {
                // The first matching test wins; an entry failing all three, such as one outside
                // isWithinLastWeek, lands in failedList.
                if (TimeUtils.isSameDay(currentTime, entity.getLastTime())) {
                    lists.pendingList.add(entity);
                } else if (TimeUtils.isNextDay(currentTime, entity.getLastTime())) {
                    lists.downloadingList.add(entity);
                } else if (TimeUtils.isWithinLastWeek(currentTime, entity.getLastTime())) {
                    lists.finishedList.add(entity);
                } else {
                    lists.failedList.add(entity);
                }
            }
        }

        if (callback != null) {
            callback.onDownloadsClassified(entities, lists);
        }

    }
}
