/*
 * Hosts a pager of sub-channel pages under a sliding tab strip, and slides that strip in and out
 * as the pages scroll. initViews reads the channel and the "tab" source from the arguments, loads
 * the channel's sub-channels, and binds them through SelectChannelPagerAdapter to both the pager
 * and the strip. Child pages report scroll deltas back through onScrolled, which picks the hide or
 * the show animator. Which animator ran last is held in currentAnimator, and it decides whether
 * visibility changes lock horizontal swiping of this pager and of an outer pager. Reload and
 * refresh requests go to the page currently shown.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexChannelEntity;
import com.baidu.haokan.app.feature.index.IndexChannelManager;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.app.base.PageFromSetter;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.index.adapter.SelectChannelPagerAdapter;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexActUtils;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.widget.CanStopViewPager2;
import com.baidu.haokan.widget.CanStopViewpager;
import com.baidu.minivideo.app.authority.CollectionUtils2;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class IndexSelectAct extends IndexBaseAct implements IndexView, IndexSelectChannelAct.ScrollListener {

    private NewsPagerSlidingTabStrip tabStrip;

    private SelectChannelPagerAdapter pagerAdapter;

    /**
     * Height of the tab strip in pixels, converted from 36dp in initViews; it is the distance the
     * strip travels between shown and hidden. For example, at density 3.0 it is 108.
     */
    private int tabHeight;

    private CanStopViewpager nestedViewPager;//首页进推荐频道，停止首页左右滑动

    private CanStopViewPager2 mViewPager;

    /**
     * Sub-channels of channelEntity in tab order. Tab-click and tab-display positions index into
     * this list, so those lookups check the size first.
     */
    private List<IndexChannelEntity> mChannelList = new ArrayList<>();

    private IndexChannelEntity channelEntity;

    /**
     * Per instance, so these animators and their state belong to this fragment only;
     * the listeners attached below always belong to this instance.
     */
    private ValueAnimator hideAnimator;

    private ValueAnimator showAnimator;

    /**
     * The animator started last, or null before any has started. It guards against repeating a
     * direction, and when it equals showAnimator it signals that swiping should be locked while
     * the page is visible.
     */
    private ValueAnimator currentAnimator;

    /**
     * The "tab" argument. An empty value keeps the strip shown at start; any other value hides the
     * strip at once and is also passed to the adapter.
     */
    private String source;

    /**
     * Told where the page was opened from (the home activity's tab).
     */
    public PageFromSetter mPageFromSetter;

    /**
     * Builds the fragment with its argument bundle and the caller's page-from setter. The bundle
     * should carry the channel under "CHANNEL_TAG", which initViews reads to load the
     * sub-channels.
     */
    public static IndexSelectAct newInstance(Bundle arguments, PageFromSetter setter) {
        IndexSelectAct fragment = new IndexSelectAct();
        fragment.setBundle(arguments);
        fragment.mPageFromSetter = setter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        if (getBundle() != null) {
            // Read first, because both the sub-channel lookup and the adapter's source depend on
            // these values.
            channelEntity = (IndexChannelEntity) getBundle().getSerializable("CHANNEL_TAG");

            source = getBundle().getString("tab", "");
        }

        // Clears any earlier direction, so neither direction guard in
        // animateHeaderHide or animateHeaderShow blocks the first call from this page.
        currentAnimator = null;

        tabHeight = DensityUtils.dip2px(mContext, 36.0f);

        mViewPager = (CanStopViewPager2) view.findViewById(R.id.id_viewpager);

        tabStrip = (NewsPagerSlidingTabStrip) view.findViewById(R.id.id_index_tabs);

        // tab 参数非空时先隐藏顶部标签栏
        if (!TextUtils.isEmpty(source)) {
            animateHeaderHide();
        }
        tabStrip.setOnTabChangeListener(new NewsPagerSlidingTabStrip.TabChangeListener() {
            @Override
            public void onTabChanged(int position, boolean isClick) {

            }
        });

        // Loads sub-channels by the parent channel id. The adapter is built from this same list,
        // so tab positions and the log lookups below refer to the same entries.
        mChannelList = IndexChannelManager.getInstance(Application.get()).getSubChannels(channelEntity.getChannelId());

        pagerAdapter = new SelectChannelPagerAdapter(getActivity(), this, mChannelList);
        pagerAdapter.setChannelListener(this);

        pagerAdapter.setSource(source);

        mViewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(mViewPager);

        // mPosition follows the pager both while it scrolls and when a page is selected.
        // getCurrentPage only trusts mPosition when it matches getCurrentItem, so mid-drag it may
        // find no page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // The adapter is told the new page, then the newly current page gets onPageVisible
                // so its logging state restarts.
                pagerAdapter.selectPage(position);
                resetLogState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabStrip.setOnTabClickListener(new NewsPagerSlidingTabStrip.TabClickListener() {
            @Override
            public void onTabClick(View view, int pos) {
                // Tapping the tab that is already selected sends a local refresh broadcast instead
                // of switching pages.
                if (mViewPager.getCurrentItem() == pos) {
                    Application.get().sendHao123LocalBroadcast(new Intent("action_index_refresh"));
                }

                // The click log carries the tapped sub-channel's key as sub_tag together with its
                // parent. Positions past the end of the list log nothing.
                if (!CollectionUtils2.isListEmpty(mChannelList) && mChannelList.size() > pos) {
                    IndexChannelEntity indexChannelEntity = mChannelList.get(pos);
                    if (indexChannelEntity != null) {
                        List<AbstractMap.SimpleEntry<String, String>> otherList = new ArrayList<>();
                        otherList.add(new AbstractMap.SimpleEntry<>("sub_tag", indexChannelEntity.getChannelKey()));
                        KPILog.sendClickLog("tag", "", "index", indexChannelEntity.getParent(), otherList);
                    }
                }
            }
        });

        tabStrip.setDisplayListener(new NewsPagerSlidingTabStrip.DisplayListener() {
            @Override
            public void onTabDisplay(int position) {
                // Logs each displayed tab with its parent and channel key, skipping positions
                // outside the list and null entries.
                if (mChannelList != null && position < mChannelList.size()) {
                    IndexChannelEntity channelEntity = mChannelList.get(position);
                    if (channelEntity != null) {
                        KPILog.sendJingPinDisplayLog(channelEntity.getParent(), channelEntity.getChannelKey());
                    }
                }
            }
        });
    }

    /**
     * Sets the outer pager whose horizontal swiping is stopped while this page is visible and the
     * strip was last shown. Null leaves only the inner pager affected.
     */
    public void setNestedViewPager(CanStopViewpager nestedViewPager) {
        this.nestedViewPager = nestedViewPager;
    }

    @Override
    public void onPageVisible() {
        // Status bar type 2 is set every time the page shows. Swiping is locked only when the last
        // animation was the show one; after a hide, or before any animation, both pagers are left
        // untouched.
        HKStatusBarUtils.setFeedStatusBarType(getActivity().getWindow(), 2);
        if (currentAnimator == showAnimator) {
            if (mViewPager != null) {
                mViewPager.setScrollble(false);
            }

            if (nestedViewPager != null) {
                nestedViewPager.setInterceptHorizontalTouch(true);
            }
        }
    }

    @Override
    public void onPageInvisible() {
        // Undoes the lock from onPageVisible under the same condition, so the two calls stay
        // paired.
        if (currentAnimator == showAnimator) {
            if (mViewPager != null) {
                mViewPager.setScrollble(true);
            }

            if (nestedViewPager != null) {
                nestedViewPager.setInterceptHorizontalTouch(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing the user-visible hint unlocks both pagers whichever animator ran last, so a
        // hidden page does not leave the outer pager stuck.
        if (!isVisibleToUser) {
            if (mViewPager != null) {
                mViewPager.setScrollble(true);
            }

            if (nestedViewPager != null) {
                nestedViewPager.setInterceptHorizontalTouch(false);
            }
        }
    }

    @Override
    public void reloadContent(boolean clear, boolean recordFirstItem) {
        // Both arguments are ignored. The current child page always reloads with clear false and
        // recordFirstItem true, and is then marked visible again for logging.
        IndexBaseAct currentFragment = getCurrentPage();
        if (currentFragment != null) {
            currentFragment.reloadContent(false, true);
        }

        resetLogState();
    }

    @Override
    public void refreshData(boolean clear, String message, RefreshStatus refreshStatus) {
        // Both arguments are ignored. The current child page is always refreshed as an automatic
        // refresh with an empty message.
        IndexBaseAct commonFragment = getCurrentPage();
        if (commonFragment != null) {
            commonFragment.refreshData(false, "", RefreshStatus.AUTO_REFRESH);
        }

    }

    /**
     * Returns the adapter's page at mPosition only when the pager's current item equals mPosition.
     * Otherwise, or with no adapter, it returns null and callers skip their call.
     */
    private IndexBaseAct getCurrentPage() {
        if (mViewPager.getCurrentItem() == mPosition) {
            if (pagerAdapter != null) {
                return pagerAdapter.getPage(mPosition);
            }
        }

        return null;
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // savedInstanceState is ignored, so the layout is built the same way every time.
        return createContentView(inflater, container);
    }

    private ViewGroup createContentView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup mainView;

        // The cast below assumes that the root of this layout is a ViewGroup.
        View view = AsyncLayoutLoader.getInstance().inflate2(mContext, R.layout.index_select_immersive_layout);

        applyLayoutParams(view, container);
        mainView = (ViewGroup) view;

        return mainView;
    }


    /**
     * Gives the root the container's own width and height values. When there is no container, or
     * it has no layout params, both fall back to MATCH_PARENT.
     */
    private void applyLayoutParams(View view, ViewGroup container) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        if (container != null && container.getLayoutParams() != null) {
            width = container.getLayoutParams().width;
            height = container.getLayoutParams().height;
        }

        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * The three guards allow only one animation at a time and ignore a second hide in a row, so a
     * burst of scroll events starts the hide once. Over 100 ms the value runs from 1 to 0, and
     * translationY = tabHeight * (1 - value) moves the strip down from 0 to tabHeight. For
     * example, with tabHeight 108 at value 0.25 the strip sits at 81. When the animation ends, the
     * strip becomes GONE.
     */
    public void animateHeaderHide() {
        if (hideAnimator != null && hideAnimator.isRunning())
            return;
        if (showAnimator != null && showAnimator.isRunning())
            return;
        if (currentAnimator != null && currentAnimator == hideAnimator)
            return;

        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            hideAnimator.setDuration(100);
        }

        // Listeners are cleared before new ones are added, so a reused animator never carries two
        // sets of callbacks.
        hideAnimator.removeAllUpdateListeners();
        hideAnimator.removeAllListeners();

        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();

                float translationY = tabHeight * (1 - alpha);

                tabStrip.setTranslationY(translationY);
            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                tabStrip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Makes the strip visible while it slides, in case an earlier hide left it GONE.
                if (tabStrip.getVisibility() != View.VISIBLE) {
                    tabStrip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // The direction is recorded before the start, so later guards and the visibility callbacks
        // see a hide even if this animation is cancelled.
        currentAnimator = hideAnimator;

        currentAnimator.start();
    }

    /**
     * Mirrors animateHeaderHide. The value runs from 0 to 1 over 100 ms and moves the strip from
     * tabHeight back to 0. Its end callback leaves visibility alone; onAnimationStart turns a GONE
     * strip back to VISIBLE before it slides in.
     */
    public void animateHeaderShow() {
        if (hideAnimator != null && hideAnimator.isRunning())
            return;
        if (showAnimator != null && showAnimator.isRunning())
            return;
        if (currentAnimator != null && currentAnimator == showAnimator)
            return;
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            showAnimator.setDuration(100);
        }

        showAnimator.removeAllUpdateListeners();
        showAnimator.removeAllListeners();

        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                float translation = tabHeight * (1 - alpha);
                tabStrip.setTranslationY(translation);
            }
        });

        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (tabStrip.getVisibility() != View.VISIBLE) {
                    tabStrip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        currentAnimator = showAnimator;
        currentAnimator.start();
    }

    /**
     * Handles scroll deltas from child pages. A dy above 10 pixels shows the strip and a dy below
     * -10 hides it; anything from -10 to 10 changes nothing. For example, dy 15 shows the strip
     * and dy -4 does nothing.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 10) {
            animateHeaderShow();
        }

        if (dy < -10) {
            animateHeaderHide();
        }
    }

    private void resetLogState() {
        // Skips an empty adapter. Otherwise it calls onPageVisible on the page at the pager's
        // current item, after page selection and after reload.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            IndexBaseAct currentFragment = pagerAdapter.getPage(mViewPager.getCurrentItem());
            if (currentFragment != null) {
                currentFragment.onPageVisible();
            }
        }
    }

    /**
     * The animators are cancelled, stripped of listeners that reference this
     * instance's views, and nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (hideAnimator != null) {
            hideAnimator.cancel();

            hideAnimator.removeAllUpdateListeners();
            hideAnimator.removeAllListeners();

            hideAnimator = null;
        }

        if (showAnimator != null) {
            showAnimator.cancel();

            showAnimator.removeAllUpdateListeners();
            showAnimator.removeAllListeners();

            showAnimator = null;
        }

        // currentAnimator refers to one of the two animators already handled above. This repeats
        // the cleanup on that same object and drops the last reference.
        if (currentAnimator != null) {
            currentAnimator.cancel();

            currentAnimator.removeAllUpdateListeners();
            currentAnimator.removeAllListeners();

            currentAnimator = null;
        }
    }

    /**
     * The IndexView methods from here to the end do nothing, or return null, zero or false. Reload
     * and refresh reach the child pages through reloadContent and refreshData instead.
     */
    @Override
    public void bindVideo(VideoEntity entity) {

    }

    @Override
    public int getVideoPosition(VideoEntity entity) {
        return 0;
    }

    @Override
    public void removeVideo(VideoEntity entity) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public ArrayList<FeedEntity> getBlocks() {
        return null;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public boolean isEmptyViewShown() {
        return false;
    }

    @Override
    public void refreshChannel() {

    }

    @Override
    public IndexActUtils getUiHelper() {
        return null;
    }

    @Override
    public void openChannel(String channelId, int count, String title, String tab, PageTag pageTag) {

    }

    @Override
    public void setRefreshEnabled(boolean enabled) {

    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {

    }

    @Override
    public void setCurrentTab(int position) {

    }

    @Override
    public void setLoadingVisibility(int visibility) {

    }

    @Override
    public void setTitle(String numberCount) {

    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void notifyData() {

    }
}
