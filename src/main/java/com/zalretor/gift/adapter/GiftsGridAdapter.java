/*
 * Shows one page of gifts as a grid and keeps the single selection in step with a listener and a
 * selection provider. onBindViewHolder passes every position to bindGift, which subclasses
 * override. bindGift loads images only while the context is valid, tags the item view with its
 * Gift, and marks the item selected either once for position 0 or when the provider's id equals
 * the gift's id. selectView is the one path that marks a view selected, and it tells the listener
 * first so that a holder of the previous selection can clear it.
 */
package com.zalretor.gift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.util.ListUtil;
import com.zalretor.gift.R;
import com.zalretor.gift.network.entity.Gift;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.List;

public class GiftsGridAdapter extends RecyclerView.Adapter<GiftsGridAdapter.GridViewHolder> {

    /**
     * Armed by setAutoSelectFirst and cleared by bindGift right after it selects position 0, so it
     * takes effect at most once per arming.
     */
    protected boolean autoSelectFirst;

    protected List<Gift> gifts;

    /**
     * Receives both selection and click events. It may be null, in which case views are still
     * marked selected but nothing is told.
     */
    protected OnGiftActionListener listener;

    /**
     * Gives the id of the currently chosen gift so that a rebound item can show as selected. When
     * it is null, only auto-select and clicks select anything.
     */
    protected SelectedGiftProvider selectedProvider;

    /**
     * Loaded once in the constructor and shared by every item's click.
     */
    protected Animation clickAnimation;

    protected Context context;

    protected int gridType;

    public void setSelectedProvider(SelectedGiftProvider selectedProvider) {
        this.selectedProvider = selectedProvider;
    }

    public GiftsGridAdapter(Context context, List<Gift> gifts, OnGiftActionListener listener, int gridType) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
        clickAnimation = AnimationUtils.loadAnimation(this.context, R.anim.live_btn_scale);
        this.gridType = gridType;
    }

    public void setAutoSelectFirst(boolean autoSelectFirst) {
        this.autoSelectFirst = autoSelectFirst;
    }

    /**
     * Subclasses override this to inflate another item layout. Any such layout must contain all
     * the ids that GridViewHolder binds.
     */
    public int getLayoutId() {
        return R.layout.gift_gift_grid_item;
    }

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, getLayoutId(), null);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        bindGift(holder, position);
    }

    public void bindGift(GridViewHolder holder, int position) {
        Gift gift = gifts.get(position);
        // The image is requested only while the context is still valid; otherwise the view keeps
        // whatever it showed before.
        if (NetworkUtils2.isContextValid(context)) {
            ImageLoader2.with(context)
                    .load(gift.getImageUrl())
                    .placeholder(R.drawable.gift_transparent)
                    .into(holder.giftImage);
        }
        if (!TextUtils.isEmpty(gift.getCorner_mark())) {
            holder.cornerMarkImage.setVisibility(View.VISIBLE);
            if (NetworkUtils2.isContextValid(context)) {
                ImageLoader2.with(context)
                        .load(gift.getCorner_mark())
                        .into(holder.cornerMarkImage);
            }
        } else {
            holder.cornerMarkImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(gift.getName());
        holder.itemView.setOnClickListener((view) -> onItemClick(holder, view));
        // The tag must be set before the selection logic below, because selectView reads the Gift
        // back from it.
        holder.itemView.setTag(gift);
        if (autoSelectFirst && position == 0) {
            selectView(holder.itemView);
            // Clearing the flag here means a later rebind of position 0 goes to the provider check
            // instead of forcing selection again.
            autoSelectFirst = false;
        } else if (selectedProvider != null && selectedProvider.getSelectedGiftId() == gift.getId()) {
            selectView(holder.itemView);
        } else {
            // Recycled holders can carry the selected state of another gift, so items that are not
            // selected are cleared explicitly.
            holder.itemView.setSelected(false);
        }
        // A gift with free sends left shows that count and the free label, and hides the price.
        // For example, freeCount 3 shows "3" with the free label, while freeCount 0 with price 20
        // shows "20" with the V币 unit.
        if (gift.getFreeCount() > 0) {
            holder.freeCountText.setVisibility(View.VISIBLE);
            holder.freeCountText.setText(gift.getFreeCount() + "");
            holder.priceText.setVisibility(View.GONE);
            holder.priceUnitText.setText("免费");
        } else {
            holder.freeCountText.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(gift.getPrice() + "");
            holder.priceUnitText.setText("V币");
        }
    }

    /**
     * The listener is told before the view is marked, so the pager can unselect the previous view
     * and record this one. The view must already carry its Gift tag.
     */
    protected void selectView(View view) {
        if (listener != null) {
            listener.onGiftSelected(view, (Gift) view.getTag());
        }
        view.setSelected(true);
    }

    /**
     * The click callback comes first, then selection through selectView, then the scale animation
     * on the icon.
     */
    private void onItemClick(GridViewHolder holder, View itemView) {
        if (listener != null) {
            listener.onGiftClicked(itemView, (Gift) itemView.getTag());
        }
        selectView(holder.itemView);
        holder.giftImage.startAnimation(clickAnimation);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list as well as an empty one.
        return ListUtil.isEmpty(gifts) ? 0 : gifts.size();
    }


    /**
     * Finds the item's views once, when the holder is created, so binds do not search the view
     * tree again.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {

        protected View itemView;

        protected ImageView giftImage;
        protected ImageView cornerMarkImage;

        protected TextView nameText;
        protected TextView priceText;
        protected TextView priceUnitText;
        protected TextView freeCountText;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            this.itemView = itemView;
            giftImage = (ImageView) itemView.findViewById(R.id.iv_gift);
            nameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_gift_price);
            priceUnitText = (TextView) itemView.findViewById(R.id.tv_gift_price_unit);
            freeCountText = (TextView) itemView.findViewById(R.id.tv_free_count);
            cornerMarkImage = (ImageView) itemView.findViewById(R.id.iv_gift_tag);
        }
    }

    /**
     * onGiftSelected fires on every selection, including the automatic and provider-driven ones
     * made during binding. onGiftClicked fires only on a user tap, just before that tap's
     * selection.
     */
    public interface OnGiftActionListener {

        void onGiftSelected(View itemView, Gift gift);

        void onGiftClicked(View itemView, Gift gift);
    }

    /**
     * Lets a grid ask for the selected gift id without owning the selection. Within this package
     * the pager implements it.
     */
    public interface SelectedGiftProvider {

        long getSelectedGiftId();
    }
}
