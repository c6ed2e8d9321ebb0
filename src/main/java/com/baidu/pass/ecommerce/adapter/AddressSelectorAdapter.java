/*
 * Feeds an address picker list from addressData.list and renders each AddressBean either as a
 * block of hot-city chips or as a single selectable name row. createHolder inflates one shared
 * item layout and caches its views in AddressSelectorHolder. bindHolder then shows or hides parts
 * of that layout per row, so both row kinds use the same view type. A name row counts as selected
 * when its id matches addressData.searchKeyword. Taps go out through itemListener for name rows
 * and hotCityListener for chips. mContext must be set before the first holder is created, because
 * inflation and every resource lookup go through it.
 */
package com.baidu.pass.ecommerce.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.pass.ecommerce.view.addressdialog.AddressDataSet;
import com.baidu.sapi2.ecommerce.R;
import com.baidu.sapi2.ecommerce.result.AddressBean;

import java.util.List;

public class AddressSelectorAdapter extends RecyclerView.Adapter {

    /**
     * Current list state: its list supplies the rows and its searchKeyword marks the selected row.
     * A null state or a null list shows no rows.
     */
    public AddressDataSet.AddressListState addressData;
    public Context mContext;
    public ItemSelectListener itemListener;
    public HotCityClickListener hotCityListener;
    /**
     * When true, the category label appears on the second row instead of the first; no other row
     * ever shows it.
     */
    public boolean categoryAtSecond;
    /**
     * Read in the holder constructor and again on every bind, so holders created before a change
     * keep their constructor-time hot, category and pinyin text colors.
     */
    public boolean isDarkMode;

    @Override
    public int getItemCount() {
        // A null state or a null list both count as zero rows, which keeps the list.get in
        // bindHolder within range.
        return addressData == null ? 0 :
                (addressData.list == null ? 0 :
                        addressData.list.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns an AddressSelectorHolder for every view
        // type.
        bindHolder((AddressSelectorHolder) holder, position);
    }


    public AddressSelectorHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets RecyclerView attach the view itself
        // while still applying the parent's layout params.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_sapi_sdk_item_address_selector, parent, false);
        AddressSelectorHolder holder = new AddressSelectorHolder(contentView, isDarkMode);
        return holder;
    }

    public void bindHolder(AddressSelectorHolder holder, final int position) {
        // These guards return without touching the holder, so a recycled holder keeps whatever its
        // previous bind showed.
        if (addressData == null) {
            return;
        }

        List<AddressBean> list = addressData.list;
        if (list == null || list.size() == 0) {
            return;
        }

        final AddressBean item = list.get(position);
        if (item == null) {
            return;
        }

        List<AddressBean> hotList = item.hotlists;
        // A non-empty hotlists makes this row the hot-city block, and the item's own name is not
        // shown.
        boolean isHotTitle = hotList != null && !hotList.isEmpty();
        if (isHotTitle) {
            //hot city group : title
            holder.itemLayout.setVisibility(View.GONE);
            // Each branch sets the visibility of the name row, hot title and hot group, because a
            // recycled holder may still show the other row kind.
            holder.hotText.setVisibility(View.VISIBLE);
            holder.hotGroup.setVisibility(View.VISIBLE);

            addHotCities(holder.hotGroup, item.hotlists);
        } else {
            //normal item : regular name
            holder.hotText.setVisibility(View.GONE);

            //hot city group
            holder.hotGroup.setVisibility(View.GONE);

            holder.itemLayout.setVisibility(View.VISIBLE);
            // The pinyin initial is uppercased, so "bj" shows as "BJ", and a null initial shows as
            // empty text.
            holder.pinyinText.setText(item.namePyInit == null ? "" : item.namePyInit.toUpperCase());
            holder.pinyinText.setVisibility(item.isShowPy ? View.VISIBLE : View.GONE);
            holder.nameText.setText(item.name == null ? "" : item.name);


            // A null searchKeyword leaves every row unselected. Otherwise only rows whose id
            // equals it get the highlight.
            if (addressData.searchKeyword != null && addressData.searchKeyword.equals(item.id)) {
                if (isDarkMode) {
                    holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_selected_dark_bg));
                    holder.nameText.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_dark_color));
                } else {
                    holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_selected_bg));
                    holder.nameText.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_color));
                }
                holder.checkIcon.setVisibility(View.VISIBLE);
                // The check icon is tinted with the light-mode selected text color in both modes.
                holder.checkIcon.setColorFilter(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_address_selected_text_color));
            } else {
                // The unselected branch restores the background drawable and text color, so a
                // recycled row that was selected loses its highlight.
                if (isDarkMode) {
                    holder.itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.sapi_sdk_addr_selector_item_bg_dark));
                    holder.nameText.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_dark_color));
                } else {
                    holder.itemLayout.setBackground(mContext.getResources().getDrawable(R.drawable.sapi_sdk_addr_selector_item_bg));
                    holder.nameText.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_color));
                }
                holder.checkIcon.setVisibility(View.GONE);
            }

            // position is captured at bind time, so the listener reports the index this row had
            // when it was last bound.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(position, item);
                    }
                }
            });
        }

        // Runs for hot and name rows alike, so the label's visibility is reset on every bind.
        if (categoryAtSecond) {
            holder.categoryText.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        } else {
            holder.categoryText.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Rebuilds the chips from scratch, keeping at most eight cities and showing only complete rows
     * of four. For example, 6 cities give 6 / 4 = 1 row, so the fifth and sixth are not shown, and
     * 11 cities are cut to 8 and give 2 rows.
     */
    private void addHotCities(LinearLayout hotGroup, List<AddressBean> hotList) {
        // A recycled holder's group still holds rows from its last bind, so they are removed
        // before new ones are added.
        hotGroup.removeAllViews();
        int maxHotFileCount = 8;
        List<AddressBean> list = hotList;
        if (hotList.size() > maxHotFileCount)
            list = hotList.subList(0, 8);

        // four cities per row; only complete rows are shown
        int hotRows = list.size() / 4;
        for (int i = 0; i < hotRows; i++) {
            LinearLayout hotRowsLayout = new LinearLayout(mContext);
            hotRowsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The same dimension is used as padding on both the left and the right.
            int horizontalPadding = (int) mContext.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_top_padding);
            hotRowsLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);

            for (int j = 0; j < 4; j++) {
                // Row i reads indexes i*4 to i*4+3, so the second row shows cities 4 to 7. This
                // stays in range because hotRows counts only complete rows.
                final AddressBean item = list.get(i * 4 + j);
                if (item != null) {
                    TextView tv = new TextView(mContext);
                    // Chips have a fixed width and height from dimensions, plus a bottom margin
                    // that spaces the rows apart.
                    LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_width), (int) mContext.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_height));
                    tvLP.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.sapi_sdk_address_dialog_item_hot_group_text_top_margin);
                    tv.setLayoutParams(tvLP);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tv.setClickable(true);

                    // isHotSelected on the bean alone picks the highlighted chip style; no adapter
                    // state is consulted.
                    if (item.isHotSelected) {
                        if (isDarkMode) {
                            tv.setBackground(mContext.getResources().getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg_selected_dark));
                            tv.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_hot_city_text_selected_dark));
                        } else {
                            tv.setBackground(mContext.getResources().getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg_selected));
                            tv.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_hot_city_text_selected));
                        }
                    } else {
                        if (isDarkMode) {
                            tv.setBackground(mContext.getResources().getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_dark_bg));
                            tv.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_hot_city_text_dark));
                        } else {
                            tv.setBackground(mContext.getResources().getDrawable(R.drawable.sapi_sdk_dialog_address_nearby_city_bg));
                            tv.setTextColor(mContext.getResources().getColor(R.color.sapi_sdk_dialog_address_hot_city_text));
                        }
                    }

                    tv.setGravity(Gravity.CENTER);
                    tv.setText(item.name);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (hotCityListener != null) {
                                hotCityListener.onHotCityClick(item);
                            }
                        }
                    });
                    hotRowsLayout.addView(tv);

                    // Zero-width, weight-1 spacers follow the first three chips, so the row's
                    // leftover width splits into three equal gaps. A null item adds neither a chip
                    // nor a spacer, so that row gets fewer gaps.
                    if (j != 3) {
                        View spaceView = new View(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
                        lp.weight = 1;
                        spaceView.setLayoutParams(lp);
                        hotRowsLayout.addView(spaceView);
                    }
                }
            }

            hotGroup.addView(hotRowsLayout);
        }

    }

    /**
     * Looks up the shared layout's views once. In dark mode it also recolors the hot, category and
     * pinyin text, which bindHolder never sets. nameText's color set here is overwritten on every
     * bind of a name row.
     */
    public static class AddressSelectorHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout itemLayout;
        public TextView categoryText;
        public TextView pinyinText;
        public TextView nameText;
        public TextView hotText;
        public LinearLayout hotGroup;
        public ImageView checkIcon;

        public AddressSelectorHolder(View itemView, boolean isDarkMode) {
            super(itemView);

            rootView = itemView;
            itemLayout = rootView.findViewById(R.id.sapi_sdk_rl_address_item);
            categoryText = rootView.findViewById(R.id.sapi_sdk_tv_address_category);
            pinyinText = rootView.findViewById(R.id.sapi_sdk_tv_address_py);
            nameText = rootView.findViewById(R.id.sapi_sdk_tv_address_name);
            hotText = rootView.findViewById(R.id.sapi_sdk_tv_address_hot);
            hotGroup = rootView.findViewById(R.id.sapi_sdk_ll_address_hot_group);
            checkIcon = rootView.findViewById(R.id.sapi_sdk_tv_address_check);

            Resources resources = rootView.getContext().getResources();
            if (isDarkMode) {
                hotText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                categoryText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                pinyinText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                nameText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_text_dark_color));
            }

        }
    }

    /**
     * Receives the position captured at bind time and the tapped bean.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position, AddressBean addressBean);
    }

    /**
     * Receives the bean behind a tapped hot-city chip.
     */
    public interface HotCityClickListener {
        void onHotCityClick(AddressBean addressBean);
    }
}
