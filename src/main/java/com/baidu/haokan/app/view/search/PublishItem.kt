/*
 * Holds one publish-list entry, filled from JSON by parseJson or by setting iconRes and needLogin
 * directly; the adapter reads scheme and isNeedLogin, the view holder icon, iconRes and title.
 */
package com.baidu.haokan.app.view.search

import org.json.JSONObject

class PublishItem {
    var icon: String? = null
        get() {
            return field
        }
        private set

    /**
     * -1 means no local drawable, so the view holder loads icon from its URL.
     */
    private var iconRes = -1
    fun getIconRes(): Int {
        return iconRes
    }

    fun setIconRes(iconRes: Int) {
        this.iconRes = iconRes
    }

    private var id: String? = null
    private var logValue: String? = null
    var title: String? = null
    var scheme: String? = null
        private set

    fun isNeedLogin(): Boolean {
        // Only exactly 1 requires login; the default 0 does not.
        return needLogin == 1
    }

    fun setNeedLogin(needLogin: Int) {
        this.needLogin = needLogin
    }

    private var needLogin = 0

    fun parseJson(jsonObject: JSONObject?) {
        // Null input leaves all fields unchanged; absent keys become empty strings, or 0 for
        // need_login.
        if (jsonObject == null) {
            return
        }
        id = jsonObject?.optString("id")
        title = jsonObject?.optString("main_title")
        icon = jsonObject?.optString("icon")
        scheme = jsonObject?.optString("scheme")
        needLogin = jsonObject.optInt("need_login")
        logValue = jsonObject?.optString("start_live")
    }

    companion object
}
