/*
 * Panel that lists past shows for one source in tabs, with one PastShowsListFragment per tab
 * inside a ViewPager driven by a tab strip. Loading goes through setSourceId and then getNetDate.
 * The result comes back through mCallbackMore, which either calls updateListInfo (to create the
 * adapter or notify it) and then showContent, or calls showErrorView. The fields adapter,
 * listInfo, request and sourceId together decide whether a new request is needed. clearFragments
 * drops the adapter and its fragments, so the next load rebuilds them.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.widget.BlankView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.ufosdk.R;

import java.util.ArrayList;
import java.util.List;

public class PastAllShowsView extends MRelativeLayout<Void> {
    /**
     * Static hook. When it is set, each method first offers its call to it and skips its own body
     * if the hook returns a non-null result.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ImageView closeImage;
    public View mLoadingView;
    public List<PastShowsListInfo.TimeEntity> timeEntities;
    public BlankView mBlankView;
    public ListView mListView;
    public ViewPager mViewPager;
    public PastShowsListFragmentAdapter adapter;
    /**
     * Tab values from the last loaded data, aligned by index with mTitles and with the pager's
     * pages. refreshData uses its length as the upper bound for page indexes.
     */
    public String[] tabValues;
    public ViewGroup mEmptyView;
    public PastShowsListInfo listInfo;
    public LinearLayout mErrorView;
    public Button reloadButton;
    public List<Fragment> fragments;
    public String[] mTitles;
    public NewsPagerSlidingTabStrip mTabLayout;
    public String sourceId;
    public TextView titleView;
    /**
     * Model created by the most recent getNetDate. Its route id records which source the loaded
     * data belongs to.
     */
    public PastShowsModel request;
    /**
     * Page whose tab value equals listInfo's selected tab. It keeps its earlier value (0 at first)
     * when no tab matches, and scrollToTop returns to this page.
     */
    public int selectedTabIndex;

    /**
     * Used by the page-change listener to read the adapter. It returns null before the first load
     * and after clearFragments.
     */
    public static PastShowsListFragmentAdapter adapterOf(PastAllShowsView view) {
        return view.adapter;
    }

    public PastAllShowsView(Context context) {
        super(context);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context};
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // Being clickable makes the panel consume touches, so they do not reach the views
        // underneath it.
        setClickable(true);
    }

    public PastAllShowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{context, attrs};
            interceptable.invokeUnInit(65537, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
                return;
            }
        }
        setClickable(true);
    }

    @Override
    public void initializeLayout(Context context) {
        if (!($ic != null &&
                $ic.invokeL(1048583, this, context) != null)) {
            super.initializeLayout(context);
            setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public void onBindListener() {
        if (!($ic != null &&
                $ic.invokeV(1048585, this) != null)) {

            super.onBindListener();

            // Each listener keeps a back reference to this view. These fields are null until
            // injection has run, so this method depends on inject having been called first.
            closeImage.setOnClickListener(new PastAllShowsView$1(this));

            mBlankView.setActionCallback(new PastAllShowsView$2(this));

            reloadButton.setOnClickListener(new PastAllShowsView$3(this));

            mTabLayout.setOnPageChangeListener(new PastAllShowsView$4(this));

        }
    }

    public void setSourceId(String sourceId) {
        if (!($ic != null &&
                $ic.invokeL(1048582, this, sourceId) != null)) {
            this.sourceId = sourceId;
        }
    }

    public void getNetDate() {
        if (!($ic != null &&
                $ic.invokeV(1048581, this) != null)) {

            // Skips the request when the current data can be reused, so repeated calls for the
            // same source do nothing.
            if (needsReload()) {
                // The loading view stays visible until mCallbackMore hides it on success or on
                // failure.
                mLoadingView.setVisibility(View.VISIBLE);
                // A new model per load replaces the previous one, so its route id now names the
                // source being fetched.
                request = new PastShowsModel();
                request.setRouteId(sourceId);
                request.load(getContext(), mCallbackMore);
            }
        }
    }

    // Data is reused only when it was loaded for the current source and fragments are already cached.
    private boolean needsReload() {
        if ($ic != null) {
            InterceptResult invokeV =
                    $ic.invokeV(65538, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        // Example: after data for source A has loaded, setSourceId(B) makes sourceId differ from
        // the request's route id, so the next getNetDate reloads. Calling it again with A, while
        // the fragment cache is not empty, does nothing.
        return listInfo == null || sourceId == null ||
                !sourceId.equals(request.getRouteId()) || null == adapter ||
                adapter.getFragmentCache().size() <= 0;

    }


    public void refreshData() {
        if (!($ic != null &&
                $ic.invokeV(1048576, this) != null)) {

            mErrorView.setVisibility(GONE);
            // A null adapter makes needsReload return true, so this branch always starts a new
            // request.
            if (null == adapter) {
                getNetDate();
            } else {
                SparseArray<PastShowsListFragment> fragSparseArray =
                        adapter.getFragmentCache();
                // Refreshes the current page and its direct neighbours, the pages a ViewPager
                // keeps built by default. For example, at page 0 of 3 tabs only pages 0 and 1 are
                // refreshed.
                fragSparseArray.get(mViewPager.getCurrentItem()).refreshData();
                if (mViewPager.getCurrentItem() + 1 < tabValues.length)
                    fragSparseArray.get(mViewPager.getCurrentItem() + 1).refreshData();
                if (mViewPager.getCurrentItem() - 1 >= 0)
                    fragSparseArray.get(mViewPager.getCurrentItem() - 1).refreshData();
            }

            // Placed after the branch so that both paths show the loading view.
            mLoadingView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(GONE);
        }
    }

    /**
     * Created when the field is initialised, so the callback exists before any getNetDate call and
     * is shared by every load.
     */
    public SubscribeModel.SubscribeCallback<PastShowsListInfo> mCallbackMore = new PastAllShowsView$5(this);

    public void updateListInfo(PastShowsListInfo info) {
        if (!($ic != null &&
                $ic.invokeL(1048579, this, info) != null)) {

            this.listInfo = info;
            mTitles = info.getTabNames();
            tabValues = info.getTabValues();
            timeEntities = info.getTimeEntities();
            titleView.setText(info.getTitle());
            // With no titles the tab strip is hidden. showContent shows it again only when there
            // are two or more titles.
            if (mTitles.length < 1) {
                mTabLayout.setVisibility(GONE);
            }

            fragments = new ArrayList<>();
            if (null == adapter) {
                // Finds the page whose tab value equals the selected tab. With duplicate values
                // the last match wins.
                for (int i = 0; i < tabValues.length; i++) {
                    if (tabValues[i].equals(listInfo.getSelectedTab())) {
                        selectedTabIndex = i;
                    }
                }
                // The view's context has to be a FragmentActivity, because its support fragment
                // manager hosts the pages.
                adapter = new PastShowsListFragmentAdapter(((FragmentActivity) mContext).getSupportFragmentManager(),
                        fragments, mTitles, selectedTabIndex, listInfo);
                adapter.setTabValues(tabValues);
                adapter.setChannelId(sourceId);
                mViewPager.setAdapter(adapter);
                mTabLayout.setViewPager(mViewPager);
                // Opens on the tab the loaded data marks as selected.
                mViewPager.setCurrentItem(selectedTabIndex);
            } else {
                // An existing adapter is only notified. setTabValues and setChannelId are not
                // called again, and the new fragments list is not given to it.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showErrorView() {
        if (!($ic != null &&
                $ic.invokeV(1048586, this) != null)) {

            mErrorView.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
        }
    }

    public void showContent() {
        if (!($ic != null &&
                $ic.invokeV(1048587, this) != null)) {

            mErrorView.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
            // The tab strip is shown only when there are two or more titles. With one title its
            // visibility stays as it was.
            if (mTitles.length > 1 && mTabLayout.getVisibility() != View.VISIBLE) {
                mTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onApplyData() {
        if (!($ic != null &&
                $ic.invokeV(1048584, this) != null)) {
        }
    }

    @Override
    public int getLayoutResId() {
        if ($ic != null) {
            InterceptResult invokeV =
                    $ic.invokeV(1048580, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        // The layout id is written fully qualified because the R imported in this file is a
        // different resource class.
        return com.lorvidor.elvetor.R.layout.past_all_shows_view_layout;
    }

    public void clearFragments() {
        if (!($ic != null &&
                $ic.invokeV(1048577, this) != null)) {

            if (null != adapter) {
                // Moves the pager back to page 0 before the cached fragments are removed.
                mViewPager.setCurrentItem(0);
                FragmentTransaction beginTransaction = ((FragmentActivity) mContext).getSupportFragmentManager()
                        .beginTransaction();
                final SparseArray<PastShowsListFragment> fmentMap = adapter.getFragmentCache();
                for (int i = 0; i < fmentMap.size(); i++) {
                    beginTransaction.remove(fmentMap.valueAt(i));
                }
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, but that removal is then not part of the saved state.
                beginTransaction.commitAllowingStateLoss();
                // With the adapter dropped, needsReload returns true, so the next getNetDate
                // builds a new adapter and new fragments.
                adapter = null;
            }
        }
    }

    public void scrollToTop() {
        if (!($ic != null &&
                $ic.invokeV(1048578, this) != null)) {
            // Returns to the selected tab, then moves every cached fragment's list to its first
            // row.
            mViewPager.setCurrentItem(selectedTabIndex);
            if (null != adapter) {
                SparseArray<PastShowsListFragment> fmentMap =
                        adapter.getFragmentCache();
                for (int i = 0; i < fmentMap.size(); i++) {
                    PastShowsListFragment f = fmentMap.valueAt(i);
                    f.getListView().setSelection(0);
                    // Each cached fragment is also flagged with pendingScrollReset, alongside the
                    // immediate setSelection(0).
                    f.pendingScrollReset = true;
                }
            }
        }
    }


}
