/*
 * Connects the emotion resource package to the PMS package manager: the channel's callback
 * collects added and updated packages from a fetch, clears the emotion download directory and
 * downloads them there. Each successful download goes to a background task that installs it
 * through EmotionAPSManager and then deletes the file. An empty fetch, a fetch error, a download
 * error or a nonzero install result all route back into EmotionResManager for restore or retry.
 */
package com.baidu.haokan.app.feature.input.emotion

import com.baidu.rm.utils.LogUtils
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.searchbox.pms.bean.ErrorInfo
import com.baidu.searchbox.pms.bean.PackageInfo
import com.baidu.searchbox.pms.bean.ResultData
import com.baidu.searchbox.pms.callback.DefaultDownloadCallback
import com.baidu.searchbox.pms.callback.DefaultPackageCallback
import com.baidu.searchbox.pms.download.DownloadOptions
import com.baidu.searchbox.pms.init.PmsManager
import com.baidu.searchbox.pms.init.RequestParams
import com.baidu.spswitch.emotion.resource.EmotionAPSManager
import com.baidu.spswitch.emotion.resource.EmotionResourceInfo

/**
 * The channel id and package name passed here are the same pair that
 * EmotionResManager.triggerRetry removes from PMS, so both must change together.
 */
class EmotionResChannel : RequestParams.Channel("85",
        "com.baidu.spswitch.emotion", EmotionPackageCallback()) {

    private class EmotionPackageCallback : DefaultPackageCallback() {
        override fun onResultData(resultData: ResultData?) {
            // Added and updated packages are handled the same way, so both lists are merged; a
            // null result or null lists simply contribute nothing.
            val packages = ArrayList<PackageInfo>()
            resultData?.addList?.let {
                packages.addAll(it)
            }
            resultData?.updateList?.let {
                packages.addAll(it)
            }

            // The directory is emptied before downloading because the new files land in that same
            // directory.
            if (packages.isNotEmpty()) {
                //清除表情包缓存
                EmotionResManager.clearDirectory(EmotionAPSManager.getEmotionDownloadDir())

                val options = DownloadOptions()
                options.fileDir = EmotionAPSManager.getEmotionDownloadDir().path
                PmsManager.getInstance().download(packages, options, EmotionDownloadCallback())
            } else {
                // Nothing new to download, so local restore is checked instead.
                EmotionResManager.checkRestoreAndRetry("check validate")
            }
        }

        override fun onFetchError(errorInfo: ErrorInfo?) {
            EmotionResManager.checkRestoreAndRetry("onFetchError")
        }
    }

    class EmotionDownloadCallback : DefaultDownloadCallback() {
        override fun onDownloadError(info: PackageInfo?, error: ErrorInfo?) {
            EmotionResManager.triggerRetry("onDownloadError")
        }

        /**
         * Installation is posted off the callback thread.
         */
        override fun onDownloadSuccess(info: PackageInfo?, filepath: ErrorInfo?) {
            LogUtils.d("EmotionResChannel", "onFileDownloaded begin")
            ExecutorUtilsExt.postOnElastic(ApsProcessTask(info), "doAPSProcess",
                                           1)
            LogUtils.d("EmotionResChannel", "onFileDownloaded end")
        }

        private fun installPackage(info: PackageInfo?) {
            // A null version becomes 0.
            EmotionAPSManager.getInstance().doAPSProcess(
                    EmotionResourceInfo(info?.packageName, info?.filePath, "", info?.version
                            ?: 0, info?.minHostVersion, info?.maxHostVersion),
                    EmotionInstallCallback,
                    true
            )
        }

        object EmotionInstallCallback : EmotionAPSManager.EmotionInstallResultCb {
            override fun onResult(errorCode: Int, errorMessage: String?) {
                // Only a zero error code counts as success; any other value removes the stored
                // package record so a later request fetches again.
                if (errorCode != 0) {
                    EmotionResManager.triggerRetry("doAPSProcess")
                }
            }
        }

        inner class ApsProcessTask(private val info: PackageInfo?) : Runnable {
            override fun run() {
                LogUtils.d("EmotionResChannel", "doAPSProcess begin")
                installPackage(info)
                // The file is deleted only after the install call returns, since the install reads
                // it from info.filePath.
                EmotionResManager.deletePackageFile(info)
                LogUtils.d("EmotionResChannel", "doAPSProcess end")
            }
        }
    }

    companion object {

    }
}
