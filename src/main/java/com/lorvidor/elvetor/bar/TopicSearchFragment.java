/*
 * Shows the hot-topic list. It uses a non-empty TopicList passed in the arguments; otherwise it
 * shows the loading layout and asks a BarPresenter to fetch topics, which come back through
 * onTopicsLoaded or onLoadError. showTopics builds a fresh TopicAdapter inside a
 * TopicAdapterWrapper each time data arrives, fills it through updateTopics, and logs a show event
 * when the fragment is visible. Clicking a topic fetches that topic's videos from the routed video
 * service and opens the main activity's feed module with the first video. The click subscription
 * is disposed in onDestroy.
 */
package com.lorvidor.elvetor.bar;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.RouterHelper;
import com.lorvidor.elvetor.adapter.LoadMoreCallback;
import com.lorvidor.elvetor.bar.api.BarSearchService;
import com.lorvidor.elvetor.eventbus.TopicLoadedEvent;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.feed.model.Topic;
import com.lorvidor.elvetor.feed.model.TopicList;
import com.lorvidor.elvetor.log.Analytics;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.LoadingDialogFactory;
import com.lorvidor.elvetor.uikit.widget.DefaultView;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicSearchFragment extends Fragment implements View.OnClickListener, BarView {
    private static final String TAG = "TopicSearchFragment";
    /**
     * Non-null only while the loading dialog is showing; showLoading and hideLoading use this to
     * avoid stacking dialogs.
     */
    private SimpleDialog loadingDialog;
    /**
     * Created in loadData; the error and retry click handlers call it, which works because
     * onViewCreated runs loadData right after wiring them.
     */
    private SearchPresenter presenter;

    private LinearLayout loadingLayout;

    private LinearLayout retryLayout;

    private DefaultView errorView;

    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private TextView headerText;

    /**
     * Both adapters are rebuilt on every successful showTopics call.
     */
    private TopicAdapterWrapper wrapperAdapter;
    private TopicAdapter topicAdapter;

    /**
     * Holds the subscription from the most recent topic click, for onDestroy to dispose.
     */
    private Disposable searchDisposable;

    /**
     * Load-more events are ignored because the full list arrives at once.
     */
    private static void onAdapterEvent(int pos, int eventType, LoadMoreCallback callback) {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_search, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found first, because loadData and showTopics touch them straight away.
        initViews(view);
        loadData();
    }

    private void initViews(View view) {
        errorView = view.findViewById(R.id.topic_search_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadTopics();
            }
        });

        retryLayout = view.findViewById(R.id.topic_search_retry);
        retryLayout.setOnClickListener(this);
        headerLayout = view.findViewById(R.id.topic_search_header_layout);
        loadingLayout = view.findViewById(R.id.topic_search_loading);
        headerText = view.findViewById(R.id.topic_search_header);
        recyclerView = view.findViewById(R.id.topic_search_list);
    }

    public void loadData() {
        // Attached to this fragment as its BarView, so its results arrive through the callbacks
        // below.
        presenter = new BarPresenter();
        presenter.attach(this, getActivity());

        TopicList topics = null;
        if (getArguments() != null) {
            // The home feed's topic title passes its VideoHotTopicList here: only a TopicList is shown as is.
            Object passed = getArguments().getParcelable("topic_list");
            topics = passed instanceof TopicList ? (TopicList) passed : null;
        }
        // An empty or missing list falls through to a network load.
        if (topics != null && topics.getTopics() != null && topics.getTopics().size() > 0) {
            showTopics(topics);
        } else {
            // Stays visible until showTopics or onLoadError hides it.
            loadingLayout.setVisibility(View.VISIBLE);
            presenter.loadTopics();
        }
    }

    public void showTopics(TopicList topics) {
        // A null or empty result shows the retry layout instead of the list.
        if (topics != null && topics.getTopics() != null && topics.getTopics().size() > 0) {
            errorView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
            headerText.setText("热门话题 更新于今日  " + topics.getUpdateTime());
            // A new adapter pair is set on each call, which replaces any earlier list.
            topicAdapter = new TopicAdapter(getActivity(), this::onTopicClick);
            wrapperAdapter = new TopicAdapterWrapper(topicAdapter, TopicSearchFragment::onAdapterEvent);
            recyclerView.setAdapter(wrapperAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            updateTopics(topics.getTopics());
        } else {
            errorView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onTopicClick(String bar, int index) {
        // The service is looked up by route path; success goes to openFeedVideo, and any error
        // shows a toast.
        searchDisposable = ((VideoService) RouterHelper.getService("/feed/service/video"))
                .getTopicVideos(bar)
                .subscribe(data -> openFeedVideo(data), error -> showNetworkError(error));
        Map<String, Object> params = new HashMap<>();
        params.put("vc", "1");
        params.put("vc_id", bar);
        // Logged 1-based, so the first row reports position 1.
        params.put("position", (index + 1));
        Analytics.getInstance().logEvent("vc_title_clk", "list", params);
    }

    /**
     * Only the first video is opened; a null or empty array shows a toast instead.
     */
    private static void openFeedVideo(VideoData[] data) throws Exception {
        if (data != null && data.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("video", data[0]);
            bundle.putString("from", "list");
            // greenChannel makes ARouter skip its interceptors for this jump.
            ARouter.getInstance().build("/act/main")
                    .greenChannel()
                    .withString("moduleName", "feed")
                    .withParcelable("goto", bundle)
                    .navigation();
        } else {
            ToastUtil.show("该话题吧已下线~");
        }
    }

    private static void showNetworkError(Throwable error) throws Exception {
        ToastUtil.show("网络异常，请稍后重试~");
    }

    /**
     * Returns early on null or empty, leaving the list hidden.
     */
    public void updateTopics(List<Topic> topics) {
        if (topics == null || topics.isEmpty()) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);

        topicAdapter.replaceAll(topics);

        wrapperAdapter.notifyDataSetChanged();

        if (wrapperAdapter != null) {
            // Marks the load-more listener as finished, since no further pages are requested here.
            wrapperAdapter.getLoadListener().onNoMoreData();
        }

        // When hidden, the show event is sent later from setUserVisibleHint.
        if (getUserVisibleHint()) {
            // 可见状态
            reportTopicShow(topics);
        }
    }

    /**
     * Ids a, b and c give "a,b,c": each id gets a trailing comma and the last one is deleted. The
     * empty check keeps deleteCharAt from running on an empty builder.
     */
    private String joinTopicIds(List<Topic> topics) {
        if (topics == null || topics.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < topics.size(); i++) {
            sb.append(topics.get(i).getId());
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending video fetch so its callbacks don't fire after the fragment is gone.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the already-loaded topics each time the fragment becomes visible.
        if (isVisibleToUser && topicAdapter != null && topicAdapter.getDataList() != null && !topicAdapter.getDataList().isEmpty()) {
            reportTopicShow(topicAdapter.getDataList());
        }
    }

    /**
     * The category and toggle callbacks of BarView are left empty on this screen.
     */
    @Override
    public void onItemToggle(int id, boolean isAdd) {

    }

    @Override
    public void onIdToggle(long id, boolean isAdd) {

    }

    @Override
    public void onCategoriesPair(List<CategoryData> categoriesAdd, List<CategoryData> categoriesDel) {

    }

    @Override
    public void onCategoriesFlag(List<CategoryData> categories, boolean order) {

    }

    @Override
    public void onTextEvent(String toastText) {

    }

    @Override
    public void onCategoriesLoaded(List<CategoryData> categoriesData) {

    }

    @Override
    public void onCategoriesUpdated(List<CategoryData> categoriesData) {

    }

    @Override
    public void onCategoriesAdded(List<CategoryData> categoriesData) {

    }

    @Override
    public void onCategoriesRemoved(List<CategoryData> categoriesData) {

    }

    @Override
    public void onCategoriesSorted(List<CategoryData> categoriesData) {

    }

    @Override
    public void onClick(View v) {
        // Only the retry layout is registered with this listener.
        if(v.getId() == R.id.topic_search_retry) {
            presenter.loadTopics();
        }
    }

    @Override
    public void showLoading() {
        // A second call while the dialog is up does nothing.
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = LoadingDialogFactory.show(getChildFragmentManager());
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Allows dismissing even after the fragment's state is saved; clearing the field lets
            // the next showLoading open a new dialog.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void onTopicsLoaded(TopicList topics) {
        // An empty result falls through to the retry layout inside showTopics.
        showTopics(topics);
        if (topics != null && topics.getTopics() != null && topics.getTopics().size() > 0) {
            // The event is posted and the topics saved only for a non-empty list.
            EventBus.getDefault().post(new TopicLoadedEvent(topics));
            ((BarSearchService) RouterHelper.getService("/bar/service/search")).saveTopics(topics);
        }
    }

    @Override
    public void onLoadError(String error) {
        // Tapping the error view calls presenter.loadTopics again.
        retryLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one show event with all topic ids joined by commas.
     */
    private void reportTopicShow(List<Topic> topics) {
        Map<String, Object> params = new HashMap<>();
        params.put("vc", "1");
        params.put("vc_id", joinTopicIds(topics));
        Analytics.getInstance().logEvent("vc_title_show", "list", params);
    }
}
