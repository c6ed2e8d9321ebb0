/*
 * Shows one page of gifts in the chat group grid. It reuses the parent grid adapter's fields,
 * selection rule and listener, but uses its own item layout and its own price display. bindGift
 * loads the icon and the optional corner mark, then marks the item selected in one of two cases:
 * once for position 0 while auto-select is armed, or whenever the gift's id matches the provider's
 * selected id. A zero price shows the free label in place of a number, and the free-count view is
 * not set here.
 */
package com.zalretor.gift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalretor.gift.R;
import com.zalretor.gift.network.entity.Gift;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.List;

public class ChatGroupGiftGridAdapter extends GiftsGridAdapter {

    public ChatGroupGiftGridAdapter(Context context, List<Gift> gifts, OnGiftActionListener listener, int gtype) {
        super(context, gifts, listener, gtype);
    }

    @Override
    public int getLayoutId() {
        // Changing only this id is enough, because the parent's onCreateViewHolder inflates
        // whatever getLayoutId returns. The layout must still hold every view id that
        // GridViewHolder looks up.
        return R.layout.gift_chat_group_gift_grid_item;
    }

    @Override
    public void bindGift(GridViewHolder holder, int position) {
        Gift gift = gifts.get(position);
        ImageLoader2.with(context)
                .load(gift.getImageUrl())
                .placeholder(R.drawable.gift_transparent)
                .into(holder.giftImage);
        if (!TextUtils.isEmpty(gift.getCorner_mark())) {
            holder.cornerMarkImage.setVisibility(View.VISIBLE);
            ImageLoader2.with(context)
                    .load(gift.getCorner_mark())
                    .into(holder.cornerMarkImage);
        } else {
            holder.cornerMarkImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(gift.getName());
        holder.itemView.setOnClickListener((view) -> onItemClick(holder, view));
        holder.itemView.setTag(gift);
        if (autoSelectFirst && position == 0) {
            selectView(holder.itemView);
            autoSelectFirst = false;
        } else if (selectedProvider != null && selectedProvider.getSelectedGiftId() == gift.getId()) {
            selectView(holder.itemView);
        } else {
            holder.itemView.setSelected(false);
        }
        // At price 0 the unit view is hidden and the price view shows the free label. Any other
        // price, such as 10, shows "10" and leaves the unit view with whatever text it already
        // holds.
        if (gift.getPrice() == 0) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText("免费");
            holder.priceUnitText.setVisibility(View.GONE);
        } else {
            holder.priceUnitText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(gift.getPrice() + "");
        }
    }

    /**
     * The click is reported before the view is selected, so the pager's click callback runs ahead
     * of its selection update. The shared scale animation then plays on the icon.
     */
    private void onItemClick(GridViewHolder holder, View itemView) {
        if (listener != null) {
            listener.onGiftClicked(itemView, (Gift) itemView.getTag());
        }
        selectView(holder.itemView);
        holder.giftImage.startAnimation(clickAnimation);
    }
}
