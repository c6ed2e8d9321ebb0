/*
 * Shows either a user's fans or the authors the user follows in one list screen, chosen by the
 * "fans" type passed in the launch intent. The static starters put the type, title, user key and
 * author id into the intent, and onCreate reads them back into fields. onApplyData wires the
 * listeners and the adapter. Each onResume calls fetchDataAndRefreshUI, which reloads only while
 * isChanged is set. The adapter reads rows from the shared mDatas list, and the event dispatcher
 * and the row holders update the follow flags of its items in place.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.author.AuthorLogHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.view.AuthorAnimHeadView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class MyFansListActivity extends BaseSwipeActivity {

    public SubscribeHelper.SubscribeChangedBroadcast mChangedReceiver;
    public FrameLayout mRoot;
    public FrameLayout mToptitleBar;
    public TextView mTitle;
    public TextView mBtnAllAuthor;
    public ImageView mBtnFindAuthor;
    public ImageView mBtnBack;
    public ListView mListview;
    public FansAdapter mAdapter;
    public View mLoadMore;
    /**
     * Holds the launch type; the value "fans" selects the fans list and anything else selects the
     * follow list.
     */
    public String mType;
    public ArrayList<SubscribeEntity.Item> mDatas = new ArrayList<>();
    /**
     * Starts true so the first onResume loads data; fetchDataAndRefreshUI clears it, and while it
     * stays false later resumes skip the reload.
     */
    public boolean isChanged = true;
    public SubscribeModel.SubscribeListModel mModel = new SubscribeModel.SubscribeListModel();
    public String mTitleStr;
    public MyFansListActivity activity;
    public SubscribeModel.FansModel mFansModel = new SubscribeModel.FansModel();
    public SubscribeHelper.StateViewHelper mViewHelper;
    public boolean isShow = false;
    /**
     * When set, the next fetchDataAndRefreshUI call skips its reload once and then clears the
     * flag.
     */
    public boolean isDelete=false;
    public String authorId;
    /**
     * When false, the fans model is told which user to load by the uk key instead of the current
     * user.
     */
    public boolean isMyFansList = true;
    public String uk;

    /**
     * Opens the default list for the current user: empty title, user key and author id, with
     * isMyFansList set to true.
     */
    public static void startMySubscribeList(Context context, String pageEntry, String type) {
        startMySubscribeList(context, pageEntry, type, "", true ,"","");
    }

    public static void startMySubscribeList(Context context, String pageEntry, String type, String titleStr, boolean isMyFansList, String userKey,String authorId) {
        Intent intent = new Intent(context, MyFansListActivity.class);
        intent.putExtra("mPageEntry", pageEntry);
        intent.putExtra("mType", type);
        intent.putExtra("mTitleStr", titleStr);
        intent.putExtra("isMyFansList", isMyFansList);
        intent.putExtra("uk", userKey);
        intent.putExtra("authorId",authorId);
        // A non-Activity context has no task of its own to start into, so NEW_TASK is needed there
        // or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The load-more footer and the state helper are built before setContentView; the helper's
        // layout params keep a 48dp top margin so its loading view sits below the title bar.
        mLoadMore = SubscribeHelper.createLoadMoreView(this);
        mLoadMore.setBackgroundColor(getResources().getColor(R.color.color_bg1));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, DisplayUtils.dip2px(this, 48), 0, 0);
        mViewHelper = new SubscribeHelper.StateViewHelper(this, params2, 0);
        mChangedReceiver = SubscribeHelper.createChangedBroadcast();
        // The receiver is bound here and unbound in onDestroy; it has to stay paired with that
        // call.
        mChangedReceiver.bind(this, new MyFansListActivity$4(this));
        setContentView(R.layout.subscribe2_follow_list);
        String pageEntry = getIntent().getStringExtra("mPageEntry");
        String type=getIntent().getStringExtra("mType");
        mTitleStr=getIntent().getStringExtra("mTitleStr");
        isMyFansList=getIntent().getBooleanExtra("isMyFansList",true);
        uk=getIntent().getStringExtra("uk");
        authorId=getIntent().getStringExtra("authorId");
        // A missing entry extra becomes "" so the access and click logs never get a null entry.
        if (pageEntry == null) {
            pageEntry = "";
        }
        // The page tab is fixed from the type once here, and the log calls in onResume and
        // reportFollowClick read it later.
        if ("fans".equals(type)){
            mPageTab = "myfansist";
        }else {
            mPageTab = "myfollowlist";
        }
        mPageTag = "";
        mPageEntry = pageEntry;
        mType=type;
        // mDispatcher is set by a field initializer, which runs before onCreate, so it is already
        // non-null here.
        if (mDispatcher != null) {
            mDispatcher.register();
        }
        applySkin();
    }

    /**
     * Wires the listeners and the adapter onto the bound views; the find-author button is shown
     * here but hidden later by the fans branch of the reload.
     */
    @Override
    public void onApplyData() {
        super.onApplyData();
        mBtnBack.setOnClickListener(mListenerBack);
        mBtnAllAuthor.setOnClickListener(mListenerAllAuthor);
        mBtnAllAuthor.setVisibility(View.GONE);
        mBtnFindAuthor.setOnClickListener(mListenerFindAuthor);
        mBtnFindAuthor.setVisibility(View.VISIBLE);
        // The footer is added before setAdapter, since older ListView versions reject footers
        // added after an adapter is set.
        mListview.addFooterView(mLoadMore);
        mAdapter = new FansAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnScrollListener(mListenerListScroll);
        mListview.setOnItemClickListener(mListenerItem);
        mListview.setOnItemLongClickListener(onItemLongClickListener);
    }

    /**
     * isShow marks the screen as visible until onStop. Reaching the author-fans page from
     * "authordetail" logs under the "author_fans" tab instead of mPageTab.
     */
    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        fetchDataAndRefreshUI();
        String tab = mPageTab;
        if (TextUtils.equals(mPageEntry, "authordetail")) {
            tab = "author_fans";
        }
        AuthorLogHelper.sendAccessLog(tab, mPageTag, mPageEntry, authorId);
    }

    @Override
    public void onStop() {
        super.onStop();
        isShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mChangedReceiver.unbind(this);
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
    }

    public View.OnClickListener mListenerBack = new MyFansListActivity$7(this);

    public View.OnClickListener mListenerAllAuthor = new MyFansListActivity$8(this);

    public View.OnClickListener mListenerFindAuthor = new MyFansListActivity$9(this);


    public AbsListView.OnScrollListener mListenerListScroll = new MyFansListActivity$10(this);


    public SubscribeModel.SubscribeCallback<SubscribeEntity> mCallbackMore = new MyFansListActivity$11(this);

    public AdapterView.OnItemClickListener mListenerItem = new MyFansListActivity$2(this);
    public AdapterView.OnItemLongClickListener onItemLongClickListener = new MyFansListActivity$3(this);

    /**
     * Receives subscribe events for the whole lifetime of the activity; onCreate registers it and
     * onDestroy unregisters it.
     */
    public SubscribeEventHelper mDispatcher = new MyFansListActivity$1(this);

    class FansAdapter extends BaseAdapter {

        private FansAdapter() {
        }

        @Override
        public int getCount() {
            // Returns the item count of mDatas, or 0 if the list is null.
            if (mDatas == null) {
                return 0;
            }
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows read mDatas directly in getView, so getItem and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new ItemHolder tags its root view with itself, so the getTag cast below also
                // works for recycled views.
                convertView = new ItemHolder(activity).mRoot;
            }
            ItemHolder holder = (ItemHolder) convertView.getTag();
            holder.applySkin3();
            // A position past the end of mDatas keeps the recycled row's old content rather than
            // throwing.
            if (mDatas != null && mDatas.size() > 0 && position < mDatas.size()) {
                holder.bindItem(mDatas.get(position), position);
            }
            return convertView;
        }

        /**
         * Does nothing when the event or its appId is empty. Otherwise every item whose appid
         * equals the event's appId gets the event's subscribed flag, so duplicates are all
         * updated. The caller must call notifyDataSetChanged afterwards.
         */
        public void updateFollowState(SubscribeEventHelper.SubscribeEvent event) {
            if (event == null || TextUtils.isEmpty(event.appId)) {
                return;
            }
            if (mDatas == null || mDatas.isEmpty()) {
                return;
            }
            int size = mDatas.size();
            for (int i = 0; i < size; i++) {
                SubscribeEntity.Item item = mDatas.get(i);
                if (item == null || TextUtils.isEmpty(item.appid)) {
                    continue;
                }
                if (item.appid.equals(event.appId)) {
                    item.subscribed = event.subscribed;
                }
            }
        }
    }

    /**
     * Holds the views of one inflated row, and the item it was last bound to, for reuse by the
     * adapter.
     */
    class ItemHolder {
        public ConstraintLayout mRoot;
        public ConstraintLayout itemRoot;
        public TextView mTitle;
        public TextView mDesc;
        public SubscribeButton mSubscribeButton;
        public View mFollowBtn;
        public SubscribeEntity.Item item;
        public AuthorAnimHeadView mHeadView;
        /** The list's activity, which the row's split-out click handlers reach through the holder. */
        public MyFansListActivity activity = MyFansListActivity.this;

        public ItemHolder(Context activity) {
            mRoot = (ConstraintLayout) LayoutInflater.from(activity).inflate(R.layout.subscribe2_follow_list_item, null);
            itemRoot = (ConstraintLayout) mRoot.findViewById(R.id.subscribe2_follow_list_item_root);
            mTitle = (TextView) mRoot.findViewById(R.id.subscribe2_follow_list_item_title);
            mDesc = (TextView) mRoot.findViewById(R.id.subscribe2_follow_list_item_desc);
            mSubscribeButton = (SubscribeButton) mRoot.findViewById(R.id.subscribe_button);
            mFollowBtn = mRoot.findViewById(R.id.subscribe2_follow_navbar_follow_btn);
            mHeadView = (AuthorAnimHeadView) mRoot.findViewById(R.id.headView);
            mRoot.setTag(this);
        }

        /**
         * Stores the item so that click handlers and reportFollowClick read the row's current data
         * rather than the data it had when first bound.
         */
        public void bindItem(final SubscribeEntity.Item item, final int position) {
            this.item = item;
            // A liveStatus of 1 shows the live-author head, whose click handler receives the item.
            // Any other value shows the plain head with the vip badge.
            if (item.liveStatus == 1) {
                mHeadView.setLiveAuthor(this.item.authorIcon, null, 1);
                mHeadView.setOnClickListener(new MyFansListActivity$ItemHolder$1(this, item));
            } else {
                mHeadView.setAuthorInfo(this.item.authorIcon, item.vip, null);
                mHeadView.setOnClickListener(new MyFansListActivity$ItemHolder$2(this));
            }
            mSubscribeButton.setChecked(this.item.subscribed);
            mTitle.setText(this.item.name);
            // An empty intro hides the description line so the title row takes its space.
            if (!TextUtils.isEmpty(this.item.intro)) {
                mDesc.setVisibility(View.VISIBLE);
                mDesc.setText(this.item.intro);
            } else {
                mDesc.setVisibility(View.GONE);
            }
            // Looking the follow button up by its own id returns the same view; its listener
            // captures this bind's position for the click log.
            mFollowBtn.findViewById(R.id.subscribe2_follow_navbar_follow_btn).setOnClickListener(new MyFansListActivity$ItemHolder$3(this, position));
        }

        public void applySkin3() {
            SkinViewUtils.setBackgroundColor(mContext, itemRoot, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
            SkinViewUtils.setTextColor2(mContext, mDesc, R.color.color_tx4);
        }

        /**
         * Sends a follow_click log whose action is "follow" or "cancel_follow", with a matching
         * label under "name". For example, unfollowing row 3 sends pos "3" and action
         * "cancel_follow". The tab gets the same "authordetail" override as in onResume.
         */
        public void reportFollowClick(boolean follow, int position) {
            List params = new ArrayList();
            params.add(new AbstractMap.SimpleEntry("videotype", "video"));
            params.add(new AbstractMap.SimpleEntry("loc", "inc_zone"));
            params.add(new AbstractMap.SimpleEntry("vid", ""));
            params.add(new AbstractMap.SimpleEntry("author_id", this.item.appid));
            params.add(new AbstractMap.SimpleEntry("entry", mPageEntry));
            params.add(new AbstractMap.SimpleEntry("pos", String.valueOf(position)));
            String action;
            String actionName;
            if (follow) {
                action = "follow";
                actionName = "关注";
            } else {
                action = "cancel_follow";
                actionName = "取消关注";
            }

            String tab;
            tab = mPageTab;
            if (TextUtils.equals(mPageEntry, "authordetail")) {
                tab = "author_fans";
            }
            params.add(new AbstractMap.SimpleEntry("name", actionName));

            KPILog.sendRealClickLog("follow_click", action, tab, mPageTag, params);
        }
    }

    final void showLoadMore(boolean show) {
        if (show) {
            this.mLoadMore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the footer's height in the list, so hiding it
            // doesn't shift the rows.
            this.mLoadMore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If isChanged is false or isDelete is set, it clears isDelete and returns. For example, with
     * both flags true it returns, and the next call reloads because isChanged is still true.
     * Otherwise it clears isChanged, shows the loading state, empties the list and starts an
     * asynchronous load, with callbacks that are not in this file.
     */
    final void fetchDataAndRefreshUI(){
        if (!isChanged || isDelete){
            isDelete = false;
            return;
        }
        // 数据有更新
        if (isChanged){
            isChanged = false;
        }

        // 数据已改变：重新fetch数据
        mViewHelper.attachTo(mRoot);
        mViewHelper.showLoading();
        showLoadMore(false);
        // The list is emptied and redrawn before loading so old rows don't show under the loading
        // state.
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        if (mModel != null)
            mModel.reset();

        // Fans mode uses the given title, or the default fans title when none is given. It also
        // adds the tip header, hides the find-author button and loads through a new FansModel.
        if ("fans".equals(mType)){
            if (TextUtils.isEmpty(mTitleStr)){
                mTitle.setText("我的粉丝");
            }else {
                mTitle.setText(mTitleStr);
            }
            RelativeLayout header_view = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.my_fans_header_tip_view,null);
            RelativeLayout header_parent = header_view.findViewById(R.id.my_fans_header_parent);
            TextView title = header_view.findViewById(com.sdk.R.id.title);
            View view = header_view.findViewById(R.id.my_fans_header_bottomline);
            SkinViewUtils.setBackgroundColor(mContext, header_parent, R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, title, R.color.color_tx4);
            SkinViewUtils.setBackgroundColor(mContext, view, R.color.color_li2);
            mListview.addHeaderView(header_view);
            mBtnFindAuthor.setVisibility(View.GONE);

            mFansModel = new SubscribeModel.FansModel();
            // Only a list for another user passes the user key; the model is otherwise left as
            // created.
            if (!isMyFansList){
                mFansModel.setUser(isMyFansList,uk);
            }
            mFansModel.load(Application.get(), new MyFansListActivity$5(this));

        }else {
            // The follow list replaces the model that was just reset with a new one before
            // loading.
            mModel = new SubscribeModel.SubscribeListModel();
            mModel.load(Application.get(), new MyFansListActivity$6(this));
        }
        applySkin();

    }

    /**
     * The redraw makes getView run applySkin3 on each visible row, and applySkin recolors the
     * title bar and the root view.
     */
    @Override
    public void changeSkin(boolean withAnim) {
        super.changeSkin(withAnim);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, mToptitleBar, R.color.color_bg2);
        SkinViewUtils.setImageDrawable2(mContext, mBtnBack, R.drawable.image_50);
        SkinViewUtils.setImageResource2(mContext, mBtnFindAuthor, R.drawable.image_51);
        SkinViewUtils.setTextColor2(mContext, mTitle, R.color.color_tx2);
    }

}
