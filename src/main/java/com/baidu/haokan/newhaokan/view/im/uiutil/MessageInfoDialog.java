/*
 * Shows a full-width dialog that pages through either the fans list or the likes list tied to one
 * message. Callers must call createDialog before show. show binds the views, registers for the
 * 1454 and 1455 callbacks on DataDispatcher, requests the first page through LogicDispatcher, then
 * displays the dialog. Each reply is parsed into MessageEntity objects, stored in MessageCenter
 * under the tab position, and the adapter is refreshed. Scrolling to the end asks for the next
 * page, follow-state events update the stored entries, and closing the dialog undoes the
 * registrations.
 */
package com.baidu.haokan.newhaokan.view.im.uiutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.setting.entity.MessageEntity;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.logic.message2.MessageCenter;
import com.baidu.haokan.newhaokan.view.im.adapter.MessageListAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class MessageInfoDialog implements View.OnClickListener, DataDispatcher.DataListener {
    public transient /* synthetic */ FieldHolder $fh;
    private View mContentView;
    private Dialog mDialog;
    /**
     * Stops a second page request from starting while one is still pending. The scroll listener
     * sets it, and handleResponse or onLoadDataFailed clears it.
     */
    private boolean mIsLoading;
    private ImageView mCloseButton;
    /**
     * Copied from "has_more" in the latest reply. Once it is false, scrolling no longer asks for
     * more pages.
     */
    private boolean mIsHasMore;
    private MTextView mTitle;

    private Activity mActivity;
    private SubscribeEventHelper mDispatcher;
    /**
     * Set to 3 for fans (type 1) or 4 for likes (type 2). For any other type it stays 0, so no
     * title is set and loadTabData sends nothing.
     */
    private int mTabPosition;
    public MessageListAdapter mAdapter;
    public ListView mListView;

    /**
     * List position of the last visible row, with the footer counted as a row.
     */
    private int mVisibleLast;
    private View mLoadMoreFragment;
    private View mLoadMoreView;
    private View mNoMoreView;
    /**
     * Paging cursor sent as "start" by the fans request. Each reply replaces it with its "end"
     * value. The like request does not send it.
     */
    private int mPn;
    private MessageEntity mMessage;

    public View mEmptyView;
    public View mPlaceholderView;

    public MessageInfoDialog(Activity activity, MessageEntity messageEntity, int type, int tabPosition) {
        mIsLoading = false;
        mIsHasMore = true;
        mVisibleLast = 0;
        mPn = 0;

        // Matches follow or unfollow events to stored entries by appId. Every entry with that
        // appId in this tab's MessageCenter list gets isfollow set to 1 or 0, then the list is
        // redrawn. It is registered in initView and unregistered by the dismiss listener.
        mDispatcher = new SubscribeEventHelper() {
            @Override
            public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
                // Events with no appId cannot match an entry, so they are dropped.
                if (event == null || TextUtils.isEmpty(event.appId)) {
                    return;
                }

                List<MessageEntity> messages = MessageCenter.getInstance().getMessages(mTabPosition);

                for (int i = 0; i < messages.size(); ++i) {
                    if (messages.get(i).getAppId().equals(event.appId)) {
                        if (event.subscribed) {
                            messages.get(i).setIsfollow(1);
                        } else {
                            messages.get(i).setIsfollow(0);
                        }
                    }
                }

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        mActivity = activity;
        mMessage = messageEntity;

        if (type == 1) {
            // 粉丝
            mTabPosition = 3;

        } else if (type == 2) {
            // 赞
            mTabPosition = 4;
        }

    }

    public MessageInfoDialog createDialog() {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.view_message_info, null);

        if (mDialog == null) {
            (mDialog = new Dialog(mActivity, R.style.CommentDialog) {
                @Override
                public void show() {
                    super.show();
                    BackToComeView2.bringToFront();
                    WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
                    p.width = ScreenInfo.getScreenWidth(mActivity);
                    mDialog.getWindow().setAttributes(p);
                    mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    EventBus.getDefault().register(MessageInfoDialog.this);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    // The outer dismiss() may already have unregistered from EventBus before
                    // calling this, so the check avoids unregistering twice.
                    if (EventBus.getDefault().isRegistered(MessageInfoDialog.this)) {
                        EventBus.getDefault().unregister(MessageInfoDialog.this);
                    }
                    DataDispatcher.getInstance().unregister(1454, MessageInfoDialog.this);
                    DataDispatcher.getInstance().unregister(1455, MessageInfoDialog.this);
                }
            }).setContentView(mContentView);
        }

        // Stops the subscribe-event handler once the dialog is closed, whichever path closed it.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDispatcher != null) {
                    mDispatcher.unRegister();
                }
            }
        });

        return this;
    }

    /**
     * The order matters. The views must exist before initData sets the title, and the listener
     * must be registered before the request so the reply is delivered. mContentView and mDialog
     * come from createDialog.
     */
    public void show() {
        initView();

        DataDispatcher.getInstance().register(1454, this);
        DataDispatcher.getInstance().register(1455, this);

        initData();

        mDialog.show();
    }

    public void initView() {
        mCloseButton = (ImageView) mContentView.findViewById(R.id.titlebar_close);
        mCloseButton.setOnClickListener(this);
        mTitle = (MTextView) mContentView.findViewById(R.id.titlebar_title);
        mListView = (ListView) mContentView.findViewById(R.id.fragment_list_view);

        // The footer holds two states, a "loading" layout and a "no more" layout, switched by
        // visibility.
        mLoadMoreFragment = LayoutInflater.from(mActivity).inflate(R.layout.fragment_loadmore, null);
        mAdapter = new MessageListAdapter(mActivity, mTabPosition);

        mListView.setAdapter(mAdapter);
        // The footer takes the list position right after the last entry. With 20 entries, the
        // entries use positions 0 to 19 and the footer uses position 20.
        mListView.addFooterView(mLoadMoreFragment);

        mLoadMoreView = mLoadMoreFragment.findViewById(R.id.loadmore_layout);
        mNoMoreView = mLoadMoreFragment.findViewById(R.id.nomore_layout);

        TextView loadmoreTv = (TextView) mLoadMoreView.findViewById(R.id
            .fragment_loadmore_label_id);
        TextView nomoreTv = (TextView) mNoMoreView.findViewById(R.id.fragment_loadmore_label_id);
        if (loadmoreTv != null && nomoreTv != null) {
            loadmoreTv.setTextColor(Application.get().getResources().getColor(R.color
                    .color_666666));
            nomoreTv.setTextColor(Application.get().getResources().getColor(R.color.color_666666));
        }

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when the list stops scrolling with the last entry or the
                // footer visible. With 20 entries, it fires once mVisibleLast is 19 or more.
                if (!mIsLoading && mIsHasMore && scrollState == AbsListView.OnScrollListener
                        .SCROLL_STATE_IDLE && mVisibleLast >= mAdapter.getCount() - 1) {
                    mLoadMoreView.setVisibility(View.VISIBLE);
                    mNoMoreView.setVisibility(View.GONE);
                    mIsLoading = true;
                    loadTabData(mTabPosition);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // For example, 6 visible rows starting at row 15 give 15 + 6 - 1 = 20.
                mVisibleLast = firstVisibleItem + visibleItemCount - 1;
            }
        });

        if (mDispatcher != null) {
            mDispatcher.register();
        }
    }

    public void initData() {
        // The title follows the tab. Like is checked first, then fans, and any other tab keeps the
        // layout's own title.
        if (mTabPosition == 4) {
            mTitle.setText(Application.get().getResources().getString(R.string.message_like));

        } else {
            if (mTabPosition == 3) {
                mTitle.setText(Application.get().getResources().getString(R.string.message_fans));
            }
        }
        // The first page is requested with mPn still 0.
        loadTabData(mTabPosition);
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // Only TabParamBuilder events of type 13016 refresh the list. All other types are ignored.
        if (event.type == 13016) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stored messages for this tab are cleared before the dialog closes.
        if (v.getId() == R.id.titlebar_close) {
            destroy();
            dismiss();
        }
    }

    public void dismiss() {
        // Does nothing if the dialog was never shown or is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            mDialog.dismiss();
        }
    }

    /**
     * Any tab other than 3 or 4 sends no request.
     */
    private void loadTabData(int tabPos) {
        if (tabPos == 3) {
            loadFansList(tabPos);

        } else if (tabPos == 4) {
            loadLikeList(tabPos);
        }
    }

    public void destroy() {
        // Removes the MessageCenter entries stored under this tab position.
        MessageCenter.getInstance().clearType(mTabPosition);
    }

    /**
     * 粉丝列表
     */
    private void loadFansList(int type) {
        // The request id 1454 is the same id registered in show and checked in onLogicNotify. The
        // tab position set as data is read back there from customParam.
        QueryBuilder builder = new QueryBuilder<Object>(this, 1454);
        builder.appendParam("method", "post")
                .appendParam("start", mPn);
        builder.setData(type);

        LogicDispatcher.getInstance().handle(builder);
    }

    /**
     * 点赞
     */
    private void loadLikeList(int type) {
        QueryBuilder builder = new QueryBuilder<Object>(this, 1455);
        builder.appendParam("method", "post");

        if (mMessage != null) {
            // A video like is looked up by video id, and a comment like by message id. If mMessage
            // is null, the request carries only "method".
            if (mMessage.getIsLikeVideo()) {
                builder.appendParam("vid", mMessage.getVid());

            } else {
                builder.appendParam("comment_id", mMessage.getMsgid());
            }
        }
        builder.setData(type);
        LogicDispatcher.getInstance().handle(builder);
    }

    private void handleResponse(JSONObject jsonObject, int type) {
        if (jsonObject != null) {
            // A reply with "has_more" equal to 1 keeps paging on, and "end" becomes the next
            // "start". If "list" is missing, optJSONArray returns null, so the loop throws. The
            // catch handles it, and the adapter refresh and flag reset below still run.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            mIsHasMore = jsonObject.optInt("has_more") == 1;
            mPn = jsonObject.optInt("end");

            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);

                    if (object != null) {
                        // Fans and likes entries are both parsed with jsonFansInfo2Bean and added
                        // under the type from the request.
                        MessageCenter.getInstance().addMessage(type, MessageEntity.jsonFansInfo2Bean(object));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The footer switches to "no more" only when has_more is false. Otherwise the loading
            // footer stays visible for the next scroll.
            mAdapter.notifyDataSetChanged();
            mIsLoading = false;
            if (!mIsHasMore) {
                mLoadMoreView.setVisibility(View.GONE);
                mNoMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * mIsHasMore and mPn are left unchanged, so the next idle scroll at the end repeats the same
     * request.
     */
    private void onLoadDataFailed() {
        MToast.showToastMessage("数据加载失败");
        mIsLoading = false;
    }

    @Override
    public void onLogicNotify(int notificationId, Object t, DataDispatcher.State status, Object customParam) {
        // Only the 1454 and 1455 callbacks are handled. A successful result that is null or not a
        // JSONObject is ignored.
        if (status == DataDispatcher.State.SUCCESS) {
            if (notificationId == 1454
                    || notificationId == 1455) {
                if (t == null) {
                    return;
                }
                if (t instanceof JSONObject) {
                    // The instanceof test also rejects null. A missing type becomes 0, and entries
                    // are then stored under type 0.
                    int type = customParam != null && customParam instanceof Integer ?
                            (int) customParam : 0;
                    handleResponse((JSONObject) t, type);
                }
            }

        } else {
            // Any non-success state for either request is treated as a failure.
            if (notificationId == 1454
                    || notificationId == 1455) {
                onLoadDataFailed();
            }

        }
    }
}
