/*
 * Fetches service account notification messages from the IM SDK in a network task and turns them
 * into NoticeMessage items for a LoadCallback. setParams must run first to supply the context,
 * chat types, ids, time anchor and count that fetchPaMessages passes to
 * ChatMsgManager.getPaMsgByChatTypeAndPaidList. Each result is converted by parseMsg, and entries
 * that give null are skipped. canLoadMore follows the SDK's flag on every result. onSuccess is
 * called only when the SDK returns a non-empty list, and onFailed is never called.
 */
package com.baidu.message.im.chatdata;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.notification.IFetchNotificationDataListener;
import com.baidu.android.imsdk.notification.NotificationMsgData;
import com.baidu.android.imsdk.task.TaskManager;
import com.baidu.message.im.model.NoticeMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaMsgFetcher {
    public Context context;
    public List<Integer> types;
    public List<Long> paIds;
    public long time;
    public int count;
    /**
     * Overwritten by each fetch result; isLoading is not changed anywhere in this class.
     */
    public boolean canLoadMore = true;
    public boolean isLoading = false;

    public void fetchPaMessages(final BaseLoader.LoadCallback<ArrayList<NoticeMessage>> callback) {
        TaskManager.getInstance(context).submitForNetWork(new Runnable() {
            @Override
            public void run() {
                ChatMsgManager.getPaMsgByChatTypeAndPaidList(
                        context, types, paIds, time, count, new IFetchNotificationDataListener() {
                            @Override
                            public void onFetchResult(List<NotificationMsgData> list, boolean canLoadMore) {
                                // Set before the empty check, so an empty result still updates it.
                                PaMsgFetcher.this.canLoadMore = canLoadMore;
                                // A null or empty list ends the fetch with no callback at all.
                                if (list != null && list.size() > 0) {
                                    ArrayList<NoticeMessage> MsgList = new ArrayList<>();
                                    for (NotificationMsgData notificationMsgData : list) {
                                        ChatMsg msg = notificationMsgData.getMsg();
                                        // Entries without a ChatMsg are skipped.
                                        if (msg == null) {
                                            continue;
                                        }
                                        NoticeMessage NoticeMessage = parseMsg(msg);
                                        if (NoticeMessage != null) {
                                            MsgList.add(NoticeMessage);
                                        }
                                    }
                                    // The list can be empty when every entry failed to parse.
                                    callback.onSuccess(MsgList);
                                }
                            }
                        }
                );
            }
        });
    }

    public void setParams(Context context, List<Integer> types, List<Long> paIds, long time, int count) {
        this.context = context;
        this.types = types;
        this.paIds = paIds;
        this.time = time;
        this.count = count;
    }

    public NoticeMessage parseMsg(ChatMsg msg) {
        try {
            NoticeMessage NoticeMessage = new NoticeMessage();
            String json = msg.getJsonContent();
            // A message without JSON content gives null, and the caller drops it.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject content = new JSONObject(json);
            /*string转jsonobject*/
            String coverUrl = content.optString("cover_img");
            NoticeMessage.setCoverUrl(coverUrl);
            // The title prefers first.value and falls back to the top-level title, for example
            // {"first":{"value":""},"title":"A"} gives "A".
            JSONObject first = content.optJSONObject("first");
            if (first != null) {
                String title = first.optString("value");
                if (!TextUtils.isEmpty(title))
                    NoticeMessage.setTitle(title);
                else
                    NoticeMessage.setTitle(content.optString("title"));
            } else {
                NoticeMessage.setTitle(content.optString("title"));
            }
            String paname = content.optString("name");
            // The item's content field holds the "name" value.
            NoticeMessage.setContent(paname);
            NoticeMessage.setMsgId(String.valueOf(msg.getMsgId()));
            String cmd = content.optString("schema");
            NoticeMessage.setCmd(cmd);
            long time = msg.getMsgTime();
            NoticeMessage.setTime(time);
            return NoticeMessage;
        } catch (Exception e) {
            // Any parse error gives null, so the message is skipped without notice.
            return null;
        }
    }
}
