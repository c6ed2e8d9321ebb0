/*
 * Handles a tap on one city row. It reads the holder's city id and shown name at click time, so a
 * recycled holder reports whatever row it was last bound to.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import android.view.View;

import com.baidu.rm.utils.LogUtils;

public class EditCityChooseCityFragment$b$1 implements View.OnClickListener {
    public final EditCityChooseCityFragment.CityAdapter   adapter;
    public final EditCityChooseCityFragment.CityViewHolder holder;

    public EditCityChooseCityFragment$b$1(EditCityChooseCityFragment.CityAdapter adapter, EditCityChooseCityFragment.CityViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Logs the tap, then passes the id, the shown name and the fragment's tag to the
        // registered listener; with no listener set, the tap is only logged.
        LogUtils.info("EditCityChooseCityFragm", "点击了item==" + holder.cityId + ";;;" + holder.nameView.getText());
        if (EditCityChooseCityFragment.getListener(adapter.getFragment()) != null) {
            EditCityChooseCityFragment.getListener(adapter.getFragment()).onItemClick(holder.cityId, holder.nameView.getText(), adapter.getFragment().getTag());
        }
    }
}
