/*
 * Gives the capture plugin the host's location in two ways: asynchronously through requestLocation
 * with a callback, or synchronously from the cached getLocation. Both paths copy the seven fields
 * (latitude, longitude, city, province, district, street, city code) into a LocationEntity, then
 * pass it through convertEntity, which copies it again into a fresh instance. When the host
 * reports no location, the plugin receives an entity with unset fields rather than null.
 */
package com.baidu.minivideo.capture;

import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.minivideo.plugin.capture.location.LocationEntity;
import com.baidu.minivideo.plugin.capture.location.LocationFetchCallback;
import com.baidu.minivideo.plugin.capture.location.LocationListener;

/**
 * Bridges the host's LocationCacheManager to the capture plugin's LocationEntity; both methods
 * take the context from AdEnvironment.instance.
 */
public class LocationListenerImpl implements LocationListener {

    @Override
    public void fetchLocation(LocationFetchCallback callback) {
        // The context comes from AdEnvironment.instance, so that environment must already be set
        // before either method is called.
        LocationCacheManager.getInstance(AdEnvironment.instance.get().getContext())
                .requestLocation(new com.baidu.haokan.external.lbs.LocationCacheManager.LocationCallback2() {
                    @Override
                    public void onSuccess(com.baidu.haokan.external.lbs.LocationEntity location) {
                        // With a null callback the request is still made, but the result is
                        // dropped.
                        if (callback != null) {
                            LocationEntity cameraEntity = new LocationEntity();
                            // A null host location still produces a callback with an empty entity,
                            // not null.
                            if (location != null) {
                                cameraEntity.setLatitude(location.getLatitude());
                                cameraEntity.setLongitude(location.getLongitude());
                                cameraEntity.setCity(location.getCity());
                                cameraEntity.setProvince(location.getProvince());
                                cameraEntity.setDistrict(location.getDistrict());
                                cameraEntity.setStreet(location.getStreet());
                                cameraEntity.setCityCode(location.getCityCode());
                            }
                            // cameraEntity is never null here, so convertEntity always returns a
                            // new entity on this path.
                            callback.onSuccess(convertEntity(cameraEntity));
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (callback != null) {
                            // The host's error message is passed to the plugin unchanged.
                            callback.onFail(errMsg);
                        }
                    }
                });
    }

    @Override
    public LocationEntity getCurrentLocation() {
        // Reads the cached location without starting a new request, so it may be null if no fix
        // has been obtained yet.
        com.baidu.haokan.external.lbs.LocationEntity location = LocationCacheManager.getInstance(AdEnvironment
                .instance.get().getContext()).getLocation();
        LocationEntity cameraEntity = new LocationEntity();
        if (location != null) {
            cameraEntity.setLatitude(location.getLatitude());
            cameraEntity.setLongitude(location.getLongitude());
            cameraEntity.setCity(location.getCity());
            cameraEntity.setProvince(location.getProvince());
            cameraEntity.setDistrict(location.getDistrict());
            cameraEntity.setStreet(location.getStreet());
            cameraEntity.setCityCode(location.getCityCode());
        }
        // Returns a non-null entity even when location is null, with its fields left at their
        // defaults.
        return convertEntity(cameraEntity);
    }

    /**
     * Copies all seven fields into a new instance, so the caller never shares the object it was
     * given. It returns null only for null input, which neither caller in this class passes.
     */
    private LocationEntity convertEntity(LocationEntity locationEntity) {

        if (locationEntity != null) {
            LocationEntity pluginEntity = new LocationEntity();

            pluginEntity.setLatitude(locationEntity.getLatitude());
            pluginEntity.setLongitude(locationEntity.getLongitude());

            pluginEntity.setCity(locationEntity.getCity());
            pluginEntity.setProvince(locationEntity.getProvince());
            pluginEntity.setDistrict(locationEntity.getDistrict());
            pluginEntity.setStreet(locationEntity.getStreet());
            pluginEntity.setCityCode(locationEntity.getCityCode());
            return pluginEntity;
        }
        return null;
    }
}
