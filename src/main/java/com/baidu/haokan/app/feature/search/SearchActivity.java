/*
 * Runs the search screen. Static show methods put keyword, type and entry extras on an intent,
 * onQueryArguments reads them into fields, and onApplyData wires the history, hot-word,
 * recommendation and suggestion views and requests hot words from the server. Typing switches
 * between the start page and a suggestion list: getSug fetches server suggestions, SearchHandler
 * hands them to parseData, which merges them with local history, and notifyListView feeds
 * SearchSugAdapter. Submitting a query adds a result fragment over the page. mSug,
 * isResultFragment and shouldBackToSearch are shared by these paths and decide which responses are
 * kept and what back does. A floating ball view is also shifted up and down as the soft keyboard
 * opens and closes.
 */
package com.baidu.haokan.app.feature.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.entity.SearchHistoryEntity;
import com.baidu.haokan.app.feature.land.comment.keyboard.KeyboardWatcher;
import com.baidu.haokan.app.feature.search.sug.SearchSugAuthorEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugAuthorHolder;
import com.baidu.haokan.app.feature.search.sug.SearchSugCallback;
import com.baidu.haokan.app.feature.search.sug.SearchSugHistoryHolder;
import com.baidu.haokan.app.feature.search.sug.SearchSugItemBase;
import com.baidu.haokan.app.feature.search.sug.SearchSugNoMatchEntity;
import com.baidu.haokan.app.feature.search.sug.SearchSugTextEntity;
import com.baidu.haokan.app.feature.search.sug.SugNoMatchViewHolder;
import com.baidu.haokan.app.feature.search.sug.SugTextViewHolder;
import com.baidu.haokan.app.view.search.HistoryQueryView;
import com.baidu.haokan.app.view.search.HotWordsView;
import com.baidu.haokan.app.view.search.SearchBar;
import com.baidu.haokan.app.view.search.SearchBarView;
import com.baidu.haokan.db.SearchHistoryDao;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.floating.widget.FloatingBallController;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.fragment.BaseSwipeFragmentActivity;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.voice.VoiceSearch;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnWordItemClickListener so that mRecommendView can report word clicks back to
 * onWordItemClick; onApplyData registers this activity as that listener.
 */
public class SearchActivity extends BaseSwipeFragmentActivity implements SearchHotWordView.OnWordItemClickListener {

    /**
     * Caps the suggestion count both in the request (the rn parameter) and in the parse loop of
     * parseData.
     */
    public static final int SUG_NUM = 10;
    /**
     * Tag used to find the result fragment again in addSearchFragment and removeSearchFragment.
     */
    public static final String SEARCH_RESULT_FRAGMENT = "search_result_fm";
    /**
     * Backing list of SearchSugAdapter. It stays null until the first notifyListView call, which
     * then clears and refills the same instance. getCount reports 0 while it is null.
     */
    public ArrayList<SearchHistoryEntity> mListData;

    /**
     * Current trimmed input. onQueryArguments, refreshList and showSearchPreviousPage set it, and
     * getSug and parseData compare against it so that late replies for older input are dropped.
     */
    public String mSug;
    //记录sug接口提供的logid
    public String mSugLogid;
    public SearchSugAdapter mAdapter;
    public HistoryQueryView mHistoryQueryView;//搜索历史
    public HotWordsView mHotWordView;
    public SearchRelationEntity mSearchRelationEntity;
    public ArrayList<SearchHistoryEntity> mSearchHistoryEntities;
    public ArrayList<SearchRelationEntity.RelationItemEntity> mHotWords;//热词
    public TextView mHistoryTitleView;
    public ImageView mTrashView;
    public SearchBarView mSearchbar;
    public ListView mListView;
    public LayoutInflater mInflater;
    public FrameLayout mSearchResutlContainer;
    public ConstraintLayout mRoot;
    /**
     * Posts suggestion arrays to parseData. The handler is built with the activity on that
     * thread's looper, so parseData runs there.
     */
    public SearchHandler notifyHandler = new SearchHandler(this);
    /**
     * Read in finish: while true, finishing the bottom activity of the stack opens HomeActivity.
     */
    public boolean mNeedShowHome = true;
    public SearchHotWordView mRecommendView;
    /**
     * Passed to SearchResultTabFragment. onWordItemClick can reset it to 0, and setSearchType can
     * overwrite it.
     */
    public int mSearchType = 0; //搜索类型
    /**
     * Set by setSearchType. Once true, onWordItemClick no longer resets mSearchType.
     */
    public boolean isChangeTab = false;
    /**
     * Keeps the type from the intent unchanged, so onWordItemClick can tell whether the screen was
     * opened with type 1.
     */
    public int mParamType = 0;
    /**
     * From the show_result extra. When true, onPostCreate opens results at once and onDestroy
     * skips the stay-time end log.
     */
    public boolean mShowResult = false;
    /**
     * Passed to the result fragment in addSearchFragment, so any change must happen before
     * showSearchFragment is called.
     */
    public String searchResultFrom = "search_clk";
    /**
     * Set when the user types while results are shown. Back then returns to the start page instead
     * of finishing.
     */
    public boolean shouldBackToSearch = false;//是否退回到搜索界面
    /**
     * True between addSearchFragment and removeSearchFragment. While true, the suggestion list
     * stays hidden and onResume suppresses the keyboard.
     */
    public boolean isResultFragment = false;
    /**
     * From the word_pos extra. getHotWord sends it as scrollwords_group only when it is above 0.
     */
    public int mFlipperPos = 0; //联动位置
    /**
     * Number of history rows placed at the top of the merged suggestion list. parseData updates it
     * only when at least one history row matches.
     */
    public int historySugSize = 0;
    /**
     * One-shot switch: when false, the next onResume hides the keyboard and then sets it back to
     * true.
     */
    public boolean isNeedShowSoftKeybord = true; //设置是否需要展现软键盘
    // 语音搜索按钮View
    public View mVoiceSearchView;
    // 虚拟键盘高度
    public int mVirtualHeight = 0;
    public boolean mKeyboardShow = false;
    /**
     * Starts at -1. With that value the onResume threshold -1 / 3 is 0 in integer division, so any
     * positive keyboard height counts as shown.
     */
    public int mScreenHeight = -1;
    /**
     * JSON config from the activity_ext extra. onApplyData hands it to FloatingManager once.
     */
    public String activityExt;

    /**
     * No show_result extra is set, so onPostCreate prefills the keyword into the search bar and
     * opens the keyboard instead of showing results.
     */
    public static void show(Context context, String keyword, int searchType, String pageEntry) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_type", searchType);
        intent.putExtra("page_entry", pageEntry);
        context.startActivity(intent);
    }

    /**
     * word_pos ends up in mFlipperPos and is forwarded by getHotWord as scrollwords_group.
     */
    public static void show(Context context, String keyword, int searchType, String pageEntry, int wordPos) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_type", searchType);
        intent.putExtra("page_entry", pageEntry);
        intent.putExtra("word_pos", wordPos);
        context.startActivity(intent);
    }

    /**
     * word_list is turned into mHotWords by initHotWordsData, so hot words can be shown before the
     * server reply arrives.
     */
    public static void show(Context context, String keyword, int searchType, String pageEntry, int wordPos,
            String[] wordList) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_type", searchType);
        intent.putExtra("page_entry", pageEntry);
        intent.putExtra("word_pos", wordPos);
        intent.putExtra("word_list", wordList);
        context.startActivity(intent);
    }

    /**
     * Sets show_result, so onPostCreate opens the result fragment directly. search_type is absent,
     * so the type defaults to 0.
     */
    public static void showSearchResult(Context context, String keyword, String pageEntry) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("page_entry", pageEntry);
        intent.putExtra("show_result", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle state) {
        isNeedsetStatusbarHeight = false;
        super.onCreate(state);
        setContentView(R.layout.search_activity);
        mPageTab = "psearch";
        // Reduces to: not in result mode, or the entry is something other than "searchresults". So
        // the begin log is skipped only when results are opened from the "searchresults" entry.
        if (!mShowResult || mShowResult && !mPageEntry.equals("searchresults")) {
            KPILog.sendSearchStayTimeLog("begin", "search_begin");
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        // This inflater is used by SearchSugAdapter.getView for every suggestion row.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRoot.setBackgroundResource(DayNightHelper.isNight() ? R.color.night_mode_index_main_bar_bg
                : com.baidu.ufosdk.R.color.white);
        DayNightHelper.setBackgroudResource(mListView, R.color.night_mode_index_main_bar_bg,
                com.baidu.ufosdk.R.color.white);
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true,
                getResources().getColor(R.color.status_bar_color_dark), false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN this decides whether the swipe-back gesture may start. The gesture is
        // turned off when the touch lands on the floating ball or on a horizontal RecyclerView
        // inside the result container. ACTION_UP and ACTION_CANCEL turn it back on. super is
        // always called, so child views still receive the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean isTouchInWindow = ViewUtils.isTouchEventInView(
                        FloatingBallController.getInstance().getFloatingView(), ev);
                if (isTouchInWindow) {
                    setSwipeEnabled(false);
                    // Leaves the switch: once the ball is hit, the RecyclerView scan is not
                    // needed.
                    break;
                }
                //是否触摸在横向滑动的RecyclerView 上
                ArrayList<View> mRecyclerView = new ArrayList<>();
                // Views join this check by carrying this string as their content description.
                // findViewsWithText with FIND_VIEWS_WITH_CONTENT_DESCRIPTION collects exactly
                // those views.
                String tag = mContext.getResources().getString(R.string.search_result_swipe_tag);
                mSearchResutlContainer.findViewsWithText(mRecyclerView, tag, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                for (int i = 0; i < mRecyclerView.size(); i++) {
                    View tmp = mRecyclerView.get(i);
                    if (isHorizontalRecyclerView(tmp)) {
                        if (ViewUtils.isTouchEventInView(tmp, ev)) {
                            setSwipeEnabled(false);
                            // This break ends only the for loop; the break below then leaves the
                            // switch.
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setSwipeEnabled(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only for a RecyclerView whose LinearLayoutManager (or subclass, such as
     * GridLayoutManager) is horizontal. Any other view or manager returns false.
     */
    private boolean isHorizontalRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) view).getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) manager;
                if (llm.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
        // When results are on screen, keyboard suppression is forced for this resume.
        if (isResultFragment) {
            isNeedShowSoftKeybord = false;
        }
        if (!isNeedShowSoftKeybord) {
            // 屏蔽软键盘弹起
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Restoring true makes the suppression last for one resume, unless
            // setNeedShowSoftKeybord sets it to false again.
            isNeedShowSoftKeybord = true;
        }
        // Runs on every resume, so the ball's layout params and the keyboard watcher are applied
        // again each time attachForTasks succeeds.
        attachFloatingView();
        int softHeight = getSupportSoftInputHeight();

        // 判断软键盘是否显示 屏幕高度/3
        boolean shouldShowKeyboard = softHeight > mScreenHeight / 3;
        // Only the hide path is taken here: when no keyboard is detected, the voice button is
        // hidden. With show false the height argument is not used.
        if (!shouldShowKeyboard) {
            showVoiceSearchView(false, softHeight);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FloatingManager.getInstance().onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityRecord record = ActivityStack.getInstance().getBottomActivity();
        // Fades out in both branches. The home branch runs only when mNeedShowHome is true and the
        // stack's bottom record is this activity. In that case HomeActivity is started with
        // CLEAR_TOP and SINGLE_TOP, so closing search lands on home.
        if (!mNeedShowHome || (record == null || !record.equals(this))) {
            overridePendingTransition(0, R.anim.search_fade_out);
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(0, R.anim.search_fade_out);
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the begin log in onCreate. Result-mode launches never send the end log.
        if (!mShowResult) {
            KPILog.sendSearchStayTimeLog("end", "search_end");
        }
        super.onDestroy();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // Clears both the stored history and the in-memory list. showSearchHistoryView(true) then
        // finds the list empty and hides the title, list and trash icon.
        mTrashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryDao.clearSearch();
                if (mSearchHistoryEntities != null) {
                    mSearchHistoryEntities.clear();
                }
                showSearchHistoryView(true);
            }
        });

        // A fling on the suggestion list closes the keyboard.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        closeSoftInput();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mSearchbar.setActionCallback(new SearchBarView.ActionCallback() {
            @Override
            public void onSearch(View view, String keyword, String extra) {
                // Input that is blank after trimming does nothing, and nothing is logged.
                String key = keyword.trim();
                if (!TextUtils.isEmpty(key)) {
                    showSearchFragment(key);
                    //搜索框内搜索
                    KPILog.sendSearchLog(mPageTab, "", "input_box", key, "");
                }
            }
        });


        mSearchbar.setTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box returns to the start page. Any other text shows suggestions for
                // the trimmed text, for example "  ab " becomes "ab".
                if (TextUtils.isEmpty(s)) {
                    showSearchPreviousPage();
                } else {
                    showSearchSugPage(s.toString().trim());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Restores the start page and removes any result fragment. Clearing mSug also makes pending
     * suggestion replies fail the word check in getSug and the empty check in parseData, so they
     * are discarded.
     */
    final void showSearchPreviousPage() {
        mSug = "";
        showHotWordsView(true);
        showRecommendView(true);
        showSearchHistoryView(true);
        showSuggestView(false);
        shouldBackToSearch = false;
        removeSearchFragment();
    }

    /**
     * History matching the input appears at once through refreshList, and server suggestions
     * follow later. If results were showing, they are removed and shouldBackToSearch is set, so
     * back returns to the start page rather than finishing.
     */
    final void showSearchSugPage(String keyWord) {
        showSuggestView(true);
        showSearchHistoryView(false);
        showRecommendView(false);
        showHotWordsView(false);
        refreshList(keyWord);
        if (isResultFragment) {
            shouldBackToSearch = true;
            removeSearchFragment();
        }
    }

    /**
     * The list checked depends on the entry: "search_found" uses mGuessSearchData and every other
     * entry uses mRelationData. The view stays hidden while mSearchRelationEntity is null, which
     * is the case until getHotWord gets a reply.
     */
    final void showRecommendView(boolean show) {
        if (show) {
            if (mSearchRelationEntity != null) {
                if (mPageEntry.equals("search_found")) {
                    if (mSearchRelationEntity.mGuessSearchData.size() > 0) {
                        mRecommendView.setVisibility(View.VISIBLE);
                        mRecommendView.setData(mSearchRelationEntity, mPageEntry);
                    } else {
                        mRecommendView.setVisibility(View.GONE);
                    }
                } else {
                    if (mSearchRelationEntity.mRelationData.size() > 0) {
                        mRecommendView.setVisibility(View.VISIBLE);
                        mRecommendView.setData(mSearchRelationEntity, mPageEntry);
                    } else {
                        mRecommendView.setVisibility(View.GONE);
                    }
                }
            } else {
                mRecommendView.setVisibility(View.GONE);
            }
        } else {
            mRecommendView.setVisibility(View.GONE);
        }
    }

    /**
     * The history list, its title and the trash icon are always toggled together. They are shown
     * only when history is non-empty, and the data is set before they become visible.
     */
    final void showSearchHistoryView(boolean show) {
        if (show) {
            if (mSearchHistoryEntities != null && mSearchHistoryEntities.size() > 0) {
                mHistoryQueryView.setDataSource(mSearchHistoryEntities);
                mHistoryQueryView.setVisibility(View.VISIBLE);
                mHistoryTitleView.setVisibility(View.VISIBLE);
                mTrashView.setVisibility(View.VISIBLE);
            } else {
                mHistoryQueryView.setVisibility(View.GONE);
                mHistoryTitleView.setVisibility(View.GONE);
                mTrashView.setVisibility(View.GONE);
            }
        } else {
            mHistoryQueryView.setVisibility(View.GONE);
            mHistoryTitleView.setVisibility(View.GONE);
            mTrashView.setVisibility(View.GONE);
        }
    }

    final void showSuggestView(boolean show) {
        if (show) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * For the "search_found" entry the hot-word view is never touched here: it is neither shown
     * nor hidden, so it keeps whatever visibility it had.
     */
    final void showHotWordsView(boolean show) {
        if (!mPageEntry.equals("search_found")) {
            if (show) {
                if (mHotWords != null && mHotWords.size() > 0) {
                    mHotWordView.setDataSource(mHotWords);
                    mHotWordView.setVisibility(View.VISIBLE);
                } else {
                    mHotWordView.setVisibility(View.GONE);
                }
            } else {
                mHotWordView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onQueryArguments(Intent bundle) {
        super.onQueryArguments(bundle);
        mSug = bundle.getStringExtra("keyword");
        mSearchType = bundle.getIntExtra("search_type", 0);
        mParamType = mSearchType;
        mPageEntry = bundle.getStringExtra("page_entry");
        mShowResult = bundle.getBooleanExtra("show_result", false);
        mFlipperPos = bundle.getIntExtra("word_pos", 0);
        activityExt = bundle.getStringExtra("activity_ext");

        String[] wordList = bundle.getStringArrayExtra("word_list");
        // A non-empty word_list replaces mHotWords, so showHotWordsView in onApplyData can show
        // these words before any network data exists.
        if (wordList != null && wordList.length > 0) {
            initHotWordsData(wordList);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        // The custom bold typeface is applied only when FontsNetLoader reports it usable. Letter
        // spacing needs API 21, hence the version check.
        if (FontsNetLoader.canUseFonts) {
            mHistoryTitleView.setTypeface(FontsNetLoader.getInstance(mContext).getTypeface(), Typeface.BOLD);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mHistoryTitleView.setLetterSpacing(0.06f);
            }
        }
        mHistoryQueryView.setClickListener(new HistoryQueryView.ClickListener() {
            @Override
            public void onClick(SearchHistoryEntity view, int position) {
                // Normal-type history rows run a search. Any other type treats the stored query as
                // a scheme string and hands it to SchemeBuilder.
                if (view.getType() == SearchHistoryEntity.TYPE_NORMAL) {
                    if (!TextUtils.isEmpty(view.getSearchQuery())) {
                        showSearchFragment(view.getSearchQuery());
                        KPILog.sendClickLog("rec", null, "psearch", null, null, null, String.valueOf(position), null);
                        // 点击历史
                        KPILog.sendSearchLog(mPageTab, "", "history", view.getSearchQuery(), "");
                    }
                } else {
                    SchemeBuilder builder = new SchemeBuilder(view.getSearchQuery());
                    builder.handle(mContext);
                }

            }
        });

        mHotWordView.setClickListener(new HotWordsView.ClickListener() {
            @Override
            public void onClick(SearchRelationEntity.RelationItemEntity view, int position) {
                // Normal hot words run a search on displayName and log tplname, which falls back
                // to "text" when empty. Other types log as activity and open jumpUrl through
                // SchemeBuilder.
                if (view.type == SearchRelationEntity.RelationItemEntity.TYPE_NORMAL) {
                    List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                    params.add(new AbstractMap.SimpleEntry<String, String>("type", "common"));
                    String tplname = TextUtils.isEmpty(view.tplName) ? "text" : view.tplName;
                    params.add(new AbstractMap.SimpleEntry<String, String>("tplname", tplname));

                    KPILog.sendClickLog("rec", null, "psearch", null, null, null, String.valueOf(position), params);
                    KPILog.sendSearchLog(mPageTab, "", "hotsearch", view.displayName, "");
                    showSearchFragment(view.displayName);
                } else {
                    List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                    params.add(new AbstractMap.SimpleEntry<String, String>("type", "activity"));
                    KPILog.sendClickLog("rec", null, "psearch", null, null, null, String.valueOf(position), params);
                    SchemeBuilder builder = new SchemeBuilder(view.jumpUrl);
                    builder.handle(mContext);
                }


            }
        });

        // Recommendations start hidden. getHotWord shows them once its reply sets
        // mSearchRelationEntity.
        showRecommendView(false);
        mRecommendView.setOnWordItemClickListener(this);

        // The display log is sent only when there is history to show.
        mSearchHistoryEntities = SearchHistoryDao.getSearchHistory(false);

        if (mSearchHistoryEntities != null && mSearchHistoryEntities.size() > 0) {
            KPILog.sendDisplayLog("history", "psearch", null, null);
        }
        showSearchHistoryView(true);

        showHotWordsView(true);
        mAdapter = new SearchSugAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for positions outside mListData, hence the null check.
                SearchHistoryEntity entity = (SearchHistoryEntity) mAdapter.getItem(position);
                if (entity == null) {
                    return;
                }
                // The no-match placeholder is informational, so clicking it does nothing. isSug,
                // set only in parseData, tells server suggestions apart from history rows in the
                // log.
                if (!(entity instanceof SearchSugNoMatchEntity)) {
                    if (TextUtils.isEmpty(entity.getSearchQuery())) {
                        return;
                    }

                    List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                    params.add(new AbstractMap.SimpleEntry<String, String>("title", entity.getSearchQuery()));
                    KPILog.sendClickLog("assoc", null, "psearch", null, null, null, String.valueOf(position), params);
                    KPILog.sendSearchLog(mPageTab, "", entity.isSug ? "input_association" : "input_history", entity.getSearchQuery(), "");
                    showSearchFragment(entity.getSearchQuery());
                }
            }
        });

        getHotWord();

        // The config is applied once. The extra is then overwritten with an empty string on the
        // launching intent, so a later read of that intent fails the isEmpty check here.
        if (!TextUtils.isEmpty(activityExt)) {
            FloatingManager.getInstance().applyJsonConfig(activityExt, mPageEntry);
            if (getIntent() != null) {
                getIntent().putExtra("activity_ext", "");
            }
        }
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Result mode with a keyword skips the start page: the keyboard is held down, the edit
        // text gets focus and results open. The entry picks the source tag, for example "index"
        // gives "feed_allpeople_clk" and any unlisted entry gives "". Otherwise the keyword, if
        // any, is prefilled and the keyboard opened.
        if (mShowResult) {
            if (!TextUtils.isEmpty(mSug)) {
                // 屏蔽软键盘弹起
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                ((SearchBar) mSearchbar).getEditText().requestFocus();

                if (mPageEntry.equals("searchresults")) {
                    searchResultFrom = "hotsearch_clk";
                } else if (mPageEntry.equals("index")) {
                    searchResultFrom = "feed_allpeople_clk";
                } else {
                    searchResultFrom = "";
                }
                showSearchFragment(mSug);
            }
        } else {
            if (!TextUtils.isEmpty(mSug)) {
                mSearchbar.setSearchText(mSug, true);
            }
            mSearchbar.openSoftInput();
        }
    }

    /**
     * Saves the query to history before the fragment is built, so the history reload in
     * showSearchFragment already contains it. An existing tagged fragment is replaced, otherwise
     * one is added. commitAllowingStateLoss avoids an exception when the state has already been
     * saved, at the cost of possibly losing the change.
     */
    final void addSearchFragment(String query) {
        SearchPagerAdapter.useCache = true;
        SearchHistoryDao.saveSearch(query);
        mSearchResutlContainer.setVisibility(View.VISIBLE);
        Fragment fm = SearchResultTabFragment.newInstance(query, mPageTab, mPageEntry, mSearchType, searchResultFrom);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if (manager.findFragmentByTag(SEARCH_RESULT_FRAGMENT) != null) {
            ft.replace(getContentId(), fm, SEARCH_RESULT_FRAGMENT).commitAllowingStateLoss();
        } else {
            ft.add(getContentId(), fm, SEARCH_RESULT_FRAGMENT).commitAllowingStateLoss();
        }
        // While results show, the right button and the cursor are hidden. removeSearchFragment
        // restores both.
        mSearchbar.setRightBtnVisible(false);
        ((SearchBar) mSearchbar).getEditText().setCursorVisible(false);
        isResultFragment = true;
    }

    /**
     * If no tagged fragment exists, only the search bar state and the isResultFragment flag are
     * reset.
     */
    final void removeSearchFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fm = manager.findFragmentByTag(SEARCH_RESULT_FRAGMENT);
        if (fm != null) {
            ft.remove(fm).commitAllowingStateLoss();
        }
        mSearchbar.setRightBtnVisible(true);
        ((SearchBar) mSearchbar).getEditText().setCursorVisible(true);
        isResultFragment = false;
    }

    /**
     * Either returns to the start page or finishes. The isFinishing check keeps finish from being
     * called a second time.
     */
    final void startActivityFrom() {
        if (shouldBackToSearch) {
            showSearchPreviousPage();
        } else {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    public void closeSoftInput() {
        mSearchbar.closeSoftInput();
    }

    @Override
    public void onBackPressed() {
        // With shouldBackToSearch set, super is not called and only the start page is restored.
        // Otherwise super handles back first, and startActivityFrom finishes the activity if super
        // did not already do so.
        if (shouldBackToSearch) {
            startActivityFrom();
        } else {
            super.onBackPressed();
            startActivityFrom();
        }
    }

    /**
     * Starts the network request, then shows history rows for the query at once. showNotMatch is
     * false, so no placeholder appears until parseData adds server results.
     */
    final void refreshList(String sug) {
        mSug = sug;
        getSug(mSug);
        ArrayList<SearchHistoryEntity> his = SearchHistoryDao.searchHistoryByQuery(mSug);
        notifyListView(his, false);
    }

    /**
     * Renders mListData of the outer activity. The row view and holder are chosen by entity class,
     * checked in this order: author, text, no-match, and history for anything else.
     */
    public class SearchSugAdapter extends BaseAdapter implements SearchSugCallback {

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Any index outside the list returns null instead of throwing.
         */
        public SearchHistoryEntity getEntityAt(int position) {
            if (position >= 0 && position < mListData.size()) {
                return mListData.get(position);
            }

            return null;
        }

        @Override
        public Object getItem(int position) {
            return getEntityAt(position);
        }

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SearchHistoryEntity entity = getEntityAt(position);
            View v = null;
            SearchSugItemBase h = null;
            if (entity instanceof SearchSugAuthorEntity) {
                v = mInflater.inflate(R.layout.item_search_suggest_author, null);
                h = new SearchSugAuthorHolder(mContext, v, mSugLogid, position);
            } else if (entity instanceof SearchSugTextEntity) {
                v = mInflater.inflate(R.layout.item_search_suggest_normal, null);
                h = new SugTextViewHolder(mContext, v, mSugLogid, position);

            } else if (entity instanceof SearchSugNoMatchEntity) {
                v = mInflater.inflate(R.layout.item_search_suggest_normal, null);
                h = new SugNoMatchViewHolder(mContext, v, mSugLogid, position);
            } else {
                v = mInflater.inflate(R.layout.item_search_suggest_history, null);
                h = new SearchSugHistoryHolder(mContext, v, mSugLogid, position);
            }
            v.setTag(h);
            h.bindEntity(entity);

            // Text and history holders send their clicks to onSuggestClick below, which only
            // copies the text into the search bar without searching.
            if (h instanceof SugTextViewHolder) {
                ((SugTextViewHolder) h).setSugItemClickListener(this);
            } else if (h instanceof SearchSugHistoryHolder) {
                ((SearchSugHistoryHolder) h).setListener(this);
            }
            return v;
        }

        @Override
        public void onSuggestClick(int pos, String content) {
            selectSugToEdit(content);
        }

    }

    @Override
    public int getContentId() {
        // The result fragment is placed in this container by addSearchFragment.
        return R.id.search_result_container;
    }

    /**
     * Static with a weak reference, so queued messages do not keep a closed activity reachable.
     * Messages are dropped once the activity is gone or finishing. msg.obj must be a JSONArray,
     * which is what getSug posts.
     */
    static class SearchHandler extends Handler {

        public WeakReference<SearchActivity> activityRef;

        public SearchHandler(SearchActivity activity) {
            activityRef = new WeakReference<SearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.parseData((JSONArray) msg.obj);
            }
        }

    }

    @Override
    public void onWordItemClick(View view, SearchRelationEntity.RelationItemEntity entity, int pos) {
        if (entity == null || TextUtils.isEmpty(entity.displayName)) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
        if (TextUtils.isEmpty(entity.jumpUrl)) {
            //点击起始页面,点击推荐词和热点搜索词
            if (!isChangeTab && mParamType == 1) {
                mSearchType = 0;
            }

            if (mPageEntry.equals("search_found")) {
                params.add(new AbstractMap.SimpleEntry<String, String>("title", entity.displayName));
                KPILog.sendClickLog("guess_search", null, "psearch", null, null, null, String.valueOf(pos), params);
                //猜你想搜
                KPILog.sendSearchLog(mPageTab, "", "guess_search", entity.displayName, "");
            } else {
                params.add(new AbstractMap.SimpleEntry<String, String>("type", "common"));
                String tplName = TextUtils.isEmpty(entity.tplName) ? "text" : entity.tplName;
                params.add(new AbstractMap.SimpleEntry<String, String>("tplname", tplName));
                KPILog.sendClickLog("rec", null, "psearch", null, null, null, String.valueOf(pos), params);
                //推荐关键词
                KPILog.sendSearchLog(mPageTab, "", "hotsearch", entity.displayName, "");
            }

            // Set before showSearchFragment because addSearchFragment passes this value to the new
            // fragment.
            searchResultFrom = "allpeople_clk";
            showSearchFragment(entity.displayName);
        } else {
            params.add(new AbstractMap.SimpleEntry<String, String>("type", "activity"));
            KPILog.sendClickLog("rec", null, "psearch", null, null, null, String.valueOf(pos), params);
            SchemeBuilder builder = new SchemeBuilder(entity.jumpUrl);
            builder.handle(mContext);
        }
    }

    /**
     * The steps run in order. The text is set first. addSearchFragment then saves the query, so
     * the history reloaded next already includes it. After that the keyboard closes, suggestions
     * are hidden, and the start-page sections are refreshed so they are current when the fragment
     * is removed.
     */
    public void showSearchFragment(String keyword) {

        mSearchbar.setSearchText(keyword, false);
        addSearchFragment(keyword);
        mSearchHistoryEntities = SearchHistoryDao.getSearchHistory(false);
        closeSoftInput();
        showSuggestView(false);
        showSearchHistoryView(true);
        showRecommendView(true);
        showHotWordsView(true);
    }

    /**
     * The data parameter is "method=get", plus "&scrollwords_group=N" when mFlipperPos > 0. For
     * example, position 3 gives "method=get&scrollwords_group=3". A null reply or a nonzero status
     * is ignored.
     */
    private void getHotWord() {

        StringBuilder sb = new StringBuilder();
        sb.append("method=get");
        if (mFlipperPos > 0) {
            sb.append("&");
            sb.append("scrollwords_group=");
            sb.append(mFlipperPos);
        }
        HttpPoolManager.get(ApiConstant.getApiBase("hot/words"), ApiParams.buildParams("data", sb.toString()), new JsonListener() {

            @Override
            public void onLoad(JSONObject response) {
                if (response == null || response.optInt("status") != 0) {
                    return;
                }
                SearchRelationEntity data = new SearchRelationEntity();
                data.parseRecommendWord(response.toString());
                // mHotWords is replaced only by a non-empty server list, so words preloaded from
                // word_list survive an empty reply. This callback refreshes only the
                // recommendation view; new hot words appear on the next showHotWordsView call.
                if (data.mHotSearchData != null && data.mHotSearchData.size() > 0) {
                    mHotWords = data.mHotSearchData;
                }

                mSearchRelationEntity = data;
                showRecommendView(true);


            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    /**
     * Empty input sends no request. UTF-8 is a charset every Java platform must support, so the
     * catch branch keeps the raw word only as a formality. Replies go through notifyHandler so
     * that parseData runs on the handler's looper.
     */
    private void getSug(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }

        // With SUG_NUM 10 and word "abc" this gives "method=get&pn=1&rn=10&word=abc". The word is
        // URL-encoded before it is appended.
        String encodedWord;
        try {
            encodedWord = URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedWord = word;
        }
        String sug = "method=get&pn=1&rn=" + SUG_NUM + "&word=" + encodedWord;
        HttpPoolManager.get(ApiConstant.getApiBase("search/v1/sug"), ApiParams.buildParams("data", sug), new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                // data is null when the reply is missing, the status is nonzero, or there is no
                // "data" array.
                JSONArray data = response == null || response.optInt("status") != 0 ? null : response.optJSONArray("data");
                // A response for an input that is no longer current is dropped.
                if (data == null || !TextUtils.equals(word, mSug)) {
                    return;
                }
                Message msg = notifyHandler.obtainMessage();
                msg.obj = data;
                notifyHandler.sendMessage(msg);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Builds the list with matching history rows first, then server suggestions. A non-author
     * suggestion whose title equals a history query is skipped, so it is not shown twice, while
     * author rows are always kept. Example: input "cat", history ["cat video"], server rows "cat",
     * "cat video" and an author row: the result is "cat video" (history), then "cat", then the
     * author row.
     */
    public void parseData(JSONArray list) {
        if (list == null) {
            return;
        }

        ArrayList<SearchHistoryEntity> normalList = new ArrayList<SearchHistoryEntity>();
        ArrayList<SearchHistoryEntity> resultList = SearchHistoryDao.searchHistoryByQuery(mSug);
        // The cap counts server indexes, not kept rows, so skipped duplicates still use up slots.
        // An element that is not an object causes an exception that is caught, and only that row
        // is skipped.
        for (int i = 0; i < list.length() && i < SUG_NUM; i++) {
            try {
                SearchHistoryEntity entity;
                JSONObject o = list.optJSONObject(i);
                String title = o.optString("title");
                String tplName = o.optString("tplName");
                if ("sug_author".equals(tplName) || !checkContains(resultList, title)) {
                    if ("sug_author".equals(tplName)) {
                        entity = new SearchSugAuthorEntity(mSug, o);
                    } else {
                        entity = new SearchSugTextEntity(mSug, o);
                    }
                    entity.isSug = true;
                    normalList.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (resultList != null && resultList.size() > 0) {
            historySugSize = resultList.size();
            normalList.addAll(0, resultList);
        }
        // If the input was cleared while the reply was queued, nothing is shown.
        if (!TextUtils.isEmpty(mSug)) {
            notifyListView(normalList, true);
        }
    }

    /**
     * Marks that the user picked a tab, so onWordItemClick keeps the chosen type.
     */
    public void setSearchType(int type) {
        isChangeTab = true;
        mSearchType = type;
    }

    /**
     * Exact, case-sensitive equality. Entries with an empty query never match, and a null or empty
     * history never matches.
     */
    private boolean checkContains(ArrayList<SearchHistoryEntity> history, String query) {
        if (history == null || history.isEmpty()) {
            return false;
        }

        for (SearchHistoryEntity entity : history) {
            String title = entity.getSearchQuery();
            if (!TextUtils.isEmpty(title) && title.equals(query)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refills the same list instance that the adapter reads. A row is a hit when its query
     * contains mSug; an empty mSug matches every row. With no hit, or no rows, and showNotMatch
     * true, a placeholder is put at index 0. For example, "xyz" with no rows gives one
     * placeholder, so the list is shown. The list is visible only when it has rows and no result
     * fragment is showing.
     */
    public void notifyListView(ArrayList<SearchHistoryEntity> normalList, boolean showNotMatch) {
        if (normalList == null) {
            return;
        }

        if (mListData != null) {
            mListData.clear();
        } else {
            mListData = new ArrayList<SearchHistoryEntity>();
        }
        boolean isHit = false;
        mListData.addAll(normalList);
        for (SearchHistoryEntity entity : mListData) {
            if (entity.getSearchQuery().indexOf(mSug) >= 0) {
                isHit = true;
            }
        }

        if (mListData.size() <= 0 || !isHit) {
            //添加没有匹配Item
            if (showNotMatch) {
                SearchSugNoMatchEntity entity = new SearchSugNoMatchEntity(mSug);
                entity.setTplName("sug_text");
                entity.setSearchQuery(SearchSugNoMatchEntity.PRE_NO_MATCH + mSug + SearchSugNoMatchEntity.SUX_NO_MATCH);
                mListData.add(0, entity);
            }
        }
        if (mListData.size() > 0 && !isResultFragment) {
            showSuggestView(true);
        } else {
            showSuggestView(false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents of mHotWords with entities that carry only displayName. Any other
     * field keeps the value the entity gives it on construction.
     */
    private void initHotWordsData(String[] wordList) {

        if (wordList == null || wordList.length == 0) {
            return;
        }


        if (mHotWords == null) {
            mHotWords = new ArrayList<>();
        }

        mHotWords.clear();

        for (String word : wordList) {
            SearchRelationEntity.RelationItemEntity relationItemEntity = new SearchRelationEntity.RelationItemEntity();
            relationItemEntity.displayName = word;
            mHotWords.add(relationItemEntity);
        }

    }

    /**
     * 是否需要展现软键盘
     *
     * @param isNeedShowSoftKeybord
     */
    public void setNeedShowSoftKeybord(boolean isNeedShowSoftKeybord) {
        // Read at the next onResume.
        this.isNeedShowSoftKeybord = isNeedShowSoftKeybord;
    }

    /**
     * Only fills the search bar; no search is started.
     */
    public void selectSugToEdit(String sugTxt) {
        mSearchbar.setSearchText(sugTxt, false);
    }

    /**
     * The ball's translation saved before moveUpFloatingView shifts it. moveDownFloatingView
     * restores it.
     */
    public float preTransationY; //上移悬浮窗之前的偏移Y
    /**
     * The translation set by moveUpFloatingView. moveDownFloatingView restores only while the ball
     * still has exactly this value.
     */
    public float aftTransationY; //搜索页移上悬浮窗后的偏移Y


    /**
     * Passes a one-element task list to attachForTasks. Only when that returns true are the ball's
     * layout params reset and the keyboard watcher attached.
     */
    private void attachFloatingView() {
        List<Integer> list = new ArrayList<>();
        list.add(115);
        if (FloatingManager.getInstance().attachForTasks(this, list)) {
            FrameLayout.LayoutParams layoutParams = FloatingBallController.getInstance().createLayoutParams(this);
            if (FloatingBallController.getInstance().getFloatingView() != null && layoutParams != null) {
                FloatingBallController.getInstance().getFloatingView().setLayoutParams(layoutParams);
            }
            initKeybordListener();
        }
    }

    private void initKeybordListener() {
        KeyboardWatcher.attach(this, new KeyboardWatcher.IKeyboardChanged() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                mKeyboardShow = true;
                moveUpFloatingView();
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                mKeyboardShow = false;
                moveDownFloatingView();
            }
        });
    }

    /**
     * Does nothing when the ball already clears the keyboard by 40dp. Otherwise it lifts the ball
     * to 90dp above the keyboard top. Example at 3 px per dp: keyboard 800, bottomMargin 200,
     * translation 0. Since 200 < 800 + 120, the translation becomes -(800 - 200 + 270) = -870.
     */
    final void moveUpFloatingView() {
        if (FloatingBallController.getInstance().getFloatingView() == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) FloatingBallController.getInstance().getFloatingView().getLayoutParams();
        if (layoutParams.bottomMargin - FloatingBallController.getInstance().getFloatingView().getTranslationY() >= (getSupportSoftInputHeight() + DisplayUtils.dip2px(this, 40.0f))) {
            return;
        }
        preTransationY = FloatingBallController.getInstance().getFloatingView().getTranslationY();
        FloatingBallController.getInstance().getFloatingView().setTranslationY(-(getSupportSoftInputHeight() - layoutParams.bottomMargin + DisplayUtils.dip2px(this, 90.0f)));
        aftTransationY = FloatingBallController.getInstance().getFloatingView().getTranslationY();
    }

    final void moveDownFloatingView() {
        if (FloatingBallController.getInstance().getFloatingView() == null) {
            return;
        }
        // If something else moved the ball after moveUpFloatingView, its position is left alone.
        if (aftTransationY != FloatingBallController.getInstance().getFloatingView().getTranslationY()) {
            return;
        }
        FloatingBallController.getInstance().getFloatingView().setTranslationY(preTransationY);
    }

    /**
     * The height of the root view minus the bottom of the visible window frame, for example 2000 -
     * 1200 = 800 px while a keyboard covers the lower part. The result is 0 when nothing covers
     * the bottom.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int softInputHeight = screenHeight - r.bottom;
        return softInputHeight;
    }

    /**
     * Builds the voice bar once, pins it to the bottom of mRoot and sets its bottom margin to
     * height - mVirtualHeight. Later calls only update that margin. For example, height 800 with
     * mVirtualHeight 0 puts it 800 px up. show false or a height of 0 or less hides it if it
     * exists.
     */
    public void showVoiceSearchView(boolean show, int height) {
        if (show && height > 0) {
            if (mVoiceSearchView == null) {
                mVoiceSearchView = View.inflate(this, R.layout.search_voice_layout, null);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomToBottom = R.id.root;
                layoutParams.leftToLeft = R.id.root;
                layoutParams.rightToRight = R.id.root;
                layoutParams.bottomMargin = height - mVirtualHeight;
                mRoot.addView(mVoiceSearchView, layoutParams);
                mVoiceSearchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
                        params.add(new AbstractMap.SimpleEntry<String, String>("function_id", "voice_search"));
                        KPILog.sendClickLog("searchplus", null, "psearch", null, null, null, null, params);

                        // An empty string is passed, so voice search starts without preset words.
                        doVoiceSearch("");
                    }
                });
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mVoiceSearchView.getLayoutParams();
                layoutParams.bottomMargin = height - mVirtualHeight;
                mVoiceSearchView.setLayoutParams(layoutParams);
            }
            mVoiceSearchView.setVisibility(View.VISIBLE);
        } else {
            if (mVoiceSearchView != null) {
                mVoiceSearchView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Holds the activity weakly. Empty results are ignored. The source is set to "voice_search"
     * before showSearchFragment, so the new fragment receives that tag.
     */
    private static class VoiceSearchCallback implements VoiceSearch.VoiceResultCallback {
        public WeakReference<SearchActivity> mActivity;

        public VoiceSearchCallback(SearchActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onVoiceResult(String words, String repeat) {
            if (!TextUtils.isEmpty(words)) {
                if (mActivity.get() != null) {
                    KPILog.sendSearchLog(mActivity.get().mPageTab, "", "voice_search", words, "");
                    mActivity.get().setSearchFrom("voice_search");
                    mActivity.get().showSearchFragment(words);
                }
            }
        }
    }

    public void doVoiceSearch(String words) {
        VoiceSearch.launchVoiceSearchWithCallback(words, new VoiceSearchCallback(this));
    }

    /**
     * Lets other components toggle the swipe gesture. dispatchTouchEvent turns it back on at the
     * next ACTION_UP or ACTION_CANCEL.
     */
    public void setSearchSwipeEnabled(boolean enable) {
        setSwipeEnabled(enable);
    }

    /**
     * Takes effect only for fragments created after this call, because addSearchFragment reads the
     * value when it builds the fragment.
     */
    public void setSearchFrom(String searchFrom) {
        searchResultFrom = searchFrom;
    }

    @Override
    public boolean supportChangeTextSize() {
        return true;
    }
}
