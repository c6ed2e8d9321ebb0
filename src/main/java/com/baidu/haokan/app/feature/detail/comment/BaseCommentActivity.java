/*
 * Base activity for a comment list screen that loads more comments when the user scrolls to the
 * end. onFindView looks up the views, and onApplyData uses them. onApplyData attaches the footer,
 * the optional header, the scroll listener and the subclass adapter, then requests the first page
 * through the abstract getNetData. Subclasses supply the adapter, the title and the fetch, and can
 * show or hide the load-more footer by posting messages to LoadMoreHandler. Deleting a comment
 * goes through a confirm dialog that sends the request and then reports the row position to a
 * callback.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baidu.haokan.activity.BaseActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.AddDetailCommentView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.widget.BlankView;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

/**
 * 自动加载更多的评论列表界面基类
 */
public abstract class BaseCommentActivity extends BaseActivity {
    public static final int MSG_SHOW_LOADING = 1;
    public static final int MSG_HIDE_LOADING = 2;

    public BaseAdapter mAdapter;
    public ListView mListView;
    public View mLoadingView;
    public BlankView mErrorView;
    public View mLoadMoreView;
    public ViewGroup mEmptyView;
    public ViewGroup mLoginView;

    public int mLastPn = 1;
    /**
     * Absolute list position of the last visible row, counting header and footer rows, refreshed
     * on every onScroll.
     */
    public int mVisibleLast = 0;

    public AddDetailCommentView mAddCommentView;
    public HkTitleBar mTitleBar;
    public int mTotalCount = 0;

    public BaseCommentActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_comment_activity);
    }

    @Override
    public void onFindView() {
        super.onFindView();

        mListView = (ListView) findViewById(R.id.comment_base_list_view);
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.comment_loadmore, null);
        mEmptyView = (ViewGroup) findViewById(R.id.blankview);
        mLoadingView = findViewById(R.id.loadingview);
        mErrorView = (BlankView) findViewById(R.id.errorview);
        mAddCommentView = (AddDetailCommentView) findViewById(R.id.comment_base_bottom_part);
        mLoginView = (ViewGroup) findViewById(R.id.loginview);
        mTitleBar = (HkTitleBar) findViewById(R.id.titlebar);
    }

    @Override
    public void onApplyData() {
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        mListView.addFooterView(mLoadMoreView);
        addHeaderView();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // With no header and 20 items, positions 0 to 19 are items and 20 is the footer,
                // so mVisibleLast of 20 means the footer is on screen and counts as the tail.
                int lastIndex = mAdapter.getCount() - 1;
                boolean isTail = mVisibleLast == (lastIndex + 1);
                // Fetching only when scrolling comes to rest gives one request per stop rather
                // than one per scroll frame.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isTail) {
                    getNetData(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mVisibleLast = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // The adapter is created after the listener is set, which works because mAdapter is only
        // read once a scroll state changes.
        mAdapter = getListAdapter();
        mListView.setAdapter(mAdapter);

        // The loading view is shown here, but this class never hides it, so the subclass must do
        // that after its fetch.
        mLoadingView.setVisibility(View.VISIBLE);
        if (autoFetchData()) {
            getNetData(false);
        }
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        // Appending "" turns a null title into the text "null" instead of passing null.
        mTitleBar.setTitleText(setTitle() + "");
    }

    @Override
    public void onBindListener() {
        mErrorView.setActionCallback(new BlankView.ActionCallback() {

            @Override
            public void onAction(View i) {
                // The retry action uses the same autoFetchData check as the first load, so screens
                // that opt out get no automatic retry either.
                if (autoFetchData()) {
                    getNetData(false);
                }
            }
        });
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 控制加载更多View
     */
    public void showLoadMore(boolean show) {
        // Only the inner layout is toggled, so the footer row stays in the list and item positions
        // do not shift.
        if (show) {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
        } else {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
        }
    }

    /**
     * 获取数据
     */
    public abstract void getNetData(boolean addToHead);

    /**
     * 获取适配器
     */
    public abstract BaseAdapter getListAdapter();

    /**
     * 是否自动获取数据默认是自动获取
     */
    public boolean autoFetchData() {
        return true;
    }

    /**
     * 添加HeadView默认不添加
     */
    public void addHeaderView() {
    }


    @Override
    public void onResume() {
        super.onResume();
        mAddCommentView.onResume();
    }

    /**
     * 设置标题
     */
    public abstract String setTitle();

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a finished
     * activity alive, and messages that arrive after it is collected are ignored.
     */
    protected static class LoadMoreHandler extends Handler {
        public WeakReference<BaseCommentActivity> mActivity;

        public LoadMoreHandler(BaseCommentActivity activity) {
            mActivity = new WeakReference<BaseCommentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseCommentActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_HIDE_LOADING:
                        activity.showLoadMore(false);
                        break;
                    case MSG_SHOW_LOADING:
                        activity.showLoadMore(true);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Built in a field initializer with the no-argument Handler constructor, so it binds to the
     * looper of the thread that constructs the activity.
     */
    public LoadMoreHandler mHandler = new LoadMoreHandler(this);

    /**
     * 删除评论弹出框
     */
    public void showDeleteDialog(final int p, final DetailComment data, final DeleteSuccessCallback callback) {
        // If either data or callback is null, no dialog is shown.
        if (null != data && null != callback) {

            DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.del_comment), "",
                    mContext.getString(R.string.more_delete_text),
                    mContext.getString(com.baidu.spswitch.R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The thread and reply ids form a query string, which ApiParams.build
                            // wraps under the key "data".
                            String ori_param = "method=get&thread_id=" + data.getThreadId() + "&reply_id=" + data.getReplyId();
                            java.util.Map<String, String> params = ApiParams.build("data", ori_param);
                            // With a null listener the response is ignored, so the success toast
                            // and the callback fire right after sending, without waiting for the
                            // server's result.
                            HttpPoolManager.get(ApiConstant.getApiBase("comment/v1/delete"), params, (JsonListener) null);
                            MToast.showToastMessage(mContext.getString(R.string.del_comment_sccuess));
                            if (null != callback)
                                callback.onSuccess(p);
                        }
                    }
            );
        }
    }

    /**
     * 删除失败的提示
     */
    public void showDelError() {
        MToast.showToastMessage(R.string.delete_error);
    }

    /**
     * 回调删除成功的接口
     */
    interface DeleteSuccessCallback {
        /**
         * Receives the position p that was given to showDeleteDialog, boxed as an Object.
         */
        void onSuccess(Object params);
    }
}
