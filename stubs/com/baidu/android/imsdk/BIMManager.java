// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.account.IConnectListener;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IGenBosObjectUrlListener;
import com.baidu.android.imsdk.chatmessage.IGetSessionListener;
import com.baidu.android.imsdk.chatmessage.IMediaChatMsgChangedListener;
import com.baidu.android.imsdk.chatmessage.IMediaDeleteChatMsgListener;
import com.baidu.android.imsdk.chatmessage.IMediaDeleteChatSessionListener;
import com.baidu.android.imsdk.chatmessage.IMediaFetchChatMsgsListener;
import com.baidu.android.imsdk.chatmessage.IMediaGetChatSessionListener;
import com.baidu.android.imsdk.chatmessage.IMediaSendChatMsgListener;
import com.baidu.android.imsdk.chatmessage.IMessageReceiveListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;
import com.baidu.android.imsdk.internal.MemoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry. There is no IM server: login succeeds locally for an account login (type 1)
 * that carries a bduss and for a device login (type 6) that carries a device id, and the
 * connection is then reported up.
 */
public class BIMManager {
    public static void init(Context context, long appId, int env, String cuid) {
        MemoryStore store = MemoryStore.get();
        store.appId = appId;
        store.cuid = cuid;
        store.inited = true;
    }

    public static void setProductLine(Context context, int productLine, String version) {
    }

    public static void enableDebugMode(boolean debug) {
    }

    public static void login(String uid, String token, int loginType, String from, String customDuid, ILoginListener listener) {
        MemoryStore store = MemoryStore.get();
        int code;
        String message;
        if (loginType == 1 && (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token))) {
            code = 1005;
            message = "account login needs uid and bduss";
        } else if (loginType != 1 && TextUtils.isEmpty(token)) {
            code = 1005;
            message = "device login needs a device id";
        } else {
            code = 0;
            message = "login success";
            store.loggedIn = true;
            store.loginType = loginType;
            store.uid = loginType == 1 ? uid : token;
        }
        if (listener != null) {
            listener.onLoginResult(code, message);
        }
        IConnectListener connect = store.connectListener;
        if (code == 0 && connect != null) {
            connect.onResult(0);
        }
    }

    public static void logout(ILoginListener listener) {
        MemoryStore store = MemoryStore.get();
        String uid = store.uid;
        int type = store.loginType;
        store.loggedIn = false;
        store.uid = null;
        store.loginType = 0;
        if (listener != null) {
            listener.onLogoutResult(0, uid, type);
        }
    }

    public static int getLoginType(Context context) {
        MemoryStore store = MemoryStore.get();
        return store.loggedIn ? store.loginType : 0;
    }

    public static void registerConnectListener(IConnectListener listener) {
        MemoryStore.get().connectListener = listener;
    }

    public static void unregisterConnectListener() {
        MemoryStore.get().connectListener = null;
    }

    /** Reports the connection state again: up when logged in. */
    public static void tryConnection(Context context) {
        MemoryStore store = MemoryStore.get();
        IConnectListener connect = store.connectListener;
        if (connect != null) {
            connect.onResult(store.loggedIn ? 0 : 1);
        }
    }

    public static void registerMessageReceiveListener(Context context, IMessageReceiveListener listener) {
        if (listener != null && !MemoryStore.get().receiveListeners.contains(listener)) {
            MemoryStore.get().receiveListeners.add(listener);
        }
    }

    public static void unregisterMessageReceiveListener(Context context, IMessageReceiveListener listener) {
        MemoryStore.get().receiveListeners.remove(listener);
    }

    public static void registerConversationListener(IConversationChangeListener listener) {
        if (listener != null && !MemoryStore.get().conversationListeners.contains(listener)) {
            MemoryStore.get().conversationListeners.add(listener);
        }
    }

    public static void unregisterConversationListener(IConversationChangeListener listener) {
        MemoryStore.get().conversationListeners.remove(listener);
    }

    public static void mediaRegisterChatMsgChangedListener(Context context, IMediaChatMsgChangedListener listener) {
        if (listener != null && !MemoryStore.get().mediaListeners.contains(listener)) {
            MemoryStore.get().mediaListeners.add(listener);
        }
    }

    public static void mediaUnRegisterChatMsgChangedListener(Context context, IMediaChatMsgChangedListener listener) {
        MemoryStore.get().mediaListeners.remove(listener);
    }

    /** A creator (media) account reads its fans' chats through the media calls. */
    public static void mediaSetRole(Context context, boolean isMedia) {
        MemoryStore.get().mediaRole = isMedia;
    }

    /** One-to-one sessions, newest first; contacter 0 means all; msgTime 0 means from the newest. */
    public static void mediaGetChatSessions(Context context, long contacter, long msgTime, int limit, IMediaGetChatSessionListener listener) {
        List<ChatSession> all = MemoryStore.get().sessions();
        List<ChatSession> page = new ArrayList<>();
        int unread = 0;
        boolean more = false;
        for (ChatSession s : all) {
            if (s.getCategory() != 0 || (contacter != 0 && s.getContacter() != contacter)) {
                continue;
            }
            unread += (int) s.getNewMsgSum();
            if (msgTime > 0 && s.getLastMsgTime() >= msgTime) {
                continue;
            }
            if (limit > 0 && page.size() >= limit) {
                more = true;
                continue;
            }
            page.add(s);
        }
        if (listener != null) {
            listener.onMediaGetChatSessionResult(0, unread, more, page);
        }
    }

    public static void getChatSession(Context context, List<Integer> chatTypes, IGetSessionListener listener) {
        List<ChatSession> out = new ArrayList<>();
        for (ChatSession s : MemoryStore.get().sessions()) {
            if (chatTypes == null || chatTypes.contains(s.getChatType())) {
                out.add(s);
            }
        }
        if (listener != null) {
            listener.onGetSessionResult(out);
        }
    }

    public static void mediaSendChatMsg(Context context, long contacterId, ChatMsg msg, IMediaSendChatMsgListener listener) {
        msg.setContacter(contacterId);
        msg.setStatus(0);
        MemoryStore.get().add(msg);
        if (listener != null) {
            listener.onMediaSendChatMsgResult(0, msg);
        }
        ArrayList<ChatMsg> none = null;
        MemoryStore.get().notifyChanged(msg.getCategory(), contacterId, none);
        for (IMediaChatMsgChangedListener l : MemoryStore.get().mediaListeners) {
            l.onMediaChatMsgChangedResult(1, contacterId, 0, msg.getMsgTime(), "", 0);
        }
    }

    /** Messages with a contacter whose time lies in [endTime, startTime) (0 = unbounded), newest count. */
    public static void mediaFetchChatMsgs(Context context, final long contacterId, final long startTime, final long endTime, int count, IMediaFetchChatMsgsListener listener) {
        List<ChatMsg> found = MemoryStore.get().find(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getCategory() == 0 && m.getContacter() == contacterId
                        && (startTime <= 0 || m.getMsgTime() < startTime)
                        && (endTime <= 0 || m.getMsgTime() >= endTime);
            }
        });
        boolean more = count > 0 && found.size() > count;
        List<ChatMsg> page = more ? new ArrayList<>(found.subList(found.size() - count, found.size())) : found;
        if (listener != null) {
            listener.onMediaFetchChatMsgsResult(0, "", more, page);
        }
    }

    public static void mediaDeleteChatMsg(Context context, final long contacterId, final List<Long> msgIds, IMediaDeleteChatMsgListener listener) {
        int n = MemoryStore.get().removeAll(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getContacter() == contacterId && msgIds != null && msgIds.contains(m.getMsgId());
            }
        });
        if (listener != null) {
            listener.onMediaDeleteChatMsgResult(n > 0 ? 0 : 1, n > 0 ? "" : "no such message");
        }
        MemoryStore.get().notifyChanged(0, contacterId, null);
    }

    /** Deletes the chat with a contacter up to a time (seconds or milliseconds). */
    public static void mediaDeleteChatSession(Context context, final long contacterId, long time, IMediaDeleteChatSessionListener listener) {
        final long limit = time > 100000000000L ? time / 1000 : time;
        MemoryStore.get().removeAll(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getContacter() == contacterId && (limit <= 0 || m.getMsgTime() <= limit);
            }
        });
        if (listener != null) {
            listener.onMediaDeleteChatSessionResult(0, "");
        }
        MemoryStore.get().notifyChanged(0, contacterId, null);
    }

    public static int deleteMsgs(Context context, int category, long contacter, boolean keepSession) {
        return ChatMsgManager.deleteAllMsgs(context, category, contacter);
    }

    public static ArrayList<ChatMsg> fetchMessageSync(Context context, long paid, long msgId, int count) {
        return com.baidu.android.imsdk.box.IMBoxManager.fetchMessageSync(context, paid, msgId, count);
    }

    /**
     * The maker's cloud storage is the program's API host here (its setting points it at the
     * stand-in server): the file's put, get and thumbnail url is HOST/files/NAME, signed with a
     * plain token and the date.
     */
    public static void genBosObjectUrl(Context context, String filePath, String fileName, String format, int type, int width, int height, IGenBosObjectUrlListener listener) {
        String url = com.baidu.haokan.app.context.ApiHosts.getApiHost() + "files/" + fileName;
        java.util.Map<String, String> urls = new java.util.HashMap<>();
        urls.put("put_url", url);
        urls.put("get_url", url);
        urls.put("thumb_url", url);
        if (listener != null) {
            listener.onGenBosObjectUrlListener(0, "standin", "standin", String.valueOf(System.currentTimeMillis() / 1000), urls);
        }
    }
}
