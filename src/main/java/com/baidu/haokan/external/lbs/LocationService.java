/*
 * Wraps the location SDK client for one-shot fixes. startLocating builds a new client and
 * receiver, keeps both in static fields, applies high-accuracy options with address lookup and
 * starts the client. The receiver stops the client on its first report and turns that report into
 * either onLocationReceived or onFail with a message. Only one client is tracked at a time, so
 * each start replaces the previous reference.
 */
package com.baidu.haokan.external.lbs;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationService {
    /**
     * Replaced on each startLocating; stopLocating and unregisterListener act only on the latest
     * one.
     */
    private static LocationClient locationClient=null;
    private static LocationReceiver cachedListener=null;
    public static void startLocating(Context context,LocationResultCallback callback){
        // A new client is made per call; the earlier one is not stopped here.
        locationClient=new LocationClient(context);
        cachedListener=new LocationReceiver(callback);
        locationClient.registerLocationListener(cachedListener);
        // Must come after the assignment above, because configureOption reads the static client.
        configureOption();
        locationClient.start();
    }
    public static void unregisterListener(){
        try{
            if(cachedListener !=null&&locationClient !=null)
                locationClient.unRegisterLocationListener(cachedListener);
            // Cleared even when no client exists, so a later call does nothing.
            cachedListener =null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void configureOption(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setOpenGps(true);//设置使用gps

        option.setLocationNotify(true);//设置当gps有效时输出GPS结果

        option.setIgnoreKillProcess(true);//设置stop的时候不杀死定位SDK的进程
        // Needs startLocating to have set the client first; otherwise locationClient is still null
        // here.
        locationClient.setLocOption(option);
    }
    /**
     * 关闭定位服务
     */
    public static void stopLocating(){
        try{
            if (locationClient != null)
                locationClient.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static class LocationReceiver implements BDLocationListener{
        public LocationReceiver(LocationResultCallback callback){
            this.callback=callback;
        }
        private LocationResultCallback callback;
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Stops on the first report, so each start yields a single callback.
            LocationService.stopLocating();
            // GPS, network and offline results count as success. Each known error type maps to its
            // own failure message, and any other type gets a generic one.
            if (location.getLocType() == BDLocation.TypeGpsLocation){
                //GPS定位结果
                if(callback!=null){
                    callback.onLocationReceived(location);
                }
            }
            else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                //网络连接定位结果
                if(callback!=null){
                    callback.onLocationReceived(location);
                }
            }
            else if (location.getLocType() == BDLocation.TypeOffLineLocation){
                //离线定位结果
                if(callback!=null){
                    callback.onLocationReceived(location);
                }
            }
            else if (location.getLocType() == BDLocation.TypeServerError){
                //服务端网络定位失败
                if(callback!=null){
                    callback.onFail("服务端网络定位失败，可以反馈IMEI号和大体定位时间到support@feedback.example，会有人追查原因");
                }
            }
            else if (location.getLocType() == BDLocation.TypeNetWorkException){
                //网络不同导致定位失败，请检查网络是否通畅
                if(callback!=null){
                    callback.onFail("网络不同导致定位失败，请检查网络是否通畅");
                }
            }
            else if (location.getLocType() == BDLocation.TypeCriteriaException){
                //无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机
                if(callback!=null){
                    callback.onFail("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
            }else{
                if(callback!=null){
                    callback.onFail("获取定位失败");
                }
            }

        }
    }
    /**
     * Links LocationService to LocationCacheManager; each report calls at most one of these
     * methods.
     */
    interface LocationResultCallback {
        void onLocationReceived(BDLocation location);
        void onFail(String reason);
    }
}
