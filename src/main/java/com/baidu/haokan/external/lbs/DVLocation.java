package com.baidu.haokan.external.lbs;

/**
 * A located place as the app reads it.
 */
public interface DVLocation {
    double getLatitude();

    double getLongitude();

    String getCountry();

    String getProvince();

    String getCity();

    String getCityCode();

    String getDistrict();

    String getStreet();
}
