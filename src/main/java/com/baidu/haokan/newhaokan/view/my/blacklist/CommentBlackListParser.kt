/*
 * Turns a comment-blacklist JSON response into a CommentBlackListEntity: parseBlackList sends each
 * object in "list" to parseItem, keeps non-null items in order, and reads "has_more" as a flag.
 */
package com.baidu.haokan.newhaokan.view.my.blacklist

import com.baidu.haokan.newhaokan.view.my.entity.CommentBlackListEntity
import com.baidu.haokan.newhaokan.view.my.entity.CommentBlackListItemEntity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 黑名单接口数据解析器
 *
 */
object CommentBlackListParser {
    @JvmStatic
    @Throws(JSONException::class)
    fun parseBlackList(json: JSONObject?): CommentBlackListEntity? {
        // Both keys must be present, otherwise null is returned.
        if (json == null || !json.has("list") || !json.has("has_more")) {
            return null
        }
        val items = ArrayList<CommentBlackListItemEntity>()
        // getJSONArray throws JSONException if "list" is not an array, and getJSONObject throws
        // for a non-object element.
        val jsonList: JSONArray = json.getJSONArray("list")
        (0 until jsonList.length()).forEach { index ->
            val item: JSONObject = jsonList.getJSONObject(index)
            val itemEntity: CommentBlackListItemEntity? = parseItem(item)
            itemEntity?.let { items.add(it) }
        }
        // Only the value 1 means more pages. 0, any other number, or a value optInt cannot read
        // gives false.
        val hasMore: Boolean = json.optInt("has_more") == 1
        return CommentBlackListEntity(items, hasMore)
    }

    private fun parseItem(json: JSONObject?): CommentBlackListItemEntity? {
        if (json == null) {
            return null
        }
        // Missing fields take optString, optInt or optLong defaults instead of failing.
        val appId = json.optString("appid")
        val name = json.optString("name")
        val authorDesc = json.optString("author_desc")
        val avatar = json.optString("avatar")
        val vip = json.optInt("vip")
        val time = json.optLong("time")

        return CommentBlackListItemEntity(
            appId,
            name,
            authorDesc,
            avatar,
            vip,
            time
        )
    }
}
