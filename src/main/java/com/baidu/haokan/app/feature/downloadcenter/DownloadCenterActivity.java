/*
 * Shows the local download records, split into an in-progress group and an installed group, each
 * under a header. The list is folded to five visible records until the fold row is tapped, and
 * recommendations fetched from the server are appended after it. On each resume,
 * loadDataFromLocalDB runs ApkDownloadLoader on a ThreadManager worker, and UiHandler passes the
 * result back to loadDownloadListSuccess. That method rebuilds allEntityList (every record) and
 * entityList (what the adapter shows), then appends recommendations and checks for the empty
 * state. EventBus is registered in onCreate and unregistered in onDestroy, and callbacks collected
 * from events are removed from DownloadManager2 at that point.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.downloader.DownloadCallback2;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.PackageUtils;
import com.baidu.rm.utils.PrefsCache;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DownloadCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code that UiHandler routes to loadDownloadListSuccess.
     */
    public static final int MSG_DOWNLOAD_LOAD_SUCCESS = 1;
    /**
     * Number of download records shown while the list is folded; group headers are not counted.
     */
    public static final int MAX_SHOW_COUNT = 5;
    public HkTitleBar mTitleBar;
    public RecyclerView mRecycleView;
    public DownloadCenterAdapter mAdapter;
    public View mLoadingView;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Only ever set to true, by tapping the fold row, so folding stays off for the rest of this
     * activity's life.
     */
    public boolean mShowAll;
    /**
     * Passed into every DownloadItem built from a record; recomputed by initLogFlag before each
     * load.
     */
    public boolean isRefreshed;
    /**
     * Filled from events of type 19005; each entry is removed from DownloadManager2 in onDestroy.
     */
    public HashSet<DownloadCallback2> mListenerList = new HashSet<DownloadCallback2>();
    /**
     * Handed to the adapter when it is created and afterwards only cleared and refilled in place,
     * never reassigned.
     */
    public List<DownloadItem> entityList = new ArrayList<>();
    /**
     * Null until the first server response or filter call; once set, later reloads reuse it
     * instead of requesting again.
     */
    public List<DownloadItem> recommendData;
    public List<DownloadItem> allEntityList = new ArrayList<>();
    /**
     * The handler is built along with the activity, so loader results are handled on that thread's
     * looper.
     */
    public UiHandler mUiHandler = new UiHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_center);
        register();
        initView();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume builds the adapter; it must exist before any load result arrives,
        // because handleFoldData notifies it.
        initRecycleView();
        // The loading view is shown only while recommendations have never been obtained; later
        // resumes reload silently.
        if (recommendData == null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // Every resume reloads from the database, so changes made on other screens appear when the
        // user returns.
        loadDataFromLocalDB();
        updateDownloadRedPoint();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initRecycleView() {
        if (mAdapter == null) {
            mAdapter = new DownloadCenterAdapter(this, entityList);
            mLayoutManager = new LinearLayoutManager(this);
            mAdapter.notifyDataSetChanged();
            mRecycleView.setAdapter(mAdapter);
            mRecycleView.setLayoutManager(mLayoutManager);
            mAdapter.setItemClickListener(new ItemBinder() {
                @Override
                public void onBind(BaseViewHolder holder, Object data, int position) {
                    // Only a tap on the fold row reacts here; with mShowAll set, the reload puts
                    // every record in the list.
                    if (holder instanceof DownloadCenterAdapter.FoldViewHolder) {
                        mShowAll = true;
                        loadDataFromLocalDB();
                    }
                }
            });
        }
    }

    private void getRecommendData() {
        // For the cached case, filter runs again against the fresh allEntityList and replaces
        // recommendData with its own result before it is appended.
        if (recommendData != null) {
            //去重
            filter(recommendData);
            entityList.addAll(recommendData);
            mAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
            showOrHideBlankView();
            return;
        }
        HashMap<String, String> params = new HashMap<>();

        params.put("data", "method=get");
        HttpPoolManager.request(ApiConstant.getApiBase("user/appguesslike"), params,
                new JsonListener() {
                    @Override
                    public void onLoad(JSONObject response) {
                        // A result already cached by an earlier pass means this response is
                        // dropped, so recommendations are not appended twice.
                        if (recommendData != null) {
                            return;
                        }
                        // 解析列表
                        List<DownloadItem> list = DownloadItem.parseGuessLikeList(response);
                        // filter stores its result in recommendData, which is why the next line
                        // appends that field rather than list.
                        if (list != null && list.size() > 0) {
                            //去重
                            filter(list);
                            entityList.addAll(recommendData);
                            mAdapter.notifyDataSetChanged();
                        }
                        mLoadingView.setVisibility(View.GONE);
                        showOrHideBlankView();
                    }

                    @Override
                    public void onFailed(String errString) {
                        // On failure recommendData stays null, so the next reload requests again.
                        mLoadingView.setVisibility(View.GONE);
                        showOrHideBlankView();
                    }
                });
    }

    private void initView() {
        mTitleBar.setTitleText(getResources().getString(R.string.down_load_center_title));
        mTitleBar.setRightText(getResources().getString(R.string.editor));
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.applyColorStyle();
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        DownloadCenterLogger.sendAppCenterAccessLog();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(this);
        mTitleBar.setRightTextClickListener(this);
    }

    /**
     * Order matters: allEntityList must be rebuilt before getRecommendData, since filter and
     * showOrHideBlankView both read it.
     */
    private void loadDownloadListSuccess(List<DownLoadInfo> apkDownloadInfoList) {
        ArrayList<DownloadItem> onGoingInfoList = new ArrayList<DownloadItem>();
        ArrayList<DownloadItem> finishInfoList = new ArrayList<DownloadItem>();
        converToApkDownloadInfoList(apkDownloadInfoList, onGoingInfoList, finishInfoList);
        buildAllEntityList(onGoingInfoList, finishInfoList);
        buildAdapterEntityList(onGoingInfoList, finishInfoList);
        getRecommendData();
    }

    private void converToApkDownloadInfoList(List<DownLoadInfo> contentList,
                                             List<DownloadItem> onGoingInfoList,
                                             List<DownloadItem> finishInfoList) {

        for (DownLoadInfo loadInfo : contentList) {
            // A record in state 4 whose package is still installed goes to the installed group;
            // every other record, including state 4 with the app removed, counts as in progress.
            if (loadInfo.getDownLoadState() == 4
                    && PackageUtils.isAppInstalled(AppContext.get(), loadInfo.getPackageName())) {
                finishInfoList.add(DownloadItem.fromRefreshedInfo(loadInfo, "installed", isRefreshed));
            } else {
                onGoingInfoList.add(DownloadItem.fromRefreshedInfo(loadInfo, "on_going", isRefreshed));
            }
        }
    }

    /**
     * 建立全部数据实体，与RecyclerView解耦，不受折叠/普通模式的影响
     */
    private void buildAllEntityList(List<DownloadItem> onGoingInfoList,
                                    List<DownloadItem> finishInfoList) {
        allEntityList.clear();
        allEntityList.addAll(onGoingInfoList);
        allEntityList.addAll(finishInfoList);
    }

    /**
     * 建立Adapter实体
     */
    private void buildAdapterEntityList(List<DownloadItem> onGoingInfoList,
                                        List<DownloadItem> finishInfoList) {
        // This local list shadows the field; handleFoldData copies the chosen part into the field.
        List<DownloadItem> entityList = new ArrayList<>();
        //1表示为普通分组数据
        DownloadItem finishItem = new DownloadItem(1,
                getResources().getString(R.string.has_installed));
        DownloadItem onGoingItem = new DownloadItem(1,
                getResources().getString(R.string.is_downloading));
        // Counts the headers actually added, from 0 to 2; an empty group gets no header.
        int groupCount = 0;

        if (!onGoingInfoList.isEmpty()) {
            onGoingItem.groupCount = onGoingInfoList.size();
            entityList.add(onGoingItem);
            entityList.addAll(onGoingInfoList);
            groupCount++;
        }
        if (!finishInfoList.isEmpty()) {
            finishItem.groupCount = finishInfoList.size();
            entityList.add(finishItem);
            entityList.addAll(finishInfoList);

            groupCount++;
        }

        handleFoldData(entityList, groupCount, finishItem);
    }

    //处理折叠/全部显示
    private void handleFoldData(List<DownloadItem> entityList, int groupCount,
                                DownloadItem finishItem) {
        this.entityList.clear();
        // Visible length is five records plus the headers, for example 5 + 2 = 7.
        int length = MAX_SHOW_COUNT + groupCount;
        //元素类型，关系到加入折叠项的位置
        if (entityList.indexOf(finishItem) > MAX_SHOW_COUNT) {
            length = MAX_SHOW_COUNT + 1;//已安装分组标题不在显示范围内，只保留一个分组标题
        }

        // Example: 6 in-progress and 3 installed give a size of 11, more than 7, so the first 6
        // entries are kept. The fold count is 11 - 2 - 5 = 4, and those 4 records stay hidden.
        if (entityList.size() > MAX_SHOW_COUNT + groupCount && !mShowAll) {
            List<DownloadItem> subList = entityList.subList(0, length);
            this.entityList.addAll(subList);

            DownloadItem foldItem = new DownloadItem(4);
            //实际数据数量，并非折叠后的长度
            foldItem.foldCount = entityList.size() - groupCount - MAX_SHOW_COUNT;
            this.entityList.add(foldItem);
        } else {
            this.entityList.addAll(entityList);
        }

        mAdapter.notifyDataSetChanged();
    }

    final void showOrHideBlankView() {
        // With no download records at all, the edit text is greyed and disabled. The row inserted
        // at index 0 is type 6 when there are no recommendations, or type 5 otherwise.
        if (allEntityList.size() == 0) {
            mTitleBar.getRightTextView()
                    .setTextColor(ContextCompat.getColor(this, R.color.color_888880));
            mTitleBar.getRightTextView().setClickable(false);
            if (recommendData == null || recommendData.size() == 0) {
                this.entityList.add(0, new DownloadItem(6));
            } else {
                this.entityList.add(0, new DownloadItem(5));
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mTitleBar.getRightTextView()
                    .setTextColor(ContextCompat.getColor(this, com.baidu.spswitch.R.color.black));
            mTitleBar.getRightTextView().setClickable(true);
        }
    }

    /**
     * 过滤掉已在下载列表中的数据
     */
    final void filter(List<DownloadItem> list) {
        //过滤下，
        List<DownloadItem> temp = new ArrayList<>();
        // With no records to compare against, the incoming list, including its first element, is
        // kept unchanged.
        if (allEntityList.size() == 0) {
            this.recommendData = list;
            return;
        }

        // A recommendation stops being checked at its first URL match. It is kept only when the
        // scan reaches the last entry of allEntityList, and that entry is type 0 with a non-empty
        // URL that differs from the recommendation's own non-empty URL.
        for (DownloadItem recomDateItem : list) {
            for (DownloadItem downloadItem : allEntityList) {
                if (downloadItem.type == 0) {
                    if (!TextUtils.isEmpty(downloadItem.downloadUrl) &&
                            !TextUtils.isEmpty(recomDateItem.downloadUrl)) {
                        if (recomDateItem.downloadUrl.equals(downloadItem.downloadUrl)) {
                            break;
                        } else {
                            int index = allEntityList.indexOf(downloadItem);
                            //可添加到recommendData数据
                            if (index == allEntityList.size() - 1) {
                                temp.add(recomDateItem);
                            }
                        }

                    }
                }
            }
        }

        // The first element of the input list is put back at the front only when some item
        // survived; otherwise recommendData becomes an empty, non-null list, and no new request is
        // made.
        if (temp.size() > 0) {
            temp.add(0, list.get(0));//猜你喜欢标题
        }

        recommendData = temp;
    }

    @Override
    public void onClick(View v) {
        // The ids come from the title bar's back image and right text, the views wired up in
        // onBindListener.
        int id = v.getId();
        switch (id) {
            case R.id.hk_titlebar_left_image:
                finish();
                break;
            case R.id.hk_titlebar_right_text:
                DownloadCenterLogger.sendEditButtonClickLog();
                // The edit screen changes records; onResume reloads them on return.
                Intent intent = new Intent(this, ApkDownloadHistoryEditActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first means no further 19005 event can add a callback while the set is
        // being emptied.
        unRegister();
        removeListener();
    }

    /**
     * 清除红点
     */
    private void updateDownloadRedPoint() {
        // Clears the stored flag, then posts a type 19004 event with "application" and false.
        PrefsCache.putBoolean("download", "download_red", false);
        EventBus.getDefault().post(new TabParamBuilder().setType(19004).setObj("application").setObj1(false));
    }

    /**
     * 数据从数据库加载
     */
    final void loadDataFromLocalDB() {
        // Computed before the load, because items built from its result are tagged with this flag.
        initLogFlag();
        // The loader runs on a worker thread; the callback only wraps the list in a message, so
        // all list and view work happens on the handler's thread.
        ApkDownloadLoader loader = new ApkDownloadLoader(new ApkDownloadLoader.ResultCallback() {
            @Override
            public void onLoaded(ArrayList<DownLoadInfo> list) {
                Message msg = mUiHandler.obtainMessage();
                msg.what = MSG_DOWNLOAD_LOAD_SUCCESS;
                msg.obj = list;
                mUiHandler.sendMessage(msg);
            }
        });
        ThreadManager.getInstance().run(loader);
    }

    /**
     * 判断是否是刷新动作，用于上报
     */
    private void initLogFlag() {
        //如果刷新了，该值为true;
        if (allEntityList.size() == 0) {
            isRefreshed = false;
        } else {
            isRefreshed = true;
        }
    }

    @Subscribe
    public void onEventMainThread(final TabParamBuilder event) {
        // A type 19003 event whose id matches a recommended item reloads the lists, once for each
        // matching entry.
        if (event.type == 19003) {
            if (event.obj != null && recommendData != null) {
                // The payload is cast to String, so a 19003 event must carry a String id.
                String downloadId1 = (String) event.obj;
                for (DownloadItem apk : recommendData) {
                    if (apk.downloadId != null && apk.downloadId.equals(downloadId1)) {

                        loadDataFromLocalDB();

                    }
                }
            }
        } else if (event.type == 19005) {
            // A type 19005 event carries a DownloadCallback2; the HashSet ignores one that is
            // already held.
            if (event.obj != null) {
                DownloadCallback2 callback = (DownloadCallback2) event.obj;
                if (callback != null && !mListenerList.contains(callback)) {
                    mListenerList.add(callback);
                }
            }
        }

    }

    public void removeListener() {
        for (DownloadCallback2 downloadCallback : mListenerList) {
            DownloadManager2.getInstance().removeListener(downloadCallback);
        }
    }

    public void unRegister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the title bar's back button, closes with this exit animation.
        overridePendingTransition(R.anim.activity_none, R.anim.activity_close_exit);
    }

    /**
     * 数据加载handler
     */
    static class UiHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive; once it is
         * collected, handleMessage does nothing.
         */
        public WeakReference<DownloadCenterActivity> activityRef;

        public UiHandler(DownloadCenterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadCenterActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_DOWNLOAD_LOAD_SUCCESS:
                        // The cast relies on loadDataFromLocalDB putting the loader's ArrayList
                        // into msg.obj.
                        activity.loadDownloadListSuccess((ArrayList<DownLoadInfo>) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
