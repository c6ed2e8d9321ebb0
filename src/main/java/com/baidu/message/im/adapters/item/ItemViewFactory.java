/*
 * Builds or reuses the chat list's row holders. Each holder is stored as its row view's tag. When
 * the recycled view's tag has exactly the class that the message calls for, that holder is
 * returned; otherwise a new one is inflated. The me and other paths then bind the message, and the
 * notify path sets its text. getText is the shared way the holders turn a message into the text
 * they display.
 */
package com.baidu.message.im.adapters.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.message.R;

/**
 * Makes the chat list's rows: a recycled row is reused when it holds the same kind of item,
 * otherwise a new one is inflated; the row is bound to its message.
 */
public class ItemViewFactory {

    /** What a row may ask of its list (the chat adapter). */
    public interface ViewFactoryCallback {
    }

    /**
     * One factory per process, created on first use.
     */
    public static ItemViewFactory instance;
    public Context context;

    private ItemViewFactory(Context context) {
        this.context = context;
    }

    public static synchronized ItemViewFactory getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the shared instance does not hold on to the
            // first activity that asked for it.
            instance = new ItemViewFactory(context.getApplicationContext());
        }
        return instance;
    }

    private static Object reuse(View convertView, Class<?> kind) {
        Object tag = convertView == null ? null : convertView.getTag();
        // The class must match exactly, not through instanceof. An AudioMessageItem tag is
        // therefore never reused where a plain MeMessageItem is wanted, nor the reverse.
        return tag != null && tag.getClass() == kind ? tag : null;
    }

    /** The text a row shows for a message: a text, an article's title, a voice's length. */
    public static CharSequence getText(Context context, ChatMsg msg) {
        if (msg instanceof TextMsg) {
            return ((TextMsg) msg).getText();
        }
        if (msg instanceof SignleGraphicTextMsg) {
            return ((SignleGraphicTextMsg) msg).getTitle();
        }
        if (msg instanceof AudioMsg) {
            return context.getString(R.string.im_chat_audio_length, ((AudioMsg) msg).getDuration());
        }
        // Other messages use their raw content, and a null or empty content becomes "".
        String content = msg.getMsgContent();
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public SystemMessageItem createSystemItem(Activity activity, LayoutInflater inflater, View convertView,
            int msgType) {
        SystemMessageItem item = (SystemMessageItem) reuse(convertView, SystemMessageItem.class);
        return item != null ? item : new SystemMessageItem(inflater);
    }

    public NotifyMessageItem createNotifyItem(Activity activity, LayoutInflater inflater, int position, ChatMsg msg,
            View convertView, ViewFactoryCallback callback) {
        NotifyMessageItem item = (NotifyMessageItem) reuse(convertView, NotifyMessageItem.class);
        if (item == null) {
            item = new NotifyMessageItem(inflater);
        }
        item.textView.setText(getText(activity, msg));
        return item;
    }

    public MeMessageItem createMeItem(Activity activity, LayoutInflater inflater, ChatMsg msg, View convertView) {
        // Message type 2 gets the voice holder; all other types get the plain one. The same test
        // picks the class to reuse and the class to build.
        Class<? extends MeMessageItem> kind = msg.getMsgType() == 2 ? AudioMessageItem.class : MeMessageItem.class;
        MeMessageItem item = (MeMessageItem) reuse(convertView, kind);
        if (item == null) {
            item = msg.getMsgType() == 2 ? new AudioMessageItem(inflater) : new MeMessageItem(inflater);
        }
        item.bindMessage(activity, msg);
        return item;
    }

    public OtherMessageItem createOtherItem(Activity activity, LayoutInflater inflater, ChatMsg msg,
            View convertView) {
        int type = msg.getMsgType();
        // Type 1 maps to the image holder, 2 to the voice holder, and any other type to the plain
        // one. A recycled image row is therefore not reused for a voice message.
        Class<? extends OtherMessageItem> kind = type == 1 ? ImageMessageItem.class
                : type == 2 ? VoiceMessageItem.class : OtherMessageItem.class;
        OtherMessageItem item = (OtherMessageItem) reuse(convertView, kind);
        if (item == null) {
            item = type == 1 ? new ImageMessageItem(inflater)
                    : type == 2 ? new VoiceMessageItem(inflater) : new OtherMessageItem(inflater);
        }
        item.bindMessage(activity, msg);
        return item;
    }
}
