/*
 * Shows a search screen with a collapsing banner header, a search bar and two swipeable tabs
 * (topic and channel) that share one argument bundle built from the launching intent. Tapping the
 * search box opens a history fragment over the whole content area on the back stack. The search
 * button instead runs a direct search when the remembered keyword is a custom category, and sends
 * the collected results to a results screen. Scrim visibility of the collapsing toolbar restyles
 * the toolbar between its expanded and collapsed looks. An offset listener separately records the
 * app bar state, which later decides whether popping the back stack restores the transparent
 * status bar. Tab clicks, page slides and closing the screen are logged as events.
 */
package com.lorvidor.elvetor.bar;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvidor.elvetor.arouter.RouterManager;
import com.lorvidor.elvetor.bar.api.BarSearchService;
import com.lorvidor.elvetor.bar.widget.BarCollapsingToolbarLayout;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.feed.model.FeedItem;
import com.lorvidor.elvetor.feed.api.VideoHotTopicService;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ChatGroupData;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.libs.glide.ImageLoader;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/search/bar")
public class BarSearchActivity extends BaseActivity implements
    View.OnClickListener, FragmentManager.OnBackStackChangedListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private Bundle childArguments;
    private ImageView toolbarIcon;
    private TextView searchButton;
    private TextView searchBox;
    private View overlayView;

    private SearchHistoryFragment searchFragment;
    private String keyword;

    private BarSearchService searchService;
    private SearchResultHolder searchResults;
    private Disposable searchDisposable;
    private boolean toVcRank;
    private String fromPage;

    private VideoHotTopicService hotTopicService;
    private boolean ignorePageSelect;
    private boolean skipFirstSlide = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hot topic service supplies the start time that reportListClose subtracts to log how
        // long the screen was open.
        hotTopicService = (VideoHotTopicService)
            RouterManager.getService("/feed/service/video/hot/topic");
        fromPage = getIntent().getStringExtra("from");
        // A launch from the home page gets its own enter animation, and finish() plays the
        // matching exit animation.
        if ("home".equals(fromPage)) {
            overridePendingTransition(R.anim.anim_home_show_rank, R.anim.anim_act_exit_alpha);
        }

        searchService = (BarSearchService) RouterManager.getService("/bar/service/search");
        setStatusBarTransparent();
        setContentView(R.layout.bar_act_search);

        initIntentArguments();
        initViews(savedInstanceState);
    }

    private void initIntentArguments() {
        Intent intent = getIntent();

        // When this flag is false, initViews jumps the pager to the channel tab; when true the
        // pager stays on the topic tab at index 0.
        toVcRank = intent.getBooleanExtra("to_vc_rank", false);

        // One bundle is built here and handed to both pager fragments. Missing numeric extras fall
        // back to 0.
        childArguments = new Bundle();
        childArguments.putParcelable("topic_list", intent.getParcelableExtra("topic_list"));
        childArguments.putInt("category_id", intent.getIntExtra("category_id", 0));
        childArguments.putLong("vid", intent.getLongExtra("vid", 0L));
        childArguments.putString("source", getIntent().getStringExtra("source"));
    }

    private void initViews(Bundle savedInstanceState) {
        CollapsingToolbarLayout collapsingToolbarLayout =
            (CollapsingToolbarLayout) findViewById(R.id.layout_scrim);

        ViewGroup.LayoutParams layoutParams = collapsingToolbarLayout.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        // The header keeps a 9:4 ratio to the screen width; for example a 1080 px wide screen
        // gives 1080 * 4 / 9 = 480 px of height.
        layoutParams.height = layoutParams.width * 4 / 9;

        final BarCollapsingToolbarLayout toolbarLayout =
            (BarCollapsingToolbarLayout) collapsingToolbarLayout;
        // Scrim visibility, not the offset listener below, drives the visual switch between the
        // expanded and collapsed toolbar styles.
        toolbarLayout.setOnScrimsVisibilityChangeListener(this::setCollapsed);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout,
                AppBarStateChangeListener.State state, int offset) {
                // Only records the state, which can also be IDLE mid-scroll; onBackStackChanged
                // reads it to decide whether to restore the status bar.
                appBarState = state;
            }
        });

        File bannerFile = searchService.getBannerFile();
        // A missing or null banner file falls back to the bundled drawable. The same drawable is
        // also the placeholder while the file fades in.
        if (bannerFile != null && bannerFile.exists()) {
            DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build();

            ImageLoader.with(this).load(Uri.fromFile(bannerFile))
                .transition(DrawableTransitionOptions.with(factory))
                .placeholder(R.drawable.bar_search_banner).into((ImageView) findViewById(R.id.image_banner));
        } else {
            ((ImageView) findViewById(R.id.image_banner)).setImageResource(
                R.drawable.bar_search_banner);
        }

        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        findViewById(R.id.toolbar_back_icon).setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        overlayView = findViewById(R.id.view_overlay);

        searchBox = (TextView) findViewById(R.id.tv_search_key);
        searchBox.setOnClickListener(this);
        // The last category becomes both the text shown in the box and the keyword used by
        // startSearch and passed to the history fragment.
        keyword = searchService.getLastCategory();
        searchBox.setText(keyword);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the history fragment may already exist under the "search" tag. It gets
        // the current keyword again, and the status bar keeps its overlay variant if that fragment
        // is attached.
        if (savedInstanceState != null) {
            searchFragment = (SearchHistoryFragment) fragmentManager.findFragmentByTag("search");
            addCategoryArgs(searchFragment);
            if (searchFragment != null && searchFragment.isAdded()) {
                setStatusBarTransparent(true);
            }
        }
        fragmentManager.addOnBackStackChangedListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        tabLayout.addOnTabClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        if (!toVcRank) {
            // Changing the page here fires onPageSelected before any user action; reportPageSlide
            // drops its first call so this jump is not logged as a slide.
            viewPager.setCurrentItem(1);
        }
    }

    private void setCollapsed(boolean collapsed) {
        applyAppBarState(
            collapsed ? AppBarStateChangeListener.State.COLLAPSED
                : AppBarStateChangeListener.State.EXPANDED);
    }

    /**
     * Merges the keyword into any existing arguments rather than replacing them; a null fragment
     * is ignored so callers can pass a lookup result directly.
     */
    private void addCategoryArgs(SearchHistoryFragment fragment) {
        if (fragment == null) {
            return;
        }

        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putString("last_category", keyword);
        fragment.setArguments(arguments);
    }

    private AppBarStateChangeListener.State appBarState =
        AppBarStateChangeListener.State.EXPANDED;

    /**
     * IDLE matches neither branch and leaves the current styling unchanged. The collapsed style
     * shows the overlay view and uses the status bar variant also used while the history fragment
     * is open.
     */
    private void applyAppBarState(AppBarStateChangeListener.State state) {
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            toolbarIcon.setImageResource(R.drawable.bar_search_toolbar_placeholder);
            searchButton.setTextColor(getResources().getColor(R.color.bar_search_search_white));
            searchBox.setBackground(getResources().getDrawable(R.drawable.bar_search_box_expanded));
            overlayView.setVisibility(View.GONE);
            setStatusBarTransparent();
        } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
            toolbarIcon.setImageResource(R.drawable.bar_search_toolbar_placeholder_collapsed);
            searchButton.setTextColor(getResources().getColor(R.color.bar_search_search_black));
            searchBox.setBackground(
                getResources().getDrawable(R.drawable.bar_search_box_collapsed));
            overlayView.setVisibility(View.VISIBLE);
            setStatusBarTransparent(true);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Applied after super.finish() so it overrides the exit transition of this finish.
        if ("home".equals(fromPage)) {
            overridePendingTransition(0, R.anim.anim_home_hide_rank);
        }
    }

    @Override
    protected boolean useDefaultAnim() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops search callbacks from reaching dialogs and starting activities after
        // this activity is gone.
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackStackChanged() {
        // showSearchFragment switched the status bar to its overlay variant. Once the last back
        // stack entry is popped, it is restored only if the header is fully expanded; a collapsed
        // or mid-scroll header keeps the variant it already has.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0
            && appBarState == AppBarStateChangeListener.State.EXPANDED) {
            setStatusBarTransparent();
        }
    }

    @Override
    public void onTabClick(TabLayout.Tab tab) {
        // A click on another tab also fires onPageSelected, so this flag stops that selection from
        // being logged a second time as a slide.
        ignorePageSelect = tabLayout.getTabIndex(tab) != viewPager.getCurrentItem();
        reportTabClick(tab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The flag is consumed by exactly one selection, so the next genuine swipe is logged
        // normally.
        if (ignorePageSelect) {
            ignorePageSelect = false;
        } else {
            reportPageSlide(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back_icon) {
            reportListClose();
            finish();
        } else if (id == R.id.tv_search) {
            // Without a network neither a search nor the history fragment is shown, and no click
            // event is logged.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showNetworkError();
                return;
            }

            boolean started = startSearch();
            // A keyword that is not a custom category falls back to the history fragment; the icon
            // click is logged either way.
            if (!started) {
                showSearchFragment();
            }
            EventLogger.getInstance().log("bar_search", "icon_clk");
        } else if (id == R.id.tv_search_key) {
            showSearchFragment();
            EventLogger.getInstance().log("bar_search", "box_clk");
        }
    }

    /**
     * Starts a direct search for the current keyword when it is a custom category.
     * Returns false when no search was started.
     */
    private boolean startSearch() {
        if (!searchService.isCustomCategory(keyword)) {
            return false;
        }

        // The local copy is captured by the completion lambda, so the results screen gets the
        // keyword that was searched even if the field changes while the search runs.
        final String keyword = this.keyword;
        // Results from an earlier search are cleared, and its subscription is disposed, so two
        // searches never write into one holder.
        if (searchResults != null) {
            searchResults.reset();
        } else {
            searchResults = new SearchResultHolder();
        }
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        showLoadingDialog();
        // Each emitted array is sorted into the holder by onSearchResult. After an error the
        // completion callback is not called, so no results screen opens.
        searchDisposable = searchService
            .search(keyword)
            .subscribe(this::onSearchResult, this::onSearchError, () -> onSearchComplete(keyword));
        return true;
    }

    /**
     * The emitted array's runtime element type picks the bucket; arrays of any other type are
     * dropped silently.
     */
    private void onSearchResult(Object[] strategyResult) throws Exception {
        if (strategyResult instanceof CategoryData[]) {
            searchResults.addCategories((CategoryData[]) strategyResult);
        } else if (strategyResult instanceof LoginRsp[]) {
            searchResults.addUsers((LoginRsp[]) strategyResult);
        } else if (strategyResult instanceof ChatGroupData[]) {
            searchResults.addChatGroups((ChatGroupData[]) strategyResult);
        } else if (strategyResult instanceof FeedItem[]) {
            searchResults.addFeedItems((FeedItem[]) strategyResult);
        }
    }

    private void onSearchError(Throwable error) throws Exception {
        showNetworkError();
        dismissLoadingDialog();
    }

    private void onSearchComplete(String keyword) throws Exception {
        dismissLoadingDialog();

        // The category and topic lists go to the results screen as Serializable extras, so the
        // holder must return list types that are serializable.
        List<CategoryData> categoryData = searchResults.getCategoryList();
        Intent intent = new Intent(this, BarSearchShowActivity.class);
        intent.putExtra("key_words", keyword);
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_list", (Serializable) categoryData);
        bundle.putSerializable("topic_list", (Serializable) searchResults.getTopicList());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showNetworkError() {
        ToastUtil.show("网络异常，请检查网络连接", ToastUtil.TYPE_NORMAL);
    }

    private void showSearchFragment() {
        setStatusBarTransparent(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reuses a history fragment that is already attached but hidden. A new one is added over
        // the whole content area under the "search" tag, so later lookups and restores find it.
        searchFragment = (SearchHistoryFragment) fragmentManager.findFragmentByTag("search");
        if (searchFragment == null) {
            searchFragment = new SearchHistoryFragment();
            addCategoryArgs(searchFragment);
            transaction.add(android.R.id.content, searchFragment, "search");
        } else {
            transaction.show(searchFragment);
        }
        // The back stack entry lets the back key or closeSearch remove the fragment, which then
        // fires onBackStackChanged.
        transaction.addToBackStack("search");
        // Allowing state loss lets the transaction commit even when the click arrives after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    public void closeSearch() {
        // Pops the history fragment's entry, undoing showSearchFragment.
        getSupportFragmentManager().popBackStack();
    }

    private void reportListClose() {
        Map<String, Object> extMap = new HashMap<>();
        // Index 1 is the channel tab, so "vc" is "0" there and "1" on the topic tab.
        extMap.put("vc", viewPager.getCurrentItem() == 1 ? "0" : "1");
        long duration = System.currentTimeMillis() - hotTopicService.getStartTime();
        // Integer division logs whole seconds; for example 65,400 ms since the start time is
        // logged as 65.
        extMap.put("duration", duration / 1000L);
        EventLogger.getInstance().logWithParams("list_close", "", extMap);
    }

    private void reportTabClick(TabLayout.Tab tab) {
        Map<String, Object> extMap = new HashMap<>();

        String value;
        String ev;
        // Index 0 is the topic tab and is reported as "vc"; any other index counts as channel.
        if (tabLayout.getTabIndex(tab) == 0) {
            value = "vc_tab_click";
            ev = "vc";
        } else {
            value = "channel_tab_click";
            ev = "channel";
        }
        extMap.put("style", value);
        EventLogger.getInstance().logWithParams("list_show", ev, extMap);
    }

    private void reportPageSlide(int position) {
        // The first call comes from the startup setCurrentItem(1), or, when that jump is skipped,
        // from the first real swipe, and is never logged.
        if (skipFirstSlide) {
            skipFirstSlide = false;
            return;
        }

        Map<String, Object> extMap = new HashMap<>();

        String value;
        String ev;
        if (position == 0) {
            value = "vc_tab_slide";
            ev = "vc";
        } else {
            value = "channel_tab_slide";
            ev = "channel";
        }
        extMap.put("style", value);
        EventLogger.getInstance().logWithParams("list_show", ev, extMap);
    }

    /**
     * Non-static so getItem can hand each fragment the activity's shared childArguments bundle.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {

        SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                TopicFragment topicFragment = new TopicFragment();
                topicFragment.setArguments(childArguments);
                return topicFragment;
            } else if (position == 1) {
                ChannelFragment channelFragment = new ChannelFragment();
                channelFragment.setArguments(childArguments);
                return channelFragment;
            }
            // Unreachable while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "话题";
            } else if (position == 1) {
                return "频道";
            }
            return "";
        }
    }

    /**
     * Turns raw app bar offsets into three states and calls onStateChanged only when the state
     * differs from the last one seen.
     */
    abstract static class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

        enum State {
            IDLE,
            EXPANDED,
            COLLAPSED
        }

        /**
         * Starting at IDLE means the first offset of 0 reports EXPANDED, and the first fully
         * scrolled offset reports COLLAPSED.
         */
        private State currentState = State.IDLE;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            logOffsetChange("onOffsetChanged " + offset);
            // Offsets are 0 or negative as the bar scrolls up; with a scroll range of 300, an
            // offset of -300 gives COLLAPSED and -120 gives IDLE.
            if (offset == 0) {
                if (currentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED, 0);
                }
                currentState = State.EXPANDED;
            } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                if (currentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED, offset);
                }
                currentState = State.COLLAPSED;
            } else {
                if (currentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE, offset);
                }
                currentState = State.IDLE;
            }
        }

        /**
         * For EXPANDED the offset argument is always 0; for the other states it is the raw offset.
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int offset);

        private void logOffsetChange(String message) {
        }
    }

}
