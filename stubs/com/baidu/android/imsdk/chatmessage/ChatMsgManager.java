// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage;

import android.content.Context;
import android.util.Pair;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.internal.MemoryStore;
import com.baidu.android.imsdk.notification.IFetchNotificationDataListener;
import com.baidu.android.imsdk.notification.NotificationMsgData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMsgManager {
    private static String draftKey(int category, long contacter) {
        return category + ":" + contacter;
    }

    /** Stores a message as received (or already sent) and tells the listeners. */
    public static long saveMessage(Context context, ChatMsg msg) {
        if (msg == null) {
            return -1;
        }
        MemoryStore store = MemoryStore.get();
        store.add(msg);
        ArrayList<ChatMsg> list = new ArrayList<>();
        if (!store.isOwn(msg)) {
            list.add(msg);
        }
        store.notifyChanged(msg.getCategory(), msg.getContacter(), list);
        return msg.getMsgId();
    }

    /** Sending succeeds locally: the message is stored with status 0 (sent). */
    public static void sendMessage(Context context, ChatMsg msg, ISendMessageListener listener) {
        if (msg == null) {
            if (listener != null) {
                listener.onSendMessageResult(1005, null);
            }
            return;
        }
        MemoryStore store = MemoryStore.get();
        if (!store.loggedIn) {
            msg.setStatus(2);
            if (listener != null) {
                listener.onSendMessageResult(1000, msg);
            }
            return;
        }
        if (msg.getSenderUid() == null) {
            msg.setSenderUid(store.uid);
        }
        msg.setStatus(0);
        store.add(msg);
        if (listener != null) {
            listener.onSendMessageResult(0, msg);
        }
        store.notifyChanged(msg.getCategory(), msg.getContacter(), null);
    }

    public static boolean deleteMsg(Context context, ChatMsg msg) {
        boolean removed = msg != null && MemoryStore.get().remove(msg);
        if (removed) {
            MemoryStore.get().notifyChanged(msg.getCategory(), msg.getContacter(), null);
        }
        return removed;
    }

    public static int deleteAllMsgs(Context context, final int category, final long contacter) {
        int n = MemoryStore.get().removeAll(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getCategory() == category && m.getContacter() == contacter;
            }
        });
        MemoryStore.get().notifyChanged(category, contacter, null);
        return n;
    }

    public static void markMsgClicked(Context context, ChatMsg msg) {
        if (msg != null) {
            msg.setClicked(true);
            msg.setMsgRead(true);
        }
    }

    /** Marks as read every message whose type is listed, up to a time (0 = all). */
    public static void setMsgReadByChatTpyes(Context context, final List<Integer> chatTypes, final long time) {
        for (ChatMsg m : MemoryStore.get().find(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return chatTypes != null && chatTypes.contains(m.getChatType()) && (time <= 0 || m.getMsgTime() <= time);
            }
        })) {
            m.setMsgRead(true);
        }
    }

    /**
     * The last |count| messages of a chat, oldest first. A negative count pages backwards from
     * the given message. first is the sync state: 0 while the messages are still being synced
     * from the server (the chat then waits for the sync), 1 when the list is complete, as it
     * always is in this store.
     */
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(Context context, final int category, final long contacter, int count, final ChatMsg before) {
        List<ChatMsg> found = MemoryStore.get().find(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return m.getCategory() == category && m.getContacter() == contacter
                        && (before == null || MemoryStore.ORDER.compare(m, before) < 0);
            }
        });
        int n = Math.abs(count);
        if (n > 0 && found.size() > n) {
            found = found.subList(found.size() - n, found.size());
        }
        return new Pair<>(1, new ArrayList<>(found));
    }

    public static void saveAsDraftMsg(Context context, ChatMsg msg) {
        if (msg != null) {
            MemoryStore.get().drafts.put(draftKey(msg.getCategory(), msg.getContacter()), msg);
        }
    }

    public static ChatMsg getDraftMsg(Context context, int category, long contacter) {
        return MemoryStore.get().drafts.get(draftKey(category, contacter));
    }

    public static boolean deleteDraftMsg(Context context, int category, long contacter) {
        return MemoryStore.get().drafts.remove(draftKey(category, contacter)) != null;
    }

    /**
     * Notices from the given public accounts (pa ids; null: every account), newest first, limited
     * to the listed chat types when types is not null, older than beginTime when it is not 0.
     */
    public static void getPaMsgByChatTypeAndPaidList(Context context, final List<Integer> chatTypes, final List<Long> paIds, final long beginTime, int count, IFetchNotificationDataListener listener) {
        List<ChatMsg> found = MemoryStore.get().find(new MemoryStore.Filter() {
            @Override
            public boolean accept(ChatMsg m) {
                return (paIds == null || paIds.contains(m.getContacter()))
                        && (chatTypes == null || chatTypes.contains(m.getChatType()))
                        && (beginTime <= 0 || m.getMsgTime() < beginTime);
            }
        });
        Collections.reverse(found);
        boolean more = count > 0 && found.size() > count;
        List<NotificationMsgData> out = new ArrayList<>();
        for (ChatMsg m : more ? found.subList(0, count) : found) {
            out.add(new NotificationMsgData(m));
        }
        if (listener != null) {
            listener.onFetchResult(out, more);
        }
    }
}
