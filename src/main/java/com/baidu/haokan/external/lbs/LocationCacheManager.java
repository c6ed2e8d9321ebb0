/*
 * Keeps one shared copy of the device's last known location, plus a JSON form of it for requests.
 * Reads go through getLocation, which falls back from the in-memory entity to the first saved
 * database row and then to an empty entity. getLocationJson builds its JSON from that result on
 * demand. requestLocation starts a one-shot fix through LocationService, and its callbacks go
 * through updateLocation, which replaces the memory copy, rebuilds the JSON and rewrites the saved
 * row on a background thread. lastLocation and locationJson are shared between callers and those
 * callbacks.
 */
package com.baidu.haokan.external.lbs;

import android.content.Context;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.location.BDLocation;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.util.Base64Encoder;

import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 经纬度数据缓存管理
 */
public class LocationCacheManager {

    /**
     * Created by the first getInstance call that has a non-null context; contexts passed later are
     * ignored.
     */
    private static LocationCacheManager instance;

    /**
     * Null until the first read or result; after getLocation it is never null, though it may be an
     * empty entity. A failed request sets it back to null.
     */
    private volatile LocationEntity lastLocation;
    /**
     * True from the start of a request until either callback runs; it keeps requests from
     * overlapping.
     */
    private boolean locating;
    private Context mContext;
    /**
     * Built by the put methods; null until first built, and an empty object when built from a null
     * or empty location.
     */
    private JSONObject locationJson ;

    private LocationCacheManager(Context context) {
        lastLocation = null;
        locating = false;
        locationJson=null;
        // Only the application context is kept, so the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * lazy initialization, returns null if context is still null
     */
    public static LocationCacheManager getInstance(Context context) {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each building an instance.
        if(instance==null){
            if(context!=null){
                synchronized (LocationCacheManager.class){
                    if(instance==null){
                        instance = new LocationCacheManager(context);
                    }
                }
            }
        }
        // Stays null when no instance exists yet and the context is null.
        return instance;
    }

    public void preInit(){
        // Builds the plain-coordinate JSON up front, since later calls reuse it as long as
        // lastLocation stays non-empty.
        getLocationJson(false);
    }

    public LocationEntity getLocation() {
        LocationEntity location = lastLocation;
        // Only the first read, or a read after a failed request, reaches the database.
        if (location == null) {
            //try cache from db
            location = loadSavedLocation();
        }

        if (location == null) {
            location = new LocationEntity();//create an empty entity
        }
        // Caches whatever was found, even the empty placeholder, so later reads skip the database
        // until a request updates it.
        lastLocation = location;
        return location;
    }

    public String getLocationJson(boolean useSecretLocation) {
        try {
            // With a non-empty location in memory the cached JSON is returned as is, so
            // useSecretLocation has no effect on this path.
            if(lastLocation!=null&&(!lastLocation.isEmpty())){
                if(locationJson==null)
                    return new JSONObject().toString();
                else
                    return locationJson.toString();
            }
            // Rebuilds only when nothing has been built yet or the last build left an empty
            // object, for example after a null location.
            if (locationJson==null|| locationJson.length() <= 0) {
                LocationEntity location = getLocation();
                // true always gives Base64 coordinates; false leaves the choice to the log switch
                // in putLocationPlain.
                if(useSecretLocation)
                    putLocationEncoded(location);
                else
                    putLocationPlain(location);
            }
            if(locationJson==null)
                return new JSONObject().toString();
            else
                return locationJson.toString();
        } catch (Exception e) {
            LogUtils.error("Location",e);
            // Any failure yields "{}" rather than null.
            return new JSONObject().toString();
        }
    }

    public void requestLocation(final LocationCallback2 callback) {
        // While a request is running, a second call returns at once and its callback is never
        // called.
        if (locating) {
            //   a request is already running, do not register new listener
        } else {
            locating = true;
            // Each callback below clears locating first, so a new request may start even from
            // inside the caller's callback.
            LocationService.startLocating(mContext, new LocationService.LocationResultCallback() {
                @Override
                public void onLocationReceived(BDLocation location) {
                    //Triggered by Baidu SDK
                    locating = false;
                    if (location != null) {
                        LocationEntity entity = new LocationEntity();
                        entity.setLatitude(location.getLatitude());
                        entity.setLongitude(location.getLongitude());
                        entity.setCity(location.getCity());
                        entity.setProvince(location.getProvince());
                        entity.setDistrict(location.getDistrict());
                        entity.setCityCode(location.getCityCode());
                        entity.setStreet(location.getStreet());
                        entity.setCountry(location.getCountry());
                        // Stores the fix before the callback sees it, so getLocation and
                        // getLocationJson called inside onSuccess already return the new values.
                        updateLocation(entity);
                        if (callback != null) {
                            callback.onSuccess(entity);
                        }
                    }
                }

                @Override
                public void onFail(String reason) {
                    locating = false;
                    if (callback != null) {
                        callback.onFail(reason);
                    }
                    // Clears lastLocation, empties the JSON and deletes the saved row, so the next
                    // getLocation reads the database again and, once the delete has run, ends with
                    // an empty entity.
                    updateLocation(null);//cache the null;
                }
            });
        }
    }

    /**
     * The same request for a listener that takes the place as a DVLocation (null on failure).
     */
    public void requestLocation(final ILbsRequestListener listener) {
        // Adapts the listener to LocationCallback2: success forwards the entity, and failure
        // forwards null and drops the reason.
        requestLocation(new LocationCallback2() {
            @Override
            public void onSuccess(LocationEntity locationEntity) {
                if (listener != null) {
                    listener.onRequestLoc(locationEntity);
                }
            }

            @Override
            public void onFail(String reason) {
                if (listener != null) {
                    listener.onRequestLoc(null);
                }
            }
        });
    }

    public void refreshLocation() {
        // The cast selects the LocationCallback2 overload; with a null callback the result is
        // still stored.
        requestLocation((LocationCallback2) null);
    }

    public interface LocationCallback2 {
        void onSuccess(LocationEntity locationEntity);
        void onFail(String reason);
    }

    /**
     * @return cached locationentity if any, or null
     */
    private LocationEntity loadSavedLocation() {
        try {
            List<LocationEntity> list = DataSupport.findAll(LocationEntity.class);
            // Takes the first row; updateLocation deletes all rows before saving a new one.
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            // Database errors are swallowed and treated as no saved location.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only called from the callbacks of requestLocation
     */
    private void updateLocation(final LocationEntity location) {
        // Memory and JSON are updated on the calling thread; only the database work moves to
        // ThreadManager.
        lastLocation = location;
        putLocationPlain(location);
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Deleting first means a null location leaves no saved row, and a new location
                    // replaces the old one.
                    DataSupport.deleteAll(LocationEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (location == null) {
                    return;
                }

                try {
                    location.save();
                } catch (Throwable e) {
                    // saving failures are ignored
                }
            }
        });
    }

    private void putLocationPlain(LocationEntity location){
        // A new object replaces the old one before the checks, so an empty location leaves "{}"
        // rather than the previous data.
        locationJson = new JSONObject();

        if (location == null || location.isEmpty()) {
            return;
        }

        try {
            // Text fields are URL-encoded; city-code is stored unchanged.
            locationJson.put("prov", UrlUtils.encodeUrl(location.getProvince()));
            locationJson.put("city", UrlUtils.encodeUrl(location.getCity()));
            locationJson.put("county", UrlUtils.encodeUrl(location.getDistrict()));
            locationJson.put("city-code", location.getCityCode());
            locationJson.put("street", UrlUtils.encodeUrl(location.getStreet()));
            double longitude = location.getLatitude();
            double latitude = location.getLongitude();

            // With the log switch off, each coordinate is sent as Base64 of its decimal string:
            // 39.9 becomes the Base64 of "39.9". With the switch on, the raw doubles are put.
            if(! Preference.getLogSwitch()){
                byte[] baidu = Base64Encoder.b64Encode(String.valueOf(longitude).getBytes());
                byte[] google = Base64Encoder.b64Encode(String.valueOf(latitude).getBytes());

                String encodedLatitude = new String(baidu);
                String encodedLongitude = new String(google);

                // The latitude key holds the value read from getLatitude, and the longitude key
                // holds the value from getLongitude.
                locationJson.put("latitude", encodedLatitude);
                locationJson.put("longitude", encodedLongitude);
            }else{
                locationJson.put("latitude", longitude);
                locationJson.put("longitude", latitude);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    /**
     * Puts the same fields as putLocationPlain, but the coordinates are always Base64-encoded,
     * whatever the log switch says.
     */
    private void putLocationEncoded(LocationEntity location) {
        locationJson = new JSONObject();

        if (location == null || location.isEmpty()) {
            return;
        }

        try {
            locationJson.put("prov", UrlUtils.encodeUrl(location.getProvince()));
            locationJson.put("city", UrlUtils.encodeUrl(location.getCity()));
            locationJson.put("county", UrlUtils.encodeUrl(location.getDistrict()));
            locationJson.put("city-code", location.getCityCode());
            locationJson.put("street", UrlUtils.encodeUrl(location.getStreet()));

            double longitude = location.getLatitude();
            double latitude = location.getLongitude();

            byte[] baidu = Base64Encoder.b64Encode(String.valueOf(longitude).getBytes());
            byte[] google = Base64Encoder.b64Encode(String.valueOf(latitude).getBytes());

            String encodedLatitude = new String(baidu);
            String encodedLongitude = new String(google);

            locationJson.put("latitude", encodedLatitude);
            locationJson.put("longitude", encodedLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
