/*
 * Supplies a praise layout and binds a BarrageItem to one.
 */
package com.baidu.barrage.presenter

import com.baidu.barrage.model.BarrageItem
import com.baidu.barrage.widget.AbsPraiseLayout

interface PraiseBinder {
    fun bindPraise(item: BarrageItem, layout: AbsPraiseLayout)
    fun getPraiseLayout(): AbsPraiseLayout
}
