// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.internal;

import com.baidu.android.imsdk.account.IConnectListener;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IMediaChatMsgChangedListener;
import com.baidu.android.imsdk.chatmessage.IMessageReceiveListener;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;
import com.baidu.android.imsdk.group.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's state for this run: login, every message (sent, received or saved), per-contacter
 * settings, drafts, groups and the registered listeners. Sessions are derived from the messages.
 */
public final class MemoryStore {
    private static final MemoryStore INSTANCE = new MemoryStore();

    public volatile boolean inited;
    public volatile boolean loggedIn;
    public volatile int loginType;
    public volatile String uid;
    public volatile String cuid;
    public volatile long appId;
    public volatile int cuidAuthority;
    public volatile boolean mediaRole;

    public volatile IConnectListener connectListener;
    public final List<IMessageReceiveListener> receiveListeners = new CopyOnWriteArrayList<>();
    public final List<IChatSessionChangeListener> sessionListeners = new CopyOnWriteArrayList<>();
    public final List<IMediaChatMsgChangedListener> mediaListeners = new CopyOnWriteArrayList<>();
    public final List<IConversationChangeListener> conversationListeners = new CopyOnWriteArrayList<>();

    public final Map<Long, Integer> shield = new ConcurrentHashMap<>();
    public final Map<Long, Long> markTopTime = new ConcurrentHashMap<>();
    public final Map<Long, Boolean> paPush = new ConcurrentHashMap<>();
    public final Map<Long, ChatUser> users = new ConcurrentHashMap<>();
    public final Map<String, GroupInfo> groups = new ConcurrentHashMap<>();
    public final Map<String, ChatMsg> drafts = new ConcurrentHashMap<>();
    /** The class (orders, ...) of each public account that has one: its sessions carry it. */
    public final Map<Long, SessionClass> paClasses = new ConcurrentHashMap<>();
    public volatile int unconcernedDisturb;

    private final List<ChatMsg> messages = new ArrayList<>();
    private long nextId = 1;

    private MemoryStore() {
    }

    public static MemoryStore get() {
        return INSTANCE;
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Stores a message, giving it an id, a row id, a key and a time when it has none. */
    public synchronized ChatMsg add(ChatMsg msg) {
        long id = nextId++;
        if (msg.getMsgId() == 0) {
            msg.setMsgId(id);
        }
        if (msg.getRowId() == 0) {
            msg.setRowId(id);
        }
        if (msg.getMsgKey() == null || msg.getMsgKey().length() == 0) {
            msg.setMsgKey("k" + id);
        }
        if (msg.getMsgTime() == 0) {
            msg.setMsgTime(nowSeconds());
        }
        messages.remove(msg);
        messages.add(msg);
        return msg;
    }

    public synchronized boolean remove(ChatMsg msg) {
        for (Iterator<ChatMsg> it = messages.iterator(); it.hasNext(); ) {
            ChatMsg m = it.next();
            if (m == msg || (m.getMsgId() == msg.getMsgId() && m.getContacter() == msg.getContacter())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public interface Filter {
        boolean accept(ChatMsg msg);
    }

    /** Matching messages, oldest first (by time, then id). */
    public synchronized List<ChatMsg> find(Filter filter) {
        List<ChatMsg> out = new ArrayList<>();
        for (ChatMsg m : messages) {
            if (filter == null || filter.accept(m)) {
                out.add(m);
            }
        }
        Collections.sort(out, ORDER);
        return out;
    }

    public synchronized int removeAll(Filter filter) {
        int n = 0;
        for (Iterator<ChatMsg> it = messages.iterator(); it.hasNext(); ) {
            if (filter.accept(it.next())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    public static final Comparator<ChatMsg> ORDER = new Comparator<ChatMsg>() {
        @Override
        public int compare(ChatMsg a, ChatMsg b) {
            int c = Long.compare(a.getMsgTime(), b.getMsgTime());
            return c != 0 ? c : Long.compare(a.getMsgId(), b.getMsgId());
        }
    };

    public boolean isOwn(ChatMsg m) {
        return uid != null && uid.equals(m.getSenderUid());
    }

    /** One session per (category, contacter), newest first; top-marked sessions lead. */
    public synchronized List<ChatSession> sessions() {
        Map<String, ChatSession> byKey = new LinkedHashMap<>();
        List<ChatMsg> all = new ArrayList<>(messages);
        Collections.sort(all, ORDER);
        for (ChatMsg m : all) {
            String key = m.getCategory() + ":" + m.getContacter();
            ChatSession s = byKey.get(key);
            if (s == null) {
                s = new ChatSession(m.getCategory(), m.getContacter());
                s.setPaid(m.getContacter());
                byKey.put(key, s);
            }
            s.setChatType(m.getCategory() == 1 ? 3 : m.getChatType());
            s.setLastMsg(m.getMsgContent());
            s.setLastMsgTime(m.getMsgTime());
            if (!m.isMsgRead() && !isOwn(m)) {
                s.setNewMsgSum(s.getNewMsgSum() + 1);
            }
            ChatUser user = users.get(m.getContacter());
            if (user != null) {
                s.setName(user.getUserName());
                s.setIconUrl(user.getIconUrl());
                s.setVipId(user.getVipId());
            }
            if (m.getCategory() == 1) {
                GroupInfo g = groups.get(String.valueOf(m.getContacter()));
                if (g != null) {
                    s.setName(g.getGroupName());
                }
            }
        }
        List<ChatSession> out = new ArrayList<>(byKey.values());
        for (ChatSession s : out) {
            Integer sh = shield.get(s.getContacter());
            s.setShield(sh == null ? 0 : sh);
            SessionClass c = paClasses.get(s.getContacter());
            if (c != null) {
                s.setClassType(c.getType());
                s.setClassTitle(c.getTitle());
                s.setClassAvatar(c.getAvatarurl());
            }
            Long top = markTopTime.get(s.getContacter());
            s.setMarkTop(top == null ? 0 : 1);
            s.setMarkTopTime(top == null ? 0 : top);
        }
        Collections.sort(out, new Comparator<ChatSession>() {
            @Override
            public int compare(ChatSession a, ChatSession b) {
                if (a.getMarkTop() != b.getMarkTop()) {
                    return b.getMarkTop() - a.getMarkTop();
                }
                return Long.compare(b.getLastMsgTime(), a.getLastMsgTime());
            }
        });
        return out;
    }

    public ChatSession session(int category, long contacter) {
        for (ChatSession s : sessions()) {
            if (s.getCategory() == category && s.getContacter() == contacter) {
                return s;
            }
        }
        return null;
    }

    /** Tells the session, conversation and receive listeners about new or changed messages. */
    public void notifyChanged(int category, long contacter, ArrayList<ChatMsg> received) {
        if (received != null && !received.isEmpty()) {
            int unread = 0;
            for (ChatSession s : sessions()) {
                unread += (int) s.getNewMsgSum();
            }
            for (IMessageReceiveListener l : receiveListeners) {
                l.onReceiveMessage(0, unread, received);
            }
        }
        ChatSession s = session(category, contacter);
        if (s != null) {
            for (IChatSessionChangeListener l : sessionListeners) {
                l.onChatSessionUpdate(s, received != null && !received.isEmpty());
            }
        } else {
            for (IChatSessionChangeListener l : sessionListeners) {
                l.onChatRecordDelete(category, contacter);
            }
        }
        for (IConversationChangeListener l : conversationListeners) {
            l.onConversationChange();
        }
    }

    /** Clears everything (logout of another account, or a test that starts afresh). */
    public synchronized void clear() {
        messages.clear();
        drafts.clear();
        shield.clear();
        markTopTime.clear();
        paPush.clear();
        groups.clear();
        users.clear();
        paClasses.clear();
        nextId = 1;
    }

}
