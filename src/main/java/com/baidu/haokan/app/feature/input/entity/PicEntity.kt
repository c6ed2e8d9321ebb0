/*
 * Holds whether login is required, plus the select, preview and delete views for a picture.
 */
package com.baidu.haokan.app.feature.input.entity

import android.view.View
import android.widget.ImageView

data class PicEntity(
    val needLogin: Boolean,
    val selectView: View?,
    val preView: ImageView?,
    val deleteButton: View?
)
