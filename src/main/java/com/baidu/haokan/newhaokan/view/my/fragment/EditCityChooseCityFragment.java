/*
 * Shows a city picker: a list of cities supplied by setData, topped by a header row holding the
 * located city and an "all" entry. The setters take effect only if called before onApplyData. That
 * method builds the adapter and header, asks for the coarse location permission, and fills in the
 * located city through loadCity. Taps on a city row or on the located city go to the
 * CityChooseListener with an id, a name and a tag; tapping the failure text retries the lookup.
 * Skin changes rebind the rows and recolor the header.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.app.feature.setting.userinfo.RecycleViewItemDecoration;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.rm.utils.PermissionUtils;
import com.lorvidor.elvetor.R;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class EditCityChooseCityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 当参数为true时，定位城市+全部，为false时，不显示布局
     */
    public boolean layoutsVisible = true;

    /**
     * Created in onApplyData and null before it, which changeSkin checks for.
     */
    public CityAdapter                adapter;
    public HkTitleBar                 mTitleBar;
    public RecyclerView               mRecyclerView;
    /**
     * Read only when view holders are created, so a later change does not reach rows already
     * created.
     */
    public boolean                    arrowVisible;
    /**
     * The adapter reads this list directly on every count and bind; null gives zero rows, header
     * included.
     */
    public List<UserInfoEntity.LocalBean> mData;
    /**
     * Receives both city-row taps and taps on the located city.
     */
    public CityChooseListener         listener;
    public String                     titleText;
    public View                       chooseCityView;
    public LinearLayout               positionLayout, allLayout;
    public TextView                   positionText, positionFailText, allText;
    public RelativeLayout             parentLayout;

    /**
     * Filled by loadCity from the cached location and reported when the located city is tapped.
     */
    public String cityName, cityCode;

    @Override
    public int getContentResId() {
        return R.layout.fragment_city_choose;
    }

    /**
     * Keeps the reference without notifying the adapter, so a change after display shows only once
     * the adapter is refreshed.
     */
    public void setData(List<UserInfoEntity.LocalBean> mData) {
        this.mData = mData;
    }

    public void setListener(CityChooseListener listener) {
        this.listener = listener;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    /**
     * Applied to the title bar once, in onApplyData.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public void onFindView(View view) {
        super.onFindView(view);
        mTitleBar = (HkTitleBar) view.findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fg_city_choose_list);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
    }

    /**
     * Read only in onApplyData, so it must be set before the view data is applied.
     */
    public void setLayoutsVisible(boolean visible){
        this.layoutsVisible = visible;
    }


    @Override
    public void onApplyData() {
        super.onApplyData();
        if (SkinManager.getInstance().isNightMode()) {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.Black);
        } else {
            mTitleBar.setColorStyle(HkTitleBar.ColorStyle.White);
        }
        mTitleBar.setTitleText(titleText);
        adapter = new CityAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        // Inflated without a parent, so the header root's layout parameters are not applied. It
        // must exist before requestCityLocation, because loadCity writes to positionText and
        // positionFailText inside it.
        chooseCityView = LayoutInflater.from(getContext()).inflate(R.layout.view_chose_city, null);
        allLayout = (LinearLayout) chooseCityView.findViewById(R.id.city_choose_all);
        positionLayout = (LinearLayout) chooseCityView.findViewById(R.id.city_position);
        positionText = (TextView) chooseCityView.findViewById(R.id.city_position_text);
        positionFailText = (TextView) chooseCityView.findViewById(R.id.city_position_fail_text);
        allText = (TextView) chooseCityView.findViewById(R.id.city_choose_all_text);


        positionText.setOnClickListener(this);
        positionFailText.setOnClickListener(this);


        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Set after the adapter is attached; it notifies an insertion at position 0, so the header
        // becomes the first row.
        adapter.setHeaderView(chooseCityView);
        mRecyclerView.addItemDecoration(new RecycleViewItemDecoration(mContext, 0, R.drawable.white_1));

        requestCityLocation();

        // When false, both sections are hidden, but the header row still takes position 0 and
        // shifts the city rows.
        if (layoutsVisible) {
            positionLayout.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.VISIBLE);
        } else {
            positionLayout.setVisibility(View.GONE);
            allLayout.setVisibility(View.GONE);
        }

        // Runs last, because it colors the header views found above.
        applySkin();
    }

    @Override
    public void onBindListener() {
        super.onBindListener();
        mTitleBar.setLeftBackClickListener(new EditCityChooseCityFragment$2(this));
    }

    /**
     * 加载城市
     */
    public void loadCity() {
        try {
            // Asks for a refresh, then parses the cached location JSON. The city name is
            // URL-decoded, the code is read under "city-code", and a missing key yields an empty
            // string.
            LocationCacheManager.getInstance(mContext).refreshLocation();
            JSONObject jobj = new JSONObject(LocationCacheManager.getInstance(mContext).getLocationJson(false));
            cityName = URLDecoder.decode(jobj.optString("city"));
            cityCode = jobj.optString("city-code");
            // An empty city name shows the retry text instead of a city.
            if (TextUtils.isEmpty(cityName)) {
                positionText.setVisibility(View.GONE);
                positionFailText.setVisibility(View.VISIBLE);
            } else {
                positionText.setText(cityName);
                positionText.setTextColor(getResources().getColor(R.color.color_333333));
                positionText.setVisibility(View.VISIBLE);
                positionFailText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as JSON that cannot be parsed, falls back to the same retry
            // display.
            positionText.setVisibility(View.GONE);
            positionFailText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取定位信息
     */
    public void requestCityLocation() {
        // If the permission is already held, the cached location is read right away; otherwise the
        // lookup waits for onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            loadCity();
        } else {
            // This request code must match the one checked in onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 106);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 106) {
            // If granted, a fresh location request runs and its callback calls loadCity. If
            // denied, loadCity still runs, so the header shows either a cached city or the retry
            // text.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                LocationCacheManager.getInstance(mContext).requestLocation(new EditCityChooseCityFragment$1(this));
            } else {
                loadCity();
            }

        }
    }

    /**
     * 城市点击将其返回
     */
    public interface CityChooseListener {
        /**
         * The tag is the fragment's tag for list rows and "city" for the located city.
         */
        void onItemClick(String id, CharSequence nameView, String tag);
    }

    /**
     * 适配器
     */
    class CityAdapter extends RecyclerView.Adapter {
        /**
         * When set, it fills adapter position 0 and shifts every city row down by one.
         */
        public View mHeaderView;

        private CityAdapter() {
        }

        EditCityChooseCityFragment getFragment() {
            return EditCityChooseCityFragment.this;
        }

        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            notifyItemInserted(0);
        }

        @Override
        public int getItemViewType(int position) {
            if (mHeaderView == null) {
                return 2;
            }
            if (position == 0) {
                return 0;
            }
            return 2;
        }

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item;
            // The header type reuses the single header view instead of inflating a row.
            if (mHeaderView != null && viewType == 0) {
                item = mHeaderView;
            } else {
                item = LayoutInflater.from(getActivity()).inflate(R.layout.item_city_choose, null);
            }

            CityViewHolder holder = new CityViewHolder(item);

            // The arrow is shown only when arrowVisible was set before this holder was created.
            if (isArrowVisible(EditCityChooseCityFragment.this) && holder.arrowView != null) {
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CityViewHolder) holder, position);
        }

        public void bindItem(final CityViewHolder holder, int position) {
            // A view with no name view is not data-bound and gets no click listener.
            if (holder.nameView != null) {
                int dataPosition = position;
                // With a header, position 3 binds mData index 2; without one, it binds index 3.
                if (mHeaderView != null) {
                    dataPosition = position - 1;
                }
                UserInfoEntity.LocalBean bean = (UserInfoEntity.LocalBean) getCityData(EditCityChooseCityFragment.this).get(dataPosition);
                holder.nameView.setText(bean.getLocalName());
                holder.cityId = bean.getLocalId();
                // A new listener is attached on each bind and captures this holder, whose cityId
                // was just updated.
                holder.mRootView.setOnClickListener(new EditCityChooseCityFragment$b$1(this, holder));

            }

            // Item colors are applied from position 1 on; position 0 keeps its layout's own
            // colors.
            if (position > 0) {
                applyItemSkin(holder);
            }

        }

        @Override
        public int getItemCount() {
            // For example, 5 cities with a header give 6 rows and 5 without it; null data gives 0
            // even with a header.
            if (getCityData(EditCityChooseCityFragment.this) != null && mHeaderView != null) {
                return getCityData(EditCityChooseCityFragment.this).size() + 1;
            } else if (getCityData(EditCityChooseCityFragment.this) != null) {
                return getCityData(EditCityChooseCityFragment.this).size();
            }
            return 0;
        }

        /**
         * Recolors a city row's background, arrow image and name text for the current skin.
         */
        private void applyItemSkin(CityViewHolder holder) {
            SkinViewUtils.setBackgroundColor(getContext(), holder.mRootView, R.color.color_bg1);
            SkinViewUtils.setImageDrawable2(getContext(), holder.arrowView, R.drawable.image_71);
            SkinViewUtils.setTextColor2(getContext(), holder.nameView, R.color.color_tx2);
        }
    }

    /**
     * item界面
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public TextView nameView;

        public View mRootView;

        /**
         * Set on each bind and read by the row click listener when the row is tapped.
         */
        public String cityId;

        public CityViewHolder(View view) {
            super(view);
            mRootView = view;
            arrowView = (ImageView) view.findViewById(R.id.item_city_choose_arrow);
            nameView = (TextView) view.findViewById(R.id.item_city_choose_name);

        }


    }

    /**
     * These static accessors let the adapter and the row click listener reach the fragment's
     * fields.
     */
    public static boolean isArrowVisible(EditCityChooseCityFragment fragment) {
        return fragment.arrowVisible;
    }

    public static List getCityData(EditCityChooseCityFragment fragment) {
        return fragment.mData;
    }

    public static CityChooseListener getListener(EditCityChooseCityFragment fragment) {
        return fragment.listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_position_text:
                // Reports the code and name from the last loadCity, with the fixed tag "city".
                listener.onItemClick(cityCode, cityName, "city");
                break;
            case R.id.city_position_fail_text:
                // Retries the location read from the cache.
                loadCity();
                break;
        }
    }

    /**
     * 变换皮肤
     */
    @Override
    public void changeSkin(boolean b) {
        super.changeSkin(b);
        // Rebinding the rows reapplies the item colors through applyItemSkin; the adapter is null
        // only before onApplyData.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        applySkin();
    }


    /**
     * Colors the header widgets and the page background; it runs after setup and again on each
     * skin change.
     */
    private void applySkin() {
        SkinViewUtils.setTextColor2(getContext(), positionText, R.color.color_tx2);
        SkinViewUtils.setBackgroundColor(getContext(), parentLayout, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(getContext(), positionLayout, R.color.color_bg1);
        SkinViewUtils.setBackgroundColor(getContext(), allLayout, R.color.color_bg35);
        SkinViewUtils.setTextColor2(getContext(), allText, R.color.color_tx4);
    }
}
