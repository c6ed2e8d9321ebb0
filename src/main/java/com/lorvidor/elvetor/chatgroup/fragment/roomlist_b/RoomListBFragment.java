/*
 * Shows the chat-room square: a strip of group-category tabs, each backed by a
 * ClassifyRoomListFragment in a pager, plus a banner, a random-room entry dialog and live voice
 * playback for the selected tab. Setup is lazy: lifecycleShow runs initChat once (guarded by
 * inited), and if the view does not exist yet it sets attemptInit so onViewCreated replays the
 * show. The presenter comes from createPresenter, and its view is the RoomEntryView built in
 * getPresenterView, which lifecycleShow and lifecycleHide resume and pause. resetTab keeps
 * listFragments and groupTabs index-aligned, and the tab listener and the voice, refresh and event
 * methods all rely on that pairing. The shared handler holds the delayed auto-entry, and it is
 * cleared whenever the dialog shows, the result arrives, the page hides or the fragment is
 * destroyed.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_b;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.adapter.RoomListBPagerAdapter;
import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryView;
import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryViewReporter;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListPresenter;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListRefreshEvent;
import com.lorvidor.elvetor.chatgroup.fragment.RoomViewImpl;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.GroupTab;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.chatgroup.view.NoScrollViewPager;
import com.lorvidor.elvetor.chatgroup.view.list_view.CoordinatorTabLayout;
import com.lorvidor.elvetor.chatgroup.view.list_view.OnTabSelectedListener;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.page.RefreshableFragment;
import com.lorvidor.elvetor.eventbus.GroupDismissEvent;
import com.lorvidor.elvetor.eventbus.GroupToastEvent;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.ui.core.ChatRoomView;
import com.lorvidor.elvetor.ui.core.LifecycleObservable;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.widget.DefaultView;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.base.LoginCallback;
import com.zalretor.login.LoginManager2;
import com.zalretor.record.util.ClickThrottle;
import com.zalretor.voice_live.manager.VoiceLiveManager;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own LifecycleObservable (see getLifecycleObserver), so lifecycleShow and
 * lifecycleHide are the real show and hide hooks; onResume only delegates to super.
 */
public class RoomListBFragment extends RoomListFragment implements RefreshableFragment,
        LifecycleObservable, ChatRoomView {


    private final String TAG = "RoomListBFragment";
    /**
     * Set from the arguments bundle in enterChatRoom or from a deep link's "source" query
     * parameter in intentToUri; it may be null, so every log call falls back to "".
     */
    private EMConstant.GroupChatSource source;
    /**
     * Set right after the first initChat call in lifecycleShow, so view lookup, EventBus
     * registration and the first load happen only once per instance.
     */
    private boolean inited;
    private CoordinatorTabLayout mCoordinatorTabLayout;
    public DefaultView viewError;
    private LottieAnimationView lottie; //加载动画
    private RelativeLayout rlAnim;
    private RoomListBPagerAdapter roomListBPagerAdapter;
    private NoScrollViewPager mViewPager;
    private RoomEntryView workerCenter;
    private RoomListPresenter roomListPresenter;
    private ViewStub mViewStub;
    private RelativeLayout root;
    /**
     * Index-aligned with listFragments: after resetTab, entry i of both lists describes the same
     * tab, and the tab listener reads both lists by the tab index.
     */
    private ArrayList<GroupTab> groupTabs = new ArrayList<GroupTab>();
    private SimpleDialog randomDialog;
    /**
     * Holds the millisecond time the random dialog was last shown; the dismiss listener puts it
     * back to 0.
     */
    private long showRandomDialogTime = 0; // 0 未展示
    private final String RANDOM_TAG = "RANDOM_SHOW_DIALOG";
    private RoomViewUIBImpl impl;
    /**
     * Created with no looper argument, so it binds to the thread that constructs the fragment;
     * removeCallbacksAndMessages(null) elsewhere drops every pending post, including the
     * auto-entry runnable.
     */
    Handler handler = new Handler();
    // 页面是否显示
    private boolean isForeground = false;
    /**
     * One fragment per tab, rebuilt on each resetTab and handed to the pager adapter.
     */
    private List<ClassifyRoomListFragment> listFragments = new ArrayList<>();
    /**
     * The selection listener is registered only once, however many times resetTab runs; it reads
     * the fields at call time, so it always sees the latest tabs and fragments.
     */
    private boolean tabListenerAdded = false;


    private void clickRandomEnterRoom() {
        // Showing the dialog first also clears any pending auto-entry post before the presenter
        // request starts.
        showRandomLoadingView();
        mPresenter.randomEnterChatRoom();
    }

    @Override
    protected RoomListPresenter createPresenter() {
        // Kept in a typed field as well as returned, so it stays reachable here as a
        // RoomListBPresenter.
        roomListPresenter = new RoomListBPresenter();
        return roomListPresenter;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_chat_room_list_b;
    }

    @Override
    protected boolean close() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Schedules one automatic random entry 2500 ms later, but only while this tab is visible and
     * the app-wide flag says no auto-entry has happened yet.
     */
    public void loadingEnd(RoomInfo roomInfo) {
        //如果当前是群聊tab，且当次没有进入过群就启动定时器
        if (this.getUserVisibleHint()  && !AppConfig2.hasAutoEnteredRoom()) {
            //2.5s后
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Visibility is checked again because the user may leave the tab during the
                    // 2.5 s wait.
                    if (RoomListBFragment.this.getUserVisibleHint()) {
                        //标记本启动周期内已进入一次
                        AppConfig2.setAutoEnteredRoom();
                        clickRandomEnterRoom();
                    }
                }
            }, 2500);
        }
    }


    @Override
    protected Object getPresenterView() {
        RoomEntryViewReporter impl1 = new RoomEntryViewReporter();
        impl = new RoomViewUIBImpl(this);
        // The reporter and the UI view are both passed to ClassifyRoomListPresenter.zipView; its
        // result is what the presenter gets and what lifecycleShow and lifecycleHide resume and
        // pause.
        workerCenter = ClassifyRoomListPresenter.zipView(RoomViewImpl.class, new RoomViewImpl[]{impl1, impl});
        return workerCenter;
    }

    /**
     * Does nothing if the layout has no banner, and hides the banner for a null or empty list;
     * otherwise it rebuilds the loader, images, titles and click handling each time.
     */
    public void setBanner(List<BannerModel.BannersBean> banner) {
        Banner chatBanner = mCoordinatorTabLayout.getBanner();
        if (chatBanner == null) {
            return;
        }
        if (banner == null || banner.isEmpty()) {
            chatBanner.setVisibility(View.GONE);
            return;
        }

        chatBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2.with(imageView)
                        .load(path)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            }
        });

        chatBanner.setBannerStyle(1);
        // Rounded 9 dp corners come from outline clipping, which exists only on API 21 and above;
        // older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chatBanner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dip2px(getActivity(), 9));
                }
            });
            chatBanner.setClipToOutline(true);
        }

        // Images and titles are added in list order, so the click position maps straight back to
        // banner.get(position).
        List<String> bannerImages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (BannerModel.BannersBean b : banner) {
            bannerImages.add(b.getPicUrl());
            titles.add(b.getTitle());
        }
        chatBanner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                CampaignActivity.startCampaignWithFrom(banner.get(position).getLinkUri(), EMConstant.LoginPageSource.Login, "group_chat");
                EventLogger.getInstance().log(MainApplication.getInstance(), "chat_square_banner_clk", "");
            }
        });
        chatBanner.setImages(bannerImages);
        chatBanner.setBannerTitles(titles);
        chatBanner.setBannerStyle(1);
        chatBanner.start();
        chatBanner.setVisibility(View.VISIBLE);
    }


    public void setTabVisible(boolean tabVisible) {
        // The toolbar and the tab strip are always shown or hidden together.
        rootView.findViewById(R.id.toolbar).setVisibility(tabVisible ? View.VISIBLE : View.GONE);
        mCoordinatorTabLayout.getTabLayout().setVisibility(tabVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null or empty input only hides the tabs and keeps the current fragments and tabs. Otherwise,
     * for example with 3 tabs, it builds 3 new fragments (indices 0 to 2), copies the tabs, gives
     * the adapter the new list, and rebuilds the strip with tab 0 styled as selected.
     */
    public void resetTab(final List<GroupTab> tabs) {
        if (tabs == null || tabs.size() <= 0) {
            setTabVisible(false);
            return;
        }
        setTabVisible(true);
        listFragments.clear();
        for (int i = 0; i < tabs.size(); i++) {
            ClassifyRoomListFragment fragment = ClassifyRoomListFragment.newInstance();
            listFragments.add(fragment);
        }
        groupTabs.clear();
        groupTabs.addAll(tabs);
        if (!tabListenerAdded) {
        tabListenerAdded = true;
        mCoordinatorTabLayout.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, int index) {
                // Bounds are checked against the current groupTabs, since this listener is
                // registered once.
                if (index < 0 || index >= groupTabs.size()) {
                    return;
                }

                // The custom view is the view_tab_chat_view layout that resetTab attaches to each
                // tab; selection gives bold dark text on the red round background, and unselection
                // below reverses it.
                TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tv_tab.setTextColor(getResources().getColor(R.color.color_FF1F1F1F));
                tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_tab.setBackground(getResources().getDrawable(R.drawable.tab_round_red));
                GroupTab currentTab = groupTabs.get(index);
                // The fragment is given its tab and position before pageVisible, so it knows which
                // category to show.
                if (listFragments.get(index) != null) {
                    listFragments.get(index).setCurrentTab(currentTab);
                    listFragments.get(index).setCurrentPosition(index);
                    listFragments.get(index).pageVisible();
                }
                HashMap<String, Object> params = new HashMap();
                params.put("tab_id", currentTab.getTab_id());
                EventLogger.getInstance().log("group_square_tag_clk", "", params);

                //关闭上一个，打开当前index的，直播流
                stopVoice();
                startVoice(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab, int index) {
                if (index < 0 || index >= groupTabs.size()) {
                    return;
                }

                TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                tv_tab.setTextColor(getResources().getColor(R.color.color_FF525252));
                tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_tab.setBackground(null);
                // cancel is called only on fragments that have already loaded.
                if (listFragments.get(index) != null && listFragments.get(index).isHasLoaded()) {
                    listFragments.get(index).cancel();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab, int i) {

            }
        });
        }

        // Index 0 is safe here because empty input returned early; the first fragment gets its tab
        // in advance and the square-entry event is logged with the first tab's id.
        if (listFragments.get(0) != null && groupTabs.get(0) != null) {
            listFragments.get(0).setCurrentTab(groupTabs.get(0));
            listFragments.get(0).setCurrentPosition(0);
            HashMap<String, Object> params = new HashMap();
            params.put("tab_id", groupTabs.get(0).getTab_id());
            EventLogger.getInstance().log("chat_square_enter", source == null ? "" : source.name(), params);
        }

        // The adapter gets the new fragment list and is notified before the strip is rebuilt, so
        // the pager pages match the tabs that follow.
        roomListBPagerAdapter.setFragments(listFragments);
        mViewPager.getAdapter().notifyDataSetChanged();

        // All old tabs are removed first, so repeated resetTab calls do not pile up tabs.
        mCoordinatorTabLayout.getTabLayout().removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mCoordinatorTabLayout.getTabLayout().newTab();
            View customView = View.inflate(getContext(), R.layout.view_tab_chat_view, null);
            TextView tv_tab = customView.findViewById(R.id.tv_tab);
            tv_tab.setText(tabs.get(i).getTab_name());
            // Only the first tab starts in the selected style, matching the explicit selection of
            // tab 0 below.
            if (i == 0) {
                tv_tab.setTextColor(getResources().getColor(R.color.color_FF1F1F1F));
                tv_tab.setBackground(getResources().getDrawable(R.drawable.tab_round_red));
                tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv_tab.setBackground(null);
                tv_tab.setTextColor(getResources().getColor(R.color.color_FF525252));
                tv_tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            tab.setCustomView(customView);
            mCoordinatorTabLayout.getTabLayout().addTab(tab);
        }
        mCoordinatorTabLayout.setupTabLayout();
        // Tab 0 is selected explicitly, so the strip and pager start on the first category.
        mCoordinatorTabLayout.getTabLayout().getTabAt(0).select();
    }

    /**
     * Creates the dialog lazily and returns early while it is already added and visible, so
     * repeated taps do not stack dialogs; it also clears the handler so a pending auto-entry
     * cannot fire while the dialog is open.
     */
    private void showRandomLoadingView() {
        if (randomDialog == null) {
            randomDialog = SimpleDialog.newInstance().setLayoutId(R.layout.square_view_chat_room_random_enter);
        }
        if (randomDialog.isAdded() && randomDialog.isVisible()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        showRandomDialogTime = System.currentTimeMillis();
        // The listeners are set again on each show because they capture the dialog instance passed
        // to convertView.
        randomDialog.setConvertListener(new ViewConverter() {
            @Override
            protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
                holder.getView(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button dismisses with state loss allowed and logs the close.
                        if (dialog != null) {
                            dialog.dismissAllowingStateLoss();
                            EventLogger.getInstance().log("group_shuffle_card_close", "", new HashMap<>());
                        }
                    }
                });
            }
        }).setShowBottom(false)
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Resetting to 0 marks the dialog as no longer shown, whatever way it was
                        // closed.
                        showRandomDialogTime = 0l;
                    }
                })
                .setWidth(165)
                .setMargin(16)
                .setOutCancel(false)
                .show(getChildFragmentManager(), RANDOM_TAG);
    }

    /**
     * Dismisses only while visible; used on hide and destroy.
     */
    public void dismissRandomChooseRoomDialog() {
        if (randomDialog != null && randomDialog.isVisible()) {
            randomDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Handles the random-entry result. It opens the chosen group, after a tip toast, only on
     * success with a non-null group while the tab is visible. The dialog is dismissed in every
     * case once it exists.
     */
    public void dismissRandomChooseRoomDialog(boolean isSuc, ChatGroup group) {
        if (randomDialog == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (isSuc && group != null && this.getUserVisibleHint()) {
            ToastUtil.show(AppManger.getInstance().getApp(), AppConfig2.getRandomEnterTip(AppManger.getInstance().getApp()));
            ChatGroupActivity.start(getActivity(), group.getGroup_infos().getGroup_id(), EMConstant.GroupChatSource.shuffle, group.getGroup_infos());
        }
        randomDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Voice is stopped on the tab fragments before VoiceLiveManager.release, and the handlers,
        // dialog, login callback and EventBus registration are all cleared before super.onDestroy.
        stopVoice();
        handler.removeCallbacksAndMessages(null);
        msgHandler.removeCallbacksAndMessages(null);
        dismissRandomChooseRoomDialog();
        VoiceLiveManager.release();
        LoginManager2.getInstance().removeLoginCallback(mLoginCallBackWrapper);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void lifecycleHide(String source) {
        if (rootView == null) {
            return;
        }
        workerCenter.onPause();
        // isOnShow is a static flag, so it is shared by every ClassifyRoomListFragment instance.
        ClassifyRoomListFragment.isOnShow = false;
        isForeground = false;
        if (mCoordinatorTabLayout != null && mCoordinatorTabLayout.getBanner() != null) {
            mCoordinatorTabLayout.getBanner().stopAutoPlay();
        }
        handler.removeCallbacksAndMessages(null);
        dismissRandomChooseRoomDialog();
        stopVoice();
    }

    /**
     * Only fragments that report isHasLoaded are told to stop, so pages that were never loaded are
     * skipped.
     */
    private void stopVoice() {
        if (listFragments == null) {
            return;
        }
        for (int i = 0; i < listFragments.size(); ++i) {
            if (listFragments.get(i) != null && listFragments.get(i).isHasLoaded()) {
                listFragments.get(i).stopVoice();
            }
        }
    }

    private void startVoice(int index) {
        if (listFragments == null) {
            return;
        }
        // Out-of-range indexes are ignored; for example, TabLayout.getSelectedTabPosition returns
        // -1 when no tab is selected, and lifecycleShow passes that value straight here.
        if (index >= 0 && index < listFragments.size()) {
            if (listFragments.get(index) != null && listFragments.get(index).isHasLoaded()) {
                listFragments.get(index).startVoice();
            }
        }
    }

    /**
     * Runs once from lifecycleShow. It handles any deep link in the arguments, registers for
     * events, inflates the list stub, wires the pager and error view, and then starts loading.
     */
    private void initChat() {
        if (rootView == null) {
            return;
        }
        root = rootView.findViewById(R.id.rl_root_room_list);
        refreshData(getArguments());
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mViewStub = (ViewStub) rootView.findViewById(R.id.roomlist_stub);
        // The stub must be inflated first, because the tab layout and pager looked up next live
        // inside the inflated layout.
        mViewStub.inflate();
        mCoordinatorTabLayout = (CoordinatorTabLayout) rootView.findViewById(R.id.coordinatortablayout);
        mViewPager = (NoScrollViewPager) rootView.findViewById(R.id.vp);
        roomListBPagerAdapter = new RoomListBPagerAdapter(getChildFragmentManager());

        // viewPager预加载
        mViewPager.setOffscreenPageLimit(20);
        mViewPager.setAdapter(roomListBPagerAdapter);

        viewError = rootView.findViewById(R.id.comment_web_error);
        lottie = rootView.findViewById(R.id.lav_xgroup_loading);
        rlAnim = rootView.findViewById(R.id.rl_anim);
        // Tapping the error view retries: it hides the error, shows the loading animation again
        // and reloads.
        viewError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewError.setVisibility(View.GONE);
                rlAnim.setVisibility(View.VISIBLE);
                mPresenter.load();
            }
        });

        //默认显示加载动画
        rlAnim.setVisibility(View.VISIBLE);
        viewError.setVisibility(View.GONE);
        mCoordinatorTabLayout.setupWithViewPager(mViewPager);
        rootView.findViewById(R.id.ll_open_chat_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickRandomEnterRoom();
            }
        });
        // Loading starts before the login callback is registered, the voice manager is set up and
        // gifts are preloaded.
        mPresenter.load();
        LoginManager2.getInstance().addLoginCallback(mLoginCallBackWrapper);
        VoiceLiveManager.init();
        mPresenter.preLoadGift();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If lifecycleShow was called before the view existed, attemptInit was set and the show is
        // replayed now.
        initSetPadding();
        if (attemptCallLifeShow()) {
            this.lifecycleShow("");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The top bar height is set to 100 dp, converted to pixels for this device.
        setTopBarHeight(DensityUtils.dip2px(getActivity(), 100));
        // Shows the page and logs the entry with source "main" only when the chat tab is the one
        // currently displayed.
        if (LifecycleHelper.isChatTabShow(getContext())) {
            lifecycleShow("");
            EventLogger.getInstance().log("chat_square_enter", EMConstant.GroupChatSource.main.name());
        }
    }

    @Override
    public void lifecycleShow(String source) {
        DebugLog.log("room list lifecycleShow 111");
        // Without a view nothing can be set up, so the request is remembered for onViewCreated.
        if (rootView == null) {
            attemptInit = true;
            return;
        }

        if (!inited) {
            initChat();
            inited = true;
        }

        ClassifyRoomListFragment.isOnShow = true;
        workerCenter.onResume();
        isForeground = true;

        // Autoplay restarts here; lifecycleHide stops it.
        if (null != mCoordinatorTabLayout.getBanner()) {
            mCoordinatorTabLayout.getBanner().startAutoPlay();
        }
        if (mPresenter != null) {
            mPresenter.refreshLikeNum();
        }
        // Resumes voice for whichever tab is selected at show time.
        startVoice(mCoordinatorTabLayout.getTabLayout().getSelectedTabPosition());
    }

    public boolean isForeground() {
        return isForeground;
    }

    private boolean attemptInit = false;

    /**
     * True only when a show was requested before the view existed and setup has not yet run.
     */
    public boolean attemptCallLifeShow() {
        return attemptInit && !inited;
    }

    /**
     * 刷新所有已加载的分类房间列表
     */
    @Subscribe
    public void onRefresh(RoomListRefreshEvent event) {
        if (roomListBPagerAdapter != null) {
            for (int i = 0; i < listFragments.size(); ++i) {
                if (listFragments.get(i) != null && listFragments.get(i).isHasLoaded()) {
                    listFragments.get(i).loadDataRefresh();
                }
            }
        }
    }


    /**
     * Both network handlers hide the open-room entry; recovery shows the tabs, and an error hides
     * them and shows the retry view.
     */
    public void netResume() {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.ll_open_chat_room).setVisibility(View.GONE);
        setTabVisible(true);
        viewError.setVisibility(View.GONE);
        rlAnim.setVisibility(View.GONE);
    }

    public void netError() {
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.ll_open_chat_room).setVisibility(View.GONE);
        setTabVisible(false);
        viewError.setVisibility(View.VISIBLE);
        rlAnim.setVisibility(View.GONE);
    }

    @Override
    public void refreshData(Bundle bundle) {
        // A null bundle or a missing view leaves the arguments and navigation unchanged.
        if (bundle == null) {
            return;
        }

        if (rootView == null) {
            return;
        }
        // Fragment.setArguments throws once the fragment is added and its state is saved; that
        // exception is ignored and the link is still handled.
        try {
            this.setArguments(bundle);
        } catch (Exception e) {
        }
        enterChatRoom(bundle);
    }


    /**
     * Resolves the source, then opens at most one target in priority order group_id, scheme, url;
     * for example, a bundle with both group_id and url opens only the chat group. It then logs the
     * entry with the selected tab's id when that index is valid.
     */
    public void enterChatRoom(Bundle bundle) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            // A source stored as a string rather than a serialized enum fails this cast, and the
            // catch resolves it by name instead.
            source = (EMConstant.GroupChatSource) bundle.getSerializable("source");
        } catch (Exception e) {
            e.printStackTrace();
            source = EMConstant.GroupChatSource.getGroupChatSource(bundle.getString("source"));
        }
        String url = bundle.getString("url");
        String groupId = bundle.getString("group_id");
        String scheme = bundle.getString("scheme");
        if (!TextUtils.isEmpty(groupId)) {
            ChatGroupActivity.start(getActivity(), groupId, source);
        } else if (!TextUtils.isEmpty(scheme)) {
            intentToUri(scheme);
        } else if (!TextUtils.isEmpty(url)) {
            CampaignActivity.startCampaign(url, EMConstant.LoginPageSource.group_chat);
        }

        int index;
        HashMap<String, Object> params = new HashMap();
        if (mCoordinatorTabLayout != null && mCoordinatorTabLayout.getTabLayout() != null && groupTabs != null && groupTabs.size() > 0) {
            index = mCoordinatorTabLayout.getTabLayout().getSelectedTabPosition();
            if (index >= 0 && index < groupTabs.size()) {
                params.put("tab_id", groupTabs.get(index).getTab_id());
            }
        }
        EventLogger.getInstance().log("chat_square_enter", source == null ? "" : source.name(), params);
    }

    /***
     * param uriString|解析并跳转至指定的URI地址|String|否
     */
    public void intentToUri(String uriString) {
        try {
            // Fast repeat calls are dropped. The ACTION_VIEW intent is limited to this app's
            // package and is started only if something resolves it, while the source is updated
            // from the link's query either way.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            if (!TextUtils.isEmpty(uriString)) {
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage(getActivity().getPackageName());
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(AppContextHolder.getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                source = EMConstant.GroupChatSource.getGroupChatSource(uri.getQueryParameter("source"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread; the toast is shown first, then the group is removed from every
     * loaded fragment's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDismiss(GroupDismissEvent event) {
        if (rootView == null) {
            return;
        }
        if (event == null) {
            return;
        }

        ToastUtil.show(getActivity(), "这个群已不存在，去别的群转转吧~");

        if (listFragments != null) {
            for (ClassifyRoomListFragment fragment : listFragments) {
                if (fragment == null || !fragment.isHasLoaded()) {
                    continue;
                }
                fragment.removeGroup(event.getGroupId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupToast(GroupToastEvent event) {
        if (rootView == null) {
            return;
        }
        if (event == null) {
            return;
        }
        // No toast is shown while the activity is missing or finishing, or when the message is
        // empty.
        if (getActivity() == null || getActivity().isFinishing() || TextUtils.isEmpty(event.getMessage())) {
            return;
        }
        ToastUtil.show(getActivity(), event.getMessage().toString());
    }

    /**
     * Registered in initChat and removed in onDestroy; after a login the like count and the user's
     * voice-room entrance are refreshed.
     */
    private LoginCallback mLoginCallBackWrapper = new LoginCallback(TAG) {
        @Override
        public void onLoginSuccess() {
            mPresenter.refreshLikeNum();
            mPresenter.showMyVoiceRoomEntrance();
        }
    };

    @Override
    public LifecycleObservable getLifecycleObserver() {
        return this;
    }
}
