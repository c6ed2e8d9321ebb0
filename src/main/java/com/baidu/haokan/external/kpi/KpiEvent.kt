/*
 * Builds a JSON KPI payload with the key under "k" and an optional value under "v", adds more
 * fields through chained put calls, and hands it to one of three StatsHub reporters picked by an
 * integer type. JSON errors are silently dropped.
 */
package com.baidu.haokan.external.kpi

import android.text.TextUtils
import com.baidu.haokan.stats.StatsHub
import org.json.JSONException
import org.json.JSONObject

class KpiEvent private constructor(k: String?, v: String?) {
    private var json: JSONObject? = null

    init {
        json = JSONObject()
        try {
            json?.put("k", k)
            if (!TextUtils.isEmpty(v)) {
                json?.put("v", v)
            }
        } catch (e: Exception) {
        }

    }

    fun put(key: String, value: String?): KpiEvent {
        try {
            setKeyValue(json, key, value)
        } catch (e: Exception) {
        }

        return this
    }

    /**
     * The type constants are private, so callers pass the raw numbers; report(2) goes to
     * reportExpose, and any number other than 1, 2 or 3 reports nothing.
     */
    fun report(type: Int) {
        when (type) {
            TYPE_PLAY -> {
                StatsHub.KpiReporter.reportPlay(json)
            }

            TYPE_EXPOSE -> {
                StatsHub.KpiReporter.reportExpose(json)
            }

            TYPE_TAB -> {
                StatsHub.KpiReporter.reportTabEvent(json)
            }

            else -> {
            }
        }
    }

    @Throws(JSONException::class)
    private fun setKeyValue(obj: JSONObject?, k: String, v: String?) {
        // A null or empty value is skipped, so put("a", "") leaves the payload unchanged.
        if (TextUtils.isEmpty(v)) {
            return
        }
        obj?.put(k, v)
    }

    companion object factory {

        fun create(key: String?, value: String?): KpiEvent {
            return KpiEvent(key, value)
        }

        private val TYPE_PLAY = 1

        private val TYPE_EXPOSE = 2

        private val TYPE_TAB = 3
    }

}
