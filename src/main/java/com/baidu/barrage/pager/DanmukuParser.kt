/*
 * Turns the BarrageData held by a BarrageSource into a BarrageList, returning null when no such
 * source is set and an empty list when conversion throws.
 */
package com.baidu.barrage.pager

import com.baidu.barrage.model.BarrageModel
import com.baidu.barrage.model.android.BarrageList
import com.baidu.barrage.pager.data.BarrageData
import com.baidu.barrage.pager.data.BarrageSource
import com.baidu.barrage.parser.BarrageParser

class DanmukuParser : BarrageParser() {
    override fun parse(): BarrageModel? {
        if (mDataSource == null) {
            return null
        }
        if (mDataSource !is BarrageSource) {
            return null
        }
        val source = mDataSource as BarrageSource

        return try {
           convertItems(source.getData())
        }
        catch (e: Exception) {
            e.printStackTrace()
            return BarrageList() // 永远返回空列表, 遇到异常可以避免NPE
        }
    }

    private fun convertItems(data: BarrageData<*>): BarrageList {
        val list = BarrageList()
        if ((data.items?.size ?: 0) <= 0) {
            return list
        }

        // items supplies only the count; each entry is built by parseItem from its index, and only
        // non-null items of type 1 get the timer and are kept.
        data.items?.forEachIndexed { index, _ ->
            val item = data.parseItem(index, mBarrageContext)
            if (item?.type == 1) {
                item?.setTimer(mTimer)
                list.addItem(item)
            }
        }
        return list
    }
}
