/*
 * Builds a coordinate string from the newest device location and caches that fix in mLastLocation
 * while it is younger than five minutes. When the cache is stale it asks the network provider,
 * then GPS, for a last known fix. If neither gives a fresh fix but a provider was enabled, it
 * starts a LocationTask that registers for updates and writes the next fix into mLastLocation,
 * while the current call still returns the stale or null fix. A handler cancels each task three
 * seconds after it starts, and both ending paths unregister the listener.
 */
package com.baidu.haokan.external.share.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class CoordinateManager {
    /**
     * 历史最新位置点的有效期为5分钟
     */
    public static final long MIN_TIMEINTERVAL = 300000;
    /**
     * 位置更新的最小时间间隔为10秒
     */
    public static final long MIN_TIME = 10000;
    public LocationManager mLocationManager;
    public Location mLastLocation;
    public LocationTask mLocationTask;
    public static final String TAG = "CoordinateManager";
    public Handler mHandler = new Handler();
    /**
     * Delay in milliseconds after which the posted runnable cancels a started LocationTask.
     */
    public static final long GETLOCATIONTASK_TIME = 3000;

    public CoordinateManager(Context context) {
        Validator.notNull(context, "context");
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public String getCrd() {
        StringBuilder sb = new StringBuilder();
        Location loc = getLocation();
        if (loc != null) {
            // For example, longitude 116.4, latitude 39.9, accuracy 20.0 and time 5000 give
            // "116.4_39.9_20.0_5000"; with no fix the result is an empty string.
            sb.append(loc.getLongitude()).append("_").append(loc.getLatitude()).append("_").append(loc.getAccuracy()).append("_").append(loc.getTime());
        }
        return sb.toString();
    }

    private Location getLocation() {
        // Providers are queried only when the cached fix is null or stale; the result replaces the
        // cache even if it is itself stale or null.
        if (!isLocationValid(mLastLocation)) {
            mLastLocation = requestLoation();
        }
        return mLastLocation;
    }

    private Location requestLoation() {
        boolean netTried = false;
        boolean gpsTried = false;
        String bestType;
        Location location = null;
        try {
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                netTried = true;
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // GPS is consulted only when the network provider gave no fresh fix.
            if (!isLocationValid(location) && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsTried = true;
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

        } catch (IllegalArgumentException e) {
            Log.e(TAG,e.getMessage());
        }
        // A fresh fix returns at once; with no enabled provider no update task could help, so the
        // stale or null fix is returned.
        if(isLocationValid(location)||(!netTried&&!gpsTried)) return location;
        // The network provider is preferred whenever it was enabled.
        bestType = netTried ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        // Only one task runs at a time; cancelling an unfinished one runs its onCancelled, which
        // unregisters its listener.
        if (mLocationTask != null && mLocationTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLocationTask.cancel(true);
        }
        final LocationTask task = mLocationTask = new LocationTask(bestType);
        mLocationTask.execute();
        // The local task reference makes this timer cancel the task it was posted for, even if
        // mLocationTask is replaced later.
        mHandler.postDelayed(new Runnable() {//在一定时间后直接取消定位任务
            @Override
            public void run() {
                if (!task.isCancelled()) {
                    task.cancel(true);
                }
            }
        }, GETLOCATIONTASK_TIME);
        // The fix found by the task reaches only later calls, through mLastLocation.
        return location;

    }

    public static boolean isLocationValid(Location location) {
        return location != null && (System.currentTimeMillis() - location.getTime()) < MIN_TIMEINTERVAL;
    }

    class LocationTask extends AsyncTask<Void, Integer, Void> {
        public String provider;
        public Location location;
        public LocationListener locationListener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {
                // Setting the task's field ends the doInBackground wait, and setting mLastLocation
                // lets the next getLocation use the fresh fix.
                mLastLocation = LocationTask.this.location = location;
            }
        };

        public LocationTask(String provider) {
            this.provider = provider;
        }

        @Override
        public void onPreExecute() {
            // Updates are requested at most every 10 seconds, with no minimum distance.
            mLocationManager.requestLocationUpdates(provider, MIN_TIME, 0f,
                    locationListener);
        }

        /**
         * Loops on the background thread until the listener supplies a location or the task is
         * cancelled by the timer or by a newer request.
         */
        @Override
        public Void doInBackground(Void... params) {
            // 等待位置回调或任务被取消
            while (location == null && !isCancelled())
                ;
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Completion and cancellation both remove the listener, so updates stop on either
            // path.
            if (locationListener != null) {
                mLocationManager.removeUpdates(locationListener);
            }
        }

        @Override
        public void onCancelled() {
            if (locationListener != null) {
                mLocationManager.removeUpdates(locationListener);
            }
        }
    }
}
