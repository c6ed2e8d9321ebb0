/*
 * Keeps a message-center session list in step with the IM SDK. It registers SDK listeners and
 * broadcast receivers, logs in, fetches chat sessions and turns them into sorted FirstShowSession
 * rows. Ordinary sessions are fetched whole by fetchSessions, may first be matched against
 * subscription data from SubscribeHelper2, and are rebuilt by buildSessionList and handed to
 * SessionCallback. For media users, meaning any userType other than "ugc", sessions are paged by
 * fetchMediaSessions and merged into displaySessions and sessionKeys while holding lock, then
 * pushed to SessionListener. Unread totals go to statusListeners, init must precede
 * registerListeners, and release undoes the registrations.
 */
package com.baidu.message.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.account.LoginManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IGetNewMsgCountListener;
import com.baidu.android.imsdk.chatmessage.IGetSessionListener;
import com.baidu.android.imsdk.chatmessage.IMediaChatMsgChangedListener;
import com.baidu.android.imsdk.chatmessage.IMediaDeleteChatSessionListener;
import com.baidu.android.imsdk.chatmessage.IMediaGetChatSessionListener;
import com.baidu.android.imsdk.chatmessage.IMessageReceiveListener;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatuser.IGetUnconcernedMsgListener;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.message.subscribe.SubscribeCallback;
import com.baidu.message.subscribe.SubscribeHelper2;
import com.baidu.message.im.model.NoticeItem;
import com.baidu.message.im.model.NoticeMessage;
import com.baidu.message.im.callback.FirstSessionCallback;
import com.baidu.message.im.callback.StatusCallback;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.sort.FirstShowSession;
import com.baidu.message.im.sort.SecondShowSession;
import com.baidu.message.im.util.AccountUtils;
import com.baidu.message.im.util.NetUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IChatSessionChangeListener itself, so registerListeners registers this object as well
 * as the separate chatSessionListener; both sets of handlers answer a change by refetching the
 * whole session list.
 */
public class IMModel implements IChatSessionChangeListener {

    private static final String TAG = "IMModel";

    /**
     * Application context stored by init; while it is null, registerListeners does nothing and
     * fetchSessions reports an empty list.
     */
    public Context appContext;

    /**
     * Filled by login from the account manager's current session.
     */
    public SapiAccount account = null;

    public NetworkReceiver networkReceiver;

    public MsgSyncReceiver msgSyncReceiver;

    public SubscribeReceiver subscribeReceiver;

    public List<FirstShowSession> sessions = new ArrayList<>();

    public SessionCallback sessionCallback;

    /**
     * Receivers of unread totals; notifyStatusListeners calls each non-null entry in index order,
     * and clearSessions reports 0 to them.
     */
    public ArrayList<StatusCallback> statusListeners = new ArrayList<>();

    /**
     * Uids parsed from the last successful subscription response. generateChatSessionList asks for
     * subscription data only while this set is empty, so once it is filled later fetches reuse it
     * until refreshConcernedUsers clears it.
     */
    public HashSet<Long> concernedUserIds = new HashSet<>();

    public static int defaultType = -1;

    /**
     * Static and shared; when it equals the uid given to refreshMediaSession, the unread counts of
     * every session fetched there are set to 0.
     */
    public static long currentContacterId = -1;

    //陌生人消息免打扰状态为 0 时为 true
    public boolean unconcernedNotify = true;

    /**
     * False from the start of fetchSessions until its SDK callback, or the no-context shortcut,
     * sets it true; volatile so a write from the callback is seen by readers on other threads.
     */
    public volatile boolean sessionsFetched = false;

    /**
     * Same flag for fetchMediaSessions; for non-media users it is set true at once because no
     * request is sent.
     */
    public volatile boolean mediaSessionsFetched = false;

    /**
     * b类号
     */
    public String userType = "ugc";

    /**
     * 上次拉取会话时间
     */
    public long lastMsgTime = 0l;

    /**
     * 下一个游标，作为下次拉取会话的分页标志
     */
    public volatile int nextCursor = 0;

    /**
     * 以标记还有没有更多数据
     */
    public volatile boolean hasMore = true;

    /**
     * Receives displaySessions after each media list change; release sets it to null.
     */
    public SessionListener sessionListener;
    /**
     * 会话key列表
     */
    public Set<String> sessionKeys = new ArraySet<>();

    /**
     * Rows of media sessions, matched to contacters through firstMsgTime, which holds the
     * contacter id. The SDK callbacks read and change it while holding lock.
     */
    public List<FirstShowSession> displaySessions = new ArrayList<>();

    /**
     * Monitor held by the media callbacks and deleteMediaSession while they read or change
     * displaySessions and sessionKeys, and while they notify sessionListener.
     */
    public Object lock = new Object();


    /**
     * Keeps the application context rather than the one passed in, so this process-wide instance
     * never holds a shorter-lived context.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Registers the message, session-change and conversation listeners with the SDK and three
     * receivers on the application context, then records userType. Pair each call with release,
     * which unregisters only the receivers currently held in the fields.
     */
    public void registerListeners(String userType) {
        if (appContext == null) {
            return;
        }
        BIMManager.registerMessageReceiveListener(appContext, messageReceiveListener);

        IMBoxManager.registerChatSessionChangeListener(appContext, this);

        final IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        appContext.registerReceiver(networkReceiver, networkFilter);

        final IntentFilter msgSyncFilter = new IntentFilter();
        msgSyncFilter.addAction("com.baidu.android.imsdk.message.msg_sync_complete");
        msgSyncReceiver = new MsgSyncReceiver();
        appContext.registerReceiver(msgSyncReceiver, msgSyncFilter);

        final IntentFilter subscribeFilter = new IntentFilter();
        subscribeFilter.addAction("com.baidu.android.implugin.user_subscribe_changed");
        subscribeReceiver = new SubscribeReceiver();
        appContext.registerReceiver(subscribeReceiver, subscribeFilter);

        IMBoxManager.registerChatSessionChangeListener(appContext, chatSessionListener);
        BIMManager.registerConversationListener(conversationListener);

        // Stored after registration; fetchMediaSessions and release read it, so release removes
        // the media listener only if a media type is still set.
        this.userType = userType;

        // Media users also switch the SDK to its media role and get media message change events
        // through mediaMsgChangedListener.
        if(isMediaUser(userType)){
            //注册B类号消息监听器
            BIMManager.mediaSetRole(appContext, true);
            BIMManager.mediaRegisterChatMsgChangedListener(appContext, mediaMsgChangedListener);
        }
    }

    /**
     * Runs only when ImManager reports an app login; it reads uid and bduss from the account
     * session and logs into the SDK, skipping the call when either is empty. The outcome arrives
     * in loginListener.
     */
    public void login() {
        if (ImManager.getInstance().isLogin()) {
            account = SapiAccountManager.getInstance().getSession();
            String bduss = account.bduss;
            String uid = account.uid;
            String tag = KpiUtils.getTnConfig(appContext);
            String customDuid = KpiUtils.loadTnConfigRaw(appContext);

            if (!TextUtils.isEmpty(bduss) && !TextUtils.isEmpty(uid)) {
                BIMManager.login(uid, bduss, 1, tag, customDuid, loginListener);
            }
        }
    }

    /**
     * True only when the app is logged in, the SDK login type is 1 and LoginManager reports an IM
     * login. In the last two failing cases it starts login() and still returns false; a successful
     * login then refetches sessions through loginListener.
     */
    public boolean ensureImLogin() {
        if (!ImManager.getInstance().isLogin()) {
            return false;
        }
        if (BIMManager.getLoginType(appContext) != 1) {
            login();
            return false;
        }
        if (!LoginManager.getInstance(appContext).isIMLogined()) {
            login();
            return false;
        }
        return true;
    }

    /**
     * Asks for chat types 23, 7, 26 and 19, plus 0 only when ImManager reports a login. The result
     * passes through generateChatSessionList, which may wait for subscription data before
     * building. Every SDK change listener here calls this, so each change rebuilds the list from
     * scratch.
     */
    public void fetchSessions() {
        Log.w(TAG, "getSessions begin");
        sessionsFetched = false;
        List<Integer> types = new ArrayList<>();
        if (ImManager.getInstance().isLogin()) {
            types.add(0);
        }
        types.add(23);
        types.add(7);
        types.add(26);
        types.add(19);

        // Without a context it still completes: sessionsFetched becomes true and the list is built
        // from an empty input, so the callback gets an empty result.
        if (appContext == null) {
            sessionsFetched = true;
            generateChatSessionList(new ArrayList<>());
            return;
        }
        BIMManager.getChatSession(appContext, types, new IGetSessionListener() {
            @Override
            public void onGetSessionResult(List<ChatSession> sessions) {
                sessionsFetched = true;

                generateChatSessionList(sessions);
            }
        });
    }

    /**
     * Pages media sessions. A msgTime of 0 starts over by clearing keys and rows; after each page
     * lastMsgTime holds the oldest time received, nextCursor the returned cursor and hasMore the
     * returned flag.
     */
    public void fetchMediaSessions(final long msgTime, final int limit) {

        mediaSessionsFetched = false;
        Log.w(TAG, "getBSessions begin");
        if (isMediaUser(userType)) {
            BIMManager.mediaSetRole(appContext, true);

            if(msgTime == 0l){//清空数据
                sessionKeys.clear();
                displaySessions.clear();
            }

            // Passes 0 in the contacter slot, while refreshMediaSession passes a uid there with
            // msgTime 0.
            BIMManager.mediaGetChatSessions(appContext, 0L, msgTime, limit, new IMediaGetChatSessionListener() {
                @Override
                public void onMediaGetChatSessionResult(final int errCode, int cursor, boolean more, List<ChatSession> sessionList) {
                    // Every result, success or failure, is logged as pull_conversation_list;
                    // status is "1" for errCode 0 and "0" otherwise, and error_info carries the
                    // raw code.
                    final List<Map.Entry<String, String>> params = new ArrayList<>();
                    params.add(new AbstractMap.SimpleEntry("tab", "news_center"));
                    params.add(new AbstractMap.SimpleEntry("status", errCode == 0 ? "1" : "0"));
                    params.add(new AbstractMap.SimpleEntry("user_type", "b"));
                    params.add(new AbstractMap.SimpleEntry("error_info", String.valueOf(errCode)));
                    params.add(new AbstractMap.SimpleEntry("my_uid", ImManager.getInstance().getUserId()));
                    ImManager.getInstance().sendNoticeLog("pull_conversation_list", params);

                    synchronized (lock) {

                        mediaSessionsFetched = true;
                        // On an error the listener still gets the unchanged displaySessions, and
                        // nextCursor and hasMore keep their previous values.
                        if(errCode != 0){
                            if(sessionListener != null) {
                                sessionListener.onSessionsChanged(displaySessions);
                            }
                            return ;
                        }
                        nextCursor = cursor;
                        hasMore = more;
                        if (sessionList != null && sessionList.size() > 0) {

                            // Sorts newest first by last message time so the final element is the
                            // oldest; for times 300, 100, 200 the order becomes 300, 200, 100 and
                            // lastMsgTime becomes 100.
                            if(sessionList.size() > 1) {
                                Collections.sort(sessionList, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return compareSessions((ChatSession) o1, (ChatSession) o2);
                                    }

                                    public int compareSessions(ChatSession s1, ChatSession s2) {
                                        if (s1.getLastMsgTime() > s2.getLastMsgTime()) {
                                            return -1;
                                        } else if (s1.getLastMsgTime() < s2.getLastMsgTime()) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                            }
                            lastMsgTime = sessionList.get(sessionList.size()-1).getLastMsgTime();//记录最后一条会话的时间

                            // appendMediaSessions replaces rows whose contacter is already shown
                            // and adds new ones at the end, so the whole list is sorted again
                            // afterwards.
                            appendMediaSessions(sessionList);

                            sortSessions(displaySessions);
                        }
                        if(sessionListener != null) {
                            sessionListener.onSessionsChanged(displaySessions);
                        }
                    }
                }
            });

        }else{
            mediaSessionsFetched = true;
        }
    }

    /**
     * Fetches up to 20 media sessions for one contacter and merges them into displaySessions. A
     * failure is logged as pull_b_session_fail, but the returned list is still processed.
     */
    public void refreshMediaSession(final long uid, final int msgType, final boolean isTop) {
        BIMManager.mediaGetChatSessions(appContext, uid, 0L, 20, new IMediaGetChatSessionListener() {
            @Override
            public void onMediaGetChatSessionResult(int errCode, int cursor, boolean more, List<ChatSession> sessionList) {
                if (errCode != 0) {
                    final List<Map.Entry<String, String>> params = new ArrayList<>();
                    params.add(new AbstractMap.SimpleEntry("tab", "news_center"));
                    params.add(new AbstractMap.SimpleEntry("error_info", String.valueOf(errCode)));
                    params.add(new AbstractMap.SimpleEntry("my_uid", ImManager.getInstance().getUserId()));
                    params.add(new AbstractMap.SimpleEntry("other_uid", String.valueOf(uid)));
                    ImManager.getInstance().sendNoticeLog("pull_b_session_fail", params);
                }

                synchronized (lock) {
                    // A null list removes that contacter's row and notifies only when msgType is
                    // 3; for other types it changes nothing.
                    if (sessionList == null) {
                        //删除该会话
                        if (msgType == 3) {
                            FirstShowSession session = findSessionFor(uid);
                            if (session != null) {
                                // Keys are the contacter id as decimal text, the same text as
                                // firstMsgTime; id 42 is stored as "42".
                                if (sessionKeys.contains("" + session.firstMsgTime)) {
                                    sessionKeys.remove("" + session.firstMsgTime);
                                }
                                if (displaySessions.contains(session)) {
                                    displaySessions.remove(session);
                                }
                            }
                            if (sessionListener != null) {
                                sessionListener.onSessionsChanged(displaySessions);
                            }
                        }

                        return;
                    }
                    int size = sessionList.size();

                    // An empty non-null list leaves the rows alone and sends no notification.
                    if (size > 0) {
                        // For msgType 1, only the sessions of this contacter get their unread
                        // count set to 0.
                        if (msgType == 1) {
                            for (int i = 0; i < size; i++) {
                                ChatSession newSession = sessionList.get(i);

                                if (newSession != null
                                        && newSession.getContacterId() == uid) {
                                    newSession.setNewMsgSum(0L);
                                }
                            }
                        }
                        // 如果当前已经等于打开状态
                        if (currentContacterId == uid || isTop) {
                            for (ChatSession session : sessionList) {
                                session.setNewMsgSum(0L);
                            }
                        }

                        appendMediaSessions(sessionList);

                        sortSessions(displaySessions);

                        if (sessionListener != null) {
                            sessionListener.onSessionsChanged(displaySessions);
                        }
                    }
                }

            }
        });

    }

    /**
     * Ignores the details and refetches the whole list; the session is logged through toString, so
     * it must not be null.
     */
    @Override
    public void onChatSessionUpdate(ChatSession session, boolean incUnreadMsg) {
        Log.d(TAG, "onChatSessionUpdate " + session.toString());
        fetchSessions();
    }

    @Override
    public void onChatRecordDelete(int category, long from) {
        Log.d(TAG, "onChatRecordDelete " + category + ", contacter :" + from);
        fetchSessions();
    }

    /**
     * On success refetches sessions and the unread count. The disturb query runs whatever errCode
     * is, and its own success calls fetchSessions again, so one successful login can lead to two
     * fetches.
     */
    public ILoginListener loginListener = new ILoginListener() {
        @Override
        public void onLoginResult(int errCode, String msg) {
            Log.e(TAG, "login :" + errCode + ", msg :" + msg);
            if (errCode == 0) {
                fetchSessions();
                fetchNewMsgCount();
            }
            fetchUnconcernedDisturb();
        }

        @Override
        public void onLogoutResult(int errCode, String msg, int method) {
            Log.e(TAG, "logout :" + errCode + ", msg :" + msg);
        }
    };

    /**
     * Each delivery rebuilds the list through fetchSessions. The message list is read for its size
     * in the log, so a null list would throw before the fetch.
     */
    public IMessageReceiveListener messageReceiveListener = new IMessageReceiveListener() {
        @Override
        public void onReceiveMessage(int errCode, int unreadCount, ArrayList<ChatMsg> msgs) {
            Log.e(TAG, "messageReceiveListener :" + errCode + ", msg :" + msgs.size());
            fetchSessions();
        }
    };

    /**
     * Unlike the class's own handlers, a deleted record here also refreshes the unread count.
     */
    public IChatSessionChangeListener chatSessionListener = new IChatSessionChangeListener() {
        @Override
        public void onChatSessionUpdate(ChatSession session, boolean incUnreadMsg) {
            fetchSessions();
        }

        @Override
        public void onChatRecordDelete(int category, long from) {
            fetchSessions();
            fetchNewMsgCount();
        }
    };

    /**
     * Any conversation change refetches both the list and the unread count.
     */
    public IConversationChangeListener conversationListener = new IConversationChangeListener() {
        @Override
        public void onConversationChange() {
            fetchSessions();
            fetchNewMsgCount();
        }
    };

    /**
     * 监听服务号会话变化
     */
    public IMediaChatMsgChangedListener mediaMsgChangedListener = new IMediaChatMsgChangedListener() {
        // Types 1 and 2 refetch that contacter. Type 3 with unread 0 drops the row locally without
        // asking the SDK; type 3 with unread left refetches with msgType 3, so a null result there
        // also removes the row. Other type values are ignored.
        @Override
        public void onMediaChatMsgChangedResult(int type, final long contacterId, int businessType, final long msgTime, final String ext, final long unread) {
            if (type == 1 || type == 2) {
                refreshMediaSession(contacterId, type, false);
            } else if (type == 3) {
                if (unread == 0) {//如果未读数等于0，则删除该会话
                    synchronized (lock) {
                        FirstShowSession session = findSessionFor(contacterId);
                        if (session != null && displaySessions.contains(session)) {
                            // Key and row are removed together, so a later append of this
                            // contacter is taken as new rather than as a replacement.
                            sessionKeys.remove("" + session.firstMsgTime);
                            displaySessions.remove(session);
                            if (sessionListener != null) {
                                sessionListener.onSessionsChanged(displaySessions);
                            }
                        }
                    }
                } else {//改变未读数
                    refreshMediaSession(contacterId, type, false);
                }
            }
        }
    };

    /**
     * Rows marked isStranger are removed through the SDK by their status value as class type;
     * other rows have the messages of their chat deleted. Both paths then refetch the list and the
     * unread count.
     */
    public void removeSession(FirstShowSession session) {
        if (session.isStranger) {
            IMBoxManager.removeSessionByClasstype(appContext, session.status);
        } else {
            deleteSessionMsgs(session.chatSession);
        }
        fetchSessions();
        fetchNewMsgCount();
    }

    /**
     * 删除B类号会话
     */
    public void deleteMediaSession(FirstShowSession session) {
        // Asks the SDK to delete by firstMsgTime, the contacter id, and sortWeight, and removes
        // the row locally at once without waiting; the SDK callback only logs the result.
        if (session != null) {
            BIMManager.mediaSetRole(appContext, true);
            BIMManager.mediaDeleteChatSession(appContext, session.firstMsgTime, session.sortWeight, new IMediaDeleteChatSessionListener() {
                @Override
                public void onMediaDeleteChatSessionResult(int i, String msg) {
                    Log.v(TAG, "onMediaDeleteChatSessionResult" + i + " msg " + msg);
                }
            });
            synchronized (lock) {
                FirstShowSession session1 = findSessionFor(session.firstMsgTime);
                if (session1 != null && displaySessions.contains(session1)) {
                    displaySessions.remove(session1);
                    if (sessionListener != null) {
                        sessionListener.onSessionsChanged(displaySessions);
                    }
                }
            }
        }
    }

    /**
     * Clears the top mark first, with value 0, and then deletes every message of the chat's
     * category and contacter; a null session does nothing.
     */
    public void deleteSessionMsgs(ChatSession session) {
        if (session == null) {
            return;
        }
        IMBoxManager.setMarkTop(appContext, session.getContacterId(), 0, null);
        BIMManager.deleteMsgs(appContext, session.getCategory(), session.getContacter(), false);
    }

    /**
     * Hands an empty list to the callback and 0 unread to the status listeners before
     * unregistering anything. Each receiver field is set to null after unregistering, so a second
     * release skips them; sessionCallback is kept.
     */
    public void release(FirstSessionCallback callback) {
        clearSessions(callback);

        BIMManager.unregisterMessageReceiveListener(appContext, messageReceiveListener);

        IMBoxManager.unregisterChatSessionChangeListener(appContext, this);

        if (networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        if (msgSyncReceiver != null) {
            appContext.unregisterReceiver(msgSyncReceiver);
            msgSyncReceiver = null;
        }

        if (subscribeReceiver != null) {
            appContext.unregisterReceiver(subscribeReceiver);
            subscribeReceiver = null;
        }

        IMBoxManager.unregisterChatSessionChangeListener(appContext, chatSessionListener);
        BIMManager.unregisterConversationListener(conversationListener);

        // The media listener is unregistered only while userType is still a media type.
        if(isMediaUser(userType)){
            BIMManager.mediaUnRegisterChatMsgChangedListener(appContext,mediaMsgChangedListener);
        }

        sessionListener = null;
    }

    public void destroy(FirstSessionCallback callback) {
        release(callback);
    }

    private void clearSessions(FirstSessionCallback callback) {
        if (callback != null) {
            callback.onFirstSessions(new ArrayList<FirstShowSession>());
        }
        notifyStatusListeners(0);
    }

    /**
     * The size is read once before the loop, so a listener added during a callback is not called
     * in this round.
     */
    private void notifyStatusListeners(int unreadCount) {
        if (statusListeners != null) {
            int count = statusListeners.size();
            for (int i = 0; i < count; i++) {
                StatusCallback callback = statusListeners.get(i);
                if (callback != null) {
                    callback.onStatus(unreadCount);
                }
            }
        }
    }

    private void setUnconcernedNotify(boolean unconcernedNotify) {
        this.unconcernedNotify = unconcernedNotify;
    }

    /**
     * Sends the encrypted contacter ids of the sessions; on errno 0 the set is replaced with the
     * returned uids before building.
     */
    private void loadSubscribeUsers(final List<ChatSession> sessions) {
        // Offline, the list is built at once without subscription data. The request below is still
        // sent, so its response builds the list a second time.
        if(!NetUtils.isNetworkConnected(appContext)) {
            buildSessionList(sessions);
        }
        SubscribeHelper2 helper2 = SubscribeHelper2.getInstance(appContext);
        String ids = buildSocialIds(sessions);
        helper2.getSubscribeUsers(ids, new SubscribeCallback() {
            @Override
            public void onResult(int rspCode, String responseString, long version) {
                try {
                    Log.d(TAG, "getSubscribeUsers " + responseString);
                    // A response that is not a JSON object throws JSONException, which the outer
                    // catch turns into a build without subscription data.
                    JSONObject jStatus = new JSONObject(responseString);
                    // A missing errno reads as -1. Any nonzero errno leaves concernedUserIds as it
                    // was and builds the list without it; a JSONException, such as a missing items
                    // array, does the same.
                    int errno = jStatus.optInt("errno", -1);
                    if (errno == 0) {
                        JSONObject result = jStatus.optJSONObject("data");
                        JSONArray array = result.getJSONArray("items");
                        concernedUserIds.clear();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    JSONObject object = array.getJSONObject(i);
                                    if (object != null) {
                                        // uid is read only when it is a Long or an Integer; any
                                        // other form leaves 0, which is still added. An item that
                                        // is not an object throws inside the per-item try and is
                                        // skipped.
                                        long uid = 0;
                                        if (object.opt("uid") instanceof Long) {
                                            uid = (Long) object.get("uid");
                                        } else if (object.opt("uid") instanceof Integer) {
                                            uid = (Integer) object.get("uid");
                                        }
                                        concernedUserIds.add(uid);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "getUserSubscribe e ", e);
                                }
                            }
                        }

                        Log.e(TAG, "concerned users ：" + concernedUserIds.size());
                        buildSessionList(sessions);
                    } else {
                        buildSessionList(sessions);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    buildSessionList(sessions);
                }
            }
        });
    }

    /**
     * Joins the encrypted contacter ids with commas in list order; null or an empty list gives "".
     * Three sessions give "e1,e2,e3", each part being getSocialEncryption of the id with the fixed
     * prefix argument.
     */
    public static String buildSocialIds(List<ChatSession> sessions) {
        StringBuilder ids = new StringBuilder();
        if (sessions == null) {
            return "";
        }

        if (sessions.size() > 0) {
            ids.append(ImManager.getInstance().getSocialEncryption(String.valueOf(sessions.get(0).getContacterId()), "baiduuid_"));
        }

        if (sessions.size() > 1) {
            for (int i = 1; i < sessions.size(); i++) {
                ids.append(",");
                ids.append(ImManager.getInstance().getSocialEncryption(String.valueOf(sessions.get(i).getContacterId()), "baiduuid_"));
            }
        }
        return ids.toString();
    }

    /**
     * Subscription data is requested only when the SDK login type is 1 and no concerned ids are
     * known; otherwise the list is built at once. The input must not be null, since its size is
     * logged first.
     */
    private void generateChatSessionList(final List<ChatSession> sessions) {
        Log.d(TAG, "generateChatSessionList :" + sessions.size());
        if (BIMManager.getLoginType(appContext) == 1
                && concernedUserIds.size() <= 0) {
            loadSubscribeUsers(sessions);
        } else {
            buildSessionList(sessions);
        }
    }

    /**
     * Clearing first means that if the request fails the set stays empty, so the next
     * generateChatSessionList asks for subscription data again.
     */
    private void refreshConcernedUsers(final List<ChatSession> sessions) {
        Log.d(TAG, "refreshConcernedUsers :" + sessions.size());
        concernedUserIds.clear();
        loadSubscribeUsers(sessions);
    }

    /**
     * Turns SDK sessions into top-level rows by chat type: 23 into stranger rows that can be
     * pinned, 0, 7 and 3 into plain rows, and 26 with a class type into one grouped row. Types not
     * handled here produce no row. All rows are sorted and handed to sessionCallback with the
     * social ids of type 0 chats.
     */
    private void buildSessionList(List<ChatSession> sessions) {
        List<FirstShowSession> firstSession = new ArrayList<>();
        Set<String> socialIds = new ArraySet<>();
        List<SessionClass> classTypes = getServiceClassTypes(appContext);

        // Only key 0 is ever filled, so at most one grouped row is made.
        Map<Integer, List<SecondShowSession>> secondSessions = new HashMap<>();

        List<String> notices = new ArrayList<>();

        List<SecondShowSession> paSecond = new ArrayList<>();

        Log.e(TAG, "beigin session :" + sessions.size());

        for (ChatSession session : sessions) {
            Log.d(TAG, "session :" + session.toString());

            if (session.getChatType() == 23) {
                FirstShowSession fSession = new FirstShowSession();
                fSession.isStranger = true;
                fSession.chatSession = session;
                // A mark-top value of 1 sets showDivider, which sortSessions treats as pinned and
                // orders by markTopTime.
                fSession.showDivider = session.getMarkTop() == 1;
                fSession.markTopTime = session.getMarkTopTime();
                fSession.lastMsgTime = session.getLastMsgTime();
                fSession.lastMsg = session.getLastMsg();
                fSession.unreadCount = session.getNewMsgSum();
                fSession.iconUrl = session.getIconUrl();
                fSession.name = session.getName();
                // firstMsgTime holds the contacter id, not a time; findSessionFor and sessionKeys
                // match on it.
                fSession.firstMsgTime = session.getContacterId();
                fSession.draftText = session.getLastMsg();
                // sortSessions orders unpinned rows by this value, larger first.
                fSession.sortWeight = AccountUtils.convertMsgTime(session.getLastMsgTime());
                fSession.paId = session.getPaid();

                // tag comes from the ext JSON of the message fetched here; an empty result or ext
                // that does not parse leaves tag unset.
                ArrayList<ChatMsg> paMsg = IMBoxManager.fetchMessageSync(appContext, session.getPaid(), 0L, 1);
                if (paMsg != null && !paMsg.isEmpty()) {
                    try {
                        String ext = paMsg.get(0).getmExtJson();
                        JSONObject jsonObject = new JSONObject(ext);
                        fSession.tag = jsonObject.optString("tag");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                firstSession.add(fSession);

            } else if (session.getChatType() == 0
                    || session.getChatType() == 7) {

                FirstShowSession fSession = new FirstShowSession();
                fSession.isStranger = false;
                fSession.showDivider = false;

                fSession.chatSession = session;
                fSession.lastMsgTime = session.getLastMsgTime();
                fSession.lastMsg = session.getLastMsg();
                fSession.unreadCount = session.getNewMsgSum();
                fSession.iconUrl = session.getIconUrl();
                fSession.name = session.getName();
                fSession.firstMsgTime = session.getContacterId();
                fSession.draftText = session.getLastMsg();
                fSession.sortWeight = AccountUtils.convertMsgTime(session.getLastMsgTime());
                fSession.paId = session.getPaid();
                fSession.vip = session.getVipId();
                firstSession.add(fSession);

                // Only type 0 chats get a socialId, and the set keeps each id once.
                if (session.getChatType() == 0) {
                    String socialId = ImManager.getInstance().getSocialEncryption(String.valueOf(session.getContacterId()), "baiduuid_");
                    fSession.socialId = socialId;
                    socialIds.add(socialId);
                }

            } else if (session.getChatType() == 3) { // 3
                FirstShowSession fSession = new FirstShowSession();
                fSession.isStranger = false;
                fSession.chatSession = session;
                fSession.showDivider = false;
                fSession.lastMsgTime = session.getLastMsgTime();
                fSession.lastMsg = session.getLastMsg();
                fSession.unreadCount = session.getNewMsgSum();
                fSession.iconUrl = session.getIconUrl();
                fSession.name = session.getName();
                fSession.firstMsgTime = session.getContacterId();
                fSession.draftText = session.getLastMsg();
                fSession.sortWeight = AccountUtils.convertMsgTime(session.getLastMsgTime());
                fSession.paId = session.getPaid();

                firstSession.add(fSession);
            } else if (session.getChatType() == 26 && session.getClassType() != -1) {
                SecondShowSession secondShowSession = new SecondShowSession();
                secondShowSession.isStranger = true;
                secondShowSession.chatSession = session;
                secondShowSession.showDivider = false;
                secondShowSession.lastMsgTime = session.getLastMsgTime();
                secondShowSession.lastMsg = session.getLastMsg();
                secondShowSession.unreadCount = session.getNewMsgSum();
                paSecond.add(secondShowSession);
            }
        }

        if (paSecond.size() > 0) {
            secondSessions.put(0, paSecond);
        }

        // Each group row takes its text, time and contacter from its first entry after sorting.
        // Grouped entries are never pinned, so that is the newest; entries at times 5, 9 and 7
        // give 9, 7, 5 and the row shows the one at 9.
        Collection<List<SecondShowSession>> second = secondSessions.values();
        for (List<SecondShowSession> seconds : second) {
            Log.v(TAG, "PA second :" + seconds.size());
            sortSecondSessions(seconds);

            FirstShowSession fSession = new FirstShowSession();
            fSession.isStranger = true;
            fSession.showDivider = true;
            fSession.secondSessions = seconds;
            fSession.status = seconds.get(0).chatSession.getClassType();
            fSession.lastMsgTime = seconds.get(0).chatSession.getLastMsgTime();
            fSession.lastMsg = seconds.get(0).chatSession.getLastMsg();
            fSession.name = seconds.get(0).chatSession.getName();
            fSession.firstMsgTime = seconds.get(0).chatSession.getContacterId();
            fSession.draftText = seconds.get(0).chatSession.getLastMsg();
            fSession.sortWeight = AccountUtils.convertMsgTime(seconds.get(0).chatSession.getLastMsgTime());
            fSession.paId = seconds.get(0).chatSession.getPaid();

            for (SessionClass c : classTypes) {
                if (c.getType() == fSession.status) {
                    fSession.unreadCount = c.getUnread();
                    fSession.strangerTitle = c.getTitle();
                    fSession.iconUrl = c.getAvatarurl();
                }
            }

            // Every grouped entry has a class type other than -1, so this sets the row's key,
            // title, icon and unread count from the first entry's class.
            if (seconds.get(0).chatSession.getClassType() != -1) {
                fSession.sessionKey = "order";
                fSession.strangerTitle = seconds.get(0).chatSession.getClassTitle();
                fSession.iconUrl = seconds.get(0).chatSession.getClassAvatar();
                fSession.unreadCount = IMBoxManager.getNewCountOfClass(appContext, seconds.get(0).chatSession.getClassType()) ;
            }

            firstSession.add(fSession);
        }

        sortSessions(firstSession);

        Log.e(TAG, "First size :" + firstSession.size());
        if (sessionCallback != null) {
            sessionCallback.onSessionsReady(firstSession, socialIds);
        }
    }


    /**
     * Higher sessionType comes first, and two rows both of sessionType 1 count as equal. Otherwise
     * pinned rows (showDivider) go before unpinned ones, pinned rows by markTopTime and unpinned
     * rows by sortWeight, larger first. A pinned at markTopTime 10, B pinned at 20 and C unpinned
     * sort as B, A, C.
     */
    public void sortSessions(List<FirstShowSession> allSessions) {
        if (allSessions == null) return;

        Collections.sort(allSessions, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSessions((FirstShowSession) o1, (FirstShowSession) o2);
            }

            public int compareSessions(FirstShowSession s1, FirstShowSession s2) {
                if (s1.sessionType > s2.sessionType) {
                    return -1;
                } else if (s1.sessionType < s2.sessionType) {
                    return 1;
                } else {
                    // Equal rows keep their input order because Collections.sort is stable.
                    if (s1.sessionType == 1 &&
                            s2.sessionType == 1) return 0;
                }

                if (s1.showDivider == true && s2.showDivider == false) { // 置顶
                    return -1;
                } else if (s1.showDivider == true && s2.showDivider == true) {
                    if (s1.markTopTime > s2.markTopTime) {
                        return -1;
                    } else if (s1.markTopTime < s2.markTopTime) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if (s1.showDivider == false && s2.showDivider == true) {
                    return 1;
                }

                if (s1.sortWeight > s2.sortWeight) { // 按时间排序
                    return -1;
                } else if (s1.sortWeight < s2.sortWeight) {
                    return 1;
                } else {
                    return 0;
                }


            }
        });
    }

    /**
     * Pinned entries go first by markTopTime, larger first; the rest go by lastMsgTime, newest
     * first.
     */
    private void sortSecondSessions(List<SecondShowSession> secondSessions) {
        if (secondSessions == null) {
            return;
        }

        Collections.sort(secondSessions, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareSessions((SecondShowSession) o1, (SecondShowSession) o2);
            }

            public int compareSessions(SecondShowSession s1, SecondShowSession s2) {
                if (s1.showDivider == true && s2.showDivider == false) { // 置顶
                    return -1;
                } else if (s1.showDivider == true && s2.showDivider == true) {
                    if (s1.markTopTime > s2.markTopTime) {
                        return -1;
                    } else if (s1.markTopTime < s2.markTopTime) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if (s1.showDivider == false && s2.showDivider == true) {
                    return 1;
                }

                if (s1.lastMsgTime > s2.lastMsgTime) { // 按时间排序
                    return -1;
                } else if (s1.lastMsgTime < s2.lastMsgTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Orders notice items by timestamp, newest first; equal timestamps keep their order.
     */
    public void sortPaItems(List<NoticeItem> paItems) {
        if (paItems == null) {
            return;
        }

        Collections.sort(paItems, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareSessions((NoticeItem) o1, (NoticeItem) o2);
            }

            public int compareSessions(NoticeItem i1, NoticeItem i2) {
                if (i1.getTimestamp() > i2.getTimestamp()) { // 按时间排序
                    return -1;
                } else if (i1.getTimestamp() < i2.getTimestamp()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Orders notice messages by time, newest first; equal times keep their order.
     */
    public void sortTimedItems(List<NoticeMessage> timeds) {
        if (timeds == null) {
            return;
        }

        Collections.sort(timeds, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                return compareSessions((NoticeMessage) o1, (NoticeMessage) o2);
            }

            public int compareSessions(NoticeMessage d1, NoticeMessage d2) {
                if (d1.getTime() > d2.getTime()) { // 按时间排序
                    return -1;
                } else if (d1.getTime() < d2.getTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Returns an empty list instead of null and on any exception, so the loop in buildSessionList
     * always has a list to read.
     */
    private List<SessionClass> getServiceClassTypes(Context context) {
        try {
            List<SessionClass> classes = IMBoxManager.getAllClassType(context);

            if (classes == null) {
                return new ArrayList<>();
            }

            for (SessionClass s : classes) {
                Log.w(TAG, "getServiceClassType :" + s.getType());
            }

            return classes;

        } catch (Exception e) {
            Log.e(TAG, "getServiceClassType e", e);
            return new ArrayList<>();
        }
    }

    public void setSessionCallback(SessionCallback callback) {
        sessionCallback = callback;
    }

    /**
     * Receives a newly built list from each buildSessionList run, together with the social ids
     * collected in that run.
     */
    public interface SessionCallback {
        void onSessionsReady(List<FirstShowSession> sessions, Set<String> socialIds);
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    /**
     * Receives displaySessions itself, the list the model keeps changing, usually while lock is
     * held.
     */
    public interface SessionListener {
        void onSessionsChanged(List<FirstShowSession> sessions);
    }


    /**
     * For each session, a first sighting adds its key, and a repeat removes the existing row of
     * that contacter; in both cases a fresh row marked type "media" is appended. So within one
     * input, a second entry for the same contacter replaces the first. The result is not sorted,
     * and the live displaySessions is returned.
     */
    public List<FirstShowSession> appendMediaSessions(List<ChatSession> list) {
        Log.e(TAG, "beigin session :" + list.size());

        for (ChatSession session : list) {
            String sessionKey = "" + session.getContacterId();
            if (!sessionKeys.contains(sessionKey)) {
                sessionKeys.add(sessionKey);
            } else { //如果已经存在该会话，则必须先删除该会话
                FirstShowSession firstShowSession = findSessionFor(session.getContacterId());
                if (firstShowSession != null) {
                    displaySessions.remove(firstShowSession);
                }
            }

            FirstShowSession fSession = new FirstShowSession();
            fSession.isStranger = false;
            fSession.chatSession = session;
            fSession.showDivider = false;
            fSession.lastMsgTime = session.getLastMsgTime();
            fSession.lastMsg = session.getLastMsg();
            fSession.unreadCount = session.getNewMsgSum();
            fSession.iconUrl = session.getIconUrl();
            fSession.name = session.getName();
            fSession.firstMsgTime = session.getContacterId();
            fSession.draftText = session.getLastMsg();
            fSession.sortWeight = AccountUtils.convertMsgTime(session.getLastMsgTime());
            fSession.paId = session.getPaid();
            fSession.vip = session.getVipId();
            fSession.type = "media";

            displaySessions.add(fSession);
        }
        return displaySessions;
    }

    /**
     * Linear search for the first row whose firstMsgTime equals the contacter id; returns null
     * when none matches.
     */
    private FirstShowSession findSessionFor(long contacterId) {
        for (int i = 0; i < displaySessions.size(); i++) {
            if (displaySessions.get(i).firstMsgTime == contacterId) {
                return displaySessions.get(i);
            }
        }
        return null;
    }

    /**
     * Null and "" are not media; "UGC" lowercases to "ugc" and is not media either; any other
     * non-empty value is.
     */
    public static boolean isMediaUser(String userType) {
        return !TextUtils.isEmpty(userType) && (!"ugc".equals(userType.toLowerCase()));
    }

    /**
     * On a connectivity broadcast, asks the SDK to reconnect only when the active network is
     * connected; no network does nothing.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    Log.d(TAG, "networkInfo：" + networkInfo.toString());
                }
                if (networkInfo != null && networkInfo.isConnected()) {
                    //网络连接后尝试重连
                    BIMManager.tryConnection(context);
                    Log.d(TAG, "netWork connected");
                }
            }
        }
    }

    private class MsgSyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }

    /**
     * On the subscription-changed broadcast, reloads the sessions of the chat types fetchSessions
     * requests and rebuilds the concerned-user set from them.
     */
    private class SubscribeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.w(TAG, "ConcernedReceiver :" + intent.getAction());

            // Type 0 is requested here without the login check that fetchSessions applies.
            if (intent.getAction().equals("com.baidu.android.implugin.user_subscribe_changed")) {

                List<Integer> types = new ArrayList<>();
                types.add(0);
                types.add(23);
                types.add(7);
                types.add(26);
                types.add(19);

                BIMManager.getChatSession(context, types, new IGetSessionListener() {
                    @Override
                    public void onGetSessionResult(List<ChatSession> sessions) {
                        // refreshConcernedUsers ends in buildSessionList, so sessionCallback gets
                        // a rebuilt list, not just an updated set.
                        refreshConcernedUsers(sessions);
                    }
                });

            }
        }
    }

    /**
     * A disturb value of 0 sets unconcernedNotify to true and any other value to false; on success
     * the list is refetched, and on an error nothing changes.
     */
    private void fetchUnconcernedDisturb() {
        IMBoxManager.getUnconcernedUserDisturb(appContext, new IGetUnconcernedMsgListener() {
            @Override
            public void onResult(int errorCode, int disturb) {
                if (errorCode == 0) {
                    setUnconcernedNotify(disturb == 0);
                    fetchSessions();
                }
            }
        });
    }

    /**
     * Counts the same chat types as fetchSessions except 19, and forwards the total to
     * statusListeners.
     */
    private void fetchNewMsgCount() {
        List<Integer> types = new ArrayList<>();
        if (ImManager.getInstance().isLogin()) {
            types.add(0);
        }
        types.add(23);
        types.add(7);
        types.add(26);

        IMBoxManager.getNewMsgCount(appContext, types, new IGetNewMsgCountListener() {
            @Override
            public void onGetNewMsgCount(int count) {
                notifyStatusListeners(count);
            }
        });
    }


    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so the shared instance is created lazily and only once.
     */
    private static class InstanceHolder {

        public static final IMModel instance = new IMModel();

        public static IMModel getInstance() {
            return instance;
        }

    }

    public static IMModel getInstance() {
        return IMModel.InstanceHolder.getInstance();
    }
}
