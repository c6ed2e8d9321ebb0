/*
 * Shows a list of comment notifications fetched from the IM SDK. onCreate inflates the layout,
 * sets the page tags and calls initView, which uses the injected views to set up the title bar,
 * the RecyclerView with its CommentAdapter over listData, and the no-data texts. onApplyData then
 * calls getDataFromSdk, which submits a network task asking ChatMsgManager for up to 20 messages.
 * The callback posts its view changes to the UI thread: a non-empty result replaces listData, goes
 * to the adapter and hides the no-data view, and anything else shows that view.
 */
package com.baidu.haokan.newhaokan.view.im.interval.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.notification.IFetchNotificationDataListener;
import com.baidu.android.imsdk.notification.NotificationMsgData;
import com.baidu.android.imsdk.task.TaskManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.rm.utils.UiUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentListActivity extends BaseSwipeActivity implements View.OnClickListener{
    public HkTitleBar mTitleBar;
    public RecyclerView mRecycleCommentList;
    public View mMessageNoDataView;
    public TextView mMessageNoDataTextView;
    public TextView mMessageNoDataTextInfoView;
    public LoadingView mLoadingView;
    public CommentAdapter mAdapterComment;
    public LinearLayoutManager layoutManager;
    /**
     * Starts as an empty list so the adapter built in initView has a non-null list. The fetch
     * replaces it with the SDK's list instead of appending.
     */
    public List<NotificationMsgData> listData = new ArrayList<>();

    /**
     * Adds no extras, because the screen loads its own data from the SDK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCommentListActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before initView, which dereferences the title bar and no-data views.
        setContentView(R.layout.my_message_comment_dazi);
        mPageTab = "message_center";
        mPageTag = "comment";
        initView();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView() {
        mTitleBar.setLeftBackClickListener(this);
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.message_commit));
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        // Replaces the injected list reference with the view found under R.id.comment_list. The
        // adapter and layout manager are attached to this view.
        mRecycleCommentList = (RecyclerView) findViewById(R.id.comment_list);
        mAdapterComment = new CommentAdapter(MessageCommentListActivity.this, listData);
        layoutManager = new LinearLayoutManager(this);
        mRecycleCommentList.setLayoutManager(layoutManager);
        mRecycleCommentList.setAdapter(mAdapterComment);
        mAdapterComment.notifyDataSetChanged();
        mMessageNoDataTextView.setText(R.string.message_comment_no_data);
        mMessageNoDataTextInfoView.setText(R.string.message_comment_no_data_info);
        // When offline, the no-data view is shown at once. When connected, it keeps its layout
        // visibility until the fetch callback sets it.
        if(NetworkUtil.isNetworkConnected(this) == false) {
            mMessageNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Each call starts a new fetch from the first message.
        getDataFromSdk();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image closes the screen. Other clicks routed here do nothing.
        if (v.getId() == R.id.hk_titlebar_left_image) {
            finish();
        }
    }

    private void getDataFromSdk() {
        // The SDK query is submitted as a network task. Every view change in its callback is
        // posted back through UiUtils.runOnUiThread.
        TaskManager.getInstance(this).submitForNetWork(new Runnable() {
            @Override
            public void run() {
                // Fetch up to 20 notification messages of the given chat type and public account id
                List<Integer> types = new ArrayList<>();
                types.add(19);
                List<Long> paIds = new ArrayList<>();
                paIds.add(17592194956492L);
                // Offset 0 and count 20 ask only for the first 20 messages. Nothing here requests
                // later pages.
                ChatMsgManager.getPaMsgByChatTypeAndPaidList(MessageCommentListActivity.this, types, paIds, 0, 20, new IFetchNotificationDataListener() {
                    @Override
                    public void onFetchResult(List<NotificationMsgData> messages, boolean isSuccess) {
                        // Only the returned list picks the branch. A null list or one with zero
                        // messages goes to the no-data branch.
                        if (messages != null && messages.size() > 0) {
                            UiUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMessageNoDataView.setVisibility(View.GONE);
                                    // The field now holds the SDK's list object, and the adapter
                                    // is given that same list.
                                    listData = messages;
                                    mAdapterComment.setData(listData);
                                }
                            });
                        } else {
                            UiUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter keeps any data it already had. Only the no-data
                                    // view is made visible.
                                    mMessageNoDataView.setVisibility(View.VISIBLE);
                                }
                            });
                        }


                    }
                });
            }
        });

    }

}
