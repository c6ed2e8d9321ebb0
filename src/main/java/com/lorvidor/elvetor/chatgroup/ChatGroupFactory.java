package com.lorvidor.elvetor.chatgroup;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.util.EMConstant;

import java.util.HashMap;

/**
 * Hands out the chat manager that opens group chats.
 */
public class ChatGroupFactory {

    private static final ChatGroupFactory INSTANCE = new ChatGroupFactory();

    private final IChatManager chatManager = new Starter();

    public static ChatGroupFactory getInstance() {
        return INSTANCE;
    }

    public IChatManager getChatManager() {
        return chatManager;
    }

    /**
     * Opens ChatGroupActivity. A missing group id opens nothing.
     */
    static class Starter implements IChatManager {

        @Override
        public void start(Context context, String groupId, String entrace, EMConstant.GroupChatSource source,
                @Nullable HashMap<String, String> params, @Nullable Music music) {
            if (context == null || TextUtils.isEmpty(groupId)) {
                return;
            }
            HashMap<String, String> logParams = params;
            if (!TextUtils.isEmpty(entrace)) {
                logParams = params == null ? new HashMap<>() : new HashMap<>(params);
                logParams.put("entrance", entrace);
            }
            context.startActivity(ChatGroupActivity.newIntent(context, groupId,
                    source == null ? EMConstant.GroupChatSource.no_source : source, null, logParams, music));
        }

        /**
         * The caller's waiting view is dismissed before the chat opens; if it is gone already the
         * member left, and nothing opens. Without a group id the caller hears of the error.
         */
        @Override
        public void randomStart(@NonNull Context context, String groupId, RandomGroupImp randomGroupImp) {
            if (TextUtils.isEmpty(groupId)) {
                if (randomGroupImp != null) {
                    randomGroupImp.error();
                }
                return;
            }
            if (randomGroupImp != null) {
                if (!randomGroupImp.isVisible()) {
                    return;
                }
                randomGroupImp.dismiss();
            }
            start(context, groupId, null, EMConstant.GroupChatSource.no_source, null, null);
        }
    }
}
