/*
 * Stand-in for the RongCloud IM SDK (io.rong), which no registry serves. The IM cloud is not rebuilt:
 * this client keeps the conversations of this process in memory, so a message that is sent is
 * stored, handed to the receive listener, and found again by the history calls.
 */
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        NOT_IN_GROUP(22406, "not in group"),
        NOT_IN_CHATROOM(23406, "not in chat room"),
        IPC_DISCONNECT(-2, "disconnected");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum TimestampOrder {
        RC_TIMESTAMP_DESC, RC_TIMESTAMP_ASC
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {

        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {

        boolean onMessageRecalled(Message message, io.rong.message.RecallNotificationMessage data);
    }

    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {

        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static String appKey;

    private final Map<String, List<Message>> conversations = new HashMap<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextId = 1;

    /**
     * Only the key is stored and the context is ignored: unlike the SDK, this starts no IM service
     * or connection work.
     */
    public static void init(Context context, String key) {
        appKey = key;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * The listener is dropped and never called, while the SDK reports recalled messages to it.
     */
    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
    }

    /** The token names the user here; an empty token or a client that was not initialized fails. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        // Every callback runs before connect returns, where the SDK answers later, once its server
        // replies.
        if (appKey == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
        } else if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else {
            INSTANCE.currentUserId = token;
            INSTANCE.moveTo(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            callback.onSuccess(token);
        }
        return INSTANCE;
    }

    private void moveTo(ConnectionStatusListener.ConnectionStatus next) {
        status = next;
        if (statusListener != null) {
            statusListener.onChanged(next);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
        moveTo(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * defMessageCount is ignored: the SDK fetches that many recent room messages on joining, and
     * here the room only gets an empty list.
     */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        synchronized (conversations) {
            if (!conversations.containsKey(chatRoomId)) {
                conversations.put(chatRoomId, new ArrayList<>());
            }
        }
        callback.onSuccess();
    }

    public void sendMessage(Message message, String pushContent, String pushData,
            IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored, and the sender's own message is also handed to its
        // receive listener, which the SDK does not do for messages this client sends.
        callback.onAttached(message);
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.IPC_DISCONNECT);
            return;
        }
        synchronized (conversations) {
            message.setMessageId(nextId++);
            message.setUId(UUID.randomUUID().toString());
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            message.setSentStatus(Message.SentStatus.SENT);
            List<Message> list = conversations.get(message.getTargetId());
            if (list == null) {
                list = new ArrayList<>();
                conversations.put(message.getTargetId(), list);
            }
            list.add(message);
        }
        callback.onSuccess(message);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
    }

    /** Up to count messages older than the given time (0: the newest), newest first. */
    private List<Message> before(String targetId, long time, int count) {
        List<Message> result = new ArrayList<>();
        synchronized (conversations) {
            List<Message> list = conversations.get(targetId);
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                    if (time <= 0 || list.get(i).getSentTime() < time) {
                        result.add(list.get(i));
                    }
                }
            }
        }
        return result;
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long time,
            int before, int after, ResultCallback<List<Message>> callback) {
        // type and after are ignored, so only older messages come back, while the SDK also returns
        // up to after newer ones.
        callback.onSuccess(before(targetId, time, before));
    }

    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long time,
            int count, ResultCallback<List<Message>> callback) {
        callback.onSuccess(before(targetId, time, count));
    }

    public void getChatroomHistoryMessages(String targetId, long time, int count, TimestampOrder order,
            IRongCallback.IChatRoomHistoryMessageCallback callback) {
        List<Message> result = before(targetId, time, count);
        if (order == TimestampOrder.RC_TIMESTAMP_ASC) {
            Collections.reverse(result);
        }
        callback.onSuccess(result, result.isEmpty() ? 0 : result.get(result.size() - 1).getSentTime());
    }
}
