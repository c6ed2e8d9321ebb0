/*
 * Runs the author tab of search results. It fetches pages of authors from the search/v1/author
 * endpoint, decrypts and parses each response into entities, and shows them in a RecyclerView
 * adapter with a correction header, an empty-state header and a load-more footer. First-page loads
 * come from loadIfReady (once per instance), the error-view retry and the correction click. Later
 * pages are triggered by the scroll listener or the adapter's load-more callback, and they reuse
 * mLastPn and the cursors saved from the previous response. A synchronized check on isRequesting
 * keeps requests from overlapping, and every response path clears it again. Follow events are
 * forwarded to the provider between onCreate and onDestroy.
 */
package com.baidu.haokan.app.feature.search;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.search.provider.SearchAuthorProvider;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.AESHelper;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.lorvidor.elvetor.R;

import common.device.CuidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：搜索页结果Fragment -> 作者搜索
 */
public class SearchAuthorResultFragment extends SearchResultBaseFragment {

    /**
     * Held by this fragment instance. Each successful response clears it and stores
     * four cursors from it; only load-more requests prefix its entries to the query string.
     */
    public HashMap<String, Long> cursorParams = new HashMap();

    /**
     * Starts hidden in initRecyclerView and is shown once a response brings items or the empty
     * state needs it.
     */
    public RecyclerView mRecyclerView;
    /**
     * Holds correctHeaderView and mEmptyView as headers, in that order, and mLoadMoreView as the
     * loading footer.
     */
    public SearchResultAuthorAdapter resultAdapter;
    public View mEmptyView;
    public View mLoadMoreView;
    public ErrorView mErrorView;
    /**
     * Created in initRecyclerView with the current keyword and used as the adapter's fallback
     * delegate. It also receives follow events and the searched/unsearched log type.
     */
    public SearchAuthorProvider searchProvider;

    /**
     * Set from the "pn" of each successful response, and a missing key gives 0. Load-more requests
     * send it unchanged as pn, and the layout listener only logs rendering while it is 2.
     */
    public int mLastPn = 1;
    /**
     * Sent as the force parameter. Only the correction click sets it, to 1, and nothing here sets
     * it back, so later requests from this instance also send force=1.
     */
    public int forceFlag = 0;
    public volatile boolean isRequesting = false; // 加锁：网络是否请求中
    /**
     * True only when the last response had has_more equal to 1. It gates the adapter's load-more
     * callback and picks the footer text.
     */
    public boolean hasMore = false;
    /**
     * When true, a first-page response clears the adapter before setting data and then resets this
     * flag.
     */
    public boolean shouldResetList = false;
    /**
     * Set from hit_data equal to 1. It decides between the results footer and the empty state in
     * onResultLoaded.
     */
    public boolean hitData = false;
    /**
     * Recomputed only on first-page responses. onResultLoaded uses it to tell whether the one
     * remaining header is the correction header.
     */
    public boolean hasCorrectSug = false;
    /**
     * The server's no_data_txt, passed to guessLikeView when there are no hits.
     */
    public String noDataText = "";
    public volatile boolean isLoaded = false; // 是否已经拉过数据
    /**
     * Set to true when a first-page request starts and to false when a load-more starts. As a
     * result, the scroll listener can fire at most one load-more per first-page load, and later
     * pages rely on the adapter callback.
     */
    public volatile boolean canLoadMore = false; // 是否能加载更多
    public LoadingView loadingView;
    public TextView emptyTipsView;
    public TextView emptyDescView;
    public TextView loadMoreLabel;
    public ProgressBar loadMoreProgress;
    public SearchRecommendView guessLikeView;
    public SearchResultHeaderView correctHeaderView;

    // 监听关注事件
    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {

        @Override
        public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
            return SubscribeModel.SubscribeOperateModel.EntrySource.SEARCH_RESULT_AUTHOR;
        }

        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            // searchProvider is null until onFindView has run, so events that arrive before the
            // view exists are dropped.
            if (searchProvider != null && event != null) {
                searchProvider.refreshSubscribeStatus(event);
            }
        }
    };

    /**
     * 初始化一个Fragment对象
     *
     * @param keyword 搜索词
     * @param tab     来源
     */
    public static SearchAuthorResultFragment newInstance(String keyword, String tab) {
        // The keyword and the tab are stored in the argument bundle under "keyword" and "entry".
        SearchAuthorResultFragment fragment = new SearchAuthorResultFragment();

        Bundle args = new Bundle();
        args.putString("entry", tab);
        args.putString("keyword", keyword);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tab and tag must be set here, before onFindView, because initRecyclerView passes
        // them to the header view and the provider. Registration here is paired with unRegister in
        // onDestroy.
        super.onCreate(savedInstanceState);
        mPageTab = "searchresults";
        mPageTag = "zuozhe";

        // 注册事件
        if (mDispatcher != null) {
            mDispatcher.register();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mUseLifeTime = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFindView(View view) {
        // The views must be looked up first, because initRecyclerView reads mRecyclerView and
        // mErrorView.
        super.onFindView(view);

        loadingView = (LoadingView) view.findViewById(R.id.fragment_search_author_loading);
        mErrorView = (ErrorView) view.findViewById(R.id.search_author_error_view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.search_author_list_view);

        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        // Both views are inflated without a parent because the adapter owns them as header and
        // footer.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.search_no_result_layout, null);
        emptyTipsView = (TextView) mEmptyView.findViewById(R.id.search_empty_tips);
        emptyDescView = (TextView) mEmptyView.findViewById(R.id.search_empty_desc);
        guessLikeView = (SearchRecommendView) mEmptyView.findViewById(R.id.guess_like_view);

        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, null);
        loadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.fragment_loadmore_progressbar_id);
        loadMoreLabel = (TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id);

        // Declared final because the scroll listener below reads the last visible position from
        // it.
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        resultAdapter = new SearchResultAuthorAdapter(getActivity());
        correctHeaderView = new SearchResultHeaderView(mContext);
        correctHeaderView.setTabTag(mPageTab, mPageTag);
        resultAdapter.addHeaderView(correctHeaderView);
        resultAdapter.addHeaderView(mEmptyView);
        resultAdapter.setLoadingView(mLoadMoreView);

        searchProvider = new SearchAuthorProvider(mPageTag, mPageTab, keyword);
        resultAdapter.setFallbackDelegate(searchProvider);

        // 设置触底加载更多监听
        resultAdapter.setLoadMoreListener(new OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (hasMore) {
                    showLoadMore(true);
                    getNetData(true);
                }
            }
        });
        mRecyclerView.setAdapter(resultAdapter);

        // Everything starts hidden (footer, error view, empty view and list) until the first
        // response decides what to show.
        showLoadMore(false);
        mErrorView.setVisibility(View.GONE);

        mEmptyView.setVisibility(View.GONE);
        if (guessLikeView != null) {
            guessLikeView.setRelationTitleBottom(0);
        }
        mRecyclerView.setVisibility(View.GONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last adapter position is visible. For example, if getItemCount()
                // returns 13, seeing position 12 gives 12 + 1 == 13 and triggers a load-more.
                if (canLoadMore && resultAdapter.getDataCount() > 0) {
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int totalItemCount = resultAdapter.getItemCount();

                    if (lastVisibleItem + 1 == totalItemCount) {
                        showLoadMore(true);
                        getNetData(true);
                    }
                }
            }
        });
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                getNetData(false);
            }
        });

        correctHeaderView.setOnCorrectClickListener(new SearchResultHeaderView.OnCorrectClickListener() {
            @Override
            public void onCorrectClick() {
                loadingView.setVisibility(View.VISIBLE);
                forceFlag = 1;
                getNetData(false);
            }
        });

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Logs first-screen rendering once. It needs the last pn to be 2, the flow entity
                // to hold three parts (a first-page load adds request, response and resolved), and
                // no earlier log.
                if (mLastPn == 2 && flowEntity != null && flowEntity.getPartJson().length() == 3 && !screenTimeLogged) {
                    recordRendered(mPageTab, mPageTag);
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (SearchPagerAdapter.useCache) {
            SearchPagerAdapter.useCache = false;
            requestData();
            loadIfReady();
        }
    }

    @Override
    public void applySkin() {
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        if (mErrorView != null) {
            mErrorView.applySkin();
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_search_author_result;
    }

    public void initData() {
    }

    @Override
    public void loadIfReady() {
        super.loadIfReady();

        if (!isLoaded) {
            getNetData(false);
            isLoaded = true;
        }
    }

    @Override
    public void requestData() {
        // The access log carries the keyword as "query". A failed put is only printed, and the log
        // is still sent.
        JSONObject ext = new JSONObject();
        try {
            ext.put("query", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry, ext);

        // 上报kpi_resume
        KPILog.kpiOnResume(this);
    }

    @Override
    public void updateView() {
        // 上报kpi_pause
        KPILog.kpiOnPause(this);
    }

    @Override
    public void onDestroy() {
        // 取消订阅事件
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }

        super.onDestroy();
    }

    /**
     * 获取后台数据
     */
    private void getNetData(final boolean loadMore) {
        // The check and the set of isRequesting happen inside this lock, so concurrent triggers
        // start only one request. Callers that find a request running return without doing
        // anything.
        synchronized (this) {
            if (!isRequesting) {
                // When offline, the spinner and footer are hidden, and updateListVisibility shows
                // the error view if the list is empty. It returns before isRequesting or
                // canLoadMore are touched.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    loadingView.setVisibility(View.GONE);
                    showLoadMore(false);
                    updateListVisibility();
                    return;
                }

                canLoadMore = !loadMore;
                if (!loadMore) {
                    // Each first-page load gets a new timing entity and re-arms the render log, so
                    // timings always describe the current search.
                    flowEntity = new CustomFlowEntity();
                    screenTimeLogged = false;
                }

                // A load-more sends the pn stored from the last response, and a fresh load always
                // asks for page 1.
                final int pn = loadMore ? mLastPn : 1;
                isRequesting = true;
                String requestParams = "";
                // Each entry is added as "key=value&" in front of the fixed parameters, which then
                // leave out the zero cursors. A first-page request, and any request before a
                // response has filled the map, sends only the fixed zero cursors.
                if (loadMore && !cursorParams.isEmpty()) {
                    Set<String> keySet = cursorParams.keySet();
                    for (String key : keySet) {
                        requestParams += key + "=" + String.valueOf(cursorParams.get(key)) + "&";
                    }
                }
                // Example: a first load of "cat" with force 0 sends
                // "method=get&tag=rc&cursor_time=0&cb_cursor=0&hot_cursor=0&offline_cursor=0&rn=10&pn=1&title=cat&force=0&wordseg=1".
                // A load-more puts the saved cursors first, in HashMap iteration order, and drops
                // the zero block. Pages are always 10 items, and the keyword is URI-encoded.
                requestParams += "method=get&tag=rc" + (requestParams.isEmpty() ? "&cursor_time=0&cb_cursor=0&hot_cursor=0&offline_cursor=0" : "") + "&rn=" + 10 + "&pn=" + pn + "&title=" + Uri.encode(keyword) + "&force=" + forceFlag + "&wordseg=1";
                if (flowEntity != null && !loadMore) {
                    flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
                }
                // The whole query string travels as the single "data" parameter.
                HttpPoolManager.get(ApiConstant.getApiBase("search/v1/author"),
                        ApiParams.build("data", requestParams), new JsonListener() {

                    @Override
                    public void onLoad(JSONObject jsonObject) {
                        // The full-screen loading view is hidden for every response, including a
                        // null one.
                        loadingView.setVisibility(View.GONE);
                        if (jsonObject == null) {
                            onRequestFailed();
                            return;
                        }

                        // A non-zero status empties the list and hides the correction header. It
                        // then releases the lock without going through onRequestFailed or logging
                        // an error.
                        if (jsonObject.has("status") && jsonObject.optInt("status") != 0) {
                            clearData();
                            isRequesting = false;
                            return;
                        }

                        // The response logid is copied onto every entity built from this page.
                        String mLogId = jsonObject.optString("logid");
                        try {
                            Object resObject = jsonObject.get("data");
                            // The payload under "data" is encrypted. A failure here, or in the
                            // JSON parse, goes to the catch, which logs and ends the request as
                            // failed.
                            String decryptData = AESHelper.decrypt(Application.mToken, CuidHelper.getCuid(Application.get()), resObject.toString());

                            JSONObject resultObject = new JSONObject(decryptData);
                            if (jsonObject.optInt("status") == 0) {
                                if (flowEntity != null && !loadMore) {
                                    flowEntity.addPartKeyValue("response", flowEntity.getTimeRange());
                                }

                                // Each response replaces all four cursors. optLong turns a missing
                                // cursor into 0.
                                cursorParams.clear();
                                cursorParams.put("cb_cursor", resultObject.optLong("cb_cursor"));
                                cursorParams.put("hot_cursor", resultObject.optLong("hot_cursor"));
                                cursorParams.put("offline_cursor", resultObject.optLong("offline_cursor"));
                                cursorParams.put("cursor_time", resultObject.optLong("cursor_time"));

                                int has_more = resultObject.optInt("has_more");
                                hasMore = (1 == has_more);
                                noDataText = resultObject.optString("no_data_txt");
                                String correctSug = resultObject.optString("correctSug");

                                int tempHitData = resultObject.optInt("hit_data");
                                if (1 == tempHitData) {
                                    hitData = true;
                                    // The provider's log type follows the latest response, so a
                                    // load-more can change it for items already shown.
                                    searchProvider.setLogType("searched");
                                } else {
                                    hitData = false;
                                    searchProvider.setLogType("unsearched");
                                }
                                // The correction header is only updated for the first page. It is
                                // re-added after removing both headers, which keeps it ahead of
                                // the empty view.
                                if (pn == 1) {
                                    hasCorrectSug = !TextUtils.isEmpty(correctSug);
                                    if (hasCorrectSug) {
                                        correctHeaderView.showCorrectTip(keyword, correctSug);
                                        resultAdapter.removeHeaderView(correctHeaderView);
                                        resultAdapter.removeHeaderView(mEmptyView);
                                        resultAdapter.addHeaderView(correctHeaderView);
                                    } else {
                                        resultAdapter.removeHeaderView(correctHeaderView);
                                    }
                                }

                                JSONArray results = resultObject.optJSONArray("list");

                                // The adapter receives the response's wordseg array, and a missing
                                // key passes null.
                                resultAdapter.setKeywords(resultObject.optJSONArray("wordseg"));
                                mLastPn = resultObject.optInt("pn");
                                String logExt = resultObject.optString("log_ext", "");

                                // True only when the list is non-empty. It is also passed to
                                // onResultLoaded to allow the suggestion data.
                                boolean showEmptySugs = results != null && results.length() > 0;
                                if (showEmptySugs) {
                                    // Load-more appends to the adapter, and a first-page load
                                    // replaces its data. Only the non-reset first-page branch also
                                    // hides the footer and recomputes view visibility.
                                    if (loadMore) { // 加载更多
                                        appendResults(results, mLogId, logExt, true);
                                    } else {
                                        if (shouldResetList) {
                                            resultAdapter.clear();
                                            shouldResetList = false;
                                            appendResults(results, mLogId, logExt, false);

                                        } else {
                                            appendResults(results, mLogId, logExt, false);
                                            hideLoadingView();
                                        }
                                    }
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                }

                                // With hits and more pages, the footer shows the spinner and
                                // "loading". With hits and no more pages, it shows "no more".
                                // Without hits, the footer is hidden.
                                if (hitData) {
                                    if (hasMore) {
                                        updateLoadMoreView(true, true, false);
                                    } else {
                                        updateLoadMoreView(true, false, false);
                                    }
                                } else {
                                    updateLoadMoreView(false, false, false);
                                }
                                onResultLoaded(showEmptySugs);
                                if (flowEntity != null && !loadMore) {
                                    flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
                                }
                            } else {
                                clearData();
                                onRequestFailed();
                                sendErrorLog(5, "服务器下发数据列表为空");
                            }
                        } catch (Exception ex) {
                            onRequestFailed();
                            sendErrorLog(1, "JSONException");
                        }
                        isRequesting = false;
                    }

                    @Override
                    public void onFailed(String error) {
                        onRequestFailed();
                        sendErrorLog(3, "请求失败");
                    }


                });
            }
        }
    }

    /**
     * Each list item is mapped by its tplName to an entity class, which is instantiated by
     * reflection and needs a no-argument constructor. Items whose class is null or not a
     * SearchResultEntity are skipped. Positions restart with each batch: the third item of any
     * page gets mDataPosition 2 and postindex 3. Null or empty data leaves the adapter untouched.
     */
    public void appendResults(JSONArray data, final String logid, String logExt, final boolean append) {
        List<SearchResultEntity> tempEntitys = new ArrayList<>();
        if (data != null && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                // An exception skips only the entry it occurs in.
                try {
                    JSONObject obj = data.optJSONObject(i);
                    String tplName = obj.optString("tplName");
                    TypeResult type = TypeResult.tplNameOf(tplName);
                    Class clazz = type.getClassName();

                    if (clazz != null) {
                        Object instance = clazz.newInstance();
                        if (instance instanceof SearchResultEntity) {
                            SearchResultEntity m = (SearchResultEntity) instance;
                            m.initFromData(obj);
                            m.logid = logid;
                            m.mTab = "searchresults";
                            m.vEntity.contentTag = mPageTag;
                            m.mShowDislike = true;

                            m.mFte.tab = mPageTab;
                            m.mFte.tag = mPageTag;
                            m.mFte.query = keyword;
                            m.mFte.entry = mPageEntry;
                            m.mFte.searchFrom = mFrom;
                            m.mFte.logExt = logExt;
                            m.mDataPosition = i;
                            m.mFte.postindex = i + 1;
                            m.mFte.tplName = tplName;
                            m.vEntity.mFte.tab = "searchresults";
                            m.vEntity.mFte.searchFrom = mFrom;
                            m.vEntity.videoStatisticsEntity.tab = "searchresults";
                            m.vEntity.videoStatisticsEntity.preTab = mPageEntry;
                            m.vEntity.query = keyword;
                            m.vEntity.tplName = tplName;
                            m.vEntity.mFte.tplName = tplName;
                            m.vEntity.videoStatisticsEntity.logExt = logExt;

                            tempEntitys.add(m);
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Append adds after the existing items, and otherwise the new batch replaces them.
            if (append) {
                resultAdapter.appendData(tempEntitys);
            } else {
                resultAdapter.setData(tempEntitys);
            }
        }
    }

    private void clearData() {
        // Hides the correction header and empties the adapter. The empty-state view is left as it
        // is.
        correctHeaderView.setVisibility(View.GONE);
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
    }

    private void onRequestFailed() {
        // Releases the request lock, hides both loading indicators, lets updateListVisibility
        // choose between list, error and empty views, and drops the correction header.
        isRequesting = false;
        loadingView.setVisibility(View.GONE);
        hideLoadingView();
        resultAdapter.removeHeaderView(correctHeaderView);
    }

    private void sendErrorLog(int event, String desc) {
        // Error reports need the current flow entity. The codes used are 1 for parse failure, 3
        // for request failure and 5 for empty data.
        if (flowEntity != null) {
            reportFirstScreenError(event, desc, mPageTab, mPageTag);
        }
    }

    public void hideLoadingView() {
        updateListVisibility();
        showLoadMore(false);
    }

    /**
     * On a hit, the empty header is removed. Otherwise it is re-added if there are no headers, or
     * if only the correction header remains. For example, a correction with one header leads to
     * the empty view being added after it. The empty hint is then shown, and the suggestion data
     * is passed only when noDataText is present and the list had items.
     */
    public void onResultLoaded(boolean showSuggest) {
        if (hitData) {
            mEmptyView.setVisibility(View.GONE);
            resultAdapter.removeHeaderView(mEmptyView);
        } else {
            if (resultAdapter.getHeaderCount() == 0 || (hasCorrectSug && resultAdapter.getHeaderCount() == 1)) {
                resultAdapter.addHeaderView(mEmptyView);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            if (isAdded()) {
                showEmptyHint();
            }
            if (!TextUtils.isEmpty(noDataText) && showSuggest) {
                guessLikeView.setData(noDataText);
            }

            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoadMore(boolean show) {
        // Showing always uses the spinner and "loading" text, and hiding removes the whole footer
        // layout.
        updateLoadMoreView(show, true, false);
    }

    private void updateLoadMoreView(boolean show, boolean hasData, boolean onlyIfDetached) {
        // Every call in this file passes false here, so this early return is not taken.
        if (onlyIfDetached && !isDetached()) {
            return;
        }
        if (show) {
            if (hasData) {
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreLabel.setText(getResources().getString(R.string.loading));
            } else {
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreLabel.setText(getResources().getString(R.string.search_result_no_more));
            }
            // Skin colors are reapplied each time the footer is shown, so it follows the current
            // theme.
            SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView.findViewById(R.id.loadmore_layout), R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, loadMoreLabel, R.color.color_tx4);
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
        } else {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);
        }
    }

    private void updateListVisibility() {
        // With no items, the list is hidden and the view shown depends on the network: offline
        // shows the error view, and online shows the empty view with its hint. With at least one
        // item, only the list is shown.
        int dataCount = resultAdapter != null ? resultAdapter.getDataCount() : 0;
        if (dataCount < 1) {
            mRecyclerView.setVisibility(View.GONE);
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mErrorView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                // getResources in showEmptyHint needs the fragment to be attached.
                if (isAdded()) {
                    showEmptyHint();
                }
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyHint() {
        // indexOf finds the first occurrence of the keyword. If the keyword also appears in the
        // prefix string, the highlight lands there instead.
        String source = getResources().getString(R.string.search_no_result_start) + keyword + getResources().getString(R.string.search_no_author_result_end);
        int queryStartIndex = source.indexOf(keyword);
        int queryEndIndex = queryStartIndex + keyword.length();
        SkinViewUtils.setTextColor2(mContext, emptyTipsView, R.color.color_tx2);
        SpannableStringBuilder textColorSpanStr = new SpannableStringBuilder(source);
        // The colored span covers the keyword plus one character on each side. For example, with a
        // 4-character prefix and keyword "cat", the range is 3 to 8, exclusive.
        textColorSpanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_tx9)), queryStartIndex - 1, queryEndIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyTipsView.setText(textColorSpanStr);

        SkinViewUtils.setTextColor2(mContext, emptyDescView, R.color.color_tx4);
        // The hint always hides the guess-like view, including when it runs from onResultLoaded
        // before that view gets data.
        if (guessLikeView != null) {
            guessLikeView.setVisibility(View.GONE);
        }
    }
}
