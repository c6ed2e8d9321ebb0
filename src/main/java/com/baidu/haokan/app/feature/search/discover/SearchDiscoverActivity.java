/*
 * Runs the search discovery screen. It fills a RecyclerView with discovery sections: hot words
 * passed in the intent, the local search history, and data from the pre-suggestion request. While
 * the user types, a ListView of suggestions is laid over the sections. Typed text goes through
 * refreshList and getSug, and the network response is posted through ParseDataHandler to
 * parseData. parseData puts matching local history ahead of server rows and hands the list to
 * notifyListView and SugAdapter. Keyboard, suggestion, history, hot word and voice searches all
 * open SearchResultActivity, and mSug holds the current input shared by these steps.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.activity.BaseSwipeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.search.SearchResultActivity;
import com.baidu.haokan.app.feature.search.SearchTimeTracker;
import com.baidu.haokan.app.feature.search.entity.SearchOptionItem;
import com.baidu.haokan.app.feature.search.sug.SearchSugAuthorEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugNoMatchEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugTextEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugAuthorHolder;
import com.baidu.haokan.app.feature.search.sug.SearchSugCallback;
import com.baidu.haokan.app.feature.search.sug.SearchSugHistoryHolder;
import com.baidu.haokan.app.feature.search.sug.SearchSugItemBase;
import com.baidu.haokan.app.feature.search.sug.SugNoMatchViewHolder;
import com.baidu.haokan.app.feature.search.sug.SugTextViewHolder;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.view.search.SearchBar;
import com.baidu.haokan.db.SearchHistoryDao;
import com.baidu.haokan.external.kpi.KPIConfig;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.FloatingInfo;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.http.JsonCallback;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.voice.VoiceSearch;
import com.baidu.haokan.widget.banner.BannerView;
import com.baidu.haokan.widget.guide.SearchVoiceGuideView;
import com.baidu.haokan.widget.recyclerview.GridItemDecoration;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for the history, hot search, hot topic and hot word section views;
 * onFindView hands this activity to the adapter for all four roles.
 */
public class SearchDiscoverActivity extends BaseSwipeActivity
        implements HistoryView.HistoryActionListener,
        HotSearchView.OnHotSearchListener,
        HotTopicView.HotTopicItemClickListener,
        HotwordView.HotwordItemClickListener {

    /**
     * Intent extra keys. The static show method writes them, and onQueryArguments reads them back
     * when the screen starts.
     */
    public static final String TAG_KEYWORD = "keyword";
    public static final String TAG_PAGE_ENTRY = "page_entry";
    public static final String TAG_WORD_POS = "word_pos";
    public static final String TAG_WORD_LIST = "word_list";
    public static final String TAG_DELAY_SHOW_VOICE_GUIDE = "delay_show_voice_guide";
    public static final String LOG_TAG = "SearchDiscoverActivity";

    public RecyclerView mRecyclerview;
    public SearchBar mSearchBar;
    public ListView mSugListView;
    public ConstraintLayout mRoot;
    public LayoutInflater mInflater;
    public SearchDiscoverAdapter mAdapter;
    public SugAdapter mSugAdapter;
    /**
     * Created while the activity object is constructed, so the handler is bound to that thread's
     * looper and parseData runs there. Both the pre-suggestion and suggestion callbacks post to
     * it.
     */
    public ParseDataHandler notifyHandler = new ParseDataHandler(this);
    /**
     * Ordered discovery sections. A hot word entity from the intent sits at index 0 when present,
     * and updateHistoryData places the history entity right after it.
     */
    public List<SearchDiscoverEntity> mDatas;

    public SearchDiscoverHistoryEntity mHistoryEntity;
    /**
     * Backing list of SugAdapter. notifyListView clears and refills this same list, so the adapter
     * never needs a new reference.
     */
    public ArrayList<SearchHistoryEntity> mSugDatas;
    public SearchVoiceGuideView mVoiceSearchGuideView;
    public String mSearchWord;
    /**
     * Latest input text that suggestions were requested for. getSug drops responses for any other
     * word, and parseData and notifyListView use it for history lookup and matching.
     */
    public String mSug;
    public String mSugLogid;
    public String[] mHotWords;
    public String activityExt;
    /**
     * With the initial value -1, mScreenHeight / 3 evaluates to 0 in Java integer division.
     * hideVoiceSearchView then hides the voice panel only when the measured keyboard height is
     * zero or negative.
     */
    public int mScreenHeight = -1;
    /**
     * Subtracted from the keyboard height when setting the voice panel's bottom margin.
     */
    public int mVirtualHeight = 0;
    public View mVoiceSearchView;
    public View mVoiceSearchContainer;

    /**
     * Extras handed to every scheme opened from a discovery section, marking the target as reached
     * from this screen.
     */
    public Bundle mGo2ResultBundle;
    /**
     * Used both as the rn page size in the suggestion request and as the cap on server entries
     * parsed from a response.
     */
    public static final int SUG_NUM = 10;

    /**
     * Makes the history display log fire at most once per activity instance, even though
     * updateHistoryData runs on every resume.
     */
    public boolean isAlreadyShowHistory = false;
    /**
     * Number of local history rows that parseData put at the head of the suggestion list. The item
     * click logger treats positions below this count as history clicks.
     */
    public int historySugSize = 0;
    /**
     * Gate for turning text changes into suggestion requests. doSearch clears it before writing
     * the chosen query into the bar, so that text does not trigger a new lookup. Tapping the edit
     * text, clearing it, or tapping the voice panel sets it again.
     */
    public boolean isNeedShowSugView = true;
    /**
     * Tab to open on the result page. It is taken from a sticky SearchOptionItem's sortOrder and
     * passed on each call to SearchResultActivity.showSearchResult.
     */
    public int mSearchResultTabIndex = 0;
    /**
     * When true, the voice guide is not shown in onFindView; showSuggestView(false) shows it
     * instead.
     */
    public boolean isDelayShowVoiceGuideView = false;

    /**
     * Registered in onCreate and unregistered in onDestroy. It forwards each subscribe event to
     * refreshSubscribeStatus so follow states in the hot cards stay current.
     */
    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
            refreshSubscribeStatus(event);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        mPageTab = "search_found";
        setContentView(R.layout.search_discover_activity);
        if (mDispatcher != null) {
            mDispatcher.register();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart can run many times
        // while unregistering happens only in onDestroy. Registering also delivers any pending
        // sticky SearchOptionItem at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An access log is sent on every resume, not just the first.
        KPILog.sendAccessLog(mPageTab, "", mPageEntry);
        // Floating tasks are attached on every resume; onPause passes the pause on to
        // FloatingManager.
        registerActivity();
        hideVoiceSearchView();
        // doSearch saves queries to history while the result page is open, so the history section
        // is rebuilt from the DAO each time the screen comes back.
        updateHistoryData(false); // 同步一下历史搜索
    }

    @Override
    public void onPause() {
        super.onPause();
        FloatingManager.getInstance().onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mDispatcher != null) {
            mDispatcher.unRegister();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the suggestion overlay and returns to the discovery sections; only a
        // second back leaves the screen.
        if (mSugListView.getVisibility() == View.VISIBLE) {
            showSuggestView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        // Created lazily and kept non-null, because updateHistoryData and refreshSubscribeStatus
        // read these objects directly.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (mHistoryEntity == null) {
            mHistoryEntity = new SearchDiscoverHistoryEntity();
        }

        mSearchWord = intent.getStringExtra(TAG_KEYWORD);
        mPageEntry = intent.getStringExtra(TAG_PAGE_ENTRY);
        activityExt = intent.getStringExtra("activity_ext");
        isDelayShowVoiceGuideView = intent.getBooleanExtra(TAG_DELAY_SHOW_VOICE_GUIDE, false);

        // Inserting the hot words at index 0 is what lets updateHistoryData detect a header and
        // place history at index 1.
        if ((mHotWords = intent.getStringArrayExtra(TAG_WORD_LIST)) != null) {
            SearchHotwordEntity hotword = new SearchHotwordEntity();
            hotword.hotwords = mHotWords;
            mDatas.add(0, hotword);
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot = findViewById(R.id.root);
        mSearchBar = findViewById(R.id.search_discover_search_bar);
        mRecyclerview = findViewById(R.id.search_discover_recycler_view);

        // A vertical linear list despite the variable name; the 21dp spacing between sections
        // comes from the GridItemDecoration.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.addItemDecoration(new GridItemDecoration(0, DensityUtils.dip2px(mContext, 21), 1, false));
        mRecyclerview.setLayoutManager(gridLayoutManager);
        // Starts with no data; onApplyData supplies mDatas after the pre-suggestion request has
        // been started.
        mAdapter = new SearchDiscoverAdapter(this, null);
        mAdapter.setHotSearchListener((HotSearchView.OnHotSearchListener) this);
        mAdapter.setHotwordListener((HotwordView.HotwordItemClickListener) this);
        mAdapter.setHotTopicListener((HotTopicView.HotTopicItemClickListener) this);
        mAdapter.setHistoryListener((HistoryView.HistoryActionListener) this);
        mAdapter.setPageTab(mPageTab);
        mRecyclerview.setAdapter(mAdapter);

        // The guide appears immediately unless the caller asked for a delay; in that case
        // showSuggestView(false) shows it later.
        if (!isDelayShowVoiceGuideView) {
            if (CommonConfig.getInstance().isSearchInputAlwaysShow()) {
                showVoiceSearchGuide();
            }
        }

        // Without a hot word header, the first section gets 18dp of top padding instead.
        if (mHotWords != null) {
            mRecyclerview.setPadding(0, 0, 0, 0);
        } else {
            mRecyclerview.setPadding(0, DisplayUtils.dip2pix(mContext, 18), 0, 0);
        }

        mSugListView = findViewById(R.id.lv_search_discover_sug);
        DayNightHelper.setBackgroudResource(mSugListView, R.color.color_bg1, R.color.color_bg1);
        mGo2ResultBundle = new Bundle();
        mGo2ResultBundle.putBoolean("is_from_discover", true);
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mSearchBar.setActionCallback(new SearchBar.ActionCallback() {
            @Override
            public void onLeftIconClick() {
                finish();
            }

            @Override
            public void onEditTextClick() {
                // Tapping the edit text re-enables suggestions after a search has turned them off.
                isNeedShowSugView = true;
            }

            @Override
            public void onVoiceIconClick() {
                closeSoftInput();
                // When voice search is unavailable, a toast explains why and the input is cleared,
                // with suggestions re-enabled for typing.
                if (!VoiceSearch.isVoiceSearchAvailable(SearchDiscoverActivity.this)) {
                    MToast.showToastMessage(getResources().getString(R.string.voice_search_disable_tip));
                    isNeedShowSugView = true;
                    mSearchBar.getEditText().setText("");
                } else {
                    doVoiceSearch(mPageTab);
                }
            }

            @Override
            public void onLeftClearClick() {
                isNeedShowSugView = true;
                mSearchBar.getEditText().setText("");
                mSearchBar.openSoftInput();
                mSearchBar.getEditText().setFocusable(true);
                mSearchBar.getEditText().setFocusableInTouchMode(true);
            }

            @Override
            public boolean onEnterClick() {
                doSearch(mSearchBar.getInput(), true, mPageTab);
                return false;
            }
        });

        mSearchBar.setTextChangedListener(new SearchBar.TextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Empty or whitespace-only input hides the overlay instead of sending a request;
                // for example, "  " trims to empty.
                if (text == null || TextUtils.isEmpty(text.trim())) {
                    showSuggestView(false);
                } else {
                    // Skipped while the flag is false, such as right after doSearch has written
                    // the chosen query into the bar.
                    if (isNeedShowSugView) {
                        refreshList(text);
                    }
                }
            }
        });

        mSugListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging the suggestion list dismisses the keyboard and its cursor.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    closeSoftInput();
                }
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                    mSearchBar.getEditText().setFocusable(false);
                    mSearchBar.getEditText().setFocusableInTouchMode(false);
                    mSearchBar.getEditText().setFocusable(true);
                    mSearchBar.getEditText().setFocusableInTouchMode(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // SUG List Item Click
        mSugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every row, including the no-match row notifyListView adds, is a
                // SearchHistoryEntity. Rows with an empty query are not searchable and are
                // ignored.
                SearchHistoryEntity entity = (SearchHistoryEntity) parent.getAdapter().getItem(position);
                String query = entity.getSearchQuery();
                if (TextUtils.isEmpty(query)) {
                    return;
                }

                // Ranks in the log are 1-based. For example, with historySugSize 2, position 1 is
                // logged as history_clk rank "2", and position 2 as sug_clk rank "3".
                if (historySugSize > 0) {
                    if (position <= historySugSize - 1) {
                        // 历史点击
                        KPILog.sendClickLog("history_clk", null, mPageTab, mSug, String.valueOf(position + 1));
                    } else {
                        // 普通SUG点击
                        KPILog.sendClickLog("sug_clk", null, mPageTab, mSug, String.valueOf(position + 1));
                    }
                } else {
                    // 普通SUG点击
                    KPILog.sendClickLog("sug_clk", null, mPageTab, mSug, String.valueOf(position + 1));
                }

                String[] value = {"search_box", "search_panel", mPageTab, entity.getSearchQuery(), null};
                KPILog.sendUbcLog(KPIConfig.EVENT_ID_233, value);

                // Logged with the logid of the latest response; isSug is true only for server rows
                // built in parseData, which tells them apart from local history rows.
                KPILog.sendSearchSugLog(mPageTab, query, mSugLogid, entity.isSug);
                doSearch(query, true, mPageTab);
            }
        });
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        // Starts the pre-suggestion request. Its result comes back later through notifyHandler, so
        // mDatas is bound to the adapter right after the request begins.
        getDatas();

        // Puts the keyword from the intent into the search bar.
        mSearchBar.setSearchText(mSearchWord, true);

        mAdapter.setData(mDatas);
        // initTaskParams clears the activity_ext extra on the intent after applying it. The
        // activityExt field keeps its JSON, which getDatas has already used.
        initTaskParams();

        // SugAdapter reads mSugDatas directly. That list stays null until the first
        // notifyListView, so getCount returns 0 until then.
        mSugAdapter = new SugAdapter();
        mSugListView.setAdapter(mSugAdapter);
        applySkin();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Opens the keyboard and makes the edit text focusable once creation has finished, so the
        // user can type at once.
        mSearchBar.openSoftInput();
        mSearchBar.getEditText().setFocusable(true);
        mSearchBar.getEditText().setFocusableInTouchMode(true);
    }

    /**
     * Rereads history from SearchHistoryDao; the trash dialog passes true. The history entity goes
     * to index 1 behind a hot word header and to index 0 otherwise. It keeps its place if already
     * listed and is removed when history is empty. For example, [hotword, A] with history becomes
     * [hotword, history, A].
     */
    final void updateHistoryData(boolean clear) {
        // 同步到内存中，用于界面显示
        mHistoryEntity.itemList = SearchHistoryDao.getSearchHistory(clear);

        // The same history entity instance is reused, so indexOf finds it whenever it is already
        // in the list.
        int index = mDatas.indexOf(mHistoryEntity);
        if (mHistoryEntity.itemList != null && mHistoryEntity.itemList.size() > 0) {
            if (index < 0) {
                if (mDatas.size() == 0) {
                    mDatas.add(0, mHistoryEntity);
                } else {
                    if (mDatas.get(0) instanceof SearchHotwordEntity) {
                        mDatas.add(1, mHistoryEntity);
                    } else {
                        mDatas.add(0, mHistoryEntity);
                    }
                }
            } else {
                // The entity already holds the new item list, so this keeps its position while the
                // adapter refresh below shows the change.
                mDatas.set(index, mHistoryEntity);
            }

            if (!isAlreadyShowHistory) {
                KPILog.sendDisplayLog("history", mPageTab, null, null);
                isAlreadyShowHistory = true;
            }

        } else {
            if (index >= 0) {
                mDatas.remove(index);
            }
        }

        mAdapter.setData(mDatas);
    }

    /**
     * Builds the data parameter for the pre-suggestion request. Task and activity ids come from
     * the activity_ext JSON keys taskid and id, or else from the attached floating task. For
     * example, {"taskid":"7","id":"3"} gives "method=get&task_id=7&activity_id=3". If the JSON
     * fails to parse, the exception is caught and the request goes out as plain "method=get".
     */
    private void getDatas() {
        StringBuilder paramsBuilder = new StringBuilder("method=get");
        try {
            FloatingInfo floatTask = FloatingManager.getInstance().getTaskInfoFor(this);
            if (!TextUtils.isEmpty(activityExt)) {
                JSONObject object = new JSONObject(activityExt);
                paramsBuilder.append("&task_id=")
                        .append(object.optString("taskid"))
                        .append("&activity_id=")
                        .append(object.optString("id"));
            } else if (floatTask != null) {
                paramsBuilder.append("&task_id=")
                        .append(floatTask.getTaskId())
                        .append("&activity_id=")
                        .append(floatTask.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpPoolManager.get(ApiConstant.getApiBase("search/v1/presug"),
                ApiParams.buildParams("data", paramsBuilder.toString()), new JsonCallback() {

                    @Override
                    public void onFailure(int statusCode, Object errorResponse, Throwable e) {
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Only errno "0" with a data object goes on; failures and other errno
                        // values leave the sections as they were.
                        if (response == null || !"0".equals(response.optString("errno"))) {
                            return;
                        }
                        JSONObject data = response.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        // The pre_sug value takes the same handler path as suggestion results, and
                        // the handler passes it to parseData as a JSONArray.
                        Message msg = SearchDiscoverActivity.this.notifyHandler.obtainMessage();
                        msg.obj = data.opt("pre_sug");
                        SearchDiscoverActivity.this.notifyHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Shown only while the preference flag is false and voice search has never been used. The flag
     * is then written, so the guide appears once per install.
     */
    public void showVoiceSearchGuide() {
        if (!PreferenceUtils2.getBoolean("show_search_notice_voice_guide", false)
                && !VoiceSearch.hasUsedVoiceSearch()) {
            if (mVoiceSearchGuideView == null) {
                mVoiceSearchGuideView = new SearchVoiceGuideView(mContext, "search_voice");
            }
            mVoiceSearchGuideView.showAtAnchor(mRoot, mSearchBar.getIconSearchVoice());
            PreferenceUtils2.putBoolean("show_search_notice_voice_guide", true);
        }
    }

    /**
     * The order matters. Clearing isNeedShowSugView before setSearchText keeps the new bar text
     * from triggering a suggestion request. Timers start before the result page opens. The query
     * is saved so the next onResume shows it in history.
     */
    final void doSearch(String search, boolean fromKeyboardAction, String pageTab) {
        SearchTimeTracker.getInstance().start("SearchConsumeTime");
        isNeedShowSugView = false;
        hideVoiceSearchView();
        closeSoftInput();

        SearchTimeTracker.getInstance().start("OpenSearchTime");
        SearchResultActivity.showSearchResult(this, search, mSearchWord, pageTab, mSearchResultTabIndex);
        mSearchBar.setSearchText(search, fromKeyboardAction);
        SearchHistoryDao.saveSearch(search);
    }

    /**
     * 显示、隐藏语音搜索
     *
     * @param show     true:显示
     * @param heightPx 键盘高度
     */
    public void showVoiceSearchView(boolean show, int heightPx) {
        // The panel is built on the first call, and later calls only move it. Its bottom margin is
        // the keyboard height minus mVirtualHeight; for example, 800px with mVirtualHeight 0
        // places the panel's bottom 800px above the root's bottom. The top margin is fixed at
        // 50dp.
        if (show && heightPx > 0) {
            if (mVoiceSearchView == null) {
                mVoiceSearchView = View.inflate(this, R.layout.search_voice_layout, null);
                mVoiceSearchContainer = mVoiceSearchView.findViewById(R.id.search_voice_container);
                SkinViewUtils.setBackground(this, mVoiceSearchContainer, R.color.color_bg7);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                params.bottomToBottom = R.id.root;
                params.leftToLeft = R.id.root;
                params.rightToRight = R.id.root;
                params.bottomMargin = heightPx - mVirtualHeight;
                params.topMargin = DisplayUtils.dip2pix(mContext, 50);
                mRoot.addView(mVoiceSearchView, params);

                // Returning true consumes every touch on the panel, so touches do not reach the
                // list beneath it.
                mVoiceSearchView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // A tap on the panel returns to typing: input cleared, keyboard and cursor
                // restored, and history refreshed if the suggestion list is not showing.
                mVoiceSearchContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isNeedShowSugView = true;
                        if (mSearchBar != null) {
                            mSearchBar.getEditText().setText("");
                            mSearchBar.openSoftInput();
                            mSearchBar.getEditText().setCursorVisible(true);
                            mSearchBar.getEditText().requestFocus();
                        }
                        if (mSugListView == null || mSugListView.getVisibility() != View.VISIBLE) {
                            updateHistoryData(false);
                        }
                    }
                });

            } else {
                // When the panel already exists, only its bottom margin is updated so it follows a
                // new keyboard height.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVoiceSearchView.getLayoutParams();
                layoutParams.bottomMargin = heightPx - mVirtualHeight;
                mVoiceSearchView.setLayoutParams(layoutParams);
            }
            mVoiceSearchView.setVisibility(View.VISIBLE);
        } else {
            if (mVoiceSearchView != null) {
                mVoiceSearchView.setVisibility(View.GONE);
            }
        }
    }

    private void hideVoiceSearchView() {
        // Hides the panel only when the keyboard height does not exceed a third of mScreenHeight;
        // it never shows the panel itself.
        int supportSoftInputHeight = getSupportSoftInputHeight();
        boolean show = supportSoftInputHeight > mScreenHeight / 3;
        if (!show) {
            showVoiceSearchView(false, supportSoftInputHeight);
        }
    }

    /**
     * 获取软件盘的高度
     */
    private int getSupportSoftInputHeight() {
        // The keyboard height is the root view's height minus the bottom of the visible frame. For
        // example, a 2400px root with a visible bottom at 1600 gives 800.
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取根视图的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        //计算软键盘的高度
        int softInputHeight = screenHeight - r.bottom;

        return softInputHeight;
    }

    /**
     * 启动语音搜索，结果回调中执行搜索
     */
    public void doVoiceSearch(String pageTab) {
        // The callback holds the activity weakly, so a pending voice result does not keep a closed
        // screen alive.
        VoiceSearch.launchVoiceSearchWithCallback(pageTab, new VoiceSearchCallback(this));
    }

    /**
     * 关闭软键盘，隐藏光标
     */
    public void closeSoftInput() {
        // Also hides the cursor; the paths that reopen the keyboard turn focus or the cursor back
        // on.
        mSearchBar.closeSoftInput();
        mSearchBar.getEditText().setCursorVisible(false);
    }

    /**
     * Hiding the overlay is also the point at which the delayed voice guide is shown, when the
     * caller asked for the delay.
     */
    final void showSuggestView(boolean show) {
        if (show) {
            mSugListView.setVisibility(View.VISIBLE);
        } else {
            mSugListView.setVisibility(View.GONE);
            if (isDelayShowVoiceGuideView) {
                if (CommonConfig.getInstance().isSearchInputAlwaysShow()) {
                    showVoiceSearchGuide();
                }
            }
        }
    }

    /**
     * mSug is set before the request is sent, so the response check in getSug compares against the
     * newest input.
     */
    final void refreshList(String keyword) {
        this.mSug = keyword;
        getSug(mSug);
    }

    private void getSug(final String word) {

        if (TextUtils.isEmpty(word)) {
            return;
        }

        // The word is URL-encoded and one page of SUG_NUM results is requested; for example, "a b"
        // is sent as "a%20b".
        StringBuilder format = new StringBuilder("method=get&pn=1&rn=" + SUG_NUM + "&word=" + Uri.encode(word));
        HttpPoolManager.get(ApiConstant.getApiBase("search/v1/sug"),
                ApiParams.buildParams("data", format.toString()),
                new JsonCallback() {

                    @Override
                    public void onSuccess(int statusCode, final JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        String errno = response.optString("errno");
                        if (!"0".equals(errno)) {
                            return;
                        }
                        JSONObject result = response.optJSONObject("result");
                        if (result == null) {
                            return;
                        }
                        // Responses for an input that is no longer current are dropped.
                        if (!TextUtils.equals(word, mSug)) {
                            return;
                        }
                        // Overwritten by every response for the current input. The adapter's
                        // holders and the click log read the latest value.
                        mSugLogid = result.optString("logid");
                        // data may be null when the key is absent; parseData returns early for
                        // null.
                        JSONArray data = result.optJSONArray("data");

                        Message msg = SearchDiscoverActivity.this.notifyHandler.obtainMessage();
                        msg.obj = data;
                        SearchDiscoverActivity.this.notifyHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Object errorResponse, Throwable e) {

                    }
                });
    }

    /**
     * Server entries are capped at SUG_NUM. sug_author entries are always kept, while text entries
     * whose title exactly equals a history query are dropped to avoid duplicates. History rows are
     * then put in front. For example, history ["cat video"] with server titles ["cat video","cat
     * song"] gives [history "cat video", sug "cat song"] and historySugSize 1. An entry that
     * throws while parsing is skipped.
     */
    public void parseData(JSONArray data) {
        if (data == null) {
            return;
        }
        ArrayList<SearchHistoryEntity> list = new ArrayList<SearchHistoryEntity>();

        // History rows the DAO returns for the current input; they become the head of the list.
        ArrayList<SearchHistoryEntity> subSearchHistoryList = SearchHistoryDao.searchHistoryByQuery(mSug);

        for (int i = 0; i < data.length() && i < SUG_NUM; i++) {
            SearchHistoryEntity entity = null;
            try {
                JSONObject object = data.optJSONObject(i);
                String title = object.optString("title");
                String tplName = object.optString("tplName");
                if ("sug_author".equals(tplName) || !checkContains(subSearchHistoryList, title)) {
                    if ("sug_author".equals(tplName)) {
                        entity = new SearchSugAuthorEntity(mSug, object);
                    } else {
                        entity = new SearchSugTextEntity(mSug, object);
                    }
                    entity.isSug = true;
                    list.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset on every parse so the click logger never uses a count left over from an earlier
        // input.
        historySugSize = 0;
        if (subSearchHistoryList != null && subSearchHistoryList.size() > 0) {
            historySugSize = subSearchHistoryList.size();
            list.addAll(0, subSearchHistoryList);
        }
        // If the input was cleared meanwhile, the list is left untouched.
        if (!TextUtils.isEmpty(mSug)) {
            notifyListView(list, true);
        }
    }

    /**
     * Exact, case-sensitive comparison; history rows with an empty query never count as a match.
     */
    private boolean checkContains(ArrayList<SearchHistoryEntity> subSearchHistoryList, String title) {
        if (subSearchHistoryList == null || subSearchHistoryList.isEmpty()) {
            return false;
        }

        for (SearchHistoryEntity entity : subSearchHistoryList) {
            String query = entity.getSearchQuery();
            if (TextUtils.isEmpty(query)) {
                continue;
            }
            if (query.equals(title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The contents are replaced in place because the adapter reads mSugDatas. When isUpdateMatch
     * is true and no row contains mSug, a no-match row is put at the top. For example, mSug "xyz"
     * with ["abc"] gives [no-match for xyz, "abc"]. An empty list also gets that row, so with
     * isUpdateMatch true the overlay is always shown.
     */
    public void notifyListView(ArrayList<SearchHistoryEntity> list, boolean isUpdateMatch) {
        if (list == null) {
            return;
        }
        if (mSugDatas != null) {
            mSugDatas.clear();
        } else {
            mSugDatas = new ArrayList<SearchHistoryEntity>();
        }
        mSugDatas.addAll(list);

        boolean hasMatch = false;
        for (SearchHistoryEntity entity : mSugDatas) {
            // A plain substring check, so the input must appear exactly in a row's query; "Cat"
            // does not match "cat video".
            if (entity.getSearchQuery().contains(mSug)) {
                hasMatch = true;
            }
        }
        if ((mSugDatas.size() <= 0 || !hasMatch) && isUpdateMatch) {
            SearchSugNoMatchEntity entity = new SearchSugNoMatchEntity(mSug);
            entity.setTplName("sug_text");
            entity.setSearchQuery(SearchSugNoMatchEntity.PRE_NO_MATCH + mSug + SearchSugNoMatchEntity.SUX_NO_MATCH);
            mSugDatas.add(0, entity);
        }
        if (mSugDatas.size() > 0) {
            showSuggestView(true);
        } else {
            showSuggestView(false);
        }
        if (mSugAdapter != null) {
            mSugAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onHotSearchMoreClick(SearchHotSearchEntity entity) {
        KPILog.sendClickLog("see_all_hotsearch", null, mPageTab, null, null, null, null, null);
        new SchemeBuilder(entity.moreCmd)
                .putExtras(mGo2ResultBundle)
                .handle(mContext);
    }

    @Override
    public void onHotSearchItemClick(View view, SearchHotSearchEntity.SearchHotSearchItemEntity entity, int pos) {
        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<String, String>("tplname", entity.tplName));

        KPILog.sendHotSearchLog("click", "rec", mPageTab, entity.title, String.valueOf(pos + 1), entity.tplName);
        // Hot search items that lead to the search result scheme get an extra result log besides
        // the click log.
        if (entity.cmd.contains("baidulazymelon://search/result")) {
            KPILog.sendSearchFoundHotSearchResult(mPageTab, entity.title, entity.tplName);
        }
        new SchemeBuilder(entity.cmd)
                .putExtras(mGo2ResultBundle)
                .handle(mContext);
    }

    /**
     * Hot words open the result page directly, so unlike doSearch this path neither writes to the
     * search bar nor saves the word to history.
     */
    @Override
    public void onHotwordItemClick(View view, String entity, int pos) {

        List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<>();
        list.add(new AbstractMap.SimpleEntry<String, String>("title", entity));

        KPILog.sendClickLog("search_query", null, mPageTab, null, null, null, String.valueOf(pos + 1), list);

        KPILog.sendSearchLog(mPageTab, null, "query", entity,null);

        SearchResultActivity.showSearchResult(SearchDiscoverActivity.this, entity, mSearchWord, mPageTab, mSearchResultTabIndex);
    }

    /**
     * Banner clicks are logged with a 1-based position and then open the entry's scheme.
     */
    @Override
    public void onHotTopicBannerItemClick(SearchHotTopicEntity.SearchHotTopicItemEntity entity, int pos) {
        KPILog.sendSearchFoundTopicBannerClick(mPageTab, entity.cmd, String.valueOf(pos + 1), entity.title);
        new SchemeBuilder(entity.cmd)
                .putExtras(mGo2ResultBundle)
                .handle(mContext);

    }

    /**
     * On touch down, finds the window bounds of the hot card inner list and the topic banner.
     * Swipe-back is turned off when the touch Y falls inside either one, so their horizontal
     * scrolling is not taken over; touch up turns it back on. A section that is not on screen
     * keeps bounds of -1 to -1, which no Y can fall between. For example, a card list at top 300
     * with height 400 blocks swipe for Y 350.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                int cardTop = -1, cardBottom = -1, topicTop = -1, topicBottom = -1;
                for (int index = 0; index < mRecyclerview.getChildCount(); ++index) {
                    View view = mRecyclerview.getChildAt(index);
                    if (view instanceof HotCardListView) {
                        RecyclerView recyclerView = view.findViewById(R.id.card_list);
                        int[] location = new int[2];
                        recyclerView.getLocationInWindow(location);
                        cardTop = location[1];
                        cardBottom = cardTop + recyclerView.getHeight();
                    } else if (view instanceof HotTopicView) {
                        BannerView bannerView = view.findViewById(R.id.bv_search_discover_hot_topic);
                        int[] location = new int[2];
                        bannerView.getLocationInWindow(location);
                        topicTop = location[1];
                        topicBottom = topicTop + bannerView.getHeight();
                    }
                }
                if (cardTop < ev.getY() && ev.getY() < cardBottom
                        || topicTop < ev.getY() && ev.getY() < topicBottom) {
                    swipeLayout.setSwipeEnabled(false);
                } else {
                    swipeLayout.setSwipeEnabled(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                swipeLayout.setSwipeEnabled(true);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The sticky event is removed once handled, so the next registration does not deliver it
     * again. A hidden option clears the bar. A checked default option clears the input and reopens
     * the keyboard after 500ms. A checked non-default option searches suggestions for its label,
     * and an unchecked option clears the bar.
     */
    @Subscribe(sticky = true)
    public void onEvent(SearchOptionItem optionItem) {
        if (optionItem == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(optionItem);
        mSearchResultTabIndex = optionItem.sortOrder;
        // The keyword the screen was opened with takes priority over the option label.
        String query = !TextUtils.isEmpty(mSearchWord) ? mSearchWord : optionItem.label;
        mSearchBar.setSearchText(query, true);
        if (optionItem.isHidden) {
            mSearchBar.setSearchText("", false);
            showSuggestView(false);
            updateHistoryData(false);
            return;
        }

        if (optionItem.isChecked) {
            isNeedShowSugView = true;
            updateHistoryData(false);
            if (optionItem.isDefault) {
                showSuggestView(false);
                mSearchBar.getEditText().setText("");
                // The 500ms delay defers opening the keyboard and restoring focus until after the
                // bar has been cleared.
                mSearchBar.getEditText().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchBar.openSoftInput();
                        mSearchBar.getEditText().setFocusable(true);
                        mSearchBar.getEditText().setFocusableInTouchMode(true);
                    }
                }, 500);
            } else {
                mSearchBar.setSearchText(optionItem.label, false);
                refreshList(optionItem.label);
            }
        } else {
            mSearchBar.setSearchText("", false);
            showSuggestView(false);
        }
    }

    /**
     * Applies the activity_ext config to FloatingManager once; clearing the intent extra means a
     * later read of the intent gets an empty value.
     */
    private void initTaskParams() {
        if (!TextUtils.isEmpty(activityExt)) {
            FloatingManager.getInstance().applyJsonConfig(activityExt, mPageEntry);
            if (getIntent() != null) {
                getIntent().putExtra("activity_ext", "");
            }
        }
    }

    /**
     * Builds the id list and attaches this activity for those floating tasks; onResume calls it
     * each time the screen returns.
     */
    private void registerActivity() {
        List<Integer> activityList = new ArrayList<>();
        activityList.add(235);
        FloatingManager.getInstance().attachForTasks(SearchDiscoverActivity.this, activityList);
    }

    /**
     * Same as the six-argument form, with the delayed voice guide turned off.
     */
    public static void show(Context context, String searchWord, String pageEntry, int pos, String[] hotWords) {
        show(context, searchWord, pageEntry, pos, hotWords, false);
    }

    public static void show(Context context, String searchWord, String pageEntry, int pos, String[] hotWords, boolean delayShowVoiceGuide) {
        Intent intent = new Intent(context, SearchDiscoverActivity.class);
        intent.putExtra(TAG_KEYWORD, searchWord);
        intent.putExtra(TAG_PAGE_ENTRY, pageEntry);
        intent.putExtra(TAG_WORD_POS, pos);
        intent.putExtra(TAG_WORD_LIST, hotWords);
        intent.putExtra(TAG_DELAY_SHOW_VOICE_GUIDE, delayShowVoiceGuide);
        context.startActivity(intent);
    }

    /**
     * Runs through doSearch like other searches, under the page tab "history_clk", so the entry is
     * saved again and the bar updated.
     */
    @Override
    public void onHistoryItemClick(String entity, int pos) {
        doSearch(entity, false, "history_clk");
        KPILog.sendClickLog("history", null, mPageTab, null, String.valueOf(pos));
        KPILog.sendSearchLog(mPageTab, "", "historysearch", entity, "");
    }

    @Override
    public void onHistoryTrashClick() {
        // Only a confirmed dialog clears history; updateHistoryData(true) then also removes the
        // history section.
        DialogUtils.showConfirmDialog(SearchDiscoverActivity.this, getString(R.string.delete_history_comfirm), new DialogUtils.DialogBtnClickListener() {

            @Override
            public void onPositiveClicked(Object data) {
                // 更新历史搜索项
                updateHistoryData(true);
            }

            @Override
            public void onNegativeClicked(Object data) {
            }
        });
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true,
                getResources().getColor(R.color.color_bg1), false);
    }

    /**
     * The status bar and backgrounds are reapplied, and the adapter is refreshed so the section
     * views pick up the new theme.
     */
    @Override
    public void changeSkin(boolean isBlackTheme) {
        super.changeSkin(isBlackTheme);
        onInitStatusBar();

        applySkin();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(this, mRoot, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(this, mRecyclerview, R.color.color_bg1);
        if (mSearchBar != null) {
            mSearchBar.applySkin();
        }
        SkinViewUtils.setTextColor2(mContext, mSugListView, R.color.color_bg1);
    }

    /**
     * Walks every hot card entity, looking for presug_user lists that have content, and updates
     * the follow flag of authors whose appId matches. The adapter is refreshed once, only if
     * something changed. A hot card entity with null card data ends the scan without a refresh.
     */
    final void refreshSubscribeStatus(SubscribeEventHelper.SubscribeEvent event) {
        if (event == null || TextUtils.isEmpty(event.appId)) {
            return;
        }

        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }

        int size = mDatas.size();
        boolean hasUpdate = false;
        for (int index = 0; index < size; index++) {
            SearchDiscoverEntity entity = mDatas.get(index);
            if (entity instanceof SearchHotCardEntity) {
                List<SearchHotCardListEntity> entities = ((SearchHotCardEntity) entity).mCardData;
                if (entities == null) {
                    return;
                }
                int len = entities.size();
                for (int i = 0; i < len; i++) {
                    SearchHotCardListEntity hotCardListEntity = entities.get(i);
                    if (TextUtils.equals(hotCardListEntity.tplName, "presug_user")) {
                        if (hotCardListEntity.hasContent()) {
                            List<HotCardBaseItemEntity> list = hotCardListEntity.list;
                            if (findSubscribeAuthor(event.appId, list, event.subscribed)) {
                                hasUpdate = true;
                            }
                        }
                    }
                }
            }
        }

        if (hasUpdate) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates every matching author, not just the first one, setting isFollow to 1 or 0; returns
     * true if any author matched.
     */
    private boolean findSubscribeAuthor(String appId, List<HotCardBaseItemEntity> list, boolean subscribe) {
        boolean result = false;
        for (HotCardBaseItemEntity entity : list) {
            if (entity instanceof HotCardItemAuthorEntity) {
                HotCardItemAuthorEntity authorEntity = (HotCardItemAuthorEntity) entity;
                if (TextUtils.equals(appId, authorEntity.appId)) {
                    authorEntity.isFollow = subscribe ? 1 : 0;
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Reads the activity's mSugDatas and mSugLogid directly. Each getView inflates a fresh row
     * without reusing convertView. The row type follows the entity's class in this order: author,
     * text, no-match, and otherwise history.
     */
    public class SugAdapter extends BaseAdapter implements SearchSugCallback {

        @Override
        public int getCount() {
            if (mSugDatas == null) {
                return 0;
            } else {
                return mSugDatas.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return getSugEntry(position);
        }

        /**
         * Positions outside the list return null instead of throwing.
         */
        public SearchHistoryEntity getSugEntry(int position) {
            if (position >= 0 && position < mSugDatas.size()) {
                return mSugDatas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SearchHistoryEntity entity = getSugEntry(position);

            View view;
            SearchSugItemBase holder;
            if (entity instanceof SearchSugAuthorEntity) {
                view = mInflater.inflate(R.layout.item_search_suggest_author, null);
                // The holder gets the logid current at bind time; a newer response changes it for
                // rows bound afterwards.
                holder = new SearchSugAuthorHolder(mContext, view, mSugLogid, position);
            } else if (entity instanceof SearchSugTextEntity) {
                view = mInflater.inflate(R.layout.item_search_suggest_normal, null);
                holder = new SugTextViewHolder(mContext, view, mSugLogid, position);
            } else if (entity instanceof SearchSugNoMatchEntity) {
                view = mInflater.inflate(R.layout.item_search_suggest_normal, null);
                holder = new SugNoMatchViewHolder(mContext, view, mSugLogid, position);
            } else {
                view = mInflater.inflate(R.layout.item_search_suggest_history, null);
                holder = new SearchSugHistoryHolder(mContext, view, mSugLogid, position);
            }
            view.setTag(holder);
            holder.bindEntity(entity);

            // Text and history rows report suggestion clicks back to onSuggestClick below.
            if (holder instanceof SugTextViewHolder) {
                ((SugTextViewHolder) holder).setSugItemClickListener(this);
            } else if (holder instanceof SearchSugHistoryHolder) {
                ((SearchSugHistoryHolder) holder).setListener(this);
            }

            return view;
        }

        @Override
        public void onSuggestClick(int position, String sugWord) {
            // Fills the bar with the chosen word without starting a search.
            mSearchBar.setSearchText(sugWord, false);
        }

    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive. Results
     * that arrive after the activity is gone or finishing are dropped.
     */
    static class ParseDataHandler extends Handler {

        public WeakReference<SearchDiscoverActivity> activityRef;

        public ParseDataHandler(SearchDiscoverActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchDiscoverActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.parseData((JSONArray) msg.obj);
            }
        }
    }

    /**
     * Empty voice results are ignored. Otherwise the result is logged and searched through
     * doSearch under the page tab "voice_search", provided the activity still exists.
     */
    private static class VoiceSearchCallback implements VoiceSearch.VoiceResultCallback {
        public WeakReference<SearchDiscoverActivity> mActivity;

        public VoiceSearchCallback(SearchDiscoverActivity activity) {
            mActivity = new WeakReference<>(activity);

        }


        @Override
        public void onVoiceResult(String result, String extData) {
            if (!TextUtils.isEmpty(result)) {
                if (mActivity.get() != null) {
                    KPILog.sendSearchLog(mActivity.get().mPageTab, "", "voice_search", result,"");
                    mActivity.get().doSearch(result, false, "voice_search");
                }
            }
        }
    }
}
