/*
 * Binds a card's list of named interest items to chip views whose width is computed from the name
 * and whose look reflects each item's status. The adapter works on the card's own list, so a click
 * toggles the item's status in place, rebinds every row and reports the new selected count to the
 * listener. A click first tells the listener about the interaction and refuses new selections once
 * ten are selected. FeedInterestViewHolder supplies the views for each row.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.bean.CardTemplate;
import com.baidu.haokan.newhaokan.basic.bean.StatusName;
import com.baidu.searchbox.common.util.UIUtils;
import com.lorvidor.elvetor.R;

import java.util.List;

public class FeedInterestCardAdapter extends RecyclerView.Adapter<FeedInterestViewHolder> {

    public Context mContext;
    public List<StatusName> items;
    public SelectionListener listener;
    public CardTemplate card;

    public FeedInterestCardAdapter(Context context, CardTemplate card, SelectionListener listener) {
        mContext = context;
        this.card = card;
        // items is the card's list itself, not a copy, so status changes made on click are also
        // seen through card.items.
        items = card.items;
        this.listener = listener;
    }

    @Override
    public FeedInterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflated root gets no layout params from the XML.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.feed_interest_card_item, null);
        return new FeedInterestViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeedInterestViewHolder holder, final int position) {
        if (holder == null || position < 0) {
            return;
        }
        if (items == null) {
            return;
        }

        StatusName item = items.get(position);
        if (item == null) {
            return;
        }

        final String name = item.name;
        final int status = item.status; // 0:not selected; 1:default selected; 2:user selected

        final int letters = countLetters(name);
        // Every character that is not an ASCII letter, such as a CJK character, digit or space, is
        // counted here and sized as twice the width of a letter.
        final int whiteSpaces = name.length() - letters;
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        if (params != null) {
            // Width in dp is 14 per non-letter, 7 per letter and a fixed 48. For example, "AB中文"
            // has 2 letters and 2 others: 28 + 14 + 48 = 90 dp, which is then converted to pixels.
            params.width = UIUtils.dip2px(mContext, (whiteSpaces * 14 + letters * 7 + 14 + 34));
            holder.itemLayout.setLayoutParams(params);
        }
        holder.contentText.setText(name);

        holder.itemBack.setBackground(mContext.getResources().getDrawable(R.drawable.bg_interest_card_item));
        // Status 1 (default) and status 2 (user) look the same; only 0 shows as unselected.
        if (status == 0) {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.contentText.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.contentText.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
        }

        // status and position are captured at bind time. Each accepted click ends in
        // notifyDataSetChanged, which rebinds the rows so the listeners capture fresh values.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserInteraction();

                // 如果选中总数已经达到10个，并且当前条目未被选中，则执行Toast提示
                if ((countSelected() >= 10) && (status == 0)) {
                    // A non-empty card.icon is shown as the toast text instead of the default
                    // string.
                    if (TextUtils.isEmpty(card.icon)) {
                        MToast.showToastMessage(
                                mContext.getString(R.string.feed_interest_card_max_selected_toast));
                    } else {
                        MToast.showToastMessage(card.icon);
                    }
                    return;
                }

                // 如果选中了，则取消选中，如果未选中，则选中
                if (status != 0) {
                    // The cancel log records whether the removed selection was a default one or
                    // made by the user.
                    String detail = (status == 1) ? "default" : "user";
                    KPILog.sendInterestCardItemCancelClickLog(detail, name);
                    items.get(position).status = 0;
                } else {
                    // A new selection is always marked 2 (user), never 1.
                    items.get(position).status = 2;
                }
                notifyDataSetChanged();
                listener.onSelectedCountChanged(countSelected());
                // The click log is sent for both selecting and deselecting, after the new count
                // has been reported.
                KPILog.sendInterestCardItemClickLog(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    private int countLetters(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        char stringToChar[] = content.toCharArray();
        int letterSpan = 0;
        for (int i = 0; i < stringToChar.length; i++) {
            // 65–90 and 97–122 are ASCII A–Z and a–z; letters outside ASCII are not counted.
            if (((stringToChar[i] >= 65) && (stringToChar[i] <= 90)) || ((stringToChar[i] >= 97) && (stringToChar[i] <= 122))) {
                letterSpan++;
            }
        }
        return letterSpan;
    }

    /**
     * 计算选中条目总数
     */
    private int countSelected() {
        if (items == null) {
            return 0;
        }

        int selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            StatusName item = items.get(i);
            // A null entry is skipped.
            if (item == null) {
                continue;
            }
            // Statuses 1 and 2 both count toward the ten-item limit.
            if (item.status != 0) {
                selectedCount++;
            }
        }
        return selectedCount;
    }
}
