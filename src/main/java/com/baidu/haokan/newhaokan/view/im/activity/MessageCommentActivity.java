/*
 * Shows the user's comment messages as a list that loads its first page on entry, reloads on
 * pull-down and fetches older pages as the user nears the bottom. Every request is a type-1450
 * query handed to LogicDispatcher, and the answer arrives in onLogicNotify, which is why onCreate
 * registers for 1450 and onDestroy unregisters. MessageCenter merges a NewsPage result according
 * to mRefreshType, and its callback ends in onGetMsgCommentInfoSuccess or
 * onGetMsgCommentInfoFailed. Those reset the loading flags and choose between the list, the footer
 * states and the empty view. onApplyData must run before any scroll or refresh, since it builds
 * the adapter, footer and listeners.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.message2.MessageCenter;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.im.adapter.MessageListAdapter;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.ptr.PtrConfigManager;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MessageCommentActivity extends BaseSwipeActivity implements View.OnClickListener {
    /**
     * How many rows may remain below the last visible one before a touch scroll starts fetching
     * the next page.
     */
    public static final int COMMENT_PRE_LOAD_COUNT = 12;
    public View mLoadMoreRoot;
    public View mLoadMoreFragment;
    public View mNoMoreView;
    public TextView mMessageNoDataTextView;
    public TextView mMessageNoDataTextInfoView;

    public View mMessageNoDataView;
    public LoadingView mLoadingView;
    public HkTitleBar mTitleBar;
    // 页面视图对象
    public View mRootView;
    // 列表
    public ListView mListView;
    public View mLoadMoreView;
    public PtrClassicFrameLayout mPtrFrame;

    public MessageListAdapter mAdapter;
    /**
     * Tab index passed to the adapter and used to read this page's messages from MessageCenter and
     * its stored end time from Preference.
     */
    public int mTabPosition = 0;

    /**
     * Type of the latest request: "1" first load, "2" pull-to-refresh, "3" load more. Only one
     * value is kept for all requests, so a response is merged using whatever type was sent last.
     */
    public String mRefreshType;
    /**
     * mIsLoading is set when a load-more request goes out and cleared by either result callback.
     * mIsHasMore holds the last reported has-more value. Together they gate the scroll listener.
     */
    public boolean mIsLoading = false;
    public boolean mIsHasMore = true;

    /**
     * Index of the last visible list row and the list's total row count, footer included,
     * refreshed on every scroll for the load-more check.
     */
    public int mVisibleLast = 0;
    public int mTotalItem = 0;

    public Boolean mIsFirstLoad = true;

    /**
     * initLogState becomes true once resetLogState has run. initUgcBackLogState is set by the
     * delayed task in onApplyData and lets onResume send the display log again.
     */
    public boolean initUgcBackLogState = false;
    public boolean initLogState = false;
    /**
     * Optional "source" intent extra, forwarded with each display log; start() does not set it, so
     * it is null on that path.
     */
    public String source;



    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCommentActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_normal);
        // Must come before any request so the type-1450 answer reaches onLogicNotify; onDestroy
        // undoes it.
        DataDispatcher.getInstance().register(1450, this);
        // The adapter and resetLogState both use the tab and tag; resetLogState does nothing while
        // mPageTab is empty.
        mPageTab = "message_center";
        mPageTag = "comment";
        source = getIntent().getStringExtra("source");
        initView();

        updateRedDot();
        applySkin();
    }

    @Override
    public void changeSkin(boolean isNight) {
        onInitStatusBar();
        applySkin();
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg2);
        if (mTitleBar != null) {
            // Night mode uses the Black title-bar style, day mode the White one.
            mTitleBar.setColorStyle(SkinManager.getInstance().isNightMode()
                    ? HkTitleBar.ColorStyle.Black : HkTitleBar.ColorStyle.White);
        }

        // mLoadMoreRoot exists only after onApplyData inflates the footer.
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, mMessageNoDataTextView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, mMessageNoDataTextInfoView, R.color.color_tx4);
    }


    /**
     * Rewrites the stored bubble text with its first comma-separated field set to 0, keeping
     * fields 1 to 4 and dropping any after them; e.g. "3,a,b,c,d" becomes "0,a,b,c,d". A non-empty
     * value must have at least five fields.
     */
    private void updateRedDot() {
        String bubbleText = PreferenceUtils2.getString("show_message_bubble_text");
        if (!TextUtils.isEmpty(bubbleText)) {
            String[] arr = bubbleText.split(",");
            String flag = arr[0];
            bubbleText = "0," + arr[1] + "," + arr[2] + "," + arr[3] + "," + arr[4];
            BubbleTextSaver.saveBubbleText(bubbleText);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stays false until the delayed task in onApplyData runs, so the log already sent
        // by initView is not sent again here before that, only on later returns to the page.
        if (initUgcBackLogState) {
            KPILog.sendMessageTagDisplayLog("message_center", "comment", source);
        }
    }

    public void initView() {
        mTitleBar.setLeftBackClickListener(this);
        mListView = ((ListView) findViewById(R.id.fragment_list_view));
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.message_commit));
        KPILog.sendMessageTagDisplayLog("message_center", "comment", source);
    }

    final void resetLogState() {
        if (TextUtils.isEmpty(mPageTab)) {
            return;
        }
        // Set before logging so that onApplyData schedules the delayed reset only while this has
        // not yet happened.
        initLogState = true;
        KPILog.kpiOnResume(this);
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        // Clears earlier messages so the first page starts from an empty list.
        MessageCenter.getInstance().clearData();

        // Type "1" shows the full-page loading view while the first page is fetched.
        getMsgCommentInfo("1");

        if (!initLogState) {
            // After 500 ms, starts KPI resume logging and enables re-logging in onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetLogState();
                    initUgcBackLogState = true;
                }
            }, 500);
        }


        mLoadMoreFragment = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, null);

        mAdapter = new MessageListAdapter(MessageCommentActivity.this, mTabPosition);

        mAdapter.setTabTag(mPageTab, mPageTag);
        mListView.setAdapter(mAdapter);
        // The footer holds both the loading row and the no-more row, and the result callbacks show
        // one of the two.
        mListView.addFooterView(mLoadMoreFragment);
        mLoadMoreRoot = mLoadMoreFragment.findViewById(R.id.ll_root);
        mLoadMoreView = mLoadMoreFragment.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMoreFragment.findViewById(R.id.nomore_layout);

        TextView loadmore_text = (TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id);
        TextView nomore_text = (TextView) mNoMoreView.findViewById(R.id.fragment_loadmore_label_id);

        // Both labels share one id inside their own layouts; the colors are set only when both are
        // found.
        if (loadmore_text != null && nomore_text != null) {
            loadmore_text.setTextColor(Application.get()
                    .getResources().getColor(R.color.color_666666));
            nomore_text.setTextColor(Application.get()
                    .getResources().getColor(R.color.color_666666));
        }


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                // Stops all load-more requests once the server reports no more data, and while one
                // is still pending.
                if (!mIsHasMore || mIsLoading) return;

                // Loads on a touch scroll once at most 12 rows remain below the view, or when the
                // list stops with its last adapter row visible. E.g. with 40 rows and rows 21 to
                // 28 visible, 40 - 28 = 12, so it loads. With 30 adapter rows plus the footer,
                // stopping with row 29 last visible also loads, since 29 >= 30 - 1.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && (mTotalItem - mVisibleLast <= COMMENT_PRE_LOAD_COUNT))
                        || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && mVisibleLast >= mAdapter.getCount() - 1) ) {
                    mLoadMoreView.setVisibility(View.VISIBLE);
                    mNoMoreView.setVisibility(View.GONE);
                    mIsLoading = true;

                    getMsgCommentInfo("3");

                }
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen; e.g. first 20 with 8 visible gives 27.
                mVisibleLast = firstVisibleItem + visibleItemCount - 1;
                mTotalItem = totalItemCount;
            }
        });

        PtrConfigManager.getInstance().setHeaderBg(R.color.color_ffffffff);
        PtrConfigManager.getInstance().setupPtr(mContext, mPtrFrame);

        mPtrFrame.setEnabled(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests mListView rather than the given content, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-to-refresh does not set mIsLoading, so a scroll can still start a load-more
                // that replaces mRefreshType.
                getMsgCommentInfo("2");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hk_titlebar_left_image) {
            finish();
        }
    }

    final void getMsgCommentInfo(String refreshType) {
        mRefreshType = refreshType;

        if ("1".equals(refreshType)) {
            showLoading(true);
        }
        QueryBuilder queryBuilder = new QueryBuilder(this, 1450);
        queryBuilder.appendParam("method", "post");
        if (TextUtils.equals(refreshType, "3")) {
            // Only load-more requests carry end_time, the stored value for this tab; first load
            // and refresh send no such bound.
            queryBuilder.appendParam("end_time", Preference.getLoadMessageEndTime(mTabPosition));
        }
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    /**
     * Runs through MessageCenter's callback after a page is merged. It hides the loaders, shows
     * the footer's loading row when more pages exist and its no-more row otherwise, and swaps the
     * list for the empty view when the tab's message list exists but holds no items. A null list
     * keeps the list visible.
     */
    final void onGetMsgCommentInfoSuccess(boolean hasMore) {
        showLoading(false);
        mIsLoading = false;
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

        // Ends the pull-to-refresh animation for every request type, not only type 2.
        mPtrFrame.refreshComplete();
        if (MessageCenter.getInstance().getMessages(mTabPosition) != null
                && MessageCenter.getInstance().getMessages(mTabPosition).size() <= 0) {
            mPtrFrame.setVisibility(View.GONE);
            mMessageNoDataView.setVisibility(View.VISIBLE);
            mMessageNoDataTextView.setText(R.string.message_comment_no_data);
            mMessageNoDataTextInfoView.setText(R.string.message_comment_no_data_info);
        } else {
            mPtrFrame.setVisibility(View.VISIBLE);
            mMessageNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves mIsHasMore untouched, so scrolling can retry load more. The empty view replaces the
     * list only when the tab's list exists and is empty; otherwise the current list stays.
     */
    final void onGetMsgCommentInfoFailed() {
        showLoading(false);
        mIsLoading = false;
        mPtrFrame.refreshComplete();
        mLoadMoreView.setVisibility(View.GONE);
        if (MessageCenter.getInstance().getMessages(mTabPosition) != null
                && MessageCenter.getInstance().getMessages(mTabPosition).size() <= 0) {
            mPtrFrame.setVisibility(View.GONE);
            mMessageNoDataView.setVisibility(View.VISIBLE);
            mMessageNoDataTextView.setText(R.string.message_comment_no_data);
            mMessageNoDataTextInfoView.setText(R.string.message_comment_no_data_info);
        }
    }

    private void showLoading(boolean isShow) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1450, this);
    }

    @Override
    public void onLogicNotify(final int msgType, Object data, DataDispatcher.State state, Object input) {
        // Failures for other message types go to the base class, and successes for them are
        // ignored. A type-1450 success whose data is not a NewsPage calls neither result method.
        if (state == DataDispatcher.State.SUCCESS) {
            switch (msgType) {
                case 1450:
                    if (data != null && data instanceof NewsPage) {
                        NewsPage page = (NewsPage) data;
                        // Merges the messages for index 0 using the current mRefreshType; the
                        // callback decides which result method runs.
                        MessageCenter.getInstance().loadMessages(page, 0, mRefreshType, new MessageCenter.Callback2() {
                            @Override
                            public void onResult(boolean isHasMore) {
                                onGetMsgCommentInfoSuccess(isHasMore);
                            }

                            @Override
                            public void onFailure(String hint) {
                                onGetMsgCommentInfoFailed();
                            }
                        });
                    }
                    break;
            }
        } else {
            switch (msgType) {

                case 1450:
                    onGetMsgCommentInfoFailed();
                    break;
                default:
                    super.onLogicNotify(msgType, data, state, input);
                    break;
            }
        }
    }


}
