/*
 * Runs the home screen: a set of swipeable tab pages, a bottom sheet over them, and an in-place
 * chat mode that locks the pages. Pages come from the id order in loadTabOrder, which buildPages
 * turns into descriptors for IndexViewPagerAdapter under a TabLayout. The first lifecycleShow call
 * with a view builds all of this, and later calls only re-show the current page. onPageSelected
 * shows the chosen page, hides every other one, and restyles the tabs, status bar, the activity's
 * bottom tabs and the sheet depending on whether page 0 is on screen. A page named by the host
 * activity's moduleName is refreshed and selected through tasks posted on handler, which
 * reselectTab, onStop and the destroy callbacks clear. Chat mode is driven by a lazily built
 * ChatViewController: it hides the tabs and sheet and disables paging until restoreAfterChat.
 */
package com.lorvidor.elvetor.ui.feed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.chatgroup.fragment.roomlist_b.RoomListBFragment;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.event.AutoPlayEvent;
import com.lorvidor.elvetor.feed.api.FeedTopSheetService;
import com.lorvidor.elvetor.fragment.NearByFragment;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.PageExposureLogger;
import com.lorvidor.elvetor.param.req.FeedAskTogetherRsp;
import com.lorvidor.elvetor.param.req.FeedGetUserInfoRsp;
import com.lorvidor.elvetor.param.req.FeedResultRsp;
import com.lorvidor.elvetor.plaza.PlazaViewPager;
import com.lorvidor.elvetor.teenage.TeenageModeCallback;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.autoplay.AutoPlayManager;
import com.lorvidor.elvetor.ui.feed.compat.FixCoordinatorLayout;
import com.lorvidor.elvetor.ui.feed.contract.FeedContract;
import com.lorvidor.elvetor.ui.feed.feedviewchat.ChatRoomState;
import com.lorvidor.elvetor.ui.feed.feedviewchat.controller.ChatViewController;
import com.lorvidor.elvetor.ui.feed.feedviewchat.listview.FeedViewChatListFragment;
import com.lorvidor.elvetor.ui.feed.feedviewchat.pojo.FeedMqttPlainData;
import com.lorvidor.elvetor.ui.feed.indexfragment.IndexPresenter;
import com.lorvidor.elvetor.ui.feed.indexfragment.IndexViewPagerAdapter;
import com.lorvidor.elvetor.ui.feed.presenter.FeedSheetController;
import com.lorvidor.elvetor.ui.feed.presenter.FeedSheetPresenter;
import com.lorvidor.elvetor.ui.main.FeedActionListener;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.lorvidor.elvetor.uikit.app.BaseActivity;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.behavior.BottomSheetBehavior;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.widget.TabLayout;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.AppManger;
import com.zalretor.cloud.Cloud;
import com.zalretor.libs.location.LocationManager;
import com.zalretor.live.business.pullstream.livehall.LiveHallFragment;
import com.zalretor.square.ui.SquareFragment;
import com.zalretor.square.ui.TopicListFragment;
import com.zalretor.voice.overlord.ui.VoiceOverlordFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页，承载多个 tab 页面。
 */
public class IndexFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        WeakHandler.WeakHandlerCallback, RefreshableFragment, TeenageModeCallback, LifecycleObservable, ChatRoomView {
    private TabLayout tabLayout;
    private PlazaViewPager viewPager;
    private IndexViewPagerAdapter pagerAdapter;
    /**
     * Stays null until the task posted by initViews runs setupBottomSheet; setChatMode,
     * exitChatLayout and closeSheetOnPageChange expect that task to have run.
     */
    @Nullable
    private FeedSheetController sheetPresenter;
    private FixCoordinatorLayout coordinatorLayout;
    /**
     * Holds every task this fragment posts (deferred tab selection, page shows, refresh retries);
     * reselectTab, onStop, onDestroyView and onDestroy each clear its whole queue, which cancels
     * any of that work still pending.
     */
    WeakHandler handler = new WeakHandler(this);
    /**
     * Saved state from onViewCreated, read later when the posted setupBottomSheet call hands it to
     * FeedSheetPresenter.
     */
    private Bundle viewCreatedState;
    /**
     * Set once an enter event is logged from a tab click; onPageSelected clears it, and while it
     * is set dispatchShow logs no "slider" entry.
     */
    private boolean pageEnterLogged = false;
    /**
     * Maps a page class to the adapter item count right after that page was added, so the first
     * page maps to 1, not 0.
     */
    private final HashMap<Class, Integer> classPositions = new HashMap<>();
    private ChatViewController chatController;
    /**
     * Static, so it is shared by every instance; isFirstPageSelected reads it without needing a
     * fragment reference.
     */
    private static int currentPage;
    /**
     * Ids used in the configured tab order string; buildPages switches on them, and any other id
     * adds no page.
     */
    private final String tabIdFeed = "0";
    private final String tabIdTopic = "1";
    private final String tabIdChat = "2";
    private final String tabIdLive = "3";
    private final String tabIdVoice = "4";
    private final String tabIdNearby = "5";
    /**
     * True while the current page has been shown and not hidden again; it stops lifecycleShow and
     * lifecycleHide from repeating.
     */
    private boolean shown = false;
    /**
     * Flipped by the first lifecycleShow that has a view; that call does the one-time setup and
     * later calls only re-show.
     */
    private boolean initialized = false;
    /**
     * Last position handled by onPageSelected; -1 makes sure the next selection is processed, and
     * resetToFirstPage sets it back to -1.
     */
    private int lastPage = -1;
    /**
     * Set by refreshPage and consumed by the next selection of a page past the first, which then
     * collapses an expanded sheet.
     */
    boolean sheetCloseNeeded = false;
    /**
     * Makes only the first video-feed enter event use the "default" trigger.
     */
    private boolean defaultLabelSent = false;

    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected newPresenter so a subclass can supply a different
        // IndexPresenter.
        return newPresenter();
    }

    @Keep
    public static IndexFragment newInstance(Bundle bundle) {
        // Fragments are created through this factory with arguments; @Keep keeps it from being
        // removed by code shrinking.
        IndexFragment fragment = new IndexFragment();
        // Removes the key from the caller's own bundle, which then becomes this fragment's
        // arguments.
        bundle.remove("extraInsets");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // rootView is set up by BaseFragment from getContentViewId before this lookup.
        coordinatorLayout = (FixCoordinatorLayout) rootView.findViewById(R.id.coordinator);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the registration is what delivers AutoPlayEvent
        // to onAutoPlayLifeEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Not used here: initViews posts setupBottomSheet, which passes this saved state to
        // FeedSheetPresenter.
        viewCreatedState = savedInstanceState;
        FeedActionListener feedActionListener = (FeedActionListener) getContext();
        // getContext() is null once detached, and casting null succeeds, so this check is the only
        // guard before registering the teenage-mode callback.
        if (feedActionListener == null) {
            return;
        }
        feedActionListener.getTeenageHelper().registerCallback(this);
    }

    public boolean selectTabDeferred(final TabLayout tabLayout, final int position) {
        final int selectTabPosition = tabLayout.getSelectedTabPosition();
        // Returns true when the switch is deferred because the sheet is expanded and a tab other
        // than the first is selected. After the collapse, the tab at position is selected only
        // if the selected tab did not change meanwhile.
        if (sheetPresenter != null && sheetPresenter.isExpanded() && selectTabPosition != 0) {
            // 底部sheet打开，需要先关闭。然后再切换选中tab
            sheetPresenter.collapseThen(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout.getSelectedTabPosition() == selectTabPosition) {
                        TabLayout.Tab tab = tabLayout.getTabAt(position);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Returns a fresh IndexPresenter; other methods cast mPresenter to IndexPresenter, so an
     * override must return that type or a subclass of it.
     */
    protected IndexPresenter newPresenter() {
        return new IndexPresenter();
    }

    /**
     * init bottom sheet
     *
     * @param view 父视图
     */
    private void setupBottomSheet(final View view, final Bundle state) {
        // initViews releases any earlier presenter before calling this, so each rebuild swaps in a
        // new sheet controller for the same view.
        sheetPresenter = new FeedSheetPresenter(view, state, getActivity());
        sheetPresenter.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // In state 3 the activity's bottom tabs get updateTabState(false, ...), every page
                // gets its index padding back, and the tabs become opaque.
                if (newState == 3) {
                    Activity activity = getActivity();
                    if (activity instanceof FourFeedActivity && !activity.isFinishing() && sheetPresenter != null) {
                        FourFeedActivity fourActivity = (FourFeedActivity) activity;
                        fourActivity.bottomTabHelper.updateTabState(false, isFirstTab(viewPager.getCurrentItem()));
                    }
                    updateIndexPadding(false);
                    tabLayout.setAlpha(1f);
                    updateStatusBar(viewPager.getCurrentItem());

                    // During a chat the tabs stay hidden and sheet visibility is left to chat
                    // mode; otherwise the tabs show and the sheet follows the current page.
                    if (!ChatRoomState.chatting) {
                        tabLayout.setVisibility(View.VISIBLE);
                        updateSheetState(viewPager.getCurrentItem());
                    }
                } else if (newState == 4) {
                    // In state 4 the order is the reverse of state 3: the tabs go away and page
                    // padding is removed before the sheet and status bar are updated.
                    Activity activity = getActivity();
                    if (activity instanceof FourFeedActivity && !activity.isFinishing() && sheetPresenter != null) {
                        FourFeedActivity fourActivity = (FourFeedActivity) activity;
                        fourActivity.bottomTabHelper.updateTabState(true, isFirstTab(viewPager.getCurrentItem()));
                    }

                    // The tabs end hidden and fully transparent; onSlide brings the alpha back
                    // while the sheet moves.
                    tabLayout.setVisibility(View.GONE);
                    updateIndexPadding(true);
                    tabLayout.setAlpha(0f);
                    updateSheetState(viewPager.getCurrentItem());
                    updateStatusBar(viewPager.getCurrentItem());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (viewPager != null) {
                    // Only the page on screen follows the slide; the other pages are adjusted all
                    // at once by updateIndexPadding when the sheet settles.
                    Fragment fragment = pagerAdapter.getFragments().get(viewPager.getCurrentItem());
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).slideIndexPadding(slideOffset);
                    }
                }
                // Tab alpha follows the offset directly, so an offset of 0.5 leaves the tabs half
                // transparent.
                tabLayout.setAlpha(slideOffset);
            }
        });
        // Hands the same controller to the service registered at "/feed/sheet/top", so both drive
        // one sheet.
        FeedTopSheetService service = (FeedTopSheetService) Router.get("/feed/sheet/top");
        service.setPresenter(sheetPresenter);
    }

    /**
     * 控制各页面的 index padding
     */
    private void updateIndexPadding(boolean enable) {
        // true calls removeIndexPadding and false calls setIndexPadding on each BaseFragment page;
        // pages of other types are skipped.
        for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
            Fragment fragment = pagerAdapter.getFragments().get(i);
            if (fragment instanceof BaseFragment) {
                if (enable) {
                    ((BaseFragment) fragment).removeIndexPadding();
                } else {
                    ((BaseFragment) fragment).setIndexPadding();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the posted sheet setup has run there is nothing to resume.
        if (sheetPresenter != null) {
            sheetPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sheet controller belongs to this view, so it is released with it; initViews creates
        // a new one for the next view.
        if (sheetPresenter != null) {
            sheetPresenter.release();
        }
        // Queued tab selections or page shows would otherwise run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Releases the shared player, preload, location and auto-play singletons, unregisters
        // EventBus, and detaches the presenter before the superclass teardown.
        FeedPlayerManager.getInstance().release();
        FeedPreloadManager.getInstance().clear();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            ((IndexPresenter) mPresenter).detachView();
        }
        LocationManager.getInstance().release();
        AutoPlayManager.getInstance().releaseFirstAuto();
        handler.removeCallbacksAndMessages(null);
        if (chatController != null) {
            chatController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onInitComplete() {
    }

    @Override
    public void addPresenter(List list) {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_index;
    }

    @Override
    protected boolean close() {
        return false;
    }

    @Override
    public void refreshData(Bundle bundle) {
        // A null bundle means nothing to open.
        if (bundle == null) {
            return;
        }
        // Navigation is refused while a chat is running: the user gets a toast and the bundle is
        // dropped.
        if (ChatRoomState.chatting) {
            ToastUtil.show("请先断开聊天在跳转~");
            return;
        }
        refreshCurrentPage(bundle);
    }

    @Override
    public LifecycleObservable getLifecycleObserver() {
        // The presenter built by createPresenter serves as this fragment's lifecycle observer for
        // any host that calls dispatchShow on it.
        return (LifecycleObservable) this.mPresenter;
    }

    /** The main screen's bottom tab at the index was tapped; the home page takes no tap. */
    public boolean onBottomTabClick(TabLayout layout, int index) {
        return false;
    }

    /** Shows the page at the position. */
    public void setTab(int position) {
        // Out-of-range positions are ignored; with 3 pages, 0 to 2 switch the page and 3 does
        // nothing.
        if (viewPager != null && pagerAdapter != null && position >= 0 && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position);
            reselectTab(position);
        }
    }

    public void updateTab(int position, boolean initNetworkRequest) {
        setTab(position);
    }

    /** Rebuilds the pages from the first. */
    public void refresh() {
        resetToFirstPage();
    }

    /** The feed came back empty: the page tabs stay on screen. */
    /**
     * 把位置交给首页的 FeedFragment 处理
     */
    public void setFeedPage(int position) {
        // Every FeedFragment page gets the position, not only the one on screen.
        for (Fragment fragment : pagerAdapter.getFragments()) {
            if (fragment instanceof FeedFragment) {
                ((FeedFragment) fragment).handleTipScroll(position);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an expanded sheet first; only when the sheet is not expanded does it cancel
        // an active chat, and otherwise false lets the caller handle it.
        boolean handle = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (sheetPresenter != null && sheetPresenter.isExpanded()) {
                    // 底边栏滑动展开的情况下，需要先关闭
                    sheetPresenter.collapse();
                    handle = true;
                } else if (isChatActive()) {
                    cancelChat();
                    handle = true;
                }
            }
            break;
        }
        return handle;
    }

    /**
     * Delivered on the main thread, so AutoPlayManager is only changed from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onAutoPlayLifeEvent(AutoPlayEvent event) {
        // start registers the event's target player with AutoPlayManager, and any other event
        // removes it.
        if (event.start) {
            AutoPlayManager.getInstance().addPlayer(event.target);
        } else {
            AutoPlayManager.getInstance().removePlayer(event.target);
        }
    }


    @Override
    public void lifecycleShow(String trigger) {
        // With no view yet, nothing changes and initialized stays false, so a later call still
        // runs the full setup.
        if (rootView == null) {
            return;
        }
        // The first call sets the flag and drops to the one-time setup below; every later call
        // takes the else branch and returns.
        if (!initialized) {
            initialized = true;
        } else {
            if (viewPager != null) {
                // Shows the current page and restyles for it only after a lifecycleHide; a
                // repeated show without a hide skips this.
                if (!shown) {
                    shown = true;
                    int currentItem = viewPager.getCurrentItem();
                    showPageFor(currentItem, trigger);
                    updateForPage(currentItem);
                }
                // An empty trigger also re-dispatches the show without logging, so in that case
                // the page may receive lifecycleShow twice.
                if ("".equals(trigger)) {
                    dispatchShow(viewPager.getCurrentItem(), trigger, false);
                }
            }
            return;
        }
        // Order matters: the pages must exist before refreshCurrentPage picks the target page, and
        // the other pages' arguments are cleared only after that.
        shown = true;
        initViews(rootView, getArguments());
        refreshCurrentPage(getArguments());
        resetPageArguments();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() instanceof FourFeedActivity) {
            FourFeedActivity fourFeedActivity = (FourFeedActivity) getActivity();
            String moduleName = fourFeedActivity.moduleName;
            // Without a moduleName, or when it names no page or page 0, tab 0 is selected;
            // reselectTab first clears handler, which drops any selection refreshPage queued, and
            // then the page show is posted.
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                if (TextUtils.isEmpty(moduleName)) {
                    reselectTab(0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showPage(0);
                        }
                    });
                } else if (currentPageIndex() <= 0) {
                    reselectTab(0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showPage(0);
                        }
                    });
                }
            }
        }
    }

    /**
     * 除了要跳转的页面之外，清空其它页面的参数。
     */
    private void resetPageArguments() {
        // When no page matches moduleName, page is -1 and every page's arguments are cleared.
        int page = currentPageIndex();
        List<Fragment> list = pagerAdapter.getFragments();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i != page) {
                    // Fragment.setArguments throws once a fragment's state is saved, and such a
                    // page just keeps its old arguments.
                    try {
                        Fragment fragment = list.get(i);
                        fragment.setArguments(new Bundle());
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    @Override
    public void lifecycleHide(String trigger) {
        // Only a page that is currently shown gets hidden, which keeps hides and shows paired.
        if (viewPager != null && shown) {
            shown = false;
            hidePageFor(viewPager.getCurrentItem(), trigger);
        }
    }

    private void reselectTab(int position) {
        // Selecting a tab cancels every task still queued on handler, including retries posted by
        // refreshCurrentPage and earlier deferred selections.
        handler.removeCallbacksAndMessages(null);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
        // Also selects through selectTab(position, true); any exception is printed and ignored.
        try {
            if (tabLayout != null) {
                tabLayout.selectTab(position, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(final View view, Bundle args) {
        viewPager = (PlazaViewPager) view.findViewById(R.id.index_pager);
        // The adapter is created once per fragment; later calls, such as from resetToFirstPage,
        // only replace its items.
        if (pagerAdapter == null) {
            pagerAdapter = new IndexViewPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);

        }
        pagerAdapter.setItems(buildPages(args));
        // Setting the limit to the page count keeps every page alive off screen, so show and hide
        // calls always reach an existing fragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Removing before adding keeps one registration when initViews runs again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setTabTextBold(true);
        tabLayout.addOnTabClickListener(new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(TabLayout.Tab tab) {
                reportTabEnter(tab, "click");
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        // Pushes the tabs below the status bar.
        layoutParams.topMargin = DisplayUtil.getStatusBarHeight(getActivity());
        PageExposureLogger.getInstance().attach(viewPager, tabLayout);

        // Styles for page 0 at once; sheetPresenter may still be null here, so the sheet-related
        // updates skip until the posted task creates it.
        updateForPage(0);
        // Posted on a new main-looper Handler rather than handler, so clearing handler's queue in
        // reselectTab does not cancel the sheet setup.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sheetPresenter != null) {
                    sheetPresenter.release();
                }
                setupBottomSheet(view, viewCreatedState);

                if (sheetPresenter instanceof FeedSheetPresenter) {
                    FeedSheetPresenter presenter = (FeedSheetPresenter) sheetPresenter;
                    presenter.initSheet();
                }
            }
        });
    }

    public void reportTabEnter(TabLayout.Tab tab, String trigger) {
        try {
            int position = tab.getPosition();
            // Logs only when position is a valid item with a descriptor and nothing has been
            // logged since the last page change.
            if (position >= 0 && position < pagerAdapter.getCount() && !(pagerAdapter.getItems() == null || pagerAdapter.getItems().get(position) == null) && !pageEnterLogged) {
                pageEnterLogged = true;
                reportPageEnter(trigger, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void reportPageEnter(String trigger, int position) {
        // The event name is chosen by the page's fragment class; a class not listed here logs
        // nothing.
        if (pagerAdapter.getItems().get(position).fragmentClass == LiveHallFragment.class) {
            EventLogger.getInstance().log("stream_feed_enter", trigger);
        } else if (pagerAdapter.getItems().get(position).fragmentClass == RoomListBFragment.class) {
            EventLogger.getInstance().log("group_chat_feed_enter", trigger);
        } else if (pagerAdapter.getItems().get(position).fragmentClass == SquareFragment.class) {
            EventLogger.getInstance().log("square_feed_page_enter", trigger);
        } else if (pagerAdapter.getItems().get(position).fragmentClass == TopicListFragment.class) {
            EventLogger.getInstance().log("square_topic_feed_enter", trigger);
        } else if (pagerAdapter.getItems().get(position).fragmentClass == NearByFragment.class) {
            EventLogger.getInstance().log("square_nearby_feed_enter", trigger);
        }else if (pagerAdapter.getItems().get(position).fragmentClass == VoiceOverlordFragment.class) {
            EventLogger.getInstance().log("line_feed_enter", trigger);
        } else if (pagerAdapter.getItems().get(position).fragmentClass == FeedFragment.class) {
            // 首次进入视频页时来源记为 default
            if(!defaultLabelSent) {
                defaultLabelSent = true;
                trigger = "default";
            }
            // After the first video-feed entry the caller's trigger is logged as is.
            EventLogger.getInstance().log("video_feed_enter", trigger);
        }
    }

    @Override
    public void handleWeakMessage(Message msg) {

    }


    /**
     * Reads a comma-separated id list under "square_items_order", falling back to feed, live,
     * chat, voice when it is empty.
     */
    private List<String> loadTabOrder() {
        String order = Cloud.get().getString("square_items_order","");
        List<String> defaultOrderList = new ArrayList<>();
        defaultOrderList.add(tabIdFeed);
        defaultOrderList.add(tabIdLive);
        defaultOrderList.add(tabIdChat);
        defaultOrderList.add(tabIdVoice);
        if (TextUtils.isEmpty(order)){
            return defaultOrderList;
        }
        // Example: "3,2,0,5" yields ["0","3","2","5"]: feed is placed first and its later repeat
        // is skipped.
        String[] items = TextUtils.split(order, ",");
        if (items == null || items.length == 0) {
            return defaultOrderList;
        } else {
            // 首页固定在第一位，其余按配置顺序去重追加
            List<String> list = new ArrayList<>();
            list.add(tabIdFeed);
            for (int i = 0; i < items.length; i++) {
                try {
                    String item = items[i];
                    // Duplicates keep their first position; "2,3,2" adds chat once, after feed.
                    if (!(list.contains(item))) {
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (list.isEmpty()) {
                return defaultOrderList;
            } else {
                return list;
            }
        }

    }

    /**
     * Turns the id order into page descriptors; ids whose feature switch is off or that are
     * unknown add nothing, so positions close up.
     */
    private List<IndexViewPagerAdapter.PageInfo> buildPages(Bundle args) {
        // Cleared because this runs again on every initViews call.
        classPositions.clear();
        ArrayList<IndexViewPagerAdapter.PageInfo> items = new ArrayList<>();
        List<String> orderList = loadTabOrder();
        // This flag goes into the same Bundle object given to every page descriptor, including the
        // caller's arguments.
        args.putBoolean("index_padding", true);
        for (String orderId : orderList
        ) {
            // Example: order ["0","3","2","4"] with live off gives feed at 0, chat at 1 and voice
            // at 2.
            switch (orderId) {
                case tabIdFeed:
                    // 首页
                    items.add(createPageItem(AppManger.getInstance().getApp().getString(R.string.four_feed_title_feed), FeedFragment.class, args));
                    classPositions.put(FeedFragment.class, items.size());
                    break;
                case tabIdTopic:
                    // 话题
                    items.add(createPageItem(AppManger.getInstance().getApp().getString(R.string.topic_title), TopicListFragment.class, args));
                    classPositions.put(TopicListFragment.class, items.size());
                    break;
                case tabIdChat:
                    String roomName = AppConfig2.getChatTabTitle();
                    items.add(createPageItem(roomName, RoomListBFragment.class, args));
                    classPositions.put(RoomListBFragment.class, items.size());
                    break;
                case tabIdLive:
                    // Live needs both the app-mode check and the live switch.
                    if (isLiveEnabled()) {
                        // 直播
                        items.add(createPageItem(MainApplication.getInstance().getString(R.string.four_feed_title_live), LiveHallFragment.class, args));
                        classPositions.put(LiveHallFragment.class, items.size());
                    }
                    break;
                case tabIdNearby:
                    if (isNearbyEnabled()) {
                        String nearbyName = AppConfig2.getNearbyTabTitle();
                        items.add(createPageItem(nearbyName, NearByFragment.class, args));
                        classPositions.put(NearByFragment.class, items.size());
                    }
                    break;
                case tabIdVoice:
                    if (isVoiceEnabled()) {
                        items.add(createPageItem(MainApplication.getInstance().getString(R.string.four_feed_title_voice), VoiceOverlordFragment.class, args));
                        classPositions.put(VoiceOverlordFragment.class,items.size());
                    }
                    break;
            }
        }
        // If no id produced a page, the topic page is added alone so the pager is never empty.
        if (items.isEmpty()) {
            items.add(createPageItem(AppManger.getInstance().getApp().getString(R.string.topic_title), TopicListFragment.class, args));
            classPositions.put(TopicListFragment.class, items.size());
        }
        return items;
    }


    private boolean isLiveEnabled() {
        return ActivityHelper.getAppMode() != 1
                && AppConfig2.getLiveSwitch() == 1;
    }

    private boolean isNearbyEnabled() {
        return AppConfig2.isNearbyTabEnabled();
    }

    private boolean isVoiceEnabled(){
        // A missing "voice_overlord_enabled" value defaults to 1, which enables the voice tab.
        return  Cloud.get().getInt("voice_overlord_enabled", 1) == 1;
    }

    private IndexViewPagerAdapter.PageInfo createPageItem(String title, Class clazz, Bundle args) {
        return new IndexViewPagerAdapter.PageInfo(title, clazz, args);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Re-selecting the same position, for example from both reselectTab calls, is ignored.
        if (position == lastPage){
            // 重复选中同一页时直接返回
            return;
        }
        lastPage = position;
        currentPage = position;
        // Every page other than the selected one is hidden, not just the previous one.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (i == position) {
                showPage(i);
            } else {
                hidePage(i);
            }
        }
        // Cleared after the pages are shown, so the selection's own dispatchShow still sees the
        // flag as the click report left it.
        pageEnterLogged = false;
        updateForPage(position);

        // Runs after restyling, so updateSheetState has already seen the sheet's state from before
        // the collapse.
        closeSheetOnPageChange(position);

    }

    private void closeSheetOnPageChange(int position) {
        // Page 0 leaves the flag set; the first later selection of a page past it consumes the
        // flag and collapses an expanded sheet once.
        if (position > 0 && sheetCloseNeeded) {
            sheetCloseNeeded = false;
            if (sheetPresenter.isExpanded()) {
                sheetPresenter.collapse();
            }
        }
    }

    private void showPage(int position) {
        showPageFor(position, "");
    }

    private void showPageFor(int position, String trigger) {
        dispatchShow(position, trigger, true);
    }

    private void dispatchShow(int position, String trigger, boolean report) {
        Fragment fragment = pagerAdapter.getFragments().get(position);
        // Chat-room pages get the show through their observer, or through onPageShow on FeedView
        // pages when the observer is null; other pages need to be LifecycleObservable.
        if (fragment instanceof ChatRoomView) {
            LifecycleObservable observable = ((ChatRoomView) fragment).getLifecycleObserver();
            if (observable != null) {
                observable.lifecycleShow(trigger);
            } else if (fragment instanceof FeedContract.FeedView) {
                ((FeedContract.FeedView) fragment).onPageShow(trigger);
            } else {
                Log.i("index_fragment", "observer 空了");
            }
        } else {
            if (fragment instanceof LifecycleObservable) {
                ((LifecycleObservable) fragment).lifecycleShow(trigger);
            }
        }

        // A "slider" enter is logged only for reporting calls while this fragment is shown and no
        // click report is pending.
        if(!pageEnterLogged && shown && report) {
            reportPageEnter("slider", position);
        }
    }

    private void hidePage(int position) {
        hidePageFor(position, "");
    }

    private void hidePageFor(int position, String trigger) {
        // Mirrors dispatchShow's routing, but hides never log an event.
        Fragment fragment = pagerAdapter.getFragments().get(position);
        if (fragment instanceof ChatRoomView) {
            LifecycleObservable observable = ((ChatRoomView) fragment).getLifecycleObserver();
            if (observable != null) {
                observable.lifecycleHide(trigger);
            } else if (fragment instanceof FeedContract.FeedView) {
                ((FeedContract.FeedView) fragment).onPageHide(trigger);
            } else {
                Log.i("index_fragment", "observer 空了");
            }

        } else {
            if (fragment instanceof LifecycleObservable) {
                ((LifecycleObservable) fragment).lifecycleHide(trigger);
            }
        }
    }

    private Class currentPageClass() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || !(activity instanceof FourFeedActivity)) {
            return null;
        }
        String moduleName = ((FourFeedActivity) activity).moduleName;
        // Maps the activity's moduleName to a page class; an empty or unknown name returns null.
        if (!TextUtils.isEmpty(moduleName)) {
            switch (moduleName) {
                case "feed":
                    return FeedFragment.class;
                case "topic":
                    return TopicListFragment.class;
                case "live":
                    return LiveHallFragment.class;
                case "chat":
                    return RoomListBFragment.class;
                case "square":
                    return SquareFragment.class;
                case "nearby":
                    return NearByFragment.class;
                case "voice":
                    return VoiceOverlordFragment.class;
                default:
            }
        }
        return null;
    }

    private int currentPageIndex() {
        Class<?> clazz = currentPageClass();
        if (clazz != null) {
            if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
                for (int i = 0; i < pagerAdapter.getFragments().size(); i++) {
                    // Matches the exact runtime class, so a subclass page does not count; -1 means
                    // no match.
                    if (pagerAdapter.getFragments().get(i) != null &&
                            pagerAdapter.getFragments().get(i).getClass().equals(clazz)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void refreshCurrentPage(Bundle data) {
        int page = currentPageIndex();
        if (page >= 0) {
            // Readiness is checked on page 0 whatever page is targeted, because refreshPage would
            // otherwise reach it too early.
            Fragment fragment = pagerAdapter.getFragments().get(0);
            if (fragment instanceof FeedFragment) {
                // If page 0's observer is still null, the call is retried on handler until it is
                // ready; clearing handler ends the retries.
                if (((FeedFragment) fragment).getLifecycleObserver() != null) {
                    refreshPage(data, page);
                } else {
                    // FeedFragment 尚未就绪，稍后重试
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshCurrentPage(data);
                        }
                    });
                }
            } else {
                refreshPage(data, page);
            }
        }
    }

    private void refreshPage(final Bundle data, final int page) {
        // The flag lets the selection that follows collapse the sheet; the tab switch is posted,
        // but refreshData is delivered to the page at once, and that page must implement
        // RefreshableFragment.
        sheetCloseNeeded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                reselectTabAsync(page);
            }
        });
        ((RefreshableFragment) pagerAdapter.getFragments().get(page)).refreshData(data);
    }

    private void reselectTabAsync(int page) {
        reselectTab(page);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending selections and retries are dropped while stopped; lifecycleShow re-applies the
        // state later.
        handler.removeCallbacksAndMessages(null);
    }

    public void onTabStateChanged(int tabIndex, boolean open) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void resetToFirstPage() {
        if (rootView == null) return;
        // Reset so that selecting page 0 below is handled even if it was the last page.
        lastPage = -1;
        tabLayout.clearTabs();

        viewPager.getCurrentItem();
        // An empty Bundle rebuilds the pages without the earlier navigation arguments.
        initViews(rootView, new Bundle());

        if (pagerAdapter.getCount() <= 0) {
            return;
        }
        pagerAdapter.getCount();
        // reselectTab clears handler, so the show is posted after it and is not cancelled; passing
        // false keeps it out of the enter logs.
        viewPager.setCurrentItem(0);
        reselectTab(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchShow(0, "", false);
            }
        });
    }

    public static boolean isFirstPageSelected() {
        // Reads the static index written by onPageSelected, so it reports the last selection made
        // by any instance.
        return currentPage == 0;
    }

    private void updateForPage(final int position) {
        updateTabColors(position);
        updateActivityTab(position);
        updateStatusBar(position);
        updateFeedActivityState(position);
        // While chatting, sheet visibility is left to chat mode so a hidden sheet is not shown
        // again.
        if(!ChatRoomState.chatting) {
            updateSheetState(position);
        }
    }

    private void updateTabColors(int position) {
        Resources resources = getResources();
        // Page 0 gets white tab text and indicator; every other page gets the dark colors.
        if (isFirstTab(position)) {
            tabLayout.setTabTextColors(resources.getColor(R.color.color_99FFFFFF), resources.getColor(R.color.white));
            tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.white));
        } else {
            tabLayout.setTabTextColors(resources.getColor(R.color.color_FF858585), resources.getColor(R.color.color_FF1F1F1F));
            tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.color_FF1F1F1F));
        }
    }

    private void updateActivityTab(int position) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FourFeedActivity) {
            FourFeedActivity fourActivity = (FourFeedActivity) activity;
            fourActivity.bottomTabHelper.setDarkStyle(isFirstTab(position));
        }
    }

    private void updateStatusBar(int position) {
        FragmentActivity activity = getActivity();
        // An expanded sheet always passes true; otherwise page 0 passes false and other pages pass
        // true.
        if (sheetPresenter != null && sheetPresenter.isExpanded()) {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).setStatusBarTextColor(true);
            }
        } else {
            if (activity != null && activity instanceof BaseActivity) {
                ((BaseActivity) activity).setStatusBarTextColor(!isFirstTab(position));
            }
        }
    }

    private void updateFeedActivityState(int position) {
        Activity activity = getActivity();
        // Skipped until the sheet presenter exists, so the bottom tabs are not updated during the
        // first updateForPage.
        if (activity instanceof FourFeedActivity && !activity.isFinishing() && sheetPresenter != null) {
            FourFeedActivity fourActivity = (FourFeedActivity) activity;
            fourActivity.bottomTabHelper.updateTabState(false, isFirstTab(position));
        }
    }

    private void updateSheetState(int position) {
        if (sheetPresenter != null) {
            // An expanded sheet stays visible on any page; a collapsed one is shown only on page
            // 0.
            if (sheetPresenter.isExpanded()) {
                sheetPresenter.setSheetVisible(true);
            } else {
                sheetPresenter.setSheetVisible(isFirstTab(position));
            }
        }
    }

    private boolean isFirstTab(int position) {
        return position == 0;
    }

    /** The page on screen, or null before the pager has its pages. */
    public Fragment getCurrentPage() {
        if (pagerAdapter == null || viewPager == null) {
            return null;
        }
        List<Fragment> fragments = pagerAdapter.getFragments();
        int current = viewPager.getCurrentItem();
        return fragments != null && current >= 0 && current < fragments.size() ? fragments.get(current) : null;
    }

    public FeedFragment getFeedFragment() {
        if (pagerAdapter != null) {
            // Returns the first FeedFragment in pager order, or null when there is none or no
            // adapter.
            for (Fragment fragment : pagerAdapter.getFragments()) {
                if (fragment instanceof FeedFragment) {
                    return (FeedFragment) fragment;
                }
            }
        }
        return null;
    }

    private void ensureChatController() {
        // Built once, on the first chat start, from the two ViewStubs in the root view; later
        // starts reuse it.
        if (chatController == null) {
            chatController = new ChatViewController(getFragmentManager(),
                    (ViewStub) rootView.findViewById(R.id.cancel_connect_stub),
                    (ViewStub) rootView.findViewById(R.id.cancel_rtc_stub)
            );

            // Both listener callbacks end a chat through the presenter, and the session is
            // released whether that request succeeds or fails.
            chatController.setListener(new ChatViewController.ChatListener() {
                @Override
                public void onAskTogether(FeedGetUserInfoRsp member, FeedAskTogetherRsp together) {
                    submitTogetherResponse(member, together);
                }

                @Override
                public void onMqttMessage(FeedMqttPlainData message, String reason) {
                    sendFeedMqttResult(message, reason);
                }
            });
        }
    }

    /**
     * The toast is shown as soon as the request is subscribed, before any result; success and
     * error both release the chat, and the error is logged first.
     */
    private void sendFeedMqttResult(FeedMqttPlainData message, String reason) {
        ((IndexPresenter) mPresenter).addSubscribe(((IndexPresenter) mPresenter).finishRtc(message, reason)
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onResult((FeedResultRsp) object);
                    }

                    public void onResult(FeedResultRsp value) throws Exception {
                        endChatSession();
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onError((Throwable) object);
                    }

                    public void onError(Throwable e) throws Exception {
                        Log.e("fh_res", e.toString());
                        endChatSession();
                    }
                }));
        ToastUtil.show(getContext().getResources().getString(R.string.line_manual_finish_rtc));
    }

    private void endChatSession() {
        if (getChatFragment() != null) {
            getChatFragment().releaseChat();
        }
    }

    /**
     * Same flow as sendFeedMqttResult, but through finishConnect; on error the session is released
     * before the error is logged.
     */
    private void submitTogetherResponse(FeedGetUserInfoRsp mate, FeedAskTogetherRsp together) {
        ((IndexPresenter) mPresenter).addSubscribe(((IndexPresenter) mPresenter).finishConnect(mate, together)
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onResult((FeedResultRsp) object);
                    }

                    public void onResult(FeedResultRsp value) throws Exception {
                        endChatSession();
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object object) throws Exception {
                        onError((Throwable) object);
                    }

                    public void onError(Throwable e) throws Exception {
                        endChatSession();
                        Log.e("fh_res", e.toString());
                    }
                }));
        ToastUtil.show(getContext().getResources().getString(R.string.line_manual_finish_connect));
    }

    public void startTogetherChat(FeedGetUserInfoRsp provider, FeedAskTogetherRsp together) {
        // Connect flow: the connect panel shows first, and false keeps the controller's dialogs
        // open when chat mode starts.
        ensureChatController();

        chatController.showConnect(provider, together);
        ToastUtil.show("等待对方接入，请稍后~");

        setChatMode(false);

        FeedFragment feedFragment = getFeedFragment();
        if (feedFragment != null) {
            feedFragment.refreshChatVideo();
        }
    }

    public boolean isChatActive() {
        // A chat counts as active while either the connect panel or the RTC panel is showing.
        return chatController != null && (chatController.isConnectShowing() || chatController.isRtcShowing());
    }

    public void cancelChat() {
        if (chatController != null) {
            chatController.cancel();
        }
    }

    public void hideChatPanel() {
        if (chatController != null) {
            chatController.dismissDialogs();
        }
    }

    public void startChatWithData(FeedMqttPlainData mqttPlainData, String scene, int openType) {
        ensureChatController();

        // The RTC panel shows first; passing true to setChatMode then dismisses the controller's
        // dialogs.
        chatController.showRtc(mqttPlainData, scene, openType);
        setChatMode(true);

        FeedFragment feedFragment = getFeedFragment();
        if (feedFragment != null) {
            feedFragment.onChatOpened();
        }
    }

    public void restoreAfterChat() {
        // Restores the tabs, sheet and paging before the feed page is told that the chat closed.
        exitChatLayout();

        FeedFragment feedFragment = getFeedFragment();
        if (feedFragment != null) {
            feedFragment.onChatClosed();
        }
    }


    /**
     * 进入首页聊天的状态
     */
    private void setChatMode(boolean isStartByOther) {
        // The sheet is collapsed, hidden and disabled so it cannot be dragged during the chat; the
        // sheet presenter must already exist.
        if (sheetPresenter.isExpanded()) {
            sheetPresenter.collapse();
        }

        sheetPresenter.setSheetVisible(false);
        sheetPresenter.setSheetEnabled(false);

        enterChatLayout(isStartByOther);
    }

    private void enterChatLayout(boolean startByOther) {
        tabLayout.setVisibility(View.GONE);
        // Paging is locked so the chat page stays on screen.
        viewPager.setScrollEnabled(false);
        if (startByOther && chatController != null) {
            chatController.dismissDialogs();
        }

        // A tap on the root view only shows a notice, and only while in RTC mode and chatting.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatRoomState.rtcMode && ChatRoomState.chatting) {
                    ToastUtil.show("正在观看对方的视频哦，暂时不能操作~");
                }
            }
        });
    }

    /**
     * 退出首页聊天的状态
     */
    private void exitChatLayout() {
        // The sheet is made visible and enabled on any page, without the page-0 rule in
        // updateSheetState.
        sheetPresenter.setSheetVisible(true);
        sheetPresenter.setSheetEnabled(true);

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setScrollEnabled(true);

        if (chatController != null) {
            chatController.dismissDialogs();
            chatController.reset();
        }
    }

    /**
     * Reached through the feed page; null when there is no FeedFragment.
     */
    public FeedViewChatListFragment getChatFragment() {
        FeedFragment feedFragment = getFeedFragment();
        if (feedFragment != null) {
            return feedFragment.getChatListFragment();
        }
        return null;
    }

    public void sendChatMessage(String msg) {
        // Messages are dropped when no chat controller has been built.
        if (chatController != null) {
            chatController.sendMessage(msg);
        }
    }
}
