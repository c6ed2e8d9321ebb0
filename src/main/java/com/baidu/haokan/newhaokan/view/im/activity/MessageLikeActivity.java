/*
 * Shows the likes a user has received in the message center, as notification tab position 2. Every
 * load goes through getMsgLikeInfo, which stores the request type and sends a query for data id
 * 1452. The reply arrives in onLogicNotify and is passed to MessageCenter.loadMessages. That call
 * ends in onGetMsgLikeInfoSuccess or onGetMsgLikeInfoFailed, which update the footer, the refresh
 * frame and the empty-state view. onApplyData starts with type "1", a pull requests "2" and the
 * scroll listener requests "3", sharing mIsLoading and mIsHasMore with it.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.feature.bubble.BubbleTextSaver;
import com.baidu.haokan.app.feature.setting.newscache.NewsPage;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.message2.MessageCenter;
import com.baidu.haokan.newhaokan.view.im.adapter.MessageListAdapter;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MessageLikeActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * During a touch scroll, load-more starts once this many items or fewer remain after the last
     * visible one.
     */
    public static final int LIKE_PRE_LOAD_COUNT = 16;
    public MessageListAdapter mAdapter;
    public View mLoadMoreFragment;
    public LoadingView mLoadingView;
    public View mLoadMoreRoot;
    public View mLoadMoreView;
    public View mNoMoreView;
    public HkTitleBar mTitleBar;
    public ListView mListView;
    public View mRootView;
    public int mTabPosition = 2; //对应通知tab的位置，点赞
    /**
     * Set only by the scroll listener just before a load-more, and cleared when any load ends, so
     * the listener does not start a second load-more while one is pending.
     */
    public boolean mIsLoading = false;
    /**
     * Holds the has-more flag from the last successful load; while it is false, the scroll
     * listener stops paging.
     */
    public boolean mIsHasMore = true;
    /**
     * Type of the latest request; onLogicNotify passes it to loadMessages, so it is stored before
     * the query is sent.
     */
    public String mRefreshType;
    public PtrClassicFrameLayout mPtrFrame;
    /**
     * Both fields are written by the scroll listener's onScroll, and mTotalItem also counts the
     * footer row.
     */
    public int mVisibleLast = 0;
    public int mTotalItem = 0;
    public Boolean mIsFirstLoad = true;
    public View mMessageNoDataView;
    public TextView mMessageNoDataTextView;
    public TextView mMessageNoDataTextInfoView;
    public String source;
    /**
     * Set by resetLogState; while it is false, onApplyData schedules the delayed log task.
     */
    public boolean initLogState = false;
    /**
     * Turned on by the delayed task, after which every onResume sends the display log.
     */
    public boolean initUgcBackLogState = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageLikeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_normal);
        // Subscribes to data id 1452 so that replies reach onLogicNotify; onDestroy removes the
        // subscription.
        DataDispatcher.getInstance().register(1452, this);

        // resetLogState needs mPageTab to be non-empty, and the adapter receives both tags.
        mPageTab = "message_center";
        mPageTag = "like";
        source = this.getIntent().getStringExtra("source");
        initView();
        updateRedDot();
        applySkin();
    }

    @Override
    public void changeSkin(boolean night) {
        onInitStatusBar();
        applySkin();
        // Redraws the rows so they pick up colors for the new mode.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if(mLoadingView !=null){
            mLoadingView.applySkin();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg2);
        if (mTitleBar != null) {
            // Night mode uses the black title bar style and day mode the white one.
            mTitleBar.setColorStyle(SkinManager.getInstance().isNightMode() ? HkTitleBar.ColorStyle.Black : HkTitleBar.ColorStyle.White);
        }
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mMessageNoDataTextView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, mMessageNoDataTextInfoView, R.color.color_tx4);
    }

    private void updateRedDot() {
        // Zeroes the like count in the stored bubble text. The value must split into at least five
        // comma-separated fields; the third field becomes "0" and the first five are rejoined, so
        // "1,2,3,4,5" is saved as "1,2,0,4,5".
        String bubbleText = PreferenceUtils2.getString("show_message_bubble_text");
        if (!TextUtils.isEmpty(bubbleText)) {
            String[] bubbleTexts = bubbleText.split(",");
            bubbleTexts[2] = "0";
            bubbleText = bubbleTexts[0] + "," + bubbleTexts[1] + "," + bubbleTexts[2] + "," + bubbleTexts[3] + "," + bubbleTexts[4];
            BubbleTextSaver.saveBubbleText(bubbleText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first display log is sent from initView, so this logs only returns to the page after
        // the delayed task has run.
        if (initUgcBackLogState) {
            KPILog.sendMessageTagDisplayLog("message_center", "like", source);
        }
    }

    public void initView() {
        // mTitleBar must already be set when this runs, because nothing here looks it up.
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mTitleBar.setLeftBackClickListener(this);

        mListView = (ListView) findViewById(R.id.fragment_list_view);
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.message_like));

        KPILog.sendMessageTagDisplayLog("message_center", "like", source);
    }

    final void resetLogState() {
        // With no page tab, nothing is logged and initLogState stays false.
        if (TextUtils.isEmpty(mPageTab)) return;
        initLogState = true;
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        //清除immanager内的旧数据
        MessageCenter.getInstance().clearData();
        // The first load is requested before the adapter and footer are built; its result comes
        // back through onLogicNotify.
        getMsgLikeInfo("1");
        if (!initLogState) {
            // After 500 ms the task logs the resume and enables display logging in onResume.
            new Handler().postDelayed(new MessageLikeActivity$1(this), 500);
        }

        mLoadMoreFragment = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, null);
        mAdapter = new MessageListAdapter(this, mTabPosition);
        mAdapter.setTabTag(mPageTab, mPageTag);
        mListView.setAdapter(mAdapter);
        // The footer holds the load-more and no-more rows that the success handler switches
        // between.
        mListView.addFooterView(mLoadMoreFragment);
        mLoadMoreRoot = mLoadMoreFragment.findViewById(R.id.ll_root);
        mLoadMoreView = mLoadMoreFragment.findViewById(R.id.loadmore_layout);

        mNoMoreView = mLoadMoreFragment.findViewById(R.id.nomore_layout);

        TextView loadFragment = (TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id);
        TextView noMoreFragment = (TextView) mNoMoreView.findViewById(R.id.fragment_loadmore_label_id);
        // The gray label color is applied only when both footer rows contain the label.
        if (loadFragment != null && noMoreFragment != null) {
            loadFragment.setTextColor(Application.get().getResources().getColor(R.color.color_666666));
            noMoreFragment.setTextColor(Application.get().getResources().getColor(R.color.color_666666));
        }

        mListView.setOnScrollListener(new MessageLikeActivity$2(this));

        PtrConfigManager.getInstance().setHeaderBg(R.color.color_ffffffff);
        PtrConfigManager.getInstance().setupPtr(mContext, mPtrFrame);
        mPtrFrame.setEnabled(true);
        // A pull runs this handler, which requests type "2".
        mPtrFrame.setPtrHandler(new MessageLikeActivity$3(this));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hk_titlebar_left_image) {
            finish();
        }
    }

    // refreshType: "1" first load, "2" pull to refresh, "3" load more
    final void getMsgLikeInfo(String refreshType) {
        mRefreshType = refreshType;
        // Only the first load shows the full-page loading view.
        if (refreshType == "1") showLoading(true);
        QueryBuilder builder = new QueryBuilder(MessageLikeActivity.this, 1452);
        builder.appendParam("method", "post");

        if (TextUtils.equals(refreshType, "3")) {
            // Load-more adds the end time saved for this tab; the other types send no end_time.
            builder.appendParam("end_time", Preference.getLoadMessageEndTime(mTabPosition));
        }
        LogicDispatcher.getInstance().handle(builder);
    }

    final void onGetMsgLikeInfoSuccess(boolean hasMore) {
        showLoading(false);
        mIsLoading = false;
        // The footer shows exactly one of the load-more and no-more rows, chosen by hasMore.
        if (hasMore) {
            mLoadMoreView.setVisibility(View.VISIBLE);
            mNoMoreView.setVisibility(View.GONE);
        } else {
            mLoadMoreView.setVisibility(View.GONE);
            mNoMoreView.setVisibility(View.VISIBLE);
        }
        mIsHasMore = hasMore;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        mPtrFrame.refreshComplete();
        // Only a non-null, empty list for this tab switches to the no-data view; a null list keeps
        // the refresh frame visible.
        if (MessageCenter.getInstance().getMessages(mTabPosition) != null && MessageCenter.getInstance().getMessages(mTabPosition).size() <= 0) {
            mPtrFrame.setVisibility(View.GONE);
            mMessageNoDataView.setVisibility(View.VISIBLE);
            mMessageNoDataTextView.setText(R.string.message_like_no_data);
            mMessageNoDataTextInfoView.setText(R.string.message_like_no_data_info);
        } else {
            mPtrFrame.setVisibility(View.VISIBLE);
            mMessageNoDataView.setVisibility(View.GONE);
        }
    }

    final void onGetMsgLikeInfoFailed() {
        showLoading(false);
        mIsLoading = false;
        mPtrFrame.refreshComplete();
        // On failure with a non-null, empty list, the no-data view replaces the list and the
        // load-more row is hidden; otherwise the current views stay as they are.
        if (MessageCenter.getInstance().getMessages(mTabPosition) != null && MessageCenter.getInstance().getMessages(mTabPosition).size() <= 0) {
            mPtrFrame.setVisibility(View.GONE);
            mMessageNoDataView.setVisibility(View.VISIBLE);
            mMessageNoDataTextView.setText(R.string.message_like_no_data);
            mMessageNoDataTextInfoView.setText(R.string.message_like_no_data_info);
            mLoadMoreView.setVisibility(View.GONE);
        }
    }

    private void showLoading(boolean isShow) {
        if(mLoadingView!=null){
            mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1452, this);
    }

    @Override
    public void onLogicNotify(int dataId, Object data, DataDispatcher.State state, Object errorObj) {
        // Success replies for 1452 that are not a NewsPage are ignored; a NewsPage is merged by
        // MessageCenter using the stored refresh type, and the callback reports the result.
        if (state == DataDispatcher.State.SUCCESS) {
            switch (dataId) {
                case 1452:
                    if (data == null || !(data instanceof NewsPage)) return;
                    NewsPage newsPage = (NewsPage) data;
                    MessageCenter.getInstance().loadMessages(newsPage, 2, mRefreshType, new MessageLikeActivity$4(this));
                    break;
            }

        } else {
            // Failures for 1452 go to the failure handler, and failures for other ids go to the
            // base class; successes for other ids are ignored.
            switch (dataId) {
                case 1452:
                    onGetMsgLikeInfoFailed();
                    break;
                default:
                    super.onLogicNotify(dataId, data, state, errorObj);
                    break;
            }
        }
    }
}
