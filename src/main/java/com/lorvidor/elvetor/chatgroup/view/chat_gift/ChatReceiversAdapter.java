/*
 * Recycler adapter that shows chat group members as gift receivers. Each row binds name, city,
 * avatar, author badge, rank crown, flower count, alive certification and an admin tag. Rank,
 * flower and admin data are read from the shared ChatManager at bind time, so a row shows whatever
 * it holds at that moment. The group id given to the constructor is used only to find the group's
 * admin.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.chatgroup.model.RankData;
import com.lorvidor.elvetor.chatgroup.view.RankAuthorView;

public class ChatReceiversAdapter extends RecyclerArrayAdapter<ChatUserBean> {

    private String groupId;

    public ChatReceiversAdapter(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public ViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, getContext());
    }

    private class ViewHolder extends BaseViewHolder<ChatUserBean> {

        private RankAuthorView authorLayout;
        private TextView tvName;
        private TextView tvLocation;
        private TextView tvTag;

        public ViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.view_item_chat_receivers);
            authorLayout = itemView.findViewById(R.id.vw_author);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }

        @Override
        public void setData(ChatUserBean data) {
            tvName.setText(data.getNick_name());
            // The city label is hidden when the city is empty or null.
            if(TextUtils.isEmpty(data.getCity())){
                tvLocation.setVisibility(View.GONE);
            } else {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(data.getCity());
            }
            // A missing icon URL falls back to the default avatar resource.
            if(!TextUtils.isEmpty(data.getUser_icon())) {
                authorLayout.getAuthorView().loadIcon(itemView.getContext(), data.getUser_icon(),R.drawable.v8_author_avatar_default);
            } else {
                authorLayout.getAuthorView().setIconResource(itemView.getContext(), R.drawable.v8_author_avatar_default);
            }
            authorLayout.getAuthorView().setVAuthorVisibility(data.getIs_author());
            // Without ChatManager or its rank list, the crown is cleared.
            if(ChatManager.get() != null && ChatManager.get().getRankList() != null) {
                try {
                    int rankIdx = ChatManager.get().getRankIdx(data.getUid()+"");
                    // The rank index is 1-based: 1 reads the first entry's crown, and 0 or below
                    // clears it. An exception from the lookup is logged, and the icon call is
                    // skipped.
                    if (rankIdx > 0) {
                        authorLayout.loadRankIcon(rankIdx, ChatManager.get().getRankList().get(rankIdx-1).getCrown());
                    } else {
                        authorLayout.loadRankIcon(0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                authorLayout.loadRankIcon(0, null);
            }
            if(ChatManager.get() != null) {
                // The flower count is looked up by the uid as a string. It is 0 when ChatManager
                // is absent.
                authorLayout.setFlowerCnt(ChatManager.get().getFlowerCountByUserId(data.getUid()+""));
            } else {
                authorLayout.setFlowerCnt(0);
            }
            // Only is_alived equal to 1 marks the user as alive.
            authorLayout.getAuthorView().updateCertification(0,data.getIs_alived()==1,0);
            try {
                // The tag is shown only for the group admin. A null or a failure anywhere in this
                // lookup chain hides it.
                if(data.getUid() == ChatManager.get().getChatRoom(groupId).getChatGroup().getGroup_infos().getGroup_admin().getUid()) {
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tvTag.setVisibility(View.GONE);
            }
        }
    }
}
