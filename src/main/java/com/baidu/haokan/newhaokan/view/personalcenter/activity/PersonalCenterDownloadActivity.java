/*
 * Shows the user's downloaded videos in a sectioned list and lets them play finished files, resume
 * stopped ones, delete a selection in edit mode and copy a video to the gallery. Loading runs
 * LoadDownloadsTask on ThreadManager, and its classified lists are posted to DownloadHandler and
 * turned into adapter sections on the handler's thread. A DownloadCallback2, registered in
 * onApplyData and removed in onDestroy, updates entries of mDownLoadInfoList on progress,
 * completion, failure and pause-all events. Edit-mode selection is kept twice, as entities in
 * mDownloadInfoDelList and as flat adapter items in mDeleteList, and onItemDelete and selectAll
 * read both.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.feature.downloader.CallbackDelete;
import com.baidu.haokan.app.feature.downloader.DownloadCallback2;
import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.video.FullScreenActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.newhaokan.basic.bean.MyDownLoadEntity;
import com.baidu.haokan.newhaokan.logic.download.DownloadLogic;
import com.baidu.haokan.newhaokan.view.my.diskclean.CopyToAlbumTask;
import com.baidu.haokan.newhaokan.view.my.diskclean.LoadDownloadsTask;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.PersonalCenterDownloadAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.SectionRecyclerViewAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.DownLoadLists;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.DownLoadSortItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.StorageUtils2;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalCenterDownloadActivity extends PersonalCenterListBaseActivity {
    /**
     * Message codes for DownloadHandler: 20 carries a DownLoadLists in obj; 32, 33 and 34 report
     * the outcome of a save-to-gallery, and each of those is logged and shown as a toast.
     */
    public static final int MSG_DOWNLOAD_LOAD_SUCCESS = 20;
    public static final int MSG_LOW_MEMORY = 32;
    public static final int MSG_COMPLETE = 33;
    public static final int MSG_FAILED = 34;

    public PersonalCenterDownloadAdapter mAdapter;
    public TextView TopTextView;
    /**
     * The entity from the latest save-to-gallery request is kept in a field so that
     * copyVideo2Camera can still reach it after the asynchronous permission request returns.
     */
    public MyDownLoadEntity mDownLoadEntity;
    /**
     * The handler holds the activity through a WeakReference, so queued messages do not keep a
     * destroyed activity alive; a message that arrives after the activity is collected is dropped.
     */
    public DownloadHandler mHandler = new DownloadHandler(this);
    /**
     * The update methods search this list by download id and change the entry they find before
     * redrawing the adapter; it is replaced on every load.
     */
    public ArrayList<MyDownLoadEntity> mDownLoadInfoList = new ArrayList<>();
    /**
     * Entities selected for deletion, kept alongside mDeleteList, which holds the matching flat
     * SectionItems; the two are added to, removed from and cleared together.
     */
    public ArrayList<MyDownLoadEntity> mDownloadInfoDelList = new ArrayList<>();

    /**
     * A null context starts nothing; FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the
     * task forward by clearing the activities above it.
     */
    public static void start(Context context, String tab) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PersonalCenterDownloadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setPageTabFrom(intent, tab, null, null);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener in onApplyData so the download manager stops calling into this
        // activity.
        DownloadManager2.getInstance().removeListener(mDownloadListener);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        TopTextView = findViewById(R.id.downlaod_tpoview);
        TopTextView.setVisibility(View.VISIBLE);
        mAdapter = new PersonalCenterDownloadAdapter(this);
        // Load-more is off because each load delivers every download at once.
        mAdapter.setLoadMoreEnabled(false);
        mAdapter.setItemClickListener(new SectionRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object item, int poolPosition, int itemViewType,
                    int innerPosition) {
                // The adapter passes the flat position, a value that onDownloadItemClick uses as
                // the section index, and the position inside that section.
                onDownloadItemClick(item, poolPosition, itemViewType, innerPosition);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mAdapter.setItemListener(new PersonalCenterDownloadAdapter.ItemClickListener() {
            @Override
            public void onItemClick(PersonalCenterDownloadAdapter adapter, View view, MyDownLoadEntity entity) {
                if (view == null) {
                    return;
                }
                // Only the save-to-gallery button is handled; clicks on other views are ignored.
                if (view.getId() == R.id.pc_video_save_to_gallery) {
                    KPILog.sendPcSaveToGalleryLog();
                    save2Camera(entity);
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        mTitleBar.setTitleText(getString(R.string.center_my_download));
        // Status 1 stays up until loadDownloadListSuccess replaces it with 0 when there are
        // entries or 3 when there are none.
        showStatusView(1);
        DownloadManager2.getInstance().addListener(mDownloadListener);
    }

    @Override
    public void loadData() {
        prepareApplyData();
    }

    /**
     * In edit mode a tap toggles the entry's selection; otherwise the download state decides the
     * action: 4 with a local path plays the file, 0 or 3 resumes the download, and any other state
     * only shows a toast.
     */
    final void onDownloadItemClick(Object dataObj, int poolPosition, int itemViewType, int innerPosition) {
        MyDownLoadEntity downloadItem = (MyDownLoadEntity) dataObj;
        // The logged position is the flat position minus the section index; for example,
        // poolPosition 5 in section 2 logs "3".
        KPILog.sendCenterListVideoReadOrShowLog("read", mPageTab, "watch", downloadItem,
                "" + (poolPosition - itemViewType));
        if (isEditMode) {
            downloadItem.selected = !downloadItem.selected;
            List<SectionItem<DownLoadSortItem, MyDownLoadEntity>> flatItems = mAdapter.getFlatItems();
            List<DownLoadSortItem> sections = mAdapter.getSections();
            // The entity is read from the sections by section and inner index, and this object is
            // the one added to or removed from mDownloadInfoDelList.
            MyDownLoadEntity entity =
                    sections.get(itemViewType).getItems().get(innerPosition);
            if (downloadItem.selected) {
                mSelectCount++;
                mDownloadInfoDelList.add(entity);
                mDeleteList.add(flatItems.get(poolPosition));
                // The select-all box is checked once the selection reaches the adapter's child
                // count, for example on the third pick out of three entries.
                if (mDownloadInfoDelList.size() >= mAdapter.getChildCount()) {
                    mSelectAllCb.setChecked(true);
                }
            } else {
                mSelectCount--;
                mDownloadInfoDelList.remove(entity);
                mDeleteList.remove(flatItems.get(poolPosition));
                // Unselecting any single entry clears the select-all box.
                if (mSelectAllCb.isChecked()) {
                    mSelectAllCb.setChecked(false);
                }
            }
            // Only the tapped row is redrawn so that its selection mark updates.
            mAdapter.notifyItemChanged(poolPosition);
            updateDeleteBtn();
        } else {
            if (downloadItem.getDownLoadState() == 4
                    && !TextUtils.isEmpty(downloadItem.getLocalPath())) {
                // The manager is told the entry is read before the file is validated, so a damaged
                // file still counts as read there.
                DownloadManager2.getInstance().markRead(downloadItem.getDownLoadId());
                VideoEntity videoEntity = new VideoEntity();
                videoEntity.video_src = downloadItem.getLocalPath();
                videoEntity.url = downloadItem.getDownLoadId();
                videoEntity.title = downloadItem.getTitle();
                videoEntity.author = downloadItem.getAuthor();
                videoEntity.cover_src = downloadItem.getIconLoadUrl();
                videoEntity.read_num = downloadItem.getReadnum();
                videoEntity.duration = downloadItem.getTime();
                // Any floating small-window player is removed before full-screen playback starts.
                if (HkVideoView.isSmallWindowShowing()) {
                    HkVideoView.removeSmallWindow();
                }
                // A file that fails validation shows a toast and returns, so playback does not
                // start and the local entry is not marked read.
                if (!DownloadHelper.isDownloadFileValid(Application.get(), downloadItem.getDownLoadId(),
                        downloadItem.getTitle(), "download_video_type")) {
                    MToast.showToastMessage(getString(R.string.download_file_damage));
                    return;
                }
                FullScreenActivity.startActivity(mContext, videoEntity, mPageTab, mPageTag);
                // The local copy is marked read and its row redrawn, so the list shows the change
                // without a reload.
                downloadItem.setRead(true);
                mAdapter.notifyItemChanged(poolPosition);
            } else if (downloadItem.getDownLoadState() == 0 || downloadItem.getDownLoadState() == 3) {
                // Resuming needs a network connection; without one, only a toast is shown.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                DownLoadInfo info =
                        DownloadManager2.getInstance().findDownloadInfo(downloadItem.getDownLoadId());
                // The task is looked up by id and installed, then pauseRunningTask pauses the
                // other tasks in state 1 so that this one continues alone.
                DownloadManager2.getInstance().installTask(info);
                pauseRunningTask(info);
                MToast.showToastMessage(getString(com.baidu.spswitch.R.string.downloading));
            } else {
                MToast.showToastMessage("下载中");
            }
        }
    }

    @Override
    public void onItemDelete() {
        // Deletion needs a non-empty selection in both parallel lists.
        if (!(mDownloadInfoDelList.size() > 0 && mDeleteList.size() > 0)) {
            return;
        }
        // Only select-all asks for confirmation; a partial selection is deleted at once.
        // Confirming a full selection also leaves edit mode (as the title's done button does).
        if (isSelectedAll) {
            // The dialog title depends on whether the flat selection still covers every entry;
            // only in that case does confirming also leave edit mode.
            boolean all = mDeleteList.size() == mAdapter.getChildCount();
            String title = all ? getString(R.string.center_my_clear_all_video)
                    : getString(R.string.center_my_clear_all_video_except);
            DialogUtils.showConfirmDialog(mContext, title, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (all) { //表示全选
                        deleteItem();
                        resetEditMode();
                    } else { //未全选
                        deleteItem();
                    }
                }
            }, null);
        } else {
            deleteItem();
        }
    }

    /**
     * Requests an asynchronous delete for each selected entity by id and local path; the finish
     * callback is empty, so this method neither redraws the list nor clears the selection lists.
     */
    final void deleteItem() {
        for (MyDownLoadEntity item : mDownloadInfoDelList) {
            DownloadManager2.getInstance().deleteTaskAsync(
                    "download_video_type", item.getDownLoadId(),
                    item.getLocalPath(), new DownloadManager2.FinishCallback() {
                        @Override
                        public void finish() {

                        }
                    });
        }
    }

    @Override
    public void selectAll() {
        mDownloadInfoDelList.clear();
        mDeleteList.clear();
        // The new state is the opposite of the checkbox: when it is unchecked every entry becomes
        // selected, and when it is checked every entry is cleared.
        isSelectedAll = !mSelectAllCb.isChecked();
        List<SectionItem<DownLoadSortItem, MyDownLoadEntity>> flatItems = mAdapter.getFlatItems();

        for (int i = 0; i < flatItems.size(); i++) {
            SectionItem<DownLoadSortItem, MyDownLoadEntity> item = flatItems.get(i);
            // Header rows are skipped, so only entity rows are marked and collected.
            if (!item.isHeader()) {
                MyDownLoadEntity entity = item.getItem();
                entity.selected = isSelectedAll;
                if (isSelectedAll) {
                    mDownloadInfoDelList.add(entity);
                    mDeleteList.add(flatItems.get(i));
                }
            }
        }
        // The count is set straight to the child count or to zero instead of being counted in the
        // loop.
        mSelectCount = isSelectedAll ? mAdapter.getChildCount() : 0;
        mSelectAllCb.setChecked(isSelectedAll);
        mAdapter.notifyDataSetChanged();
        updateDeleteBtn();
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        // Each switch into or out of edit mode empties both selection lists; the entities'
        // selected flags are not reset here.
        mAdapter.setEditMode(isEditMode);
        mDeleteList.clear();
        mDownloadInfoDelList.clear();
    }

    private void prepareApplyData() {
        // Loading runs on ThreadManager; onDownloadsLoaded is ignored, and the classified result
        // is posted through mHandler so that the adapter is updated on the thread that created the
        // handler.
        ThreadManager.getInstance().run(new LoadDownloadsTask(new LoadDownloadsTask.LoadCallback() {
            @Override
            public void onDownloadsLoaded(ArrayList<MyDownLoadEntity> downloadList) {
            }

            @Override
            public void onDownloadsClassified(ArrayList<MyDownLoadEntity> downloadList, DownLoadLists downLoadLists) {
                mDownLoadInfoList = downloadList;
                Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_LOAD_SUCCESS);
                msg.obj = downLoadLists;
                mHandler.sendMessage(msg);
            }
        }));
    }

    /**
     * Builds up to four sections in a fixed order, skipping null or empty lists, and gives each
     * one a title and the index 0 to 3; if only the downloading and failed lists have entries, two
     * sections with indices 1 and 3 result.
     */
    private void loadDownloadListSuccess(DownLoadLists downLoadLists) {

        List<DownLoadSortItem> dataList = new ArrayList<>();
        if (downLoadLists.pendingList != null && downLoadLists.pendingList.size() > 0) {
            dataList.add(new DownLoadSortItem(downLoadLists.pendingList,
                    getString(R.string.center_section_title_today),
                    0));
        }

        if (downLoadLists.downloadingList != null && downLoadLists.downloadingList.size() > 0) {
            dataList.add(new DownLoadSortItem(downLoadLists.downloadingList,
                    getString(R.string.center_section_title_yesterday),
                    1));
        }
        if (downLoadLists.finishedList != null && downLoadLists.finishedList.size() > 0) {
            dataList.add(new DownLoadSortItem(downLoadLists.finishedList,
                    getString(R.string.center_section_title_week), 2));
        }
        if (downLoadLists.failedList != null && downLoadLists.failedList.size() > 0) {
            dataList.add(new DownLoadSortItem(downLoadLists.failedList,
                    getString(R.string.center_section_title_ago), 3));
        }

        // The sections are always replaced; the empty view appears whenever nothing loaded.
        if (dataList.size() <= 0) {
            mAdapter.setSections(dataList);
            showStatusView(3);
        } else {
            mAdapter.setSections(dataList);
            showStatusView(0);
        }
    }

    /**
     * Receives the load result and the save-to-gallery outcomes, and acts on them only while the
     * activity is still reachable.
     */
    static class DownloadHandler extends Handler {
        public WeakReference<PersonalCenterDownloadActivity> activityRef;

        public DownloadHandler(final PersonalCenterDownloadActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalCenterDownloadActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_DOWNLOAD_LOAD_SUCCESS:
                        // obj is the DownLoadLists posted by prepareApplyData.
                        DownLoadLists downLoadLists = (DownLoadLists) msg.obj;
                        activity.loadDownloadListSuccess(downLoadLists);
                        break;
                    case MSG_COMPLETE:
                        KPILog.sendPcSaveToGalleryStatusLog(true);
                        MToast.showToastMessage(R.string.download_save_success);
                        break;
                    case MSG_LOW_MEMORY:
                        KPILog.sendPcSaveToGalleryStatusLog(false);
                        MToast.showToastMessage(R.string.download_low_memory);
                        break;
                    case MSG_FAILED:
                        KPILog.sendPcSaveToGalleryStatusLog(false);
                        MToast.showToastMessage(R.string.download_save_failed);
                        break;
                }
            }
        }
    }


    /*
     *下载完成后更新列表
     */
    final void updateListViewOnSuccess(String downloadId, String localPath) {
        // Sets state 4 and the path, which are what onDownloadItemClick needs to offer playback;
        // an id that is not in the list is ignored.
        MyDownLoadEntity info = DownloadLogic.getInstance().findDownloadEntity(mDownLoadInfoList, downloadId);
        if (info != null) {
            info.setDownLoadState(4);
            info.setLocalPath(localPath);
            notifyDataSetChanged(true);
            DownloadManager2.getInstance().refreshCache();
        }
    }

    /*
     *更新下载进度
     */
    final void updateListViewOnUpdate(String downloadId, long totalReceived, long totalSize) {
        MyDownLoadEntity info = DownloadLogic.getInstance().findDownloadEntity(mDownLoadInfoList, downloadId);
        if (info == null) {
            return;
        }
        // Integer division runs before the conversion; for 512 bytes received out of 2048 the
        // result is 51200 / 2048 = 25. A total of zero or less gives 0.
        int percent = totalSize > 0 ? Double.valueOf((totalReceived * 100) / totalSize).intValue() : 0;
        // The two sizes are compared through their string forms, and the stored total is written
        // only when they differ.
        if (!String.valueOf(info.getTotalSize()).equals(String.valueOf(totalSize))) {
            info.setTotalSize(totalSize);
        }

        info.setProgress(percent);
        // Each progress event puts the entry in state 1, the state that pauseRunningTask treats as
        // running.
        info.setDownLoadState(1);
        notifyDataSetChanged(false);
    }

    /*
     *下载失败后更新列表
     */
    final void updateListViewOnFail(String downloadId) {
        MyDownLoadEntity info = DownloadLogic.getInstance().findDownloadEntity(mDownLoadInfoList, downloadId);
        if (info != null) {
            // A failed entry goes to state 0, which onDownloadItemClick treats as resumable.
            info.setDownLoadState(0);
            notifyDataSetChanged(true);
            DownloadManager2.getInstance().refreshCache();
        }
    }

    /**
     * Moves every entry in state 1 or 2 to state 3 and skips null entries; the adapter redraw and
     * the cache refresh run once per entry.
     */
    final void updatePauseAll() {
        if (mDownLoadInfoList == null || mDownLoadInfoList.size() <= 0) {
            return;
        }
        for (MyDownLoadEntity info : mDownLoadInfoList) {
            if (info == null) {
                continue;
            }
            if (info.getDownLoadState() == 2
                    || info.getDownLoadState() == 1) {
                info.setDownLoadState(3);
            }
            notifyDataSetChanged(false);
            DownloadManager2.getInstance().refreshCache();
        }
    }

    /**
     * Always redraws; with true the status view is chosen from the child count, while with false,
     * as progress updates use it, it can only switch to the empty view and never back to the list.
     */
    public void notifyDataSetChanged(boolean isChanged) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

            if (isChanged) {
                if (mAdapter.getChildCount() == 0) {
                    showStatusView(3);
                } else {
                    showStatusView(0);
                }
            } else {
                if (mAdapter.getChildCount() == 0) {
                    showStatusView(3);
                }
            }
        }
    }

    /**
     * 选择之后保存视频到本地的相册
     */
    public void save2Camera(MyDownLoadEntity videoItem) {
        // Free space is checked before permission, so a 500 MB video with 300 MB free only posts
        // MSG_LOW_MEMORY and never asks for permission.
        if (videoItem == null) {
            return;
        }
        mDownLoadEntity = videoItem;

        long availableSize = StorageUtils2.getAvaliableSpaceSize();
        if (videoItem.getTotalSize() > availableSize) {
            // 磁盘空间小
            mHandler.sendEmptyMessage(MSG_LOW_MEMORY);
            return;
        }

        // Request code 102 is the one that onRequestPermissionsResult matches before copying.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 未授权则申请存储权限
            PermissionUtils.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    102);
        } else {
            copyVideo2Camera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Results for other request codes are ignored.
        if (requestCode == 102) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // 用户授予了权限
                copyVideo2Camera();
            } else {
                // 显示错误提示框
                DialogUtils.showPermissionDialog(mContext);
            }
        }

    }

    /**
     * 复制视频到系统相册
     */
    private void copyVideo2Camera() {
        // The copy runs on ThreadManager; both callbacks only post a message, so the toasts and
        // logs come from DownloadHandler.
        ThreadManager.getInstance().run(new CopyToAlbumTask(mDownLoadEntity, new CopyToAlbumTask.CopyCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_COMPLETE);
            }

            @Override
            public void onFailed() {
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        }));
    }

    /**
     * 下载监听者
     */
    public DownloadCallback2 mDownloadListener = new DownloadCallback2() {
        @Override
        public void onDownloadStatusChanged(String taskId, int status, String type) {
            // A status change redraws everything and recalculates the status view, whatever the
            // task or type.
            notifyDataSetChanged(true);
        }

        @Override
        public void onDownloadProgress(String taskId, long totalReceived, long totalSize, String type) {
            updateListViewOnUpdate(taskId, totalReceived, totalSize);
        }

        @Override
        public void onDownloadFinished(String taskId, String localPath, String type, String vts, String source) {
            updateListViewOnSuccess(taskId, localPath);
        }

        /**
         * The download manager reports a failure here (its code as totalSize).
         */
        @Override
        public void onDownloadUpdate(String taskId, int reason, long curSize, long percent, String type) {
            // The reason, curSize and percent are not read; every call puts the matching entry in
            // state 0.
            updateListViewOnFail(taskId);
        }

        @Override
        public void onListLoaded(List movies) {
        }

        @Override
        public void onPauseAll() {
            // updatePauseAll redraws without updating the list view, so the call that follows
            // makes sure the status view is recalculated.
            updatePauseAll();
            notifyDataSetChanged(true);
        }
    };

    /**
     * The array has one slot per manager task, and only slots for state-1 tasks whose id differs
     * from info's id get an id; the others stay null when passed to pauseTasks.
     */
    private void pauseRunningTask(DownLoadInfo info) {
        List<DownLoadInfo> downloadingList =
                DownloadManager2.getInstance().getDownloadList(false);
        String[] list = new String[downloadingList.size()];
        for (int i = 0; i < downloadingList.size(); i++) {
            if (downloadingList.get(i).getDownLoadState()
                    == 1) {
                if (!info.getDownLoadId()
                        .equals(downloadingList.get(i).getDownLoadId())) {
                    list[i] = downloadingList.get(i).getDownLoadId();
                }
            }
        }
        DownloadManager2.getInstance().pauseTasks(list);
    }
}
