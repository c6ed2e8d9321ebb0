/*
 * Shows a list of hot topics, with a second tab that opens bar search. On creation it attaches a
 * presenter. It then either renders a TopicList passed in the intent or shows the loading layout
 * and asks the presenter to load one. The presenter answers through onTopicListLoaded, which
 * renders the list and, when it is non-empty, posts it on EventBus. Tapping a topic fetches that
 * topic's videos and opens the main feed on the first one. The `from` field decides whether finish
 * plays the slide-down exit; back, system back and a successful topic open set it to "home" before
 * finishing.
 */
package com.lorvidor.elvetor.bar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.LoadMoreCallback;
import com.lorvidor.elvetor.network.ServiceFactory;
import com.lorvidor.elvetor.eventbus.TopicListEvent;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.ui.feed.topic.TopicItem;
import com.lorvidor.elvetor.ui.feed.topic.TopicList;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.util.StatusBarUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path so other modules can open the screen by path string.
 */
@Route(path = "/act/topicSearch")
public class TopicSearchActivity extends BaseActivity implements View.OnClickListener, TopicView {

    private TextView titleTab;
    private TextView searchTab;

    private TopicPresenter presenter;

    private RecyclerView topicRecyclerView;
    private TextView topicTitleText;

    private TopicAdapter topicAdapter;

    private LinearLayout errorLayout;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    /**
     * Starts as the caller's "from" extra, which picks the slide-up entry. onResume clears it, so
     * only a later assignment of "home" brings the slide-down exit in finish.
     */
    private String from = "";
    private TopicAdapterWrapper adapterWrapper;

    @Override
    protected boolean useDefaultAnim() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra may be absent. The null check plus "home".equals means only an explicit "home"
        // picks the custom entry animation.
        from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && "home".equals(from)) {
            overridePendingTransition(R.anim.anim_up_in, R.anim.anim_up_out);
        }
        super.onCreate(savedInstanceState);

        setStatusBarTransparent();
        setContentView(R.layout.activity_topic_search);
        StatusBarUtils.setup(getWindow());

        initViews();
        initData();
        // Called a second time after StatusBarUtils.setup, so this method's window flags and
        // transparent bar colors are the last ones applied.
        setStatusBarTransparent();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        // The title tab starts styled as selected: white, bold, with its underline shown.
        titleTab = findViewById(R.id.tv_title_tab);
        titleTab.setOnClickListener(this);
        titleTab.setTextColor(0xFFFFFFFF);
        titleTab.getPaint().setFakeBoldText(true);
        findViewById(R.id.tab_line).setVisibility(View.VISIBLE);

        // The search tab starts unselected: grey, not bold. Its underline is INVISIBLE rather than
        // GONE, so it still takes its space.
        searchTab = findViewById(R.id.tv_search_tab);
        searchTab.setOnClickListener(this);
        searchTab.setTextColor(0xB2999999);
        searchTab.getPaint().setFakeBoldText(false);
        findViewById(R.id.tab_line_2).setVisibility(View.INVISIBLE);

        errorLayout = findViewById(R.id.layout_error);
        // The error layout is itself the retry button; onClick reloads when it is tapped.
        errorLayout.setOnClickListener(this);

        contentLayout = findViewById(R.id.layout_content);
        loadingLayout = findViewById(R.id.layout_loading);

        topicTitleText = findViewById(R.id.topic_title);
        topicRecyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void initData() {
        presenter = new TopicPresenterImpl();
        // The view is attached before any load is requested, so the presenter has somewhere to
        // deliver onTopicListLoaded.
        presenter.attach(this, this);
        TopicList topicList = getIntent().getParcelableExtra("topic_list");
        // A non-empty list from the caller is shown at once with no network request. A null or
        // empty one falls back to loading from the presenter.
        if (topicList != null && topicList.getTopics() != null && topicList.getTopics().size() > 0) {
            showTopics(topicList);
        } else {
            showState(loadingLayout, contentLayout, errorLayout);
            presenter.loadTopics();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs right after onCreate, so the "home" that picked the entry animation never
        // reaches finish by itself.
        from = "";
    }

    @Override
    public void onClick(View view) {
        // Opens bar search, logs the tab click and finishes without setting from, so the default
        // exit animation plays.
        if (view.getId() == R.id.tv_search_tab) { //吧
            ARouter.getInstance()
                    .build("/search/bar")
                    .navigation();

            Map<String,Object> params = new HashMap<>();
            params.put("style","channel_tab_click");
            Analytics.getInstance().logEvent("list_show","channel",params);
            finish();

        } else if (view.getId() == R.id.btn_back) {// 关闭按钮
            Map<String, Object> params = new HashMap<>();
            params.put("vc", "1");
            // Milliseconds since MainApplication.listShowTime. For example, listShowTime 10000 and
            // a current time of 25000 logs 15000.
            params.put("duration", System.currentTimeMillis() - MainApplication.listShowTime);
            Analytics.getInstance().logEvent("list__close", "", params);

            from = "home";
            finish();
        } else if (view.getId() == R.id.layout_error) {// 错误界面点击刷新
            showState(loadingLayout, contentLayout, errorLayout);
            presenter.loadTopics();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The first finish, inside super.onBackPressed, still sees the cleared from. This explicit
        // finish after setting "home" is the one that applies the slide-down exit.
        from = "home";
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (!TextUtils.isEmpty(from) && "home".equals(from)) {
            // Must follow super.finish. The entering screen gets no animation (0) while this one
            // slides down.
            overridePendingTransition(0, R.anim.anim_down_out);
        }
    }

    /**
     * The first argument is shown and the other two are set GONE, so argument order alone picks
     * the state.
     */
    private void showState(LinearLayout itemShow, LinearLayout itemHide2, LinearLayout itemHide3) {
        itemShow.setVisibility(View.VISIBLE);
        itemHide2.setVisibility(View.GONE);
        itemHide3.setVisibility(View.GONE);
    }

    @Override
    public void setStatusBarTransparent() {
        // The window resizes for the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Lollipop and later draw content behind the status and navigation bars and make both
        // transparent. KitKat only gets a translucent status bar, and older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();

            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showTopics(TopicList topicList) {
        // A null or empty list shows the tappable error layout instead of an empty list.
        if (topicList == null || topicList.getTopics() == null || topicList.getTopics().size() <= 0) {
            showState(errorLayout, contentLayout, loadingLayout);
            return;
        }
        showState(contentLayout, errorLayout, loadingLayout);
        topicTitleText.setText("热门话题 更新于今日  " + topicList.getUpdateTime());

        // The adapter and wrapper are rebuilt on every call, so a retry replaces the previous
        // ones. A topic tap calls loadTopicVideo with the topic key and its index.
        topicAdapter = new TopicAdapter(TopicSearchActivity.this, this::loadTopicVideo);
        // onAdapterItem has an empty body, so events from the wrapper have no effect.
        adapterWrapper = new TopicAdapterWrapper(topicAdapter, TopicSearchActivity::onAdapterItem);
        topicRecyclerView.setAdapter(adapterWrapper);
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(MainApplication.getAppContext(), LinearLayoutManager.VERTICAL, false));

        // Must run after topicAdapter is assigned, because showTopicItems writes into it.
        showTopicItems(topicList.getTopics());
    }

    private static void onAdapterItem(int event, int index, LoadMoreCallback item) {

    }

    private void loadTopicVideo(String key, int index) {
        // Success goes to onVideosLoaded and failure shows a network-error toast. The click is
        // logged right away, whatever the request's outcome.
        ServiceFactory.create(VideoService.class).getTopicVideos(key)
                .subscribe(TopicSearchActivity.this::onVideosLoaded,
                        TopicSearchActivity::onLoadError);

        Map<String, Object> params = new HashMap<>();
        params.put("vc", "1");
        params.put("vc_id", key);
        // Logged position is one-based: index 0 logs 1.
        params.put("position", index + 1);

        Analytics.getInstance().logEvent("vc_title_clk", "list", params);
    }

    private void onVideosLoaded(VideoData[] videos) throws Exception {
        // Only the first video is handed to the feed. A null or empty result shows an offline
        // toast and keeps this screen open.
        if (videos != null && videos.length > 0) {

            Bundle bundle = new Bundle();
            bundle.putParcelable("video", videos[0]);
            bundle.putString("from", "list"); // 来自话题列表

            ARouter.getInstance()
                    .build("/act/main")
                    .withString("moduleName", "feed")
                    .withParcelable("goto", bundle)
                    .navigation();

            // Sets "home" so finish applies the slide-down exit after navigating.
            from = "home";
            finish();
        } else {
            ToastUtil.show("该话题吧已下线~");
        }
    }

    private static void onLoadError(Throwable throwable) throws Exception {
        ToastUtil.show("网络异常，请稍后重试~");
    }

    public void showTopicItems(List<TopicItem> items) {
        if (items != null && items.size() > 0) {
            topicRecyclerView.setVisibility(View.VISIBLE);
            // Replaces all items, then marks the wrapper's load listener as having no more data.
            topicAdapter.replaceAll(items);
            topicAdapter.notifyDataSetChanged();
            if (adapterWrapper != null) {
                adapterWrapper.getLoadListener().onNoMoreData();
            }

            // Joins the ids with commas and drops the trailing one. Ids 3 and 7 give "3,7," and
            // then "3,7". The outer size check keeps deleteCharAt from running on an empty
            // builder.
            StringBuilder topicIds = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                topicIds.append(items.get(i).getId() + ",");
            }
            topicIds.deleteCharAt(topicIds.length() - 1);

            Map<String, Object> params = new HashMap<>();
            params.put("vc", "1");
            params.put("vc_id", topicIds.toString()); // 顶部热门话题id
            Analytics.getInstance().logEvent("vc_title_show", "list", params);
        }
    }

    /**
     * Like the other category callbacks of TopicView below, left empty. Of the TopicView methods
     * shown, only onTopicListLoaded acts.
     */
    @Override
    public void onItemChecked(int index, boolean checked) {

    }

    @Override
    public void onCategoryChecked(long id, boolean checked) {

    }

    @Override
    public void onCategoriesLoaded(List<CategoryData> data) {

    }

    @Override
    public void onCategoriesRefreshed(List<CategoryData> data) {

    }

    @Override
    public void onMoreCategoriesLoaded(List<CategoryData> data) {

    }

    @Override
    public void onCategoriesUpdated(List<CategoryData> data) {

    }

    @Override
    public void onCategoriesSearched(List<CategoryData> data) {

    }

    @Override
    public void onCategoriesChanged(List<CategoryData> data) {

    }

    @Override
    public void onTopicListLoaded(TopicList topicList) {
        showTopics(topicList);
        // The list is broadcast only when it has topics, and only after it has been rendered.
        if (topicList != null && topicList.getTopics() != null && topicList.getTopics().size() > 0) {
            EventBus.getDefault().post(new TopicListEvent(topicList));
        }
    }

}
