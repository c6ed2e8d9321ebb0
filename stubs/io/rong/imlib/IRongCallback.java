/*
 * Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: only the members that the
 * project calls.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.util.List;

public interface IRongCallback {

    interface ISendMessageCallback {

        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {

        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    interface IChatRoomHistoryMessageCallback {

        void onSuccess(List<Message> messages, long syncTime);

        void onError(RongIMClient.ErrorCode errorCode);
    }
}
