/*
 * Runs the search-results list for one keyword: it fetches pages from the search endpoint, turns
 * each list entry into a result entity, and shows them in a RecyclerView with a footer, an
 * optional spelling-correction header and a horizontal tag strip. getNetData is the single entry
 * point for requests. Retry, correction clicks, tag clicks, the footer listener and loadIfReady
 * all call it with page counters and cursors that it and its response handler keep in the fields.
 * A response updates those cursors, page echoes and pass_param, then either appends to or replaces
 * the adapter data, and refreshes the empty, error and footer views. Long-video cards report
 * source changes back through a dialog whose choice rewrites the matching row.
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
import com.baidu.haokan.app.feature.search.dialog.longvideo.ChangeSourceDialog;
import com.baidu.haokan.app.feature.search.entity.SearchColumnEntity;
import com.baidu.haokan.app.feature.search.entity.SearchLongVideoEntity;
import com.baidu.haokan.app.feature.search.entity.SearchOptionItem;
import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.app.feature.search.entity.SearchTagItem;
import com.baidu.haokan.app.feature.search.entity.SearchTipsEntity;
import com.baidu.haokan.app.feature.search.provider.MiniVideoCardProvider;
import com.baidu.haokan.app.feature.search.provider.MultiVideoCardProvider;
import com.baidu.haokan.app.feature.search.provider.SearchBigVideoProvider;
import com.baidu.haokan.app.feature.search.provider.SearchBjhAuthorProvider;
import com.baidu.haokan.app.feature.search.provider.SearchCollectionProvider;
import com.baidu.haokan.app.feature.search.provider.SearchColumnProvider;
import com.baidu.haokan.app.feature.search.provider.SearchColumnSubProvider;
import com.baidu.haokan.app.feature.search.provider.SearchCompilationsProvider;
import com.baidu.haokan.app.feature.search.provider.SearchHowToProvider;
import com.baidu.haokan.app.feature.search.provider.SearchRelationProvider;
import com.baidu.haokan.app.feature.search.provider.SearchTipsProvider;
import com.baidu.haokan.app.feature.search.provider.SearchVideoItemProvider;
import com.baidu.haokan.app.feature.search.provider.longvideo.BaseLongVideoProvider;
import com.baidu.haokan.app.feature.search.provider.longvideo.SearchAnimeProvider;
import com.baidu.haokan.app.feature.search.provider.longvideo.SearchMovieProvider;
import com.baidu.haokan.app.feature.search.provider.longvideo.TvLongVideoProvider;
import com.baidu.haokan.app.feature.search.provider.longvideo.VarietyLongVideoProvider;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.AESHelper;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.dialog.DialogActionModel;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.SpacesItemDecoration;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import common.crypto.KeyUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads keyword, mFrom, mPageEntry, flowEntity and screenTimeLogged from SearchResultBaseFragment.
 * The providers built in initRecyclerView copy mPageTab, mPageTag and keyword when they are
 * created, so onCreate must set the tab and tag before the views are built.
 */
public class SearchResultFragment extends SearchResultBaseFragment {
    public RecyclerView mRecyclerView;
    public View mLoadMoreView;
    public TextView loadMoreLabel;
    public ProgressBar loadMoreProgress;
    public LoadingView loadingView;
    public SearchResultAdapter resultAdapter;
    public SearchBjhAuthorProvider bjhProvider;
    public ErrorView mErrorView;
    public View mEmptyView;
    public TextView emptyTipsView;
    public TextView emptyDescView;
    public SearchRecommendView recommendView;
    public SearchRelationEntity relationEntity;
    /**
     * Held by this fragment instance. Each successful response clears it and refills it with the
     * four cursors for the next page.
     */
    public HashMap<String, Long> queryParams = new HashMap<>();
    /**
     * Page number sent as pn. getNetData sets it to 1 for a fresh load and adds one for each
     * load-more call. The first-page checks for the correction header, keyword_activity, error
     * logging and the render timer all test it against 1.
     */
    public int mLastPn = 1;
    /**
     * Sent as the force parameter. It starts at 0, and clicking the correction tip sets it to 1
     * before reloading.
     */
    public int forcePn = 0;
    /**
     * Guard against overlapping requests. getNetData sets it when it issues a request. The
     * response handler clears it, and so does resetLoading on error paths. A tag click also clears
     * it so the new tag's request can go out.
     */
    public volatile boolean loading = false;
    /**
     * Taken from has_more == 1 in each successful response. The footer listener only asks for
     * another page while it is true.
     */
    public boolean hasMore = false;
    public boolean pendingReset = false;
    public boolean needReset = false;
    /**
     * Paging values that the server echoes back as outpn and innerpn. Each is overwritten only
     * when the response contains the key, so it otherwise carries over to the next request. A tag
     * click or correction click resets them to 0 and 1.
     */
    public int outPn = 0;
    public int innerPn = 1;// 内部pn
    /**
     * Opaque value from the response's pass_param key, sent back as pass_param on every later
     * request while it is non-empty.
     */
    public String passParam;
    /**
     * Makes loadIfReady start only one initial fetch per fragment instance.
     */
    public volatile boolean isLoaded = false;
    public SearchResultHeaderView headerView;
    /**
     * Currently selected tag. An empty value means an untagged search, which is the only case
     * where timing and first-screen errors are logged. updateTagList sets it to the first tag the
     * first time a taglist arrives. After that, every request sends it as tagtitle.
     */
    public String tagTitle = "";
    public String pendingTagTitle = "";
    public boolean initialTagLoad = true;
    public RecyclerView tagRecyclerView;
    public SearchResultTagAdapter tagAdapter;
    public BaseLongVideoProvider.PlaybackChangeListener longVideoCallback;
    public ChangeSourceDialog changeSourceDialog;

    /**
     * Stores keyword, entry and from in the argument bundle under those keys, for the base
     * fragment to read back.
     */
    public static SearchResultFragment newInstance(String keyword, String entry, String from) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entry", entry);
        bundle.putString("keyword", keyword);
        bundle.putString("from", from);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The long-video callback is built here and passed to the four long-video providers in
     * initRecyclerView. It only acts when the entity has at least one resource. It logs a display
     * event, creates the source dialog once and reuses it afterwards, and shows the dialog at the
     * tapped index. The selection listener is attached after show.
     */
    public SearchResultFragment() {
        longVideoCallback = new BaseLongVideoProvider.PlaybackChangeListener() {
            @Override
            public void onPlaybackChange(SearchLongVideoEntity entity, int index) {
                if (null != entity && null != entity.resources && entity.resources.size() > 0) {
                    KPILog.sendDisplayLog("", "change_playback_layer", "searchresults", "zonghe", null);
                    if (null == changeSourceDialog) {
                        changeSourceDialog = new ChangeSourceDialog();
                    }

                    changeSourceDialog.show(mContext, entity.resources, index);
                    changeSourceDialog.setListener(changeSourceListener);
                }
            }
        };
    }

    /**
     * Handles a source picked in the change-source dialog. It dismisses the dialog with state loss
     * allowed and logs the click with the site name. For a real row it stores the site as the
     * entity's firstShowResource and refreshes only that row, passing a payload so the bound
     * provider can do a partial rebind. A place of -10 stops after logging and changes no row.
     */
    public ChangeSourceDialog.SourceSelectListener changeSourceListener = new ChangeSourceDialog.SourceSelectListener() {
        @Override
        public void onSourceSelected(SearchSiteEntity site, int place) {
            if (changeSourceDialog != null && changeSourceDialog.isShowing()) {
                changeSourceDialog.dismissAllowingStateLoss();
            }

            ArrayList<AbstractMap.SimpleEntry<String, String>> extInfo = new ArrayList<>();
            KPILog.sendClickLog("change_playback_layer", site.siteName, "searchresults", "zonghe", extInfo);

            if (place == -10) {
                return;
            }
            // place is used directly as the adapter position. The row is rewritten only if the
            // item there is a long-video entity, so any other item type at that position is left
            // unchanged.
            SearchResultEntity siteEntity = (SearchResultEntity) resultAdapter.getItem(place);
            if (siteEntity instanceof SearchLongVideoEntity) {
                ((SearchLongVideoEntity) siteEntity).firstShowResource = site;
                resultAdapter.notifyItemChanged(place, "SearchResultFragment");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values must be set before onFindView runs, because the header view and every
        // provider copy them at construction.
        mPageTab = "searchresults";
        mPageTag = "zonghe";
        // mDispatcher is a field initializer, so it already exists here. It is registered for the
        // fragment's lifetime and unregistered in onDestroy.
        if (mDispatcher != null) {
            mDispatcher.register();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUseLifeTime = false;
    }

    /**
     * Binds the views, builds both lists, and hides the error, empty and result views. The loading
     * view stays as laid out until the first response or an offline check changes it.
     */
    @Override
    public void onFindView(View root) {
        super.onFindView(root);
        loadingView = (LoadingView) root.findViewById(R.id.fragment_hao_logo);
        mErrorView = (ErrorView) root.findViewById(R.id.search_error_view);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.search_list_view);
        mEmptyView = root.findViewById(R.id.search_empty_view);
        emptyTipsView = (TextView) root.findViewById(R.id.search_empty_tips);
        emptyDescView = (TextView) root.findViewById(R.id.search_empty_desc);
        recommendView = (SearchRecommendView) root.findViewById(R.id.guess_like_view);

        initRecyclerView();
        initTagList(root);

        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);

        onViewReady();

        SearchTimeTracker.getInstance().end("showSearchFragment");
    }

    /**
     * Each time the fragment resumes, it posts a hidden SearchOptionItem that carries the current
     * keyword on the default EventBus.
     */
    @Override
    public void onResume() {
        super.onResume();
        SearchOptionItem option = new SearchOptionItem();
        option.isHidden = true;
        option.label = keyword;
        EventBus.getDefault().post(option);
    }

    /**
     * Builds the horizontal tag strip with 7dp spacing, which is skipped if there is no context.
     * The strip starts with no data, and updateTagList fills it later.
     */
    private void initTagList(View root) {
        tagRecyclerView = (RecyclerView) root.findViewById(R.id.search_result_tag_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        tagRecyclerView.setLayoutManager(layoutManager);

        if (getContext() != null) {
            tagRecyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(getContext(), 7f)));
        }

        tagAdapter = new SearchResultTagAdapter(getContext(), null);
        tagRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemSelectListener(new BaseRecyclerViewAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View convertView, int position) {

            }

            @Override
            public boolean onItemClick2(View convertView, int position) {
                tagAdapter.setSelectedPosition(position);
                SearchTagItem checkItem = tagAdapter.getItem(position);

                if (!TextUtils.equals(tagTitle, checkItem.tagName)) {
                    outPn = 0;
                    innerPn = 1;
                    tagTitle = checkItem.tagName;
                    loading = false;
                    getNetData(false);
                    loadingView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);

                    List<AbstractMap.SimpleEntry<String, String>> extInfo = new ArrayList<>();
                    extInfo.add(new AbstractMap.SimpleEntry<String, String>("name", tagTitle));

                    KPILog.sendCommonPackLog("click", "search_label",
                            "searchresults", "zonghe", extInfo);
                }

                return true;
            }
        });
    }

    /**
     * The footer view is inflated without a parent and handed to the adapter as its loading row.
     * The header is added first and removed or re-added later depending on whether a correction
     * suggestion arrives.
     */
    private void initRecyclerView() {
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.fragment_loadmore, null);
        loadMoreProgress = (ProgressBar) mLoadMoreView.findViewById(R.id.fragment_loadmore_progressbar_id);
        loadMoreLabel = (TextView) mLoadMoreView.findViewById(R.id.fragment_loadmore_label_id);

        headerView = new SearchResultHeaderView(mContext);
        headerView.setTabTag(mPageTab, mPageTag);
        headerView.setSearchFrom(mFrom);
        headerView.setPageEntry(mPageEntry);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        resultAdapter = new SearchResultAdapter(getContext());
        resultAdapter.addHeaderViewAtFront(headerView);
        resultAdapter.setLoadingView(mLoadMoreView);

        bjhProvider = new SearchBjhAuthorProvider(mPageTab, mPageTag, keyword, mPageEntry, mFrom);
        // Each TypeResult int value maps to the provider that binds that row type. The BJH author
        // provider is also kept in a field so subscribe events can refresh it.
        resultAdapter.setDelegate(TypeResult.BJHLIST.toIntValue(), bjhProvider);
        resultAdapter.setDelegate(TypeResult.HOWTOTYPE.toIntValue(), new SearchHowToProvider(mPageTab, mPageTag,
                keyword, "searched"));
        resultAdapter.setDelegate(TypeResult.RELATIONLIST.toIntValue(), new SearchRelationProvider(mPageTab,
                mPageTag, "searched"));
        resultAdapter.setDelegate(TypeResult.VIDEOLIST.toIntValue(),
                new SearchVideoItemProvider(keyword, mPageTab, mPageTag, mPageEntry));
        resultAdapter.setDelegate(TypeResult.BIGVIDEOTYPE.toIntValue(),
                new SearchBigVideoProvider(keyword, mPageTab, mPageTag, mPageEntry, mFrom));

        resultAdapter.setDelegate(TypeResult.LONGVIDEOANIME.toIntValue(),
                new SearchAnimeProvider(longVideoCallback));
        resultAdapter.setDelegate(TypeResult.LONGVIDEOMOVIE.toIntValue(),
                new SearchMovieProvider(longVideoCallback));
        resultAdapter.setDelegate(TypeResult.LONGVIDEOTV.toIntValue(),
                new TvLongVideoProvider(longVideoCallback));
        resultAdapter.setDelegate(TypeResult.LONGVIDEOVARIETY.toIntValue(),
                new VarietyLongVideoProvider(longVideoCallback));

        resultAdapter.setDelegate(TypeResult.MINIVIDEOCARD.toIntValue(), new MiniVideoCardProvider(mPageTab, mPageTag,
                keyword, "searched"));

        resultAdapter.setDelegate(TypeResult.COLLECTION.toIntValue(),
                new SearchCollectionProvider(mPageTab, mPageTag, keyword, mPageEntry, mFrom));
        resultAdapter.setDelegate(TypeResult.MULTICARD.toIntValue(), new MultiVideoCardProvider(mPageTab, mPageTag,
                keyword, "searched"));
        resultAdapter.setDelegate(TypeResult.COLUMN.toIntValue(), new SearchColumnProvider());
        resultAdapter.setDelegate(TypeResult.SUBCOLUMN.toIntValue(), new SearchColumnSubProvider());
        resultAdapter.setDelegate(TypeResult.COMPILATIONS.toIntValue(),
                new SearchCompilationsProvider(keyword, mPageTab, mPageTag,
                        mPageEntry, mFrom));
        resultAdapter.setDelegate(TypeResult.TIPS.toIntValue(), new SearchTipsProvider());

        // Fires when the footer's visibility changes. While hasMore is true, it shows the loading
        // text and requests the next page. getNetData's loading guard drops repeat calls while one
        // request is still running.
        resultAdapter.setLoadMoreListener(new OnStateChangeListener() {
            @Override
            public void onVisibilityChanged(boolean isLoadVisible) {
                if (hasMore) {
                    showLoadMore(true);
                    getNetData(true);
                }
            }
        });
        mRecyclerView.setAdapter(resultAdapter);

        // The footer starts in its loading state. A fresh response then switches it to the no-more
        // text through hideLoadingView.
        showLoadMore(true);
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
        recommendView.setOnRecommendItemClickListener(new SearchRecommendView.OnRecommendItemClickListener() {
            // Tapping a recommended query logs it as an unsearched rec click and a hotsearch
            // search log, then hands the query to SearchResultActivity, which starts the new
            // search.
            @Override
            public void onItemClick(View itemView, String bean, int position) {
                List<AbstractMap.SimpleEntry<String, String>> extInfo = new ArrayList<>();
                extInfo.add(new AbstractMap.SimpleEntry<String, String>("type", "unsearched"));
                KPILog.sendClickLog("rec", null, mPageTab,
                        mPageTag, null, null, String.valueOf(position), extInfo);
                KPILog.sendSearchLog(mPageTab, mPageTag, "hotsearch", bean, "unsearched");
                SearchResultActivity.notifyResultData(mContext, bean);
            }
        });

        headerView.setOnCorrectClickListener(new SearchResultHeaderView.OnCorrectClickListener() {
            @Override
            public void onCorrectClick() {
                // Reloading after a correction click sends force=1 and restarts paging at outpn 0
                // and innerpn 1, for the same keyword.
                loadingView.setVisibility(View.VISIBLE);
                forcePn = 1;
                outPn = 0;
                innerPn = 1;
                getNetData(false);
            }
        });
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Records the first-screen render once, on page 1, after flowEntity holds three
                // parts. For a fresh untagged load, getNetData adds exactly three: request,
                // response and resolved. screenTimeLogged is reset only when a fresh untagged load
                // creates a new flowEntity.
                if (mLastPn == 1 && null != flowEntity && flowEntity.getPartJson().length() == 3 && !screenTimeLogged) {
                    recordRendered(mPageTab, mPageTag);
                }
            }
        });

    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The static useCache flag is consumed here. The first fragment to see it true clears it,
        // sends the access log and starts its load.
        if (SearchPagerAdapter.useCache) {
            SearchPagerAdapter.useCache = false;
            requestData();
            loadIfReady();
        }
    }

    @Override
    public void applySkin() {
        if (tagAdapter != null) {
            tagAdapter.notifyDataSetChanged();
        }

        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }

        if (mErrorView != null) {
            mErrorView.applySkin();
        }
    }

    @Override
    public void loadIfReady() {
        super.loadIfReady();
        // isLoaded makes the initial fetch happen at most once, even if the base class calls this
        // again.
        if (!isLoaded) {
            getNetData(false);
            isLoaded = true;
        }
    }

    public void onViewReady() {
    }

    @Override
    public void changeSkin(boolean isNight) {
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_search_result;
    }

    /**
     * Sends an access log whose JSON carries the keyword as query, then starts KPI timing. A
     * JSONException from put is only printed.
     */
    @Override
    public void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("query", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry, jsonObject);
        KPILog.kpiOnResume(this);
    }

    @Override
    public void updateView() {
        KPILog.kpiOnPause(this);
    }

    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            // Subscribe events only update the BJH author rows. Events are ignored until
            // bjhProvider has been created in initRecyclerView.
            if (null != event) {
                if (null != bjhProvider) {
                    bjhProvider.refreshSubscribeStatus(event);
                }
            }
        }

        @Override
        public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
            return SubscribeModel.SubscribeOperateModel.EntrySource.SEARCH_RESULT_OVERALL;
        }
    };

    @Override
    public void onDestroy() {
        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
        super.onDestroy();
    }

    /**
     * 获取网络数据
     */
    private void getNetData(final boolean loadMore) {
        // The synchronized block and the loading flag only cover issuing the request. The response
        // callback runs later and clears loading itself.
        synchronized (this) {
            if (loading) {
                return;
            }

            // Offline, no request is sent and loading stays false. The loader is hidden, the
            // footer shows no-more, and updateEmptyState shows the error view if the list is
            // empty.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                loadingView.setVisibility(View.GONE);
                showLoadMore(false);
                updateEmptyState();
                return;
            }

            // A fresh untagged load starts a new timing entity and allows the render log again.
            // Tagged loads reuse the existing flowEntity, and their timing parts are never added.
            if (!loadMore) {
                mLastPn = 1;
                if (TextUtils.isEmpty(tagTitle)) {
                    flowEntity = new CustomFlowEntity();
                    screenTimeLogged = false;
                }
            } else {
                mLastPn++;
            }
            loading = true;

            String queryParam = "";
            // Saved cursors are only sent when loading more, in place of the fixed zero cursors
            // below, which a fresh load starts with.
            if (loadMore && !queryParams.isEmpty()) {
                // Keys come out in HashMap iteration order, and each pair ends with an ampersand
                // so the fixed parameters can follow directly.
                Iterator<String> keyIterator = queryParams.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    queryParam += key + "=" + queryParams.get(key) + "&";
                }
            }

            // Example of a fresh load for page 1 with nothing saved:
            // method=get&tag=rc&cursor_time=0&cb_cursor=0&hot_cursor=0&offline_cursor=0&rn=10&pn=1&title=<encoded
            // keyword>&force=0&needBjh=1&long_video=1&wordseg=1&outpn=0&innerpn=1. A load-more
            // call instead starts with the four saved cursors and omits the zero cursors. Only the
            // keyword goes through Uri.encode.
            String param = queryParam + "method=" + "get" + "&tag=" + "rc" + (queryParam.isEmpty() ? "&cursor_time=" + 0 + "&cb_cursor="
                    + 0 + "&hot_cursor=" + 0 + "&offline_cursor=" + 0 : "") + "&rn=" + 10
                    + "&pn=" + mLastPn + "&title=" + Uri.encode(keyword) + "&force="
                    + forcePn + "&needBjh=1" + "&long_video=1" + "&wordseg=1" + "&outpn=" + outPn + "&innerpn=" + innerPn;

            if (!TextUtils.isEmpty(passParam)) {
                param += ("&pass_param=" + passParam);
            }

            if (!TextUtils.isEmpty(tagTitle)) {
                param += ("&tagtitle=" + tagTitle);
            }

            if (null != flowEntity && !loadMore && TextUtils.isEmpty(tagTitle)) {
                flowEntity.addPartKeyValue("request", flowEntity.getTimeRange());
            }

            // The whole query string is sent as the single data parameter built by ApiParams.
            HttpPoolManager.get(ApiConstant.getApiBase("search/v1/search"),
                    ApiParams.build("data", param), new JsonListener() {

                        @Override
                        public void onFailed(String result) {
                            resetLoading();
                            sendErrorLog(3, "\u8bf7\u6c42\u5931\u8d25");
                        }

                        @Override
                        public void onLoad(JSONObject jsonObject) {
                            // For tagged loads the loader stays visible here, because the category
                            // check below may discard the response and keep it showing.
                            if (TextUtils.isEmpty(tagTitle)) {
                                loadingView.setVisibility(View.GONE);
                            }

                            if (jsonObject == null) {
                                resetLoading();
                                sendErrorLog(6, "\u670d\u52a1\u5668\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
                                return;
                            }
                            // A non-zero status empties the list before resetLoading, so
                            // updateEmptyState shows the empty or error view.
                            if (jsonObject.has("status")) {
                                int status = jsonObject.optInt("status");
                                if (status != 0) {
                                    clearData();
                                    resetLoading();
                                    sendErrorLog(0, "\u672a\u77e5\u7c7b\u578b");
                                    return;
                                }
                            }
                            String logid = jsonObject.optString("logid", "");
                            try {
                                Object objString = jsonObject.get("data");
                                // The data field is the payload. It is passed through
                                // AESHelper.decrypt with the app token and the key from KeyUtils,
                                // and the result is parsed as JSON. A missing field, a decrypt
                                // failure or bad JSON all end in the catch block below.
                                JSONObject jsonData = new JSONObject(
                                        AESHelper.decrypt(
                                                Application.mToken,
                                                KeyUtils.getKey(Application.get()),
                                                objString.toString()));

                                if (jsonObject.optInt("status") == 0) {
                                    if (null != flowEntity && !loadMore && TextUtils.isEmpty(tagTitle)) {
                                        flowEntity.addPartKeyValue("response", flowEntity.getTimeRange());
                                    }
                                    // The previous cursors are replaced whole. A key that is
                                    // missing from the response is stored as 0 by optLong, so the
                                    // next load-more sends 0 for it.
                                    queryParams.clear();
                                    queryParams.put("cb_cursor", jsonData.optLong("cb_cursor"));
                                    queryParams.put("hot_cursor", jsonData.optLong("hot_cursor"));
                                    queryParams.put("offline_cursor", jsonData.optLong("offline_cursor"));
                                    queryParams.put("cursor_time", jsonData.optLong("cursor_time"));
                                    int more = jsonData.optInt("has_more");
                                    hasMore = (more == 1);

                                    if (jsonData.has("outpn")) {
                                        outPn = jsonData.optInt("outpn");
                                    }

                                    if (jsonData.has("innerpn")) {
                                        innerPn = jsonData.optInt("innerpn");
                                    }

                                    if (jsonData.has("pass_param")) {
                                        passParam = jsonData.optString("pass_param");
                                    }

                                    String logext = jsonData.optString("log_ext", "");
                                    String correctSug = jsonData.optString("correctSug");
                                    JSONObject relationObj = jsonData.optJSONObject("like");
                                    if (null != relationObj) {
                                        SearchRelationEntity relation = new SearchRelationEntity();
                                        relation.initFromData(relationObj);
                                        relationEntity = relation;
                                    } else {
                                        relationEntity = null;
                                    }

                                    // Only page 1 decides the correction header. With a
                                    // correctSug, the tip is shown and the header is re-added if
                                    // resetLoading removed it. Without one, the header is removed,
                                    // so later pages never change it.
                                    if (mLastPn == 1) {
                                        if (!TextUtils.isEmpty(correctSug)) {
                                            headerView.showCorrectTip(keyword, correctSug);
                                            if (resultAdapter.getHeaderCount() == 0) {
                                                resultAdapter.addHeaderViewAtFront(headerView);
                                            }
                                        } else {
                                            resultAdapter.removeHeaderView(headerView);
                                        }
                                    }

                                    JSONArray jsonArray = jsonData.optJSONArray("list");
                                    // The wordseg array is passed to the adapter, which may use it
                                    // to mark the searched words in result rows.
                                    resultAdapter.setKeywords(jsonData.optJSONArray("wordseg"));

                                    // The categories are joined with a trailing comma only for
                                    // tagged loads. For example, ["A","B"] becomes "A,B,". The
                                    // check that follows is a substring test on that string.
                                    JSONArray cateArray = jsonData.optJSONArray("cate");
                                    String cateItem = "";
                                    if (null != cateArray && !TextUtils.isEmpty(tagTitle)) {
                                        for (int i = 0; i < cateArray.length(); i++) {
                                            cateItem += (cateArray.get(i) + ",");
                                        }
                                    }
                                    // Applies only to fresh tagged loads. When tagTitle equals the
                                    // fixed all-items title, a response without taglist is
                                    // dropped. For any other tag, the response is dropped when the
                                    // joined categories do not contain the tag. A dropped response
                                    // clears the list, keeps the loader showing and returns before
                                    // loading is cleared.
                                    if (!TextUtils.isEmpty(cateItem) && !loadMore) {
                                        if (TextUtils.equals("\u5168\u90e8", tagTitle)) {
                                            if (!jsonData.has("taglist")) {
                                                loadingView.setVisibility(View.VISIBLE);
                                                clearData();
                                                return;
                                            }
                                        } else {
                                            if (!cateItem.contains(tagTitle)) {
                                                loadingView.setVisibility(View.VISIBLE);
                                                clearData();
                                                return;
                                            }
                                        }
                                    }
                                    loadingView.setVisibility(View.GONE);
                                    pendingReset = false;
                                    // A load-more call adds rows after the existing ones and turns
                                    // the footer to no-more when has_more is 0. An empty page only
                                    // changes the footer.
                                    if (loadMore) {
                                        if (jsonArray.length() > 0) {
                                            replaceResults(jsonArray, logid, logext);
                                        }
                                        if (more == 0) {
                                            showLoadMore(false);
                                        }
                                    } else {
                                        // A fresh load goes through appendResults, which replaces
                                        // the adapter data with this page. hideLoadingView then
                                        // refreshes the empty state and sets the footer to no-more
                                        // until the footer listener asks for more.
                                        if (needReset) {
                                            resultAdapter.getData().clear();
                                            needReset = false;
                                            replaceResults(jsonArray, logid, logext);
                                        } else {
                                            appendResults(jsonArray, logid, logext);
                                            hideLoadingView();
                                        }
                                    }
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // If the adapter holds no rows after this page, the list is
                                    // hidden again in favour of the empty view. Its tips and
                                    // recommendations come from the relationEntity set above.
                                    if (resultAdapter.getDataCount() == 0) {
                                        updateEmptyState();
                                    }

                                    // After a tag switch, the list jumps back to the first row so
                                    // the new tag's results start at the top.
                                    if (!TextUtils.isEmpty(tagTitle) && resultAdapter.getDataCount() > 0
                                            && !loadMore) {
                                        mRecyclerView.scrollToPosition(0);
                                    }

                                    if (null != jsonArray && !hasMore) {
                                        showLoadMore(false);
                                    }

                                    if (null != flowEntity && !loadMore && TextUtils.isEmpty(tagTitle)) {
                                        flowEntity.addPartKeyValue("resolved", flowEntity.getTimeRange());
                                    }

                                    // Page 1 only, which includes every tag switch. An istip value
                                    // of 1 triggers addGold with the activity_type, and a popup
                                    // object is shown as a default dialog.
                                    if (jsonData.has("keyword_activity") && mLastPn == 1) {
                                        JSONObject acObj = jsonData.getJSONObject("keyword_activity");
                                        boolean istip = acObj.optInt("istip", 0) == 1;
                                        String activityType = acObj.optString("activity_type");
                                        if (istip) {
                                            SettingsManager.getInstance().addGold(mContext, null, activityType, "",
                                                    mPageTag, keyword, null);
                                        }
                                        JSONObject popup = acObj.optJSONObject("popup");
                                        if (popup != null) {
                                            DialogActionModel model = DialogActionModel.fromJson(popup);
                                            PopupDialogHelper.showDefaultDialog(mContext, model);
                                        }
                                    }

                                    // The strip is filled from the first taglist only. Later
                                    // taglists are ignored once the strip has items, but an empty
                                    // or null taglist hides the strip.
                                    if (jsonData.has("taglist")) {
                                        JSONArray tagArray = jsonData.optJSONArray("taglist");
                                        updateTagList(tagArray);
                                    }
                                } else {
                                    clearData();
                                    resetLoading();
                                    sendErrorLog(5, "\u670d\u52a1\u5668\u4e0b\u53d1\u6570\u636e\u5217\u8868\u4e3a\u7a7a");
                                }
                            } catch (Exception e) {
                                // Any exception in decoding or handling the data, including a
                                // row-building step that throws outside the per-item catches,
                                // resets the views and logs error code 1 for a first untagged
                                // page.
                                resetLoading();
                                sendErrorLog(1, "JSONException");
                            }
                            // Reached after the success path and after the catch block. The status
                            // and category early returns skip it.
                            loading = false;
                        }
                    });
        }
    }

    /**
     * Builds one entity per list item and adds them after the existing rows with appendData.
     * Nothing changes when the array is null or empty. The load-more path uses it, and so does the
     * needReset branch of a fresh load after it has cleared the data.
     */
    public void replaceResults(JSONArray data, String logid, String logExt) {
        List<SearchResultEntity> items = new ArrayList<SearchResultEntity>();
        if (data != null && data.length() > 0) {
                // Each item is wrapped in its own try, so an item that throws, such as a
                // non-object entry returned as null by optJSONObject, is printed and skipped while
                // the rest still load.
                for (int i = 0; i < data.length(); i++) {
                    try {
                    JSONObject jsonObject = data.optJSONObject(i);

                    String tplName = jsonObject.optString("tplName");
                    // tplName selects the TypeResult, and that type's class is created by
                    // reflection with its no-argument constructor. Types without a class, and
                    // classes that do not extend SearchResultEntity, add no row.
                    TypeResult type = TypeResult.tplNameOf(tplName);
                    Class clazzName = type.getClassName();
                    if (clazzName == null) {
                        continue;
                    }

                    Object instance = clazzName.newInstance();
                    if (instance instanceof SearchResultEntity) {
                        SearchResultEntity itTmp = (SearchResultEntity) instance;
                        itTmp.initFromData(jsonObject);
                        // logid is assigned after initFromData, so the response's logid is kept
                        // whatever initFromData set.
                        itTmp.logid = logid;
                        itTmp.mTab = "searchresults";
                        itTmp.vEntity.contentTag = mPageTag;
                        itTmp.mShowDislike = true;
                        itTmp.mFte.tab = mPageTab;
                        itTmp.mFte.tag = mPageTag;
                        itTmp.mFte.query = keyword;
                        itTmp.mFte.entry = mPageEntry;
                        itTmp.mFte.searchFrom = mFrom;
                        itTmp.mFte.logExt = logExt;
                        // Positions count within this response only. On every page, the first item
                        // gets mDataPosition 0 and postindex 1.
                        itTmp.mDataPosition = i;
                        itTmp.mFte.postindex = itTmp.mDataPosition + 1;
                        itTmp.mFte.tplName = tplName;

                        itTmp.vEntity.mFte.tab = "searchresults";
                        itTmp.vEntity.mFte.searchFrom = mFrom;
                        itTmp.vEntity.videoStatisticsEntity.tab = "searchresults";
                        itTmp.vEntity.videoStatisticsEntity.preTab = mPageEntry;
                        itTmp.vEntity.query = keyword;
                        itTmp.vEntity.tplName = tplName;
                        itTmp.vEntity.mFte.tplName = tplName;
                        itTmp.vEntity.videoStatisticsEntity.logExt = logExt;

                        if (itTmp instanceof SearchLongVideoEntity) {
                            // Long-video entities are passed through a second parse over the same
                            // JSON, and the returned entity is the one that gets stored.
                            itTmp = SearchLongVideoEntity.parse((SearchLongVideoEntity) itTmp, jsonObject);
                        }

                        // Only this path drops tip entities whose JSON is judged invalid.
                        // appendResults keeps them.
                        if (itTmp instanceof SearchTipsEntity && itTmp.isInvalidFromJson()) {
                            continue;
                        }

                        items.add(itTmp);
                        // A column entity is followed directly by its sub-entities as separate
                        // rows, so the row count can exceed the item count.
                        if (itTmp instanceof SearchColumnEntity) {
                            items.addAll(((SearchColumnEntity) itTmp).subEntities);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            resultAdapter.appendData(items);
        }
    }

    /**
     * Builds entities the same way as replaceResults, but always replaces the adapter's data with
     * setData. A null or empty array therefore clears the list. getJSONObject throws for a
     * non-object entry, and the per-item catch skips it.
     */
    public void appendResults(JSONArray data, String logid, String logExt) {
        List<SearchResultEntity> items = new ArrayList<SearchResultEntity>();
        if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    try {
                    JSONObject jsonObject = data.getJSONObject(i);
                    String tplName = jsonObject.optString("tplName");
                    TypeResult type = TypeResult.tplNameOf(tplName);
                    Class clazzName = type.getClassName();
                    if (clazzName == null) {
                        continue;
                    }

                    Object instance = clazzName.newInstance();
                    if (instance instanceof SearchResultEntity) {
                        SearchResultEntity itTmp = (SearchResultEntity) instance;
                        // logid is set before initFromData here, so any logid that initFromData
                        // assigns overrides the response's.
                        itTmp.logid = logid;
                        itTmp.initFromData(jsonObject);
                        itTmp.mTab = "searchresults";
                        itTmp.vEntity.contentTag = mPageTag;
                        itTmp.mShowDislike = true;
                        itTmp.mFte.tab = mPageTab;
                        itTmp.mFte.tag = mPageTag;
                        itTmp.mFte.query = keyword;
                        itTmp.mFte.entry = mPageEntry;
                        itTmp.mFte.searchFrom = mFrom;
                        itTmp.mFte.logExt = logExt;

                        itTmp.mDataPosition = i;
                        itTmp.mFte.postindex = itTmp.mDataPosition + 1;
                        itTmp.mFte.tplName = tplName;

                        itTmp.vEntity.mFte.tab = "searchresults";
                        itTmp.vEntity.mFte.searchFrom = mFrom;
                        itTmp.vEntity.videoStatisticsEntity.tab = "searchresults";
                        itTmp.vEntity.videoStatisticsEntity.preTab = mPageEntry;
                        itTmp.vEntity.query = keyword;
                        itTmp.vEntity.tplName = tplName;
                        itTmp.vEntity.mFte.tplName = tplName;
                        itTmp.vEntity.videoStatisticsEntity.logExt = logExt;

                        if (itTmp instanceof SearchLongVideoEntity) {
                            itTmp = SearchLongVideoEntity.parse((SearchLongVideoEntity) itTmp, jsonObject);
                        }

                        items.add(itTmp);
                        if (itTmp instanceof SearchColumnEntity) {
                            items.addAll(((SearchColumnEntity) itTmp).subEntities);
                        }
                    }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }

        resultAdapter.setData(items);
    }


    /**
     * Empties the adapter's backing list in place and hides the header. Footer and empty-state
     * views are left for the caller to update.
     */
    private void clearData() {
        headerView.setVisibility(View.GONE);
        resultAdapter.getData().clear();
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Shared error cleanup. It clears the request guard, hides the loader, shows the empty or
     * error view if the list is empty, sets the footer to no-more and removes the correction
     * header. A later page-1 response with a correctSug re-adds the header.
     */
    private void resetLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
        updateEmptyState();
        showLoadMore(false);
        resultAdapter.removeHeaderView(headerView);
    }

    /**
     * Error codes are reported as first-screen errors only for an untagged page 1 that has a
     * timing entity. Load-more and tagged failures are not reported.
     */
    private void sendErrorLog(int errCode, String errMsg) {
        if (null != flowEntity && mLastPn == 1 && TextUtils.isEmpty(tagTitle)) {
            reportFirstScreenError(errCode, errMsg,
                    mPageTab, mPageTag);
        }
    }

    public void hideLoadingView() {
        updateEmptyState();
        showLoadMore(false);
    }

    private void showLoadMore(boolean show) {
        setLoadMoreState(show, false);
    }

    /**
     * showLoadMore always passes check as false, so the detach guard is skipped on that path. The
     * footer layout is made visible in both states, and only the spinner and text differ. The skin
     * colours are applied again on every call.
     */
    private void setLoadMoreState(boolean isLoadMore, boolean check) {
        if (check && !isDetached()) {
            return;
        }
        if (isLoadMore) {
            loadMoreProgress.setVisibility(View.VISIBLE);
            loadMoreLabel.setText(AppContext.get().getString(R.string.loading));
        } else {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreLabel.setText(AppContext.get().getString(R.string.search_result_no_more));
        }
        SkinViewUtils.setBackgroundColor(mContext, mLoadMoreView.findViewById(R.id.loadmore_layout), R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, loadMoreLabel, R.color.color_tx4);
        mLoadMoreView.findViewById(R.id.loadmore_layout).setVisibility(View.VISIBLE);
    }

    /**
     * A null adapter counts as empty. Offline shows the error view and online shows the empty
     * view. The no-result tips are built only while the fragment is added.
     */
    private void updateEmptyState() {
        int count = resultAdapter != null ? resultAdapter.getDataCount() : 0;
        boolean isEmpty = (count < 1);
        if (isEmpty) {
            mRecyclerView.setVisibility(View.GONE);
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                mErrorView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mErrorView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    showNoResultTips();
                }
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the no-result text from the start and end string resources around the keyword. It
     * colours the range from one character before the keyword to one after it, using the indexOf
     * position of the keyword.
     */
    private void showNoResultTips() {
        String tips = AppContext.get().getString(R.string.search_no_result_start)
                + keyword
                + AppContext.get().getString(R.string.search_no_result_end);
        int start = tips.indexOf(keyword);
        int end = (start + keyword.length());
        SkinViewUtils.setTextColor2(mContext, emptyTipsView, R.color.color_tx2);
        SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
        ssb.setSpan(new ForegroundColorSpan(AppContext.get()
                        .getResources()
                        .getColor(R.color.color_tx9)),
                start - 1, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyTipsView.setText(ssb);
        SkinViewUtils.setTextColor2(mContext, emptyDescView, R.color.color_tx4);
        // Recommendations come from the like object of the most recent response. The display log
        // is sent whenever the entity's mFte reports that it has not been shown yet. When there is
        // no like object, the view is hidden.
        if (null != relationEntity) {
            recommendView.setData(relationEntity);
            recommendView.setVisibility(View.VISIBLE);
            if (null != relationEntity.mFte && !relationEntity.mFte.logShowed) {
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("type", "unsearched");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                KPILog.sendDisplayLog("rec", mPageTab, mPageTag, extJson);
            }
        } else {
            if (null != recommendView) {
                recommendView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first tag is pre-selected and becomes tagTitle, so every later request carries that tag
     * until the user picks another. Null entries are skipped but still use up an index, so if
     * entry 0 is null, nothing is pre-selected and tagTitle is unchanged.
     */
    private void updateTagList(JSONArray jsonArray) {
        if (null != jsonArray && jsonArray.length() > 0) {
            if (tagAdapter.getItemCount() > 0) {
                return;
            }

            List<SearchTagItem> tags = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tagObject = jsonArray.optJSONObject(i);
                if (null != tagObject) {
                    SearchTagItem tagItem = new SearchTagItem(tagObject.optString("displayname"), (i == 0));
                    tags.add(tagItem);

                    if (i == 0) {
                        tagTitle = tagItem.tagName;
                    }
                }
            }

            tagAdapter.setData(tags);
            tagAdapter.notifyDataSetChanged();
            tagRecyclerView.setVisibility(View.VISIBLE);
        } else {
            tagRecyclerView.setVisibility(View.GONE);
        }
    }
}
