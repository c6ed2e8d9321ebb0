/*
 * Renders a recharge option list with one row per Product, plus a final custom-amount row when a
 * SpecialProduct is supplied, and tracks a single selected row. onBindViewHolder hands each row to
 * bindItem, which fills the texts and colors, wires clicks to onItemClick or onSpecialItemClick,
 * and logs a show event. Binding and both click paths all go through selectItem. It moves the
 * selected flag from the previous view to the new one and records the product and activity ids
 * that callers read back through the two getters.
 */
package com.zalretor.charge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.util.NumberUtils;
import com.zalretor.charge.R;
import com.zalretor.live.log.base.LogBuilder;
import com.zalretor.charge.network.entity.Product;
import com.zalretor.charge.network.entity.SpecialProduct;

import java.util.List;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ProductViewHolder> {
    private Context context;
    private List<Product> products;
    private SpecialProduct specialProduct;

    /**
     * Ids of the current selection; both stay 0 until the first selectItem call.
     */
    private long selectedProductId;
    private long selectedActivityId;
    /**
     * Row view currently marked selected, null until the first selection; it is used to clear the
     * old highlight when another row is picked.
     */
    private View selectedView;

    /**
     * Outer listener run on every row click; whether it runs before or after the selection update
     * depends on the row type.
     */
    private View.OnClickListener clickListener;

    public ChargeAdapter(Context context, List<Product> products,
                         SpecialProduct specialProduct, View.OnClickListener clickListener) {
        this.context = context;
        this.products = products;
        this.specialProduct = specialProduct;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.live_item_charge, null);
        return new ProductViewHolder(view);
    }

    /**
     * Positions below products.size() are regular products, and any higher position is the custom
     * row, which getItemCount adds only when specialProduct is non-null. Both branches set
     * productId and activityId for the reselection check and the show log below.
     */
    private void bindItem(@NonNull ProductViewHolder holder, final int position) {
        // 普通商品
        long productId;
        long activityId;
        if (position < products.size()) {
            Product product = products.get(position);

            productId = product.getProduct_id();
            activityId = product.getActivity_id();

            // vcoin
            holder.vcoinsText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.vcoinsText.setText(product.getVcoins() + "");
            holder.vcoinsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // desc
            if (TextUtils.isEmpty(product.getDescription())) {
                holder.descText.setText("V币");
            } else {
                holder.descText.setText(product.getDescription());
            }

            // style
            Product.Style style = product.getStyle();
            if (style != null) {
                // A color of 0 is treated as unset and replaced by the default opaque grey; any
                // exception falls back to the same defaults.
                try {
                    holder.vcoinsText.setTextColor(style.getVcoinscolor() == 0 ? 0xff333333 : style
                        .getVcoinscolor());
                    holder.descText.setTextColor(style.getDesccolor() == 0 ? 0xff9f9f9f : style
                        .getDesccolor());
                } catch (Exception e) {
                    holder.vcoinsText.setTextColor(0xff333333);
                    holder.descText.setTextColor(0xff9f9f9f);
                }
            } else {
                holder.vcoinsText.setTextColor(0xff333333);
                holder.descText.setTextColor(0xff9f9f9f);
            }

            // price
            holder.priceText.setText("¥ " + NumberUtils.divide(product.getPay_cash(), 100d));

            holder.itemView.setOnClickListener(v -> onItemClick(v));
            // The tag lets onItemClick recover the Product from the clicked view.
            holder.itemView.setTag(product);

            // 初始化默认选项,
            if (selectedView == null && position == 0) {
                selectItem(holder.itemView, product.getProduct_id(), product.getActivity_id());
            }

        } else { // 自定义投赠
            // An intputPayCash of 0 means no custom amount has been entered, so the row shows an
            // icon and the 自定义 label instead of a price; otherwise it shows the entered price and
            // V coin count.
            if (specialProduct.getIntputPayCash() == 0) {
                holder.vcoinsText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.vcoinsText.setText("");
                holder.vcoinsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                    .charge_icon_v8, 0, 0, 0);
                holder.priceText.setText("自定义");
            } else {
                holder.vcoinsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.vcoinsText.getLayoutParams().width =
                    ViewGroup.LayoutParams.MATCH_PARENT;
                double price = NumberUtils.divide(specialProduct.getIntputPayCash(), 100d);
                holder.priceText.setText("¥ " + NumberUtils.format(price));
                double vcoins = specialProduct.getIntputVCoins();
                holder.vcoinsText.setText("" + NumberUtils.format(vcoins));
            }
            holder.descText.setText("V币");
            productId = specialProduct.getProduct_id();
            // The custom row has no activity, so 0 is both logged and stored on selection.
            activityId = 0;
            holder.itemView.setOnClickListener(v -> onSpecialItemClick(holder, v));
            holder.itemView.setTag(specialProduct);
        }

        // 初始化之后新item出现时，保留为选中状态
        if (selectedProductId == productId) {
            selectItem(holder.itemView, productId, activityId);
        }

        // Sent on every bind, so a row that scrolls out and back in is logged again.
        LogBuilder.create().start("stream_credit_item_show")
            .put("product_id", productId)
            .put("activity_id", activityId)
            .send();
    }

    /**
     * The selection is updated before the outer listener runs, so the listener already sees the
     * new ids through the getters.
     */
    private void onItemClick(View view) {
        Product product = (Product) view.getTag();
        if (product != null)
            selectItem(view, product.getProduct_id(), product.getActivity_id());

        if (clickListener != null) clickListener.onClick(view);
    }

    /**
     * Here the outer listener runs before selectItem, so during that call the getters still return
     * the previous selection.
     */
    private void onSpecialItemClick(ProductViewHolder holder, View view) {
        if (clickListener != null) clickListener.onClick(view);
        selectItem(holder.itemView, specialProduct.getProduct_id(), 0);
    }

    /**
     * Only one view at a time carries the selected state; the ids are stored separately so the
     * selection survives view recycling.
     */
    private void selectItem(View view, long productId, long activityId) {
        if (selectedView != null) selectedView.setSelected(false);
        view.setSelected(true);
        selectedView = view;

        selectedProductId = productId;
        selectedActivityId = activityId;
    }

    @Override
    public int getItemCount() {
        // For example, 5 products plus a special product give 6 rows, and the custom row sits at
        // position 5.
        return specialProduct == null ? products.size() : products.size() + 1;
    }

    /**
     * Caches the three text views of live_item_charge; its own itemView field holds the same root
     * view passed to super.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView vcoinsText;
        private TextView descText;
        private TextView priceText;
        private View itemView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            this.itemView = itemView;
            vcoinsText = itemView.findViewById(R.id.tv_charge_vb);
            descText = itemView.findViewById(R.id.tv_desc);
            priceText = itemView.findViewById(R.id.tv_price);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public long getSelectedProductId() {
        return selectedProductId;
    }

    public long getSelectedActivityId() {
        return selectedActivityId;
    }
}
