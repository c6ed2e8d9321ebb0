package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.content.Context;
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

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.task.TaskManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.adapters.NoticeOrderAdapter;
import com.baidu.message.im.chatdata.BaseLoader;
import com.baidu.message.im.chatdata.PaMsgFetcher;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.util.ImPrefsUtil;
import com.baidu.message.im.widget.BaseSwipeActivity;
import com.baidu.message.im.widget.ErrorView;
import com.baidu.message.im.widget.LoadingView;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.rm.utils.UiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NoticeOrderListActivity extends BaseSwipeActivity implements View.OnClickListener {
    public static final String IS_OFFICIAL = "isOfficial";
    public static final String TITLE_NOTICE = "title_notice";
    public static final String NOTICE_ID = "noticeId";
    public static final String UNREAD_NOTICE_NO = "unread_notice_no";
    public static final String REFRESH = "refresh";
    public TextView titleView;
    public ImageView officialImage;
    public NoticeOrderAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LinearLayout noNetworkView;
    public LoadingView loadingView;
    public LinearLayout emptyView;
    public final PaMsgFetcher loader = new PaMsgFetcher();
    public final BaseLoader.LoadCallback<ArrayList<NoticeMessage>> dataCallback =
            new BaseLoader.LoadCallback<ArrayList<NoticeMessage>>() {
        @Override
        public void onSuccess(final ArrayList<NoticeMessage> items) {
            UiUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (items == null || items.isEmpty()) {
                        if (notices.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (emptyView.isShown()){
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.showLoadingFooter();
                        notices.addAll(items);
                        adapter.notifyDataSetChanged();
                        if (!loader.canLoadMore) {
                            adapter.showEndFooter();
                        }
                        if (isRefresh) {
                            NoticeListActivity.getNoticeTime(noticeId);
                        }
                        NoticeMessage message = items.get(items.size() - 1);
                        lastMsgTime = Long.parseLong(message.getSendTime());
                    }
                    loadingView.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onFailed(String reason) {
            UiUtils.post(new Runnable() {
                @Override
                public void run() {
                    isRefresh = false;
                    if (notices.size() <= 0) {
                        noNetworkView.setVisibility(View.VISIBLE);
                    } else {
                        noNetworkView.setVisibility(View.GONE);
                        MToast.showToastMessage(R.string.im_no_network_text);
                    }
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    };
    public final List<NoticeMessage> notices = new ArrayList<>();
    public final List<Integer> msgTypes = new ArrayList<>();
    public long lastMsgTime = 0;
    public boolean isRefresh;
    public String noticeId;
    public String title;
    public boolean isOfficial;
    public int unreadCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_notice_push);
        applyImmersion();
        readIntent();
        initViews();
        initTitle();
        updateBubbleText();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            noticeId = intent.getStringExtra(NOTICE_ID);
            isOfficial = intent.getBooleanExtra(IS_OFFICIAL, false);
            unreadCount = (int) intent.getLongExtra(UNREAD_NOTICE_NO, 0);
            title = intent.getStringExtra(TITLE_NOTICE);
        }
    }

    private void initViews() {
        ImageView backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_notice);
        officialImage = (ImageView) findViewById(R.id.title_official_tag);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notice_recycleView);
        noNetworkView = (LinearLayout) findViewById(R.id.ll_no_network_view);
        // 无网点击刷新
        ErrorView errorView = (ErrorView) findViewById(R.id.no_network_view);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        adapter = new NoticeOrderAdapter(this, notices, unreadCount);
        adapter.setLoadMoreInfo(loader);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) errorView.getReLoadButton().getLayoutParams();
        lp.topMargin = lp.topMargin + 5;
        errorView.getReLoadButton().setLayoutParams(lp);
        errorView.getReLoadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (dy > 0 && lastVisibleItem > adapter.getItemCount() - 2
                        && loader.canLoadMore && !loader.isLoading) {
                    loadNextPage();
                }
            }
        });
    }

    private void initTitle() {
        if (TextUtils.isEmpty(title)) {
            titleView.setText("预约助手");
        } else {
            titleView.setText(title);
        }
        if (isOfficial) {
            officialImage.setVisibility(View.VISIBLE);
        } else {
            officialImage.setVisibility(View.GONE);
        }
        msgTypes.add(26);
        loadFirstPage();
        markMessagesRead(this, msgTypes);
    }

    private void loadFirstPage() {
        loadNotices(true, true);
    }

    private void loadNextPage() {
        loadNotices(false, false);
    }

    private void loadNotices(boolean refresh, boolean showLoading) {
        isRefresh = refresh;
        if (!refresh && !loader.canLoadMore && loader.isLoading) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (!refresh) {
                MToast.showToastMessage(R.string.im_no_network_text);
            } else if (notices.size() > 0) {
                MToast.showToastMessage(R.string.im_no_network_text);
            } else {
                noNetworkView.setVisibility(View.VISIBLE);
            }
            return;
        }
        noNetworkView.setVisibility(View.GONE);
        if (showLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
        requestNotices();
    }

    private void requestNotices() {
        loader.setParams(this, msgTypes, null, lastMsgTime, 20);
        loader.fetchPaMessages(dataCallback);
    }

    private void updateBubbleText() {
        String source = ImPrefsUtil.getString("show_message_bubble_text", "");
        if (!TextUtils.isEmpty(source)) {
            String[] data = source.split(",", -1);
            String source1 = data[0];
            String source2 = data[1];
            String type = data[2];
            String unread = data[3];
            String vid = data[4];
            int unreads = Integer.parseInt(unread) - unreadCount;
            if (unreads < 0) {
                unreads = 0;
            }
            unread = String.valueOf(unreads);
            String newSource = source1 + "," + source2 + "," + type + "," + unread + "," + vid;
            ImManager.getInstance().setSource(newSource);
        }
    }

    private void markMessagesRead(final Context context, final List<Integer> msgTypes) {
        TaskManager.getInstance(context).submitForNetWork(new Runnable() {
            @Override
            public void run() {
                ChatMsgManager.setMsgReadByChatTpyes(context, msgTypes, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            Intent intent = new Intent();
            intent.putExtra(REFRESH, true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(REFRESH, true);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void applyImmersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.im_white));
            if(TextUtils.equals(android.os.Build.MANUFACTURER, "Xiaomi")){
                setMiuiDarkStatusBar(window);
            }
        }
    }

    private void setMiuiDarkStatusBar(Window window) {
        if(window != null){
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz
                        .getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } catch (Exception e) {
            }
        }
    }
}
