/*
 * Shows a message-center screen that merges several session sources into one RecyclerView list and
 * sends each tapped row to its matching detail screen. On creation it reads the user type, binds
 * views and listeners, sets up the list (which starts loading at once) and configures the shared
 * ImageLoader. Data arrives asynchronously along three paths: IM manager sessions through a
 * SessionCallback, with names then filled in by queryStatus; notice groups through queryUserInfo
 * merged with local notices; and, for media users only, paged sessions through a SessionListener.
 * Each path sets its own loaded flag, and refreshNewsList rebuilds the displayed rows only once
 * every flag its user type needs is true. Logging in from the banner re-runs loading through
 * requestUserInfo, and releaseManager detaches the model's callbacks at most once.
 */
package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.LoginManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IGetNewMsgCountListener;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.newhaokan.view.im.ImConnectManager;
import com.baidu.haokan.newhaokan.view.my.uiutils.MessageCenterBridge;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.adapters.MessageCenterAdapter;
import com.baidu.message.im.adapters.MessageCenterItemDecoration;
import com.baidu.message.im.adapters.NoticeItemListener;
import com.baidu.message.im.callback.FilePathCallback;
import com.baidu.message.im.callback.LoginListener;
import com.baidu.message.im.callback.MapCallback;
import com.baidu.message.im.callback.NoticeCallback;
import com.baidu.message.im.common.LogParams;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.sort.FirstShowSession;
import com.baidu.message.im.util.AccountUtils;
import com.baidu.message.im.util.ImPrefsUtil;
import com.baidu.message.im.util.MessageCenterRecycleviewManager;
import com.baidu.message.im.util.NetUtils;
import com.baidu.message.im.util.NoticeDataManager;
import com.baidu.message.im.util.image.ImageCacheHelper;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.baidu.message.im.widget.BaseSwipeActivity;
import com.baidu.message.im.widget.ErrorView;
import com.baidu.message.im.widget.LoadingView;
import com.baidu.message.im.widget.MessageCenterRecyclerView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, login and banner-close buttons, and as the
 * NoticeItemListener that receives row taps and delete requests from the list.
 */
public class MessageCenterActivity extends BaseSwipeActivity implements View.OnClickListener, NoticeItemListener {
    public TextView titleView;
    public ImageView backBtn;
    public MessageCenterRecyclerView recyclerView;
    public MessageCenterAdapter adapter;
    public MessageCenterRecycleviewManager layoutManager;
    public RelativeLayout loginLayout;
    public TextView loginBtn;
    public ImageView loginTipsCloseBtn;
    public LinearLayout messageErrorView;
    public IMModel messageManager;
    public LoadingView loadingView;
    public ErrorView errorView;
    /**
     * Rows currently handed to the adapter. Adapter row 0 is a header, so adapter position p maps
     * to index p - 1 here; onItemClick and onDeleteClick both rely on this.
     */
    public List<FirstShowSession> displayedSessions = new ArrayList<>();
    /**
     * Notice rows built in mergeSessionGroups, one per non-empty notice group.
     */
    public List<FirstShowSession> recentSessions = new ArrayList<>();
    /**
     * Sessions delivered by the IM model's SessionCallback; fetchUserNames fills in their display
     * names.
     */
    public List<FirstShowSession> managerSessions = new ArrayList<>();
    /**
     * Media-only paged sessions; each SessionListener change replaces this list wholesale.
     */
    public List<FirstShowSession> secondarySessions = new ArrayList<>();
    /**
     * Ids whose display names fetchUserNames looks up; it is replaced by the callback's set only
     * when that set is non-null.
     */
    public Set<String> userIds = new ArraySet<>();
    /**
     * Request code used with startActivityForResult and matched again in onActivityResult.
     */
    public static int requestCode = 100;
    /**
     * Never null after onQueryArguments. Through IMModel.isMediaUser it decides whether paging and
     * secondary sessions are used.
     */
    public String userType = "";

    /**
     * Filled by parseBubbleText from comma-separated text. broadcastNum is only written when the
     * text has at least four fields.
     */
    public String commentNum, fansNum, likeNum, broadcastNum;
    public ImConnectManager imLoginHelper;
    /**
     * Last vertical delta seen by onScrolled; a positive value means the last movement was toward
     * the end of the list.
     */
    public int scrollDy = 0;

    /**
     * Both onBackPressed and onDestroy call releaseManager, and this flag makes only the first
     * call take effect.
     */
    public boolean destroyed = false;
    /**
     * Completion flags for the three data paths. This class only ever sets them to true; for media
     * users refreshNewsList waits for all three, and for other users only managerLoaded and
     * localLoaded.
     */
    public boolean secondaryLoaded = false;
    public boolean managerLoaded = false;
    public boolean localLoaded = false;

    /**
     * haloNeedGet and haloImShow come from preferences and together allow the extra halo row.
     * haloClicked makes that row show zero unread after the user has opened it.
     */
    public boolean haloNeedGet, haloImShow, haloClicked;

    /**
     * Puts the tab under "pretab" and the user type under "userType"; onQueryArguments reads the
     * user type back.
     */
    public static void start(Context context, String type, String extra, String userType) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("pretab", type);
        intent.putExtra("userType", userType);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_my_message);
        applyImmersion();
        onQueryArguments();
        findViews();
        bindListeners();
        setSwipeAnyWhere(false);

        MessageCenterBridge messageCenterBridge = new MessageCenterBridge();
        messageCenterBridge.registerImListener();
        setupRecycler();
        // Configures the global ImageLoader singleton: a disk cache under ImageCacheInit.CACHE_DIR
        // with MD5-named files, downloads through ImageCacheHelper, and LIFO task order so the
        // most recently requested images are processed first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MessageCenterActivity.this)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiskCache(new File(ImageCacheInit.CACHE_DIR)))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new ImageCacheHelper(MessageCenterActivity.this))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);

        ImManager.getInstance().sendAccessLog("news_center", "", "");
    }

    /**
     * Reads the user type from "userType" and falls back to "user_type"; null or empty is
     * normalised to "". For example, an intent carrying only "user_type" still sets userType from
     * it.
     */
    public void onQueryArguments() {
        if (getIntent() == null) {
            userType = "";
            return;
        }
        Intent intent = getIntent();
        userType = intent.getStringExtra("userType");
        if (TextUtils.isEmpty(userType)) {
            userType = intent.getStringExtra("user_type");
        }
        if (TextUtils.isEmpty(userType)) {
            userType = "";
        }
        // The two halo preferences are read from different preference files. haloClicked is reset
        // each time the arguments are read.
        haloNeedGet = ImPrefsUtil.getBoolean("im_halo", "need_get", false);
        haloImShow = ImPrefsUtil.getBoolean("sp_immersive", "halo_im_show", false);
        haloClicked = false;
    }

    /**
     * 刷新气泡文案（第一个item）
     */
    private void refreshBubbleText() {
        // Re-reads the stored bubble text and redraws row 0, the first item, which carries these
        // counts. The adapter null check covers calls made before setupRecycler.
        parseBubbleText(ImPrefsUtil.getString("show_message_bubble_text", ""));
        if (null != adapter) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBubbleText();
        IMBoxManager.updateMsgUsersFromMsgCenter(this);
        if (IMModel.currentContacterId == 0) {
            fetchSessions();
        } else if (IMModel.currentContacterId != -1 && IMModel.isMediaUser(userType)) {
            if (null != messageManager) {
                messageManager.refreshMediaSession(IMModel.currentContacterId, 2, true);
                IMModel.currentContacterId = -1;
            }
        }
    }

    /**
     * Field order is comment, fans, like and optionally broadcast. For example, "3,5,0,2" sets all
     * four, while "3,5,0" leaves broadcastNum as it was. Empty text changes nothing.
     */
    private void parseBubbleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] nums = text.split(",");
            commentNum = nums[0];
            fansNum = nums[1];
            likeNum = nums[2];
            if (nums.length >= 4) {
                broadcastNum = nums[3];
            }
        }
    }

    /**
     * Besides binding views, decides from ImManager's login state whether the login banner shows,
     * and logs the banner's display. The loading view starts visible and is hidden later by
     * refreshNewsList or checkNetwork.
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        recyclerView = (MessageCenterRecyclerView) findViewById(R.id.recycler_view);
        loginLayout = (RelativeLayout) findViewById(R.id.msg_login_layout);
        loginTipsCloseBtn = (ImageView) findViewById(R.id.msg_login_tips_close_btn);
        loginBtn = (TextView) findViewById(R.id.msg_login_btn);
        messageErrorView = (LinearLayout) findViewById(R.id.message_error_view);
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        errorView = (ErrorView) findViewById(R.id.error_view);
        titleView.setText("消息中心");
        titleView.setTextColor(getResources().getColor(R.color.im_black));
        titleView.getPaint().setFakeBoldText(true);

        // 检测登录状态
        if (ImManager.getInstance().isLogin()) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            try {
                JSONObject json = new JSONObject();
                json.put("loc", "news_center");
                json.put("style", "common");
                json.put("type", "phone");
                // If building the JSON fails, the display log is still sent, without parameters.
                ImManager.getInstance().sendDisplayLog("login_panel", "", "", json);
            } catch (JSONException e) {
                ImManager.getInstance().sendDisplayLog("login_panel", "", "", null);
            }
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        backBtn.setOnClickListener(this);
        loginTipsCloseBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        recyclerView.setOnItemClickListener(this);
        // Reload re-runs loadData, which checks the network again before fetching.
        errorView.getReLoadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Adds a 10dp top decoration, attaches the adapter and layout manager, and starts loading
     * before the paging scroll listener is attached.
     */
    private void setupRecycler() {
        int topPaddingPx = AccountUtils.dip2px(this, 10.0F);
        recyclerView.addItemDecoration(new MessageCenterItemDecoration(0, topPaddingPx, 0, 0, 1));
        adapter = new MessageCenterAdapter(this);
        layoutManager = new MessageCenterRecycleviewManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        loadData();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when the last movement was downward and the user is a media user;
                // loadNextPage then checks whether the bottom is close.
                if (scrollDy > 0 && IMModel.isMediaUser(userType)) {
                    requestNextPage();
                }
            }
        });
    }

    private void requestNextPage() {
        // Passing false means paging also needs a completed first media fetch with more data still
        // remaining.
        loadNextPage(false);
    }

    /**
     * The last visible position is the first visible index plus the visible child count. For
     * example, first 10 with 8 children gives 18, which counts as near the end when the adapter
     * has 20 items (18 >= 20 - 2). A fetch then requests 20 more from manager.lastMsgTime and
     * shows the loading footer. Passing true skips the fetched and hasMore check.
     */
    private void loadNextPage(boolean needLoginAndListen) {
        if (messageManager == null) {
            return;
        }
        IMModel manager = messageManager;
        int lastPosition = layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount();
        boolean bottomItemEnabled = lastPosition >= adapter.getItemCount() - 2;
        if (bottomItemEnabled &&
                (manager.mediaSessionsFetched && manager.hasMore || needLoginAndListen)) {
            adapter.setFooterText("正在加载...");
            manager.fetchMediaSessions(manager.lastMsgTime, 20);
            return;
        }
    }

    // 加载数据，如果无网络则显示错误信息
    private void loadData() {
        // When offline, checkNetwork has already shown the error view if the list is empty, so
        // nothing is fetched.
        if (checkNetwork()) {
            initMessageManager();
            fetchSessions();
        }
    }

    /**
     * Copies each looked-up name into the manager session whose uk matches and into its
     * ChatSession. Success and failure both mark the manager path as loaded, so a failed lookup
     * does not hold the list back.
     */
    private void fetchUserNames() {
        ImManager.getInstance().queryStatus(userIds, new MapCallback() {
            @Override
            public void onSuccess(Map<String, String> nameMap) {
                for (FirstShowSession session : managerSessions) {
                    for (String id : userIds) {
                        if (!TextUtils.isEmpty(session.uk) && session.uk.equals(id)) {
                            session.name = nameMap.get(id);
                            session.chatSession.setName(session.name);
                        }
                    }
                }
                managerLoaded = true;
                refreshNewsList();
            }

            @Override
            public void fail() {
                managerLoaded = true;
                refreshNewsList();
            }
        });
    }

    private void initMessageManager() {
        // The model is a singleton. It is initialised with this activity and given its user-type
        // listeners before the callbacks below are installed.
        messageManager = IMModel.getInstance();
        messageManager.init(this);
        messageManager.registerListeners(userType);

        IMModel manager = messageManager;
        if (manager == null) {
            return;
        }
        manager.setSessionCallback(new IMModel.SessionCallback() {
            @Override
            public void onSessionsReady(List<FirstShowSession> managerSessions, Set<String> userIdSet) {
                updateBubbleCount();
                // An empty result still counts as loaded and clears the earlier manager sessions,
                // so stale rows disappear.
                if (managerSessions == null || managerSessions.size() == 0) {
                    managerLoaded = true;
                    MessageCenterActivity.this.managerSessions.clear();
                    refreshNewsList();
                    return;
                }
                final List<FirstShowSession> sessions = managerSessions;
                final Set<String> userIds = userIdSet;
                // The list and ids are swapped on the UI thread. managerLoaded is set only after
                // the name lookup in fetchUserNames finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageErrorView.setVisibility(View.GONE);
                        MessageCenterActivity.this.managerSessions = sessions;
                        if (null != userIds) {
                            MessageCenterActivity.this.userIds = userIds;
                        }
                        fetchUserNames();
                    }
                });
            }
        });
        // Only media users get the secondary session listener. Each change marks that path as
        // loaded and refreshes the list.
        if (IMModel.isMediaUser(userType)) {
            manager.setSessionListener(new IMModel.SessionListener() {
                @Override
                public void onSessionsChanged(List<FirstShowSession> internalSessions) {
                    final List<FirstShowSession> sessions = internalSessions;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            secondaryLoaded = true;
                            messageErrorView.setVisibility(View.GONE);
                            secondarySessions = sessions;
                            refreshNewsList();
                        }
                    });
                }
            });
        }
        // When online and the IM login holds, fetches manager sessions and, for media users, the
        // first page of 20 media sessions from time 0. Without the IM login, both IM paths are
        // marked loaded so notices can still show. When offline, it still asks the model for
        // sessions.
        if (checkNetwork()) {
            if (manager.ensureImLogin()) {
                manager.fetchSessions();
                if (IMModel.isMediaUser(userType)) {
                    manager.fetchMediaSessions(0L, 20);
                }
            } else {
                managerLoaded = true;
                secondaryLoaded = true;
                refreshNewsList();
            }
        } else {
            if (null != messageManager) {
                messageManager.fetchSessions();
            }
        }
    }

    /**
     * 获取新消息数量
     */
    private void updateBubbleCount() {
        // Asks IMBoxManager for the new-message count over these four numbers and folds it into
        // the stored bubble text. Nothing is written if no bubble text is stored.
        List<Integer> numberList = new ArrayList<>();
        numberList.add(0);
        numberList.add(23);
        numberList.add(7);
        numberList.add(26);
        IMBoxManager.getNewMsgCount(this, numberList, new IGetNewMsgCountListener() {
            @Override
            public void onGetNewMsgCount(int newMsgCount) {
                // Negative counts are clamped to 0 before being written into the text.
                if (newMsgCount < 0) {
                    newMsgCount = 0;
                }

                String originMsgText = ImPrefsUtil.getString("show_message_bubble_text", "");
                if (TextUtils.isEmpty(originMsgText)) {
                    return;
                }
                String[] originMsgList = originMsgText.split(",");
                String newMsgText;
                String comment = originMsgList[0];
                String fans = originMsgList[1];
                String like = originMsgList[2];
                // A missing fourth field becomes "0". For example, stored "1,2,3" with count 4
                // becomes "1,2,3,0,4"; for media users the model's nextCursor is appended as a
                // sixth field.
                String broadcast = originMsgList.length >= 4 ? originMsgList[3] : "0";
                if (IMModel.isMediaUser(userType) && messageManager != null) {
                    newMsgText = comment + "," + fans + "," + like + "," + broadcast + "," + newMsgCount + "," + messageManager.nextCursor;
                } else {
                    newMsgText = comment + "," + fans + "," + like + "," + broadcast + "," + newMsgCount;
                }
                ImManager.getInstance().setSource(newMsgText);
            }
        });
    }

    public void refreshNewsList() {
        // Rebuilds displayedSessions from scratch on the UI thread: the optional halo row, then
        // manager sessions, notice rows and, for media only, secondary sessions, all sorted by the
        // model. It returns early until every required path has reported, so each callback can
        // call it freely.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IMModel.isMediaUser(userType)) {
                    if (!secondaryLoaded || !managerLoaded || !localLoaded) {
                        return;
                    }
                    displayedSessions.clear();
                    if (haloNeedGet && haloImShow) {
                        List<FirstShowSession> haloSessions = buildHaloSession();
                        if (null != haloSessions) {
                            displayedSessions.addAll(haloSessions);
                        }
                    }
                    displayedSessions.addAll(managerSessions);
                    displayedSessions.addAll(recentSessions);
                    displayedSessions.addAll(secondarySessions);
                    messageManager.sortSessions(displayedSessions);
                    // For media users the no-more-data footer shows only when paging has ended and
                    // at least one row exists; otherwise the footer is blank.
                    if (!messageManager.hasMore && displayedSessions.size() != 0) {
                        adapter.setFooterText("没有更多数据了");
                    } else {
                        adapter.setFooterText("");
                    }
                    adapter.setData(displayedSessions);
                    loadingView.setVisibility(View.GONE);
                    checkMessageCount(false);
                    return;
                }
                // Non-media users have no paging, so any non-empty list gets the end footer.
                if (managerLoaded && localLoaded) {
                    displayedSessions.clear();
                    if (haloNeedGet && haloImShow) {
                        List<FirstShowSession> haloSessions = buildHaloSession();
                        if (null != haloSessions) {
                            displayedSessions.addAll(haloSessions);
                        }
                    }
                    displayedSessions.addAll(managerSessions);
                    displayedSessions.addAll(recentSessions);
                    messageManager.sortSessions(displayedSessions);
                    if (displayedSessions.size() == 0) {
                        adapter.setFooterText("");
                    } else {
                        adapter.setFooterText("没有更多数据了");
                    }
                    adapter.setData(displayedSessions);
                    loadingView.setVisibility(View.GONE);
                    checkMessageCount(false);
                }
            }
        });
    }

    private void fetchSessions() {
        // Requests notice groups. Success and failure both end in mergeSessionGroups; failure
        // passes null so local notices still appear.
        ImManager.getInstance().queryUserInfo(this, "", new NoticeCallback() {
            @Override
            public void onSuccess(Object data) {
                List<List<NoticeMessage>> noticeMessages = (List<List<NoticeMessage>>) data;
                handleGroups(noticeMessages);
            }

            public void handleGroups(List<List<NoticeMessage>> groups) {
                mergeSessionGroups(groups);
            }

            @Override
            public void onFailed(String error) {
                mergeSessionGroups(null);
            }
        });
    }

    /**
     * Starts from NoticeDataManager's local groups and appends any server groups. Each non-empty
     * group is sorted, and its first element becomes that group's single row.
     */
    private void mergeSessionGroups(List<List<NoticeMessage>> groups) {
        NoticeDataManager noticeManager = NoticeDataManager.getInstance();
        List<List<NoticeMessage>> allGroups = noticeManager.getLocalNotices();

        if (groups != null && groups.size() > 0) {
            allGroups.addAll(groups);
        }

        if (allGroups != null && allGroups.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    localLoaded = true;
                    recentSessions.clear();
                    for (int i = 0; i < allGroups.size(); i++) {
                        if (allGroups.get(i) != null && allGroups.get(i).size() > 0) {
                            IMModel.getInstance().sortTimedItems(allGroups.get(i));
                            FirstShowSession session =
                                    allGroups.get(i).get(0).toFirstShowSession();
                            recentSessions.add(session);
                            // Rows also go straight into displayedSessions; refreshNewsList clears
                            // and rebuilds that list once its flags allow.
                            displayedSessions.add(session);
                        }
                    }
                    refreshNewsList();
                }
            });
        } else {
            // With no groups the notice path still counts as loaded. The list is refreshed only
            // when online, so offline the error view shown by checkNetwork stays.
            localLoaded = true;
            if (checkNetwork()) {
                refreshNewsList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.msg_login_btn) {// 登录
            // A successful login continues in requestUserInfo. The click log below is sent whether
            // or not the login completes.
            ImManager.getInstance().openPage(MessageCenterActivity.this, new LoginListener() {
                @Override
                public void onSuccess() {
                    requestUserInfo();
                }
                @Override
                public void onCancel() {}
            });
            List<Map.Entry<String, String>> logParams = new ArrayList<>();
            logParams.add(new AbstractMap.SimpleEntry<>("loc", "news_center"));
            logParams.add(new AbstractMap.SimpleEntry<>("style", "common"));
            logParams.add(new AbstractMap.SimpleEntry<>("type", "phone"));
            ImManager.getInstance().sendClickLogWithSource("login_clk", "",
                    "", "", "news_center", logParams);
        } else if (v.getId() == R.id.msg_login_tips_close_btn) {
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View itemView, int postion) {
        // Resetting to 0 makes onResume reload all sessions unless a media chat below replaces it
        // with a contact id. Position 0 is the header, so position p maps to index p - 1, and
        // positions out of range are ignored. Rows are routed by sessionKey (push, order, halo)
        // first, then notice rows, and everything else opens a one-to-one chat.
        IMModel.currentContacterId = 0;
        if (postion < 1 || displayedSessions.size() < postion) {
            return;
        }
        final FirstShowSession session = displayedSessions.get(postion - 1);
        String sessionType = session.type;

        if ("push".equals(session.sessionKey)) { // 推送消息
            Intent intent = new Intent(this, NoticePushListActivity.class);
            intent.putExtra("title_notice", session.name);
            // Server notices, those with a non-null sessionExtra, pass their id and unread count,
            // and the local unread count is cleared.
            if (session.sessionExtra != null) {
                intent.putExtra("notice_type", "haokan_server_notice");
                intent.putExtra("noticeId", session.vipFlag);
                intent.putExtra("unread_notice_no", session.unreadCount);
                session.unreadCount = 0;
            }
            if (!TextUtils.isEmpty(session.tag)) {
                intent.putExtra("isOfficial", true);
            } else {
                intent.putExtra("isOfficial", false);
            }
            intent.putExtra(LogParams.userType, sessionType);
            startActivityForResult(intent, requestCode);
        } else if ("order".equals(session.sessionKey)) {// 下单
            Intent intent = new Intent(this, NoticeOrderListActivity.class);
            intent.putExtra("title_notice", session.strangerTitle);
            intent.putExtra("noticeId", session.paId);
            intent.putExtra("unread_notice_no", session.unreadCount);
            session.unreadCount = 0;
            intent.putExtra("isOfficial", !TextUtils.isEmpty(session.tag));
            startActivityForResult(intent, requestCode);
        } else if ("halo".equals(session.sessionKey)) {// 互动消息
            ImManager.getInstance().sendClickLog("guangquan_news", null, "news_center", null, null);
            // When logged in, opens the halo link at once and sets haloClicked so the next
            // buildHaloSession shows zero unread. Otherwise it logs in first and then opens the
            // link.
            if (ImManager.getInstance().isLogin()) {
                haloClicked = true;
                ImManager.getInstance().openChat(this, session.lastMsg);
            } else {
                ImManager.getInstance().openPage(getApplicationContext(), new LoginListener() {
                    @Override
                    public void onSuccess() {
                        ImManager.getInstance().openChat(MessageCenterActivity.this, session.lastMsg);
                        session.unreadCount = 0;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        } else if (session.isStranger) {// 通知列表
            Intent intent = new Intent(this, NoticeListActivity.class);
            intent.putExtra("notice_paid", session.paId);
            intent.putExtra("title_notice", session.name);
            if (session.sessionExtra != null) {
                intent.putExtra("notice_type", "haokan_server_notice");
                intent.putExtra("noticeId", session.vipFlag);
                intent.putExtra("unread_notice_no", session.unreadCount);
                session.unreadCount = 0;
            } else {
                intent.putExtra("notice_type", "im_sdk_notice");
                intent.putExtra("icon_url", session.iconUrl);
            }
            if (!TextUtils.isEmpty(session.tag)) {
                intent.putExtra("isOfficial", true);
            } else {
                intent.putExtra("isOfficial", false);
            }
            intent.putExtra(LogParams.userType, sessionType);
            startActivityForResult(intent, requestCode);
        } else {
            // 查看单聊会话详情
            Intent intent = new Intent(this, ChatActivity.class);
            ChatSession chatSessionTo = session.chatSession;
            // The title falls back to the contact id as text when the session has no name. The uid
            // prefers the paid id when it is positive.
            String uname = TextUtils.isEmpty(chatSessionTo.getName()) ?
                    String.valueOf(chatSessionTo.getContacterId()) : chatSessionTo.getName();
            long uid = chatSessionTo.getPaid() > 0 ? chatSessionTo.getPaid() : chatSessionTo.getContacterId();
            JSONObject pkLogJson = LogParams.buildLogJson(chatSessionTo.getCategory(),
                    chatSessionTo.getChatType(), uname, String.valueOf(uid), "");
            intent.putExtra(LogParams.invokeJson, pkLogJson.toString());
            intent.putExtra(LogParams.pageEntry, "news_center");
            intent.putExtra(LogParams.userType, sessionType);
            intent.putExtra(LogParams.bduid, chatSessionTo.getContacterId());
            session.unreadCount = 0;
            // A media chat records its contact id so onResume refreshes only that session on
            // return.
            if (IMModel.isMediaUser(sessionType)) {
                IMModel.currentContacterId = chatSessionTo.getContacterId();
            }
            startActivity(intent);
        }
        // Every routed tap is logged, whichever branch handled it.
        logSessionClick(session);
    }

    @Override
    public void onDeleteClick(int position) {
        // Uses the same p - 1 mapping; notice rows and null entries cannot be deleted. The row is
        // removed and the empty state updated before the model deletes it, by the media path or by
        // deleting the chat's messages.
        if (position > 0 && !displayedSessions.isEmpty() && position <= displayedSessions.size()) {
            FirstShowSession session = displayedSessions.get(position - 1);
            if (session == null || session.isStranger) {
                return;
            }
            displayedSessions.remove(session);
            adapter.notifyDataSetChanged();
            checkMessageCount(false);
            if (IMModel.isMediaUser(session.type)) {
                messageManager.deleteMediaSession(session);
            } else {
                messageManager.deleteSessionMsgs(session.chatSession);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Also reached after onBackPressed; the destroyed flag stops a second release.
        super.onDestroy();
        releaseManager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        releaseManager();
        finish();
    }

    /**
     * Destroys the model and clears both callbacks, so results that arrive later no longer reach
     * this activity.
     */
    private void releaseManager() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (null != messageManager) {
            messageManager.destroy(null);
            messageManager.setSessionCallback(null);
            messageManager.setSessionListener(null);
        }
    }

    /**
     * Returns whether a network is connected. When offline with no rows, it shows the error view
     * with a reload button; when offline with rows, it keeps the list and hides the error view.
     */
    public boolean checkNetwork() {
        if (!NetUtils.isNetworkConnected(this)) {
            if (displayedSessions == null || displayedSessions.size() == 0) {
                messageErrorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorView.setDescription(getResources().getString(R.string.im_widget_errorview_desc));
                errorView.setReloadButtonVisible(true);
                errorView.setImage(ImManager.getInstance().getTypeCode(5));
            } else {
                messageErrorView.setVisibility(View.GONE);
            }
            return false;
        } else {// 有网
            return true;
        }
    }

    /**
     * Shows the empty-state view when there are no rows and hides it otherwise. showReload
     * controls the reload button, and every caller here passes false.
     */
    public void checkMessageCount(boolean showReload) {
        if (displayedSessions == null || displayedSessions.size() == 0) {
            messageErrorView.setVisibility(View.VISIBLE);
            errorView.setDescription("啊哦～还没收到私信呢");
            errorView.setReloadButtonVisible(showReload);
            errorView.setImage(ImManager.getInstance().getTypeCode(6));
        } else {
            messageErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the rows when a notice screen returns OK with the "refeash" flag, so unread
        // counts cleared in onItemClick become visible.
        if (requestCode == MessageCenterActivity.requestCode && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("refeash", false)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void logSessionClick(FirstShowSession session) {
        if (null == session) {
            return;
        }
        // Notice rows log their name as type_id; chat rows log firstMsgTime.
        List<Map.Entry<String, String>> logParams = new ArrayList<>();
        if (session.isStranger) {
            logParams.add(new AbstractMap.SimpleEntry<>("type", "notice"));
            logParams.add(new AbstractMap.SimpleEntry<>("type_id", session.name));
        } else {
            logParams.add(new AbstractMap.SimpleEntry<>("type", "author"));
            logParams.add(new AbstractMap.SimpleEntry<>("type_id", String.valueOf(session.firstMsgTime)));
        }
        ImManager.getInstance().sendClickLog("news_list", null, "news_center", null, logParams);
    }

    private void loginAndListen() {
        // Logs the model in, then parses the string returned by requestFilePath as bubble counts
        // and redraws row 0.
        if (null != messageManager) {
            messageManager.login();
        }
        ImManager.getInstance().requestFilePath(MessageCenterActivity.this, new FilePathCallback() {
            @Override
            public void onPathReady(String filePath) {
                parseBubbleText(filePath);
                adapter.notifyItemChanged(0);
            }
        });
    }

    // 登录成功后获取用户信息
    public void requestUserInfo() {
        // Runs after a successful login. The banner is hidden through post. Loading starts at once
        // when a vip value and uid are cached; otherwise it waits for ImManager to report the user
        // type, stores it, and then loads.
        if (isDestroyed()) {
            return;
        }
        loginLayout.post(new Runnable() {
            @Override
            public void run() {
                loginLayout.setVisibility(View.GONE);
            }
        });
        if (ImPrefsUtil.getVip() != -1 && !TextUtils.isEmpty(ImPrefsUtil.getUid())) {
            checkLoginAndLoad();
        } else {
            ImManager.getInstance().setMessageCenterListener(new UserTypeCallback() {
                @Override
                public void onUserType(String usertype) {
                    userType = usertype;
                    checkLoginAndLoad();
                }
            });
        }
    }

    private void checkLoginAndLoad() {
        if (isDestroyed()) {
            return;
        }
        // Continues only when the app account is logged in. If the IM login type is not 1 or the
        // IM session is not logged in, it reconnects through a lazily created ImConnectManager
        // whose callback loads on success.
        if (UserEntity.get().isLogin()) {
            int loginType = BIMManager.getLoginType(this);
            if (loginType != 1 || !LoginManager.getInstance(this).isIMLogined()) {
                if (imLoginHelper == null) {
                    imLoginHelper = new ImConnectManager();
                    imLoginHelper.setLoginCallback(haloLoginCallback);
                }
                imLoginHelper.reconnect();
            } else {
                loginAndLoad();
            }
        }
    }

    /**
     * Callback used by checkLoginAndLoad's reconnect. Success loads the data, and failure does
     * nothing, so the screen stays as it was.
     */
    public ImConnectManager.MyImLoginCallback haloLoginCallback = new ImConnectManager.MyImLoginCallback() {
        @Override
        public void onSuccess() {
            loginAndLoad();
        }

        @Override
        public void onFailed() {
        }
    };

    private void loginAndLoad() {
        // Reloads sessions first, then logs the model in and refreshes the bubble counts.
        loadData();
        loginAndListen();
    }

    private List<FirstShowSession> buildHaloSession() {
        // Builds at most one halo row from the "im_halo_info" JSON config. An empty config or a
        // switch of 0 returns null, and that includes unparseable JSON, because haloSwitch then
        // stays 0.
        String configString = ImManager.getInstance().getStringConfig("im_halo_info", "");
        if (TextUtils.isEmpty(configString)) {
            return null;
        }
        int haloSwitch = 0;
        int haloMsgNum = 0;
        long haloLastTime = 0;
        String haloMsgIcon = "";
        try {
            JSONObject object = new JSONObject(configString);
            haloSwitch = object.optInt("switch");
            haloMsgNum = object.optInt("halo_msg_num");
            haloLastTime = object.optLong("last_time");
            haloMsgIcon = object.optString("halo_msg_icon");
        } catch (JSONException je) {
            je.printStackTrace();
        }
        if (haloSwitch == 0) {
            return null;
        }
        List<FirstShowSession> haloSessions = new ArrayList<>();
        FirstShowSession haloSession = new FirstShowSession();
        haloSession.name = "帖子消息";
        haloSession.title = "查看帖子互动消息";
        haloSession.sessionType = 1;
        // last_time becomes the sort weight, so the model's sort places this row among the others.
        // lastMsg holds the link that onItemClick opens.
        haloSession.sortWeight = haloLastTime;
        if (haloClicked) {
            haloSession.unreadCount = 0;
        } else {
            haloSession.unreadCount = haloMsgNum;
        }
        haloSession.iconUrl = haloMsgIcon;
        haloSession.lastMsg = "baiduhaokan://my/haloMsg";
        haloSession.sessionKey = "halo";
        haloSessions.add(haloSession);
        return haloSessions;
    }

    /**
     * Delivers the user type that requestUserInfo waits for when no vip value or uid is cached.
     */
    public interface UserTypeCallback {
        void onUserType(String usertype);
    }
}
