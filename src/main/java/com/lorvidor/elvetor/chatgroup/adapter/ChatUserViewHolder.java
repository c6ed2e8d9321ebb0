/*
 * Binds a chat message sent by a user into a chat-list row: the sender name, an avatar with rank
 * crown and charm count, a function button, a send-error retry icon, location text and a like
 * summary. bindData reads its display switches from the ChatAdapter's chat list config and
 * per-user rank and charm data from the ChatManager singleton. Clicks go to the ChatProxy or the
 * adapter. Each view's visibility is set on every bind, because the holder is reused for other
 * messages. The adapter must be attached through setChatAdapter before bindData runs, since
 * bindData reads the adapter's config directly.
 */
package com.lorvidor.elvetor.chatgroup.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.chatgroup.model.CharmData;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.RankData;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.view.CharmRankAuthorView;
import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.record.util.ClickThrottle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Left abstract: onClick, activate and deactivate, declared by ChatViewHolder, stay unimplemented
 * here, so subclasses must supply them.
 */
public abstract class ChatUserViewHolder<T extends ChatGroupMsg> extends ChatViewHolder<T> {

    //头像，魅力值，等级，crown
    private CharmRankAuthorView authorLayout;
    protected final TextView tvXgroupName;
    /**
     * Holds the sender's location text and is set GONE when the message carries no location.
     */
    private final TextView vsSource;
    private TextView tvLikeCount;
    private TextView tvMember;

    protected ViewStub viewCore;
    protected TextView tvHint;
    protected ImageView ivError;
    protected ImageView ivFunction;
    /**
     * Container for the like summary, meaning the count and the liker names. It is hidden unless
     * the message's like number is positive.
     */
    protected View selfCon;
    private TextView tvFrom;

    public ChatUserViewHolder(View itemView, ChatProxy proxy, int viewType) {
        super(itemView, proxy, viewType);
        viewCore = itemView.findViewById(R.id.view_core);
        authorLayout = itemView.findViewById(R.id.avatar);
        ivError = itemView.findViewById(R.id.iv_send_error);
        tvXgroupName = itemView.findViewById(R.id.tv_xgroup_name);
        vsSource = itemView.findViewById(R.id.vs_source);
        ivFunction = itemView.findViewById(R.id.iv_function);
        tvLikeCount = itemView.findViewById(R.id.tv_xgroup_like_count);
        tvMember = itemView.findViewById(R.id.tv_xgroup_like_member);
        selfCon = itemView.findViewById(R.id.self_con);
        tvFrom = itemView.findViewById(R.id.tv_from);
        tvHint = itemView.findViewById(R.id.tv_hint);
    }

    /**
     * Sets the avatar layout's charm value and level from ChatManager's data for fromId. It writes
     * zeroes (0L, 0) when the adapter, its config or charm support is missing, or when no charm
     * data exists for that user. Being public, it can be called outside bindData to refresh the
     * count.
     */
    public void updateCharmData(String fromId) {
        if (getAdapter() == null || getAdapter().getChatListConfig() == null
                || !getAdapter().getChatListConfig().isSupportCharm()) {
            this.authorLayout.setCharmCnt(0L, 0);
            return;
        }
        CharmData charmDataByUserId = ChatManager.get().getCharmDataByUserId(fromId);
        if (charmDataByUserId == null) {
            this.authorLayout.setCharmCnt(0L, 0);
        } else {
            this.authorLayout
                    .setCharmCnt(charmDataByUserId.getCharm_value(), charmDataByUserId.getCharm_level());
        }
    }

    @Override
    public void bindData(final T chat, int position) {
        // Color type 1 gives the name, origin and location views the deep text style unless simple
        // reply mode is on. Every other case gets the light style.
        if (getAdapter().getChatListConfig().getColorType() == 1
             && !getAdapter().getChatListConfig().isSimpleReplyMode()) {
            tvXgroupName.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_deep);
            tvFrom.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_deep);
            vsSource.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_deep);
        } else {
            tvXgroupName.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_light);
            tvFrom.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_light);
            vsSource.setTextAppearance(itemView.getContext(), R.style.chat_group_cell_list_text_color_light);
        }

        // The name is hidden for the user's own messages and when the sender name is empty. A
        // message with a reply target caps the name at 5 ems instead of 8.
        if (tvXgroupName != null) {
            if (chat.isSelf()) {
                tvXgroupName.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(chat.getFromName())) {
                    tvXgroupName.setVisibility(View.GONE);
                } else {
                    tvXgroupName.setText(chat.getFromName());
                    if (chat.getReplyTo() != null) {
                        tvXgroupName.setMaxEms(5);
                    } else {
                        tvXgroupName.setMaxEms(8);
                    }
                    tvXgroupName.setVisibility(View.VISIBLE);
                }
            }
        }

        // With an empty avatar URL the default drawable is set directly. Otherwise the URL loads
        // with that drawable as placeholder.
        if (!TextUtils.isEmpty(chat.getFromAvatar())) {
            authorLayout.getAuthorView().loadIcon(itemView.getContext(), chat.getFromAvatar(), R.drawable.v8_author_avatar_default);
        } else {
            authorLayout.getAuthorView().setIconResource(itemView.getContext(), R.drawable.v8_author_avatar_default);
        }

        authorLayout.getAuthorView().setVAuthorVisibility(0);
        // Rank indexes from ChatManager are 1-based: rankIdx 3 reads the crown of list entry 2,
        // and 0 or less clears the icon. Any exception, such as an index past the list end, is
        // printed and leaves the icon as it was. When rank support is off, the icon is not
        // touched.
        if (getAdapter() != null && getAdapter().getChatListConfig() != null
                && getAdapter().getChatListConfig().isSupportRank()) {
            if (ChatManager.get().getRankList() != null) {
                try {
                    int rankIdx = ChatManager.get().getRankIdx(chat.getFromId());
                    if (rankIdx > 0) {
                        authorLayout.loadRankIcon(rankIdx,
                                ChatManager.get().getRankList().get(rankIdx - 1).getCrown());
                    } else {
                        authorLayout.loadRankIcon(0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                authorLayout.loadRankIcon(0, null);
            }
        }
        updateCharmData(chat.getFromId());

        authorLayout.getAuthorView().updateCertification(0, false, 0);

        // Clicks that come faster than ClickThrottle allows are dropped. Otherwise the user dialog
        // opens for the sender, and a group_avatar_clk event logs the group (toId) and the clicked
        // user (fromId).
        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                proxy.showUserDialog(chat.getFromId());
                Map<String, Object> extra = new HashMap<>();
                extra.put("group_id", chat.getToId());
                extra.put("to_uid", chat.getFromId());
                EventLogger.get().logEvent("group_avatar_clk", "feed", extra);
            }
        });

        // If the button is still visible from an earlier bind and this message is the adapter's
        // playing message, the open popup is dismissed first. The button is then shown only when
        // the function panel is enabled and the message is not the one playing.
        if (ivFunction != null) {
            if (ivFunction.getVisibility() == View.VISIBLE
                && chat.equals(getAdapter().getPlayingMsg())) {
                getAdapter().dismissPop();
            }
            if (getAdapter().getChatListConfig().isFunctionPanelEnable()) {
                if (chat.equals(getAdapter().getPlayingMsg())) {
                    ivFunction.setVisibility(View.GONE);
                } else {
                    ivFunction.setVisibility(View.VISIBLE);
                }
            } else {
                ivFunction.setVisibility(View.GONE);
            }

            ivFunction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().handleFunctionClick(chat, ChatUserViewHolder.this);

                }
            });
        }

        if (ivError != null) {
            // status 101: sending failed
            ivError.setVisibility(chat.getStatus() == 101 ? View.VISIBLE : View.GONE);
            ivError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proxy.onMessageResend(chat);
                }
            });
        }

        // This runs after both blocks above so that a visible error icon wins: a failed message
        // shows the retry icon and never the function button.
        if (ivFunction !=null && ivError !=null) {
            if (ivError.getVisibility() == View.VISIBLE) {
                ivFunction.setVisibility(View.GONE);
            }
        }
        if (vsSource != null) {
            if (TextUtils.isEmpty(chat.getFromLocation())) {
                vsSource.setVisibility(View.GONE);
            } else {
                vsSource.setVisibility(View.VISIBLE);
                vsSource.setText(chat.getFromLocation());
            }
        }

        // Reset first so that a recycled row never keeps a previous message's like summary.
        if (selfCon != null) {
            selfCon.setVisibility(View.GONE);
        }

        //update the likeusers
        if (chat.getMsgDetail() != null && chat.getMsgDetail().getLikeNum() > 0) {
            if (selfCon != null) {
                selfCon.setVisibility(View.VISIBLE);
            }

            if (tvLikeCount != null) {
                tvLikeCount.setText(String.valueOf(chat.getMsgDetail().getLikeNum()));
            }

            // At most two liker nick names are shown, joined by a comma. With likers A, B and C
            // the text is "A,B", while the count view still shows the full like number.
            int members = Math.min(chat.getMsgDetail().getLikeUser().size(), 2);
            List<String> memberList = new ArrayList<>();
            if (!chat.getMsgDetail().getLikeUser().isEmpty()) {
                for (int i = 0; i < members; i++) {
                    memberList.add(chat.getMsgDetail().getLikeUser().get(i).getNick_name());
                }
                if (tvMember != null) {
                    tvMember.setText(TextUtils.join(",", memberList));
                }
            }
        } else {
            if (selfCon != null) {
                selfCon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isSupportReport() {
        // Reporting follows the config's report switch and, like bindData, requires an attached
        // adapter.
        return this.getAdapter().getChatListConfig().isReportEnable();
    }
}
