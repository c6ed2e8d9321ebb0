/*
 * Process-wide holder that the host app fills in. initApp stores the Application, and the setters
 * store a Callback of configuration values, a NetCallback for navigation and an overlay-install
 * flag. Readers get these back through the getters, and each getter returns null or false until
 * its setter has run.
 */
package com.zalretor.android.lib;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.zalretor.android.lib.core.base.param.ReportItemData;

import java.util.List;

public class AppManger {
    private static AppManger appManger;
    private Application app;
    /**
     * Used only as the monitor for creating the singleton.
     */
    private static Byte[] lock = new Byte[1];

    /**
     * Mutable global flag that nothing in this class reads or writes.
     */
    public static boolean isGoBindPhonePage = false;

    private Callback callback;
    private NetCallback netCallback;
    private boolean isOverlayInstallion = false;

    /**
     * Double-checked creation. The unlocked check avoids taking the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static AppManger getInstance(){
        if (appManger == null) {
            synchronized (lock) {
                if (appManger == null){
                    appManger = new AppManger();
                }
            }
        }
        return appManger;
    }

    public void initApp(Application app){
        this.app = app;
    }

    public Application getApp (){
        return this.app;
    }

    public void setCallback (Callback callback){
        this.callback = callback;
    }

    public void setNetCallback (NetCallback callback){
        this.netCallback = callback;
    }

    public void setIsOverlay(boolean isOverlayInstallion){
        this.isOverlayInstallion = isOverlayInstallion;
    }

    public boolean getIsOverlay(){
        return isOverlayInstallion;
    }

    /**
     * Returns whatever setCallback last stored, or null before it has been called.
     */
    public Callback getM(){
        return callback;
    }

    public NetCallback getN(){
        return netCallback;
    }

    public interface NetCallback{
        //帐号
        void gotoProfile(long pcId, Context context);
        void gotoLogin(Context context);
        //举报
        void gotoReport(List<ReportItemData> report, long pcId, int shareType, Context context);
    }

    /**
     * Implemented by the host app. The library calls these members to obtain configuration rather
     * than holding the values itself.
     */
    public interface Callback{
        boolean isDebug ();

        boolean isQuickLogin ();

        String getToken ();

        String getUploadUrl ();

        int getVCode ();

        /**
         * 微信相关配置
         * */
        String getWxId ();
        String getWxSecret ();

        /**
         * 协议
         * */
        String getUserAgreementUrl ();

        String getPrivatePolicyUrl ();

        //获取PcId
        String getPcId ();

        int getVideoPos();

        String getOriginPcId();

        String getUdid_ ();

        String getAppName ();

        String getApplicationId ();

        int getShowVc ();

        String getProvidersName_ ();

        String getChannelName_ ();

        String getOriginChannelName_ ();

        boolean getHasGetOriginChannel ();

        void sendGetOriginChannel ();

        HttpProxyCacheServer getVideoProxy ();

        String getpName ();

        String getvApp ();

    }

}
