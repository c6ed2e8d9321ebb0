/*
 * Shares one manager that asks the AMap client for a single location fix and passes each result on
 * to its callbacks. Every add or set of a callback starts a new request. The client is built on
 * the first start and reused until release, and a successful fix also records its city.
 */
package com.zalretor.libs.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lorvidor.elvetor.commonlib.AppContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One-shot device location through the AMap client: adding a callback starts a request, and each
 * result goes to every registered callback. The city of the last fix is kept in {@link #city}.
 */
public class LocationManager {
    private static LocationManager sInstance;
    /**
     * Assigned only in dispatch after a fix with error code 0, so it stays null before the first
     * one; volatile makes the latest city visible to readers on other threads.
     */
    public static volatile String city;

    /**
     * Copy-on-write, so dispatch can loop over the callbacks while one of them adds or removes a
     * callback.
     */
    private final List<LocationCallback> callbacks = new CopyOnWriteArrayList<>();
    private AMapLocationClient client;

    public static synchronized LocationManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocationManager();
        }
        return sInstance;
    }

    /**
     * A null or already present callback is not added, yet the request still starts.
     */
    public LocationManager addCallback(LocationCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        start();
        return this;
    }

    public LocationManager addListener(LocationCallback callback) {
        return addCallback(callback);
    }

    public LocationManager setListener(LocationCallback callback) {
        callbacks.clear();
        return addCallback(callback);
    }

    public void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }

    public void removeListener(LocationCallback callback) {
        removeCallback(callback);
    }

    public synchronized void start() {
        try {
            if (client == null) {
                client = new AMapLocationClient(AppContextHolder.get());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setOnceLocation(true);
                client.setLocationOption(option);
                client.setLocationListener(this::dispatch);
            }
            client.startLocation();
        } catch (Throwable e) {
            // The location service could not be started (no location provider): the callbacks
            // hear of a failure without a location.
            dispatch(null);
        }
    }

    public void startLocation() {
        start();
    }

    /**
     * A result counts as a fix only when it is non-null with error code 0. Each callback then gets
     * success and updated; otherwise it gets failed, fail and error in that order, with a location
     * that may be null.
     */
    private void dispatch(AMapLocation location) {
        boolean ok = location != null && location.getErrorCode() == 0;
        if (ok) {
            city = location.getCity();
        }
        for (LocationCallback c : callbacks) {
            if (ok) {
                c.onLocationSuccess(location);
                c.onLocationUpdated(location);
            } else {
                c.onLocationFailed(location);
                c.onLocationFail(location);
                c.onLocationError(location);
            }
        }
    }

    public synchronized void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * Setting client to null makes the next start build and configure a new client.
     */
    public synchronized void release() {
        stop();
        if (client != null) {
            client.onDestroy();
            client = null;
        }
        callbacks.clear();
    }
}
