/*
 * Holds the OOM monitor settings that KoomUtil parses from stored JSON: daily upload cap, memory
 * threshold, upload interval in hours and an on/off flag.
 */
package com.baidu.haokan.oom

import com.google.gson.annotations.SerializedName

data class KoomSwitch(

    @SerializedName("day_count_limit")
    val dayCountLimit: Int = 2,

    @SerializedName("memory_threshold")
    val memoryThreshold: Float = 85f,

    @SerializedName("report_frequency")
    val reportFrequency: Int = 2,

    @SerializedName("switch")
    val switchFlag: Int = 0,

) {
    /**
     * memoryThreshold is left out of this text.
     */
    override fun toString(): String {
        return "KOOMSwitch(dayCountLimit=$dayCountLimit, reportFrequency=$reportFrequency, switch=$switchFlag)"
    }
}
