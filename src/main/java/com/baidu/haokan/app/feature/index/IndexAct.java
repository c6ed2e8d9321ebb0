package com.baidu.haokan.app.feature.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.search.SearchRelationEntity;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.CanStopViewpager;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The home page's index tab: the search header on top and one page per channel of
 * IndexChannelManager in a pager. The static fields hold the state of the top bar and of the
 * channel in view, which the feed pages and the home activity read while the tab lives.
 */
public class IndexAct extends BaseAct implements FragmentState {
    // The channel and tab in view.
    public static String sCurrentChannelName = "";
    public static String sCurrentTabName = "index";
    public static String currentChannel = "";
    public static String currentChannelId = "";
    public static String currentChannelKey = "";
    public static String currentPageTag = "";
    public static String currentTab = "index";
    public static String currentTabId = "";
    public static String currentTabName = "";
    public static String currentTabTag = "";
    public static String defaultChannel = "recommend";
    public static String indexTag = "";
    // The key of the channel in view, and its entity (the home bar reads whether it is an H5 page).
    public static String sActChannel = "";
    public static IndexChannelEntity sActImmersive;
    public static boolean tabSwitched;
    public static boolean tabSwitching;
    public static boolean isHotPush;
    public static boolean backFromDetail;
    public static boolean canShowOneKeyLogin = true;
    public static boolean sNeedShowGuide = true;

    // The top bar (search header and channel strip).
    public static boolean topBarVisible = true;
    // Whether the bar is shown or pushed off by a page's scroll: shared by the index pages.
    public static boolean isTopBarShown = true;
    public static boolean topBarFixed;
    public static boolean topBarLocked;
    public static boolean keepTopBar;
    public static boolean isTopBarAlphaLocked;
    public static boolean pullAlphaDisabled;
    public static boolean searchHeaderShown = true;
    public static boolean searchBarShown = true;
    public static boolean headerShown = true;
    public static boolean headerFixed;
    public static boolean keepHeaderPosition;
    public static boolean sHeaderExpanded = true;

    // The feed's scrolling and overlays.
    public static boolean isFeedScrolling;
    public static boolean isPageDragging;
    public static boolean isFragmentPaused;
    public static boolean feedVisible = true;
    public static boolean hasOverlay;
    public static boolean overlayActive;

    public View overlayView;
    public ViewGroup mRoot;
    public View mTopBar;
    public SearchHeaderLayout mSearchHeaderLayout;
    public View mTabStrip;
    public View mRightEntry;
    public CanStopViewpager mViewPager;
    public IndexActPagerAdapter mPagerAdapter;
    public int mCurrentPosition;
    /** The channel page that this tab's resume has reached (none while paused). */
    public IndexBaseAct mResumedAct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.act_index, container, false);
        mTopBar = mRoot.findViewById(R.id.index_top_bar);
        mSearchHeaderLayout = (SearchHeaderLayout) mRoot.findViewById(R.id.index_search_header);
        mTabStrip = mRoot.findViewById(R.id.index_tab_strip);
        mRightEntry = mRoot.findViewById(R.id.index_right_entry);
        overlayView = mRoot.findViewById(R.id.index_overlay);
        mViewPager = (CanStopViewpager) mRoot.findViewById(R.id.index_viewpager);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<IndexChannelEntity> channels = IndexChannelManager.getInstance(getActivity()).getChannels();
        if (channels == null || channels.isEmpty()) {
            channels = IndexChannelManager.getInstance(getActivity()).loadChannelsFromCache();
        }
        mPagerAdapter = new IndexActPagerAdapter(getActivity(), this, channels);
        mPagerAdapter.setViewPager(mViewPager);
        mViewPager.setAdapter(mPagerAdapter);
        // The pager makes its pages at its first layout, after the tab may have been resumed: the
        // page in view is resumed as it comes.
        mPagerAdapter.updateListener = new IndexActPagerAdapter.OnUpdateFinishedListener() {
            @Override
            public void onUpdateFinished() {
                IndexBaseAct act = getCurrentAct();
                if (!isFragmentPaused && mResumedAct == null && act != null) {
                    mResumedAct = act;
                    act.onFragmentResume();
                }
            }
        };
        ((NewsPagerSlidingTabStrip) mTabStrip).setViewPager(mViewPager);
        // The header stands in the home's top bar, above the list player, as the long video tab's.
        mRoot.removeView(mTopBar);
        showTopBar();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page left is paused and the page shown resumed, as the tab's pause and resume do.
                if (mResumedAct != null) {
                    mResumedAct.onFragmentPause();
                    mResumedAct = null;
                }
                mPagerAdapter.onPageDeselected(mCurrentPosition);
                mCurrentPosition = position;
                mPagerAdapter.onPageSelected(position);
                updateCurrentChannel();
                IndexBaseAct act = getCurrentAct();
                if (!isFragmentPaused && act != null) {
                    mResumedAct = act;
                    act.onFragmentResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isPageDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });
        updateCurrentChannel();
        loadHotWords();
    }

    /** The search header's hints: the hot words (with none, the header's default hint). */
    private void loadHotWords() {
        HttpPoolManager.get(ApiConstant.getApiBase("hot/words"), ApiParams.build("data", "method=get"), new JsonListener() {
            @Override
            public void onLoad(JSONObject response) {
                SearchRelationEntity words = new SearchRelationEntity();
                words.parseRecommendWord(response == null ? null : response.toString());
                mSearchHeaderLayout.setRelationItemEntityList(words.mHotSearchData);
            }

            @Override
            public void onFailed(String msg) {
                mSearchHeaderLayout.setRelationItemEntityList(null);
            }
        });
    }

    private void updateCurrentChannel() {
        if (mPagerAdapter == null || mPagerAdapter.mChannelList.isEmpty() || mCurrentPosition >= mPagerAdapter.mChannelList.size()) {
            return;
        }
        IndexChannelEntity channel = mPagerAdapter.mChannelList.get(mCurrentPosition);
        currentChannel = channel.getChannelKey();
        currentChannelId = channel.getChannelId();
        currentChannelKey = channel.getChannelKey();
        currentPageTag = channel.getChannelKey();
        sCurrentChannelName = channel.getChannelKey();
        currentTabName = channel.getChannelTitle();
        currentTabTag = channel.getChannelKey();
        indexTag = channel.getChannelKey();
        sActChannel = channel.getChannelKey();
        sActImmersive = channel;
    }

    /**
     * The channel page in view.
     */
    public IndexBaseAct getCurrentAct() {
        return mPagerAdapter == null ? null : mPagerAdapter.getActAt(mCurrentPosition);
    }

    public IndexBaseAct getCurrentIndexAct() {
        return getCurrentAct();
    }

    public IndexChannelBaseAct getCurrentChannelAct() {
        IndexBaseAct act = getCurrentAct();
        return act instanceof IndexChannelBaseAct ? (IndexChannelBaseAct) act : null;
    }

    /**
     * The feed of the channel page in view, when it is a feed.
     */
    public IndexView getCurrentIndexView() {
        IndexBaseAct act = getCurrentAct();
        return act instanceof IndexView ? (IndexView) act : null;
    }

    public IndexView getIndexView() {
        return getCurrentIndexView();
    }

    public boolean canRefresh() {
        return getCurrentAct() != null;
    }

    public SearchHeaderLayout getSearchHeaderLayout() {
        return mSearchHeaderLayout;
    }

    public View getSearchRoot() {
        return mTopBar;
    }

    public View getSlidingTabStrip() {
        return mTabStrip;
    }

    public View getTabStripView() {
        return mTabStrip;
    }

    public View getRightEntryView() {
        return mRightEntry;
    }

    public View getImmersiveRightEntry() {
        return mRightEntry;
    }

    /** The home left the index tab: the channel page in view is paused with it. */
    @Override
    public void onFragmentPause() {
        isFragmentPaused = true;
        mResumedAct = null;
        IndexBaseAct act = getCurrentAct();
        if (act != null) {
            act.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        showTopBar();
        isFragmentPaused = false;
        IndexBaseAct act = getCurrentAct();
        mResumedAct = act;
        if (act != null) {
            act.onFragmentResume();
        }
    }

    /** Hands the header to the home's top bar while the home is on this tab. */
    private void showTopBar() {
        if (mTopBar != null && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isInIndexTab()) {
            ((HomeActivity) getActivity()).showTopBarChild(mTopBar);
        }
    }

    public void onTabUnselected() {
        IndexBaseAct act = getCurrentAct();
        if (act != null) {
            act.onPagePause();
        }
    }

    public void onFullScreenChanged(boolean fullScreen) {
        if (mTopBar != null) {
            mTopBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    public void onImmersiveItemBound() {
        updateTopBar();
    }

    /**
     * The top bar fades while the feed is pulled down: 0 shows it, 1 hides it.
     */
    public void onPullHeightRatio(float ratio) {
        if (!pullAlphaDisabled) {
            updateTopBarAlpha(1f - Math.max(0f, Math.min(1f, ratio)));
        }
    }

    public void setRefreshProgress(float progress) {
        onPullHeightRatio(progress);
    }

    public void updateTopBarAlpha(float alpha) {
        if (mTopBar != null && !isTopBarAlphaLocked) {
            mTopBar.setAlpha(alpha);
        }
    }

    public void updateTopBar() {
        if (mTopBar != null) {
            mTopBar.setVisibility(topBarVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 0 shows the top bar, any other mode hides it.
     */
    public void updateTopBarMode(int mode) {
        topBarVisible = mode == 0;
        isTopBarShown = topBarVisible;
        updateTopBar();
    }

    public void restoreTopBar() {
        updateTopBarMode(0);
        updateTopBarAlpha(1f);
    }

    public void refreshStatusBar() {
        if (mTopBar != null) {
            mTopBar.requestLayout();
        }
    }

    /**
     * Opens the publisher from the top bar's entry.
     */
    public void openPublish() {
        if (mRightEntry != null) {
            mRightEntry.performClick();
        }
    }
}
