/*
 * Holds one contribution entry and fills a header layout from it. setData stores the rank with its
 * context, anchor and room. bindView then looks up each child by the id it is given and sets the
 * contribution text, name, avatar, follow marker and level. Any view whose id is missing from the
 * header is skipped.
 */
package com.zalretor.live.widget.user.contribute;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.network.entity.score.Rank;
import com.zalretor.live.widget.user.UserDialogManager;

/**
 * One of the three top places of a room's contribution list: the gifts given, name, avatar and
 * level of the contributor; a tap on the avatar opens the user's card.
 */
class RankItemView {
    private Context context;
    private Rank rank;
    private long anchorId;
    private long roomId;

    void setData(Context context, Rank rank, long anchorId, long roomId) {
        this.context = context;
        this.rank = rank;
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    void bindView(View header, int contributeId, int nameId, int headId, int starId, int levelLayoutId,
                  int levelId, int noRankTipId) {
        // Without a header, or before setData has given a rank, nothing is bound.
        if (header == null || rank == null) {
            return;
        }
        TextView contribute = header.findViewById(contributeId);
        TextView name = header.findViewById(nameId);
        ImageView head = header.findViewById(headId);
        View star = header.findViewById(starId);
        View levelLayout = header.findViewById(levelLayoutId);
        TextView level = header.findViewById(levelId);
        View noRankTip = header.findViewById(noRankTipId);
        // 0 when the entry has no user; showUserDialog shows nothing for uid 0.
        final long uid = rank.getUser() == null ? 0 : rank.getUser().getUid();
        if (contribute != null) {
            contribute.setText("贡献 " + rank.getContribute());
        }
        if (name != null && rank.getUser() != null) {
            name.setText(rank.getUser().getNick_name());
        }
        if (head != null && context != null && rank.getUser() != null) {
            ImageLoader2.with(context).load(rank.getUser().getUser_icon()).circleCrop().into(head);
            // The null listener makes the card open without its follow button.
            head.setOnClickListener(v -> UserDialogManager.getInstance().showUserDialog(false, anchorId, roomId, uid, null));
        }
        if (star != null) {
            // The star shows for any is_follow value other than 1.
            star.setVisibility(rank.getIs_follow() == 1 ? View.GONE : View.VISIBLE);
        }
        if (levelLayout != null) {
            levelLayout.setVisibility(rank.getLevel() == null ? View.GONE : View.VISIBLE);
        }
        if (level != null && rank.getLevel() != null) {
            level.setText("Lv." + rank.getLevel().getVal());
        }
        if (noRankTip != null) {
            // Hidden on every bind, since this entry has data to show.
            noRankTip.setVisibility(View.GONE);
        }
    }
}
