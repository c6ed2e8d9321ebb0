package com.baidu.barrage.pager.data

import com.baidu.barrage.model.BarrageItem
import com.baidu.barrage.model.android.BarrageContext
import org.json.JSONObject

/**
 * A page with no barrages and code 0: it prepares the view before the first page arrives.
 */
class EmptyData : BarrageData<Any>() {
    init {
        code = 0
        items = emptyList()
    }

    override fun parseFromJson(jsonObject: JSONObject) {
    }

    override fun parseItem(index: Int, bjContext: BarrageContext): BarrageItem? {
        return null
    }
}
