/*
 * Shows the detail page of a paid video column: a collapsing header with poster, title, counts and
 * price, a two-tab pager (description and catalog), and a bottom bar for buying or playing the
 * first episode with status 1. Column data arrives through DataDispatcher command 1800: loadData
 * sends a paged query and onLogicNotify merges the result into columnData, passes it to both pager
 * fragments and calls updateColumnViews. onApplyData computes the pixel thresholds
 * (expandedHeight, pinnedHeight, collapsedHeight) that the AppBarLayout offset listener uses to
 * fade the top title and to enable the buy and play controls. A discount countdown and EventBus
 * messages can trigger reloads or payment.
 */
package com.baidu.haokan.newhaokan.view.column.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.view.column.adapter.ColumnDetailPagerAdapter;
import com.baidu.haokan.newhaokan.view.column.countdown.CountdownManager;
import com.baidu.haokan.newhaokan.view.column.model.ColumnDetail;
import com.baidu.haokan.newhaokan.view.column.model.ColumnEpisode;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.haokan.widget.RoundBackgroundSpan;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils;
import com.baidu.searchbox.common.util.UIUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.baidu.haokan.external.pay.PayHelper;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.column.callback.ColumnActivityCallback;

public class ColumnDetailFragment extends BaseFragment {
    /**
     * Cached in onCreate and used to inflate the header, open login and size the buy button, so it
     * is only set after onCreate has run.
     */
    public Activity mActivity;
    public AppBarLayout mAppBarLayout;
    public View mBottomLine;
    public RelativeLayout slideTabsContainer;
    public NewsPagerSlidingTabStrip columnTabStrip;
    public FrameLayout topContainer;
    public ViewPager mViewPager;
    public FrameLayout headerContainer;
    public ImageView mIvBack;
    public TextView tvTitle;
    public TextView tvChapterNum;
    public View bgView;
    public RelativeLayout bottomContainer;
    public TextView tvPlayPart;
    public LinearLayout llBuy;
    public TextView payButton;
    public TextView tvValue;
    public LoadingView mLoadingView;
    public NoneNetworkView networkErrorView;

    public View headerView;
    public View headerRoot;
    public ImageView ivBgColumn;
    public TextView tvColumnTitle;
    public FrameLayout flMyColumn;
    public TextView tvMyColumn;
    public TextView tvLeftText;
    public View separateLine;
    public TextView tvRightText;
    public FrameLayout flColumnPrice;
    public TextView tvColumnPrice;
    public RelativeLayout rlDiscountLayout;
    public TextView tvDiscountPrice;
    public TextView tvOriginalPrice;
    public TextView tvDiscountTimeText;
    public TextView tvDiscountTime;

    /**
     * Filled in onFindView with exactly two titles, so pager index 0 is the description and index
     * 1 is the catalog; code below relies on those indices.
     */
    public List<String> tabTitles = new ArrayList<>();
    public ColumnDetailPagerAdapter pagerAdapter;

    /**
     * Scroll distances in pixels computed in onApplyData: expandedHeight is where the top title
     * fades out, pinnedHeight adds the column title height, and collapsedHeight is the tab
     * container's minimum height once scrolling is enabled.
     */
    public int expandedHeight, collapsedHeight, pinnedHeight;
    public int mPadding, topOffset;
    public int mScreenHeight;
    public int headerHeight;
    public int mScreenWidth;

    /**
     * Created once on the first discounted load and reused, so repeated updates register the same
     * listener instance with CountdownManager; onDestroy removes it by mNid.
     */
    public CountdownManager.CountdownListener purchaseCallback;
    public ColumnActivityCallback columnEntry;
    public ColumnDetail columnData;
    /**
     * Toggled through setScrollState and also set directly by the tab select callback; the offset
     * listener reads it to decide when buy and play are enabled.
     */
    public boolean scrollEnabled = false;
    /**
     * Stays -1 until the first tab selection callback; updateColumnViews then selects the catalog
     * tab (index 1) by default.
     */
    public int selectedIndex = -1;
    /**
     * Read from the "isBuy" argument; consumed once after the first successful load whose status
     * is neither 1 nor 2, so the purchase flow opens automatically only one time.
     */
    public boolean shouldPurchase;
    public boolean needReport = false;
    public boolean refresh = false;

    /**
     * Guards loadData so only one request is in flight; cleared in onLogicNotify on both success
     * and failure.
     */
    public boolean mIsLoading = false;
    /**
     * 1-based page index sent as "pn"; incremented before each load-more request and rolled back
     * on failure.
     */
    public int pageNumber = 1;
    public int pageSize = 20;

    public String mNid;

    public ColumnDetailFragment() {

    }

    /**
     * Values are taken only when a bundle is given; an empty "order_source" leaves any stored
     * preference untouched, while a non-empty one is written globally before the fragment exists.
     */
    public static ColumnDetailFragment newInstance(ColumnActivityCallback columnActivityCallback, Bundle bundle) {
        ColumnDetailFragment fragment = new ColumnDetailFragment();
        fragment.columnEntry = columnActivityCallback;
        if (bundle != null) {
            fragment.mNid = bundle.getString("nid");
            fragment.mPageEntry = bundle.getString("tab");
            fragment.shouldPurchase = bundle.getBoolean("isBuy");
            String order_source = bundle.getString("order_source");
            if (!TextUtils.isEmpty(order_source)) {
                PreferenceUtils.putString("order_source", order_source);
            }
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mPageTab = "column_detail";
        // Command 1800 is the same id loadData passes to QueryBuilder, so results of this
        // fragment's queries come back through onLogicNotify; the registration is undone in
        // onDestroy, not in onDestroyView.
        DataDispatcher.getInstance().register(1800, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus registration is tied to the resume/destroy-view pair, so order and pay events
        // are handled only while the view exists.
        register();
        KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unRegister();
    }

    @Override
    public int getContentResId() {
        return R.layout.fragment_column_detail;
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);

        mAppBarLayout = view.findViewById(R.id.app_bar_layout);
        mBottomLine = view.findViewById(R.id.view_line);
        headerContainer = view.findViewById(R.id.header_container);
        slideTabsContainer = view.findViewById(R.id.slide_tabs_container);

        columnTabStrip = view.findViewById(R.id.column_slide_tabs);
        mViewPager = view.findViewById(R.id.veiwpager);

        topContainer = view.findViewById(R.id.fl_top_container);
        mIvBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        tvChapterNum = view.findViewById(R.id.tv_num);
        bgView = view.findViewById(R.id.view_bg);

        bottomContainer = view.findViewById(R.id.rl_bottom_container);
        tvPlayPart = view.findViewById(R.id.tv_play_part);
        llBuy = view.findViewById(R.id.ll_buy);
        payButton = view.findViewById(R.id.pay_button);
        tvValue = view.findViewById(R.id.tv_value);

        mLoadingView = view.findViewById(R.id.fragment_hao_logo);
        networkErrorView = view.findViewById(R.id.fragment_error_text);
        // The loading view stays visible until the first onLogicNotify for command 1800 hides it,
        // whether the load succeeded or not.
        mLoadingView.setVisibility(View.VISIBLE);

        headerView = mActivity.getLayoutInflater().inflate(R.layout.view_column_detail_header, null);
        headerRoot = headerView.findViewById(R.id.ll_root);
        ivBgColumn = headerView.findViewById(R.id.iv_bg_column);
        tvColumnTitle = headerView.findViewById(R.id.tv_column_title);
        flMyColumn = headerView.findViewById(R.id.fl_my_column);
        tvMyColumn = headerView.findViewById(R.id.tv_my_column);
        tvLeftText = headerView.findViewById(R.id.text_left_tv);
        separateLine = headerView.findViewById(R.id.v_seperate_line);
        tvRightText = headerView.findViewById(R.id.text_right_tv);
        flColumnPrice = headerView.findViewById(R.id.fl_column_price);
        tvColumnPrice = headerView.findViewById(R.id.text_column_price);
        rlDiscountLayout = headerView.findViewById(R.id.rl_discount_layout);
        tvDiscountPrice = headerView.findViewById(R.id.discount_price);
        tvOriginalPrice = headerView.findViewById(R.id.original_price);
        // ORs the strike-through flag into the existing paint flags so other flags, such as
        // anti-aliasing, are kept.
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscountTimeText = headerView.findViewById(R.id.discount_time_text);
        tvDiscountTime = headerView.findViewById(R.id.discount_time);

        headerContainer.addView(headerView);

        tabTitles.add(getString(R.string.payment_column_desc));
        tabTitles.add(getString(R.string.payment_column_catalog));

        pagerAdapter = new ColumnDetailPagerAdapter(getActivity(), tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        columnTabStrip.setViewPager(mViewPager);
        // Opens on the catalog tab; the page-change listener is only attached later in
        // onBindListener, so this initial selection does not itself enable scrolling.
        mViewPager.setCurrentItem(1);

        mPageTag = "mulu";

        applySkin();
    }

    /**
     * Re-applied on every skin change; view lookups must already be done, so it is first called at
     * the end of onFindView.
     */
    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, headerRoot, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, tvColumnTitle, R.color.color_tx2);
        SkinViewUtils.setBackgroundDrawable(mContext, tvColumnTitle, R.drawable.bg_column_detail_header_title);

        SkinViewUtils.setTextColor2(mContext, tvLeftText, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, separateLine, R.color.color_li7);
        SkinViewUtils.setTextColor2(mContext, tvRightText, R.color.color_tx4);
        SkinViewUtils.setBackgroundDrawable(mContext, tvMyColumn, R.drawable.bg_rect_corner_8_f3f3f3);
        SkinViewUtils.setTextColor2(mContext, tvMyColumn, R.color.color_tx9);

        SkinViewUtils.setTextColor2(mContext, tvOriginalPrice, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, mBottomLine, R.color.color_li1);
        SkinViewUtils.setTextColor2(mContext, tvDiscountTime, R.color.color_tx10);

        if (this.columnTabStrip != null) {
            this.columnTabStrip.applySkin();
        }

        SkinViewUtils.setBackgroundColor(mContext, slideTabsContainer, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, tvChapterNum, R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext, mViewPager, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, bgView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, tvTitle, R.color.color_tx2);

        SkinViewUtils.setBackgroundColor(mContext, bottomContainer, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, tvPlayPart, R.color.color_tx2);
        if (tvPlayPart != null) {
            // The play icon is reloaded from resources on each call so it follows the current
            // skin.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.image_89);
            tvPlayPart.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        SkinViewUtils.setBackgroundDrawable(mContext, llBuy, R.drawable.column_buy_bg);
        if (networkErrorView != null) {
            networkErrorView.applySkin();
        }
    }

    @Override
    public void changeSkin(boolean night) {
        applySkin();
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
    }

    @Override
    public void onBindListener() {
        super.onBindListener();

        mAppBarLayout.addOnOffsetChangedListener(offsetListener);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Scrolling is enabled only once, the first time the catalog is selected after
                // data with at least one episode has loaded; leaving the tab does not disable it
                // again.
                if (position == 1 && !scrollEnabled
                        && columnData != null && columnData.list != null && columnData.list.size() != 0
                ) {
                    setScrollState(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (columnEntry != null) {
                    columnEntry.onBack();
                }
            }
        });

        networkErrorView.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View view) {
                // Retry restarts from page 1 with refresh set, which replaces rather than appends
                // the episode list.
                loadData(false, true);
            }
        });

        tvPlayPart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (columnEntry != null && columnData != null) {
                    // Plays the first episode with status 1; if none has that status the click
                    // does nothing.
                    ColumnEpisode entity = findPayingChapter();
                    if (entity != null) {
                        columnEntry.loadColumnPage(mNid, mPageTab, mPageTag, entity.vid, true);
                    }
                }
            }
        });

        llBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseColumn();
            }
        });

        flMyColumn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (columnEntry != null && columnData != null) {
                    // An empty vid with false is passed here, unlike the play button, which passes
                    // the chosen episode's vid and true.
                    columnEntry.loadColumnPage(mNid, mPageTab, mPageTag, "", false);
                }
            }
        });

        Fragment fragment = pagerAdapter.getItem(1);
        if (fragment instanceof ColumnDetailListFragment) {
            ColumnDetailListFragment CDLFragment = (ColumnDetailListFragment) fragment;
            // When the catalog list reports it needs more, the next page is requested without
            // refresh so the results are appended; overlapping calls are dropped by the mIsLoading
            // guard.
            CDLFragment.setLoadMoreListener(new OnStateChangeListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    loadData(false, false);
                }
            });
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();

        int statusBarHeight = ScreenManager.get().getStatusBarHeight();
        ViewGroup.LayoutParams params = topContainer.getLayoutParams();
        // The status bar height is added to the top bar's layout height here, so expandedHeight
        // below already subtracts the enlarged top bar.
        params.height += statusBarHeight;
        topContainer.setLayoutParams(params);

        collapsedHeight = DisplayUtils.dip2pix(mContext, 90) + statusBarHeight;
        mScreenHeight = ScreenManager.get().getScreenHeight();
        mScreenWidth = ScreenManager.get().getScreenWidth();

        mPadding = DisplayUtils.dip2px(mContext, 52f);
        topOffset = -DisplayUtils.dip2px(mContext, 20f);
        expandedHeight = DisplayUtils.dip2px(mContext, 202f) - topContainer.getLayoutParams().height;

        // Measuring with 0,0 is an UNSPECIFIED measure spec, giving the title's natural height
        // before layout so pinnedHeight can be computed now.
        tvColumnTitle.measure(0, 0);
        pinnedHeight = expandedHeight + tvColumnTitle.getMeasuredHeight();
        // Starts with scrolling disabled, holding the tab container at full screen height until
        // data arrives.
        setScrollState(false);

        // Since topOffset is negative, subtracting it widens the span; for example on a 1080 px
        // screen at density 3, mPadding is 156 and topOffset is -60, so (1080 - 312 + 60) / 4 =
        // 207, minus 54 / 2 = 27, gives 180 px, passed on as 60 dip.
        int padding = (this.mScreenWidth - this.mPadding * 2 - this.topOffset) / 4 - DisplayUtils.dip2px(mContext, 18f) / 2;
        this.columnTabStrip.setIndicatorPadding(DisplayUtils.px2dip(mContext, padding));

        final RelativeLayout.LayoutParams chapterNumParams = (RelativeLayout.LayoutParams) tvChapterNum.getLayoutParams();
        // With the same example values the chapter count starts at 1080 - 207 - 156 + 45 = 762 px
        // from the left edge.
        chapterNumParams.leftMargin = (mScreenWidth - (mScreenWidth - 2 * mPadding - this.topOffset) / 4)
                - mPadding + DisplayUtils.dip2px(mContext, 15f);
        tvChapterNum.setLayoutParams(chapterNumParams);

        // The first request happens only after the thresholds above are computed, so onLogicNotify
        // and updateColumnViews can rely on them.
        loadData(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataDispatcher.getInstance().unregister(1800, this);
        // The countdown listener is keyed by mNid here but added under columnData.nid in
        // updateColumnViews, so both ids must match for removal to take effect.
        CountdownManager.getInstance().removeListener(mNid, purchaseCallback);
    }

    @Override
    public void onLogicNotify(int cmd, Object drawable, DataDispatcher.State state, Object extra) {
        if (cmd == 1800) {
            // The loading view is hidden on every result for command 1800, including failures and
            // null data.
            mLoadingView.setVisibility(View.GONE);

            if (state == DataDispatcher.State.SUCCESS) {
                ColumnDetail columnNew = (ColumnDetail) drawable;

                // A null result only releases the loading flag; the error view and existing data
                // are left as they were.
                if (columnNew == null) {
                    mIsLoading = false;
                    return;
                }

                // For load-more, the previous episodes are inserted at the front of the new page,
                // so columnData.list always holds every page loaded so far in order.
                if (!refresh && columnData != null) {
                    columnNew.list.addAll(0, columnData.list);
                }
                columnData = columnNew;

                // Auto-purchase fires only for a status other than 1 or 2; the flag is cleared
                // before the call so later reloads do not open payment again.
                if (shouldPurchase && columnData.status != 2 && columnData.status != 1) {
                    shouldPurchase = false;
                    purchaseColumn();
                }

                Fragment introductionFragment = pagerAdapter.getItem(0);
                if (introductionFragment instanceof ColumnIntroductionFragment) {
                    ColumnIntroductionFragment descFragment = (ColumnIntroductionFragment) introductionFragment;
                    descFragment.bindData(columnData, mPageEntry);
                }

                Fragment detailFragment = pagerAdapter.getItem(1);
                if (detailFragment instanceof ColumnDetailListFragment) {
                    ColumnDetailListFragment listFragment = (ColumnDetailListFragment) detailFragment;
                    listFragment.setColumnInfo(columnData);
                }

                networkErrorView.setVisibility(View.GONE);
                updateColumnViews();
            } else {
                networkErrorView.setVisibility(View.VISIBLE);
                if (!refresh) {
                    // Undoes the increment made in loadData so the next load-more asks for the
                    // same page again; a failed refresh keeps page 1.
                    pageNumber -= 1;
                }
            }

            mIsLoading = false;
        }
    }

    private void loadData(boolean needReport, boolean refresh) {
        // needReport is stored even when the call returns early because a load is in progress, so
        // a later successful response still sees it.
        this.needReport = needReport;

        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        this.refresh = refresh;
        if (refresh) {
            // Refresh restarts at page 1; otherwise the page is advanced before sending, e.g. page
            // 1 becomes pn=2 with rn=20.
            pageNumber = 1;
        } else {
            pageNumber += 1;
        }

        QueryBuilder query = new QueryBuilder<>(this, 1800);
        query.appendParam("method", "post").appendParam("pn", pageNumber).appendParam("rn", pageSize).appendParam("nid", mNid);
        // The response is delivered asynchronously to onLogicNotify under command 1800.
        LogicDispatcher.getInstance().handle(query);
    }

    /**
     * Runs on every AppBarLayout offset change; it first updates whether buy and play react, then
     * fades the top title based on how far the header has scrolled.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The header height is measured lazily on the first offset change, when the header has
            // been laid out, and then cached; if it measures exactly 52 the cached value is 0 and
            // it is measured again on the next change.
            if (headerHeight == 0) {
                headerHeight = headerContainer.getMeasuredHeight();
                headerHeight -= 52;
            }

            // The offset is 0 when fully expanded and grows more negative as the bar collapses, so
            // verticalOffset * -1 is the distance scrolled. While scrolling is enabled, buy and play respond
            // only before expandedHeight is reached. On the catalog tab without scrolling, they
            // respond only beyond expandedHeight + headerHeight.
            if (scrollEnabled) {
                if (verticalOffset * -1 < expandedHeight) {
                    if (!llBuy.isEnabled()) {
                        llBuy.setEnabled(true);
                    }
                    tvPlayPart.setClickable(true);
                } else {
                    llBuy.setEnabled(false);
                    tvPlayPart.setClickable(false);
                }
            } else if (selectedIndex == 1) {
                if (verticalOffset * -1 < expandedHeight + headerHeight) {
                    if (llBuy.isEnabled()) {
                        llBuy.setEnabled(false);
                    }
                    tvPlayPart.setClickable(false);
                } else {
                    llBuy.setEnabled(true);
                    tvPlayPart.setClickable(true);
                }
            } else {
                llBuy.setEnabled(true);
                tvPlayPart.setClickable(true);
            }

            // Below expandedHeight the title stays visible with no background.
            if (verticalOffset * -1 < expandedHeight) {
                tvTitle.setAlpha(1);
                tvChapterNum.setAlpha(1);
                bgView.setBackground(null);
            } else if (verticalOffset * -1 == expandedHeight) {
                ObjectAnimator ivTitleAnimator = ObjectAnimator.ofFloat(tvTitle, "alpha", 1, 0).setDuration(200);
                ObjectAnimator ivNumAnimator = ObjectAnimator.ofFloat(tvChapterNum, "alpha", 1, 0).setDuration(200);

                ivTitleAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        bgView.setBackground(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ivTitleAnimator, ivNumAnimator);
                animatorSet.start();
            } else if (verticalOffset * -1 > expandedHeight && verticalOffset * -1 < pinnedHeight) {
                tvTitle.setAlpha(0);
                tvChapterNum.setAlpha(0);
                bgView.setBackgroundResource(R.drawable.bg_column_detail_slide_indicator);
            } else if (verticalOffset * -1 == pinnedHeight) {
                ObjectAnimator ivTitleAnimator = ObjectAnimator.ofFloat(tvTitle, "alpha", 0, 1).setDuration(200);
                ObjectAnimator ivNumAnimator = ObjectAnimator.ofFloat(tvChapterNum, "alpha", 0, 1).setDuration(200);

                ivTitleAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        bgView.setBackgroundResource(R.drawable.bg_column_detail_slide_indicator);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ivTitleAnimator, ivNumAnimator);
                animatorSet.start();
            } else {
                tvTitle.setAlpha(0);
                tvChapterNum.setAlpha(0);
                bgView.setBackground(null);
            }
        }
    };

    /**
     * 返回第一个 status 为 1 的单集，没有则返回 null
     */
    private ColumnEpisode findPayingChapter() {
        // Returns null for missing or empty data, so callers hide the play button or ignore the
        // click.
        if (columnData == null || columnData.list == null || columnData.list.size() == 0) {
            return null;
        }

        for (ColumnEpisode entity : columnData.list) {
            if (entity.status == 1) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Rebuilds the header, price area and bottom bar from columnData after each successful load;
     * it is a no-op before any data exists.
     */
    private void updateColumnViews() {
        if (columnData == null) {
            return;
        }
        if (mViewPager.getCurrentItem() == 1 && columnData.list != null && columnData.list.size() != 0) {
            setScrollState(true);
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mViewPager.getLayoutParams();
        // "My column" entry is shown only for status 2.
        flMyColumn.setVisibility(columnData.status == 2 ? View.VISIBLE : View.GONE);
        // Statuses 1 and 2 hide the bottom bar entirely; any other status shows the buy button
        // and, if a status-1 episode exists, the play button too.
        if (columnData.status != 1 && columnData.status != 2) {
            ColumnEpisode chapter = this.findPayingChapter();
            RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) llBuy.getLayoutParams();
            if (chapter != null) {
                tvPlayPart.setVisibility(View.VISIBLE);
                // Passing 0 as the subject removes a rule, so the buy button switches between
                // right-aligned at 234dp next to the play button and centred at 271dp on its own.
                pLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                pLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                pLayoutParams.width = DisplayUtils.dip2px(mActivity, 234f);
            } else {
                tvPlayPart.setVisibility(View.GONE);
                pLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                pLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                pLayoutParams.width = DisplayUtils.dip2px(mActivity, 271f);
            }
            llBuy.setLayoutParams(pLayoutParams);
            llBuy.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            // The pager is given a 60dp bottom margin while the bottom bar is visible and reset to
            // 0 when it is hidden.
            params.bottomMargin = DisplayUtils.dip2px(getActivity(), 60f);

            // The order is created at most once per needReport request, and only while the column
            // is still purchasable.
            if (needReport) {
                needReport = false;
                PayHelper.createOrder(mContext, mNid, columnData.title, columnData.poster, columnData.authorTitle, columnData.chapterNumTotal,
                        columnData.payMoney, columnData.explain, columnData.status, mPageTab, mPageTag);
            }
        } else {
            bottomContainer.setVisibility(View.GONE);
            params.bottomMargin = 0;
        }
        mViewPager.setLayoutParams(params);

        tvLeftText.setText(String.format(mContext.getString(R.string.pay_video_column_num), columnData.chapterNumTotal));
        // Shows an "updated to N" text while chapterNum is below chapterNumTotal, otherwise the
        // finished text; e.g. 8 of 10 gives the update form with 8.
        String updateText = columnData.chapterNum < columnData.chapterNumTotal
                ? String.format(mContext.getString(R.string.pay_video_column_update), columnData.chapterNum)
                : mContext.getString(R.string.pay_video_column_done);
        tvRightText.setText(updateText);

        if (columnData.payColumn == 1) {
            // Only payColumn 1 gets the coloured label; setTitleWithLabel writes the title, so the
            // plain setText below is skipped in that case.
            this.setTitleWithLabel(getResources().getColor(R.color.color_FF1414), getString(R.string.payment_column), columnData.title);
        } else {
            tvColumnTitle.setText(columnData.title);
        }
        // Posted to run after the title is laid out; it sets the tab container's minimum height to
        // the screen height minus pinnedHeight, then restores the tab selection.
        tvColumnTitle.post(new Runnable() {
            @Override
            public void run() {
                slideTabsContainer.setMinimumHeight(mScreenHeight - pinnedHeight);
                if (columnTabStrip != null) {
                    columnTabStrip.setOnTabSelectListener(new NewsPagerSlidingTabStrip.OnTabSelectCallback() {
                        @Override
                        public void onTabSelect(int position, boolean indicatorOnly) {
                            // Switching from the description to the catalog by a real tap sets
                            // scrollEnabled directly, without changing the container's minimum
                            // height as setScrollState would.
                            if (selectedIndex == 0 && position == 1 && !indicatorOnly) {
                                scrollEnabled = true;
                            }
                            selectedIndex = position;
                        }
                    });
                    // On the first load no tab has been reported yet, so the catalog tab is
                    // selected; later loads reselect whatever tab the user was on.
                    if (selectedIndex == -1) {
                        columnTabStrip.setTabSelectByUser(1);
                    } else {
                        columnTabStrip.setTabSelectByUser(selectedIndex);
                    }
                }
                if (selectedIndex == 1) {
                    setScrollState(true);
                }
            }
        });

        tvTitle.setText(columnData.title);
        tvChapterNum.setText("（" + columnData.chapterNum + "）");

        ImageLoaderUtil.displayBgImage(mActivity, columnData.poster, ivBgColumn);

        // The price area is chosen by status and discountStatus: statuses 1 and 2 hide it,
        // discountStatus 3 shows the plain price, and any other value shows the discount block,
        // with discountStatus 2 shown as free.
        if (columnData.status == 1 || columnData.status == 2) {
            flColumnPrice.setVisibility(View.GONE);
            rlDiscountLayout.setVisibility(View.GONE);
        } else if (columnData.discountStatus == 3) {
            flColumnPrice.setVisibility(View.VISIBLE);
            rlDiscountLayout.setVisibility(View.GONE);
            tvColumnPrice.setText(String.format(mContext.getString(R.string.payment_video_price), columnData.payMoney));
            payButton.setText(R.string.payment_video_buy_column);
        } else {
            flColumnPrice.setVisibility(View.GONE);
            rlDiscountLayout.setVisibility(View.VISIBLE);
            boolean discountStatus = columnData.discountStatus == 2 ? true : false;
            tvDiscountPrice.setText(discountStatus ? getResources().getString(R.string.payment_free) : String.format(mContext.getString(R.string.payment_video_price), columnData.payMoney));
            payButton.setText(discountStatus ? R.string.payment_buy_free : R.string.payment_video_buy_column);
            // The original price text is set even when it is hidden, so an empty value only
            // affects visibility.
            tvOriginalPrice.setVisibility(TextUtils.isEmpty(columnData.originalPrice) ? View.GONE : View.VISIBLE);
            tvOriginalPrice.setText(String.format(mContext.getString(R.string.payment_video_price), columnData.originalPrice));
            tvDiscountTimeText.setText(CountdownManager.getInstance().formatTime(columnData.discountRemainTime));
            setCountdownWidth(columnData.discountRemainTime);
            // A countdown runs only while discount time remains; when it reaches zero, both onTick
            // and onFinish trigger a full refresh, so the header is redrawn with the new price
            // state.
            if (columnData.discountRemainTime > 0) {
                if (purchaseCallback == null) {
                    purchaseCallback = new CountdownManager.CountdownListener() {
                        @Override
                        public void onTick(long remain, String formatTime) {
                            if (remain > 0) {
                                tvDiscountTimeText.setText(formatTime);
                                setCountdownWidth(remain);
                            } else {
                                loadData(false, true);
                            }
                        }

                        @Override
                        public void onFinish() {
                            loadData(false, true);
                        }
                    };
                }
                CountdownManager.getInstance().addListener(columnData.nid, purchaseCallback);
                CountdownManager.getInstance().startCountdown(columnData.nid, columnData.discountRemainTime);
            }
        }
    }

    /**
     * 显示天的时候设置为 -2，显示小时的时候设置为 60dp
     */
    private void setCountdownWidth(long discountRemainTime) {
        ViewGroup.LayoutParams layoutParams = tvDiscountTimeText.getLayoutParams();
        // 86400 is the number of seconds in a day, so remaining time must be in seconds: 90000
        // gives 1 and uses -2 (WRAP_CONTENT), while 3600 gives 0 and uses 60dp.
        layoutParams.width = discountRemainTime / 86400 > 0 ? -2 : UIUtils.dp2px(60f);
        tvDiscountTimeText.setLayoutParams(layoutParams);
    }

    /**
     * Builds the label followed by the title parsed as HTML and applies the rounded background
     * span only to the label's characters; if the color is -1 or the label is empty, the title
     * view is left unchanged.
     */
    private void setTitleWithLabel(int labelColor, String labelText, String titleText) {
        if (labelColor != -1 && !TextUtils.isEmpty(labelText)) {
            SpannableStringBuilder spb = new SpannableStringBuilder();
            spb.append(labelText);
            spb.append(Html.fromHtml(titleText));

            RoundBackgroundSpan span = new RoundBackgroundSpan(
                    getResources().getColor(com.baidu.ufosdk.R.color.white),
                    DisplayUtils.dip2px(mContext, 11f),
                    labelColor,
                    DisplayUtils.dip2px(mContext, 5f),
                    DisplayUtils.dip2px(mContext, 5f),
                    DisplayUtils.dip2px(mContext, 2.5f),
                    DisplayUtils.dip2px(mContext, 0f),
                    DisplayUtils.dip2px(mContext, 0f), 0,
                    DisplayUtils.dip2px(mContext, 6f),
                    DisplayUtils.dip2px(mContext, 3f));
            spb.setSpan(span, 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvColumnTitle.setText(spb);
        }
    }

    /**
     * Does nothing until data has loaded and mNid is set; a click log is sent before the login
     * check, so it is recorded even if the user cancels login.
     */
    private void purchaseColumn() {
        if (columnData == null || TextUtils.isEmpty(mNid)) {
            return;
        }

        KPILog.sendClickLog("buy_column",
                null, mPageTab, mPageTag);

        if (!UserEntity.get().isLogin()) {
            // If the user is not logged in, the order is created only after a successful login;
            // cancelling drops the purchase.
            LoginManager.openMainLogin(mActivity, LoginFromManager.LoginFrom.DEFAULT,
                    new ILoginListener() {
                        @Override
                        public void onSuccess() {
                            PayHelper.createOrder(mContext, mNid, columnData.title, columnData.poster, columnData.authorTitle, columnData.chapterNumTotal,
                                    columnData.payMoney, columnData.explain, columnData.status, mPageTab, mPageTag);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            PayHelper.createOrder(mContext, mNid, columnData.title, columnData.poster, columnData.authorTitle, columnData.chapterNumTotal,
                    columnData.payMoney, columnData.explain, columnData.status, mPageTab, mPageTag);
        }
    }

    /**
     * Enabled sets the tab container's minimum height to collapsedHeight; disabled sets it to the
     * full screen height, the initial state used until episode data arrives.
     */
    public void setScrollState(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        if (scrollEnabled) {
            slideTabsContainer.setMinimumHeight(collapsedHeight);
        } else {
            slideTabsContainer.setMinimumHeight(mScreenHeight);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // Event 17001 reloads from page 1 and immediately posts 10134 with the nid of the data
        // currently held, before the reload returns; nothing is posted if no data has loaded yet.
        if (event.type == 17001) {
            loadData(false, true);
            if (columnData != null) {
                EventBus.getDefault().post(new TabParamBuilder().setType(10134).setObj(columnData.nid));
            }
        } else if (event.type == 17002) {
            // A null mNid becomes "" so equals is safe; payment is started only when both the
            // event's nid and tab match this page.
            String nid = TextUtils.isEmpty(mNid) ? "" : mNid;
            String eventNid = (String) event.obj;
            String eventTab = (String) event.obj1;

            if (nid.equals(eventNid) && mPageTab.equals(eventTab)) {
                PayHelper.payFromView(mContext, getView(), nid, mPageTab, mPageTag);
            }
        }
    }

    public void unRegister() {
        // The isRegistered checks make register and unRegister safe to call repeatedly, since
        // EventBus throws when an object is registered twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
