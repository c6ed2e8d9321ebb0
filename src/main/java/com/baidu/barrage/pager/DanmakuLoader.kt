/*
 * Adapts one page of barrage data to the loader framework: setData wraps a BarrageData in a
 * BarrageSource, getSourceModel exposes that source, and getParser hands out a single
 * DanmukuParser that is created on first use.
 */
package com.baidu.barrage.pager

import android.content.Context
import com.baidu.barrage.loader.BaseLoader
import com.baidu.barrage.loader.IllegalDataException
import com.baidu.barrage.pager.data.BarrageData
import com.baidu.barrage.pager.data.BarrageSource
import com.baidu.barrage.parser.BarrageParser
import com.baidu.barrage.parser.DataSource

class DanmakuLoader : BaseLoader() {
    private var mSource: BarrageSource? = null
    private var mParser: DanmukuParser? = null

    override fun getParser(context: Context?): BarrageParser? {
        return createParser(context)
    }

    @Throws(IllegalDataException::class)
    override fun setData(o: Any?) {
        // super.setData runs before the type check, so it is reached even for input that then
        // throws IllegalDataException.
        super.setData(o)
        if (o is BarrageData<*>) {
            mSource = BarrageSource(o)
        } else {
            throw IllegalDataException()
        }
    }

    override fun isValidData(o: Any?): Boolean {
        return o is BarrageData<*>
    }

    override fun getSourceModel(): DataSource<*>? =
        getSource()

    fun getSource(): BarrageSource? {
        return mSource
    }

    /**
     * The context is unused; the first call creates the parser, and later calls return that same
     * instance.
     */
    fun createParser(context: Context?): DanmukuParser {
        if (mParser == null) {
            mParser = DanmukuParser()
        }
        return mParser as DanmukuParser
    }
}
