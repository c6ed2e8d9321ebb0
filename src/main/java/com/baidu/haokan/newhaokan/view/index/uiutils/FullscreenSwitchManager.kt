/*
 * Keeps one process-wide on/off flag for immersive fullscreen. The flag is read from MMKV once,
 * when the singleton is built, and is written back whenever a config string is parsed or the flag
 * is reset, so the value in memory and the stored value change together. A helper sends the
 * display log for the fullscreen icon.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils

import com.baidu.haokan.app.feature.video.VideoEntity
import com.baidu.haokan.external.kpi.KPILog
import com.baidu.haokan.utils.mmkv.MMKVHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * 沉浸式全屏开关管理类，开关状态持久化保存在MMKV中
 */

class FullscreenSwitchManager private constructor() {
    companion object {
        private const val SP_NAME = "sp_immersive_fullscreen"
        private const val KEY_FULLSCREEN_SWITCH = "fullscreen_switch"

        /**
         * The single instance comes from the private holder's companion and is created when that
         * companion is first loaded.
         */
        @JvmStatic
        val instance: FullscreenSwitchManager = InstanceHolder.holderInstance.getManager()
    }

    private class InstanceHolder {
        fun getManager() = managerInstance

        companion object {
            val managerInstance = FullscreenSwitchManager()

            val holderInstance = InstanceHolder()
        }
    }

    /**
     * Defaults to false when nothing has been stored yet.
     */
    var fullscreenSwitch: Boolean = loadFullscreenSwitch()
        private set

    /**
     * 解析全屏开关配置
     * @param switchValue JSON配置，其中switch为1表示开启，否则关闭
     */
    fun parseSwitchConfig(switchValue: String?) {
        // A null or blank config leaves both the flag and the stored value unchanged.
        if (switchValue.isNullOrBlank()) return
        try {
            // optInt gives 0 when "switch" is missing or not numeric, so {} or {"switch":2} turns
            // the switch off.
            val switch = JSONObject(switchValue).optInt("switch") == 1
            // A malformed JSON string throws before this assignment, so nothing changes.
            fullscreenSwitch = switch
            saveFullscreenSwitch(switch)
        } catch (e: JSONException) {
        }
    }

    /**
     * 重置为默认值（关闭状态）
     */
    fun resetFullscreenSwitch() {
        fullscreenSwitch = false
        saveFullscreenSwitch(false)
    }

    /**
     * 保存全屏开关配置到SP
     */
    private fun saveFullscreenSwitch(switch: Boolean) {
        MMKVHelper.getInstance().encode(SP_NAME, KEY_FULLSCREEN_SWITCH, switch)
    }

    /**
     * 从SP加载全屏开关配置
     */
    private fun loadFullscreenSwitch(): Boolean {
        return MMKVHelper.getInstance().decodeBoolean(SP_NAME, KEY_FULLSCREEN_SWITCH, false)
    }

    /**
     * 上报全屏按钮的展示日志
     */
    fun sendFullscreenIconLog(videoEntity: VideoEntity?) {
        val ext = JSONObject()
        // is_pay is 1 only for the "pay_column_video" template. A null entity gives 0.
        ext.put("is_pay", if ("pay_column_video" == videoEntity?.tplName) 1 else 0)
        ext.put("vid", videoEntity?.vid)
        // With a null entity, the tab and the content tag are passed as null.
        KPILog.sendDisplayLog("fullscreen_icon", videoEntity?.videoStatisticsEntity?.tab, videoEntity?.contentTag, ext)
    }
}
