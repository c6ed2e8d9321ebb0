// Stand-in for the capture plug-in's location type (com.baidu.minivideo.plugin.capture.location);
// the capture plug-in drives the camera and is not served. Where the user is, as the host hands it
// to the plug-in.
package com.baidu.minivideo.plugin.capture.location;

public class LocationEntity {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
