package com.baidu.message.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.message.R;
import com.baidu.message.im.IMModel;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.common.LogParams;
import com.baidu.message.im.ui.fragment.ChatFragment;
import com.baidu.message.im.ui.fragment.InputFragment;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;
import com.baidu.message.im.util.AccountUtils;

import org.json.JSONObject;

/**
 * The chat screen of one session: the message list (ChatFragment) above the input bar
 * (InputFragment), both bound to one chat key. The session comes in the intent that the message
 * center and the session list send: invokeJson (LogParams.buildLogJson: msgtype, uid or paid,
 * nickname or title), page_entry, user_type and bduid.
 */
public class ChatActivity extends BaseActivity {

    /**
     * What the message list tells its screen.
     */
    public interface ChatFragmentListener {
        void onNewMessages();

        void onGroupMembersChanged();

        void onRemovedFromGroup(int reason);

        void onGroupNameChanged();
    }

    public TextView titleView;
    public ChatFragment chatFragment;
    public InputFragment inputFragment;
    public String chatKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity);
        applyImmersion();
        titleView = (TextView) findViewById(R.id.im_chat_title);
        findViewById(R.id.im_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String pageEntry = intent.getStringExtra(LogParams.pageEntry);
        long bduid = intent.getLongExtra(LogParams.bduid, 0);
        JSONObject invoke;
        try {
            invoke = new JSONObject(intent.getStringExtra(LogParams.invokeJson));
        } catch (Exception e) {
            invoke = new JSONObject();
        }
        // msgtype 2 is a group, 80 a public account; a paid names the public account.
        int msgType = invoke.optInt(LogParams.msgType, 0);
        String id = invoke.has(LogParams.paid) ? invoke.optString(LogParams.paid)
                : invoke.optString(LogParams.uid);
        String name = invoke.has(LogParams.title) ? invoke.optString(LogParams.title)
                : invoke.optString(LogParams.nickname);
        ChatInfo.chatCategory = msgType == 2 ? ChatInfo.ChatCategory.GROUP
                : msgType == 80 ? ChatInfo.ChatCategory.DUZHAN : ChatInfo.ChatCategory.C2C;
        ChatInfo.mContacter = parseId(id, bduid);
        ChatInfo.mContacterId = bduid > 0 ? bduid : ChatInfo.mContacter;
        ChatInfo.mUid = ChatInfo.mContacterId;
        if (ChatInfo.chatCategory == ChatInfo.ChatCategory.GROUP) {
            ChatInfo.groupId = ChatInfo.mContacter;
            ChatInfo.groupName = name;
        } else if (ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
            ChatInfo.mPaid = ChatInfo.mContacter;
        }
        // A new chat starts open (3); onRemovedFromGroup closes it.
        ChatInfo.mStatus = 3;
        ChatInfo.contacterNickname = name;
        ChatInfo.displayname = name;
        ChatInfo.isMediaRole = IMModel.isMediaUser(intent.getStringExtra(LogParams.userType));
        ChatInfo.myUid = parseId(AccountUtils.getUserId(this), 0);
        ChatInfo.fromUser = ChatInfo.myUid;
        titleView.setText(name);

        chatKey = ListenerRegistry.getInstance().getKey();
        chatFragment = ChatFragment.newInstance(chatKey, fragmentListener, 0, id, pageEntry, bduid, null);
        inputFragment = InputFragment.newInstance(chatKey);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.im_chat_list_container, chatFragment)
                .replace(R.id.im_chat_input_container, inputFragment)
                .commit();
    }

    private static long parseId(String id, long fallback) {
        try {
            return TextUtils.isEmpty(id) ? fallback : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The list's news reach the screen: the list, the title and the input bar follow them. */
    public ChatFragmentListener fragmentListener = new ChatFragmentListener() {
        @Override
        public void onNewMessages() {
            // New messages came in below what the user sees: the list goes down to them.
            chatFragment.onScrollToBottom();
        }

        @Override
        public void onGroupMembersChanged() {
            // The rows show the members' names: they are bound again.
            chatFragment.chatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemovedFromGroup(int reason) {
            // Removed from the group: the input bar is rebuilt dimmed (it dims unless mStatus is 3).
            ChatInfo.mStatus = reason;
            getSupportFragmentManager().beginTransaction().detach(inputFragment).attach(inputFragment)
                    .commitAllowingStateLoss();
        }

        @Override
        public void onGroupNameChanged() {
            if (!TextUtils.isEmpty(ChatInfo.groupName)) {
                titleView.setText(ChatInfo.groupName);
            }
        }
    };
}
