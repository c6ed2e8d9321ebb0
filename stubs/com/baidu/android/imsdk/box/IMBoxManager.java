// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.box;

import android.content.Context;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.IChatSessionChangeListener;
import com.baidu.android.imsdk.chatmessage.IGetNewMsgCountListener;
import com.baidu.android.imsdk.chatmessage.SessionClass;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.android.imsdk.chatuser.IGetUnconcernedMsgListener;
import com.baidu.android.imsdk.chatuser.IStatusListener;
import com.baidu.android.imsdk.internal.MemoryStore;
import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.shield.IGetShieldAndTopListener;
import com.baidu.android.imsdk.shield.model.GetShieldAndTopResult;

import java.util.ArrayList;
import java.util.List;

public class IMBoxManager {
    public static void registerChatSessionChangeListener(Context context, IChatSessionChangeListener listener) {
        if (listener != null && !MemoryStore.get().sessionListeners.contains(listener)) {
            MemoryStore.get().sessionListeners.add(listener);
        }
    }

    public static void unregisterChatSessionChangeListener(Context context, IChatSessionChangeListener listener) {
        MemoryStore.get().sessionListeners.remove(listener);
    }

    /** Profiles come with the messages here; nothing to refresh. */
    public static void updateMsgUsersFromMsgCenter(Context context) {
    }

    /** Unread messages (not the user's own) in sessions of the listed chat types. */
    public static void getNewMsgCount(Context context, List<Integer> chatTypes, IGetNewMsgCountListener listener) {
        int count = 0;
        for (ChatSession s : MemoryStore.get().sessions()) {
            if (chatTypes == null || chatTypes.contains(s.getChatType())) {
                count += (int) s.getNewMsgSum();
            }
        }
        if (listener != null) {
            listener.onGetNewMsgCount(count);
        }
    }

    public static int getNewCountOfClass(Context context, int classType) {
        int count = 0;
        for (ChatSession s : MemoryStore.get().sessions()) {
            if (s.getClassType() == classType) {
                count += (int) s.getNewMsgSum();
            }
        }
        return count;
    }

    /** The session classes of the public accounts (MemoryStore.paClasses), each with its unread count. */
    public static List<SessionClass> getAllClassType(Context context) {
        java.util.Map<Integer, SessionClass> byType = new java.util.LinkedHashMap<>();
        for (SessionClass c : MemoryStore.get().paClasses.values()) {
            c.setUnread(getNewCountOfClass(context, c.getType()));
            byType.put(c.getType(), c);
        }
        return new ArrayList<>(byType.values());
    }

    public static void removeSessionByClasstype(Context context, final int classType) {
        for (ChatSession s : MemoryStore.get().sessions()) {
            if (s.getClassType() == classType) {
                com.baidu.android.imsdk.chatmessage.ChatMsgManager.deleteAllMsgs(context, s.getCategory(), s.getContacter());
            }
        }
    }

    public static ChatUser getChatUserSync(Context context, long contacter) {
        return MemoryStore.get().users.get(contacter);
    }

    public static void setShield(Context context, long contacter, int category, int shield, IStatusListener listener) {
        MemoryStore.get().shield.put(contacter, shield);
        if (listener != null) {
            listener.onResult(0, "", shield, contacter);
        }
    }

    public static void getShield(Context context, long contacter, IGetShieldAndTopListener listener) {
        Integer shield = MemoryStore.get().shield.get(contacter);
        Long top = MemoryStore.get().markTopTime.get(contacter);
        if (listener != null) {
            listener.onResult(new GetShieldAndTopResult(contacter, shield == null ? 0 : shield, top == null ? 0 : 1));
        }
    }

    public static void setMarkTop(Context context, long contacter, int markTop, IStatusListener listener) {
        if (markTop == 1) {
            MemoryStore.get().markTopTime.put(contacter, System.currentTimeMillis());
        } else {
            MemoryStore.get().markTopTime.remove(contacter);
        }
        if (listener != null) {
            listener.onResult(0, "", markTop, contacter);
        }
    }

    public static boolean setMsgRead(Context context, final long contacter, final long msgId, boolean notify) {
        boolean changed = false;
        for (ChatMsg m : MemoryStore.get().find(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getContacter() == contacter && m.getMsgId() == msgId;
            }
        })) {
            m.setMsgRead(true);
            changed = true;
        }
        return changed;
    }

    public static boolean setAllMsgRead(Context context, final int category, final long contacter, boolean notify) {
        for (ChatMsg m : MemoryStore.get().find(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getCategory() == category && m.getContacter() == contacter;
            }
        })) {
            m.setMsgRead(true);
        }
        if (notify) {
            MemoryStore.get().notifyChanged(category, contacter, null);
        }
        return true;
    }

    public static void getUnconcernedUserDisturb(Context context, IGetUnconcernedMsgListener listener) {
        if (listener != null) {
            listener.onResult(0, MemoryStore.get().unconcernedDisturb);
        }
    }

    /** The newest count messages of a public account, newest first. */
    public static ArrayList<ChatMsg> fetchMessageSync(Context context, final long paid, final long msgId, int count) {
        List<ChatMsg> found = MemoryStore.get().find(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getContacter() == paid && (msgId <= 0 || m.getMsgId() < msgId);
            }
        });
        ArrayList<ChatMsg> out = new ArrayList<>();
        for (int i = found.size() - 1; i >= 0 && (count <= 0 || out.size() < count); i--) {
            out.add(found.get(i));
        }
        return out;
    }

    public static void acceptPaPush(Context context, long paId, boolean accept, IAcceptPaPushListener listener) {
        MemoryStore.get().paPush.put(paId, accept);
        if (listener != null) {
            listener.onAcceptPaPushResult(0, "", paId);
        }
    }
}
