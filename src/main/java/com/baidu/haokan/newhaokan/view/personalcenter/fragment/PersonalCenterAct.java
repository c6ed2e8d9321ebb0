package com.baidu.haokan.newhaokan.view.personalcenter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IGetNewMsgCountListener;
import com.baidu.android.imsdk.chatmessage.IMediaGetChatSessionListener;
import com.baidu.haokan.Application;
import com.baidu.haokan.act.BaseAct;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.bubble.BubbleTextSaver;
import com.baidu.haokan.app.feature.downloader.DownloadHelper;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.TeenagersKpiReporter;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.OneKeyLoginPrefs;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.basic.bean.PersonalCenterData;
import com.baidu.haokan.newhaokan.basic.bean.UserStats;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.my.uiutils.MessageCenterBridge;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.MyDynamicActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.BannerSection;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterSection;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.UserProfileState;
import com.baidu.haokan.newhaokan.view.personalcenter.view.CommonFunctionView;
import com.baidu.haokan.newhaokan.view.personalcenter.view.PCenterLoadingView;
import com.baidu.haokan.newhaokan.view.personalcenter.view.PCenterNoneNetworkView;
import com.baidu.haokan.newhaokan.view.personalcenter.view.PCenterYoungModelView;
import com.baidu.haokan.newhaokan.view.personalcenter.view.TopTitleView;
import com.baidu.message.im.IMModel;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.preference.UserPrefs;
import com.baidu.haokan.publisher.bean.HKPublishResultInfo;
import com.baidu.haokan.widget.NoneNetworkView;
import com.baidu.rm.utils.BadgeDrawableUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class PersonalCenterAct extends BaseAct implements FragmentState {

    public LinearLayout mRootView;
    public FrameLayout mStatusBar;
    public TopTitleView titleView;
    public RecyclerView recyclerView;
    public RelativeLayout bottomContainer;
    public LinearLayoutManager mLinearLayoutManager;

    public PersonalCenterAdapter adapter;
    public RecyclerView.OnScrollListener mOnScrollListener;

    public PersonalCenterData centerData;
    public String loadState = "loading"; // 加载状态 loading: 加载中 success: 加载成功 fail: 加载失败
    public PCenterYoungModelView youngModelView;   // 青少年模式界面
    public PCenterNoneNetworkView noneNetworkView; // 无网络状态界面
    public PCenterLoadingView loadingView; // 加载中界面
    public long mMessageLastReadTime = 0;
    public List<PersonalCenterItem> mDatas = new ArrayList<>();

    public int mStatusBarHeight;
    public Activity mActivity;
    public boolean initLogState = false;
    public Handler mUiHandler = new Handler();
    public boolean isLogin = false; // 登陆态，未登陆（退出登录）：false 已登录：true
    public HomeRefreshReceiver homeRefreshReceiver = new HomeRefreshReceiver();

    // 消息未读数
    public int maxNum = 99;
    public int commentNum = 0, fansNum = 0, likeNum = 0, broadcastNum = 0, bMsgNum = 0, newMsgCount = 0;

    @Override
    public ViewGroup onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return (ViewGroup) layoutInflater.inflate(R.layout.fragment_personal_center, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DownloadHelper.init();
        super.onCreate(savedInstanceState);
        mPageTab = "my";

        if (homeRefreshReceiver != null) {
            homeRefreshReceiver.register();
        }
        mActivity = getActivity();
        DataDispatcher.getInstance().register(1400, this);
        DataDispatcher.getInstance().register(1401, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isLogin = UserEntity.get().isLogin();
        MessageCenterBridge messageCenterBridge = new MessageCenterBridge();
        messageCenterBridge.registerImListener();

    }

    @Override
    public void onFindView(View root) {
        super.onFindView(root);

        mStatusBarHeight = ScreenManager.get().getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
        layoutParams.height = mStatusBarHeight + layoutParams.height;
        mStatusBar.setLayoutParams(layoutParams);

        StatusBarUtils.applyStatusBarColorStyle(mActivity.getWindow(), true, getResources().getColor(R.color.color_bg38), false);

        applySkin();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        recyclerView.addOnScrollListener(mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                    if (mLinearLayoutManager.findFirstVisibleItemPosition() != 0 && UserEntity.get().isLogin()) {

                        if (centerData != null && centerData.userInfo != null) {
                            titleView.setTitle(centerData.userInfo.getNickname());
                        }
                    } else  {
                        if (!UserEntity.get().isLogin()) {
                            titleView.setTitle("未登录");
                        } else {
                            titleView.setTitle("");
                        }
                    }
            }
        });
    }

    private void resetLogState() {
        if (!TextUtils.isEmpty(mPageTab)) {
            initLogState = true;
            KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry);
            KPILog.kpiOnResume(this);
        }
    }

    @Override
    public void onApplyData() {
        super.onApplyData();
        if (!initLogState) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetLogState();
                }
            }, 500);
        }
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter((adapter = new PersonalCenterAdapter(mContext, mDatas)));

        loadState = "loading";
        bindCenterData(null);
        initCenterInfo();
        getMessageInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentPause() {
        KPILog.kpiOnPause(this);
    }

    @Override
    public void onFragmentResume() {
        if (getActivity() != null) {
            StatusBarUtils.applyStatusBarColorStyle(getActivity().getWindow(), true, getResources().getColor(R.color.color_bg38), false);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            if (YoungModeManager.getInstance().isYoungMode()) {
                jsonObject.put("modality", "teenagers_model");
            } else {
                jsonObject.put("modality", "normal_model");
            }
            KPILog.sendAccessLog(mPageTab, mPageTag, mPageEntry, jsonObject);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }

        KPILog.kpiOnResume(this);

        if (titleView != null) {
            titleView.refreshState();
        }
        TabParamBuilder builder = new TabParamBuilder().setType(13015);
        EventBus.getDefault().post(builder);
        initCenterInfo();
        getMessageInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView.removeOnScrollListener(mOnScrollListener);
        if (homeRefreshReceiver != null) {
            homeRefreshReceiver.unregister();
        }
        DataDispatcher.getInstance().unregister(1400, this);
        DataDispatcher.getInstance().unregister(1401, this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (adapter != null) {
            adapter.refreshLoginViews();
        }
    }

    private void initCenterInfo() {
        LogUtils.d("llc_qxl", "initCenterInfo");
        QueryBuilder queryBuilder = new QueryBuilder<PersonalCenterData>(this, 1400);
        if (mMessageLastReadTime > 0) {
            queryBuilder.appendParam("method", "get").appendParam("last_read_time", String.valueOf(mMessageLastReadTime));
        }
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    @Override
    public void onLogicNotify(int type, Object object, DataDispatcher.State state, Object value) {
        if (state == DataDispatcher.State.SUCCESS) {
            if (type == 1400) {
                if (object == null || !(object instanceof PersonalCenterData)) {
                    return;
                }
                LogUtils.d("llc_qxl", "个人中心数据加载成功");
                loadState = "success";
                bindCenterData((PersonalCenterData) object);
            } else if (type == 1401) {
                if (object == null || !(object instanceof UserStats)) {
                    return;
                }
                onGetMessageInfoSuccess((UserStats) object);

            }
        } else {
            if (type == 1400) {
                LogUtils.d("llc_qxl", "个人中心数据加载失败");
                loadState = "fail";
                PersonalCenterData personalCenterData = PersonalCenterData.loadFromPreference();
                bindCenterData(personalCenterData);
            }
        }
    }

    /**
     * 按顺序组装每个模块的数据
     *
     * @param centerData 个人中心基础数据
     */
    private void buildItems(PersonalCenterData centerData) {
        boolean youngMode = YoungModeManager.getInstance().isYoungMode();
        boolean isLogin = UserEntity.get().isLogin();
        // 清除旧的Item重新添加
        mDatas.clear();
        PersonalCenterItem.ItemExtra itemExtra = new PersonalCenterItem.ItemExtra();
        itemExtra.tab = mPageTab;
        itemExtra.tag = mPageTag;
        if (isLogin) {
            // 加载用户信息模块
            LogUtils.d("llc_qxl", "登录状态-加载用户信息模块");
            titleView.setTitle("");
            PersonalCenterItem userItem = new PersonalCenterItem();
            userItem.type = 1;
            userItem.obj = centerData != null? centerData.userInfo : null;
            userItem.extra = itemExtra;
            mDatas.add(userItem);
        } else {
            // 加载用户登录模块
            LogUtils.d("llc_qxl", "游客状态-加载登录入口模块");
            titleView.setTitle("未登录");
            UserProfileState userProfileState = new UserProfileState();
            userProfileState.settings = centerData != null? centerData.unloginRedBag : null;
            userProfileState.userInfo = centerData != null? centerData.userInfo : null;
            userProfileState.hasNewMessage = OneKeyLoginPrefs.getOneKeyLoginEnable() && OneKeyLoginPrefs.getOneKeySwitch();
            userProfileState.nickname = OneKeyLoginPrefs.getOneKeyLoginSign();
            userProfileState.avatar = OneKeyLoginPrefs.getOneKeyLoginNum();
            userProfileState.signature = OneKeyLoginPrefs.getOneKeyLoginOperator();
            userProfileState.isVip = PopupManager.getInstance().hasV2ShareAccounts();
            userProfileState.loggedIn = centerData != null ? false : true;

            PersonalCenterItem userItem = new PersonalCenterItem();
            if (Preference.isUserCenterNewStyle()) {
                userItem.type = 6;
                if (OneKeyLoginPrefs.getOneKeySwitch()) {
                    LoginManager.getOneKeyLoginIsAvailable(com.baidu.haokan.Application.get());
                }
            } else {
                userItem.type = 7;
            }
            userItem.obj = userProfileState;
            userItem.extra = itemExtra;

            mDatas.add(userItem);
        }

        if ("success".equals(loadState) || "fail".equals(loadState)) {
            if (!youngMode && centerData != null) {
                // 加载常用功能模块
                LogUtils.d("llc_qxl", "常用功能模块");
                PersonalCenterItem functionItem = new PersonalCenterItem();
                functionItem.type = 3;
                functionItem.obj = centerData != null? centerData.commonBar : null;
                functionItem.extra = itemExtra;
                mDatas.add(functionItem);

                // 加载创作中心模块
                LogUtils.d("llc_qxl", "创作中心模块");
                PersonalCenterSection createSection = new PersonalCenterSection();

                PersonalCenterItem createItem = new PersonalCenterItem();
                createSection.items = centerData != null? centerData.topBarList : null;
                createSection.header = centerData != null? centerData.confTopBar : null;
                createItem.type = 2;
                createItem.obj = createSection;
                createItem.extra = itemExtra;
                mDatas.add(createItem);

                // 加载服务中心模块
                LogUtils.d("llc_qxl", "服务中心模块");
                BannerSection section = new BannerSection();
                section.banners = centerData != null? centerData.banners : null;
                PersonalCenterItem bannerItem = new PersonalCenterItem();
                bannerItem.type = 4;
                bannerItem.obj = section;
                bannerItem.extra = itemExtra;
                mDatas.add(bannerItem);
            }
        }

        // 加载底部功能模块
        LogUtils.d("llc_qxl", "底部功能模块");
        PersonalCenterItem extraItem = new PersonalCenterItem();
        extraItem.type = 5;
        extraItem.obj = centerData != null? centerData.extraConfig : null;
        extraItem.extra = itemExtra;
        mDatas.add(extraItem);

        if (bottomContainer.getChildCount() != 0) {
            bottomContainer.removeAllViews();
        }

        if (youngMode) {
            // 加载青少年模式模块
            LogUtils.d("llc_qxl", "加载-青少年模式模块");
            bottomContainer.addView(createYoungModeView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            // 加载loading模块
            if ("loading".equals(loadState)) {
                LogUtils.d("llc_qxl", "加载-数据加载中模块");
                bottomContainer.addView(createLoadingView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } else if ("fail".equals(loadState)) {
                LogUtils.d("llc_qxl", "加载-数据加载失败模块");
                // 加载无网提示模块
                if (centerData == null) {
                    bottomContainer.addView(createNoneNetworkView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }

        }
    }

    private PCenterLoadingView createLoadingView() {
        loadingView = new PCenterLoadingView(getContext());
        return loadingView;
    }

    private PCenterYoungModelView createYoungModeView() {
        youngModelView = new PCenterYoungModelView(getContext());
        String youngModeTips = YoungModeManager.getInstance().getConfig().youngModeMyOpenTip;
        youngModelView.setYoungModeTips(youngModeTips, getContext().getResources().getString(R.string.youngmode_open_tips));
        TeenagersKpiReporter.reportTeenagerBlock(mPageTab);
        return youngModelView;
    }

    private PCenterNoneNetworkView createNoneNetworkView() {
        noneNetworkView = new PCenterNoneNetworkView(getContext());
        noneNetworkView.setActionCallback(new NoneNetworkView.ActionCallback() {
            @Override
            public void onRetryClick(View view) {
                initCenterInfo();
            }
        });
        return noneNetworkView;
    }

    private void bindCenterData(PersonalCenterData centerData) {
        this.centerData = centerData;
        buildItems(centerData);
        // 更新全部Item的数据
        adapter.setData(mDatas);

        if (this.centerData != null && this.centerData.userInfo != null && (UserPrefs.getVip() == -1
                || !TextUtils.equals(UserPrefs.getUserType(), this.centerData.userInfo.getType()))) {
            if (TextUtils.isEmpty(this.centerData.userInfo.getType())) {
                UserPrefs.setUserType("");
            } else {
                UserPrefs.setUserType(this.centerData.userInfo.getType());
            }

            if (TextUtils.isEmpty(this.centerData.userInfo.getMediaAuthorVip())) {
                UserPrefs.setVip(0);
            } else {
                UserPrefs.setVip(Integer.parseInt(this.centerData.userInfo.getMediaAuthorVip()));
            }
        }

        refreshUnreadNum();

    }

    private class HomeRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_home_tab_refresh".equals(intent.getAction())) {
                String tabId = intent.getStringExtra("tabId");
                if ("my".equals(tabId)) {
                    scrollTop();
                }
            } else if ("action_refresh_login".equals(intent.getAction())) {
                if (isLogin != UserEntity.get().isLogin()) {
                    isLogin = UserEntity.get().isLogin();
                    initCenterInfo();

                    // 登出完成之后，需要清空线上vip用户信息
                    if (!UserEntity.get().isLogin()) {
                        UserPrefs.clearData();
                    }

                    scrollTop();
                }

            }
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_home_tab_refresh");
            intentFilter.addAction("action_refresh_login");
            Application.get().registerHao123LocalReceiver(this, intentFilter);
        }

        public void unregister() {
            try {
                Application.get().unregisterHao123LocalReceiver(this);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    private void scrollTop() {
        if (recyclerView == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    private void getMessageInfo() {
        QueryBuilder queryBuilder = new QueryBuilder<>(this, 1401);

        long localTime = (System.currentTimeMillis() - 7 * 24 * 3600 * 1000) * 1000;

        String commentTime = Preference.getLoadMessageBeginTime(0);
        String cpTime = Preference.getLoadMessageBeginTime(1);
        String bdTime = Preference.getLoadMessageBeginTime(2);
        String haloTime = Preference.getLoadMessageBeginTime(5);
        Preference.getLoadMessageBeginTime(3);

        cpTime = cpTime == null ? String.valueOf(localTime) : cpTime;
        bdTime = bdTime == null ? String.valueOf(localTime) : bdTime;
        commentTime = commentTime ==  null ? String.valueOf(localTime) : commentTime;

        queryBuilder.appendParam("comment_begin_time", String.valueOf(commentTime)).
                appendParam("fans_begin_time", String.valueOf(cpTime))
                .appendParam("like_begin_time", String.valueOf(bdTime))
                .appendParam("broadcast_multi_time", Preference.getNoticeTime());

        if (IndexImmersiveMode.isBigScreenEnabled() && IndexImmersiveMode.fourPlusActive) {
            queryBuilder.appendParam("halo_begin_time", haloTime);
        }
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    @Subscribe
    @Override
    public void onEventMainThread(TabParamBuilder builder) {
        if (builder.type == 13014) {
            try {
                String s = builder.obj.toString();
                if (adapter != null) {
                    CommonFunctionView functionView = adapter.getFunctionView();
                    if (functionView != null) {
                        functionView.updateNewMessageTip(BadgeDrawableUtils.formatBadgeCount(99, null, Integer.valueOf(s)));
                    }
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }

        } else if (builder.type == 18006) {
            Activity activity = getActivity();
            if (activity == null || !(activity instanceof HomeActivity ))  {
                return;
            }

            if (!(activity instanceof HomeActivity) || !((HomeActivity) activity).isInMyTab() ) {
                return;
            }

            HKPublishResultInfo info = (HKPublishResultInfo) builder.obj;

            if (info == null) {
                return;
            }

            if (info.isForward) {
                return;
            }

            MyDynamicActivity.startMyDynamicActivity(mContext);

        } else if (builder.type == 19004) {
            try {
                if (adapter != null) {
                    CommonFunctionView functionView = adapter.getFunctionView();
                    if (functionView != null) {
                        functionView.updateRedPoint();
                    }
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }

    private void onGetMessageInfoSuccess(UserStats userStats) {
        if (userStats == null) {
            return;
        }
        commentNum = userStats.commentNum;
        fansNum = userStats.fansNum;
        likeNum = userStats.likeNum;
        broadcastNum = userStats.broadcastNum;

        List<Integer> msgTypes = new ArrayList<>();
        msgTypes.add(0);
        msgTypes.add(23);
        msgTypes.add(7);
        msgTypes.add(26);

        IMBoxManager.getNewMsgCount(mContext, msgTypes, new IGetNewMsgCountListener() {
            @Override
            public void onGetNewMsgCount(int i) {
                newMsgCount = i < 0? 0 : i;
                final int msgCount = fansNum + likeNum + commentNum + broadcastNum + newMsgCount + bMsgNum;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        if (adapter != null) {
                            CommonFunctionView functionView = adapter.getFunctionView();
                            if (functionView != null) {
                                functionView.updateNewMessageTip(BadgeDrawableUtils.formatBadgeCount(maxNum, null, msgCount));
                            }
                        }
                    }
                });

                BubbleTextSaver.saveBubbleText(commentNum + "," + fansNum + "," + likeNum + "," + broadcastNum + "," + newMsgCount + "," + bMsgNum);
            }
        });

    }

    private void refreshUnreadNum() {
        String userType = "";
        if (centerData != null && centerData.userInfo != null) {
            userType = TextUtils.isEmpty(centerData.userInfo.getType()) ? "" : centerData.userInfo.getType();
        }

        if (IMModel.isMediaUser(userType)) {
            BIMManager.mediaSetRole(mContext.getApplicationContext(), true);
            BIMManager.mediaGetChatSessions(mContext.getApplicationContext(), 0, 0, 1, new IMediaGetChatSessionListener() {
                @Override
                public void onMediaGetChatSessionResult(int error, int unreadCount, boolean hasmore, List<ChatSession> chatSessions) {
                    if (error == 0) {
                        bMsgNum = unreadCount;
                        final int msgCount = fansNum + likeNum + commentNum + broadcastNum + newMsgCount + bMsgNum;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    CommonFunctionView functionView = adapter.getFunctionView();
                                    if (functionView != null) {
                                        functionView.updateNewMessageTip(BadgeDrawableUtils.formatBadgeCount(maxNum, null, msgCount));
                                    }
                                }
                            }
                        });

                    } else {
                        bMsgNum = 0;
                    }
                    BubbleTextSaver.saveBubbleText(commentNum + "," + fansNum + "," + likeNum + "," + broadcastNum + "," + newMsgCount + "," + bMsgNum);
                }

            });
        } else {
            bMsgNum = 0;
            final int msgCount = fansNum + likeNum + commentNum + broadcastNum + newMsgCount + bMsgNum;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    if (adapter != null) {
                        CommonFunctionView functionView = adapter.getFunctionView();
                        if (functionView != null) {
                            functionView.updateNewMessageTip(BadgeDrawableUtils.formatBadgeCount(maxNum, null, msgCount));
                        }
                    }
                }
            });

            BubbleTextSaver.saveBubbleText(commentNum + "," + fansNum + "," + likeNum + "," + broadcastNum + "," + newMsgCount + "," + bMsgNum);

        }

    }

    @Override
    public void changeSkin(boolean isNight) {
        super.changeSkin(isNight);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (youngModelView != null) {
            youngModelView.applyPlaceholderColors();
        }
        if (noneNetworkView != null) {
            noneNetworkView.applySkinColors();
        }
        if (loadingView != null) {
            loadingView.refreshSkin();
        }
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, bottomContainer, R.color.color_bg38);
        SkinViewUtils.setBackgroundColor(mContext, titleView, R.color.color_bg38);
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg38);
        if (titleView != null) {
            titleView.setTitleColor(mContext.getResources().getColor(R.color.color_tx2));
        }
        if (titleView != null) {
            titleView.applySkinColors();
        }
    }
}
