/*
 * Shows mini-video search results for one keyword in a two-column staggered grid, fetching pages
 * from the search endpoint and switching between list, empty, error and loading states. First
 * loads, retries, spelling-correction reloads and load-more all go through getNetData. It rejects
 * overlapping calls with the requesting flag, builds the query from cached server cursors, and its
 * callback updates paging state, the header and empty views and the footer. Timing parts are added
 * to flowEntity during first-page requests and reported from a global-layout listener. User like
 * events from the event hub are forwarded to the stats provider.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.land.VideoEventHub;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.ui.view.IndexItemDecoration;
import com.baidu.haokan.app.feature.minivideo.index.ui.view.MiniVideoLayoutManager;
import com.baidu.haokan.app.feature.search.provider.MiniVideoSearchProvider;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频搜索结果
 */
public class SearchMiniResultFragment extends SearchResultBaseFragment {

    public RecyclerView mRecyclerView;
    public SearchResultMiniAdapter resultAdapter;
    public SearchResultHeaderView headerView;

    /**
     * Page number taken from the last successful response's pn field and sent back on load-more;
     * first loads always send 1 instead.
     */
    public int mLastPn = 1;
    /**
     * Sent as the force query parameter; starts at 0, becomes 1 once the correction tip is tapped
     * and is not reset in this class.
     */
    public int force = 0;

    /**
     * Set inside the lock in getNetData and cleared at the end of onLoad or by resetLoadingState;
     * while true, every further getNetData call returns at once.
     */
    public volatile boolean requesting = false;
    /**
     * True only when the last response had has_more equal to 1; both load-more triggers check it.
     */
    public boolean hasMore = false;
    /**
     * When true, the next first-page response with items clears the adapter before filling it,
     * then resets this flag.
     */
    public boolean refreshing = false;
    /**
     * Mirrors hit_data == 1 from the last response; it picks the stats log type, the footer state
     * and whether the empty view is shown.
     */
    public boolean hit = false;
    /**
     * Set only from page-1 responses; updateEmptyView uses it to tell whether the single header
     * present is the correction header.
     */
    public boolean correctShown = false;

    public LoadingView loadingView;
    public ErrorView mErrorView;
    public View mEmptyView;
    public View mLoadMoreView;
    public TextView emptyTipsView;
    public TextView emptyDescView;

    public ProgressBar loadMoreProgress;
    public TextView loadMoreLabel;
    public MiniVideoLayoutManager layoutManager;
    public MiniVideoSearchProvider statsProvider;
    public SearchRecommendView recommendView;
    /**
     * no_data_txt from the last response; given to recommendView only when there is no hit but the
     * list still has items.
     */
    public String recommendText = "";
    /**
     * A HashMap has no fixed iteration order, so the order of the cursor pairs in the query string
     * can vary between requests.
     */
    public HashMap<String, Long> paramCache = new HashMap<>();

    /**
     * Makes loadIfReady fetch only once per instance.
     */
    public volatile boolean isLoaded = false;
    /**
     * True when the latest request was a first load; the scroll listener only starts load-more
     * while it is true.
     */
    public volatile boolean firstPage = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; only user-originated events reach
     * statsProvider, and nothing is forwarded until initRecyclerView has created it.
     */
    public VideoEventHub eventHub = new VideoEventHub() {
        @Override
        public void handleEvent(VidFlagEvent event) {
            if (statsProvider != null && event.fromUser) {
                statsProvider.updateLike(event);
            }
        }
    };

    public SearchMiniResultFragment() {
        super();
    }

    /**
     * The three values are stored under the keys entry, keyword and from.
     */
    public static SearchMiniResultFragment newInstance(String keyword, String entry, String from) {
        SearchMiniResultFragment fragment = new SearchMiniResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entry", entry);
        bundle.putString("keyword", keyword);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab and tag label this page in KPI logs and are handed to the header view and stats
        // provider when the list is built, so they are set here first.
        mPageTab = "searchresults";
        mPageTag = "mini_video";
        eventHub.register();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUseLifeTime = false;
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_search_author_result;
    }

    @Override
    public void onFindView(View rootView) {
        super.onFindView(rootView);
        loadingView = (LoadingView) rootView.findViewById(R.id.fragment_search_author_loading);
        mErrorView = (ErrorView) rootView.findViewById(R.id.search_author_error_view);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.search_author_list_view);
        // Creates the adapter, header view and stats provider that getNetData and the listeners
        // use.
        initRecyclerView();
        onPrepareData();
    }

    private void initRecyclerView() {
        // Inflated without a parent because it is added to the adapter as a header, not to the
        // view tree.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.search_no_result_layout, null);
        emptyTipsView = (TextView) mEmptyView.findViewById(R.id.search_empty_tips);
        emptyDescView = (TextView) mEmptyView.findViewById(R.id.search_empty_desc);
        recommendView = (SearchRecommendView) mEmptyView.findViewById(R.id.guess_like_view);
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, null);
        loadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.fragment_loadmore_progressbar_id);
        loadMoreLabel = (TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id);

        // Sides get 12dp and the top 7dp, with no bottom padding; clipToPadding false lets items
        // scroll through the padded area.
        mRecyclerView.setPadding(DisplayUtils.dip2pix(mContext, 12),
                DisplayUtils.dip2pix(mContext, 7),
                DisplayUtils.dip2pix(mContext, 12), 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.addItemDecoration(new IndexItemDecoration(DisplayUtils.dip2px(mContext, 7.0F)));
        // Two vertical spans; GAP_HANDLING_NONE keeps the manager from moving items around to fill
        // gaps.
        layoutManager = new MiniVideoLayoutManager(2, LinearLayout.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(layoutManager);

        resultAdapter = new SearchResultMiniAdapter(getActivity());
        headerView = new SearchResultHeaderView(mContext);
        headerView.setTabTag(mPageTab, mPageTag);
        // Correction header goes at slot 0 and the empty view at slot 1; the load-more view
        // becomes the footer.
        resultAdapter.addHeaderViewAt(headerView, 0);
        resultAdapter.addHeaderViewAt(mEmptyView, 1);
        resultAdapter.setLoadingView(mLoadMoreView);
        // The provider takes keyword as it is now and keeps it.
        statsProvider = new MiniVideoSearchProvider(mPageTab, mPageTag, keyword);
        resultAdapter.setFallbackDelegate(statsProvider);
        // Any footer visibility change starts a load-more while hasMore is true; requesting stops
        // duplicate calls.
        resultAdapter.setLoadMoreListener(new OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (hasMore) {
                    showLoadMore(true);
                    getNetData(true);
                }
            }
        });
        mRecyclerView.setAdapter(resultAdapter);

        // Everything stays hidden until the first response or a missing-network check decides what
        // to show.
        showLoadMore(false);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        if (recommendView != null) {
            recommendView.setRelationTitleBottom(0);
        }
        mRecyclerView.setVisibility(View.GONE);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Returns one last-visible position per span, two here. Example: positions {18,
                // 19} with getItemCount 20 gives 19 + 1 == 20, so a load-more starts.
                int[] positions = layoutManager.findLastVisibleItemPositions(null);
                int lastPosition = Math.max(positions[0], positions[1]);
                if (firstPage && hasMore && resultAdapter.getDataCount() > 0
                        && (lastPosition + 1 == resultAdapter.getItemCount())) {
                    showLoadMore(true);
                    getNetData(true);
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
                // A retry is always a first-page load.
                getNetData(false);
            }
        });
        headerView.setOnCorrectClickListener(new SearchResultHeaderView.OnCorrectClickListener() {
            @Override
            public void onCorrectClick() {
                // Shows the spinner and reloads page 1 with force 1; later requests keep sending
                // force 1.
                loadingView.setVisibility(View.VISIBLE);
                force = 1;
                getNetData(false);
            }
        });
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires after a first page whose returned pn is 2, once the three timing parts
                // (request, response, resolved) added only on first loads are present;
                // screenTimeLogged keeps it from firing twice.
                if (mLastPn == 2 &&
                        flowEntity != null && flowEntity.getPartJson().length() == 3
                        && !screenTimeLogged) {
                    recordRendered(mPageTab, mPageTag);
                }
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The shared static flag is cleared before use, so only the first fragment reaching this
        // point logs and loads.
        if (SearchPagerAdapter.useCache) {
            SearchPagerAdapter.useCache = false;
            requestData();
            loadIfReady();
        }
    }

    @Override
    public void applySkin() {
        if (mErrorView != null) {
            mErrorView.applySkin();
        }
    }

    @Override
    public void requestData() {
        // A failed put still sends the log, just without the query.
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("query", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the access log and starts KPI timing; updateView ends that timing.
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry, extObj);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void updateView() {
        KPILog.kpiOnPause(this);
    }

    @Override
    public void loadIfReady() {
        super.loadIfReady();
        // isLoaded is set even when getNetData returns early for lack of network, so later retries
        // come from the error view rather than from here.
        if (!isLoaded) {
            getNetData(false);
            isLoaded = true;
        }
    }

    private void getNetData(final boolean loadMore) {
        // The response arrives later outside this block, so the requesting flag, not the lock,
        // keeps a second request out while one is running.
        synchronized (this) {
            if (requesting) {
                return;
            }
            // requesting is not set here, so a later call can try again; with no items,
            // refreshViewVisibility shows the error view.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                loadingView.setVisibility(View.GONE);
                showLoadMore(false);
                refreshViewVisibility();
                return;
            }
            if (!loadMore) {
                // A new entity per first load restarts the timing parts and lets the layout
                // listener report again.
                flowEntity = new CustomFlowEntity();
                screenTimeLogged = false;
            }
            firstPage = !loadMore;
            final int lastValue = loadMore ? mLastPn : 1;
            requesting = true;
            // Zero cursors are used for first pages, and for load-more when no cursor has been
            // cached yet.
            String paramStr = "cursor_time=0&cb_cursor=0&hot_cursor=0&offline_cursor=0&";
            // paramCache is held by this instance. Its cursors are only sent on load-more and come
            // from the last successful response.
            if (loadMore && !paramCache.isEmpty()) {
                paramStr = "";
                for (String key : paramCache.keySet()) {
                    paramStr = paramStr + key + "=" + String.valueOf(paramCache.get(key)) + "&";
                }
            }

            // Example first load for keyword cat with force 0:
            // cursor_time=0&cb_cursor=0&hot_cursor=0&offline_cursor=0&method=get&tag=rc&rn=10&pn=1&title=cat&force=0&wordseg=1.
            String data = paramStr + "method=get&tag=rc&rn=10&pn=" + lastValue + "&" +
                    "title=" + Uri.encode(keyword) + "&" + "force=" + force + "&wordseg=1";
            if (flowEntity != null && !loadMore) {
                flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
            }

            HttpPoolManager.get(ApiConstant.getApiBase("search/v1/mvideo"), ApiParams.buildParams("data", data), new JsonListener() {
                @Override
                public void onLoad(JSONObject jsonObject) {
                    loadingView.setVisibility(View.GONE);
                    // A null body leaves existing items, clears requesting and logs error code 6.
                    if (jsonObject == null) {
                        resetLoadingState();
                        sendErrorLog(6, "\u670d\u52a1\u5668\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
                        return;
                    }
                    // A nonzero status also clears the shown list before resetting, logged as code
                    // 0.
                    if (jsonObject.has("status") && jsonObject.optInt("status") != 0) {
                        clearData();
                        resetLoadingState();
                        sendErrorLog(0, "\u672a\u77e5\u7c7b\u578b");
                        return;
                    }
                    String logId = jsonObject.optString("logid");
                    try {
                        JSONObject data = jsonObject.optJSONObject("data");
                        int status = jsonObject.optInt("status");
                        if (data != null && status == 0) {
                            if (flowEntity != null && !loadMore) {
                                flowEntity.addPartKeyValue("response", flowEntity.getTimeRange());
                            }
                            // Cursors are replaced with this response's values; a missing one
                            // becomes 0 through optLong.
                            paramCache.clear();
                            paramCache.put("cb_cursor", data.optLong("cb_cursor"));
                            paramCache.put("hot_cursor", data.optLong("hot_cursor"));
                            paramCache.put("offline_cursor", data.optLong("offline_cursor"));
                            paramCache.put("cursor_time", data.optLong("cursor_time"));
                            int has_more = data.optInt("has_more");
                            hasMore = (has_more == 1);
                            boolean hit_data = (data.optInt("hit_data") == 1);
                            recommendText = data.optString("no_data_txt");
                            String correct = data.optString("correctSug");
                            if (hit_data) {
                                hit = true;
                                statsProvider.setLogType("searched");
                            } else {
                                hit = false;
                                statsProvider.setLogType("unsearched");
                            }
                            // The correction tip is decided only on page-1 requests; load-more
                            // pages leave the header as it was.
                            if (lastValue == 1) {
                                correctShown = !TextUtils.isEmpty(correct);
                                if (correctShown) {
                                    headerView.showCorrectTip(keyword, correct);
                                    // resetLoadingState can remove the header, so it is put back
                                    // at the top of the headers.
                                    resultAdapter.removeHeaderView(headerView);
                                    resultAdapter.addHeaderViewAt(headerView, 0);
                                } else {
                                    resultAdapter.removeHeaderView(headerView);
                                }
                            }
                            JSONArray videos = data.optJSONArray("list");
                            resultAdapter.updateKeywords(data.optJSONArray("wordseg"));
                            // A missing pn becomes 0, which the next load-more sends as is.
                            mLastPn = data.optInt("pn");
                            String logExt = data.optString("log_ext", "");
                            boolean hasData = videos != null && videos.length() > 0;
                            // An empty or missing list adds nothing and keeps current items, but
                            // cursors, hasMore, footer and empty view still update.
                            if (hasData) {
                                if (loadMore) {
                                    addResultItems(videos, logId, logExt, true);
                                } else {
                                    // The refresh path replaces the data but skips
                                    // hideLoadingView.
                                    if (refreshing) {
                                        resultAdapter.clear();
                                        refreshing = false;
                                        addResultItems(videos, logId, logExt, false);
                                    } else {
                                        addResultItems(videos, logId, logExt, false);
                                        hideLoadingView();
                                    }
                                }
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            // Hit with more shows the spinner footer, hit without more shows the
                            // no-more label, and no hit hides the footer.
                            if (hit) {
                                if (hasMore) {
                                    setLoadMoreState(true, true, false);
                                } else {
                                    setLoadMoreState(true, false, false);
                                }
                            } else {
                                setLoadMoreState(false, false, false);
                            }
                            updateEmptyView(hasData);
                            if (flowEntity != null && !loadMore) {
                                flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
                            }
                        } else {
                            // Valid status but no data object: the list is cleared and code 5 is
                            // logged.
                            clearData();
                            resetLoadingState();
                            sendErrorLog(5, "\u670d\u52a1\u5668\u4e0b\u53d1\u6570\u636e\u5217\u8868\u4e3a\u7a7a");
                        }
                    } catch (Exception e) {
                        // Views are not reset on a parse error, but requesting is still cleared
                        // just below.
                        sendErrorLog(1, "JSONException");
                    }
                    requesting = false;
                }

                @Override
                public void onFailed(String s) {
                    // Clears requesting so later calls can proceed; existing items stay.
                    resetLoadingState();
                    sendErrorLog(3, "\u8bf7\u6c42\u5931\u8d25");
                }
            });
        }
    }

    /**
     * Maps each item's tplName through TypeResult to a class, creates it by reflection and keeps
     * only MiniVideoEntity results, tagging each with logging fields. postindex counts within the
     * page, so on load-more the first new item also gets 1.
     */
    public void addResultItems(JSONArray array, String logId, String logExt, boolean isLoadMore) {
        List<MiniVideoEntity> entities = new ArrayList<>();
        if (array != null && array.length() > 0) {
            String tplName;
            JSONObject itemObj;
            try {
                for (int i = 0; i < array.length(); i++) {
                    itemObj = array.optJSONObject(i);
                    tplName = itemObj.optString("tplName");
                    Class TAG = TypeResult.tplNameOf(tplName).getClassName();
                    // Items whose template maps to no class are skipped without stopping the loop;
                    // a null item throws and ends it.
                    if (TAG != null) {
                        Object elem = TAG.newInstance();
                        if (elem instanceof MiniVideoEntity) {
                            MiniVideoEntity entity = (MiniVideoEntity) elem;
                            entity.initFromData(itemObj);

                            mPageTab = "searchresults";
                            entity.mFte.logid = logId;
                            entity.mFte.tab = mPageTab;
                            entity.mFte.tag = mPageTag;
                            entity.mFte.query = keyword;
                            entity.mFte.entry = mPageEntry;
                            entity.mFte.searchFrom = mFrom;
                            entity.mFte.logExt = logExt;
                            entity.mFte.postindex = i + 1;
                            entity.mFte.tplName = tplName;
                            entity.posIndex = i + 1;
                            entities.add(entity);
                        }
                    }
                }
            } catch (Exception e) {
                // stop at the first bad item and keep what was parsed so far
            }
            // Whatever was parsed before an exception is still appended or set.
            if (isLoadMore) {
                resultAdapter.appendData(entities);
            } else {
                resultAdapter.setData(entities);
            }
        }
    }

    private void clearData() {
        headerView.setVisibility(View.GONE);
        resultAdapter.clear();
    }

    /**
     * Returns early only when isForce is true and the fragment is still attached; every call in
     * this class passes false, so the footer is always updated.
     */
    private void setLoadMoreState(boolean hasData, boolean hasMore, boolean isForce) {
        if (isForce && !isDetached()) {
            return;
        }
        //if load more state is  {hasData: true, hasMore:false}, should  display "no more data" tip
        if (hasData) {
            if (hasMore) {    //hasData: true, hasMore: true
                loadMoreProgress.setVisibility(View.VISIBLE);
                loadMoreLabel.setText(getResources().getString(R.string.loading));
            } else { //hasData: true, hasMore: false
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreLabel.setText(getResources().getString(R.string.search_result_no_more));
            }
            // Skin colors are reapplied each time the footer is shown, so a skin change in between
            // is picked up.
            SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView.findViewById(R.id.loadmore_layout), R.color.color_bg1);
            SkinViewUtils.setTextColor2(mContext, loadMoreLabel, R.color.color_tx4);
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
        } else {
            mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.GONE);    //hasData = false,
        }
    }

    private void showLoadMore(boolean isAutoLoad) {
        setLoadMoreState(isAutoLoad, true, false);       // true shows the loading footer, false hides it
    }

    /**
     * Removes the correction header; a later page-1 response with a suggestion puts it back.
     */
    private void resetLoadingState() {
        requesting = false;
        loadingView.setVisibility(View.GONE);
        refreshViewVisibility();
        showLoadMore(false);
        resultAdapter.removeHeaderView(headerView);
    }

    /**
     * Errors are logged only while a flow entity exists; first loads always create one.
     */
    private void sendErrorLog(int code, String msg) {
        if (flowEntity != null) {
            recordRenderedError(code, msg, mPageTab, mPageTag);
        }
    }

    public void hideLoadingView() {
        refreshViewVisibility();
        showLoadMore(false);
    }

    /**
     * With no hit, the empty view becomes a header when there are none, or when the only header is
     * the correction header (correctShown and a count of 1).
     */
    public void updateEmptyView(boolean hasData) {
        if (hit) {
            mEmptyView.setVisibility(View.GONE);
            resultAdapter.removeHeaderView(mEmptyView);
        } else {
            if (resultAdapter.getHeaderCount() == 0 || correctShown && resultAdapter.getHeaderCount() == 1) {
                resultAdapter.addHeaderView(mEmptyView);
            }

            mEmptyView.setVisibility(View.VISIBLE);
            if (isAdded()) {
                showNoResultTips();
            }
            // recommendView is hidden by showNoResultTips just above, so this only sets its data.
            if (!TextUtils.isEmpty(recommendText) && hasData) {
                recommendView.setData(recommendText);
            }
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshViewVisibility() {
        // One or more items shows the list. With none, no network shows the error view, otherwise
        // the empty view, which lives inside the list, so the list is made visible too.
        int count = resultAdapter != null ? resultAdapter.getDataCount() : 0;
        if (count >= 1) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mErrorView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    showNoResultTips();
                }
            }
        }
    }

    private void showNoResultTips() {
        String localKeyword = keyword;
        String searchMessage = getResources().getString(R.string.search_no_result_start) + localKeyword + getResources().getString(R.string.search_no_result_end);
        // indexOf finds the first match, so the keyword's position is found in the joined message.
        int start = searchMessage.indexOf(localKeyword);
        int end = start + localKeyword.length();
        SkinViewUtils.setTextColor2(mContext, emptyTipsView, R.color.color_tx2);
        SpannableStringBuilder sb = new SpannableStringBuilder(searchMessage);
        // The span runs from one char before the keyword to one after it. Example: start text of
        // length 5 and keyword length 3 give start 5 and end 8, coloring chars 4 to 8.
        sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.search_result_span)), start - 1, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyTipsView.setText(sb);

        SkinViewUtils.setTextColor2(mContext, emptyDescView, R.color.color_tx4);
        if (recommendView != null) {
            recommendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventHub != null) {
            eventHub.unregister();
        }
    }

    /**
     * Called from onFindView right after the list is built.
     */
    public void onPrepareData() {
        // nothing to prepare for this tab
    }
}
