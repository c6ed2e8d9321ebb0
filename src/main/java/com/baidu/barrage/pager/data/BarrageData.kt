/*
 * Holds one page response (code, errmsg, items) that subclasses fill from JSON and turn into
 * BarrageItems by index.
 */
package com.baidu.barrage.pager.data

import com.baidu.barrage.model.BarrageItem
import com.baidu.barrage.model.android.BarrageContext
import org.json.JSONObject

abstract class BarrageData<T> {
    var code: Int? = null
    var errmsg: String? = null
    var items: List<T>? = null

    abstract fun parseFromJson(jsonObject: JSONObject)
    abstract fun parseItem(index: Int, bjContext: BarrageContext): BarrageItem? // 让外部扩展可以覆写该方法，完全自定义解析过程
}
