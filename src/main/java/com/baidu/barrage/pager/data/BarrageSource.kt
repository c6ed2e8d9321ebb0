/*
 * Wraps one BarrageData as a parser DataSource; release does nothing.
 */
package com.baidu.barrage.pager.data

import com.baidu.barrage.parser.DataSource

class BarrageSource(private var mData: BarrageData<*>) : DataSource<BarrageData<*>> {
    override fun release() {

    }

    fun getData(): BarrageData<*> {
        return mData;
    }
}
