/*
 * Shows a paged, sectioned list of either watch history (request type 1) or favorites (request
 * type 2), with an edit mode for selecting and deleting rows. loadData sends a query with code
 * 1407 through LogicDispatcher. The result comes back to onLogicNotify through DataDispatcher, is
 * split into up to four sections, and is then set or appended in the adapter. Deletion builds a
 * query with code 1409 from either the selected rows or, in select-all mode, the excluded ones,
 * and keeps the callback in a field until onLogicNotify reports the outcome. Collect and uncollect
 * events arriving on EventBus keep rows in step with other screens, and successful favorite
 * deletions post the same event type back out.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.app.feature.collection.FavoriteSync.SyncCallback;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;
import com.baidu.haokan.app.feature.land.DetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.bean.FavoriteLists;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.newhaokan.view.my.diskclean.ObjectEventListener;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.PersonalCenterHistoryCollectionAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.SectionRecyclerViewAdapter;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.FavoriteSortItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.SectionItem;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史界面和收藏界面
 */
public class PersonalCenterHistoryCollectionActivity extends PersonalCenterListBaseActivity {

    /**
     * Intent extra key for the page kind. onQueryArguments reads it with a default of 1, so a
     * missing extra opens the history page.
     */
    public static final String REQUEST_TYPE = "request_type";
    public PersonalCenterHistoryCollectionAdapter mPcAdapter;

    // 从全选中剔除的组件
    public ArrayList<SectionItem> mUnselectDeleteList = new ArrayList<>();
    /**
     * Vids of the rows in mUnselectDeleteList, kept in step with it so the delete success handler
     * can skip those rows by vid when posting uncollect events.
     */
    public ArrayList<String> mUnselectDeleteVid = new ArrayList<>();

    /**
     * Holds the callback of the delete request in flight. Each deleteDataRemote call replaces it,
     * so only the latest request's callback receives a 1409 result.
     */
    public SyncCallback mOnTaskFinishCallBack;

    /**
     * Does nothing for a null context. CLEAR_TOP reuses an instance already in the back stack.
     * NEW_TASK is added only when the context is not an Activity, because Android requires it when
     * starting an activity from any other context.
     */
    public static void start(Context context, int type, String preTab) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, PersonalCenterHistoryCollectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(REQUEST_TYPE, type);
        setPageTabFrom(intent, preTab, null, null);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both codes must be registered before any query is sent, or onLogicNotify never receives
        // the load (1407) or delete (1409) results that this activity's queries produce.
        DataDispatcher.getInstance().register(1407, this);
        DataDispatcher.getInstance().register(1409, this);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors onCreate so the dispatcher and EventBus stop calling into a destroyed activity.
        DataDispatcher.getInstance().unregister(1407, this);
        DataDispatcher.getInstance().unregister(1409, this);

        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onQueryArguments(Intent cIntent) {
        super.onQueryArguments(cIntent);
        mRequestType = cIntent.getIntExtra(REQUEST_TYPE, 1);
    }

    @Override
    public void onFindView() {
        super.onFindView();

        // The adapter's object event deletes a single row directly. It queues the row in
        // mDeleteList and runs the normal delete path, which asks for confirmation only while
        // select-all is active.
        mPcAdapter = new PersonalCenterHistoryCollectionAdapter(this, mRequestType, new ObjectEventListener() {
            @Override
            public void onObjectEvent(int requestCode, Object object) {
                SectionItem item = (SectionItem) object;
                mDeleteList.add(item);
                onItemDelete();
            }
        });
        // 支持上拉加载更多功能
        mPcAdapter.setLoadMoreEnabled(true);
        // loadData is called on every visibility change of the load-more footer, whatever the
        // flag's value. loadData itself returns early when there is no network.
        mPcAdapter.setLoadMoreListener(new OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean isVisibility) {
                loadData();
            }
        });

        mPcAdapter.setItemClickListener(new SectionRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Object object, int section, int dataSection, int position) {
                onHistoryOrCollectionItemClick(object, section, dataSection, position);
            }
        });

        mRecyclerView.setAdapter(mPcAdapter);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        // Only types 1 and 2 get a title here; any other value leaves the title unchanged.
        if (mRequestType == 1) {
            mTitleBar.setTitleText(getString(R.string.center_watch_history_title));
        } else if (mRequestType == 2) {
            mTitleBar.setTitleText(getString(R.string.center_my_collection));
        }

        // Being offline at start shows status 4 right away, the same view that loadData and load
        // failures show.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showStatusView(4);
        }
    }

    @Override
    public void loadData() {
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            showStatusView(4);
            return;
        }

        // The loading footer is shown only when the last response reported more pages.
        if (hasMore) {
            mPcAdapter.setLoadingView(mLoadMoreView);
        }

        // mPn is sent as pn and is advanced only in onLoadDataSuccess, so a failed or empty
        // request asks for the same page again.
        QueryBuilder builder = new QueryBuilder(this, 1407);
        builder.appendParam("method", "post")
                .appendParam("type", mRequestType)
                .appendParam("pn", mPn);

        LogicDispatcher.getInstance().handle(builder);
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // Only type 10012 events are handled. They carry a FeedVideoInfo whose type 8 means
        // collected and 9 means uncollected, as the branch comments note.
        if (event.type == 10012) {
            FeedVideoInfo feedVideoInfo = ((FeedVideoInfo) event.obj);
            List<SectionItem<FavoriteSortItem, FavoriteEntity>> items = mPcAdapter.getFlatItems();
            // Scans the flat rows in order and returns at the first non-header row whose vid
            // matches, so a later duplicate of the same vid is left untouched.
            for (int position = 0; position < items.size(); position++) {
                SectionItem<FavoriteSortItem, FavoriteEntity> item = items.get(position);
                if (!item.isHeader()) {
                    FavoriteEntity entity = item.getItem();
                    if (entity.getVid().equals(feedVideoInfo.getVid())) {
                        // 如果有相同的vid，则处理对应的收藏状态
                        if(mRequestType == 1){
                            // 历史页面
                            if(feedVideoInfo.getType() == 8){
                                // 收藏
                                entity.videoIsCollect = true;
                            }else if(feedVideoInfo.getType() == 9){
                                // 取消收藏
                                entity.videoIsCollect = false;
                            }
                        }else if(mRequestType == 2){
                            // 收藏页面
                            if(feedVideoInfo.getType() == 9){
                                // 如果出现取消的，则直接删除数据
                                List<SectionItem<FavoriteSortItem, FavoriteEntity>> itemsTmp = new ArrayList<>();
                                // The row is wrapped in a one-element list because removeItems
                                // takes a list. Example: uncollecting vid X on another screen
                                // removes X's row from the favorites page; if that was the last
                                // row and no page is pending, status 3 is shown.
                                itemsTmp.add((SectionItem<FavoriteSortItem, FavoriteEntity>) mPcAdapter.getFlatItems().get(position));
                                mPcAdapter.removeItems(itemsTmp);

                                if((mPcAdapter.getItemCount() == 0 ) && !hasMore){
                                    showStatusView(3);
                                }
                            }
                        }

                        return;
                    }

                }

            }
        }

    }


    /**
     * In edit mode a tap on an entity toggles its selection. In select-all mode it updates
     * mUnselectDeleteList, which tracks exclusions; otherwise it updates mDeleteList, which tracks
     * inclusions. Either way mSelectCount and the select-all checkbox are kept in step. Outside
     * edit mode the tap opens the video and logs a read event.
     */
    public void onHistoryOrCollectionItemClick(Object object, int section, int dataSection, int position) {
        if (isEditMode) {
            // 编辑模式
            if(object instanceof FavoriteEntity){
                FavoriteEntity entity = (FavoriteEntity)object;
                entity.selected = !entity.selected;
                List<SectionItem<FavoriteSortItem, FavoriteEntity>> items = mPcAdapter.getFlatItems();

                // 单选item，主要是处理全选按钮
                if(isSelectedAll){
                    // section is used here as the flat row index, the same index later passed to
                    // notifyItemChanged.
                    SectionItem<FavoriteSortItem, FavoriteEntity> hd = items.get(section);
                    if(entity.selected){
                        // 如果选中，则在不选择的数据剔除此item
                        mUnselectDeleteList.remove(hd);
                        mUnselectDeleteVid.remove(hd.getItem().getVid());
                        mSelectCount = mSelectCount +1;
                    }else{
                        // 如果不选中，则在不选择的数据添加此item
                        mUnselectDeleteList.add(hd);
                        mUnselectDeleteVid.add(hd.getItem().getVid());
                        mSelectCount = mSelectCount -1;
                    }
                    // The checkbox stays checked only while no row is excluded.
                    if(mUnselectDeleteList.size() != 0){
                        // 同步全选按钮的checkbox
                        mSelectAllCb.setChecked(false);
                    }else{
                        mSelectAllCb.setChecked(true);
                    }

                    // 如果没有分页模式，并且不选择的item数量 == 全部数据，则(把不选择的数据清空，并且把是否是全选设置成false)
                    if( (hasMore==false) && (mUnselectDeleteList.size() == mPcAdapter.getChildCount()) ){
                        mUnselectDeleteList.clear();
                        mUnselectDeleteVid.clear();
                        mDeleteList.clear();
                        isSelectedAll = false;
                    }

                }else{
                    // Normal mode adds or removes the flat row at index section, matching the
                    // stored row by equality on removal.
                    if(entity.selected){
                        // 添加到删除集合中
                        mDeleteList.add(items.get(section));
                        mSelectCount = mSelectCount +1;

                    }else{
                        // 从删除集合中移除
                        mDeleteList.remove(items.get(section));
                        mSelectCount = mSelectCount -1;
                    }


                    // 不是分页模式下，同步全选按钮的checkbox
                    if(hasMore == false){
                        // Example: with 3 child rows loaded and no more pages, selecting all 3
                        // checks the box and deselecting one unchecks it. While more pages exist,
                        // the box is left as it is.
                        if (mDeleteList.size() == mPcAdapter.getChildCount()) { // 全选
                            mSelectAllCb.setChecked(true);
                        }else{
                            mSelectAllCb.setChecked(false);
                        }
                    }

                }

                // Rebinds only the tapped row, then updateDeleteBtn reflects the new selection.
                mPcAdapter.notifyItemChanged(section);
                updateDeleteBtn();
            }


        } else {
            // 普通模式
            if(object instanceof FavoriteEntity){
                // The position sent to the KPI log is section minus dataSection, both taken from
                // the adapter's click arguments.
                FavoriteEntity entity = (FavoriteEntity) object;
                // 打开视频详情页面
                openVideoDetail(entity);

                // 上报kpi
                KPILog.sendCenterListVideoReadOrShowLog("read", mPageTab, "watch", FavoriteEntity.convertShareVideoEntity(entity), (section - dataSection) + "");
            }

        }
    }

    /**
     * Returns when nothing is selected and nothing is excluded. In select-all mode a confirmation
     * dialog appears first, with a different title depending on whether any rows are excluded;
     * otherwise deletion runs at once.
     */
    @Override
    public void onItemDelete() {
        if (mUnselectDeleteList.size() == 0&&mDeleteList.size()==0)
            return;
        if (isSelectedAll) {
            String title ;
            if(mUnselectDeleteList.size() == 0){
                title = getString(R.string.center_my_clear_all_video) ;
            }else{
                title = getString(R.string.center_my_clear_all_video_except) ;
            }
        // 全选删除需要确认
            DialogUtils.showConfirmDialog(mContext, title, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItems();
                }
            }, null);
        } else {
            deleteItems();
        }
    }

    // 删除选中项
    final void deleteItems() {
        // The success callback runs only after the 1409 result reaches onLogicNotify. On failure a
        // toast is shown and the list and selection stay as they were.
        deleteDataRemote(new SyncCallback() {
            @Override
            public void onSuccess() {

                MToast.showToastMessage(R.string.delete_success);
                updateDeleteBtn();

                // 删除当前页面数据
                if (isSelectedAll) {
                    // After a select-all delete the adapter is rebuilt from the excluded rows
                    // alone. Four empty buckets with indexes 0 to 3 are created, each excluded
                    // entity goes into the bucket whose index equals its section's
                    // getTotalCount(), and empty buckets are dropped.
                    mPcAdapter.clear();

                    // 清空历史页面数据
                    List<FavoriteSortItem> videoHistoryDayItemArrayList = new ArrayList<>();
                    videoHistoryDayItemArrayList.add(new FavoriteSortItem(new ArrayList<FavoriteEntity>(), getString(R.string.center_section_title_today), 0));
                    videoHistoryDayItemArrayList.add(new FavoriteSortItem(new ArrayList<FavoriteEntity>(), getString(R.string.center_section_title_yesterday), 1));
                    videoHistoryDayItemArrayList.add(new FavoriteSortItem(new ArrayList<FavoriteEntity>(), getString(R.string.center_section_title_week), 2));
                    videoHistoryDayItemArrayList.add(new FavoriteSortItem(new ArrayList<FavoriteEntity>(), getString(R.string.center_section_title_ago), 3));

                    // 如果是全选了，不需要删除，那么mUnselectDeleteList数据显示对应的section
                    for (SectionItem sectionItem : mUnselectDeleteList) {
                        FavoriteEntity favoriteEntity = (FavoriteEntity) sectionItem.getItem();
                        // An entity whose value matches none of the indexes 0 to 3 is placed in no
                        // bucket and drops out of the list.
                        int selectPosition = sectionItem.getSection().getTotalCount();
                        for (FavoriteSortItem videoHistoryDayItem : videoHistoryDayItemArrayList) {
                            if (videoHistoryDayItem.index == selectPosition) {
                                videoHistoryDayItem.getItems().add(favoriteEntity);
                                break;
                            }
                        }
                    }

                    // 再次逻辑，去掉items为0的section数据
                    List<FavoriteSortItem> newItems = new ArrayList<>();
                    // Example: two excluded rows that both map to bucket 1 produce a single
                    // section with two entries.
                    for (FavoriteSortItem videoHistoryDayItem : videoHistoryDayItemArrayList) {
                        if (videoHistoryDayItem.getItems().size() != 0) {
                            newItems.add(videoHistoryDayItem);
                        }
                    }
                    mPcAdapter.setSections(newItems);
                } else {
                    // Outside select-all mode, only the rows in mDeleteList are removed from the
                    // adapter.
                    mPcAdapter.removeItems(mDeleteList);
                }

                // 发送通知到视频详情页面
                if (mRequestType == 2) {
                    // Only the favorites page notifies other screens. Each deleted entity is
                    // posted as a type 9 FeedVideoInfo under event type 10012, the same event
                    // onEventMainThread handles. In select-all mode, entries whose vid was
                    // excluded are skipped.
                    for (SectionItem sectionItem : mDeleteList) {
                        FavoriteEntity favoriteEntity = (FavoriteEntity) sectionItem.getItem();
                        if(isSelectedAll){
                            // 如果是选择所有的视频
                            if(mUnselectDeleteVid.contains(favoriteEntity.getVid())){
                                continue;
                            }
                        }
                        FeedVideoInfo feedVideoInfo = new FeedVideoInfo();
                        feedVideoInfo.setUrl(favoriteEntity.url);
                        feedVideoInfo.setVid(favoriteEntity.getVid());
                        feedVideoInfo.setType(9);
                        // 发送通知
                        EventBus.getDefault().post(new TabParamBuilder().setObj(feedVideoInfo).setType(10012));

                    }
                }


                resetEditMode();

                // With no rows left and no pages pending, status 3 is shown. If the remaining rows
                // fit within sPageItemCount and more pages exist, the next page is fetched to
                // refill the screen.
                if ((mPcAdapter.getItemCount() == 0 ) && !hasMore) {//当前页面没有数据,并且没有更多数据的时候显示空界面
                    showStatusView(3);
                } else if ((mPcAdapter.getItemCount() <= sPageItemCount) && hasMore) {//动态加载数据
                    loadData();
                }
            }

            @Override
            public void onFailure() {
                MToast.showToastMessage(R.string.delete_error);
            }
        });
    }

    /**
     * Reads the checkbox before setting it, so an unchecked box turns select-all on and a checked
     * box turns it off. Every loaded child row is marked to match, and when select-all is on each
     * row is added to mDeleteList. Exclusions start empty, and mSelectCount becomes the adapter's
     * child count or 0.
     */
    @Override
    public void selectAll() {
        mDeleteList.clear();
        mUnselectDeleteList.clear();
        mUnselectDeleteVid.clear();

        isSelectedAll = !mSelectAllCb.isChecked();

        for (SectionItem<FavoriteSortItem, FavoriteEntity> pcItem : (List<SectionItem<FavoriteSortItem, FavoriteEntity>>) mPcAdapter.getFlatItems()) {
            if (!pcItem.isHeader()) {
                pcItem.getItem().selected = isSelectedAll;

                if (isSelectedAll) {
                    mDeleteList.add(pcItem);
                }
            }
        }

        mSelectAllCb.setChecked(isSelectedAll);
        mSelectCount = isSelectedAll ? mPcAdapter.getChildCount() : 0;
        mPcAdapter.notifyDataSetChanged();

        updateDeleteBtn();
    }

    /**
     * Entering or leaving edit mode discards the pending selection and exclusion lists. The
     * entities' selected flags are not reset here.
     */
    @Override
    public void setEditMode(boolean mode) {
        mPcAdapter.setEditMode(mode);
        mDeleteList.clear();
        mUnselectDeleteList.clear();
        mUnselectDeleteVid.clear();
    }

    /**
     * A successful 1407 result with a null object is ignored, so the current list and status view
     * stay as they are. Any non-success state for 1407 shows the failure view. 1409 results go to
     * the stored delete callback.
     */
    @Override
    public void onLogicNotify(int logicType, Object object, DataDispatcher.State state, Object attachItem) {
        if (logicType == 1407) {
            if (state == DataDispatcher.State.SUCCESS) {
                if (object == null) {
                    return;
                }
                onLoadDataSuccess(object);
            } else {
                onLoadDataFailed();
            }

        } else if (logicType == 1409) {
            if (state == DataDispatcher.State.SUCCESS) {
                onDeleteDataRemoteSuccess();
            } else {
                onDeleteDataRemoteFailed();
            }

        }
    }

    // 加载成功
    private void onLoadDataSuccess(Object object) {
        // The four lists map in fixed order to section indexes 0 to 3, titled today, yesterday,
        // week and earlier. A null or empty list produces no section.
        FavoriteLists lists = ((FavoriteLists) object);

        // 格式化数据
        List<FavoriteSortItem> items = new ArrayList<>();
        if (lists.collectionItems != null && lists.collectionItems.size() > 0)
            items.add(new FavoriteSortItem(lists.collectionItems, getString(R.string.center_section_title_today), 0));
        if (lists.videoItems != null && lists.videoItems.size() > 0)
            items.add(new FavoriteSortItem(lists.videoItems, getString(R.string.center_section_title_yesterday), 1));
        if (lists.articleItems != null && lists.articleItems.size() > 0)
            items.add(new FavoriteSortItem(lists.articleItems, getString(R.string.center_section_title_week), 2));
        if (lists.albumItems != null && lists.albumItems.size() > 0)
            items.add(new FavoriteSortItem(lists.albumItems, getString(R.string.center_section_title_ago), 3));

        // 处理全选状态，主要新获取数据的时候，需要处理是不是选择全部了，全选的话设置所有的item为选择状态
        updateSelectAllData(items);

        // When nothing is shown and the response has no rows, status 3 is shown and neither mPn
        // nor hasMore changes.
        if ((mPcAdapter.getItemCount() == 0)&&(items.size() <= 0)) {
            showStatusView(3);
            return;
        }

        // A first page replaces the sections and later pages are appended; mPn advances in both
        // cases. Example: after two successful non-empty loads, mPn has grown by 2.
        if ( (hasMore == false) && (mPcAdapter.getItemCount() == 0) ) {
            mPcAdapter.setSections(items);
            mPn++;
        } else {
            mPcAdapter.appendSections(items);
            mPn++;
        }

        // hasMore is updated only after the data is placed, so the set-or-append choice above uses
        // the previous response's value.
        hasMore = lists.hasMore == 1;

        if (hasMore == false) {
            mPcAdapter.hideLoadingView();
        }

        // sPageItemCount is measured once, after layout, as the last visible position. Later,
        // after a delete, it decides whether the next page is loaded.
        if (sPageItemCount == 0) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    sPageItemCount = mLayoutManager.findLastVisibleItemPosition();
                }
            });
        }

        showStatusView(0);

    }

    // 更新全选数据状态，主要新获取数据的时候，需要处理是不是选择全部了，全选的话设置所有的item为选择状态
    private void updateSelectAllData(List<FavoriteSortItem> items) {
        // Outside select-all mode, new rows keep their own flags. In select-all mode, newly loaded
        // entities arrive already selected, but they are not added to mDeleteList here.
        if(isSelectedAll == false){
            return ;
        }

        for(FavoriteSortItem favoriteSortItem : items){
            List<FavoriteEntity> subItems =  favoriteSortItem.items;
            for(FavoriteEntity favoriteEntity : subItems ){
                favoriteEntity.selected = true ;
            }
        }
    }

    // 加载失败
    private void onLoadDataFailed() {
        // Load failures reuse status 4, the same view shown when offline.
        showStatusView(4);
    }


    // 打开视频详情页面
    private void openVideoDetail(FavoriteEntity entity) {

        // Entries with videoType "2" and a non-empty vid open DetailActivity with animation and
        // return. Otherwise collection templates open from the collection's first vid, and all
        // other entries open the standard detail page, flagged as paid when the template is
        // pay_column_video.
        if ("2".equals(entity.videoType) && !TextUtils.isEmpty(entity.getVid())) {
            Bundle bundle = new Bundle();
            bundle.putString("poster", entity.getImg());
            bundle.putString("vid", entity.getVid());
            bundle.putString("preTab", "my");
            bundle.putString("preTag", "");
            bundle.putString("hasMore","0");
            DetailActivity.startActivityWithAnimation(mContext, "my", bundle, null, 0, entity.getVid());
            return;
        }

        // 视频合辑
        if ("collection".equals(entity.tplName)) {
            // A collection entry without videoCollectionInfo opens nothing.
            if (entity.videoCollectionInfo != null) {
                VideoDetailActivity.startVideoDetailActivityFromCollection(mContext, entity.videoCollectionInfo.collectionPic, entity.videoCollectionInfo.collectionFirstVid, "my", "");
            }
        } else {
            // 普通视频和付费视频
            boolean isPayVideo = "pay_column_video".equals(entity.tplName);
            VideoDetailActivity.startVideoDetailActivity(mContext, entity.getImg(), "", entity.getVid(), "my", "", false, null,  isPayVideo);
        }
    }

    //delete Item
    private void deleteDataRemote(SyncCallback syncCallback) {
        // The callback is stored before the query is sent so onLogicNotify can reach it when the
        // 1409 result arrives.
        this.mOnTaskFinishCallBack = syncCallback;
        JSONArray videoJsonArray = new JSONArray();

        // 获取可以删除的item
        List<SectionItem> arrayList = new ArrayList<SectionItem>();

        // 判断是不是全部删除
        if(isSelectedAll){
            // In select-all mode the payload lists the rows to keep rather than the rows to
            // delete. The request marks this with all=1 and, when the list is non-empty, with
            // is_protected=1.
            arrayList.addAll(mUnselectDeleteList);
        }else{
            arrayList.addAll(mDeleteList);

        }


        // 收集删除的数据
        try {
            for (int index = 0; index < arrayList.size(); index++) {
                SectionItem<FavoriteSortItem, FavoriteEntity> pcItem = arrayList.get(index);
                FavoriteEntity entity = pcItem.getItem();
                String vid = entity.getVid();
                long time = entity.getRemoteTime();
                // Rows with an empty vid or a remote time of -1 are left out. Example: vid a with
                // time 100 and vid b with time -1 yield an array holding one object, for a only.
                if (!TextUtils.isEmpty(vid) && time != -1) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("time", time);
                    jsonObject.put("vid", vid);
                    videoJsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            // A JSON error stops the collecting, but the request is still sent with whatever was
            // gathered.
            e.printStackTrace();
        }


        QueryBuilder builder = new QueryBuilder(this, 1409);
        builder.appendParam("method", "post")
                .appendParam("type", String.valueOf(mRequestType))
                .appendParam("all", String.valueOf( (isSelectedAll ? 1 : 0) ) )
                .appendParam("video_data", videoJsonArray.toString());

        // 如果是全选按钮，并且mUnselectDeleteList不等于0，添加is_protected为1
        if(isSelectedAll &&(mUnselectDeleteList.size() != 0)){
            builder.appendParam("is_protected", 1);
        }

        LogicDispatcher.getInstance().handle(builder);
    }

    private void onDeleteDataRemoteSuccess() {
        // Both handlers do nothing when no delete has been sent yet.
        if (mOnTaskFinishCallBack != null) {
            mOnTaskFinishCallBack.onSuccess();
        }
    }

    private void onDeleteDataRemoteFailed() {
        if (mOnTaskFinishCallBack != null) {
            mOnTaskFinishCallBack.onFailure();
        }
    }

    /**
     * Rebinding all rows lets them pick up the new skin; the null check covers a skin change while
     * the adapter has not been created.
     */
    @Override
    public void changeSkin(boolean isChange) {
        super.changeSkin(isChange);
        if (mPcAdapter != null) {
            mPcAdapter.notifyDataSetChanged();
        }
    }
}
