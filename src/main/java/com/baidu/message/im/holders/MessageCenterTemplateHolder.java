package com.baidu.message.im.holders;

import com.baidu.message.R;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.message.im.manager.ImManager;
import com.baidu.message.im.sort.FirstShowSession;
import com.baidu.message.im.ui.material.widget.emojicon.EmojiconTextView;
import com.baidu.message.im.util.FormatUtil;
import com.baidu.haokan.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one FirstShowSession to a message-center row.
 */
public class MessageCenterTemplateHolder extends RecyclerView.ViewHolder {
    public Context context;
    public final SparseArray<View> viewCache;
    public View rootView;

    public ImageView avatarView;
    public TextView titleView;
    public ImageView officialIcon;
    public EmojiconTextView lastMessageView;
    public TextView timeView;
    public TextView unreadView;
    public ImageView shieldIcon;
    public ImageView vipIcon;

    // 缓存
    public FirstShowSession session;
    /**
     * position and session keep the row last bound, so code outside bind can read it.
     */
    public int position;
    /**
     * Recomputed on every bind. Strangers and the halo session cannot be deleted.
     */
    public boolean canDelete = true;

    public MessageCenterTemplateHolder(View view) {
        super(view);
        context = view.getContext();
        viewCache = new SparseArray<>();
        rootView = view;

        avatarView = (ImageView) rootView.findViewById(R.id.head_portrait_img);
        titleView = (TextView) rootView.findViewById(R.id.title);
        officialIcon = (ImageView) rootView.findViewById(R.id.official_img);
        lastMessageView = (EmojiconTextView) rootView.findViewById(R.id.last_message);
        timeView = (TextView) rootView.findViewById(R.id.receive_time);
        unreadView = (TextView) rootView.findViewById(R.id.unread_message);
        shieldIcon = (ImageView) rootView.findViewById(R.id.shielding_message_img);
        vipIcon = (ImageView) rootView.findViewById(R.id.iv_vip);
    }

    public void bind(int position, FirstShowSession session) {
        this.position = position;
        this.session = session;
        ChatSession chatSession = session.chatSession;

        // 标题
        if (session.isStranger) {
            // Title fallback order is strangerTitle, then name, then firstMsgTime printed as a
            // number.
            titleView.setText(TextUtils.isEmpty(session.strangerTitle) ?
                    (TextUtils.isEmpty(session.name) ? String.valueOf(session.firstMsgTime) : session.name) : session.strangerTitle);
        } else {
            titleView.setText(TextUtils.isEmpty(session.name) ? String.valueOf(session.firstMsgTime) : session.name);
        }

        // 最后一条消息显示
        if (TextUtils.isEmpty(session.title)) {
            // Session state 3 on a non-stranger session shows the red draft prefix. Otherwise the
            // plain draftText is shown when present.
            if (!session.isStranger && chatSession != null && chatSession.getState() == 3) {
                showDraft();
            } else if (!TextUtils.isEmpty(session.draftText)) {
                this.lastMessageView.setText(session.draftText.trim());
            }
        } else if (!TextUtils.isEmpty(session.title)) {
            this.lastMessageView.setText(session.title.trim());
        }

        // 时间
        if (session.sortWeight == 0) {
            // A sortWeight of 0 hides the time. Any other value is formatted as the time.
            timeView.setVisibility(View.GONE);
        } else {
            String time = FormatUtil.formatTime(context, session.sortWeight);
            timeView.setText(time);
        }

        if (!TextUtils.isEmpty(session.vip)) {
            // vip must be an integer string. Integer.parseInt throws on anything else.
            ViewUtils.choseImageForAuthorVTag(Integer.parseInt(session.vip), vipIcon, ViewUtils.IconDimen.SIZE_20);
        } else {
            vipIcon.setVisibility(View.INVISIBLE);
        }

        if (session.isStranger) {
            canDelete = false;

            officialIcon.setVisibility(View.VISIBLE);
            // The official icon is loaded from tag and stays hidden when tag is empty.
            if (!TextUtils.isEmpty(session.tag)) {
                ImManager.getInstance().showAvatar(context, session.tag, officialIcon, R.drawable.message_center_official, false);
            } else {
                officialIcon.setVisibility(View.INVISIBLE);
            }

            ImManager.getInstance().showAvatar(context, session.iconUrl, avatarView, -1, true);

        } else {
            canDelete = true;

            officialIcon.setVisibility(View.INVISIBLE);
            ImManager.getInstance().showAvatar(context, session.iconUrl, avatarView, -1, true);
        }

        // halo 会话禁止删除
        if ("halo".equals(session.sessionKey)) {
            canDelete = false;
        }


        updateUnreadState(chatSession);

        // 日志上报
        if ("push".equals(session.sessionKey) && !session.logShowed) {
            // logShowed lives on the session object, so the display log is sent once per session
            // object, not once per bind. It is set only after sendDisplayLog returns, so a
            // JSONException leaves it false and a later bind tries again.
            try {
                JSONObject extension = new JSONObject();
                extension.put("type", "notice");
                extension.put("type_id",session.name);
                extension.put("unread_num", session.unreadCount);
                ImManager.getInstance().sendDisplayLog("news_list", "news_center", "", extension);
                session.logShowed = true;

            } catch (JSONException e) {
            }
        }
    }

    private void showDraft() {
        String message = "[草稿]" + (TextUtils.isEmpty(session.draftText) ? "" : session.draftText);
        SpannableString info = new SpannableString(message);
        // Characters 0 to 4 cover exactly the four-character "[草稿]" prefix, so only the prefix
        // turns red.
        info.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.lastMessageView.setText(info);
    }

    private void updateUnreadState(ChatSession chatSession) {
        // Reset first so a recycled row never keeps an old shield icon. It shows only when there
        // is no unread count and shield is 1.
        shieldIcon.setVisibility(View.GONE);
        if (session.unreadCount > 0) {
            unreadView.setText(FormatUtil.formatUnreadCount(session.unreadCount));
            unreadView.setVisibility(View.VISIBLE);
        } else {
            unreadView.setVisibility(View.GONE);
            if (chatSession != null && chatSession.getShield() == 1) {
                // 屏蔽标志
                shieldIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches lookups by id. A missing id stores null, which reads back as a miss, so it is
     * searched again on each call. The unchecked cast throws at the caller if T does not match.
     */
    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }
}
