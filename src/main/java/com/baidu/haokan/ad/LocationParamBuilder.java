package com.baidu.haokan.ad;

import android.content.Context;

import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.lbs.LocationEntity;

import java.util.Locale;

/**
 * The device's last known location as ad requests carry it: "v<version>|<longitude>|<latitude>|
 * <city code>", or "" while no location is known.
 */
public class LocationParamBuilder {
    private final LocationEntity location;

    public LocationParamBuilder(Context context) {
        this.location = LocationCacheManager.getInstance(context).getLocation();
    }

    public String getParam(int version) {
        if (location == null || location.isEmpty()) {
            return "";
        }
        String cityCode = location.getCityCode() == null ? "" : location.getCityCode();
        return String.format(Locale.US, "v%d|%.6f|%.6f|%s", version, location.getLongitude(),
                location.getLatitude(), cityCode);
    }
}
