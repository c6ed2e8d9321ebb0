package com.zalretor.libs.location;

import com.amap.api.location.AMapLocation;

/**
 * Receives the results of LocationManager. Each screen implements the ones it needs: a fix calls
 * onLocationSuccess and onLocationUpdated, a failed request onLocationFailed, onLocationFail and
 * onLocationError.
 */
public interface LocationCallback {
    default void onLocationSuccess(AMapLocation location) {
    }

    default void onLocationFailed(AMapLocation location) {
    }

    default void onLocationUpdated(AMapLocation location) {
    }

    default void onLocationFail(AMapLocation location) {
    }

    default void onLocationError(AMapLocation location) {
    }
}
