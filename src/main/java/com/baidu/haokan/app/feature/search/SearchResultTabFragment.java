/*
 * Hosts two search-result tabs in a pager under a tab strip. onCreate fills mTabs and
 * onQueryArguments reads the start index. onFindView then builds a SearchPagerAdapter over mTabs
 * and wires it to mViewPager and tabStrip, which are never assigned here and come from the
 * injector. Page changes and resumes both go through resetLogState, which has the current child
 * requestData and the previous one updateView, while sendTabLog reports the selected tab's value.
 * Swipe on a SearchResultActivity host is off while this fragment lives and is turned back on in
 * onDestroy.
 */
package com.baidu.haokan.app.feature.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.search.entity.SearchNamedValue;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.widget.CanStopViewPager2;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTabFragment extends SearchResultBaseFragment {
    public CanStopViewPager2 mViewPager;
    public ConstraintLayout rootLayout;
    public NewsPagerSlidingTabStrip tabStrip;
    public SearchPagerAdapter pagerAdapter;
    public List<SearchNamedValue> mTabs = new ArrayList<>();
    /**
     * Index of the selected tab. It is seeded from the intent_first_index argument and also picks
     * the tab value for logging, so it must stay within mTabs.
     */
    public int mCurrentPageIndex = 0;
    /**
     * The previously selected index, set in onPageSelected so that resetLogState can tell the page
     * just left to updateView.
     */
    public int lastPageIndex = 0;
    /**
     * Stays false until resetLogState has run once with a non-empty adapter, and while false that
     * method skips updating the previous page. onPause clears it so that the next onResume repeats
     * the reset.
     */
    public boolean initLogState = false;

    /**
     * mPageTab is set straight on the instance rather than in the arguments, and onCreate
     * overwrites it anyway. Only entry, keyword, start index and from go into the Bundle.
     */
    public static SearchResultTabFragment newInstance(String keyword, String pageTab, String pageEntry, int position, String from) {
        SearchResultTabFragment fragment = new SearchResultTabFragment();
        Bundle args = new Bundle();
        fragment.mPageTab = pageTab;
        args.putString("entry", pageEntry);
        args.putString("keyword", keyword);
        args.putInt("intent_first_index", position);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageTab = "searchresults";
        initTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        initLogState = false;
        // The adapter is null before onFindView and after onDestroy, hence the guard before the
        // current child gets updateView.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            SearchResultBaseFragment baseFragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (baseFragment != null) {
                baseFragment.updateView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initLogState) {
            resetLogState();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUseLifeTime = false;
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        rootLayout = (ConstraintLayout) view.findViewById(R.id.search_tab_result_root);
        mViewPager.setScrollble(false);
        pagerAdapter = new SearchPagerAdapter(this, mTabs, keyword, mPageEntry, mFrom);
        mViewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(mViewPager);
        // Shows the start page read in onQueryArguments, and sendTabLog then logs that page, so
        // the index must be 0 or 1.
        mViewPager.setCurrentItem(mCurrentPageIndex);
        mViewPager.setOffscreenPageLimit(2);
        sendTabLog();
        int screenWidth = ScreenManager.get().getScreenWidth();
        // Splits the screen width less 24dp into six slots, and division binds before subtraction,
        // so only half of 18dp is taken off. At 1080px and density 3: (1080 - 72) / 6 = 168, then
        // 168 - 54 / 2 = 141px, passed on as 47dp.
        int itemWidth = (screenWidth - DisplayUtils.dip2px(mContext, 24)) / 6;
        int padding = itemWidth - DisplayUtils.dip2px(mContext, 18) / 2;
        tabStrip.setIndicatorPadding(DisplayUtils.px2dip(mContext, padding));
        // Turns off swipe on the host activity while the tabs are shown; onDestroy turns it back
        // on.
        if(getActivity() != null && getActivity() instanceof SearchResultActivity){
            ((SearchResultActivity)getActivity()).setSearchSwipeEnabled(false);
        }
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        tabStrip.setOnTabClickListener(new NewsPagerSlidingTabStrip.TabClickListener() {
            @Override
            public void onTabClick(View view, int index) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a real change shifts the indices, resets logging and logs the new tab. It
                // then passes the page index to a SearchResultActivity context as the search type.
                if (mCurrentPageIndex != position) {
                    lastPageIndex = mCurrentPageIndex;
                    mCurrentPageIndex = position;
                    resetLogState();
                    sendTabLog();
                    if(mContext instanceof SearchResultActivity){
                        ((SearchResultActivity)mContext).setSearchType(mCurrentPageIndex);
                    }
                }
                // This runs on every selection, even when the index has not changed.
                pagerAdapter.removeFragmentAt(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onQueryArguments() {
        super.onQueryArguments();
        // Falls back to the first tab when the argument is absent.
        mCurrentPageIndex = getQueryParamInteger("intent_first_index", 0);

    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_search_tab_result;
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateView() {

    }

    @Override
    public void applySkin() {
        SkinViewUtils.setBackground(mContext, rootLayout, R.color.color_bg1);
        if (tabStrip != null) {
            tabStrip.applySkin();
        }
    }

    @Override
    public void onDestroy() {
        if(getActivity() != null && getActivity() instanceof SearchResultActivity){
            ((SearchResultActivity)getActivity()).setSearchSwipeEnabled(true);
        }
        super.onDestroy();
        if (pagerAdapter != null) {
            // Drops the adapter's fragments and the reference, so later onPause or resetLogState
            // calls see null and skip their work.
            pagerAdapter.clearFragments();
            pagerAdapter = null;
        }

    }

    /**
     * Each tab is a display label plus a value, and the value is what sendTabLog reports.
     */
    private void initTabs() {
        mTabs.add(SearchNamedValue.create("综合", "zonghe"));
        mTabs.add(SearchNamedValue.create("作者", "zuozhe"));
    }

    /**
     * Has the current child requestData. The first successful run only sets initLogState, and
     * later runs also tell the page at lastPageIndex to updateView. With no adapter or no pages
     * the flag is cleared, so the next resume tries again.
     */
    private void resetLogState() {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            SearchResultBaseFragment baseFragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (baseFragment != null) {
                baseFragment.requestData();
            }
            if (initLogState) {
                SearchResultBaseFragment lastBaseFragment = pagerAdapter.getFragment(lastPageIndex);
                if (lastBaseFragment != null) {
                    lastBaseFragment.updateView();
                }
            } else {
                initLogState = true;
            }
        } else {
            initLogState = false;
        }
    }

    private void sendTabLog() {
        // Throws IndexOutOfBoundsException if mCurrentPageIndex falls outside mTabs.
        String tab = mTabs.get(mCurrentPageIndex).value;
        KPILog.sendClickLog("tag", "", mPageTab, tab, "", "", "", null);
    }

    @Override
    public void onEventMainThread(TabParamBuilder builder) {
        super.onEventMainThread(builder);
        if (getActivity() == null) {
            return;
        }
        if (builder.type == 16100) {
            //切换搜索tab（搜索结果页）
            mViewPager.setCurrentItem(2, false);
        }
    }
}
