/*
 * Shows a paged list of notice push messages for the notice id passed in the launching Intent.
 * onCreate reads the extras, builds a RecyclerView whose NoticePushAdapter shares mList and
 * mPager, sets the header and starts a refresh. loadData checks the network and, on refresh,
 * zeroes the pager times before fetchNotices hands mLoadCallback to the loader. Each successful
 * page is appended to mList and sets the pager end time to its last item's time; on a refresh, the
 * page's first message is also stored in preferences, where the static getPushLatestOneMsg reads
 * it back by id. Leaving by the back button or system back returns RESULT_OK with the REFRESH flag
 * set.
 */
package com.baidu.message.im.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.message.R;
import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.adapters.NoticePushAdapter;
import com.baidu.message.im.chatdata.BaseLoader;
import com.baidu.message.im.chatdata.BroadcastLoader;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.util.ImPrefsUtil;
import com.baidu.message.im.widget.BaseSwipeActivity;
import com.baidu.message.im.widget.ErrorView;
import com.baidu.message.im.widget.LoadingView;
import com.baidu.rm.utils.NetworkUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看单个公告推送消息
 */
public class NoticePushListActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Keys for the extras read in readIntentExtras; REFRESH is instead put into the result Intent
     * when the screen closes.
     */
    public static final String NOTICE_TYPE = "notice_type";
    public static final String NOTICE_ID = "noticeId";
    public static final String REFRESH = "refeash";
    public static final String ISOFFICIAL = "isOfficial";
    public static final String UNREAD_NOTICE_NO = "unread_notice_no";
    public static final String TITLE_NOTICE = "title_notice";

    private ImageView mBackBtn;
    private TextView mTitleTv;
    private ImageView mOfficialTag;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout mNoNetworkLayout;
    private LinearLayout mEmptyViewLayout;
    private LoadingView mLoadingView;
    private ErrorView mErrorView;

    private String mNoticeType;
    private String mNoticeId;
    /**
     * Unread count from the launching Intent, handed to the adapter and subtracted from the stored
     * bubble count in updateMessageBubble.
     */
    private int mUnreadNoNum;
    private NoticePushAdapter mAdapter;
    private boolean isOfficial;
    /**
     * Written by every loadData call and cleared in onFailed; onSuccess reads it to decide whether
     * to persist the first message of the page.
     */
    private boolean isRefreshing;

    private String mTitleNotice;
    /**
     * Paging loader: its canLoadMore and isLoading flags gate scroll-triggered loads, and its
     * begin and end times are zeroed on refresh and advanced by onSuccess.
     */
    private BroadcastLoader mPager = new BroadcastLoader();
    /**
     * Passed to the adapter at construction; onSuccess appends here and then calls
     * notifyDataSetChanged, and its size decides between the empty or no-network views and a
     * toast.
     */
    private List<NoticeMessage> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_notice_push);
        // readIntentExtras must run before initViews, since the adapter is built with
        // mUnreadNoNum; bindHeader then starts the first refresh.
        applyImmersion();
        readIntentExtras();
        initViews();
        bindHeader();
        updateMessageBubble();

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            mNoticeType = intent.getStringExtra(NOTICE_TYPE);
            mNoticeId = intent.getStringExtra(NOTICE_ID);
            isOfficial = intent.getBooleanExtra(ISOFFICIAL, false);
            // Stored as a long extra and cast to int; an absent extra gives 0.
            mUnreadNoNum = (int) intent.getLongExtra(UNREAD_NOTICE_NO, 0);
            mTitleNotice = intent.getStringExtra(TITLE_NOTICE);
        }
    }

    private void initViews() {
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_notice);
        mOfficialTag = (ImageView) findViewById(R.id.title_official_tag);

        mRecyclerView = (RecyclerView) findViewById(R.id.notice_recycleView);
        mNoNetworkLayout = (LinearLayout) findViewById(R.id.ll_no_network_view);
        mErrorView = (ErrorView) findViewById(R.id.no_network_view);
        mEmptyViewLayout = (LinearLayout) findViewById(R.id.ll_empty_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);

        // The adapter gets the list, the unread count and the pager, the last one for its footer
        // state.
        mAdapter = new NoticePushAdapter(this, mList, mUnreadNoNum);
        mAdapter.setLoadMoreInfo(mPager);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Moves the reload button 5 pixels lower than its layout margin; the cast requires the
        // button's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) mErrorView.getReLoadButton().getLayoutParams();
        lp.topMargin = lp.topMargin + 5;
        mErrorView.getReLoadButton().setLayoutParams(lp);
        mErrorView.getReLoadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload performs a full refresh with the loading view shown.
                refreshList();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A page loads only while scrolling down and when the last visible position
                // exceeds itemCount - 2; with 10 items, position 9 triggers it (9 > 8) but
                // position 8 does not.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                if (dy > 0 && lastVisibleItem > mAdapter.getItemCount() - 2 &&
                        mPager.canLoadMore && !mPager.isLoading) {
                    loadMore();
                }
            }
        });
    }

    private void bindHeader() {
        // An empty or missing title extra falls back to a fixed default title.
        if (TextUtils.isEmpty(mTitleNotice)) {
            mTitleTv.setText("推送小助手");
        } else {
            mTitleTv.setText(mTitleNotice);
        }
        if (isOfficial) {
            mOfficialTag.setVisibility(View.VISIBLE);
        } else {
            mOfficialTag.setVisibility(View.GONE);
        }
        refreshList();
    }

    private void refreshList() {
        loadData(true, true);
    }

    private void loadMore() {
        loadData(false, false);
    }

    /**
     * Refresh (true, true) shows the loading view and zeroes the pager times; load-more (false,
     * false) hides it and keeps the end time set by the last page. Offline, no fetch happens:
     * load-more and a refresh with rows already shown only toast, and a refresh on an empty list
     * shows the no-network layout.
     */
    private void loadData(boolean isRefresh, boolean showLoading) {
        // Set before the early returns, so even a call that ends without fetching overwrites the
        // flag onSuccess reads.
        isRefreshing = isRefresh;
        if (!isRefresh) {
            if (!mPager.canLoadMore && mPager.isLoading) {
                return;
            }
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (!isRefresh) {
                MToast.showToastMessage(R.string.im_no_network_text);
                return;
            } else if (mList != null && mList.size() > 0) {
                MToast.showToastMessage(R.string.im_no_network_text);
                return;
            } else {
                mNoNetworkLayout.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            mNoNetworkLayout.setVisibility(View.GONE);
        }
        if (showLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
        // Clears the end time that earlier pages wrote in onSuccess, along with the begin time, so
        // the refresh does not continue from the previous window.
        if (isRefresh) {
            mPager.setBeginTime(0);
            mPager.setEndTime(0);
        }
        fetchNotices();
    }

    private void fetchNotices() {
        // The id is set again before every load, so refresh and load-more both query the notice
        // from the Intent.
        mPager.setPaId(mNoticeId);
        mPager.load(mLoadCallback);
    }

    private BaseLoader.LoadCallback<ArrayList<NoticeMessage>> mLoadCallback =
            new BaseLoader.LoadCallback<ArrayList<NoticeMessage>>() {

        @Override
        public void onSuccess(ArrayList<NoticeMessage> result) {
            // An empty or null page appends nothing and leaves the end time unchanged: with no
            // rows yet the empty view appears, otherwise the end footer.
            mLoadingView.setVisibility(View.GONE);
            if (result == null || result.isEmpty()) {
                if (mList.size() <= 0) {
                    mEmptyViewLayout.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.showEndFooter();
                }
                return;
            }
            mEmptyViewLayout.setVisibility(View.GONE);
            // The loading footer is shown first and replaced by the end footer below once the
            // pager reports no more pages.
            mAdapter.showLoadingFooter();
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();

            if (!mPager.canLoadMore) {
                mAdapter.showEndFooter();
            }

            // Only a refresh persists, and it takes the first message of the page just fetched.
            if (isRefreshing) {
                NoticeListActivity.getNoticeTime(mNoticeId);
                persistLatestPush(result.get(0));
            }
            // The result is non-empty here, so the last element exists; its time becomes the end
            // time used by the next load.
            mPager.setEndTime(result.get(result.size() - 1).getTime());
        }

        @Override
        public void onFailed(String errMsg) {
            // Clears the refresh flag; the no-network layout appears only when nothing is listed,
            // otherwise a toast keeps the current rows visible.
            isRefreshing = false;
            mLoadingView.setVisibility(View.GONE);
            if (mList.size() <= 0) {
                mNoNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                mNoNetworkLayout.setVisibility(View.GONE);
                MToast.showToastMessage(R.string.im_no_network_text);
            }
        }
    };

    private void updateMessageBubble() {
        // Expects five comma-separated fields with an integer in the fourth; fewer fields make the
        // indexing throw, and a non-integer makes parseInt throw.
        String messageBubbleText = ImPrefsUtil.getString("show_message_bubble_text", "");
        if (!TextUtils.isEmpty(messageBubbleText)) {
            // A limit of -1 keeps trailing empty fields, so an empty last field still yields five
            // entries.
            String[] split = messageBubbleText.split(",", -1);
            String msg =split[0];
            String textLeft = split[1];
            String textLeftColor = split[2];
            String textRight = split[3];
            String textRightColor = split[4];
            int textRightInt = Integer.parseInt(textRight);

            // The fourth field is reduced by the unread count and clamped at zero, e.g.
            // "a,b,c,7,d" with 3 unread becomes "a,b,c,4,d", and with 9 unread becomes
            // "a,b,c,0,d".
            int text = textRightInt - mUnreadNoNum;
            String textStr = String.valueOf(text);
            if (text < 0) {
                textStr = "0";
            }
            msg = msg + "," + textLeft + "," + textLeftColor + "," + textStr + "," + textRightColor;
            ImManager.getInstance().setSource(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Closing through the back button reports RESULT_OK with REFRESH set to true, matching
        // onBackPressed.
        if (v.getId() == R.id.back_btn) {
            Intent intent = new Intent();
            intent.putExtra(REFRESH, true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(REFRESH, true);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void applyImmersion() {
        // From Lollipop on, the status bar is painted white; translucent status is cleared and
        // system bar backgrounds enabled so setStatusBarColor takes effect, and the
        // light-status-bar flag asks for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.im_white));

            // On devices whose manufacturer string matches, the dark status bar text is also
            // requested through the reflective call below.
            if (TextUtils.equals(Build.MANUFACTURER, "Xiaomi")) {
                setMiuiStatusBarDarkMode(window, true);
            }
        }
    }

    /**
     * Reads the flag value from the named LayoutParams class by reflection and calls the window's
     * setExtraFlags(value, mask): dark mode passes the flag as both value and mask, otherwise 0
     * with it as mask to clear it. It returns true only when every reflective step succeeds; a
     * null window or any exception gives false.
     */
    private boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 存更新的push数据
     *
     * @param cMsg 列表的第一条消息
     */
    private void persistLatestPush(NoticeMessage cMsg) {
        // Keeps a JSON array under "latest_push_msg_new" with one object per id: with nothing
        // stored, a one-element array is written; otherwise every entry whose "id" equals
        // getPaId() is overwritten, or a new object is appended. For example, with
        // [{"id":"A"},{"id":"B"}] stored, a message for B updates the second entry and one for C
        // adds a third. A parse error is printed and nothing is written.
        if (cMsg == null) {
            return;
        }

        try {
            String msgStr = ImPrefsUtil.getString("latest_push_msg_new", "");
            if (TextUtils.isEmpty(msgStr)) {
                JSONArray dataArr = new JSONArray();
                JSONObject jo = new JSONObject();
                putPushFields(jo, cMsg);
                dataArr.put(jo);
                ImPrefsUtil.putString("latest_push_msg_new", dataArr.toString());
            } else {
                boolean isExist = false;
                JSONArray dataArr = new JSONArray(msgStr);
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject jo = dataArr.getJSONObject(i);
                    if (jo != null && jo.optString("id").equals(cMsg.getPaId())) {
                        putPushFields(jo, cMsg);
                        isExist = true;
                    }
                }
                if (!isExist) {
                    JSONObject jo = new JSONObject();
                    putPushFields(jo, cMsg);
                    dataArr.put(jo);
                }
                ImPrefsUtil.putString("latest_push_msg_new", dataArr.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the nine keys that getPushLatestOneMsg reads back; if a put throws, the keys already
     * written remain.
     */
    private void putPushFields(JSONObject jo, NoticeMessage cMsg) {
        if (jo == null || cMsg == null) {
            return;
        }
        try {
            jo.put("id", cMsg.getPaId());
            jo.put("icon", cMsg.getIcon());
            jo.put("time", cMsg.getTime());
            jo.put("title", cMsg.getTitle());
            jo.put("content", cMsg.getContent());
            jo.put("top", cMsg.getTop());
            jo.put("name", cMsg.getPaName());
            jo.put("style", cMsg.getStyle());
            jo.put("tag", cMsg.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从本地存储读取指定id的推送消息
     */
    public static NoticeMessage getPushLatestOneMsg(String paId) {
        // Checks the array format first and builds a message from each entry whose "id" equals
        // paId, so with duplicates the last match wins. Only when none matches does it parse the
        // single object under "latest_push_msg", which must carry the same id.
        String latestPushMsg = ImPrefsUtil.getString("latest_push_msg", "");
        String mormalData = ImPrefsUtil.getString("latest_push_msg_new", "");
        boolean isOldDataSubStatus = false;

        try {
            NoticeMessage cMsg = null;
            if (!TextUtils.isEmpty(mormalData)) {

                JSONArray dataArr = new JSONArray(mormalData);
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject jo = dataArr.getJSONObject(i);
                    if (jo.optString("id").equals(paId)) {
                        cMsg = new NoticeMessage();
                        cMsg.setPaId(jo.optString("id"));
                        cMsg.setIcon(jo.optString("icon"));
                        // Missing keys come back as the opt defaults, an empty string or 0.
                        cMsg.setTime(jo.optLong("time"));
                        cMsg.setTop(jo.optInt("top"));
                        cMsg.setPaName(jo.optString("name"));
                        cMsg.setStyle(jo.optString("style"));
                        cMsg.setTitle(jo.optString("title"));
                        cMsg.setContent(jo.optString("content"));
                        cMsg.setTag(jo.optString("tag"));
                        isOldDataSubStatus = true;
                    }
                }
            }

            //回退读取旧格式的单条数据
            if (!isOldDataSubStatus && !TextUtils.isEmpty(latestPushMsg)) {
                JSONObject jo = new JSONObject(latestPushMsg);
                if (jo.optString("id").equals(paId)) {
                    cMsg = new NoticeMessage();
                    cMsg.setPaId(jo.optString("id"));
                    cMsg.setIcon(jo.optString("icon"));
                    cMsg.setTime(jo.optLong("time"));
                    cMsg.setTop(jo.optInt("top"));
                    cMsg.setPaName(jo.optString("name"));
                    cMsg.setStyle(jo.optString("style"));
                    cMsg.setTitle(jo.optString("title"));
                    cMsg.setContent(jo.optString("content"));
                    cMsg.setTag(jo.optString("tag"));
                }
            }
            // Returns null when neither store has the id, and also when either stored string fails
            // to parse.
            return cMsg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
