// Stand-in for the maker's live-streaming plug-in interfaces (com.baidu.searchbox.live.interfaces), not
// served: the services that the host app lends to the live plug-in, with the members the host implements.
package com.baidu.searchbox.live.interfaces.location;

public class LocationInfo {
    private String city;
    private double latitude;
    private double longitude;
    private String province;
    private String county;
    private String district;
    private String street;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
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
