package com.zalretor.libs.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {
    void onLocationSuccess(AMapLocation location);

    void onLocationFailed(AMapLocation location);

    void onLocationUpdated(AMapLocation aMapLocation);

    void onLocationFail(AMapLocation aMapLocation);

    void onLocationError(AMapLocation location);
}
