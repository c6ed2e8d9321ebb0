/*
 * Shows bar search results for a keyword taken from the launching intent, with up to five "guess"
 * bars when the results are empty. onCreate reads the first result list and the guess list from
 * the extras and passes them to showCategories. showCategories builds the paged list and hands the
 * same data to the presenter. Paging asks the presenter for more bars through loadPage, and the
 * answers come back through the BarSearchView callbacks. The categories field mirrors the
 * adapter's items, so follow results edit it and then push the whole list back into the adapter.
 * Following an author may require login or binding first, so the request is parked in pendingUid
 * and pendingFollowed until loginCallback replays it.
 */
package com.lorvidor.elvetor.bar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.LoadMoreCallback;
import com.lorvidor.elvetor.bar.widget.BarSearchItemView;
import com.lorvidor.elvetor.chatgroup.ChatGroupFactory;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.TextStyleUtil;
import com.lorvidor.elvetor.eventbus.FollowEvent;
import com.lorvidor.elvetor.feed.model.FeedResult;
import com.lorvidor.elvetor.feed.api.VideoService;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.arouter.RouterManager;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.login.LoginBuilder;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BarSearchShowActivity extends BaseActivity implements BarSearchView, View.OnClickListener {

    protected RecyclerView recyclerView;

    protected CategoryData selectedCategory;
    /**
     * Mirror of the bars shown in barAdapter. updateFollowState rebuilds the adapter from it, so
     * anything appended to the adapter must also be appended here.
     */
    protected List<CategoryData> categories = new ArrayList<>();
    private BarSearchContract presenter;
    private TextView keyWordsView;
    private String keyWords;
    protected BarItemAdapter barAdapter;
    protected PagingAdapter wrapperAdapter;
    private SearchHistoryFragment searchFragment;
    private View emptyView;
    private LinearLayout emptyLayout;
    /**
     * Five guess-item views, filled in the same order as itemViewIds.
     */
    private BarSearchItemView[] itemViews;
    private View guessDivider;
    private VideoService videoService;

    private static final int[] itemViewIds = {
        R.id.body_1,
        R.id.body_2,
        R.id.body_3,
        R.id.body_4,
        R.id.body_5
    };
    private ImageView backButton;
    /**
     * True until the search fragment has been added once, so the keyword click adds it only one
     * time and later shows the existing instance.
     */
    private boolean firstShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The video service is looked up by router path and is used only when a guess item is
        // clicked, to fetch its topic videos.
        videoService = (VideoService) RouterManager.getService("/feed/service/video");
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_search_show);
        initViews();
        Bundle bundle = getIntent().getExtras();
        // Both lists are read as Serializable extras under "category_list" and "topic_list".
        // Either may be null; a null first list ends in the empty state.
        List<CategoryData> posterCategories = (List<CategoryData>)bundle.getSerializable("category_list");
        List<CategoryData> guessCategories = (List<CategoryData>)bundle.getSerializable("topic_list");
        logDebug("onCreate list size " + (posterCategories != null ? posterCategories.size(): 0));
        showCategories(posterCategories, guessCategories);
    }

    public void showCategories(List<CategoryData> posterList, List<CategoryData> guessList) {
        // categories keeps the same list object that was passed in, so later addAll calls append
        // to the caller's list rather than to a copy.
        categories = posterList;
        setupList(categories);
        ((BarSearchPresenter)presenter).setInitialData(posterList, guessList);
        // Requests six guess bars, but onGetGuessBars binds at most five, because only five item
        // views exist.
        presenter.loadGuessBars(6);
    }

    private void initViews() {
        searchFragment = new SearchHistoryFragment();
        presenter = new BarSearchPresenter();
        presenter.attach(this, this);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        emptyView = findViewById(R.id.empty_search_text);
        guessDivider = findViewById(R.id.bar_divider);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);
        recyclerView = findViewById(R.id.search_bar_list);
        // Widens the back button's tap area through a touch delegate.
        AndroidUtil.setTouchDelegate(backButton, 100);
        // The keyword from the intent drives both the search paging in loadPage and the history
        // fragment.
        keyWords = getIntent().getStringExtra("key_words");
        keyWordsView = findViewById(R.id.search_word);
        TextStyleUtil.applyStyle(keyWordsView);
        emptyLayout = findViewById(R.id.empty_layout);
        keyWordsView.setText(keyWords);
        // Tapping the keyword opens the search-history fragment over the results. The first tap
        // adds it; later taps show and refresh it only when it is hidden.
        keyWordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (searchFragment != null) {
                    searchFragment.setKeyWords(keyWords);
                    if (firstShow) {
                        transaction.add(R.id.search_barshow_frag, searchFragment);
                        firstShow = false;
                    } else {
                        if (searchFragment.isHidden()) {
                            transaction.show(searchFragment);
                            searchFragment.refresh();
                        }
                    }
                    // commitAllowingStateLoss lets the transaction go through even if the activity
                    // state has already been saved, at the cost of losing it on restore.
                    transaction.commitAllowingStateLoss();
                    EventLogger.getInstance().log(BarSearchShowActivity.this,
                        "bar_search", "box_clk");
                }
            }
        });
        itemViews = new BarSearchItemView[5];
        for (int i = 0; i < itemViews.length; i++) {
            // Index i of itemViewIds matches index i of itemViews, so body_1 becomes item 0.
            itemViews[i] = findViewById(itemViewIds[i]);
        }
    }

    // 初始化了适配器，间接的load数据
    public void setupList(List<CategoryData> list) {
        barAdapter = new BarItemAdapter(this, adapterListener, 1);
        // PagingAdapter wraps barAdapter and calls loadPage when the list needs more items. Page
        // completion is reported later through getLoadListener in onGetSearchBars, not through the
        // callback passed here.
        wrapperAdapter = new PagingAdapter(barAdapter, this::loadPage);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        refreshList(list);
    }

    /**
     * pageSize and loadMoreCallback are not used. Only the current item count is sent to the
     * presenter together with the keyword.
     */
    private void loadPage(int itemCount, int pageSize, LoadMoreCallback loadMoreCallback) {
        // The list's page number is passed; the presenter starts the page after the bars shown.
        presenter.searchBars(keyWords, itemCount);
        logDebug("loadSearchBars page " + itemCount);
    }

    /**
     * A non-empty list is shown at once and appended. A null or empty list switches to the empty
     * layout and the guess items after 700 ms.
     */
    public void refreshList(List<CategoryData> items) {
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            barAdapter.appendItems(items);

            wrapperAdapter.notifyDataSetChanged();
            if (wrapperAdapter != null) {
                if (items.size() == 0) {
                    wrapperAdapter.getLoadListener().onNoMoreData();
                } else {
                    wrapperAdapter.getLoadListener().onPageLoaded();
                }
            }
        } else {
            // The delayed switch runs on the main-looper handler. onDestroy clears that handler,
            // so a pending switch never runs after the activity is destroyed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    updateGuessViews();
                }
            }, 700);
        }

    }

    /**
     * Shows as many guess views as there are guess bars, up to five, and hides the rest. For
     * example, three guess bars show views 0 to 2, hide 3 and 4, and show the divider. A null or
     * empty guessList hides all five views and the divider.
     */
    private void updateGuessViews() {
        int length;
        if (guessList == null || guessList.isEmpty()) {
            length = itemViews.length;
            for (int i = 0; i < length; i++) {
                guessDivider.setVisibility(View.GONE);
                itemViews[i].setVisibility(View.GONE);
            }
            return;
        }
        int count = Math.min(5, guessList.size());
        int i = 0;
        while (i < count) {
            itemViews[i].setVisibility(View.VISIBLE);
            i++;
        }
        for (; i < 5; ++i) {
            itemViews[i].setVisibility(View.GONE);
        }
        guessDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Receives row actions from barAdapter. Follow actions go to the presenter, and the visible
     * state changes only when onCategoryFollowed or onAuthorFollowed comes back.
     */
    public BarItemAdapter.Listener adapterListener = new BarItemAdapter.Listener() {

        @Override
        public void onFollowCategory(int categoryId, boolean isFollow, int position, CategoryData data) {
            selectedCategory = data;
            presenter.followCategory(categoryId, isFollow);
            Map<String, Object> params = new HashMap<>();
            params.put("category_id", categoryId);
            // The logged position is the adapter position minus two, floored at zero. For example,
            // position 1 logs 0 and position 4 logs 2.
            params.put("position", (position - 2) < 0 ? 0 : (position - 2));
            params.put("followed", isFollow);
            EventLogger.getInstance().log(BarSearchShowActivity.this, "bar_join_clk",
                "searchbar", params);
        }

        @Override
        public void onFollowAuthor(long uid, boolean isFollow) {
            // The request is stored before the login check so that loginCallback can replay it
            // once login succeeds.
            BarSearchShowActivity.this.pendingUid = uid;
            BarSearchShowActivity.this.pendingFollowed = isFollow;
            // There are three paths: logged in and bound follows now; logged in but unbound starts
            // binding; logged out starts login from "bar_search" with a tip text.
            if (AccountUtils.isLoggedIn(BarSearchShowActivity.this)) {
                if (LoginManager.getInstance().needBind()) {
                    LoginManager.getInstance()
                        .setCallback(loginCallback)
                        .startBind(BarSearchShowActivity.this);
                } else {
                    followAuthor(uid, isFollow);
                }
            } else {
                LoginBuilder.create()
                    .from("bar_search")
                    .with(BarSearchShowActivity.this, loginCallback)
                    .tip("登录后才能关注用户")
                    .start();
            }
        }

        @Override
        public void onAuthorClick(long uid, int position) {
            presenter.openAuthor(uid);
            Map<String, Object> params = new HashMap<>();
            params.put("to_uid", uid);
            // Author rows log their position minus one, floored at zero, unlike the minus two used
            // for category rows.
            params.put("position", (position - 1) < 0 ? 0 : (position - 1));
            EventLogger.getInstance().log(BarSearchShowActivity.this, "bar_search", "author_clk", params);
        }

        @Override
        public void onCategoryClick(int categoryId, int position) {
            Map<String, Object> params = new HashMap<>();
            params.put("category_id", categoryId);
            params.put("position", (position - 2) < 0 ? 0 : (position - 2));
            EventLogger.getInstance().log(BarSearchShowActivity.this, "bar_barpage_clk", "search_result", params);
            Bundle data = new Bundle();
            data.putString("from", "category");
            data.putInt("category_id", categoryId);
            // Opens the main activity's feed module, with a "goto" bundle naming the category.
            // greenChannel skips the router's interceptors.
            ARouter.getInstance().build("/act/main")
                .greenChannel()
                .withString("moduleName", "feed")
                .withParcelable("goto", data)
                .navigation();
        }

        @Override
        public void onChatGroupClick(String rongId, int position) {
            // Opens the group chat for the given rongId, tagged with the bar_search source.
            ChatGroupFactory.getInstance()
                .getChatManager()
                .start(BarSearchShowActivity.this,
                rongId,
                null,
                EMConstant.GroupChatSource.bar_search,
                null,
                null);
        }

        @Override
        public void onSearchMore() {
            presenter.searchMore();
            EventLogger.getInstance().log("vc_search_more");
        }
    };

    @Override
    public void onFeedResult(FeedResult result) {

    }

    private long pendingUid;
    private boolean pendingFollowed;
    /**
     * Completes a follow that was parked while login ran. If binding is still required after
     * login, a toast is shown instead and no follow is sent.
     */
    LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess() {
            if (LoginManager.getInstance().needBind()) {
                ToastUtil.show(getResources().getString(2131820881));
            } else {
                followAuthor(pendingUid, pendingFollowed);
            }

        }

        @Override
        public void onLoginBindSkip() {
            showLoginHint();
        }
    };

    /**
     * Sends the follow request and logs it. The row updates only when the presenter calls
     * onAuthorFollowed.
     */
    private void followAuthor(long uid, boolean isFollow) {
        presenter.followAuthor(uid, isFollow);
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", uid);
        params.put("followed", isFollow);
        EventLogger.getInstance().log(BarSearchShowActivity.this, "bar_search", "author_light", params);
    }

    private void showLoginHint() {
        ToastUtil.show(getResources().getString(2131820885));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Dropping the presenter and adapters makes late presenter answers stop early. For
        // example, onGetSearchBars returns at once when barAdapter is null.
        presenter = null;
        categories = null;
        if (barAdapter != null) {
            barAdapter.release();
            barAdapter = null;
        }
        wrapperAdapter = null;
        searchFragment = null;
        selectedCategory = null;
        // Removes the pending delayed empty-state runnable so that it cannot touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onSearchError(String code) {

    }

    @Override
    public void onLoadError(String code) {

    }

    /**
     * Appends a page of search results to both categories and the adapter, then tells the pager
     * whether to keep loading. A page of five or more items counts as loaded. Fewer than five,
     * including null, marks the end; for example, three items stop further paging.
     */
    @Override
    public void onGetSearchBars(List<CategoryData> items, List<CategoryData> topics) {
        logDebug("onGetSearchBars list " + (items != null ? items.size(): 0));
        // Late answers are dropped while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (barAdapter == null) {
            return;
        }
        if (items != null && items.size() > 0) {
            if (categories != null) {
                categories.addAll(items);
            }
            barAdapter.appendItems(items);
            wrapperAdapter.notifyDataSetChanged();
        }
        if (wrapperAdapter != null) {
            if (items == null || items.size() < 5 || items.size() == 0) {
                wrapperAdapter.getLoadListener().onNoMoreData();
            } else {
                wrapperAdapter.getLoadListener().onPageLoaded();
            }
        }

    }

    @Override
    public void onGetHotBars(List<CategoryData> items) {

    }

    /**
     * Inserts recommended bars right after the loading marker row. For example, with categories
     * [A, marker, B] and items [X, Y], the result is [A, marker, X, Y, B]. If there is no marker,
     * the items are dropped. When enableLoadMore is false, the "more" marker row is also removed
     * from categories and from the adapter.
     */
    @Override
    public void onGetRecommendBars(List<CategoryData> items, boolean enableLoadMore) {

        // 返回的bar_list数据为空。
        if (items.isEmpty()) {
            return;
        }

        // 寻找loading标志
        int loadmarkerPosition = findLoadMarkerIndex();
        if (loadmarkerPosition == -1) {
            return;
        }

        // 在loading标志之后添加数据
        categories.addAll(loadmarkerPosition + 1, (items));

        // 如果不能再加载更多
        if (!enableLoadMore) {
            // 如果bar_list数据里包含了“更多”标记，就移除它
            CategoryData removeMoreCategory = extractMoreMarker(categories);
            if (removeMoreCategory != null) {
                barAdapter.removeItem(removeMoreCategory);
            }

        }
        barAdapter.insertItems(loadmarkerPosition + 1, (items));
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the first row with symbol 7 and category id -2 through the iterator, which keeps the
     * loop valid while removing. Returns the removed row, or null if none matched.
     */
    private CategoryData extractMoreMarker(List<CategoryData> list) {
        Iterator<CategoryData> moreCategoryIter = list.iterator();
        while (moreCategoryIter.hasNext()) {
            CategoryData category = moreCategoryIter.next();
            if (category.getSymbol() == 7 && category.getCategoryId() == -2) {
                moreCategoryIter.remove();
                return category;
            }
        }
        return null;
    }

    /**
     * Finds the loading marker, a row with category id -1 and symbol 7. The loop does not stop at
     * the first match, so the last marker wins: markers at 2 and 6 give 6. An empty or null list
     * gives -1.
     */
    private int findLoadMarkerIndex() {
        if (categories == null || categories.isEmpty()) {
            return -1;
        }
        int markerPosition = -1;
        for (int i = 0; i < categories.size(); ++i) {
            CategoryData category = categories.get(i);
            if (category.getCategoryId() == -1
                && category.getSymbol() == 7) {
                markerPosition = i;
            }
        }
        return markerPosition;
    }

    @Override
    public void onGetFollowBars(List<CategoryData> items) {

    }

    @Override
    public void onGetHistoryBars(List<CategoryData> items) {

    }

    private List<CategoryData> guessList;
    /**
     * guessList is stored even when empty, so a later updateGuessViews hides every guess view.
     */
    @Override
    public void onGetGuessBars(List<CategoryData> items) {
        if (isFinishing()) {
            return;
        }
        guessList = items;
        if (items == null || items.isEmpty()) {
            return;
        }
        int length = Math.min(5, items.size());
        for (int i = 0; i < length; i++) {
            // Items are bound with 1-based indexes. trackGuessClick subtracts one again for
            // logging.
            itemViews[i].bind(i + 1, items.get(i));
            itemViews[i].setOnClickListener(this);
        }
        // If the delayed empty state has already appeared, visibility is refreshed now. Otherwise
        // the delayed runnable calls updateGuessViews itself when it runs.
        if (emptyView.getVisibility() == View.VISIBLE) {
            updateGuessViews();
        }

    }

    @Override
    public void onClick(View v) {
        // Only guess-item views register this activity as their click listener, so the type check
        // picks those clicks out.
        if (v instanceof BarSearchItemView) {
            BarSearchItemView itemView = (BarSearchItemView) v;
            trackGuessClick(itemView);
            // Fetches the videos of the clicked item's topic by its vc id. The subscription is
            // handed to addDisposable, and the result goes to openFirstVideo or showNetworkError.
            addDisposable(videoService.getTopicVideos(itemView.getCategoryData().getVcId())
                .subscribe(this::openFirstVideo,
                    BarSearchShowActivity::showNetworkError));
        }
    }

    /**
     * Opens the feed on the first returned video and then closes this activity. A null or empty
     * result shows a toast saying the topic bar is offline, and the activity stays open.
     */
    private void openFirstVideo(VideoData[] result) throws Exception {
        if (isFinishing()) {
            return;
        }
        if (result != null && result.length > 0) {
            Bundle data = new Bundle();
            data.putParcelable("video", result[0]);
            data.putString("from", "vc_search");
            ARouter.getInstance().build("/act/main")
                .withString("moduleName", "feed")
                .withParcelable("goto", data)
                .navigation();
            finish();
        } else {
            ToastUtil.show("该话题吧已下线~");
        }
    }

    private static void showNetworkError(Throwable throwable) throws Exception {
        ToastUtil.show("网络异常，请稍后重试~");
    }

    private void trackGuessClick(BarSearchItemView itemView) {
        CategoryData data = itemView.getCategoryData();
        Map<String, Object> params = new HashMap<>();
        params.put("vc", "1");
        params.put("vc_id", data.getVcId());
        // The index was bound 1-based, so the third view, bound as 3, logs position 2.
        params.put("position", itemView.getIndex() - 1);
        EventLogger.getInstance().log("vc_guess_clk", "", params);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onCategoryFollowed(int categoryId, boolean isFollow) {
        if (isFinishing()) {
            return;
        }
        // Updates the cached rows and then posts a FollowEvent on the default EventBus so that
        // other screens can sync their follow state.
        updateFollowState(categoryId, 0, isFollow, true);
        EventBus.getDefault().post(new FollowEvent(categoryId, isFollow));

    }

    @Override
    public void onAuthorFollowed(long uid, boolean isFollow) {
        if (isFinishing()) {
            return;
        }
        updateFollowState(0, uid, isFollow, false);
    }

    @Override
    public void onGetTopicBars(List<CategoryData> list) {

    }

    @Override
    public void onLoadEnd() {

    }

    public void hideSearchFragment() {
        if (searchFragment != null) {
            // Hides the fragment only while it is shown and the activity is not finishing.
            if (!searchFragment.isHidden() && !this.isFinishing()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(searchFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 根据categoryId 或作者id 刷新关注按钮
     */
    public void updateFollowState(int categoryId, long authorId, boolean isFollow, boolean isCategory) {
        // Only the first matching row changes: symbol 4 rows match by category id when isCategory
        // is true, and symbol 2 rows match by author id otherwise. The follower count moves by one
        // but never drops below zero. For example, 10 becomes 11 on follow, while 0 stays 0 on
        // unfollow with the flag still cleared.
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (isCategory) {
                    if (categories.get(i).getSymbol() == 4) {
                        if (categories.get(i).getCategoryId() == categoryId) {
                            categories.get(i).setIsFollowed(isFollow);
                            if (!isFollow && categories.get(i).getFollower() == 0) {
                                break;
                            }
                            categories.get(i).setFollower(categories.get(i).getFollower() + (isFollow ? 1: -1));
                            break;
                        }
                    }
                } else {
                    if (categories.get(i).getSymbol() == 2) {
                        if (categories.get(i).getBarAuthorId() == authorId) {
                            categories.get(i).setIsFollowed(isFollow);
                            if (!isFollow && categories.get(i).getFollower() == 0) {
                                break;
                            }
                            categories.get(i).setFollower(categories.get(i).getFollower() + (isFollow ? 1: -1));
                            break;
                        }
                    }
                }
            }
            // The adapter is refilled from categories, so rows that exist only in the adapter are
            // lost here.
            barAdapter.replaceAll(categories);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.back_btn) {
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible search fragment. Otherwise it runs the normal back
        // behaviour. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (searchFragment != null && searchFragment.isVisible()) {
                hideSearchFragment();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setKeyWords(String keyWords) {
        // Changes the keyword used by later paging and by the fragment, and updates the visible
        // text.
        this.keyWords = keyWords;
        keyWordsView.setText(keyWords);
    }

    /**
     * Main-looper handler used only for the delayed empty state. onDestroy clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void logDebug(String content) {
    }
}
