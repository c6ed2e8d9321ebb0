/*
 * Decides at startup whether to start KOOM memory monitoring, and uploads saved OOM reports. init
 * reads a KoomSwitch from the default MMKV under "koom", then checks the switch flag, the hours
 * since the last upload and today's upload count, which are kept in the "launch" store. When every
 * check passes, startMonitoring initialises the monitor, builds a config from the threshold and
 * root folder, and hands ReportTask to ThreadManager. The task uploads report files, updates the
 * time and count that init reads on the next launch, and empties the hprof folder.
 */
package com.baidu.haokan.oom

import com.baidu.haokan.Application
import com.baidu.haokan.concurrent.ThreadManager
import com.baidu.haokan.external.kpi.channel.ChannelReader
import com.baidu.haokan.net.GsonUtil
import com.baidu.haokan.stats.StatsHub
import com.baidu.haokan.utils.mmkv.MMKVHelper
import com.baidu.rm.utils.LogUtils
import com.tencent.mmkv.MMKV
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object KoomUtil {

    @JvmStatic // java 直接 KoomUtil.init(...) 即可调用，无需 KoomUtil.INSTANCE.init(...)
    fun init(application: Application) {
        //关闭
        if ("9.0.5.0".endsWith("0")) {
            return
        }

        val koomSwitchJson = MMKV.defaultMMKV().getString("koom","")
        if (koomSwitchJson.isNullOrEmpty()) {
            return
        }
        val koomSwitch = GsonUtil.fromJson(koomSwitchJson,KoomSwitch::class.java)
        // Settings that fail to parse, or that have switchFlag 0, leave monitoring off.
        if (koomSwitch == null || koomSwitch.switchFlag == 0) {
            return
        }

        val lastReportTime = MMKVHelper.getInstance().getMMKVSpImp("launch").getLong("koom_last_report_time",0)
        // reportFrequency is in hours, so the default 2 gives 7,200,000 ms, and a gap exactly
        // equal to it still returns. On a first run the last time reads as 0, so this check
        // passes.
        if ((System.currentTimeMillis() - lastReportTime) <= koomSwitch.reportFrequency * 60 * 60 * 1000) {
            return
        }

        // The stored count only applies when the last upload fell on today's date; otherwise it is
        // 0. With dayCountLimit 2 and two uploads today, 2 >= 2 returns.
        var isToday = isToday(lastReportTime)
        var todayReportCount = 0
        if (isToday) {
            todayReportCount = MMKVHelper.getInstance().getMMKVSpImp("launch").getInt("koom_today_report_count",0)
        }
        if (todayReportCount >= koomSwitch.dayCountLimit) {
            return
        }

        startMonitoring(application, koomSwitch.memoryThreshold)
    }

    private fun startMonitoring(application: Application, memoryThreshold: Float) {
        com.kwai.koom.javaoom.a_2.init(application)
        configureThreshold(memoryThreshold)
        scheduleCleanup()
    }

    /**
     * 判断上次上报是否是当天，是则返回true，不是则返回false
     */
    private fun isToday(lastReportTime: Long):Boolean {
        // Both times are formatted in the device's default time zone, so "today" follows local
        // dates.
        val date = SimpleDateFormat("yyyy-MM-dd")
        val lastReportDay = date.format(Date(lastReportTime))
        val todayDay = date.format(Date())

        return lastReportDay == todayDay
    }

    /**
     * @return true 开启上报任务
     */
    private fun scheduleCleanup() :Boolean {

        // Returns true whatever the task later does, and startMonitoring does not read the result.
        ThreadManager.getInstance().run(ReportTask)

        return true
    }

    private object ReportTask:Runnable {
        override fun run() {

            try {

                var gcPaths: String? = ""

                //读取文件上报
                val reportPathDir = getReportDir()
                // listFiles gives null when the report folder is missing, and then the loop is
                // skipped.
                val reportFilesArray = File(reportPathDir).listFiles()
                if (reportFilesArray != null) {
                    for (file in reportFilesArray) {

                        gcPaths = ChannelReader.readFileContent(file?.absolutePath)
                        // A file stays only when it holds gcPaths and the upload returns false, so
                        // it is retried on a later run.
                        if (hasGcPaths(gcPaths)) {
                            LogUtils.info("KOOMUtil", "valid oom log: $gcPaths")
                            if (reportOomLog(gcPaths)) {
                                file?.delete()
                            }
                        } else {
                            //没有 gcPaths 则删除
                            file?.delete()
                        }

                    }
                }

                //上报时间记录
                val wasReportedToday = isToday(MMKVHelper.getInstance().getMMKVSpImp("launch").getLong("koom_last_report_time",0))
                // The previous time is read before this write; read afterwards, it would always
                // look like today.
                MMKVHelper.getInstance().encode("launch", "koom_last_report_time", System.currentTimeMillis())
                //当天上报次数记录
                var toadyReportCount = if (wasReportedToday) MMKVHelper.getInstance().getMMKVSpImp("launch").getInt("koom_today_report_count",0) else 0
                // The count restarts at 1 on a new day, and a second run that day stores 2. It
                // rises even when nothing was uploaded.
                MMKVHelper.getInstance().encode("launch", "koom_today_report_count", toadyReportCount + 1)

                //清理 hprof 文件
                clearHprofFiles()
            } catch (e: Exception) {
                // An exception skips the rest, so the time, the count and the hprof files may stay
                // as they were.
                e.printStackTrace()
            }
        }
    }

    private fun configureThreshold(memoryThreshold: Float) {

        val config = com.kwai.koom.javaoom.common.b.a_2().aT(memoryThreshold).Ne(getRootDir()).cqR()
        com.kwai.koom.javaoom.a_2.cqi()
            .a(config)
    }

    private fun clearHprofFiles() {
        val hprofDir = File(getHprofDir())
        // File.delete fails on non-empty subfolders, so those remain.
        hprofDir.listFiles()?.forEach {
            it?.delete()
        }
    }

    private fun getRootDir(): String {
        val context = Application.get()
        // The report and hprof folders sit under this path, which configureThreshold also passes
        // into the monitor config.
        return context.cacheDir.absolutePath + "/koom"
    }

    private fun getReportDir():String {
        return getRootDir() + "/report"
    }

    private fun getHprofDir():String {
        return getRootDir() + "/hprof"
    }

    private fun reportOomLog(gcPaths: String?):Boolean {

        try {
            val json = JSONObject()
            json.put("k", "oom")
            json.put("v", "koom")
            json.put("oom_info", gcPaths)
            LogUtils.info("KOOMUtil", "report oom log: $gcPaths")
            // This boolean decides whether ReportTask deletes the file.
            return StatsHub.KpiReporter.shouldUploadKpiNow(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 是否包含 gcPaths
     */
    private fun hasGcPaths(result: String?): Boolean {
        if (result.isNullOrEmpty()) {
            return false
        }

        // 检查是否需要上传
        var hasGcPaths = false
        try {
            // Only the key's presence counts. Text that is not a JSON object throws, is caught,
            // and yields false, so ReportTask deletes that file.
            val obj = JSONObject(result)
            if (obj.has("gcPaths")) {
                hasGcPaths = true
            }
        } catch (jsonException: Exception) {
            jsonException.printStackTrace()
        }
        return hasGcPaths
    }


}
