/*
 * Tracks auto-play state in static counters and decides whether the next video plays on its own.
 * recordSerialClick and resetClickCountOnWifi count consecutive manual plays off Wi-Fi, but only
 * while the auto-play guide may still be offered; from the second such click on, they post a
 * TabParamBuilder event of type 15095 on EventBus. shouldContinualAutoPlay weighs the stored mode,
 * the save-flow status, the network type and AutoPlayHelper, in that order. needStopAutoPlay caps
 * a run of auto-plays. Barrage visibility is read and written straight through
 * BarrageFlags.enabled.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.app.hkvideoplayer.barrage.render.BarrageFlags;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import org.greenrobot.eventbus.EventBus;

public class AutoPlaySettings {

    /**
     * Consecutive manual plays on a non-Wi-Fi connection; it is changed only by recordSerialClick
     * and resetClickCountOnWifi.
     */
    public static int serialClickCount;

    public static int serialAutoPlayCount;


    /**
     * A play tagged as auto-play sets the count to 1 rather than adding to it. So two untagged
     * clicks give 2 and post the event, and a tagged play followed by one click also reaches 2.
     * The count is not reset after posting, so a third click gives 3 and posts again.
     */
    public static void recordSerialClick(boolean autoPlayTag){
        if(!shouldShowAutoPlayGuide()){
            return;
        }
        // With no connection the count is left as it was, but it is still logged.
        if( NetworkMonitor.getInstance().isNetWorkConnected(Application.get())) {
            if (NetworkMonitor.getInstance().getNetType() == NetType.Wifi) {
                serialClickCount = 0;
            }else{
                if(autoPlayTag){
                    serialClickCount = 1;
                }else {
                    serialClickCount++;
                    if (serialClickCount >= 2) {  // 非wifi下连续点击达到2次时发送事件
                        TabParamBuilder builder = new TabParamBuilder();
                        builder.setType(15095);
                        EventBus.getDefault().post(builder);
                    }
                }
            }
        }
        LogUtils.d("AutoPlaySetting", "mTotalSerialClickPlayCount:" + serialClickCount);
    }

    public static void resetClickCountOnWifi(){
        if(!shouldShowAutoPlayGuide()){
            return;
        }
        if( NetworkMonitor.getInstance().isNetWorkConnected(Application.get())){
            if(NetworkMonitor.getInstance().getNetType() == NetType.Wifi){
                serialClickCount = 0;
            }
        }
    }

    /**
     * Order decides the result: mode 3 returns false even when save-flow is on; save-flow returns
     * true before the mode is checked further; mode 2 always plays; mode 1 plays only on Wi-Fi.
     * For example, mode 1 on cellular with save-flow off falls through to
     * AutoPlayHelper.isAutoPlay().
     */
    public static boolean shouldContinualAutoPlay(){
        int mode = Preference.getContinualAutoplayType();
        if(mode == 3){
            return false;
        }
        if (SaveFlowManager.getInstance().getSaveFlowStatus(com.baidu.haokan.Application.get())){
            return true;
        }

        if(mode == 2){
            return true;
        }

        if(mode == 1 && NetworkMonitor.getInstance().getNetType() == NetType.Wifi ){
            return true;
        }

        if(AutoPlayHelper.isAutoPlay()){
            return true;
        }

        return false;
    }

    /**
     * 迁移用户的自动播放设置：之前版本的设置、默认值设置 -> 新版本
     */
    public static void migrateAutoPlaySetting() {
        // Runs only when the old key exists and the new one does not. An old true (also the
        // default if unreadable) maps to mode 1, and false maps to mode 3.
        if(PreferenceUtils2.contains("open_autoplay") && !PreferenceUtils2.contains("continual_autoplay_type")) {
            boolean flag = PreferenceUtils2.getBoolean("open_autoplay", true);
            Preference.setContinualAutoplayType(flag ?  1 :3);
        }
    }

    public static boolean hasUserChangedAutoPlaySetting() {
        // Only the presence of either key matters, not its stored value.
        boolean flag = PreferenceUtils2.contains("open_autoplay") || PreferenceUtils2.contains("continual_autoplay_type");
        LogUtils.d("AutoPlaySetting", "hasUserChangedSetting:" + flag);
        return flag;
    }



    public static boolean shouldShowAutoPlayGuide(){
        if(PreferenceUtils2.getBoolean("has_showed_auto_play_guide_dialog",false)){
            return false;
        }
        if(hasUserChangedAutoPlaySetting()){
            return false;
        }
        return true;
    }

    public static void resetSerialAutoPlayCount(){
        serialAutoPlayCount = 0;
    }

    /**
     * Counts before comparing. With the limit at 20, the 20th call returns true and resets the
     * count to 0, so the next run starts over. A stored limit of zero or below falls back to 20.
     */
    public static boolean needStopAutoPlay(){
        serialAutoPlayCount ++;
        int autoplayMaxCount = Preference.getContinualAutoplayMaxCount();
        autoplayMaxCount = autoplayMaxCount >0? autoplayMaxCount : 20; // 未拉取到配置时，默认为20
        LogUtils.d("AutoPlaySetting","needStopAutoPlay mTotalSerialAutoPlayCount:" + serialAutoPlayCount +"  autoplayMaxCount:" +autoplayMaxCount);
        if(serialAutoPlayCount >=  autoplayMaxCount){
            serialAutoPlayCount = 0;
            return true;
        }
        return false;
    }

    public static boolean isBarrageVisible() {
        return BarrageFlags.enabled;
    }

    public static void setBarrageVisible(boolean isVisible) {
        BarrageFlags.enabled = isVisible;
    }
}
