/*
 * Holds a cover image, a location name and coordinates as Strings; a request can be built with
 * only the cover, then given a location.
 */
package com.zalretor.live.network.entity;

public class UpdateRoomReq {

    private String cover_img;
    private String location;
    private String longitude;
    private String latitude;

    public UpdateRoomReq(String cover_img) {
        this.cover_img = cover_img;
    }

    public UpdateRoomReq() {

    }

    /**
     * Sets all three location values together and returns this so it can be chained after the
     * constructor.
     */
    public UpdateRoomReq setLocation(String location, String longitude, String latitude) {
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        return this;
    }
}
