/*
 * Hosts a single chat conversation. It fills msgList with a page of messages, shows them through
 * ChatAdapter in an IMListView, and keeps the list in step with sends, resends, incoming
 * broadcasts, deletions and pull-to-refresh history loads. Most list edits are posted as Message
 * objects to MessageHandler, which runs on the main thread, so edits and adapter notifications
 * happen one after another there; fetches run on ChatThreadPool or return through IM SDK
 * callbacks. When ChatInfo.isMediaRole is set, messages are fetched, sent and deleted through
 * BIMManager media calls; otherwise they go through ChatMsgManager and ChatMsgSender. The fragment
 * registers itself in ListenerRegistry under chatKey, its receivers reach it through that lookup,
 * and voice clips play through the inner AudioPlayer, with the proximity sensor picking the audio
 * stream.
 */
package com.baidu.message.im.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.IMediaChatMsgChangedListener;
import com.baidu.android.imsdk.chatmessage.IMediaDeleteChatMsgListener;
import com.baidu.android.imsdk.chatmessage.IMediaFetchChatMsgsListener;
import com.baidu.android.imsdk.chatmessage.IMediaSendChatMsgListener;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.CouponMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.RequsetNetworkUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.message.R;
import com.baidu.message.im.adapters.ChatAdapter;
import com.baidu.message.im.chat.download.DownloadListener;
import com.baidu.message.im.chat.download.DownloadTask2;
import com.baidu.message.im.chat.upload.MsgSender;
import com.baidu.message.im.chatdata.ChatMsgSender;
import com.baidu.message.im.chatdata.ChatThreadPool;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.ui.activity.ChatActivity;
import com.baidu.message.im.ui.activity.ImageActivity;
import com.baidu.message.im.ui.fragment.filter.ChatListener;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.message.im.ui.fragment.filter.MenuDismissListener;
import com.baidu.message.im.ui.material.dialog.ConfirmDialog;
import com.baidu.haokan.widget.dialog.LoadingDialog;
import com.baidu.message.im.ui.material.dialog.TopDialog;
import com.baidu.message.im.ui.material.widget.listview.IMListView;
import com.baidu.message.im.util.AccountUtils;
import com.baidu.message.im.util.image.CacheDirs;
import com.baidu.message.im.util.prefs.PreferenceUtils2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as listener for ChatAdapter row actions, IMListView pull-to-refresh, the proximity sensor
 * and ListenerRegistry chat events; most of these callbacks only post a handler message or start a
 * fetch.
 */
public class ChatFragment extends AbstractFragment implements SensorEventListener,
        ChatAdapter.OnDeleteListener, ChatAdapter.OnItemClickListener, ChatAdapter.OnMessageClickListener,
        ChatListener, IMListView.IMListViewListener {

    private static final String TAG = "ChatFragment";

    /**
     * Argument keys written by newInstance and read back by setArguments; a key changed in one
     * place must change in the other.
     */
    private static final String KEY_CHAT_KEY = "key";
    private static final String KEY_UNREAD_MSG_COUNT = "unread_msg_count";

    private static final String KEY_CHAT_APPID = "appid";
    private static final String KEY_CHAT_UID = "uid";
    private static final String KEY_CHAT_PAGE_ENTRY = "page_entry";
    private static final String KEY_CHAT_RECEIVER_VIP = "receiver_vip";
    /**
     * Preference key under which startDiskCheck records the current time, in seconds, when it
     * schedules the disk check.
     */
    private static final String KEY_CHANGE_PHONE = "check_sdcard";
    public FrameLayout listRoot;
    public IMListView listView;

    /**
     * Created in onCreate on the main thread, so every message posted to it from any thread is
     * handled there; it holds the fragment only through a SoftReference.
     */
    public MessageHandler handler;
    /**
     * Player of the clip now playing, or null; AudioPlayer.playFile creates it and stopPlayback
     * releases and clears it.
     */
    public MediaPlayer audioPlayer;
    /**
     * AudioPlayer that owns audioPlayer, or null when nothing plays. playFile sets it and
     * stopPlayback on any instance clears it, so this field is the single flag for active
     * playback.
     */
    public AudioPlayer currentAudio = null;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    /**
     * False while the proximity sensor reads closer than its maximum range; playFile then routes
     * sound to the voice-call stream instead of the music stream.
     */
    public boolean screenOn = true;
    /**
     * One-shot timer from startDiskCheck, created only when AccountUtils.shouldCheckDisk allows
     * it; onDestroy cancels it.
     */
    public Timer diskCheckTimer = null;

    /**
     * Message.what values dispatched by MessageHandler.handleMessage, so they must stay distinct.
     * MSG_ID_FETCH_MSG and MSG_ID_RECEIVE_MSG are also passed to insertMessage to select its
     * duplicate test.
     */
    private static final int MSG_ID_AUDIO_START = 8;
    private static final int MSG_ID_AUDIO_STOP = 9;
    private static final int MSG_ID_SEND_MSG = 1;
    private static final int MSG_ID_ADD_MSG = 2;
    private static final int MSG_ID_RESEND_MSG = 3;
    private static final int MSG_ID_RECEIVE_MSG = 4;
    private static final int MSG_ID_UPDATE_STATUS = 5;
    private static final int MSG_ID_CLEAR_MSG = 6;
    private static final int MSG_ID_REFRESH_ADAPTER = 7;
    private static final int MSG_ID_FETCH_MSG = 10;
    private static final int MSG_ID_LOAD_MSG = 11;
    private static final int MSG_ID_SHOW_TOAST = 12;
    private static final int MSG_ID_SHOW_AUDIO_TOAST = 13;
    private static final int MSG_ID_REFRESH_LIST = 15;
    private static final int MSG_ID_TIME_OUT = 20;
    private static final int MSG_ID_FINISH_LIST = 30;
    private static final int MSG_ID_ACT_FIRST_ORDER_STATUS = 31;

    /**
     * Read from the arguments and used only as a field of the stability log in reportChatObject.
     */
    public long uid;
    public String pageEntry;
    public String appId;
    /**
     * Download bookkeeping keyed by msgId. startPlayback stores state 0 before a download,
     * onFailed sets state 2, onSuccess removes the entry, and playAudioMessage reads state and
     * retryCount before retrying.
     */
    public HashMap<Long, DownloadState> downloadStates = new HashMap<>();
    /**
     * Row ids of messages that are being resent. A status update of such a
     * message replaces the list item instead of refreshing a single view.
     */
    public Set<Long> pendingRowIds = new HashSet<>();
    /**
     * True until a first fetch completes. While it is true, onMessagesLoaded drops incoming
     * messages and handleLoadedMessages scrolls to the newest loaded message once, clearing the
     * flag.
     */
    public boolean syncEnabled = true;
    /**
     * Page size for fetches; handleLoadedMessages turns pull-to-refresh off when a page arrives
     * shorter than this.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Ordered oldest first, newest last. ChatAdapter is built on this same list object, so each
     * change must be followed by notifyDataSetChanged, which the handler paths do on the main
     * thread.
     */
    public ArrayList<ChatMsg> msgList;
    public ChatAdapter chatAdapter;
    public Activity activity;
    public View rootView;
    public GestureDetector gestureDetector;
    public LoadingDialog progressDialog = null;
    /**
     * SYNC_STARTING while fetchMessagesAsync(0) has received status 0 and is waiting. The
     * sync-complete broadcast, through onLoadStart, or the six-second task in initSyncTimer sets
     * it back to SYNC_FINISH.
     */
    public int syncStatus = SYNC_FINISH;
    private static final int SYNC_STARTING = 0;
    private static final int SYNC_FINISH = 1;
    /**
     * Fallback timer from initSyncTimer; the fetch paths cancel it and set it to null once data
     * arrives, so its task does not run afterwards.
     */
    public Timer syncTimer = null;
    /**
     * Set by onPause so that the next onResume refetches the first page once and then clears it.
     */
    public boolean syncOnResume = false;
    /**
     * Set when a first fetch completes; waitUntilReady polls it, and onNewMessages calls to the
     * activity wait for it.
     */
    public boolean historyLoaded = false;
    /**
     * Starts as the unread count from the arguments; fetchMessagesAsync grows the first page to
     * fit it, and the MSG_ID_ACT_FIRST_ORDER_STATUS case uses it to pick where to scroll.
     */
    public int loadedCount = 0;
    public String chatKey = "";
    /**
     * List position of the first unread message; set in fetchMessagesAsync and raised to at least
     * 3 by the handler.
     */
    public int unreadPosition = 0;
    /**
     * Parsed from the receiver_vip argument string and passed to ChatAdapter; stays 0 when that
     * argument is null or empty.
     */
    public int receiverVip = 0;
    /**
     * Lets onMessageInserted handle the first successful message of a DUZHAN chat only once per
     * fragment.
     */
    public boolean firstDuzhanMsg = true;
    /**
     * Looked up again from ListenerRegistry by chatKey on every broadcast, so a receiver reaches
     * whichever listener is registered at that moment and skips the call when the lookup returns
     * null.
     */
    public ChatListener chatCallback;

    /**
     * May be null; handler code checks it before calling onNewMessages.
     */
    public ChatActivity.ChatFragmentListener activityCallback = null;

    /**
     * Leaves activityCallback null. The framework uses this constructor when it recreates a
     * fragment, so a recreated instance has no activity callback.
     */
    public ChatFragment() {
        super();
    }

    public ChatFragment(ChatActivity.ChatFragmentListener listener) {
        super();
        activityCallback = listener;
    }

    /**
     * Builds the fragment and puts every chat parameter into its arguments. Because setArguments
     * is overridden, the fields are filled right here, before onCreate runs.
     */
    public static ChatFragment newInstance(String key, ChatActivity.ChatFragmentListener listener, int unreadMsgCount,
            String appId, String fromPage, long userId, String receiverVip) {
        ChatFragment fragment = new ChatFragment(listener);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CHAT_KEY, key);
        bundle.putInt(KEY_UNREAD_MSG_COUNT, unreadMsgCount);
        bundle.putString(KEY_CHAT_APPID, appId);
        bundle.putString(KEY_CHAT_PAGE_ENTRY, fromPage);
        bundle.putLong(KEY_CHAT_UID, userId);
        bundle.putString(KEY_CHAT_RECEIVER_VIP, receiverVip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            chatKey = bundle.getString(KEY_CHAT_KEY, "");
            loadedCount = bundle.getInt(KEY_UNREAD_MSG_COUNT);
            appId = bundle.getString(KEY_CHAT_APPID);
            pageEntry = bundle.getString(KEY_CHAT_PAGE_ENTRY);
            uid = bundle.getLong(KEY_CHAT_UID);
            String receiverVip = bundle.getString(KEY_CHAT_RECEIVER_VIP);
            // Integer.parseInt throws NumberFormatException on a non-numeric string; an empty or
            // null value leaves receiverVip at 0.
            if (!TextUtils.isEmpty(receiverVip)) {
                this.receiverVip = Integer.parseInt(receiverVip);
            }
        }
    }

    /**
     * Order matters here. The registry entry, msgList and handler must exist before the broadcast
     * receivers and the media listener are registered, because their callbacks post to the handler
     * and read msgList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Registering under chatKey is what lets the receivers below find this fragment; onDestroy
        // removes the entry with the same key.
        ListenerRegistry.getInstance().addChatListener(chatKey, this);
        msgList = new ArrayList<>();
        handler = new MessageHandler(this);
        msgList.clear();
        downloadStates.clear();
        pendingRowIds.clear();
        registerMessageReceivers();
        registerMediaListener();

        if (AccountUtils.shouldCheckDisk(activity)) {
            startDiskCheck();
        }
        registerTimeReceiver();
    }

    /**
     * Builds the list before starting the first fetch, because every fetch result ends in handler
     * code that uses listView and chatAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.im_chat_fragment_chat, null);
        initViews(rootView);
        if (ChatInfo.isMediaRole) {
            // Media role: the first page is fetched up to the same fixed end value that
            // LoadHistoryTask uses for an empty list, and it is prepended as history.
            fetchMediaMessages(true, false, 9999999999999L);
        } else {
            // A times value of 0 lets a status 0 result start the sync wait. The retry from the
            // dialog's cancel listener passes 1, so the wait cannot start again.
            fetchMessagesAsync(0);
        }
        // Only looks the sensor up; onResume registers for its events and onPause unregisters.
        initSensor();
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Only the media role listens for media message changes; the listener itself also returns
     * early when the role is off.
     */
    private void registerMediaListener() {
        if (ChatInfo.isMediaRole) {
            BIMManager.mediaRegisterChatMsgChangedListener(activity, mediaMsgChangedListener);
        }
    }

    private void unregisterMediaListener() {
        if (mediaMsgChangedListener != null) {
            BIMManager.mediaUnRegisterChatMsgChangedListener(activity, mediaMsgChangedListener);
        }
    }

    /**
     * Registered directly rather than through registerLocalReceiver. ACTION_TIME_CHANGED is a
     * system broadcast, and the receiver only redraws the rows.
     */
    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        activity.registerReceiver(timeSetReceiver, filter);
    }

    private void unregisterTimeReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is logged and ignored.
        try {
            activity.unregisterReceiver(timeSetReceiver);
        } catch (Exception e) {
            LogUtils.e(TAG, "UnregisterTimeFormat :", e);
        }
    }


    /**
     * Stops sensor events, marks the list for a refetch on the next onResume, and stops any voice
     * playback through onRefresh2.
     */
    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        syncOnResume = true;
        onRefresh2();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes onCreate: the registry entry, the disk timer, the loading dialog, the four message
     * receivers, the media listener and the time receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy");
        ListenerRegistry.getInstance().unregisterChatListener(chatKey);
        if (diskCheckTimer != null) {
            diskCheckTimer.cancel();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        unregisterMessageReceivers();
        unregisterMediaListener();
        unregisterTimeReceiver();
    }

    /**
     * The refetch runs only after an onPause, with a contact set, a non-empty list,
     * ChatInfo.mStatus equal to 3 and outside the media role. The sensor is registered again on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ChatInfo.mContacter > 0 && msgList.size() > 0 && syncOnResume && ChatInfo.mStatus == 3
                && !ChatInfo.isMediaRole) {
            Pair<Integer, ArrayList<ChatMsg>> pair = null;
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                pair = ChatMsgManager.fetchMessageSyncWithState(activity.getApplicationContext(),
                        1, ChatInfo.mContacter, DEFAULT_PAGE_SIZE, null);
            } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
                pair = ChatMsgManager.fetchMessageSyncWithState(activity.getApplicationContext(),
                        0, ChatInfo.mContacter, DEFAULT_PAGE_SIZE, null);
            }
            // pair stays null when the fetch returns null and also for categories other than GROUP
            // and C2C; either case sends the chat-object log.
            if (pair == null) {
                reportChatObject();
            }

            if (pair != null && pair.second != null) {
                // An empty first page empties the list through onLoadFinish.
                if (pair.second.size() <= 0) {
                    onLoadFinish();
                    refreshAdapter();
                } else {
                    int lenNew = pair.second.size();
                    // lastLen is the smaller of the list size and one page. Example: 12 listed and
                    // 8 fetched gives 8 < 12, so the list is cleared and the 8 are posted as
                    // loaded. With 35 listed and 20 fetched, 20 < 20 is false, so the list is
                    // kept.
                    int lastLen = DEFAULT_PAGE_SIZE;
                    if (msgList.size() <= DEFAULT_PAGE_SIZE) {
                        lastLen = msgList.size();
                    }
                    if (lenNew > 0) {
                        if (lenNew < lastLen) {
                            onLoadFinish();
                            sendLoadedMessages(pair.second);
                        }
                    }

                    // After a reload, msgList is already empty here and takes the refresh branch.
                    // Otherwise a refresh is posted only when the newest msgId differs between the
                    // list and the fetched page.
                    if (msgList.size() > 0) {
                        ChatMsg lastMsg = msgList.get(msgList.size() - 1);
                        ChatMsg newLastMsg = pair.second.get(pair.second.size() - 1);
                        if (lastMsg.getMsgId() != newLastMsg.getMsgId()) {
                            refreshAdapter();
                        }
                    } else {
                        refreshAdapter();
                    }
                }
            }

            syncOnResume = false;
        }
        // Paired with the unregisterListener call in onPause.
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Sends a stability log about the chat target when its messages could not be fetched.
     */
    private void reportChatObject() {
        // Only the news_center and authordetail entries send a log; any other pageEntry sends
        // nothing. Both lists end with appId, under targetId or pid.
        if (TextUtils.equals(pageEntry, "news_center")) {
            List data = new ArrayList<>();
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                data.add(new AbstractMap.SimpleEntry<>("chatType", "group"));
            }
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
                data.add(new AbstractMap.SimpleEntry<>("chatType", "c2c"));
            }
            data.add(new AbstractMap.SimpleEntry<>("targetId", appId));
            ImManager.getInstance().sendCustomLog("stability", "im_chat_object", data);
        } else if (TextUtils.equals(pageEntry, "authordetail")) {
            List data = new ArrayList<>();
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                // 标识该error为获取客服对象失败
                data.add(new AbstractMap.SimpleEntry<>("uid", String.valueOf(uid)));
            }
            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
                data.add(new AbstractMap.SimpleEntry<>("chatType", "c2c"));
            }
            data.add(new AbstractMap.SimpleEntry<>("pid", appId));
            ImManager.getInstance().sendCustomLog("stability", "im_get_chat_object_error", data);
        }
    }

    private void initSensor() {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private void initViews(View view) {
        gestureDetector = new GestureDetector(activity, new OnGestureListener());
        listRoot = (FrameLayout) view.findViewById(R.id.bd_im_chating_list_root);
        listView = (IMListView) view.findViewById(R.id.bd_im_listView);
        LogUtils.d(TAG, "fetchMsgData get login userinfo  0");
        chatAdapter = new ChatAdapter(activity, msgList, this, this, this, activityCallback, receiverVip);
        listView.setPullRefreshEnable(true);
        listView.setIMListViewListener(this);
        listView.setAdapter(chatAdapter);
        listView.setSelector(new ColorDrawable(0));
        // TRANSCRIPT_MODE_NORMAL scrolls to the bottom on data changes only when the last item is
        // already visible, so incoming messages do not pull the user away from older ones.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setFooterHeight((int) activity.getResources().getDimension(R.dimen.im_chat_footer_height));
        // The gesture detector only dismisses menus and dialogs; returning false leaves scrolling
        // and clicks to the list.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Previous proximity reading, starting at false; onSensorChanged restarts playback only when
     * the reading changes.
     */
    public boolean lastScreenOn;

    /**
     * A reading below the sensor's maximum range counts as near. When the reading flips while a
     * clip plays, the clip is stopped and started again from the beginning, so playFile picks the
     * stream for the new reading.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.values[0] < proximitySensor.getMaximumRange()) {
            screenOn = false;
        } else {
            screenOn = true;
        }

        if (currentAudio != null && lastScreenOn != screenOn) {
            // msg, itemView and openOnReady are copied first because stopPlayback sets
            // currentAudio to null.
            ChatMsg msg = currentAudio.msg;
            View itemView = currentAudio.itemView;
            Boolean openOnReady = currentAudio.openOnReady;
            currentAudio.stopPlayback();
            // Position -1 skips the mark-as-read step in playAudioMessage.
            playAudioMessage(msg, itemView, -1, openOnReady);
            // The toast is shown only when the reading changes to far, when playback returns to
            // the music stream.
            if (screenOn) {
                showAudioToast();
            }
        }
        lastScreenOn = screenOn;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Pull-to-refresh posts LoadHistoryTask to the handler, so the history fetch runs on the main
     * thread after any pending list edits.
     */
    @Override
    public void onRefresh() {
        handler.post(new LoadHistoryTask(this));
    }

    /**
     * Resends a failed message. The message is marked as a resend with status 1, and a status
     * update is posted so the row shows it sending. Its rowId goes into pendingRowIds, so
     * handleStatusUpdate later moves or replaces it when the result arrives.
     */
    @Override
    public void onMessageClick(ChatMsg msg) {
        msg.setReSend();
        msg.setStatus(1);
        // The update posted here is handled after this method returns. By then the rowId is
        // already pending, so the update takes the pending branch.
        onMessageInserted(msg);
        pendingRowIds.add(msg.getRowId());
        if (RequsetNetworkUtils.isConnected(activity.getApplicationContext())) {
            // 如果消息有图片或者语音
            int msgType = msg.getMsgType();
            // Types 1 and 2 (cast elsewhere to ImageMsg and AudioMsg) resend through MsgSender
            // with chatKey; other types go through the handler's resend path.
            if (msgType == 1 || msgType == 2) {
                MsgSender.getInstance(activity.getApplicationContext()).resendMsg(msg, this.chatKey);
            } else {
                // 如果是图文消息或文本消息
                sendMessage(MSG_ID_RESEND_MSG, msg);
            }
            scrollToLatest();
        } else {
            // Offline, every type goes through the handler's resend path and the list is not
            // scrolled.
            sendMessage(MSG_ID_RESEND_MSG, msg);
        }
    }

    /**
     * Entry point for a new outgoing message. Online, type 0 goes through MSG_ID_ADD_MSG and other
     * types through MSG_ID_SEND_MSG; offline, everything uses MSG_ID_ADD_MSG. Both append the
     * message, scroll to it and send it, but they route media-role sends differently.
     */
    @Override
    public void onMessageUpdated(ChatMsg msg) {
        LogUtils.i(TAG, "send" + msg.toString());
        if (RequsetNetworkUtils.isConnected(activity.getApplicationContext())) {
            if (msg.getMsgType() == 0) {
                sendMessage(MSG_ID_ADD_MSG, msg);
            } else {
                sendMessage(MSG_ID_SEND_MSG, msg);
            }
        } else {
            sendMessage(MSG_ID_ADD_MSG, msg);
        }
    }

    @Override
    public void onMessageResent(ChatMsg msg) {
        sendMessage(MSG_ID_RESEND_MSG, msg);
    }

    /**
     * Delivers through sendReceivedMessages, which also marks each unread message as read. Besides
     * waiting for the first load, delivery needs ChatInfo.mStatus to be 3.
     */
    @Override
    public void onMessagesLoaded(final List<ChatMsg> messages) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "receive" + messages.toString());
                // Messages received before the first load has finished are ignored
                if (!syncEnabled && ChatInfo.mStatus == 3) {
                    sendReceivedMessages(messages);
                }

            }
        });
    }

    /**
     * Called from the sync-complete broadcast and acts only while syncStatus is SYNC_STARTING. If
     * the dialog still exists, the list is emptied and the dialog is cancelled, which fires the
     * cancel listener from initSyncTimer and refetches with times 1.
     */
    @Override
    public void onLoadStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e(TAG, "Data sync end for broadcast");
                if (syncStatus == SYNC_STARTING) {
                    syncStatus = SYNC_FINISH;
                    if (progressDialog != null) {
                        msgList.clear();
                        progressDialog.cancel();
                        progressDialog = null;
                    }

                }
            }
        });
    }

    /**
     * For each id, removes at most one matching list entry, scanning from the newest end, and also
     * deletes that message from the local store; ids not present are skipped.
     */
    @Override
    public void onMessagesDeleted(List<Long> msgIds) {
        int len = msgList.size();
        for (int i = 0; i < msgIds.size(); i++) {
            for (int j = len - 1; j >= 0; j--) {
                if (msgList.get(j).getMsgId() == msgIds.get(i)) {
                    ChatMsg msg = msgList.remove(j);
                    ChatMsgManager.deleteMsg(activity.getApplicationContext(), msg);
                    break;
                }
            }
        }
        refreshAdapter();
    }

    /**
     * Empties the list and posts an adapter refresh.
     */
    @Override
    public void onLoadFinish() {
        msgList.clear();
        refreshAdapter();
    }

    /**
     * Deletes a message after confirmation; the second listener is the confirm button. The
     * position is checked only then, because the list may have changed while the dialog was open,
     * and an out-of-range position shows an error toast.
     */
    @Override
    public void onDelete(final int position) {
        Resources res = getResources();
        String title = res.getString(R.string.im_alertdialog_title);
        String msg = res.getString(R.string.im_alertdialog_tip);
        String ok = res.getString(R.string.im_user_zhida_ensure);
        String cancel = res.getString(R.string.im_user_zhida_cancel);

        final ConfirmDialog cd = new ConfirmDialog(activity, title, msg, ok, cancel);
        cd.show();
        cd.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.cancelWithAnimation();
            }
        }, new View.OnClickListener() {// 确定按钮
            @Override
            public void onClick(View v) {
                cd.cancelWithAnimation();
                if (position < 0 || position >= msgList.size()) {
                    sendToastMessage(activity.getString(R.string.im_alertdialog_error));
                } else {
                    final ChatMsg deletedMsg = msgList.remove(position);

                    // Media role: the entry leaves the list at once and a server delete is
                    // requested. On result code 0, the callback stops the clip if it was that
                    // message and then refreshes; other codes are only logged.
                    if (ChatInfo.isMediaRole) {
                        List<Long> msgIds = new ArrayList<>();
                        msgIds.add(deletedMsg.getMsgId());
                        BIMManager.mediaDeleteChatMsg(getActivity(), ChatInfo.mContacterId, msgIds, new IMediaDeleteChatMsgListener() {
                            @Override
                            public void onMediaDeleteChatMsgResult(int code, String strMsg) {
                                Log.d(TAG, "BC> code="+code+", strmsg="+strMsg);
                                if (code == 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (currentAudio != null && currentAudio.msg.getMsgId() == deletedMsg.getMsgId()) {
                                                currentAudio.stopPlayback();
                                            }
                                            refreshAdapter();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Local role: the message is deleted from the local store, and any
                        // playback of it stops at once.
                        ChatMsgManager.deleteMsg(activity.getApplicationContext(), deletedMsg);
                        if (currentAudio != null && currentAudio.msg.getMsgId() == deletedMsg.getMsgId()) {
                            currentAudio.stopPlayback();
                        }

                        refreshAdapter();
                    }
                }
                refreshAdapter();
            }
        });
    }

    /**
     * Stops any voice playback; onPause calls it.
     */
    @Override
    public void onRefresh2() {

        if (currentAudio != null) {

            currentAudio.stopPlayback();
        }
    }

    /**
     * Matches on rowId rather than msgId, so unsent messages that all have msgId 0 are still told
     * apart. Scans from the newest end and returns -1 when the message is absent.
     */
    private int indexOfMessage(ChatMsg msg) {
        long rowId = msg.getRowId();
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (rowId == msgList.get(i).getRowId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the time of the newest message in milliseconds, or the current
     * time when the list is empty.
     */
    public long getLastMsgTime() {
        if (msgList == null || msgList.size() == 0) {
            return System.currentTimeMillis();
        } else {
            // 取最新消息
            ChatMsg lastMsg = msgList.get(msgList.size() - 1);
            long lastTime = lastMsg.getMsgTime();
            // A 10-digit value is taken as seconds: one second is added and the result is scaled
            // to milliseconds. Example: 1234567890 becomes 1234567891000. Longer values are
            // returned unchanged.
            if (Long.valueOf(lastTime).toString().length() == 10) {
                lastTime = (lastTime + 1) * 1000;
            }
            return lastTime;
        }
    }

    /**
     * Positions outside msgList are ignored. Type 1 opens the image viewer, type 2 plays the clip,
     * type 13 opens the coupon URL and type 8 opens the article URL; other types do nothing.
     */
    @Override
    public void onItemClick(View v, int position, boolean openOnReady) {
        ChatMsg msg = null;
        if (position >= 0 && position < msgList.size()) {
            msg = msgList.get(position);
        }

        if (msg == null) {
            return;
        }

        switch (msg.getMsgType()) {
            case 1:
                // Any exception while building the viewer intent is logged and the tap is dropped.
                try {
                    Intent intent = new Intent(activity, ImageActivity.class);
                    ArrayList<String> mSelectedMedia = new ArrayList<>();
                    int indexPicture = 0;
                    // Collects every image in the list in order. A local file URI is used when the
                    // file exists; otherwise the remote URL is used.
                    for (int index = 0; index < msgList.size(); index++) {
                        ChatMsg imageMsg = msgList.get(index);
                        if (imageMsg.getMsgType() == 1) {
                            File tempFile = new File(imageMsg.getLocalUrl());
                            if (tempFile.exists()) {
                                mSelectedMedia.add("file://" + ((ImageMsg) imageMsg).getLocalUrl());
                            } else {
                                mSelectedMedia.add(((ImageMsg) imageMsg).getRemoteUrl());
                            }
                            // indexPicture counts only images. Example: with images at positions
                            // 2, 5 and 9, tapping position 5 gives index 1.
                            if (index == position) {
                                indexPicture = mSelectedMedia.size() - 1;
                            }
                        }
                    }
                    intent.putExtra("com.baidu.implugin.index", indexPicture);
                    intent.putStringArrayListExtra("com.baidu.implugin.img_file_path", mSelectedMedia);
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    LogUtils.i(TAG, e.getMessage());
                }

                break;
            case 2:
                playAudioMessage(msg, v, position, openOnReady);
                break;
            case 13:
                // The cast follows the type number, so a type 13 message must be a CouponMsg; an
                // empty URL opens nothing.
                String webUrl = ((CouponMsg) msg).getUrl();
                if (!(TextUtils.isEmpty(webUrl))) {
                    AccountUtils.openUrl(activity, webUrl, false);
                    LogUtils.i(TAG, "click is template");
                }
                break;
            case 8:
                SignleGraphicTextMsg graphicTextMsg = (SignleGraphicTextMsg) msg;
                String url = graphicTextMsg.getArticleUrl();
                graphicTextMsg.getCommandUrl();
                ImManager.getInstance().openChat(activity, url);

                // The ext log is parsed as a JSON array; parse errors are only logged and do not
                // affect the click.
                JSONArray jAry = null;
                try {
                    jAry = new JSONArray(msg.getExtLog());
                } catch (JSONException e) {
                    LogUtils.e(TAG, "getExtLog json error: " + e.getMessage());
                }
                if (jAry != null && jAry.length() > 0) {
                    try {
                        jAry.get(0).toString();
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "getExtLog json error: " + e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers four receivers. imMessageReceiver takes two actions, message and customer, while
     * the sync, sync-complete and update receivers take one each. unregisterMessageReceivers must
     * remove the same four.
     */
    private void registerMessageReceivers() {
        IntentFilter filter = new IntentFilter("com.baidu.android.imsdk.message");
        filter.addAction("com.baidu.android.imsdk.customer");
        registerLocalReceiver(imMessageReceiver, filter);
        IntentFilter syncFilter = new IntentFilter("com.baidu.android.imsdk.sync");
        registerLocalReceiver(syncReceiver, syncFilter);
        IntentFilter syncCompleteFilter = new IntentFilter("com.baidu.android.imsdk.message.msg_sync_complete");
        registerLocalReceiver(msgSyncCompleteReceiver, syncCompleteFilter);
        IntentFilter updateFilter = new IntentFilter("implugin.update.message");
        registerLocalReceiver(updateMessageReceiver, updateFilter);
    }

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Senders need the app's own signature permission, so other apps cannot deliver these.
            activity.registerReceiver(receiver, filter,
                    activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * Called only from onDestroy and paired with registerMessageReceivers in onCreate; unlike the
     * time receiver, no exception is caught here.
     */
    private void unregisterMessageReceivers() {

        activity.unregisterReceiver(imMessageReceiver);
        activity.unregisterReceiver(syncReceiver);
        activity.unregisterReceiver(msgSyncCompleteReceiver);
        activity.unregisterReceiver(updateMessageReceiver);

    }

    /**
     * A different clip that is playing is stopped first. A local file sent by ChatInfo.groupId
     * plays straight away, or, if a clip is already playing, the tap stops it. Otherwise a failed
     * download may be retried, or AudioPlayer.startPlayback runs and downloads the clip when
     * needed.
     */
    private void playAudioMessage(ChatMsg msg, View itemView, int position, boolean openOnReady) {
        if (currentAudio != null && currentAudio.msg.getRowId() != msg.getRowId()) {
            currentAudio.stopPlayback();
        }

        File localFile = new File(msg.getLocalUrl());
        // Tapping the clip that is playing reaches the stop branch, because the rowId check above
        // kept currentAudio.
        if (localFile.exists() && msg.getFromUser() == ChatInfo.groupId) {
            if (currentAudio == null) {
                currentAudio = new AudioPlayer(msg, itemView, openOnReady);
                currentAudio.playFile(msg.getLocalUrl());
            } else {
                currentAudio.stopPlayback();
            }
            return;
        }
        // State 2 is set by onFailed. A retry starts only while retryCount is below 3, and each
        // retry raises the count by one before starting.
        if (downloadStates.containsKey(msg.getMsgId()) && downloadStates.get(msg.getMsgId()).state == 2) {
            DownloadState state = downloadStates.get(msg.getMsgId());
            if (state.retryCount < 3) {
                AudioPlayer ap = new AudioPlayer(msg, itemView, openOnReady);
                state.retryCount++;
                downloadStates.put(msg.getMsgId(), state);
                ap.startPlayback();
            }
        } else {
            // 语音点击监控
            if (msg.getMsgType() == 2 && position >= 0 && position < msgList.size()) {
                // Marks a voice message as clicked in the store and as read in the list, but only
                // when a real position is given; onSensorChanged passes -1 to skip this.
                ChatMsgManager.markMsgClicked(activity.getApplicationContext(), msg);
                msgList.get(position).setMsgReaded(1);
            }
            AudioPlayer ap = new AudioPlayer(msg, itemView, openOnReady);
            ap.startPlayback();
        }
    }

    /**
     * Every inserted or updated message posts a status update so its row is redrawn.
     */
    @Override
    public void onMessageInserted(ChatMsg msg) {
        sendMessage(MSG_ID_UPDATE_STATUS, msg);

        // In a DUZHAN chat, the first message reported with status 0 reads the ext log of the
        // newest message from ChatInfo.mPaid and clears firstDuzhanMsg, so this runs once.
        if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {

            if (firstDuzhanMsg) {
                if (msg.getStatus() == 0) {
                    getLastSelfExtLog(msgList);
                    firstDuzhanMsg = false;
                }
            }
        }
    }

    /**
     * Returns the ext log of the newest message sent by ChatInfo.mPaid, or null.
     */
    public String getLastSelfExtLog(ArrayList<ChatMsg> msgList) {
        String ubc = null;
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFromUser() == ChatInfo.mPaid) {
                ubc = msgList.get(i).getExtLog();
                break;
            }
        }
        return ubc;
    }

    @Override
    public void onScrollToBottom() {
        scrollToLatest();
    }

    /**
     * The index is computed when the message is posted, not when it is handled; with an empty list
     * it is -1.
     */
    private void scrollToLatest() {
        Message msg = handler.obtainMessage(MSG_ID_REFRESH_LIST);
        msg.arg1 = msgList.size() - 1;
        msg.sendToTarget();
    }

    /**
     * The handler does not read arg1 for this message; it scrolls to unreadPosition, derived from
     * loadedCount.
     */
    public void scrollToUnread(int position) {
        Message msg = handler.obtainMessage(MSG_ID_ACT_FIRST_ORDER_STATUS);
        msg.arg1 = position;
        msg.sendToTarget();
    }

    private void scrollToPosition(int position) {
        Message msg = handler.obtainMessage(MSG_ID_REFRESH_LIST);
        msg.arg1 = position;
        msg.sendToTarget();
    }

    /**
     * Posts instead of notifying at once, so the refresh runs after list edits already queued on
     * the handler.
     */
    private void refreshAdapter() {
        handler.obtainMessage(MSG_ID_REFRESH_ADAPTER).sendToTarget();
    }

    /**
     * For images, the current progress rides in arg1, because handleStatusUpdate writes arg1 back
     * with setProgress. Example: progress 40 at posting time is restored as 40 when the message is
     * handled.
     */
    private void sendMessage(int what, ChatMsg msg) {
        Message m = handler.obtainMessage(what);
        m.obj = msg;
        if (msg instanceof ImageMsg) {
            m.arg1 = ((ImageMsg) msg).getProgress();
        }
        m.sendToTarget();
    }

    /**
     * Shown by TopDialog on the handler for 1500 ms.
     */
    private void sendToastMessage(String msgText) {
        Message m = handler.obtainMessage(MSG_ID_SHOW_TOAST);
        m.obj = msgText;
        m.sendToTarget();
    }

    private void showAudioToast() {
        Message m = handler.obtainMessage(MSG_ID_SHOW_AUDIO_TOAST);
        m.sendToTarget();
    }

    /**
     * Empty lists post nothing. After posting, every unread message is marked read through
     * IMBoxManager with its contacter and msgId.
     */
    private void sendReceivedMessages(List<ChatMsg> messages) {
        if (messages.size() > 0) {
            Message msg = handler.obtainMessage(MSG_ID_RECEIVE_MSG);
            msg.obj = messages;
            msg.sendToTarget();
            for (ChatMsg m : messages) {
                if (m.isMsgRead() == false) {
                    IMBoxManager.setMsgRead(getContext(), m.getContacter(), m.getMsgId(), false);
                }
            }
        }
    }

    /**
     * Null or empty pages post nothing; the handler merges the page by msgId in
     * handleLoadedMessages.
     */
    private void sendLoadedMessages(List<ChatMsg> messages) {
        if (messages != null && messages.size() > 0) {
            Message msg = handler.obtainMessage(MSG_ID_FETCH_MSG);
            msg.obj = messages;
            msg.sendToTarget();
        }

    }

    /**
     * hasRefresh true leaves arg1 at 0, so the page is prepended as older history. false sets arg1
     * to 1, so the page is appended as newer messages.
     */
    private void sendHistoryMessages(boolean hasRefresh, List<ChatMsg> messages) {
        if (messages != null && messages.size() > 0) {
            Message msg = handler.obtainMessage(MSG_ID_LOAD_MSG);
            msg.obj = messages;
            if (!hasRefresh) {
                msg.arg1 = 1;
            }
            msg.sendToTarget();
        }
    }

    /**
     * Receives the send result from ChatMsgSender or the media send callbacks. Toasts run on the
     * UI thread; afterwards, for any code, the message's status update is posted and the result is
     * logged.
     */
    @Override
    public void onSendMessageResult(final int errorCode, final ChatMsg msgSend) {

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 1204 also removes the message from the list and the store, then shows a
                    // toast through the handler. Codes without a branch show nothing.
                    if (1001 == errorCode) {
                        MToast.showToastMessage(activity.getString(R.string.im_network_error_send_msg_fail), Toast.LENGTH_SHORT);
                    } else if (1204 == errorCode) {
                        List<Long> msgids = new ArrayList<>();
                        msgids.add(msgSend.getMsgId());
                        onMessagesDeleted(msgids);
                        sendToastMessage(activity.getString(R.string.im_zhida_send_error));
                    } else if (615 == errorCode) {
                        MToast.showToastMessage(activity.getString(R.string.im_chat_limit_error), Toast.LENGTH_SHORT);
                        ImManager.getInstance().sendDisplayLog("send_message_limit_toast", "direct_messages", null, null);
                    } else if (616 == errorCode) {
                        MToast.showToastMessage(activity.getString(R.string.im_chat_black_error), Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        if (msgSend != null) {
            onMessageInserted(msgSend);
            logSendResult(errorCode, msgSend);
            LogUtils.i(TAG, "errorCode:" + errorCode + "--msg:" + msgSend.toString());
        }
    }

    /**
     * Marks as sent (status 0) every listed message whose sendMsgId equals the given one and posts
     * one refresh per match; with no match nothing changes.
     */
    private void updateMessageStatus(ChatMsg msg) {
        if (msgList != null) {
            for (ChatMsg msgItem : msgList) {
                if (msgItem.getSendMsgId().equals(msg.getSendMsgId())) {
                    msgItem.setStatus(0);
                    refreshAdapter();
                    LogUtils.d(TAG, "LOADING update message status ");
                }
            }
        }

    }

    /**
     * Appends a locally built NotifyCustomerMsg of type -1 that carries the text; the adapter is
     * notified directly and a refresh is posted too.
     */
    private void addErrorMessage(String errorMsg) {
        NotifyCustomerMsg err = new NotifyCustomerMsg(0);
        err.setMsgType(-1);
        err.setText(errorMsg);
        msgList.add(err);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        LogUtils.i(TAG, "=============add error for chat===========");
        refreshAdapter();
    }

    /**
     * Inserts msg at insertIndex unless a copy of it is already in the list,
     * compared by msgId, rowId and msgKey.
     */
    private int insertMessage(int insertIndex, ChatMsg msg, int receiveMsgStatus) {
        LogUtils.d(TAG, "AAA " + insertIndex + "  " + msg.getMsgId());
        int messagePosition = insertIndex;
        // -1 comes from a caller that already found the msgId in the list.
        if (messagePosition == -1) {
            return -1;
        }
        // Type 1012 messages are never inserted.
        if (msg.getMsgType() == 1012) {
            return -1;
        }
        LogUtils.d(" ", "STAR receive star notice message " + msg.toString());
        // Fetched pages count as duplicates only when both msgId and rowId match; received
        // messages match on msgId alone. Both cases also match on a non-empty msgKey.
        switch (receiveMsgStatus) {
            case MSG_ID_FETCH_MSG:
                for (ChatMsg msgi : msgList) {
                    if (msg.getMsgId() == msgi.getMsgId() && msg.getRowId() == msgi.getRowId()) {
                        Log.i(TAG, "MSG_ID_FETCH_MSG message ==    " + msg.getMsgId());
                        messagePosition = -1;
                        break;
                    }
                    if (!TextUtils.isEmpty(msg.getMsgKey())) {
                        if (msg.getMsgKey().equals(msgi.getMsgKey())) {
                            messagePosition = -1;
                            break;
                        }
                    }
                }
                break;
            case MSG_ID_RECEIVE_MSG:
                for (ChatMsg msgi : msgList) {

                    if (msg.getMsgId() == msgi.getMsgId()) {
                        Log.i(TAG, "MSG_ID_RECEIVE_MSG message  duplicate  " + msg.getMsgId());
                        messagePosition = -1;
                        break;
                    }

                    if (!TextUtils.isEmpty(msg.getMsgKey())) {
                        if (msg.getMsgKey().equals(msgi.getMsgKey())) {
                            messagePosition = -1;
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        if (messagePosition != -1) {
            Log.i(TAG, "MSG_ID_RECEIVE_MSG message  add  " + msg.getMsgId());
            msgList.add(messagePosition, msg);
        }
        // Returns 0 even when the duplicate test skipped the insert; only the two early checks
        // return -1.
        return 0;
    }


    /**
     * true shows a new cancelable loading dialog and stores it in progressDialog; false dismisses
     * the dialog but keeps the reference.
     */
    public void showSyncDialog(boolean showFlag) {
        LogUtils.d(TAG, "showSync " + showFlag + " this " + this);
        if (showFlag) {
            this.progressDialog = new LoadingDialog(getActivity());
            String message = this.activity.getResources().getString(
                    R.string.im_listview_header_hint_loading);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Runs on the main thread through MSG_ID_TIME_OUT. While syncStatus is SYNC_STARTING, it
     * replaces any dialog with a cancelable loading dialog and arms a six-second timer.
     */
    public void initSyncTimer() {
        LogUtils.d(TAG, "initSyncTimer this " + this);
        if (syncStatus == SYNC_STARTING) {
            LogUtils.d(TAG, "Data syncing -- ");
            FragmentActivity act = getActivity();
            // Returns when the fragment is detached, so no dialog or timer is created.
            if (act == null) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = new LoadingDialog(act);
            String message = this.activity.getResources().getString(R.string.im_listview_header_hint_loading);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            // Dialog.cancel calls this listener, whether the user cancels or onLoadStart or the
            // timer task does; dismiss does not. Each cancel refetches with times 1, which cannot
            // start a new wait.
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                    fetchMessagesAsync(1);
                }
            });
            progressDialog.show();
            // A daemon timer, so it does not keep the process alive; its task runs on the timer's
            // own thread.
            syncTimer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "TimerTask run");
                    // Ends the wait only if nothing else ended it first; cancelling the dialog
                    // then triggers the refetch.
                    if (syncStatus == SYNC_STARTING) {
                        syncStatus = SYNC_FINISH;
                        if (progressDialog != null) {
                            progressDialog.cancel();
                            progressDialog = null;
                        }
                    }

                }
            };
            syncTimer.schedule(task, 6000);
        }

    }

    /**
     * Adds a visible error row when a C2C chat has ChatInfo.mStatus equal to 10; otherwise it does
     * nothing.
     */
    private void checkVersionLow() {
        if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C
                && 10 == ChatInfo.mStatus) {
            addErrorMessage(activity.getString(R.string.im_user_version_low));
        }
    }

    /**
     * Polls historyLoaded every 100 ms on a pool thread, then runs checkVersionLow on the UI
     * thread. The loop has no time limit and ends only when a fetch path sets historyLoaded.
     */
    public void waitUntilReady() {
        ChatThreadPool.getInstance(getContext()).execute(new Runnable() {
            @Override
            public void run() {
                while (!historyLoaded) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LogUtils.e(TAG, "" + e.getMessage());
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkVersionLow();
                    }
                });
            }
        });
    }

    /**
     * Empties the shared list and posts a refresh; does nothing before onCreate has built msgList.
     */
    public void clearMessages() {
        if (msgList != null) {
            msgList.clear();
            refreshAdapter();
        }
    }

    /**
     * Posts MSG_ID_FINISH_LIST, which marks matching messages as sent through updateMessageStatus.
     */
    @Override
    public void onMessageRemoved(ChatMsg msg) {
        Message m = handler.obtainMessage(MSG_ID_FINISH_LIST);
        m.obj = msg;
        m.sendToTarget();
    }

    /**
     * Per-message download record held in downloadStates. state is 0 when a download starts and 2
     * after a failure; retryCount limits the taps that retry a failed download.
     */
    class DownloadState {
        public int retryCount;
        public int state;

        public DownloadState() {
        }
    }

    /**
     * Runs from CleanDiskTask on the handler, possibly after the fragment is gone, so it returns
     * unless the fragment is added. The confirm button only closes the dialog and shows a toast.
     */
    public void showCleanDiskDialog() {
        if (!isAdded()) {
            return;
        }

        Resources res = getResources();
        String title = res.getString(R.string.im_space_title);
        String msg = res.getString(R.string.im_space_prompt);
        String ok = res.getString(R.string.im_space_chcek);
        String cancel = res.getString(R.string.im_space_cancel);

        final ConfirmDialog cd = new ConfirmDialog(activity, title, msg, ok, cancel);
        cd.show();
        cd.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd.cancelWithAnimation();
            }
        }, new View.OnClickListener() {// 确定按钮
            @Override
            public void onClick(View v) {
                cd.cancelWithAnimation();
                MToast.showToastMessage(activity.getString(R.string.im_user_setting_clean_disk), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Schedules one check four seconds ahead and records the current time, in seconds, under
     * KEY_CHANGE_PHONE.
     */
    private void startDiskCheck() {
        diskCheckTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Skips the check while a sync wait runs; syncStatus 0 is SYNC_STARTING.
                if (syncStatus == 0) {
                    return;
                }
                long freeSize = AccountUtils.getFreeDiskSize();
                LogUtils.d(TAG, "DISK freesize is " + " " + freeSize);
                // Below 300, in whatever units AccountUtils.getFreeDiskSize returns, the dialog is
                // posted to the handler, since it must be shown on the main thread.
                if (freeSize < 300) {
                    handler.post(new CleanDiskTask(ChatFragment.this));
                }
            }
        };
        PreferenceUtils2.putLong2(activity, KEY_CHANGE_PHONE,
                System.currentTimeMillis() / 1000);
        diskCheckTimer.schedule(task, (long) 4000);
    }

    /**
     * Builds the messages_send notice log. Example: a type 0 message with status 0 outside the
     * media role logs type words, status 1 and chat_type c; a type 2 message with status 2 logs
     * type voice and status 0. Types other than 0 to 3 log no type.
     */
    private void logSendResult(int errorCode, ChatMsg msg) {
        if (msg == null) {
            return;
        }
        List data = new ArrayList<>();
        data.add(new AbstractMap.SimpleEntry<>("tab", "direct_messages"));
        int msgType = msg.getMsgType();
        if (msgType == 0) {
            data.add(new AbstractMap.SimpleEntry<>("type", "words"));
        } else if (msgType == 1 || msgType == 3) {
            data.add(new AbstractMap.SimpleEntry<>("type", "picture"));
        } else if (msgType == 2) {
            data.add(new AbstractMap.SimpleEntry<>("type", "voice"));
        }
        if (msg.getStatus() == 0) {
            data.add(new AbstractMap.SimpleEntry<>("status", "1"));
        } else {
            data.add(new AbstractMap.SimpleEntry<>("status", "0"));
        }
        if (ChatInfo.isMediaRole) {
            data.add(new AbstractMap.SimpleEntry<>("chat_type", "b"));
        } else {
            data.add(new AbstractMap.SimpleEntry<>("chat_type", "c"));
        }
        data.add(new AbstractMap.SimpleEntry<>("error_info", String.valueOf(errorCode)));
        data.add(new AbstractMap.SimpleEntry<>("my_uid", ImManager.getInstance().getUserId()));
        data.add(new AbstractMap.SimpleEntry<>("other_uid", String.valueOf(ChatInfo.mContacterId)));
        ImManager.getInstance().sendNoticeLog("messages_send", data);
    }

    /**
     * Posted from the disk timer; holds the fragment only through a SoftReference and swallows any
     * exception from showing the dialog.
     */
    private static class CleanDiskTask implements Runnable {

        private final SoftReference<ChatFragment> fragmentRef;

        private CleanDiskTask(ChatFragment fragment) {
            fragmentRef = new SoftReference<ChatFragment>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef.get() == null) {
                return;
            }
            try {
                fragmentRef.get().showCleanDiskDialog();
            } catch (Exception e) {
                LogUtils.e(TAG, "fragment had destroyed");
            }


        }
    }

    /**
     * Static and holding a SoftReference, so queued messages do not hold the fragment strongly.
     * Each case reads the fragment through fragmentRef and returns when it has been cleared.
     */
    private static class MessageHandler extends Handler {

        private final SoftReference<ChatFragment> fragmentRef;

        private MessageHandler(ChatFragment fragment) {
            super();
            fragmentRef = new SoftReference<ChatFragment>(fragment);
        }

        /**
         * Every case runs on the main thread. Any exception inside a case is caught and logged as
         * a destroyed fragment, so only that one message is dropped and later ones still run.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null) {
                return;
            }
            try {

                switch (msg.what) {
                    // Appends and scrolls before sending, so the row appears at once. Media-role
                    // text goes through handleSendMessage, which also sends through BIMManager;
                    // other messages use ChatMsgSender only.
                    case MSG_ID_SEND_MSG:
                        if (msg.obj != null) {
                            ChatMsg msgSend = (ChatMsg) msg.obj;
                            fragmentRef.get().msgList.add(msgSend);
                            fragmentRef.get().chatAdapter.notifyDataSetChanged();
                            fragmentRef.get().scrollToLatest();
                            if (ChatInfo.isMediaRole && msgSend.getMsgType() == 0) {
                                handleSendMessage(msg);
                            } else {
                                ChatMsgSender.getInstance(fragmentRef.get().getContext()).sendMsg(msgSend, fragmentRef.get().chatKey);
                            }
                        }
                        break;
                    case MSG_ID_ADD_MSG:
                        handleAddMessage(msg);
                        break;
                    case MSG_ID_RESEND_MSG:
                        handleSendMessage(msg);
                        break;
                    case MSG_ID_RECEIVE_MSG:
                        handleReceivedMessages(msg);
                        break;
                    case MSG_ID_UPDATE_STATUS:
                        handleStatusUpdate(msg);
                        break;
                    case MSG_ID_FETCH_MSG:
                        handleLoadedMessages(msg);
                        break;
                    case MSG_ID_LOAD_MSG:
                        // History page from fetchMediaMessages. arg1 1 marks newer messages to
                        // append at the bottom; otherwise older messages are prepended.
                        if (msg.obj != null) {
                            ArrayList<ChatMsg> messages = (ArrayList<ChatMsg>) msg.obj;
                            if (messages == null) {
                                fragmentRef.get().listView.setPullRefreshEnable(false);
                            }
                            if (messages != null && messages.size() != 0) {
                                // The page is reversed before merging, so it is stored in the
                                // opposite order to the list the SDK callback delivered.
                                Collections.reverse(messages);
                                if (msg.arg1 == 1) {
                                    if (fragmentRef.get().msgList != null && fragmentRef.get().msgList.size() != 0) {
                                        // Walks the page from the end so that removing an entry
                                        // does not shift entries not yet checked; any page message
                                        // whose msgId is already listed is dropped.
                                        for (int i = messages.size() - 1; i >= 0; i--) {
                                            for (int j = fragmentRef.get().msgList.size() - 1; j >= 0; j--) {
                                                if (messages.get(i).getMsgId() == fragmentRef.get().msgList.get(j).getMsgId()) {
                                                    messages.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }// 刷新，防止页面重复，先删除列表中和消息列表中重复id的数据
                                    fragmentRef.get().msgList.addAll(messages);
                                    fragmentRef.get().chatAdapter.notifyDataSetChanged();
                                    // Scrolls only when the user was at the bottom. Otherwise a
                                    // DUZHAN chat tells the activity about new messages once
                                    // history has loaded.
                                    if (fragmentRef.get().listView.isBottom()) {
                                        fragmentRef.get().scrollToLatest();
                                    } else {
                                        if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
                                            if (fragmentRef.get().activityCallback != null && fragmentRef.get().historyLoaded) {
                                                fragmentRef.get().activityCallback.onNewMessages();
                                            }
                                        }
                                    }
                                } else {
                                    if (fragmentRef.get().msgList != null && fragmentRef.get().msgList.size() != 0) {
                                        for (int i = messages.size() - 1; i >= 0; i--) {
                                            for (int j = 0; j < fragmentRef.get().msgList.size(); j++) {
                                                if (messages.get(i).getMsgId() == fragmentRef.get().msgList.get(j).getMsgId()) {
                                                    messages.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }// 刷新，防止页面重复
                                    // Older messages go in front; setSelectionMove then gets the
                                    // index of the last prepended message, or -1 if every message
                                    // was a duplicate.
                                    fragmentRef.get().msgList.addAll(0, messages);
                                    fragmentRef.get().chatAdapter.notifyDataSetChanged();
                                    fragmentRef.get().listView.setSelectionMove(messages.size() - 1);
                                }
                            }
                        }
                        break;
                    case MSG_ID_SHOW_TOAST:
                        if (msg.obj != null) {
                            // Plain text toast for 1500 ms; the audio toast below adds the speaker
                            // icon and stays for 3000 ms.
                            TopDialog.getInstance().show(fragmentRef.get().activity, 0, (String) msg.obj, 1500);

                        }
                        break;
                    case MSG_ID_SHOW_AUDIO_TOAST:
                        TopDialog.getInstance().show(fragmentRef.get().activity, R.drawable.im_speck_high, fragmentRef.get().activity.getString(R.string.im_listview_toast_audio), 3000);

                        break;
                    case MSG_ID_REFRESH_LIST:
                        if (fragmentRef.get().listView != null) {
                            // Scrolls to arg1, the index chosen when the message was posted.
                            fragmentRef.get().listView.setSelection(msg.arg1);

                        }
                        break;
                    case MSG_ID_REFRESH_ADAPTER:
                        if (fragmentRef.get().chatAdapter != null) {
                            fragmentRef.get().chatAdapter.notifyDataSetChanged();
                        }
                        break;
                    case MSG_ID_CLEAR_MSG:
                        fragmentRef.get().msgList.clear();
                        fragmentRef.get().chatAdapter.notifyDataSetChanged();
                        break;
                    // obj is the list row view of the clip; the adapter marks that row as playing
                    // or stopped.
                    case MSG_ID_AUDIO_START:
                        if (msg.obj != null) {
                            fragmentRef.get().chatAdapter.onAudioPlayStart(msg.obj);
                        }
                        break;
                    case MSG_ID_AUDIO_STOP:
                        if (msg.obj != null) {
                            fragmentRef.get().chatAdapter.onAudioPlayStop(msg.obj);
                        }
                        break;
                    // Posted from the pool thread in fetchMessagesAsync so that the dialog and the
                    // timer are created on the main thread.
                    case MSG_ID_TIME_OUT: {
                        fragmentRef.get().initSyncTimer();
                    }
                    break;
                    case MSG_ID_FINISH_LIST: {
                        ChatMsg chatMsg = (ChatMsg) msg.obj;
                        fragmentRef.get().updateMessageStatus(chatMsg);
                    }
                    break;
                    // Scrolls to the first unread message. Example: loadedCount 30 with 33 rows
                    // gives 35 > 33, so unreadPosition becomes 3; loadedCount 10 with 40 rows
                    // keeps the value set by fetchMessagesAsync. Any result below 3 is raised to
                    // 3.
                    case MSG_ID_ACT_FIRST_ORDER_STATUS: {
                        if (fragmentRef.get().listView != null && fragmentRef.get().loadedCount > 0) {
                            if ((fragmentRef.get().loadedCount + 5) > fragmentRef.get().chatAdapter.getCount()) {
                                fragmentRef.get().unreadPosition = fragmentRef.get().chatAdapter.getCount()
                                        - fragmentRef.get().loadedCount;
                            }
                            if (fragmentRef.get().unreadPosition < 3) {
                                fragmentRef.get().unreadPosition = 3;
                            }
                            Log.d(TAG, "unreadposition = " + fragmentRef.get().unreadPosition);
                            fragmentRef.get().listView.setSelection(fragmentRef.get().unreadPosition);
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "fragment had destroyed");
            }
        }

        /**
         * Merges a page from sendLoadedMessages into msgList by msgId, keeping ascending order,
         * then scrolls to the newest inserted message.
         */
        private void handleLoadedMessages(Message msg) {
            if (msg.obj != null) {
                ArrayList<ChatMsg> messages = (ArrayList<ChatMsg>) msg.obj;
                // A page shorter than DEFAULT_PAGE_SIZE means there is no more history, so
                // pull-to-refresh is turned off.
                if (messages == null || messages.size() < DEFAULT_PAGE_SIZE) {
                    fragmentRef.get().listView.setPullRefreshEnable(false);
                }
                long firstMsgId = 0;
                boolean isItemFound = false;
                if (messages != null) {
                    for (int i = 0; i < messages.size(); i++) {
                        ChatMsg msgItem = messages.get(i);
                        // Images of type 1 with status 1 are re-attached to ChatMsgSender so their
                        // progress keeps updating.
                        if (msgItem.getMsgType() == 1
                                && msgItem.getStatus() == 1) {
                            ChatMsgSender.getInstance(fragmentRef.get().getContext()).updateImageProgress((ImageMsg) msgItem);
                        }

                        // Messages with msgId 0 are not merged.
                        if (0 != msgItem.getMsgId()) {
                            // 寻找到插入点
                            int availPoll = 0;
                            // availPoll counts leading list entries with a smaller msgId, or the
                            // same msgId and a rowId that is not larger. Example: list msgIds 10,
                            // 20, 30 and a new 25 give 2, so the new message goes between 20 and
                            // 30.
                            for (ChatMsg msgiii : fragmentRef.get().msgList) {
                                if (msgItem.getMsgId() < msgiii.getMsgId()) {
                                    break;
                                }

                                // 消息id一致的情况下，检查rowid
                                if (msgItem.getMsgId() == msgiii.getMsgId()
                                        && msgItem.getRowId() < msgiii.getRowId()) {
                                    break;
                                }

                                availPoll++;
                            }
                            if (-1 == availPoll) {
                                continue;
                            }

                            // 将消息插入
                            int ret = fragmentRef.get().insertMessage(availPoll, msgItem, MSG_ID_FETCH_MSG);
                            // Remember the newest inserted message id
                            if (ret == 0) {
                                // Tracks the largest msgId reported as inserted from this page.
                                if (firstMsgId < msgItem.getMsgId()) {
                                    firstMsgId = msgItem.getMsgId();
                                }
                            }
                        }
                    }
                }
                // Locate the newest inserted message in the list
                int index = 0;
                // index becomes the list position of that newest inserted message.
                for (ChatMsg listMsg : fragmentRef.get().msgList) {
                    if (firstMsgId == listMsg.getMsgId()) {
                        isItemFound = true;
                        break;
                    }
                    index++;
                }
                if (isItemFound) {
                    // While syncEnabled is still true, the list scrolls to that message and the
                    // flag is cleared; otherwise the index goes to setSelectionMove.
                    if (fragmentRef.get().syncEnabled) {
                        fragmentRef.get().chatAdapter.notifyDataSetChanged();
                        fragmentRef.get().scrollToPosition(index);
                        fragmentRef.get().syncEnabled = false;
                    } else {
                        fragmentRef.get().chatAdapter.notifyDataSetChanged();
                        fragmentRef.get().listView.setSelectionMove(index);
                    }

                }
            }
        }

        /**
         * Send path for resends and media-role text. In the media role, text also goes through
         * ChatMsgSender, then every type is sent with BIMManager.mediaSendChatMsg to
         * ChatInfo.mContacterId. Otherwise only ChatMsgSender is used.
         */
        private void handleSendMessage(Message msg) {
            if (msg.obj != null) {
                ChatMsg msgSend = (ChatMsg) msg.obj;
                if (ChatInfo.isMediaRole) {
                    if (msgSend.getMsgType() == 0) {
                        ChatMsgSender.getInstance(fragmentRef.get().getContext()).sendMsg(msgSend, fragmentRef.get().chatKey);
                    }

                    BIMManager.mediaSendChatMsg(fragmentRef.get().getContext(), ChatInfo.mContacterId, msgSend, new IMediaSendChatMsgListener() {
                        @Override
                        public void onMediaSendChatMsgResult(int code, ChatMsg sendChatMsg) {
                            Log.d(TAG, "BC> code=" + code + ", sendChatMsg=" + sendChatMsg);
                            // The callback may arrive after the fragment is gone; the result goes
                            // to whatever listener is registered under chatKey.
                            if (fragmentRef.get() == null) {
                                return;
                            }
                            ChatListener listener = ListenerRegistry.getInstance().getChatListener(fragmentRef.get().chatKey);
                            // Code 0 marks the message as sent (status 0); any other code marks it
                            // as failed (status 2). onSendMessageResult then handles toasts and
                            // the status update.
                            if (code == 0) {
                                sendChatMsg.setStatus(0);
                            } else {
                                sendChatMsg.setStatus(2);
                            }
                            if (listener != null) {
                                listener.onSendMessageResult(code, sendChatMsg);
                            }
                        }
                    });
                } else {
                    ChatMsgSender.getInstance(fragmentRef.get().getContext()).sendMsg(msgSend, fragmentRef.get().chatKey);
                }
            }
        }

        /**
         * Appends the message, scrolls and sends it. Unlike MSG_ID_SEND_MSG, every media-role
         * message goes through BIMManager here, not only text.
         */
        private void handleAddMessage(Message msg) {
            if (msg.obj != null) {
                ChatMsg msgSend = (ChatMsg) msg.obj;
                fragmentRef.get().msgList.add(msgSend);
                fragmentRef.get().chatAdapter.notifyDataSetChanged();
                fragmentRef.get().scrollToLatest();
                if (ChatInfo.isMediaRole) {
                    if (msgSend.getMsgType() == 0) {
                        ChatMsgSender.getInstance(fragmentRef.get().getContext()).sendMsg(msgSend, fragmentRef.get().chatKey);
                    }
                    BIMManager.mediaSendChatMsg(fragmentRef.get().getContext(), ChatInfo.mContacterId, msgSend, new IMediaSendChatMsgListener() {
                        @Override
                        public void onMediaSendChatMsgResult(int code, ChatMsg sendChatMsg) {
                            Log.d(TAG, "BC> code=" + code + ", sendChatMsg=" + sendChatMsg);
                            if (fragmentRef.get() == null) {
                                return;
                            }
                            ChatListener listener = ListenerRegistry.getInstance().getChatListener(fragmentRef.get().chatKey);
                            if (code == 0) {
                                sendChatMsg.setStatus(0);
                            } else {
                                sendChatMsg.setStatus(2);
                            }
                            if (listener != null) {
                                listener.onSendMessageResult(code, sendChatMsg);
                            }
                        }
                    });
                } else {
                    ChatMsgSender.getInstance(fragmentRef.get().getContext()).sendMsg(msgSend, fragmentRef.get().chatKey);
                }
            }
        }

        /**
         * Applies a status change to the listed copy of a message; messages not in the list are
         * ignored.
         */
        private void handleStatusUpdate(Message msg) {
            if (msg.obj != null) {
                ChatMsg msgItem = (ChatMsg) msg.obj;
                // Restores the image progress that sendMessage carried in arg1.
                if (msgItem instanceof ImageMsg) {
                    ((ImageMsg) msgItem).setProgress(msg.arg1);
                }
                int position = fragmentRef.get().indexOfMessage(msgItem);
                if (position != -1) {
                    // Pending rowIds come from onMessageClick resends.
                    if (fragmentRef.get().pendingRowIds.contains(msgItem.getRowId())) {
                        // On success, the old entry is removed and the message is appended at the
                        // bottom, unless the new last entry already has its msgId; tracking then
                        // ends.
                        if (msgItem.getStatus() == 0) {
                            int oldPosition = fragmentRef.get().indexOfMessage(msgItem);
                            ArrayList<ChatMsg> messages = fragmentRef.get().msgList;
                            messages.remove(oldPosition);// 先删除旧的数据
                            if (messages.size() == 0
                                    || messages.get(messages.size() - 1).getMsgId() != msgItem.getMsgId()) {
                                fragmentRef.get().msgList.add(msgItem);// 添加个新的数据
                            }

                            fragmentRef.get().pendingRowIds.remove(msgItem.getRowId());
                        } else if (msgItem.getStatus() == 2) {
                            // On failure, the entry is replaced in place and tracking ends. Other
                            // statuses replace the entry in place and stay pending.
                            fragmentRef.get().msgList.set(position, msgItem);
                            fragmentRef.get().pendingRowIds.remove(msgItem.getRowId());
                        } else {
                            fragmentRef.get().msgList.set(fragmentRef.get().indexOfMessage(msgItem), msgItem);
                        }
                        fragmentRef.get().chatAdapter.notifyDataSetChanged();
                    } else {
                        // Not a resend: a status 1 copy takes over the listed rowId before it
                        // replaces the entry, and only a visible row is redrawn.
                        position = fragmentRef.get().indexOfMessage(msgItem);
                        if (msgItem.getStatus() == 1) {
                            msgItem.setRowId(fragmentRef.get().msgList.get(position).getRowId());
                        }
                        fragmentRef.get().msgList.set(position, msgItem);
                        // 替换服务器返回的消息
                        int firstVisiblePos = fragmentRef.get().listView.getFirstVisiblePosition() - 1;
                        // The visible range runs from the first visible position minus 1, floored
                        // at 0, to the last visible position minus 2. Example: first 6 and last 12
                        // give 5 to 10, and position 8 maps to child 3.
                        if (firstVisiblePos < 0) {
                            firstVisiblePos = 0;
                        }

                        int lastVisiblePos = fragmentRef.get().listView.getLastVisiblePosition() - 2;
                        // 可见才刷新，否则不刷新
                        if (position >= firstVisiblePos && position <= lastVisiblePos) {
                            int requestPosition = position - firstVisiblePos;
                            // When the list has exactly two more children than messages, the child
                            // index shifts by one, so position 8 above maps to child 4.
                            if (fragmentRef.get().listView.getChildCount()
                                    - fragmentRef.get().msgList.size() == 2) {
                                requestPosition = requestPosition + 1;
                            }
                            View ret = fragmentRef.get().listView.getChildAt(requestPosition);

                            fragmentRef.get().chatAdapter.refreshView(ret, position);
                        }
                    }
                }
            }
        }

        /**
         * Appends received messages whose msgId is not yet listed, and scrolls to them only if the
         * list was at the bottom beforehand.
         */
        private void handleReceivedMessages(Message msg) {
            // Read before inserting, because after the insert the new rows would put the list
            // above the bottom.
            boolean isBottom = fragmentRef.get().listView.isBottom();
            if (msg.obj != null) {
                ArrayList<ChatMsg> messages = (ArrayList<ChatMsg>) msg.obj;
                for (int i = 0; i < messages.size(); i++) {
                    ChatMsg msgItem = messages.get(i);
                    int insertIndex = 0;
                    // insertIndex ends as the list size when no msgId matches, so new messages go
                    // at the end; a match sets -1, which insertMessage skips.
                    for (ChatMsg msgii : fragmentRef.get().msgList) {
                        if (msgItem.getMsgId() == msgii.getMsgId()) {
                            insertIndex = -1;
                            break;
                        } else {
                            insertIndex++;
                        }
                    }
                    fragmentRef.get().insertMessage(insertIndex, msgItem, MSG_ID_RECEIVE_MSG);
                    // A type 16 message from ChatInfo.groupId stores the current timestamp under
                    // show_open_push_time when it differs from the stored value.
                    if (msgItem.getMsgType() == 16
                            && msgItem.getFromUser() == ChatInfo.groupId) {
                        int timeStamp = PreferenceUtils2.getInt2(fragmentRef.get().getContext(), "show_open_push_time", 0);
                        int currentStamp = AccountUtils.getCurrentTimeStamp();
                        if (currentStamp != timeStamp) {
                            PreferenceUtils2.putInt2(fragmentRef.get().getContext(), "show_open_push_time", currentStamp);

                        }
                    }
                }
                fragmentRef.get().chatAdapter.notifyDataSetChanged();
                if (isBottom) {
                    fragmentRef.get().scrollToLatest();
                } else {
                    if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
                        if (fragmentRef.get().activityCallback != null && fragmentRef.get().historyLoaded) {
                            fragmentRef.get().activityCallback.onNewMessages();
                        }
                    }
                }
            }
        }
    }

    /**
     * History load for pull-to-refresh, posted to the handler by onRefresh, so it runs on the main
     * thread.
     */
    private static class LoadHistoryTask implements Runnable {

        private final SoftReference<ChatFragment> fragmentRef;

        private LoadHistoryTask(ChatFragment fragment) {
            fragmentRef = new SoftReference<ChatFragment>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef.get() == null) {
                return;
            }
            try {
                // Media role: fetches messages before the oldest listed message's time, or before
                // the fixed end value when the list is empty, and prepends them.
                if (ChatInfo.isMediaRole) {
                    long time = 9999999999999L;
                    if (fragmentRef.get().msgList.size() > 0) {
                        time = fragmentRef.get().msgList.get(0).getMsgTime();
                        LogUtils.d(TAG, "BC> lastMsg time = " + time);
                    }
                    // Same seconds-to-milliseconds conversion as getLastMsgTime: a 10-digit time
                    // gains one second and is multiplied by 1000.
                    if (Long.valueOf(time).toString().length() == 10) {
                        time = (time + 1) * 1000;
                    }

                    fragmentRef.get().fetchMediaMessages(true, false, time);
                } else {
                    // Local role. With messages listed, it asks for -DEFAULT_PAGE_SIZE messages
                    // anchored at the oldest one, but only when that message's msgId is not 0.
                    // With an empty list it asks for the first page, and DUZHAN then gets none.
                    Pair<Integer, ArrayList<ChatMsg>> pair = null;
                    int size = fragmentRef.get().msgList.size();
                    if (size > 0) {
                        if (fragmentRef.get().msgList.get(0).getMsgId() != 0) {
                            if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                                pair = ChatMsgManager.fetchMessageSyncWithState(
                                        fragmentRef.get().activity.getApplicationContext(), 1,
                                        ChatInfo.mContacter, -DEFAULT_PAGE_SIZE, fragmentRef.get().msgList.get(0));

                            } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C
                                    || ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
                                pair = ChatMsgManager.fetchMessageSyncWithState(
                                        fragmentRef.get().activity.getApplicationContext(), 0,
                                        ChatInfo.mContacter, -DEFAULT_PAGE_SIZE, fragmentRef.get().msgList.get(0));
                            }
                        }
                    } else {
                        if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                            pair = ChatMsgManager.fetchMessageSyncWithState(
                                    fragmentRef.get().activity.getApplicationContext(), 1,
                                    ChatInfo.mContacter, DEFAULT_PAGE_SIZE, null);
                        } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C) {
                            pair = ChatMsgManager.fetchMessageSyncWithState(
                                    fragmentRef.get().activity.getApplicationContext(), 0,
                                    ChatInfo.mContacter, DEFAULT_PAGE_SIZE, null);
                        }
                    }
                    // The refresh indicator stops whether or not a fetch ran.
                    fragmentRef.get().listView.setRefreshTime();
                    fragmentRef.get().listView.stopRefresh();

                    // Results go through sendLoadedMessages, so they are merged by msgId rather
                    // than prepended.
                    if (pair != null) {
                        fragmentRef.get().sendLoadedMessages(pair.second);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "fragment had destroyed");
            }
        }
    }

    /**
     * Fetches and plays one message's media. For type 2 it plays the clip; for type 1 it only
     * downloads the image and opens the viewer when openOnReady is set. A new instance is made per
     * tap, and currentAudio points at the one playing.
     */
    class AudioPlayer implements MediaPlayer.OnCompletionListener, DownloadListener {

        public ChatMsg msg;
        public View itemView;
        public String cachePath;
        public boolean openOnReady;

        public AudioPlayer(ChatMsg msg, View itemview, boolean openOnReady) {
            this.msg = msg;
            this.itemView = itemview;
            this.openOnReady = openOnReady;
        }

        /**
         * A voice clip whose local file exists plays at once. Otherwise the cache path is
         * cacheDir/msgId, for example cacheDir/42 for msgId 42. It is set only when the cache dir
         * exists, msgId is not 0 and the remote URL is longer than 6 characters.
         */
        public void startPlayback() {
            String downloadUrl = null;
            if (msg.getMsgType() == 2) {

                String localFileAddress = msg.getLocalUrl();
                if (!TextUtils.isEmpty(localFileAddress) && (new File(localFileAddress)).exists()) {
                    onSuccess(localFileAddress);
                    return;
                }

                File cacheDir = CacheDirs.getCacheDir();

                if (cacheDir != null && msg.getMsgId() != 0 && ((AudioMsg) msg).getRemoteUrl().length() > 6) {
                    cachePath = cacheDir.getAbsolutePath() + File.separator + String.valueOf(msg.getMsgId());
                }

                downloadUrl = ((AudioMsg) msg).getRemoteUrl();
            } else if (msg.getMsgType() == 1) {
                File cacheDir = CacheDirs.getCacheDir();

                if (cacheDir != null && msg.getMsgId() != 0 && ((ImageMsg) msg).getRemoteUrl().length() > 6) {
                    cachePath = cacheDir.getAbsolutePath() + File.separator + String.valueOf(msg.getMsgId());
                }

                downloadUrl = ((ImageMsg) msg).getRemoteUrl();
            }

            // A cached file is used directly; otherwise a download starts on
            // AsyncTask.THREAD_POOL_EXECUTOR with this object as its listener. Without a cache
            // path, onFailed(-1) reports that the file cannot be fetched.
            if (!TextUtils.isEmpty(cachePath)) {
                File cacheFile = new File(cachePath);
                if (cacheFile.exists()) {
                    onSuccess(cachePath);
                } else {
                    DownloadState state = new DownloadState();
                    state.state = 0;
                    state.retryCount = 1; // reset retry count, default 1
                    downloadStates.put(msg.getMsgId(), state);

                    new DownloadTask2(activity.getApplicationContext(), downloadUrl, cachePath, this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                onFailed(-1);
            }
        }

        /**
         * With no cache path, only the cannot-pick toast is shown. Otherwise a partial file is
         * deleted, the image progress is reset, the download is marked state 2 for
         * playAudioMessage, and messages not from ChatInfo.groupId are marked failed.
         */
        @Override
        public void onFailed(int err_code) {
            if (cachePath == null) {
                sendToastMessage(activity.getString(R.string.im_can_not_pick_this_file));
                return;
            }

            sendToastMessage(activity.getString(R.string.im_download_failure));

            File file = new File(cachePath);
            if (file.exists()) {
                file.delete();
            }

            if (msg instanceof ImageMsg) {
                ((ImageMsg) msg).setProgress(0);
            }
            // An existing record keeps its retryCount; a new record starts at 1.
            if (downloadStates.containsKey(msg.getMsgId())) {
                DownloadState state = downloadStates.get(msg.getMsgId());
                state.state = 2;
            } else {
                DownloadState state = new DownloadState();
                state.state = 2;
                state.retryCount = 1;
                downloadStates.put(msg.getMsgId(), state);
            }
            if (msg.getFromUser() != ChatInfo.groupId) {
                msg.setStatus(2);
            }
            refreshAdapter();
        }

        /**
         * Progress is tracked only for images; each update posts a refresh.
         */
        @Override
        public void onProgress(int progress) {
            if (msg instanceof ImageMsg) {
                ((ImageMsg) msg).setProgress(progress);
                refreshAdapter();
            }
        }

        /**
         * For voice, the file plays when nothing is playing. Otherwise the current clip stops, and
         * the new file plays only when its cachePath differs, so tapping the clip that is playing
         * stops it.
         */
        @Override
        public void onSuccess(String path) {
            downloadStates.remove(msg.getMsgId());
            if (msg.getMsgType() == 1) {
                // Images open the viewer with the file path only when the caller set openOnReady.
                if (openOnReady) {
                    Intent intent = new Intent(activity, ImageActivity.class);
                    intent.putExtra("com.baidu.implugin.img_file_path", path);
                    startActivity(intent);
                }
            } else if (msg.getMsgType() == 2) {
                if (currentAudio == null) {
                    playFile(path);
                } else {
                    boolean playNewFile = !TextUtils.equals(currentAudio.cachePath, cachePath);
                    currentAudio.stopPlayback();
                    if (playNewFile) {
                        playFile(path);
                    }
                }
            }
        }

        /**
         * Sets currentAudio before preparing, so other code already treats this clip as active;
         * prepare runs synchronously on the calling thread.
         */
        public void playFile(String path) {
            currentAudio = this;

            try {
                audioPlayer = new MediaPlayer();
                audioPlayer.setOnCompletionListener(this);
                audioPlayer.setDataSource(path);
                // When the phone is near the ear, the clip uses the voice-call stream; otherwise
                // it uses the music stream.
                if (screenOn) {
                    audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } else {
                    audioPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
                audioPlayer.prepare();
                audioPlayer.start();
                // Tells the adapter, through the handler, that this row's clip started.
                Message msg = handler.obtainMessage(MSG_ID_AUDIO_START);
                msg.obj = itemView;
                msg.sendToTarget();
            } catch (IOException e) {
                // On IOException the player is released and the playback fields are cleared, so
                // nothing counts as playing.
                Log.e(TAG, "startAudioPlay", e);
                audioPlayer.release();
                audioPlayer = null;
                currentAudio = null;
            }
        }

        /**
         * Does nothing when no player exists. Otherwise it releases the shared player and clears
         * currentAudio, whichever instance calls it, then posts MSG_ID_AUDIO_STOP with this
         * instance's row view.
         */
        public void stopPlayback() {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
                currentAudio = null;
                Message msg = handler.obtainMessage(MSG_ID_AUDIO_STOP);
                msg.obj = itemView;
                msg.sendToTarget();
            }
        }

        /**
         * When the clip finishes, the cleanup is the same as for a manual stop.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            stopPlayback();
        }
    }

    /**
     * Closes open menus and dialogs in response to list gestures.
     */
    class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        /**
         * A confirmed single tap dismisses the menu registered in ListenerRegistry, if there is
         * one.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (ListenerRegistry.getInstance().getMenuDismissCallback() != null) {
                ListenerRegistry.getInstance().getMenuDismissCallback().onDismiss();
            }
            return super.onSingleTapConfirmed(e);
        }

        /**
         * Any scroll dismisses the registered dialog, and a vertical move of more than 10 pixels
         * between events also dismisses the menu. Returning false leaves the scroll to the list.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            MenuDismissListener callback = ListenerRegistry.getInstance().getDialogDismissCallback();
            if (callback != null) {
                callback.onDismiss();
            }
            if (Math.abs(distanceY) > 10) {
                callback = ListenerRegistry.getInstance().getMenuDismissCallback();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
            return false;
        }
    }

    /**
     * When sync finishes, forwards to onLoadStart of the listener registered for chatKey, which
     * ends any sync wait.
     */
    public BroadcastReceiver msgSyncCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.baidu.android.imsdk.message.msg_sync_complete")) {
                chatCallback = ListenerRegistry.getInstance().getChatListener(chatKey);
                if (chatCallback != null) {
                    chatCallback.onLoadStart();
                }
            }
        }
    };

    /**
     * An updated message for the current contact goes to onMessageResent, which sends it again
     * through the handler, and then to onMessageRemoved, which marks listed copies as sent. A
     * missing extra ends in the catch and is logged.
     */
    public BroadcastReceiver updateMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("implugin.update.message".equals(intent.getAction())) {
                try {
                    ChatMsg msg = intent.getParcelableExtra("message");
                    if (msg.getContacter() == ChatInfo.mContacter) {
                        chatCallback = ListenerRegistry.getInstance().getChatListener(chatKey);
                        if (chatCallback != null) {
                            LogUtils.d(TAG, "LOADING receive update message");
                            chatCallback.onMessageResent(msg);
                            chatCallback.onMessageRemoved(msg);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Handles incoming messages. The message action keeps only messages for ChatInfo.mContacter;
     * the customer action carries a single NotifyCustomerMsg. Both go to onMessagesLoaded, where
     * an empty list posts nothing.
     */
    public BroadcastReceiver imMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.baidu.android.imsdk.message".equals(action)) {
                try {
                    ArrayList<ChatMsg> messagelist = intent.getParcelableArrayListExtra("messagelist");
                    ArrayList<ChatMsg> msgList = new ArrayList<ChatMsg>();
                    for (int i = 0; i < messagelist.size(); i++) {
                        if (messagelist.get(i).getContacter() == ChatInfo.mContacter) {

                            msgList.add(messagelist.get(i));
                        }
                    }
                    chatCallback = ListenerRegistry.getInstance().getChatListener(chatKey);
                    if (chatCallback != null) {
                        chatCallback.onMessagesLoaded(msgList);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } else if ("com.baidu.android.imsdk.customer".equals(action)) {
                try {
                    ArrayList<ChatMsg> messagelist = new ArrayList<>();
                    NotifyCustomerMsg msg = intent.getParcelableExtra("messagelist");
                    messagelist.clear();
                    messagelist.add(msg);
                    chatCallback = ListenerRegistry.getInstance().getChatListener(chatKey);
                    if (chatCallback != null) {
                        chatCallback.onMessagesLoaded(messagelist);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };

    /**
     * Handles only sync_type 0 with sync_status 0 and a msgid other than -1, as the deletion of
     * that one message through onMessagesDeleted; all other sync broadcasts are ignored.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.baidu.android.imsdk.sync".equals(action)) {
                try {
                    int type = intent.getIntExtra("sync_type", -1);
                    if (type != 0) {
                        return;
                    }

                    ArrayList<Long> msgIds = new ArrayList<Long>();
                    int status = intent.getIntExtra("sync_status", -1);
                    if (status == 0) {
                        // 删除的消息id
                        long msgId = intent.getLongExtra("sync_msgid", -1);
                        if (msgId != -1) {
                            msgIds.add(msgId);
                            chatCallback = ListenerRegistry.getInstance().getChatListener(chatKey);
                            if (chatCallback != null) {
                                chatCallback.onMessagesDeleted(msgIds);
                            }
                            msgIds.clear();
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };
    /**
     * Change notice for the current contact in the media role. Role id 2 fetches messages newer
     * than the newest listed one and appends them; role id 3 removes the listed message whose
     * msgId equals mediaChatMsgID.
     */
    public IMediaChatMsgChangedListener mediaMsgChangedListener = new IMediaChatMsgChangedListener() {
        @Override
        public void onMediaChatMsgChangedResult(int mediaRoleID, long contactId,
                                                int groupId, long chatId, String messageId, long mediaChatMsgID) {
            if (!ChatInfo.isMediaRole) {
                return;
            }
            if (contactId != ChatInfo.mContacterId) {
                return;
            }

            if (mediaRoleID == 2) {
                long mediaMsgChatId = 0;
                if (msgList != null && msgList.size() != 0) {
                    mediaMsgChatId = msgList.get(msgList.size() - 1).getMsgTime();
                    // Unlike the other conversions, no second is added here: 1234567890 becomes
                    // 1234567890000. An empty list passes 0.
                    if (Long.valueOf(mediaMsgChatId).toString().length() == 10) {
                        mediaMsgChatId = mediaMsgChatId * 1000;
                    }
                }
                // removeUnsent true lets the fetch drop the user's own messages while a local
                // unsent copy is pending.
                fetchMediaMessages(false, true, mediaMsgChatId);

            } else if (mediaRoleID == 3) {
                if (mediaChatMsgID > 0 && msgList != null && msgList.size() > 0) {
                    for (int i = 0; i < msgList.size(); i++) {
                        if (msgList.get(i).getMsgId() == mediaChatMsgID) {
                            msgList.remove(i);
                            refreshAdapter();
                            return;
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs on the main thread and only notifies the adapter, since no list data changes when the
     * clock is set.
     */
    public BroadcastReceiver timeSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                chatAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * removeTop true fetches with start 0 and mediaMsgChatId as end time, then prepends the result
     * as history; false uses mediaMsgChatId as start with end 0 and appends. The callback stops
     * the loading UI, posts the page and marks history as loaded, whatever the result code.
     */
    private void fetchMediaMessages(boolean removeTop, final boolean removeUnsent, long mediaMsgChatId) {
        long startTime = 0;
        long endTime = 0;
        if (removeTop) {
            startTime = 0;
            endTime = mediaMsgChatId;
        } else {
            startTime = mediaMsgChatId;
            endTime = 0;
        }
        BIMManager.mediaFetchChatMsgs(
                getActivity().getApplicationContext(),
                ChatInfo.mContacterId,
                startTime,
                endTime,
                DEFAULT_PAGE_SIZE,
                new IMediaFetchChatMsgsListener() {
                    @Override
                    public void onMediaFetchChatMsgsResult(int code, String strMsg,
                                                           boolean hasMore, List<ChatMsg> messages) {
                        Log.d(TAG, "BC> responseCode=" + code + ", strMsg=" + strMsg + ", hasMore=" + hasMore + ", msgs=" + messages);

                        // When the list holds an unsent own message (msgId 0, status 1), every own
                        // message in the fetched page is removed, so the server copy does not
                        // appear beside the local one that is still sending.
                        if (removeUnsent && messages != null && messages.size() != 0 && msgList != null &&
                                msgList.size() != 0) {
                            boolean needRemove = false;
                            for (int i = 0; i < msgList.size(); i++) {
                                ChatMsg chatMsg = msgList.get(i);
                                if (chatMsg.getMsgId() == 0 && chatMsg.isSelf(activity) && chatMsg.getStatus() == 1) {
                                    needRemove = true;
                                    break;
                                }
                            }
                            if (needRemove) {
                                Iterator<ChatMsg> iterator = messages.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().isSelf(activity)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }

                        // The sync timer, the loading dialog and the refresh indicator are cleared
                        // on the UI thread for every result, success or not.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (syncTimer != null) {
                                    syncTimer.cancel();
                                    syncTimer = null;
                                }
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                    progressDialog = null;
                                }

                                listView.setRefreshTime();
                                listView.stopRefresh();
                            }
                        });
                        // Only a successful, non-empty page is posted.
                        if (code == 0 && messages != null && !messages.isEmpty()) {

                            sendHistoryMessages(removeTop, messages);
                        }

                        // Set for every result, so onMessagesLoaded starts delivering incoming
                        // messages even after a failed fetch.
                        historyLoaded = true;
                        syncEnabled = false;

                        // History pulls are always logged, with status 1 on success and 0
                        // otherwise; fetches of newer messages are logged only on failure, as
                        // pull_b_news_fail.
                        if (removeTop || code != 0) {
                            String eventId = null;
                            List data = new ArrayList<>();
                            data.add(new AbstractMap.SimpleEntry<>("tab", "direct_messages"));
                            data.add(new AbstractMap.SimpleEntry<>("error_info", String.valueOf(code)));
                            data.add(new AbstractMap.SimpleEntry<>("my_uid", ImManager.getInstance().getUserId()));
                            data.add(new AbstractMap.SimpleEntry<>("other_uid", String.valueOf(ChatInfo.mContacterId)));

                            if (removeTop) {
                                data.add(new AbstractMap.SimpleEntry<>("status", code == 0 ? "1" : "0"));
                                eventId = "pull_b_chat_content";
                            } else {
                                eventId = "pull_b_news_fail";
                            }

                            ImManager.getInstance().sendNoticeLog(eventId, data);
                        }
                    }
                });
    }

    /**
     * Runs the first local fetch on a ChatThreadPool thread. On the first try, status 0 starts the
     * sync wait; any other result clears the wait UI, posts the page and marks history as loaded.
     */
    private void fetchMessagesAsync(final int times) {
        LogUtils.d(TAG, "fetchMsgData times " + times);
        ChatThreadPool.getInstance(getContext()).execute(new Runnable() {
            @Override
            public void run() {
                Pair<Integer, ArrayList<ChatMsg>> pair = null;
                if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
                    int pageSize = DEFAULT_PAGE_SIZE;
                    // Version 2 group chats, like DUZHAN chats below, grow the page to fit the
                    // unread messages plus five. Example: loadedCount 30 gives a page of 35 and
                    // unreadPosition 5; loadedCount 8 keeps 20 and gives unreadPosition 12.
                    if (ChatInfo.chatVersion == 2) {
                        pageSize = DEFAULT_PAGE_SIZE;
                        if (loadedCount + 5 > pageSize) {
                            pageSize = loadedCount + 5;
                            unreadPosition = 5;
                        } else {
                            unreadPosition = pageSize - loadedCount;
                        }
                    }

                    pair = ChatMsgManager.fetchMessageSyncWithState(activity.getApplicationContext(),
                            1, ChatInfo.mContacter, pageSize, null);
                } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.C2C
                        || ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
                    int pageSize = DEFAULT_PAGE_SIZE;
                    if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN ) {
                        pageSize = DEFAULT_PAGE_SIZE;
                        if (loadedCount + 5 > pageSize) {
                            pageSize = loadedCount + 5;
                            unreadPosition = 5;
                        } else {
                            unreadPosition = pageSize - loadedCount;
                        }
                    }
                    pair = ChatMsgManager.fetchMessageSyncWithState(activity.getApplicationContext(),
                            0, ChatInfo.mContacter, pageSize, null);
                }
                // status is -1 when the fetch returned no pair or no status.
                int status = -1;
                if (pair != null && pair.first != null) {
                    status = pair.first;
                }
                LogUtils.d(TAG, "status " + status + " ,time: " + times);
                // On the first try, status 0 sets SYNC_STARTING and posts MSG_ID_TIME_OUT so
                // initSyncTimer shows the dialog on the main thread. Messages from that fetch are
                // not posted, and historyLoaded stays false until a retry completes.
                if (status == 0 && times == 0) {
                    LogUtils.d(TAG, "BB fetchMsgData no data ");
                    syncStatus = SYNC_STARTING;
                    handler.obtainMessage(MSG_ID_TIME_OUT).sendToTarget();
                } else {
                    // Any other status, or a retry, ends the wait; the timer and dialog are
                    // dropped so neither fires later.
                    if (syncTimer != null) {
                        syncTimer.cancel();
                        syncTimer = null;
                    }
                    if (progressDialog != null) {
                        LogUtils.d(TAG, "dismiss progress");
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    if (pair != null && pair.second != null && pair.second.size() > 0) {
                        LogUtils.d(TAG, "RECEIVETEST fetchMsgData data " + status);
                        sendLoadedMessages(pair.second);
                    }
                    // Both flags change here on the pool thread, possibly before the handler
                    // merges the posted page.
                    historyLoaded = true;
                    syncEnabled = false;
                }
            }
        });
    }
}
