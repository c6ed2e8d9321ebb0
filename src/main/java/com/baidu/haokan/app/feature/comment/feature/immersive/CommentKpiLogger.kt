/*
 * Sends KPI click and display logs for the comment area, such as sending, replying, liking,
 * following, emotion posts and real_voc items. Each method builds an ordered list of key/value
 * entries, or a JSONObject for the display log, then makes one KPILog call. Null inputs become
 * empty strings so no entry is skipped. Most methods are static on the companion, while the two
 * mini-detail and close methods need the shared instance.
 */
package com.baidu.haokan.app.feature.comment.feature.immersive

import com.baidu.haokan.app.feature.video.VideoEntity
import com.baidu.haokan.app.feature.youngmode.YoungModeManager
import com.baidu.haokan.external.kpi.KPILog

import java.util.AbstractMap
import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * 记录评论KPI日志工具类
 */
class CommentKpiLogger private constructor() {

    /**
     * Holds the static logging entry points and the shared instance used for the two member
     * methods.
     */
    companion object {
        @JvmField
        val instance = CommentKpiLogger()

        @JvmStatic
        fun sendCommentSendClick(source: String?, zoneCode: String?, videoTypeStr: String?, vid: String?, authorId: String?, cur_v: String?, currentNetType: String?) {
            // Entries keep their insertion order, so the order of keys in the log follows the
            // order of the add calls.
            val otherParams = mutableListOf<AbstractMap.SimpleEntry<String, String>>()
            // The elvis fallback keeps the key present with an empty value, for example a null vid
            // still logs vid as an empty string.
            otherParams.add(AbstractMap.SimpleEntry<String, String>("videotype", videoTypeStr ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", vid ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("author_id", authorId ?: ""))
            // loc is fixed to comment_zone for every comment-area click, whatever the caller
            // passes.
            otherParams.add(AbstractMap.SimpleEntry<String, String>("loc", "comment_zone"))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("entry", cur_v ?: ""))
            // The network type is logged under the key relate, not under a network-named key.
            otherParams.add(AbstractMap.SimpleEntry<String, String>("relate", currentNetType ?: ""))
            // The source and zone code fill the third and fourth KPILog slots. sendFollowClick
            // instead puts the fixed value index third and source fourth.
            KPILog.sendRealClickLog("comment_click", "comment_send", source, zoneCode, otherParams)
        }

        @JvmStatic
        fun sendReplySendClick(type: String?, xid: String?) {
            val otherParams = mutableListOf<AbstractMap.SimpleEntry<String, String>>()
            otherParams.add(AbstractMap.SimpleEntry<String, String>("type", type ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("xid", xid ?: ""))
            // Unlike the comment-zone methods, the page slot is the fixed guangquan_detail and the
            // fourth slot is empty, so callers supply only type and xid.
            KPILog.sendRealClickLog("click", "reply_send", "guangquan_detail", "", otherParams)
        }

        @JvmStatic
        fun sendReplyIconClick(source: String?, zoneCode: String?, videoTypeStr: String?, vid: String?, authorId: String?, cur_v: String?) {
            val otherParams = mutableListOf<AbstractMap.SimpleEntry<String, String>>()
            otherParams.add(AbstractMap.SimpleEntry<String, String>("videotype", videoTypeStr ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", vid ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("author_id", authorId ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("loc", "comment_zone"))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("entry", cur_v ?: ""))
            KPILog.sendRealClickLog("comment_click", "comment_reply_icon", source, zoneCode, otherParams)
        }

        @JvmStatic
        fun sendLikeClick(source: String?, zoneCode: String?, videoTypeStr: String?, vid: String?, authorId: String?, cur_v: String?) {
            val otherParams = mutableListOf<AbstractMap.SimpleEntry<String, String>>()
            otherParams.add(AbstractMap.SimpleEntry<String, String>("videotype", videoTypeStr ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", vid ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("author_id", authorId ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("loc", "comment_zone"))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("entry", cur_v ?: ""))
            KPILog.sendRealClickLog("comment_click", "comment_like", source, zoneCode, otherParams)
        }

        @JvmStatic
        fun sendFollowClick(source: String?, videoType: String, vid: String?, authorId: String?) {
            val otherParams = mutableListOf<AbstractMap.SimpleEntry<String, String>>()
            otherParams.add(AbstractMap.SimpleEntry<String, String>("videotype", videoType))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", vid ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("author_id", authorId ?: ""))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("loc", "comment_zone"))
            KPILog.sendRealClickLog("follow_click", "follow", "index", source, otherParams)
        }

        @JvmStatic
        fun sendEmotionPostClick(vid: String?, source: String?) {
            val otherParams = mutableListOf<AbstractMap.SimpleEntry<String, String>>()
            otherParams.add(AbstractMap.SimpleEntry<String, String>("entry", "comment_zone"))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", vid ?: ""))

            // The string source 2 adds activity=newyear; any other value, including null, leaves
            // it out.
            if ("2" == source) {
                otherParams.add(AbstractMap.SimpleEntry<String, String>("activity", "newyear"))
            }
            // Uses sendClickLog rather than the real-click variant, with entry set to comment_zone
            // instead of loc.
            KPILog.sendClickLog("emotion_post", "", "", "", otherParams)
        }

        @JvmStatic
        fun sendEmotionPostDisplay(vid: String?, source: String?) {
            // JSONObject.put declares a checked JSONException, so the block catches it and only
            // prints the trace; a failure means no display log is sent.
            try {
                val `object` = JSONObject()
                `object`.put("vid", vid ?: "")
                if ("2" == source) {
                    `object`.put("activity", "newyear")
                }
                KPILog.sendDisplayLog("", "emotion_post", "", "", `object`)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        fun sendEmotionPostRealClick(vid: String?, url: String?, source: Int) {
            val otherParams: MutableList<AbstractMap.SimpleEntry<String, String>> = ArrayList()
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", vid ?: ""))
            // The url argument is logged under the xid key.
            otherParams.add(AbstractMap.SimpleEntry<String, String>("xid", url ?: ""))
            if (source == 4) {
                otherParams.add(AbstractMap.SimpleEntry<String, String>("activity", "newyear"))
            }
            KPILog.sendRealClickLog("comment_click", "emotion_post", "emotion_detail", "", otherParams)
        }

        @JvmStatic
        fun sendRealVocDisplay(videoEntity: VideoEntity, tab: String, tag: String) {
            val otherParams: MutableList<AbstractMap.SimpleEntry<String, String>> = ArrayList()
            // Reads young mode at call time, so the modality entry reflects the mode when the
            // event is logged.
            val modality = if (YoungModeManager.getInstance().isYoungMode) "teenagers_model" else "normal_model"
            otherParams.add(AbstractMap.SimpleEntry<String, String>("modality", modality))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", videoEntity.vid))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("author_id", videoEntity.authorPassportId))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("type", videoEntity.atlasList.get(0).type))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("nid", videoEntity.atlasList.get(0).pageId))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("name", videoEntity.atlasList.get(0).tag))
            // A display event still goes through sendRealClickLog, with display as the first
            // argument and the caller's tab and tag in the third and fourth slots.
            KPILog.sendRealClickLog("display", "real_voc", tab, tag, otherParams)
        }

        @JvmStatic
        fun sendRealVocClick(videoEntity: VideoEntity, tab: String, tag: String) {
            val otherParams: MutableList<AbstractMap.SimpleEntry<String, String>> = ArrayList()
            val modality = if (YoungModeManager.getInstance().isYoungMode) "teenagers_model" else "normal_model"
            otherParams.add(AbstractMap.SimpleEntry<String, String>("modality", modality))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("vid", videoEntity.vid))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("author_id", videoEntity.authorPassportId))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("type", videoEntity.atlasList.get(0).type))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("nid", videoEntity.atlasList.get(0).pageId))
            otherParams.add(AbstractMap.SimpleEntry<String, String>("name", videoEntity.atlasList.get(0).tag))
            KPILog.sendRealClickLog("click", "real_voc", tab, tag, otherParams)
        }
    }

    /**
     * All three entries are fixed values, so every call logs the same mini-detail input click with
     * videotype mv.
     */
    fun sendMiniDetailCommentInputClick() {
        val otherParams = mutableListOf<AbstractMap.SimpleEntry<String, String>>()

        otherParams.add(AbstractMap.SimpleEntry<String, String>("videotype", "mv"))
        otherParams.add(AbstractMap.SimpleEntry<String, String>("entry", "mv_model"))
        otherParams.add(AbstractMap.SimpleEntry<String, String>("currentNetType", "1"))
        KPILog.sendClickLog("comment_input", "", "mini_detail", "", "comment", "", "", otherParams)
    }

    /**
     * Logs close_btn with page index and the caller's source, with no extra entries.
     */
    fun sendCloseClick(source: String?) {
        KPILog.sendClickLog("close_btn", "", "index", source)
    }
}
