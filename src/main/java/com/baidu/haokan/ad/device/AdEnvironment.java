/*
 * Answers the ad SDK's AppState queries by reading app-side singletons: player state from
 * PlayerStateReporter, orientation from OrientationManager, screen size from ScreenManager, mute
 * from HkVideoView, and the top page from ActivityStack or the system task list. It keeps no state
 * of its own beyond the static tag and debug flag, so each call reads the value current at that
 * moment. The background check and the top-page lookup both take their Context from the SDK's
 * AdEnvironment holder, which must be set before they run.
 */
package com.baidu.haokan.ad.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.baidu.fc.sdk.AppState;
import com.baidu.haokan.app.feature.setting.BackgroundChecker;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.framework.manager.ActivityRecord;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.haokan.framework.manager.ScreenManager;

import java.util.List;

/**
 * 提供了一些通用的信息，手机什么情况，播放什么状态等
 */

public class AdEnvironment implements AppState{

    public static String TAG = AdEnvironment.class.getSimpleName();
    /**
     * When true, getCarrierName logs a lookup failure and rethrows it; otherwise the failure is
     * swallowed and an empty or partial result is returned.
     */
    public static boolean DEBUG;

    /**
    * 是否是横屏播放
    */
    @Override
    public boolean isTablet(){
        // Reports whether the player is full screen, not the device form factor.
        return PlayerStateReporter.getInstance().isFullScreen();
    }

    @Override
    public boolean isBackground(){
        return BackgroundChecker.isBackground(com.baidu.fc.sdk.AdEnvironment.instance.get().getContext());
    }

    @Override
    public float getScale(){
        return PlayerStateReporter.getInstance().getPlayingRatio();
    }

    @Override
    public String getLabel(int type){
        return PlayerStateReporter.getPlayingTypeName(type);
    }

    @Override
    public int getOrientation() {
        return PlayerStateReporter.getInstance().getPlayingType();
    }

    @Override
    public boolean isScreenOn() {
        // Always false; screen power state is never read.
        return false;
    }

    @Override
    public int getWidth(){
        // Returns the OrientationManager orientation value, not a pixel width.
        return OrientationManager.getInstance().getCurrentOrientation();

    }

    @Override
    public int getHeight(){
        // Returns the screen width here, while getDensityDpi returns the screen height.
        return ScreenManager.get().getScreenWidth();

    }

    @Override
    public int getDensityDpi() {
        return ScreenManager.get().getScreenHeight();

    }

    @Override
    public long getStartTime() {
        return PlayerStateReporter.getInstance().getPlayingProgress();
    }

    /**
     * 返回的是获得当前应用程序的顶层Activity
     * 请注意，此方法在应用程序中顶层Activity可能返回空（空）
     * @return the Activity
     */
    @Override
    public Activity getTopActivity(){
        ActivityRecord activityRecord = ActivityStack.getInstance().getTopActivity();
        // Only a record that is itself an Activity is returned; any other record type yields null.
        if(null != activityRecord && activityRecord instanceof Activity){
            return (Activity)activityRecord;
        }

        return null;
    }

    /**
     * 播放器是否静音
     */
    @Override
    public boolean isCharging() {
        // Returns the player mute flag, not a battery state.
        return HkVideoView.isMute();
    }

    /**
     * 返回当前顶层页面的短类名，不属于本应用时返回空串
     */
    @Override
    public String getCarrierName() {
        Context context = com.baidu.fc.sdk.AdEnvironment.instance.get().getContext();
        String newClass = "";

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(null == manager) return "";

            // One task is requested, so only the foreground task is inspected.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);

            if(null != runningTaskInfoList && !runningTaskInfoList.isEmpty()){
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
                if(null == runningTaskInfo) return "";

                ComponentName cn = runningTaskInfo.topActivity;
                if(null == cn) return "";

                // A prefix match, so any package whose name begins with this app's package name
                // also counts as this app.
                if(cn.getPackageName().startsWith(context.getPackageName())){
                    newClass = cn.getShortClassName();
                }
            }

        }catch( Exception e){

            if(DEBUG){
                Log.e(TAG,"currentPage：" + e);
                e.printStackTrace();
                throw e;
            }
        }

        return newClass;
    }
}
