/*
 * Hosts the search result screen. It reads the keyword and entry options from the launching intent
 * and shows one tagged result fragment in the container. On leaving, it posts a SearchOptionItem
 * event over EventBus and then either reopens the discover screen or returns home. The launch
 * helpers build the intent and, when the bottom of the activity stack is not the home screen,
 * start home beneath it. finishResult is the shared exit path for back, swipe and the search bar
 * listeners, and its flags decide the event's fields and whether discover is recreated. Touch
 * dispatch switches swipe-to-close off for the floating ball and horizontal lists.
 */
package com.baidu.haokan.app.feature.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.search.discover.SearchDiscoverActivity;
import com.baidu.haokan.app.feature.search.entity.SearchOptionItem;
import com.baidu.haokan.app.view.search.SearchBar;
import com.baidu.haokan.db.SearchHistoryDao;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.floating.widget.FloatingBallController;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.fragment.BaseSwipeFragmentActivity;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultActivity extends BaseSwipeFragmentActivity {
    public static final String SEARCH_RESULT_FRAGMENT = "search_result_fm";
    public SearchBar mSearchBar;
    public ConstraintLayout mRoot;
    public FrameLayout mSearchResultContainer;
    /**
     * When true and this activity is at the bottom of the stack, finish starts HomeActivity so
     * that closing does not leave the task empty.
     */
    public boolean mNeedShowHome = true;
    /**
     * Set by finishResult. When true, finish opens the discover screen instead of home.
     */
    public boolean mNeedCreateDiscover = false;
    /**
     * Current keyword. It is set from the keyword extra or by notifyResultData and is used as the
     * event label.
     */
    public String mSug;
    /**
     * Discover suggestion. When non-empty, it replaces mSug as the text restored after the search
     * box is emptied.
     */
    public String mDisCoverSug;
    public int mSearchType = 0;
    /**
     * Source label passed to the result fragment. onPostCreate overwrites it based on the page
     * entry.
     */
    public String searchResultFrom = "search_clk";

    public int mScreenHeight = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // creates the activity.
        isNeedsetStatusbarHeight = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_only_result);
        mPageTab = "psearch";

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Nothing is shown when the intent carried no keyword. In that case a result fragment only
        // appears later through notifyResultData.
        if (!TextUtils.isEmpty(mSug)) {
            // Keeps the keyboard hidden while the edit text takes focus, and pans the window
            // rather than resizing it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mSearchBar.getEditText().requestFocus();
            //searchresults 热搜词 搜索   index 关注的人
            if (TextUtils.equals("searchresults",mPageEntry)) {
                searchResultFrom = "hotsearch_clk";
            } else if (TextUtils.equals("index",mPageEntry)) {
                searchResultFrom = "feed_allpeople_clk";
            } else {
                // Any other entry clears the label instead of keeping the default search_clk.
                searchResultFrom = "";
            }
            // Ends the open-time measurement and starts timing the fragment display, which
            // brackets showSearchFragment.
            SearchTimeTracker.getInstance().end("OpenSearchTime");
            SearchTimeTracker.getInstance().start("showSearchFragment");
            showSearchFragment(mSug);
        }
    }

    @Override
    public void onFindView() {
        super.onFindView();
        mRoot.setBackgroundResource(R.color.color_bg1);
    }

    @Override
    public void onInitStatusBar() {
        StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources()
                .getColor(R.color.color_bg1), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        attachFloatingView();
    }

    /**
     * Asks the floating manager to attach for task 115. If that succeeds, it gives the floating
     * view layout params built for this activity; a null view or null params leave it unchanged.
     */
    private void attachFloatingView() {
        List<Integer> tasks = new ArrayList<>();
        tasks.add(115);
        if (FloatingManager.getInstance().attachForTasks(this, tasks)) {
            FrameLayout.LayoutParams lp = FloatingBallController.getInstance().createLayoutParams(this);
            if (FloatingBallController.getInstance().getFloatingView() != null && lp != null) {
                FloatingBallController.getInstance().getFloatingView().setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FloatingManager.getInstance().onPause(this);
    }

    @Override
    public void finish() {
        // super.finish runs first, so all the work below happens while the activity is already
        // finishing.
        super.finish();
        // A swipe-to-close reports its exit here, passing isFinishing true so that finishResult
        // does not call finish again.
        if (swipeLayout.finishRequested) {
            finishResult(true, true, true, false);
        }
        ActivityRecord bottom = ActivityStack.getInstance().getBottomActivity();
        // Discover takes priority over home. The flag comes from the latest finishResult call.
        if (mNeedCreateDiscover) {
            SearchDiscoverActivity.show(this, mSug, mPageFrom, -1, null, true);
        } else if (mNeedShowHome && bottom != null && bottom.equals(this)) {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing home instance instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Plays no enter animation and a fade-out for the closing screen.
        overridePendingTransition(0, R.anim.search_fade_out);

    }

    /**
     * Read from the is_from_discover extra, defaulting to true. When false, a cleared suggestion
     * recreates discover and the event is marked checked.
     */
    public boolean isFromDiscover = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction keeps pointer index bits, so secondary-pointer events fall through to the
        // default branch.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with swipe enabled. Swipe is switched off only when the
                // touch lands on the floating ball or on a tagged horizontal list.
                setSwipeEnabled(true);
                if (!ViewUtils.isTouchEventInView(FloatingBallController.getInstance().getFloatingView(), ev)) {
                    ArrayList<View> outView = new ArrayList<View>();
                    // Candidates are views in the result container whose content description
                    // contains this tag string.
                    String vifTag = mContext.getResources().getString(R.string.search_result_swipe_tag);
                    mSearchResultContainer.findViewsWithText(outView, vifTag, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    for (int i = 0; i < outView.size(); i++) {
                        View view = outView.get(i);
                        // Only horizontal lists block the swipe, because their scrolling runs in
                        // the same direction as swipe-to-close.
                        if (isHorizontalRecyclerView(view)
                                && ViewUtils.isTouchEventInView(view, ev)) {
                            setSwipeEnabled(false);
                            break;
                        }
                    }
                } else {
                    setSwipeEnabled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Re-enabled when the gesture ends so that the next gesture starts from the
                // default.
                setSwipeEnabled(true);
                break;
            default:
                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only for a RecyclerView with a horizontal LinearLayoutManager. GridLayoutManager
     * extends LinearLayoutManager, so horizontal grids also count, while other managers or a null
     * manager give false.
     */
    private boolean isHorizontalRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            return layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }
        return false;
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        // Both listeners keep this activity, calling finishResult on it and reading its fields.
        mSearchBar.setActionCallback(new SearchResultActivity$1(this));


        mSearchBar.setTextChangedListener(new SearchResultActivity$2(this));
    }

    /**
     * Defaults isFromDiscover to true.
     */
    public static void showSearchResult(Context context, String sug, String disCoverSug, String pageFrom, int searchResultType) {
        showSearchResult(context, sug, disCoverSug, pageFrom, true, searchResultType);
    }

    /**
     * Uses an empty discover suggestion and search type 0.
     */
    public static void showSearchResult(Context context, String sug, String pageFrom, boolean isFromDiscover) {
        showSearchResult(context, sug, "", pageFrom, isFromDiscover, 0);
    }

    public static void showSearchResult(Context context, String sug, String disCoverSug, String pageFrom, boolean isFromDiscover, int searchResultType) {
        Intent it = getSearchResultIntent(context, sug, disCoverSug, pageFrom, isFromDiscover, searchResultType);
        boolean isActivity = context instanceof Activity;
        // A non-activity context has no task to start into, so NEW_TASK is required.
        if (!isActivity) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If home is already at the bottom, only the result screen is started. Otherwise home and
        // the result screen are started together, with home beneath.
        if (ActivityStack.getInstance().getBottomActivity() instanceof HomeActivity) {
            context.startActivity(it);
        } else {
            Intent intentHome = new Intent(context, HomeActivity.class);
            if (!isActivity) {
                intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent[] intents = new Intent[]{
                    intentHome, it
            };
            // A failure to start the pair is printed and swallowed, so the caller gets no signal.
            try {
                context.startActivities(intents);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * These extra keys match the ones read in onQueryArguments, so renaming one means renaming
     * both.
     */
    public static Intent getSearchResultIntent(Context context, String sug, String disCoverSug, String pageFrom, boolean isFromDiscover, int searchResultType) {
        Intent it = new Intent(context, SearchResultActivity.class);
        it.putExtra("keyword", sug);
        it.putExtra("keyword_sug", disCoverSug);
        it.putExtra("page_entry", pageFrom);
        it.putExtra("is_from_discover", isFromDiscover);
        it.putExtra("search_type", searchResultType);
        return it;
    }

    public static void notifyResultData(Context context, String sug) {
        // Does nothing unless the context is this activity.
        if (context instanceof SearchResultActivity) {
            ((SearchResultActivity) context).notifyResultData(sug);
        }
    }

    /**
     * Replaces the keyword and shows a fresh result fragment without restarting the activity.
     */
    public void notifyResultData(String sug) {
        this.mSug = sug;
        showSearchFragment(sug);
    }

    @Override
    public void onQueryArguments(Intent intent) {
        super.onQueryArguments(intent);
        mSug = intent.getStringExtra("keyword");
        mDisCoverSug = intent.getStringExtra("keyword_sug");
        mSearchType = intent.getIntExtra("search_type", 0);
        mPageEntry = intent.getStringExtra("page_entry");
        // getSearchResultIntent never sets activity_ext, so only callers that add it themselves
        // supply a floating config.
        activityExt = intent.getStringExtra("activity_ext");
        this.isFromDiscover = intent.getBooleanExtra("is_from_discover", true);
    }

    public String activityExt;

    @Override
    public void onApplyData() {
        super.onApplyData();
        // The config is applied, then the extra is blanked on the intent, so reading that intent
        // again yields an empty value and the config is skipped.
        if (!TextUtils.isEmpty(activityExt)) {
            FloatingManager.getInstance().applyJsonConfig(activityExt, mPageEntry);
            if (getIntent() != null) {
                getIntent().putExtra("activity_ext", "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishResult runs after super.onBackPressed with isFinishing true, so it posts the event
        // without calling finish itself.
        super.onBackPressed();
        finishResult(true, true, true, false);
    }

    @Override
    public int getContentId() {
        return R.id.search_result_container;
    }

    /**
     * Saves the keyword to history, writes it into the bar, builds the fragment, and then closes
     * the keyboard.
     */
    private void showSearchFragment(String sug) {
        SearchHistoryDao.saveSearch(sug);
        mSearchBar.setSearchText(sug, false);
        addSearchFragment(sug);
        closeSoftInput();
    }

    /**
     * Example: with isFromDiscover true, onSearchStarted passes isClearBtn true and the event gets
     * isChecked false. With isFromDiscover false, every path gives isChecked true.
     */
    final void finishResult(final boolean isClearBtn, boolean isFinishing, boolean isDefault, boolean isFromClearSug) {
        // Only a cleared suggestion on a page not opened from discover recreates discover.
        mNeedCreateDiscover = isFromClearSug && !isFromDiscover;

        SearchOptionItem event = new SearchOptionItem();
        event.label = mSug;
        event.isChecked = !isClearBtn || !isFromDiscover;
        event.isDefault = isDefault;
        event.sortOrder = mSearchType;
        // A sticky post stays available to subscribers that register later, which covers the
        // discover screen that finish is about to open.
        if (mNeedCreateDiscover) {
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }
        // Callers that are already finishing pass true so that finish, which can itself call
        // finishResult, is not entered again.
        if (!isFinishing) {
            finish();
        }
    }

    private void addSearchFragment(String sug) {
        // This static adapter flag is set before the fragment is created.
        SearchPagerAdapter.useCache = true;
        mSearchResultContainer.setVisibility(View.VISIBLE);
        SearchResultTabFragment resultTabFragment = SearchResultTabFragment
                .newInstance(sug, mPageTab, mPageEntry, mSearchType, searchResultFrom);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(SEARCH_RESULT_FRAGMENT);
        // At most one result fragment is kept under SEARCH_RESULT_FRAGMENT. An existing one is
        // replaced; otherwise the new one is added.
        if (fragment != null) {
            // commitAllowingStateLoss also commits after state has been saved, but the change is
            // lost if that saved state is later restored.
            transaction.replace(getContentId(), resultTabFragment, SEARCH_RESULT_FRAGMENT).commitAllowingStateLoss();
        } else {
            transaction.add(getContentId(), resultTabFragment, SEARCH_RESULT_FRAGMENT).commitAllowingStateLoss();
        }
        // Hides the right button and the cursor while results are shown.
        mSearchBar.setRightBtnVisible(false);
        mSearchBar.getEditText().setCursorVisible(false);
        applySkin();
    }

    private void closeSoftInput() {
        mSearchBar.closeSoftInput();
    }

    /**
     * Sets the search result type.
     */
    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public void setSearchSwipeEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    public void setSearchFrom(String searchFrom) {
        this.searchResultFrom = searchFrom;
    }

    /**
     * 换肤
     */
    @Override
    public void changeSkin(boolean fromSettings) {
        super.changeSkin(fromSettings);
        // Reapplies the status bar, since its colour comes from the current skin's background
        // colour.
        onInitStatusBar();
        applySkin();
    }

    private void applySkin() {
        // Does nothing until the search bar field has been bound.
        if (mSearchBar != null) {
            mSearchBar.refreshSkin();
        }
    }

    @Override
    public boolean supportChangeTextSize() {
        return true;
    }
}
