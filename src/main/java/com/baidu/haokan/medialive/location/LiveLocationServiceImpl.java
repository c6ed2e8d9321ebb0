/*
 * Converts the host's location data into the live SDK's LocationInfo. getLocationInfo copies the
 * currently cached LocationEntity synchronously. requestLocate asks LocationCacheManager for a
 * fresh fix, converts it in the success callback, forwards it, then calls
 * LiveRouter.sendHostAsyncCommand. Failures pass the error string straight through.
 */
package com.baidu.haokan.medialive.location;

import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.lbs.LocationEntity;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.rm.utils.AppContext;
import com.baidu.searchbox.live.interfaces.location.LocationCallback;
import com.baidu.searchbox.live.interfaces.location.LocationInfo;
import com.baidu.searchbox.live.interfaces.service.LiveLocationService;

public class LiveLocationServiceImpl implements LiveLocationService {

    @Override
    public LocationInfo getLocationInfo() {
        LocationInfo sdkLocation = new LocationInfo();
        // The cached entity is used without a check, so a location must already be cached when
        // this is called.
        LocationEntity location = LocationCacheManager.getInstance(AppContext.get()).getLocation();
        sdkLocation.setCity(location.getCity());
        sdkLocation.setLatitude(location.getLatitude());
        sdkLocation.setLongitude(location.getLongitude());
        sdkLocation.setProvince(location.getProvince());
        // County is filled from getCountry and street from getDistrict, matching the field copy in
        // requestLocate.
        sdkLocation.setCounty(location.getCountry());
        sdkLocation.setDistrict(location.getDistrict());
        sdkLocation.setStreet(location.getDistrict());

        return sdkLocation;
    }

    @Override
    public void requestLocate(final LocationCallback callback) {
        LocationCacheManager.getInstance(AppContext.get()).requestLocation(new LocationCacheManager.LocationCallback2() {

            @Override
            public void onSuccess(LocationEntity entity) {
                // With a null callback a successful fix is dropped entirely, and the host command
                // below is not sent either.
                if (callback != null) {
                    LocationInfo sdkLocation = new LocationInfo();
                    sdkLocation.setCity(entity.getCity());
                    sdkLocation.setLatitude(entity.getLatitude());
                    sdkLocation.setLongitude(entity.getLongitude());
                    sdkLocation.setProvince(entity.getProvince());
                    sdkLocation.setCounty(entity.getCountry());
                    sdkLocation.setDistrict(entity.getDistrict());
                    sdkLocation.setStreet(entity.getDistrict());
                    callback.onReceiveLocation(sdkLocation);
                    // Runs only after the callback has received the location, and only when a
                    // callback was supplied.
                    LiveRouter.sendHostAsyncCommand(AppContext.get());
                }
            }

            @Override
            public void onFail(String error) {
                // Error text is forwarded unchanged; with a null callback the failure is silent.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }
}
