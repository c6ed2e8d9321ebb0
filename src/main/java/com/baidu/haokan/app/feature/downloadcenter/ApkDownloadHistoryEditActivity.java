/*
 * Shows the user's app downloads as a flat list: a downloading group and an installed group, each
 * under a header item carrying its size, where rows can be picked for deletion or all can be
 * deleted at once. Data arrives through onApplyData, whose loader callback posts the list to
 * UiHandler, which runs loadDownloadListSuccess to split it and rebuild mData. Selection lives in
 * mDelList and mSelectCount, which dealItemClick, deleteAll and the delete paths keep in step, and
 * updateDeleteView shows the count on the delete button. onBindListener uses the adapter that
 * onFindView creates, so onFindView must run first, and both rely on the injected view fields.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.BlankView;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.PackageUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApkDownloadHistoryEditActivity extends BaseActivity implements View.OnClickListener, PageFromSetter {

    public static final String TAG = "ApkDownloadHistoryEditActivity";

    /**
     * The only Message.what UiHandler acts on; any other value is ignored.
     */
    public static final int MSG_DOWNLOAD_LOAD_SUCCESS = 1;
    public BlankView mBlankView;
    public RecyclerView mRecyclerView;
    public HkTitleBar mTitleBar;
    public View mRoot;
    public TextView mDeleteButton;
    /**
     * Items picked for deletion; emptied on every reload, after each delete and at the start of
     * deleteAll.
     */
    public ArrayList<DownloadItem> mDelList = new ArrayList<>();
    public DownloadCenterAdapter mHistoryListAdapter;
    /**
     * The adapter is built with this same list object, and the code only clears and refills it,
     * never reassigns it.
     */
    public List<DownloadItem> mData = new ArrayList<>();
    /**
     * The two groups from the last load; replaced on each load and pruned by updateDataSet before
     * the list is rebuilt.
     */
    public List<DownloadItem> downloadingList = new ArrayList<>();
    public List<DownloadItem> installedList = new ArrayList<>();
    /**
     * Header rows, recreated on each load; buildDownloadListDataSet sets their groupCount.
     */
    public DownloadItem mInstalledTitle;
    public DownloadItem mDownloadTitle;
    public boolean isEdting = false;
    public boolean isLoading = false;

    public int mSelectCount = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, which
     * for an activity is the main thread.
     */
    public UiHandler mUiHandler = new UiHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_apk_download_history_edit);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the list, which also drops any current selection.
        onApplyData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mDeleteButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter receives mData itself, so later in-place changes plus a notify call are what
        // refresh the list.
        mHistoryListAdapter = new DownloadCenterAdapter(this, mData);
        mRecyclerView.setAdapter(mHistoryListAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        initUI();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(this);
        mTitleBar.setRightTextClickListener(this);
        // A tap on any row toggles that row's selection.
        mHistoryListAdapter.setItemClickListener(new ItemBinder() {
            @Override
            public void onBind(BaseViewHolder itemViewHolder, Object objHolder, int position) {
                dealItemClick(position);
            }
        });
    }

    @Override
    public void onApplyData() {
        prepareApplyData();
    }

    private void initUI() {
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        // The right-hand title text acts as the delete-all button, handled by deleteAll in
        // onClick.
        mTitleBar.setRightText(getResources().getString(com.baidu.spswitch.R.string.delete_all));
        mTitleBar.showRightText();
        mTitleBar.setTitleText(getResources().getString(R.string.down_load_center_title));
    }

    /**
     * Toggles a row's selected flag and adds it to or removes it from mDelList, moving
     * mSelectCount by one. Tapping the same row twice adds then removes it, leaving the count
     * where it was. Positions past the end or null entries are ignored.
     */
    final void dealItemClick(int position) {
        if (mData == null || mData.size() <= 0) {
            return;
        }

        if (position >= mData.size() || mData.get(position) == null) {
            return;
        }

        DownloadItem historyItem = mData.get(position);
        historyItem.selected = !historyItem.selected;

        if (historyItem.selected) {
            mSelectCount++;
            mDelList.add(historyItem);
        } else {
            mSelectCount--;
            mDelList.remove(historyItem);
        }

        // Only the tapped row is redrawn to show its new state.
        mHistoryListAdapter.notifyItemChanged(position);

        updateDeleteView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.delete_button:
                // 删除选中项
                int deleteCount = mDelList.size();
                // The count is read first because deleteDownloadItem empties mDelList, so reading
                // it afterwards would log 0.
                deleteDownloadItem();
                DownloadCenterLogger.sendClickLogWithNum("delete_btn", String.valueOf(deleteCount));
                break;
            case R.id.hk_titlebar_right_text:
                deleteAll();
                break;
            default:
                break;
        }
    }

    /**
     * With 3 rows selected the label becomes the base text plus "(3)" on the active red
     * background. With none selected it shows the plain text on the theme background in
     * translucent white.
     */
    public void updateDeleteView() {
        CharSequence deleteText = getText(R.string.app_center_delete_record);
        if (mSelectCount != 0) {
            deleteText = deleteText + "(" + mSelectCount + ")";
            //功能按钮颜色可用
            mDeleteButton.setBackground(getResources().getDrawable(R.drawable.bg_rect_corner_8_ff4141));
            mDeleteButton.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mDeleteButton.setBackground(getResources().getDrawable(R.drawable.btn_main_btn_theme));
            mDeleteButton.setTextColor(Color.parseColor("#80FFFFFF"));
        }
        mDeleteButton.setText(deleteText);
    }

    /**
     * The callback does not touch views; it posts the list to mUiHandler so that
     * loadDownloadListSuccess runs on the handler's thread, whatever thread the callback arrives
     * on.
     */
    private void prepareApplyData() {
        ApkDownloadLoader apkDownloadLoader = new ApkDownloadLoader(
                new ApkDownloadLoader.ResultCallback() {
                    @Override
                    public void onLoaded(ArrayList<DownLoadInfo> list) {
                        Message message = mUiHandler.obtainMessage();
                        message.what = MSG_DOWNLOAD_LOAD_SUCCESS;
                        message.obj = list;
                        mUiHandler.sendMessage(message);
                    }
                });
        ThreadManager.getInstance().run(apkDownloadLoader);
    }

    /**
     * Resets the selection before the rows are rebuilt, since new DownloadItem objects replace the
     * ones mDelList held.
     */
    private void loadDownloadListSuccess(List<DownLoadInfo> list) {
        downloadingList = new ArrayList<>();
        installedList = new ArrayList<>();
        mDelList.clear();
        mSelectCount = 0;
        updateDeleteView();
        mInstalledTitle = new DownloadItem(1, getResources().getString(R.string.has_installed));
        mDownloadTitle = new DownloadItem(1, getResources().getString(R.string.is_downloading));
        for (DownLoadInfo info : list) {
            // An entry goes to the installed group only when its state is 4 and its package is
            // currently installed; everything else, including state-4 entries whose app has since
            // been removed, lands in the downloading group.
            if (info.getDownLoadState() == 4 && PackageUtils.isAppInstalled(AppContext.get(), info.getPackageName())) {
                installedList.add(DownloadItem.fromDownloadInfo(info));
            } else {
                downloadingList.add(DownloadItem.fromDownloadInfo(info));
            }
        }
        buildDownloadListDataSet();
    }

    /**
     * Downloading rows come first, then installed rows, and an empty group is left out together
     * with its header. With 2 downloading and 0 installed, mData becomes the downloading header
     * (groupCount 2) followed by the two items. A non-empty result makes the delete-all text
     * clickable again after showBlankView disabled it.
     */
    private void buildDownloadListDataSet() {
        mData.clear();
        if (!downloadingList.isEmpty()) {
            mDownloadTitle.groupCount = downloadingList.size();
            mData.add(mDownloadTitle);
            mData.addAll(downloadingList);
        }
        if (!installedList.isEmpty()) {
            mInstalledTitle.groupCount = installedList.size();
            mData.add(mInstalledTitle);
            mData.addAll(installedList);
        }
        if (mData.size() == 0) {
            showBlankView();
        } else {
            mBlankView.setVisibility(View.GONE);
            mTitleBar.getRightTextView().setClickable(true);
        }
        mHistoryListAdapter.notifyDataSetChanged();
    }

    /**
     * The rows are removed at once, not in the deletion callbacks, so the list does not wait for
     * the deletions to finish.
     */
    private void deleteDownloadItem() {
        if (mDelList.size() == 0) {
            return ;
        }

        String[] ids = new String[mDelList.size()];
        for (int i = 0 ; i < mDelList.size() ; i++) {
            ids[i] = mDelList.get(i).downloadId;
        }
        for (int i = 0 ; i < mDelList.size() ; i++) {
            // One deleteTaskAsync call per selected item, identified by its download id and local
            // path.
            DownloadManager2.getInstance().deleteTaskAsync(
                    "download_apk_type", mDelList.get(i).downloadId, mDelList.get(i).localPath,
                    new DownloadManager2.FinishCallback() {
                        @Override
                        public void finish() {
                        }
                    }
            );
        }

        updateDataSet();

        // 更新delete view
        mSelectCount = 0;
        updateDeleteView();
        MToast.showToastMessage(R.string.delete_success);
    }

    /**
     * removeAll matches the selected items against both groups. A selected header is in neither
     * group, so it is simply dropped when mDelList is cleared.
     */
    private void updateDataSet() {
        installedList.removeAll(mDelList);
        downloadingList.removeAll(mDelList);
        mDelList.clear();
        buildDownloadListDataSet();
    }

    /**
     * Marks every row in mData as selected so the adapter draws them that way, but counts and
     * queues only items of type 3. A confirmation dialog follows; confirming deletes every task of
     * the apk download type and empties the list. Cancelling leaves the rows selected and mDelList
     * filled, so the delete button will then remove them.
     */
    private void deleteAll() {
        mSelectCount = 0;
        mDelList.clear();
        for (DownloadItem downloadItem : mData) {
            downloadItem.selected = true;
            if (downloadItem.type == 3) {
                mSelectCount++;
                mDelList.add(downloadItem);
            }
        }
        mHistoryListAdapter.notifyDataSetChanged();
        updateDeleteView();
        onPopDialog(mContext.getResources().getString(R.string.download_delete_dialog_title), "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownloadManager2.getInstance().deleteByTypeAsync(
                                "download_apk_type", new DownloadManager2.FinishCallback() {
                                    @Override
                                    public void finish() {
                                        mData.clear();
                                        mHistoryListAdapter.notifyDataSetChanged();
                                        showBlankView();
                                        MToast.showToastMessage(R.string.delete_success);
                                    }
                                }
                        );
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        // The logged number is the size of both groups when the dialog opens, whether or not the
        // user later confirms.
        DownloadCenterLogger.sendClickLogWithNum("delete_all_btn", String.valueOf(downloadingList.size() + installedList.size()));
    }

    /**
     * Greys out and disables the delete-all text, so it cannot be used on an empty list.
     */
    final void showBlankView() {
        mBlankView.setVisibility(View.VISIBLE);
        mBlankView.setChildVisible("from_type_appcenter");
        mBlankView.setRefreshBtnGone();
        mTitleBar.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.color_888888));
        mTitleBar.getRightTextView().setClickable(false);
    }

    private void onPopDialog(String title, String content, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        DialogUtils.showConfirmDialog(mContext, title, content, confirmListener, cancelListener);
    }

    public String getPageTab() {
        return mPageTab;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public String getPageEntry() {
        return mPageEntry;
    }

    /**
     * Stores only pageEntry, turning null into an empty string.
     */
    @Override
    public void setPageFrom(String pageEntry, String pageTag, String pageTab) {
        mPageEntry = pageEntry;
        if (mPageEntry == null) {
            mPageEntry = "";
        }
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
    }

    // Hands the loaded download list back to the activity on the main thread.
    static class UiHandler extends Handler {

        /**
         * Held weakly so that a pending message does not keep a destroyed activity alive;
         * handleMessage drops the message once it is gone.
         */
        public WeakReference<ApkDownloadHistoryEditActivity> activityRef;

        public UiHandler(ApkDownloadHistoryEditActivity activity) {
            activityRef = new WeakReference<ApkDownloadHistoryEditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ApkDownloadHistoryEditActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_DOWNLOAD_LOAD_SUCCESS:
                    // prepareApplyData posts this what with the loader's ArrayList<DownLoadInfo>
                    // as obj, which the cast relies on.
                    activity.loadDownloadListSuccess((ArrayList<DownLoadInfo>) msg.obj);//此处有强制转换
                    break;
                default:
                    break;
            }
        }
    }

}
