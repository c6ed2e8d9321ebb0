/*
 * Fills one top-three place of the rank header. setData stores the context, the ranked item and
 * the board type. bindViews then looks up each view by the ids the caller passes and writes the
 * item into it. Any id that finds no view is skipped, and nothing is written until setData has
 * supplied an item.
 */
package com.zalretor.live.business.pullstream.livehall.rank.contribute;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.live.network.entity.LiveHallRankResp;

/**
 * One of the three top places in the rank header: the score (gifts received on board 1, sent on
 * the others), name, avatar and level of the ranked user.
 */
class TopRankSlot {
    private Context context;
    private LiveHallRankResp.RankItem item;
    private int boardType;

    void setData(Context context, LiveHallRankResp.RankItem item, int boardType) {
        this.context = context;
        this.item = item;
        this.boardType = boardType;
    }

    void bindViews(View header, int scoreId, int nameId, int headId, int starId, int levelLayoutId,
                   int levelId, int noRankTipId) {
        // Without a header or an item the slot is left exactly as it was.
        if (header == null || item == null) {
            return;
        }
        TextView score = header.findViewById(scoreId);
        TextView name = header.findViewById(nameId);
        ImageView head = header.findViewById(headId);
        View star = header.findViewById(starId);
        View levelLayout = header.findViewById(levelLayoutId);
        TextView level = header.findViewById(levelId);
        View noRankTip = header.findViewById(noRankTipId);
        if (score != null) {
            // Board 1 labels the score as gifts received and every other board as gifts sent. For
            // example, a score of 1200 on board 1 shows the received label with 1200 in it.
            score.setText(String.format(boardType == 1 ? "收礼 %dv币" : "送礼 %dv币", item.getScore()));
        }
        if (name != null) {
            name.setText(item.getNickname());
        }
        if (head != null && context != null) {
            // The avatar loads circle-cropped and needs the context given to setData.
            ImageLoader2.with(context).load(item.getIcon()).circleCrop().into(head);
        }
        // Visibility is set explicitly each time, so a slot that was shown in another state
        // earlier takes on the ranked look: star and no-rank tip hidden, level block shown.
        if (star != null) {
            star.setVisibility(View.GONE);
        }
        if (levelLayout != null) {
            levelLayout.setVisibility(View.VISIBLE);
        }
        if (level != null) {
            // Level 5 shows as "Lv.5".
            level.setText("Lv." + item.getLevel());
        }
        if (noRankTip != null) {
            noRankTip.setVisibility(View.GONE);
        }
    }
}
