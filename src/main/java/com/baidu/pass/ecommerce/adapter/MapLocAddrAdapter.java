/*
 * Drives a list of nearby map addresses made of a header row, one row per address JSONObject, and
 * a load-more footer whose state comes from hasMore. getItemViewType types rows by position, and
 * bindViewHolder turns an adapter position into a list index by subtracting headerCount. Each
 * address row shows its name with the current keyword highlighted, a distance in m or km, and an
 * address line. A row is checked when its map_addrid equals the id held by dataProvider. Tapping a
 * row notifies onItemClickListener and rebinds every row, so the check mark is redrawn.
 */
package com.baidu.pass.ecommerce.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.pass.ecommerce.data.CacheManager;
import com.baidu.pass.ecommerce.common.adapter.BaseRecyclerViewAdapter;
import com.baidu.pass.ecommerce.common.adapter.BaseRecyclerViewHolder;
import com.baidu.pass.ecommerce.common.adapter.CommonFootViewHolder;
import com.baidu.pass.ecommerce.view.ScrollRecyclerView;
import com.baidu.sapi2.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MapLocAddrAdapter extends BaseRecyclerViewAdapter {

    /**
     * updateData and cleanData refill this adapter-created list rather than keeping the caller's
     * list.
     */
    public List<JSONObject> addressList;

    /**
     * Used with footerCount in every position calculation; getItemViewType and bindViewHolder
     * assume these values.
     */
    public int headerCount = 1;

    public int footerCount = 1;

    /**
     * Handed to the footer holder on each bind, in place of an address.
     */
    public boolean hasMore = true;

    /**
     * Queried for the selected address id on every address-row bind.
     */
    public CacheManager dataProvider;

    /**
     * Only the first case-sensitive occurrence of this text in each name is colored.
     */
    public String keyword;

    public boolean isDarkMode;

    public MapLocAddrAdapter(CacheManager provider, boolean isDarkMode) {
        this.dataProvider = provider;
        this.isDarkMode = isDarkMode;
    }

    private int getAddressCount() {
        if (addressList == null) {
            return 0;
        }
        return addressList.size();
    }

    public ScrollRecyclerView.ItemClickListener onItemClickListener;
    public void setOnItemClickListener(ScrollRecyclerView.ItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Because getItemCount returns 0 for an empty list, the header and footer disappear along with
     * the rows.
     */
    public void cleanData() {
        if (addressList == null) {
            addressList = new ArrayList<JSONObject>();
        } else {
            addressList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * listData must not be null, because addAll would throw. hasMore is stored before notifying,
     * so the footer binds with the new value.
     */
    public void updateData(List<JSONObject> listData, boolean hasMore) {

        this.hasMore = hasMore;
        if (addressList == null) {
            addressList = new ArrayList<JSONObject>();
        } else {
            addressList.clear();
        }
        addressList.addAll(listData);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // With no addresses there are no rows at all, not a lone header and footer.
        if (getAddressCount() == 0) {
            return 0;
        }

        // For example, 5 addresses give 1 + 5 + 1 = 7 rows.
        return headerCount + getAddressCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;

        // 0: search box header, 1: address item, 2: load-more footer
        if (position < headerCount) {
            itemType = 0;
        } else if (position >= headerCount
                && position < headerCount + getAddressCount()) {
            itemType = 1;
        } else {
            itemType = 2;
        }

        return itemType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns BaseRecyclerViewHolder instances.
        bindViewHolder((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public BaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {

        // viewType values match getItemViewType, and any value other than 0 or 1 produces a
        // footer.
        if (viewType == 0) {
            return new MapLocAddrAdapter.SearchBoxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sapi_sdk_addr_map_searchbox, parent, false));
        } else if (viewType == 1) {
            return new MapLocAddrAdapter.MapAddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sapi_sdk_item_address_map, parent, false));
        } else {
            return new CommonFootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sapi_sdk_item_address_map_load_more, parent, false), isDarkMode);
        }
    }

    public void bindViewHolder(BaseRecyclerViewHolder holder, int position) {

        int itemType = getItemViewType(position);
        if (1 == itemType) {
            // Adapter position 3 reads addressList index 2.
            int addrPos = position - headerCount;
            JSONObject mapAddressBean = addressList.get(addrPos);
            holder.bindData(addrPos, mapAddressBean);
        } else if (2 == itemType) {
            // The footer binds the hasMore flag instead of an item. The header (type 0) is never
            // bound.
            holder.bindData(position, hasMore);
        }
    }

    /**
     * An inner class, so it reads the adapter's isDarkMode, keyword, dataProvider and listener
     * directly.
     */
    private class MapAddressHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView nameText;
        public TextView distanceText;
        public TextView addressText;
        public ImageView checkedIcon;
        public View divider;

        public MapAddressHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            icon = view.findViewById(R.id.sapi_sdk_addr_map_item_ic);
            nameText = view.findViewById(R.id.sapi_sdk_addr_map_item_name);
            distanceText = view.findViewById(R.id.sapi_sdk_addr_map_item_distance);
            addressText = view.findViewById(R.id.sapi_sdk_addr_map_item_address);
            checkedIcon = view.findViewById(R.id.sapi_sdk_addr_map_item_checked_ic);
            divider = view.findViewById(R.id.sapi_sdk_addr_map_item_line);

            Resources resources = view.getContext().getResources();
            if (isDarkMode) {
                view.setBackgroundColor(resources.getColor(R.color.sapi_sdk_addr_list_bg_dark_color));
                nameText.setTextColor(resources.getColor(R.color.sapi_sdk_addr_suggest_list_item_name_text_dark_color));

                distanceText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                addressText.setTextColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_item_address_py_text_dark_color));
                divider.setBackgroundColor(resources.getColor(R.color.sapi_sdk_dialog_address_selector_line_dark_color));

                checkedIcon.setImageResource(R.drawable.sapi_sdk_addr_map_addr_checked_dark_ic);
                // The drawable is set last, so it, not the color set above, is the dark-mode
                // background.
                view.setBackgroundResource(R.drawable.sapi_sdk_map_addr_item_bg_dark);
            } else {
                view.setBackgroundResource(R.drawable.sapi_sdk_map_addr_item_bg);
            }

        }

        /**
         * Forwards the base holder's position and t to the listener, then rebinds every row so
         * each one re-reads the selected id.
         */
        @Override
        public void onClick(View view) {

            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position, t);
            }
            notifyDataSetChanged();
        }

        @Override
        public void bindData(int position, Object object) {
            JSONObject addrInfo = (JSONObject) object;
            bindAddress(position, addrInfo);
        }


        /**
         * Calls super.bindData first, then sets the check state, the highlighted name, the
         * distance and the address from the JSON fields.
         */
        public void bindAddress(int position, JSONObject addrInfo) {
            super.bindData(position, addrInfo);
            boolean choosedSelected = false;
            String id = dataProvider.getSelectedAddrId();
            if (!TextUtils.isEmpty(id)) {
                // optString yields "" when map_addrid is missing, which can never equal the
                // non-empty id checked above.
                choosedSelected = TextUtils.equals(addrInfo.optString("map_addrid"), id) ? true : false;
            }

            if (choosedSelected) {
                checkedIcon.setVisibility(View.VISIBLE);
                if (isDarkMode) {
                    icon.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_checked_dark_ic);
                } else {
                    icon.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_checked_ic);
                }
            } else {
                // Unselected rows get a transparent background, replacing the drawable set in the
                // constructor.
                itemView.setBackgroundColor(Color.TRANSPARENT);
                if (isDarkMode) {
                    icon.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_no_check_dark_ic);
                } else {
                    icon.setImageResource(R.drawable.sapi_sdk_addr_map_location_addr_no_check_ic);
                }
                checkedIcon.setVisibility(View.GONE);
            }

            String mapName = addrInfo.optString("map_name");

            // For example, keyword "Park" in "City Park West" gives start 5 and colors characters
            // 5 to 8.
            if (!TextUtils.isEmpty(keyword)) {
                int start = mapName.indexOf(keyword);
                if (start >= 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(mapName);
                    Resources resources = nameText.getContext().getResources();
                    if (isDarkMode) {
                        ssb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.sapi_sdk_color_4e6ff2_dark)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ssb.setSpan(new ForegroundColorSpan(resources.getColor(R.color.sapi_sdk_color_4e6ff2)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nameText.setText(ssb);
                } else {
                    nameText.setText(mapName);
                }
            } else {
                nameText.setText(mapName);
            }

            // A missing map_distance reads as 0 and shows "0m".
            int distance = addrInfo.optInt("map_distance");
            if (distance < 1000) {
                distanceText.setText(distance + "m");
            } else {
                // Values of 1000 or more show as km to one decimal: 2345 becomes 2.345 and then
                // "2.3km", while 999 stays "999m".
                String addOneLittle = String.format("%.1f", (float) distance / 1000);
                distanceText.setText(addOneLittle + "km");
            }

            addressText.setText(addrInfo.optString("map_address"));

            itemView.setOnClickListener(this);
        }

    }



    /**
     * Never bound, since bindViewHolder skips type 0. It only clears the header's background.
     */
    private class SearchBoxHolder extends BaseRecyclerViewHolder {

        public SearchBoxHolder(View view) {
            super(view);

            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
