/*
 * Holds the recovery and retry logic for the emotion package as process-wide singleton state.
 * checkRestoreAndRetry picks one of three paths from the restore file list and the loaded state:
 * apply the preset package, load installed resources, or retry. The slow paths run as Runnables on
 * the elastic executor. retryImmediately clears the stored package record and issues a fresh PMS
 * request with a new EmotionResChannel. That channel's callbacks can call back into this object,
 * so a one-second throttle and a counter bound the loop.
 */
package com.baidu.haokan.app.feature.input.emotion

import com.baidu.android.util.io.FileUtils
import com.baidu.rm.utils.LogUtils
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.searchbox.pms.bean.PackageInfo
import com.baidu.searchbox.pms.init.PmsManager
import com.baidu.searchbox.pms.init.RequestParams
import com.baidu.spswitch.emotion.resource.EmotionAPSManager
import java.io.File

object EmotionResManager {
    /**
     * Time of the last retryImmediately call that passed the throttle; 0 lets the first call
     * through.
     */
    private var sLastTimeStampMS: Long = 0
    /**
     * Number of fresh PMS requests retryImmediately may still issue; nothing shown resets it.
     */
    private var retryCount = 3
    /**
     * 检测是否需要利用预置进行恢复以及重试下载
     */
    @JvmStatic
    fun checkRestoreAndRetry(
            reason: String?
    ) {
        val filenameList = EmotionAPSManager.getRestoreFileList()
        // True when the list is null or empty, and then the preset package is applied.
        if (filenameList?.isEmpty() != false) {
            ExecutorUtilsExt.postOnElastic(PresetDoApsTask(reason),
                                                          "presetDoAPSProcess_no_restore",
                                                          1)
        } else {
            // Restore files exist: with a preset file, load if needed and then retry; without one,
            // only load, and do nothing if already loaded.
            if (EmotionAPSManager.hasPresetRestoreFile(filenameList)) {
                if (!EmotionAPSManager.getInstance().isLoaded()) {
                    ExecutorUtilsExt.postOnElastic(PresetLoadTask(reason),
                                                                  "loadResourcesIfNeeded_hasPresetRestore",
                                                                  1)
                } else {
                    retryImmediately()
                    LogUtils.d("EmotionResChannel", "[preset]apsRetryImmediately_${reason}")
                }
            } else {
                if (EmotionAPSManager.getInstance().isLoaded()) {
                    LogUtils.d("EmotionResChannel",
                               "[no preset]no need to triggerAPSRetry_${reason}")
                    return
                }
                ExecutorUtilsExt.postOnElastic(LoadResourcesTask(reason),
                        "loadResourcesIfNeeded_hasRestore",
                        1)
            }
        }

    }

    /**
     * 需要立即进行重试执行流程，如果没有则按照重试次数来重试
     */
    @JvmStatic
    fun retryImmediately() {
        val curTimeStamp = System.currentTimeMillis()
        // For example, with the last accepted call at 5000 ms, a call at 5800 is dropped (800 <
        // 1000) and one at 6000 proceeds.
        if (curTimeStamp - sLastTimeStampMS < 1000L) {
            LogUtils.d("EmotionResChannel", "apsRetryImmediately return pos1")
            return
        }
        sLastTimeStampMS = curTimeStamp

        if (AppConfig.isDebug() && EmotionAPSManager.getInstance().isDebugLoadMode()) {
            EmotionAPSManager.getInstance().mockDoAPSProcess()
            return
        }
        // This runs on every call past the throttle, even once retryCount is used up.
        triggerRetry("from apsRetryImmediately")

        if (retryCount <= 0) {
            LogUtils.d("EmotionResChannel", "apsRetryImmediately return pos2")
            return
        }
        // Starting from 3, at most three requests are issued; the fourth and later calls stop at
        // the check above.
        retryCount -= 1
        val params = RequestParams()
        params.setRunType("aps_85")
        params.addChannel(EmotionResChannel())
        PmsManager.getInstance().execute(params)
    }



    @JvmStatic
    fun clearDirectory(file: File?) {
        // Only the directory's direct entries are deleted; the directory itself stays.
        if (file?.exists() == true) {
            val files = file.listFiles()
            files?.let {
                for (f in files) {
                    FileUtils.deleteFile(f)
                }
            }
        }
    }

    @JvmStatic
    fun deletePackageFile(info: PackageInfo?) {
        FileUtils.deleteFile(info?.filePath)
    }

    /**
     * 移除更新标记
     * 触发更新重试
     */
    @JvmStatic
    fun triggerRetry(reason: String?) {
        // Removing the stored record of this channel's package lets the next PMS request treat it
        // as missing and fetch it again.
        PmsManager.getInstance().deletePackageInfo("85",
                                                   "com.baidu.spswitch.emotion")
        LogUtils.d("EmotionResChannel", "triggerAPSRetry_${reason}")
    }

    class PresetDoApsTask(private val reason: String?) : Runnable {
        override fun run() {
            LogUtils.d("EmotionResChannel", "presetDoAPSProcess begin_${reason}")
            EmotionAPSManager.getInstance().presetDoAPSProcess()
            LogUtils.d("EmotionResChannel", "presetDoAPSProcess end_${reason}")
            // After the preset is applied, the record is cleared so a later request can still
            // fetch a newer package.
            triggerRetry(reason)
        }
    }

    class PresetLoadTask(private val reason: String?) : Runnable {
        override fun run() {
            LogUtils.d("EmotionResChannel", "[preset]loadResourcesIfNeeded begin_${reason}")
            EmotionAPSManager.getInstance().loadResourcesIfNeeded()
            LogUtils.d("EmotionResChannel", "[preset]loadResourcesIfNeeded end_${reason}")
            // Retry follows the load on the same task, so it sees the loaded state.
            retryImmediately()
            LogUtils.d("EmotionResChannel", "[preset]apsRetryImmediately_${reason}")
        }
    }
    class LoadResourcesTask(private val reason: String?) : Runnable {
        override fun run() {
            LogUtils.d("EmotionResChannel", "[no preset]loadResourcesIfNeeded begin_${reason}")
            // Unlike PresetLoadTask, no retry follows this load.
            EmotionAPSManager.getInstance().loadResourcesIfNeeded()
            LogUtils.d("EmotionResChannel", "[no preset]loadResourcesIfNeeded end_${reason}")
        }
    }
}
