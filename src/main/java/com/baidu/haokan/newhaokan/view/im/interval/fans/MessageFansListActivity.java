/*
 * Shows a screen of fans notifications. onCreate inflates the layout, and initView sets up the
 * title bar, an adapter over the empty listData and the no-data texts. The load itself starts from
 * onApplyData, which fetches messages from the IM SDK in a network task and posts the result back
 * to the UI thread. A non-empty result hides the no-data view and fills the adapter; an empty or
 * null one shows it.
 */
package com.baidu.haokan.newhaokan.view.im.interval.fans;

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

public class MessageFansListActivity extends BaseSwipeActivity implements View.OnClickListener {

    public HkTitleBar mTitleBar;
    public RecyclerView mRecycleFansList;
    public View mMessageNoDataView;
    public TextView mMessageNoDataTextView;
    public TextView mMessageNoDataTextInfoView;
    public FansAdapter mAdapterFans;
    public LinearLayoutManager layoutManager;
    public List<NotificationMsgData> listData = new ArrayList<>();
    public LoadingView mLoadingView;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageFansListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_fans_dazi);

        mPageTab = "message_center";
        mPageTag = "comment";
        // initView dereferences mTitleBar and the no-data views without looking them up itself, so
        // those fields must already be filled by this point.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView() {
        mTitleBar.setLeftBackClickListener(this);
        mTitleBar.setTitleText(Application.get().getResources().getString(R.string.message_fans));
        mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        mRecycleFansList = (RecyclerView) findViewById(R.id.fans_list);
        // The adapter holds listData's initial list object; later fetches copy their results into
        // it through setData rather than handing over a new list.
        mAdapterFans = new FansAdapter(this, listData);
        layoutManager = new LinearLayoutManager(this);
        mRecycleFansList.setLayoutManager(layoutManager);
        mRecycleFansList.setAdapter(mAdapterFans);
        mAdapterFans.notifyDataSetChanged();

        mMessageNoDataTextView.setText(R.string.message_fans_no_data);
        mMessageNoDataTextInfoView.setText(R.string.message_fans_no_data_info);

        // Offline, the no-data view is shown at once and stays visible until a fetch returns a
        // non-empty list.
        if (!NetworkUtil.isNetworkConnected(this)) {
            mMessageNoDataView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // Each call starts a new fetch, and a later result replaces the adapter's contents rather
        // than appending to them.
        getDataFromSdk();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back image is handled; any other view routed here is ignored.
        if (v.getId() == R.id.hk_titlebar_left_image) {
            finish();
            return;
        }
    }


    private void getDataFromSdk() {
        TaskManager.getInstance(this)
                .submitForNetWork(new Runnable() {
                    @Override
                    public void run() {
                        List<Integer> listMsgType = new ArrayList<>();
                        listMsgType.add(19);
                        List<Long> listPaId = new ArrayList<>();
                        // The request is limited to the single id in listPaId.
                        listPaId.add(17592195132219L);

                        ChatMsgManager
                                .getPaMsgByChatTypeAndPaidList(MessageFansListActivity.this, null, listPaId,
                                        0, 20, new IFetchNotificationDataListener() {
                                            @Override
                                            public void onFetchResult(final List<NotificationMsgData> list,
                                                                      boolean b) {
                                                if (list != null && list.size() > 0) {
                                                    UiUtils.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mMessageNoDataView.setVisibility(View.GONE);
                                                            // listData is pointed at the SDK's list, but setData
                                                            // copies its items into the adapter's own list, so
                                                            // the two lists stay separate from here on.
                                                            listData = list;
                                                            mAdapterFans.setData(listData);
                                                        }
                                                    });
                                                } else {
                                                    // A null or empty result shows the no-data view but
                                                    // leaves any rows from an earlier fetch in the
                                                    // adapter.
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
