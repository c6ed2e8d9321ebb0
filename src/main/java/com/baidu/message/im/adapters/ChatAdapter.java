/*
 * Feeds a list view of chat messages. getView sorts each message into one of four row kinds:
 * system, notify-style, sent by the current user, or sent by the other party. It builds the row
 * through ItemViewFactory, decides whether to show a time header, loads avatars and attaches
 * touch, click and long-press handlers. System rows turn group events stored as JSON into readable
 * text, then swap member uids for names fetched asynchronously from GroupMemberManager. Rows are
 * recycled, so each async result is applied only if the view's tag still holds the same message.
 * lastTimeMsgId, actionMenu and the shared gestureHelper carry state from one bind to the next.
 */
package com.baidu.message.im.adapters;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.messages.AlertMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.message.im.adapters.item.AudioMessageItem;
import com.baidu.message.im.adapters.item.ImageMessageItem;
import com.baidu.message.im.adapters.item.ItemViewFactory;
import com.baidu.message.im.adapters.item.MeMessageItem;
import com.baidu.message.im.adapters.item.NotifyMessageItem;
import com.baidu.message.im.adapters.item.OtherMessageItem;
import com.baidu.message.im.adapters.item.SystemMessageItem;
import com.baidu.message.im.adapters.item.VoiceMessageItem;
import com.baidu.message.im.common.ChatInfo;
import com.baidu.message.im.config.AppConfig2;
import com.baidu.message.im.manager.GroupMemberManager;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.ui.activity.ChatActivity;
import com.baidu.message.im.ui.common.EventDispatchRelativeLayout;
import com.baidu.message.im.ui.material.dialog.MenuPopup;
import com.baidu.message.im.ui.material.widget.popup.PopupMenuItem;
import com.baidu.message.im.util.AccountUtils;
import com.baidu.message.im.util.ImPrefsUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.message.im.util.audio.AudioPlayer;
import com.baidu.message.im.util.image.BitmapUtil;
import com.baidu.message.im.util.image.ImageCacheInit;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the factory callback so notify rows built by createNotifyItem can call back into this
 * adapter. The messages list is stored by reference, so changes the caller makes to it show up on
 * the next getView.
 */
public class ChatAdapter extends BaseAdapter implements ItemViewFactory.ViewFactoryCallback {

    /**
     * getCount and getItem treat a null list as empty. The other methods read it directly.
     */
    public ArrayList<ChatMsg> messages;
    public Activity activity;
    public LayoutInflater inflater;
    public ClipboardManager clipboardManager;

    public OnItemClickListener itemClickListener;
    public OnMessageClickListener messageClickListener;
    public OnDeleteListener deleteListener;

    /**
     * One helper is shared by all rows. Each touch overwrites its itemView and position, so a tap
     * or long-press acts on the row touched last.
     */
    public GestureHelper gestureHelper;

    /**
     * Used here only to request and abandon audio focus around playback in onAudioPlayStart and
     * onAudioPlayStop.
     */
    public AudioPlayer audioPlayer;

    public ChatActivity.ChatFragmentListener chatListener;

    /**
     * The menu currently on screen. showMenu sets it, and a chosen option sets it back to null.
     * setItemListeners dismisses it whenever any row is bound.
     */
    public MenuPopup actionMenu;
    /**
     * Passed to choseImageForAuthorVTag for the other party's badge. Rows for the current user use
     * ImPrefsUtil.getVip() instead.
     */
    public int chatType;

    /**
     * Creates the gesture helper, inflater, clipboard manager and audio player from the activity
     * once. They live as long as the adapter does.
     */
    public ChatAdapter(Activity activity, ArrayList<ChatMsg> messages,
            OnItemClickListener itemClickListener, OnMessageClickListener messageClickListener,
            OnDeleteListener deleteListener, ChatActivity.ChatFragmentListener chatListener,
            int chatType) {
        super();
        this.activity = activity;
        this.messages = messages;
        this.itemClickListener = itemClickListener;
        this.messageClickListener = messageClickListener;
        this.deleteListener = deleteListener;
        gestureHelper = new GestureHelper(activity);
        this.chatType = chatType;
        inflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        clipboardManager = (ClipboardManager)activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        audioPlayer = new AudioPlayer(activity);
        this.chatListener = chatListener;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, an out-of-range position makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return messages == null ? null : messages.get(position);
    }

    /**
     * Image URIs whose load failed. onLoadingStarted skips the loading indicator for them. Entries
     * are only ever added, and the same URI can be added more than once.
     */
    public List<String> failedUrls = new ArrayList<>();

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever messages are inserted or removed above a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        ChatMsg msg = messages.get(position);

        long userId = msg.getFromUser();

        // System messages skip the type-based branches. The last argument is true only for the
        // bottom row; with 20 messages, only position 19. bindSystemMessage uses it to decide
        // whether to notify chatListener.
        if (isSystemMessage(msg)) {

            SystemMessageItem messageItem = ItemViewFactory.getInstance(activity.getApplicationContext())
                    .createSystemItem(activity, inflater, convertView, msg.getMsgType());
            if (messageItem == null) {
                // If the factory returns no item, the recycled view goes back unchanged, and it
                // may be null.
                return itemView;
            }

            showTime(position, messageItem.timeView);

            itemView = messageItem.getItemView();
            messageItem.bindMessage(activity, msg);
            bindSystemMessage(msg, messageItem, position == getCount() - 1);
            return itemView;
        }
        int msgType = msg.getMsgType();
        int pcSubType = -1; // pcSubtype 标志
        // pcSubType stays -1 unless a type-8 message is a SignleGraphicTextMsg. Only subtype 0
        // sends type 8 into the notify branch below; other type-8 messages are routed by sender.
        if (8 == msgType && msg instanceof SignleGraphicTextMsg) {
            pcSubType = ((SignleGraphicTextMsg)msg).getSubType();
        }

        View contentView = null;
        ImageView statusView = null;

        // 通知类消息单独处理
        if (9 == msgType || 12 == msgType
                || (8 == msgType && pcSubType == 0)) {
            NotifyMessageItem messageItem = ItemViewFactory.getInstance(activity.getApplicationContext())
                    .createNotifyItem(activity, inflater, position, msg, convertView, this);

            // Type 12 rows never get a time header. Types 9 and 8 do.
            if (12 != msgType) {
                showTime(position, messageItem.timeView);
            }
            contentView = messageItem.getContentView();
            itemView = messageItem.getItemView();
            // No status view is passed here. setItemListeners does nothing for 9 and 12, and gives
            // type 8 the touch handler.
            setItemListeners(position, contentView, null, msgType);
        } else if (userId == ChatInfo.myUid) {
            // 自己发出去的消息
            MeMessageItem messageItem = ItemViewFactory.getInstance(activity.getApplicationContext())
                    .createMeItem(activity, inflater, msg, convertView);
            // If the factory returns null, contentView and statusView stay null. itemView then
            // stays as the recycled view, and only the menu dismissal in setItemListeners takes
            // effect.
            if (messageItem != null) {
                contentView = messageItem.getContentView();

                showTime(position, messageItem.timeView);

                ImageView headView = messageItem.avatarView;
                itemView = messageItem.getItemView();
                statusView = messageItem.statusView;

                if (headView != null) {

                    // The current user's avatar always comes from ChatInfo.myAvatar, whatever the
                    // chat category.
                    loadAvatar(ChatInfo.myAvatar, headView);

                    if (messageItem.vipView != null) {
                        ViewUtils.choseImageForAuthorVTag(ImPrefsUtil.getVip(), messageItem.vipView, ViewUtils.IconDimen.SIZE_14);
                    }

                    headView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With login type 6 in a DUZHAN chat, the avatar opens the AppConfig2
                            // DUZHAN id, and nothing happens if that id is empty. Otherwise it
                            // opens the current user's uid, encoded by getSocialEncryption with
                            // the "baiduuid_" prefix. Both paths pass 4 to navigate.
                            if (BIMManager.getLoginType(activity) == 6
                                    && ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN) {
                                if (!TextUtils.isEmpty(AppConfig2.getDuzhanId())) {
                                    ImManager.getInstance().navigate(activity, 4, AppConfig2.getDuzhanId());
                                }
                            } else {
                                String uid = ImManager.getInstance().getUserId();
                                String encid = ImManager.getInstance().getSocialEncryption(uid, "baiduuid_");
                                ImManager.getInstance().navigate(activity, 4, encid);
                            }
                        }
                    });
                }
            }

        } else {
            // 对方的消息
            OtherMessageItem messageItem = ItemViewFactory.getInstance(activity.getApplicationContext())
                    .createOtherItem(activity, inflater, msg, convertView);
            // The same null rule as the own-message branch applies: no item means no content view
            // and no listeners beyond menu dismissal.
            if (messageItem != null) {

                showTime(position, messageItem.timeView);

                contentView = messageItem.getContentView();
                itemView = messageItem.getItemView();
                ImageView headView = messageItem.avatarView;

                if (headView != null) {
                    if (messageItem.vipView != null) {
                        ViewUtils.choseImageForAuthorVTag(chatType, messageItem.vipView, ViewUtils.IconDimen.SIZE_14);
                    }

                    // Tagging the avatar with the message lets the async group lookup below detect
                    // recycling. If the row has been rebound to another message by the time the
                    // result arrives, the tag differs and the update is dropped.
                    headView.setTag(msg);
                    switch (ChatInfo.chatCategory) {
                        case DUZHAN:
                            // The cache helper is initialised on every bind before paAvatarOptions
                            // is read. The avatar comes from ChatInfo.mPainfo rather than from the
                            // sender.
                            ImageCacheInit.init(activity);
                            ImageLoader.getInstance().displayImage(ChatInfo.mPainfo.getAvatar(),
                                    headView, ImageCacheInit.paAvatarOptions);
                            break;
                        case C2C:
                            loadAvatar(ChatInfo.contacterAvatar, headView);
                            break;
                        case GROUP:

                            // In group chats the sender name shows only when the sender uid is
                            // non-empty. Each bind fires a fresh lookup for that single uid.
                            if (messageItem.nameView != null
                                    && !TextUtils.isEmpty(msg.getSenderUid())) {
                                final ArrayList<String> uids = new ArrayList<String>();
                                uids.add(msg.getSenderUid());
                                messageItem.nameView.setVisibility(View.VISIBLE);
                                GroupMemberManager.getInstance().getGroupMember(activity.getApplicationContext(),
                                        String.valueOf(ChatInfo.mContacter),
                                        uids, new BIMValueCallBack() {
                                            @Override
                                            public void onResult(int errCode, String errMsg, Object extra) {
                                                onGroupMembers(errCode, errMsg, (ArrayList<GroupMember>)extra);
                                            }

                                            private void onGroupMembers(final int error, final String errMsg,
                                                    final ArrayList<GroupMember> members) {

                                                // The row is updated only on success with exactly
                                                // one member returned. In every other case the name
                                                // view keeps whatever text it already had.
                                                if (error == 0 && members != null
                                                        && members.size() == 1) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The row was reused for another message while the
                                                            // lookup ran, so this result belongs to a different
                                                            // row and is ignored.
                                                            if (headView.getTag() != msg) {
                                                                return;
                                                            }
                                                            // 未设置群昵称时显示成员名称
                                                            String cardName = members.get(0)
                                                                    .getNickName();
                                                            // The member's nickname is preferred. If it is
                                                            // empty, the member name is used.
                                                            if (TextUtils.isEmpty(cardName)) {
                                                                cardName = members.get(0)
                                                                        .getName();
                                                            }
                                                            if (!TextUtils.isEmpty(cardName)) {
                                                                // A name over 10 characters that encodes to more
                                                                // bytes than characters (any non-ASCII character in
                                                                // the default charset) is cut to 10. Otherwise any
                                                                // name over 16 characters is cut to 15. For example,
                                                                // 12 Chinese characters become 10, a 20-letter ASCII
                                                                // name becomes 15, and a 14-letter ASCII name stays
                                                                // whole.
                                                                if (cardName.length() > 10
                                                                        && cardName
                                                                                .getBytes().length > cardName
                                                                                        .length()) {
                                                                    cardName = cardName.substring(0,
                                                                            10);
                                                                } else if (cardName
                                                                        .length() > 16) {
                                                                    cardName = cardName.substring(0,
                                                                            15);
                                                                }

                                                                messageItem.nameView
                                                                        .setText(cardName);

                                                            } else {
                                                                // With no name at all, the first 4 characters of the
                                                                // uid are shown; "123456789" shows as "1234". A uid
                                                                // of 4 characters or fewer is shown in full.
                                                                if (msg.getSenderUid().length() > 4) {
                                                                    messageItem.nameView.setText(
                                                                            msg.getSenderUid()
                                                                                    .substring(0, 4));

                                                                } else {
                                                                    messageItem.nameView.setText(msg
                                                                            .getSenderUid());
                                                                }
                                                            }

                                                            // The member's portrait replaces the avatar only
                                                            // here, after the tag check, so a recycled row never
                                                            // gets another member's picture from this callback.
                                                            loadAvatar(members.get(0)
                                                                    .getPortrait(), headView);

                                                        }
                                                    });

                                                }
                                            }
                                        });

                            }
                            break;
                        default:
                            break;
                    }

                    // The click target depends on ChatInfo.chatCategory at click time, not at bind
                    // time. Any category other than the three below does nothing.
                    headView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (ChatInfo.chatCategory) {
                                case DUZHAN:
                                    if (!TextUtils.isEmpty(AppConfig2.getDuzhanId())) {
                                        ImManager.getInstance().navigate(activity, 4, AppConfig2.getDuzhanId());
                                    }
                                    break;
                                case C2C: {
                                    String encid = ImManager.getInstance()
                                            .getSocialEncryption(String.valueOf(msg.getSenderUid()),
                                                    "baiduuid_");
                                    ImManager.getInstance().navigate(activity, 4, encid);
                                    break;
                                }
                                case GROUP: {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("key_contactid",
                                                Long.parseLong(msg.getSenderUid()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    // Group members open the same way as in C2C chats: the sender
                                    // uid encoded with the "baiduuid_" prefix, passed to navigate
                                    // with 4.
                                    String sendId = ImManager.getInstance()
                                            .getSocialEncryption(String.valueOf(msg.getSenderUid()),
                                                    "baiduuid_");
                                    ImManager.getInstance().navigate(activity, 4, sendId);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                }
                // Type-1 rows are cast to ImageMessageItem, so the factory must return that
                // subtype for type 1 or a ClassCastException follows.
                if (msgType == 1) {
                    bindImageMessage(msg, (ImageMessageItem)messageItem);
                }
            }

        }

        // Only rows for the current user carry a statusView, so only they get the click handler
        // that reports the message to messageClickListener.
        setItemListeners(position, contentView, statusView, msgType);

        return itemView;

    }

    /**
     * Types 1001 through 1012 count as system messages (the bounds exclude 1000 and 1013), along
     * with 2001, 2010 and 22, plus anything with category 2 or type -1. For example, 1012 is
     * system and 1013 is not.
     */
    private boolean isSystemMessage(ChatMsg msg) {
        if (2 == msg.getCategory()
                || -1 == msg.getMsgType()) {
            return true;
        } else if (msg.getMsgType() > 1000
                && msg.getMsgType() < 1013) {
            return true;
        } else if (msg.getMsgType() == 2001) {
            return true;
        } else if (msg.getMsgType() == 2010) {
            return true;
        } else if (msg.getMsgType() == 22) {
            return true;
        }

        return false;
    }

    private void bindSystemMessage(final ChatMsg msg, final SystemMessageItem messageItem,
            final boolean last) {
        LogUtils.d(" ", "SYSTEM MESSAGE " + msg.toString());
        // The tag is set before any early return, so setTextWithNicknames can capture it and later
        // tell whether the view was rebound.
        messageItem.getTextView().setTag(msg);
        // Type 22 gets no text from this method.
        if (msg.getMsgType() == 22) {
            return;
        }
        // The current user's id is kept as a string, because every comparison below is against
        // String.valueOf of numbers read from JSON.
        final String myUId = AccountUtils.getUserId(activity.getApplicationContext());
        JSONObject jsonObj;
        String msgContent = msg.getMsgContent();
        String name = null;

        TextView textView = messageItem.getTextView();

        // Ids whose digits appear in the final text and should be swapped for member names. An
        // empty list makes the text get set directly, with no lookup.
        ArrayList<String> uids = new ArrayList<String>();

        if (msg.getMsgType() == 2001) {
            // Type 2001 is assumed to be an AlertMsg and category 2 or type -1 a
            // NotifyCustomerMsg. A message of another class would throw ClassCastException here.
            textView.setText(((AlertMsg)msg).getText());
            return;
        } else if (2 == msg.getCategory()
                || -1 == msg.getMsgType()) {
            textView.setText(((NotifyCustomerMsg)msg).getText());
            return;

        } else if (msg.getMsgType() == 1001) {
            // The invite event text is built as operator, invite wording, then the invited members
            // joined by the list separator. With operator 5, members [7, 8] and current user 9,
            // the text is "5邀请7、8加入了群聊" and uids becomes [7, 8, 5]. If the current user is 8
            // instead, the text is "5邀请你和7加入了群聊" and uids becomes [7, 5].
            try {
                jsonObj = new JSONObject(msgContent);
                StringBuffer sb = new StringBuffer();

                long operator = 0;
                // optLong gives 0 when "operator" is missing or not numeric. getJSONArray throws
                // when "member" is missing; the catch below then leaves name null.
                operator = jsonObj.optLong("operator");

                sb.append(operator);

                JSONArray jsonArray = jsonObj.getJSONArray("member");

                boolean isContainMyId = false;

                for (int i = 0; i < jsonArray.length(); i++) {
                    long member = jsonArray.optLong(i);
                    String uidString = String.valueOf(member);

                    if (myUId.equals(uidString)) {
                        isContainMyId = true;
                        continue;
                    }

                    uids.add(uidString);
                }

                if (isContainMyId) {

                    sb.append("邀请你");
                    if (uids.size() > 0) {
                        sb.append("和");
                    }

                } else {
                    // When the operator is the current user and the current user is not among the
                    // invitees, the wording changes to the success form.
                    if (String.valueOf(operator).equals(myUId)) {
                        sb.append("成功邀请");

                    } else {
                        sb.append("邀请");
                    }
                }

                for (int i = 0; i < uids.size(); i++) {
                    String uid = uids.get(i);
                    if (i < uids.size() - 1) {
                        sb.append(uid + "、");
                    } else {
                        sb.append(uid);
                    }
                }
                // The operator is added after the loop, so it never gets the separator but its
                // digits at the start of the text are still swapped for a name.
                uids.add(String.valueOf(operator));

                sb.append("加入了群聊");

                name = sb.toString();

                // Every occurrence of the current user's uid digits becomes the word for "you"
                // before the member lookup runs.
                name = name.replace(myUId, "你");

                // Only the bottom row triggers the callback, so older event rows scrolled into
                // view never do. The bottom row triggers it each time it is bound.
                if (chatListener != null && last) {
                    chatListener.onGroupMembersChanged();
                }

            } catch (JSONException e) {
                LogUtils.e("ChatAdapter", "parseJsonString" + e.getMessage());
            }

        } else if (msg.getMsgType() == 1002) {
            // A QR-code join event has three cases. The current user shared the code: only the new
            // member is looked up. The current user joined: fixed text with no lookup. Neither:
            // both the new member and the sharer are looked up.
            try {
                jsonObj = new JSONObject(msgContent);

                StringBuffer sb = new StringBuffer();

                String operator = String.valueOf(jsonObj.optLong("operator"));

                String newId = String.valueOf(jsonObj.optLong("member"));

                if (myUId.equals(operator)) {
                    sb.append(newId + "通过扫描你分享的二维码加入了群聊");
                    uids.add(newId);
                } else if (myUId.equals(newId)) {
                    sb.append("你通过扫描二维码加入了群聊");
                    uids.clear();
                } else {
                    sb.append(newId).append("通过扫描").append(operator).append("分享的二维码加入了群聊");
                    uids.add(newId);
                    uids.add(operator);
                }

                name = sb.toString();

                if (chatListener != null && last) {
                    chatListener.onGroupMembersChanged();
                }

            } catch (JSONException e) {
                LogUtils.e("ChatAdapter", "parseJsonString" + e.getMessage());
            }

        }

        else if (msg.getMsgType() == 1003) {
            // A leave event names the operator. If new_owner is positive and equals the current
            // user, a note that the current user is now the group owner is appended.
            try {
                jsonObj = new JSONObject(msgContent);

                StringBuffer sb = new StringBuffer();

                sb.append(jsonObj.optLong("operator")).append("退出了群聊");
                uids.add(String.valueOf(jsonObj.optLong("operator")));

                long newOwner = jsonObj.optLong("new_owner");
                if (newOwner > 0) {

                    if (String.valueOf(newOwner).equals(myUId)) {
                        sb.append("，你成为了本群新的群主");
                    }

                }

                name = sb.toString();

                if (chatListener != null && last) {
                    chatListener.onGroupMembersChanged();
                }

            } catch (JSONException e) {
                LogUtils.e("ChatAdapter", "parseJsonString" + e.getMessage());
            }

        } else if (msg.getMsgType() == 1004) {

            // Removed members are joined by the separator, for example "7、8". If the operator is
            // the current user, the text reads as "you removed 7、8". If the current user is among
            // those removed, a fixed message with no lookup is used. Otherwise the text reads as
            // "7、8 were removed", and the operator is also queued for lookup.
            try {
                jsonObj = new JSONObject(msgContent);

                StringBuffer sb = new StringBuffer();

                long operator = jsonObj.optLong("operator");

                JSONArray jsonArray = jsonObj.getJSONArray("member");

                boolean kickMyself = false;

                for (int i = 0; i < jsonArray.length(); i++) {
                    long member = jsonArray.optLong(i);
                    String memberStr = String.valueOf(member);
                    if (myUId.equals(memberStr)) {
                        kickMyself = true;
                    }
                    uids.add(memberStr);

                    if (i < jsonArray.length() - 1) {
                        sb.append(member + "、");
                    } else {
                        sb.append(member);
                    }
                }

                if (String.valueOf(operator).equals(myUId)) {
                    StringBuffer stringBuffer = new StringBuffer();

                    name = stringBuffer.append("你已将").append(sb).append("移出群聊").toString();
                } else {
                    if (kickMyself) {
                        // 我被踢
                        name = "你被群主移出群聊";
                        uids.clear();
                    } else {
                        uids.add(String.valueOf(operator));

                        name = sb.append("已被移出群聊").toString();
                        name = name.replace(myUId, "你");
                    }

                }

                // When the current user was removed, onRemovedFromGroup(0) fires before
                // onGroupMembersChanged. Both fire only for the bottom row.
                if (kickMyself) {
                    if (chatListener != null && last) {
                        chatListener.onRemovedFromGroup(0);
                    }
                }
                if (chatListener != null && last) {
                    chatListener.onGroupMembersChanged();
                }
            } catch (JSONException e) {
                LogUtils.e("ChatAdapter", "parseJsonString" + e.getMessage());
            }
        } else if (msg.getMsgType() == 1005) {
            // onGroupNameChanged fires before the text is built. A missing, empty or
            // whitespace-only group_name shows the default-name wording, and any other name is
            // shown in quotes.
            try {
                jsonObj = new JSONObject(msgContent);

                StringBuffer sb = new StringBuffer();

                sb.append(jsonObj.optLong("operator")).append("修改群名称为");

                String newName = jsonObj.optString("group_name", "");
                if (chatListener != null && last) {
                    chatListener.onGroupNameChanged();
                }

                if (newName != null && !"".equals(newName.trim())) {
                    sb.append("“" + newName + "”");
                } else {
                    sb.append("默认名称");

                }

                name = sb.toString();
                name = name.replace(myUId, "你");

                uids.add(String.valueOf(jsonObj.optLong("operator")));

            } catch (JSONException e) {
                LogUtils.e("ChatAdapter", "parseJsonString" + e.getMessage());
            }

        } else if (msg.getMsgType() == 1006) {
            // 群公告
            String msgJson = msg.getMsgContent();
            // A group notice shows only its "text" field, with no uid swap. A parse failure or
            // empty text leaves the view blank.
            String group_notice = null;
            try {
                JSONObject jsonNotice = new JSONObject(msgJson);
                group_notice = jsonNotice.optString("text");
            } catch (JSONException e) {
                LogUtils.e("ChatAdapter", "parseJsonString" + e.getMessage());
            }

            if (group_notice != null && !TextUtils.isEmpty(group_notice.toString())) {
                textView.setText(group_notice.toString());
            } else {
                textView.setText("");
            }
            return;
        }

        // Types with no branch above, such as 2010 or 1007, and any JSON failure leave name null.
        // That reaches setText(null), which a TextView shows as empty.
        if (!TextUtils.isEmpty(name) && uids.size() > 0) {
            setTextWithNicknames(uids, name, textView);
        } else {
            textView.setText(name);
        }

    }

    /*** 根据uid替换为群成员名称 ***/

    private void setTextWithNicknames(ArrayList<String> uids, final String msg,
            final TextView messageTextView) {
        // Each member's bduid digits in the text are replaced by that member's name. Members with
        // a bduid of 0 or less, or with no name, stay as raw uids. On error, or when the list is
        // null, the raw text set beforehand stays. The update is posted to the UI thread before
        // touching the view.
        messageTextView.setText(msg);
        // The tag captured now is compared once the lookup returns, so a view rebound to another
        // message in the meantime is left alone.
        final Object tag = messageTextView.getTag();
        GroupMemberManager.getInstance().getGroupMember(activity.getApplicationContext(),
                String.valueOf(ChatInfo.mContacter),
                uids, new BIMValueCallBack() {
                    @Override
                    public void onResult(int errCode, String errMsg, Object extra) {
                        onGroupMembers(errCode, errMsg, (ArrayList<GroupMember>)extra);
                    }

                    private void onGroupMembers(final int error, final String errMsg,
                            final ArrayList<GroupMember> members) {

                        if (error == 0 && members != null) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The view was given a new message while the lookup ran, so
                                    // this result is discarded.
                                    if (messageTextView.getTag() != tag) {
                                        return;
                                    }
                                    LogUtils.i("ChatAdapter", members.toString());
                                    LogUtils.i("ChatAdapter", msg);
                                    String text = msg;
                                    for (GroupMember member : members) {
                                        if (member.getBduid() > 0 && member.getName() != null) {

                                            // This is a plain substring replace. With text
                                            // "123邀请456加入了群聊" and member 456 named "NameB", the
                                            // result is "123邀请NameB加入了群聊".
                                            text = text.replace(String.valueOf(member.getBduid()),
                                                    member.getName());
                                            LogUtils.d("ChatAdapter",
                                                    member.getBduid() + "-->" + member.getName());
                                        }
                                    }
                                    LogUtils.i("ChatAdapter", text);
                                    messageTextView.setText(text);
                                }
                            });

                        }

                    }
                });

    }

    private void bindImageMessage(final ChatMsg msg,
            final ImageMessageItem hMessageItem) {

        // The thumbnail is preferred. The remote URL is used when the thumbnail URL is empty or is
        // the literal string "null".
        final ImageView imageView = hMessageItem.imageView;

        String thumbUrl = ((ImageMsg)msg).getThumbUrl();
        String remoteUrl = ((ImageMsg)msg).getRemoteUrl();
        String loadPath = TextUtils.isEmpty(thumbUrl) || TextUtils.equals("null", thumbUrl) ? remoteUrl
                : thumbUrl;

        ImageLoader.getInstance()
                .displayImage(loadPath, imageView,
                        ImageCacheInit.imageOptions,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The view is resized to the size BitmapUtil.getDisplaySize
                                // computes from the bitmap's dimensions. A null or zero-sized
                                // bitmap keeps the current layout, but the loading indicators are
                                // hidden either way.
                                if (loadedImage != null
                                        && loadedImage.getWidth() != 0
                                        && loadedImage.getHeight() != 0) {

                                    int[] size = BitmapUtil.getDisplaySize(
                                            activity.getBaseContext(),
                                            loadedImage.getWidth(),
                                            loadedImage.getHeight());
                                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                    layoutParams.width = size[0];
                                    layoutParams.height = size[1];
                                    imageView.setLayoutParams(layoutParams);
                                }
                                hMessageItem.hideLoading();
                                hMessageItem.hideProgress();

                            }

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // A URI that failed earlier starts without the loading and
                                // progress indicators. A progress update can still show them.
                                if (!failedUrls.contains(imageUri)) {
                                    hMessageItem.showLoading();
                                    hMessageItem.showProgress();
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                hMessageItem.hideLoading();
                                hMessageItem.hideProgress();
                                // Recording the failure here is what lets onLoadingStarted skip
                                // the indicators when the same URI is loaded again.
                                failedUrls.add(imageUri);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                hMessageItem.hideLoading();
                                hMessageItem.hideProgress();
                            }
                        },
                        new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view,
                                    int current, int total) {
                                // Every progress update shows both indicators, whether or not the
                                // URI is in failedUrls.
                                hMessageItem.showLoading();
                                hMessageItem.showProgress();
                            }
                        });
    }

    /**
     * The background alpha used while a type-16 row is pressed. Releasing or cancelling the press
     * restores 255.
     */
    public final int pressAlpha = 120;
    /**
     * The id of the message that must show its time header on its next bind. 0 means none is
     * pending. shouldShowTime sets it and clears it.
     */
    public long lastTimeMsgId = 0;

    /**
     * A null view does nothing. A position outside the list hides the header. A message time of 0
     * is shown as the current time.
     */
    private void showTime(int position, TextView timeTextView) {
        if (null == timeTextView) {
            return;
        }

        if (position < 0 || position >= messages.size()) {
            timeTextView.setVisibility(View.GONE);
        } else {
            if (shouldShowTime(position)) {
                long msgTime = messages.get(position).getMsgTime();
                if (msgTime == 0) {
                    msgTime = System.currentTimeMillis();
                }
                String time = AccountUtils.formatTime(activity, msgTime);
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(time);
            } else {
                timeTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The checks run in order. First, a pending lastTimeMsgId matching this message is cleared and
     * shown. Next, with nothing pending, position 0 records its id and is shown. Then a row at
     * position above 0 is hidden when it is less than 120 seconds after the previous one. Every
     * remaining case shows the time.
     */
    private boolean shouldShowTime(int position) {
        if (lastTimeMsgId != 0 && messages.get(position).getMsgId() == lastTimeMsgId) {
            lastTimeMsgId = 0;
            return true;
        } else if (lastTimeMsgId == 0 && position == 0) {
            lastTimeMsgId = messages.get(position).getMsgId();
            return true;
        } else if (position > 0) {
            long msgTime = messages.get(position).getMsgTime();
            long prevMsgTime = messages.get(position - 1).getMsgTime();
            // 13 位时间戳为毫秒，换算成秒后比较
            if ((Long.valueOf(msgTime).toString().length() == 13 ? msgTime / 1000L : msgTime)
                    - (Long.valueOf(prevMsgTime).toString().length() == 13 ? prevMsgTime / 1000L : prevMsgTime) < 120L) {
                return false;
            }
        }
        return true;
    }

    /**
     * itemView must be a View. Audio focus is requested before the item is told to start, and the
     * view's tag decides whether it is a voice or an audio item.
     */
    public void onAudioPlayStart(Object itemView) {
        audioPlayer.requestFocus();

        Object tag = ((View)itemView).getTag();

        if (tag != null) {
            if (tag instanceof VoiceMessageItem) {
                ((VoiceMessageItem)tag).startPlaying();
            } else if (tag instanceof AudioMessageItem) {
                ((AudioMessageItem)tag).startPlaying();
            }
        }

    }

    /**
     * Audio focus is given up first. Then the item found in the view's tag is told to stop, if it
     * is a voice or audio item.
     */
    public void onAudioPlayStop(Object itemView) {
        audioPlayer.abandonFocus();

        Object tag = ((View)itemView).getTag();

        if (tag != null) {
            if (tag instanceof VoiceMessageItem) {
                ((VoiceMessageItem)tag).stopPlaying();
            } else if (tag instanceof AudioMessageItem) {
                ((AudioMessageItem)tag).stopPlaying();
            }
        }
    }

    /**
     * A null url or view does nothing. The loader is initialised with a default configuration
     * before each display that uses avatarOptions.
     */
    public void loadAvatar(String url, ImageView imageView) {
        if (url != null && imageView != null) {

            ImageLoader.getInstance()
                    .init(ImageLoaderConfiguration.createDefault(activity));

            ImageLoader.getInstance()
                    .displayImage(url, imageView,
                            ImageCacheInit.avatarOptions);
        }
    }

    /**
     * Types 0, 18, 10000 and 32 inside an EventDispatchRelativeLayout open the menu through that
     * layout's subview long-click. Types 9 and 12 get no handler. Every other type gets a touch
     * listener that feeds the shared gesture helper.
     */
    private void setItemListeners(final int position, final View textView, final ImageView imageView,
            final int msgtype) {
        if (textView != null) {
            if ((msgtype == 0 || msgtype == 18
                    || msgtype == 10000 || msgtype == 32) && textView instanceof EventDispatchRelativeLayout) {

                ((EventDispatchRelativeLayout)textView).setSubviewLongClickListener(new SubviewLongClickListener() {
                    @Override
                    public void onSubviewLongClick() {

                        ChatAdapter.this.showMenu(position, textView);
                    }
                });

            } else if (msgtype == 9) {
                LogUtils.d("Adapter", "do nothing");
            } else if (msgtype == 12) {
                LogUtils.d("Adapter", "do nothing");
            } else {
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The shared helper is pointed at this row before the event reaches the
                        // detector, so tap and long-press callbacks act on this row.
                        ChatAdapter.this.gestureHelper.itemView = v;
                        ChatAdapter.this.gestureHelper.position = position;

                        // 按压时改变背景透明度
                        if (msgtype == 16) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                v.getBackground().setAlpha(pressAlpha);
                            } else if (event.getAction() == MotionEvent.ACTION_UP
                                    || event.getAction() == MotionEvent.ACTION_OUTSIDE
                                    || event.getAction() == MotionEvent.ACTION_HOVER_EXIT
                                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                v.getBackground().setAlpha(255);
                            }

                        }

                        // Returning false leaves the event to the view's own handling as well.
                        ChatAdapter.this.gestureHelper.handleTouch(event);
                        return false;
                    }
                });
            }
        }

        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list may have shrunk since the row was bound, so the position is checked
                    // against the current size before the message is read.
                    if (ChatAdapter.this.messages != null && position < ChatAdapter.this.messages.size()) {
                        if (position < ChatAdapter.this.messages.size()) {
                            ChatAdapter.this.messageClickListener
                                    .onMessageClick(ChatAdapter.this.messages.get(position));
                        }
                    }
                }
            });
        }

        // 关闭已弹出的菜单
        if (actionMenu != null) {
            actionMenu.dismissMenu();
        }

    }

    /**
     * The position comes from bind time, so it is checked against the current list size. A stale
     * position only logs.
     */
    private void showMenu(final int position, final View itemView) {
        if (position >= messages.size()) {
            LogUtils.e("ChatAdapter", "position error");
            return;
        }
        final ChatMsg chatMsg = messages.get(position);
        // Type 0 offers copy (option 1) and delete (option 2). Copy casts the message to TextMsg
        // and puts its text on the clipboard.
        if (chatMsg.getMsgType() == 0) {
            List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
            items.add(new PopupMenuItem(1, "复制"));
            items.add(new PopupMenuItem(2, "删除"));

            actionMenu = new MenuPopup();
            actionMenu.showMenu(activity, itemView, items, 1);
            actionMenu.setOnMenuItemClickListener(new MenuPopup.MenuItemClickListener() {

                @Override
                public void onMenuItemClick(MenuPopup popup, int index, int option) {

                    if (option == 1) {
                        clipboardManager.setText(((TextMsg)chatMsg).getText());
                    }
                    if (option == 2) {
                        // The delete listener receives the adapter position captured when the menu
                        // was opened, not a message id.
                        deleteListener.onDelete(position);
                    }
                    actionMenu = null;
                }
            });
        } else if (13 == chatMsg.getMsgType()) {

            // Type 13 messages get no menu.
            return;

        } else if (1 == chatMsg.getMsgType()
                || (8 == chatMsg.getMsgType() && ChatInfo.chatCategory == ChatInfo.ChatCategory.DUZHAN)
                || 3 == chatMsg.getMsgType()) {
            // 显示删除
            List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
            items.add(new PopupMenuItem(2, "删除"));

            actionMenu = new MenuPopup();
            actionMenu.showMenu(activity, itemView, items, 1);
            actionMenu.setOnMenuItemClickListener(new MenuPopup.MenuItemClickListener() {

                @Override
                public void onMenuItemClick(MenuPopup popup, int index, int option) {

                    if (option == 2) {
                        deleteListener.onDelete(position);
                    }
                    actionMenu = null;
                }
            });

        } else if (10000 == chatMsg.getMsgType() || 18 == chatMsg.getMsgType()) {

            List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
            items.add(new PopupMenuItem(2, "删除"));

            actionMenu = new MenuPopup();
            actionMenu.showMenu(activity, itemView, items, 1);
            actionMenu.setOnMenuItemClickListener(new MenuPopup.MenuItemClickListener() {

                @Override
                public void onMenuItemClick(MenuPopup popup, int index, int option) {

                    if (option == 2) {
                        deleteListener.onDelete(position);
                    }
                    actionMenu = null;
                }
            });

        } else {
            // 其他消息只显示删除
            List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
            items.add(new PopupMenuItem(2, "删除"));

            actionMenu = new MenuPopup();
            actionMenu.showMenu(activity, itemView, items, 1);
            actionMenu.setOnMenuItemClickListener(new MenuPopup.MenuItemClickListener() {

                @Override
                public void onMenuItemClick(MenuPopup popup, int index, int option) {

                    if (option == 2) {
                        deleteListener.onDelete(position);
                    }
                    actionMenu = null;
                }
            });
        }

    }

    /**
     * Wraps a GestureDetector fed by the row touch listener. A confirmed single tap goes to
     * itemClickListener, and a long press opens the menu for the row recorded in itemView and
     * position.
     */
    private class GestureHelper {

        public GestureDetector gestureDetector;
        public View itemView;
        public int position;

        public GestureHelper(Context context) {
            // SimpleOnGestureListener also implements the double-tap listener, so the detector
            // waits out the double-tap timeout before confirming a single tap.
            gestureDetector = new GestureDetector(context, gestureListener);
        }

        public boolean handleTouch(MotionEvent ev) {
            return gestureDetector.onTouchEvent(ev);
        }

        public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                // With no itemClickListener, taps are ignored. The third argument is always true
                // from here.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(itemView, position, true);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press reuses the same menu as the subview long-click path, with the
                // position recorded at the last touch.
                showMenu(position, itemView);
            }
        };
    }

    /**
     * The callback EventDispatchRelativeLayout rows use to request the menu. setItemListeners
     * implements it by calling showMenu.
     */
    public interface SubviewLongClickListener {
        public void onSubviewLongClick();
    }

    /**
     * The argument is the adapter position of the message to delete.
     */
    public interface OnDeleteListener {
        void onDelete(int _id);
    }

    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position, boolean isItem);
    }

    public interface OnMessageClickListener {
        public void onMessageClick(ChatMsg msg);
    }

    /**
     * Rebinds one row in place by calling getView with the existing view and a null parent. The
     * returned view is discarded, so the change reaches the screen only through v.
     */
    public void refreshView(View v, int position) {
        getView(position, v, null);

    }

}
