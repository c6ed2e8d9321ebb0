/*
 * Turns the comment-operation API response into a CommentOperationEntity. extractOperationData
 * unwraps the object keyed by ApiConstant.API_COMMENT_OPERATION and returns its data only when
 * status is 0. parse then reads thread_id and reply_id, plus an optional operation.blacklist
 * block. Any missing layer gives null instead of throwing.
 */
package com.baidu.haokan.app.feature.comment.base.entity.parser

import com.baidu.haokan.app.context.ApiConstant
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListEntity
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * @Description: JSON -> CommentOperationEntity / CommentOperation4BlackListEntity 转换器。
 *
 */
object CommentOperationParser {

    /**
     * 解析评论操作接口返回的 JSON，得到评论操作配置实体。
     * success 且含 operation 时返回实体（可能同时含黑名单操作配置），否则返回 null。
     *
     * @param jsonObject 接口返回的 JSON，可为 null
     * @return 评论操作实体，解析失败、非 success 或无 operation 时为 null
     */
    @JvmStatic
    fun parse(jsonObject: JSONObject?): CommentOperationEntity? {
        val data = extractOperationData(jsonObject) ?: return null
        val threadId = data.optString("thread_id")
        val replyId = data.optString("reply_id")
        // The operation key is required even though the blacklist inside it is optional. A data
        // object without this key gives null, not an entity holding only the ids.
        if (!data.has("operation")) {
            return null
        }
        val operationObj = data.optJSONObject("operation") ?: return null
        val blackListObj = operationObj?.optJSONObject("blacklist")
        val blackList = if (blackListObj != null) {
            val text = blackListObj.optString("text")
            val tip = blackListObj.optString("tip")
            // optInt falls back to 0 when delreply is absent or is not numeric.
            val delReply = blackListObj.optInt("delreply")
            CommentOperation4BlackListEntity(text, tip, delReply)
        } else null
        return CommentOperationEntity(threadId, replyId, blackList)
    }

    private fun extractOperationData(jsonObject: JSONObject?): JSONObject? {
        if (jsonObject == null || !jsonObject.has(ApiConstant.API_COMMENT_OPERATION)) {
            return null
        }
        // getJSONObject and getInt throw on a wrong type, for example a status given as a
        // non-numeric string. The catch turns that into null, the same as any other rejected
        // response.
        return try {
            val operationObj = jsonObject.getJSONObject(ApiConstant.API_COMMENT_OPERATION) ?: return null
            if (operationObj.has("status") && operationObj.getInt("status") == 0 && operationObj.has("data")) {
                operationObj.getJSONObject("data")
            } else null
        } catch (e: Exception) {
            null
        }
    }
}
