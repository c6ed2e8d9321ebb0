/*
 * Request body that carries a device type string and an OS API level, both fixed at construction.
 */
package com.zalretor.live.network.entity;

public class LiveConfigReq {

    private String device_type;
    private int os_api;

    public LiveConfigReq(String device_type, int os_api) {
        this.device_type = device_type;
        this.os_api = os_api;
    }
}
