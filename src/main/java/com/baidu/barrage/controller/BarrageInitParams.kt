/*
 * Default view, text and speed settings that BarrageController reads once, at construction.
 */
package com.baidu.barrage.controller

class BarrageInitParams {
    var maxLines = 3
    // 弹幕View顶部的边界(dp)
    val topMargin = 0.0
    var baseTextSize = 3.8f
    //每行弹幕的高度(dp)
    var lineHeight = 10.0
    val speedFactor = 1f
    var hideOverflow = false

    companion object
}
