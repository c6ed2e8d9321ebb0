/*
 * Receives the result of a location request made once the location permission is granted. On
 * success and on failure alike it calls the fragment's loadCity, ignoring the entity and the
 * message.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.lbs.LocationEntity;

/**
 * 获取定位城市的callback
 *
 */
public class EditCityChooseCityFragment$1 implements LocationCacheManager.LocationCallback2 {
    public final EditCityChooseCityFragment fragment;

    public EditCityChooseCityFragment$1(EditCityChooseCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LocationEntity locationEntity) {
        fragment.loadCity();
    }

    @Override
    public void onFail(String msg) {
        fragment.loadCity();
    }
}
