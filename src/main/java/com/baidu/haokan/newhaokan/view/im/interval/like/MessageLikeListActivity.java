/*
 * Screen that lists like notifications. onCreate sets the layout and page tab and tag, then
 * initView sets up the title bar and the RecyclerView with an adapter built on listData. It also
 * sets the no-data texts and shows the no-data view at once when offline. onApplyData starts
 * getDataFromSdk, which runs the IM query as a network task and posts the outcome to the UI
 * thread. A non-empty result hides the no-data view and fills the adapter. A null or empty result
 * shows it.
 */
package com.baidu.haokan.newhaokan.view.im.interval.like;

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

public class MessageLikeListActivity extends BaseSwipeActivity implements View.OnClickListener {
    public HkTitleBar mTitleBar;
    public View mMessageNoDataView;
    public TextView mMessageNoDataTextView;
    public TextView mMessageNoDataTextInfoView;
    public RecyclerView mRecycleFansList;
    public LoadingView mLoadingView;
    public LinearLayoutManager layoutManager;
    public LikeAdapter mAdapterLike;
    public List<NotificationMsgData> listData = new ArrayList<>();


    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MessageLikeListActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_like_dazi);
        mPageTab = "message_center";
        mPageTag = "comment";
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the title bar and no-data views, so these fields must already be assigned when onCreate
     * calls this.
     */
    public void initView() {
        mTitleBar.setLeftBackClickListener(this);
        mTitleBar
                .setTitleText(Application.get().getResources().getString(R.string.message_like));
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        // The list that is shown is the view with id like_list in this layout.
        mRecycleFansList = (RecyclerView) findViewById(R.id.like_list);
        mAdapterLike = new LikeAdapter(this, listData);
        layoutManager = new LinearLayoutManager(this);
        mRecycleFansList.setLayoutManager(layoutManager);
        mRecycleFansList.setAdapter(mAdapterLike);
        mAdapterLike.notifyDataSetChanged();

        mMessageNoDataTextView.setText(R.string.message_like_no_data);
        mMessageNoDataTextInfoView.setText(R.string.message_like_no_data_info);
        // Going offline only reveals the no-data view here; the SDK fetch in onApplyData still
        // runs.
        if (!NetworkUtil.isNetworkConnected(this)) {
            mMessageNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
            getDataFromSdk();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image closes the screen; clicks from any other view are
        // ignored.
        if (v.getId() == R.id.hk_titlebar_left_image) {
            finish();
        }
    }

    // Loads the first 20 like notifications from the IM SDK on a network thread
    private void getDataFromSdk() {
        TaskManager.getInstance(this).submitForNetWork(new Runnable() {
            @Override
            public void run() {
                // The query is filtered to one message type and one contacter id.
                List<Integer> msgTypeList = new ArrayList<Integer>();
                msgTypeList.add(19);

                List<Long> contacterList = new ArrayList<Long>();
                contacterList.add(17592194956479L);

                // Requests offset 0 with a count of 20. isHasMore is never read, so only this
                // first page is ever loaded.
                ChatMsgManager.getPaMsgByChatTypeAndPaidList(MessageLikeListActivity.this, null, contacterList, 0, 20, new IFetchNotificationDataListener() {

                    @Override
                    public void onFetchResult(final List<NotificationMsgData> notifyList, boolean isHasMore) {
                        if (notifyList != null && notifyList.size() > 0) {
                            // View changes are posted to the UI thread rather than made in the
                            // callback.
                            UiUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMessageNoDataView.setVisibility(View.GONE);
                                    // listData now points to the SDK list, while setData copies
                                    // into the adapter's own list, which is the original listData
                                    // object. After the first load the two no longer share a list.
                                    listData =  notifyList;
                                    mAdapterLike.setData(listData);
                                }
                            });
                        } else {
                            UiUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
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
