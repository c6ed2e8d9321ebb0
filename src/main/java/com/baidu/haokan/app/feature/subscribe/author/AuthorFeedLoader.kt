/*
 * AuthorFeedLoader turns the JSON body of a request with action 1701, 1702 or 1703 into a
 * TimedSession that holds a list of FeedEntity items. handleResponse picks a parser by action, and
 * each parser checks "status" first: on failure it replaces the data with "msg" and calls
 * notifyState with NOT_ZERO; on success it stores the whole body as extraJson, builds the items
 * and marks the request SUCCESS. buildVideoList does the shared work of turning a JSON array into
 * entities. One shared instance is reached through getInstance.
 */
package com.baidu.haokan.app.feature.subscribe.author

import com.baidu.haokan.app.feature.index.entity.FeedEntity
import com.baidu.haokan.newhaokan.basic.bean.TimedSession
import com.baidu.haokan.newhaokan.logic.BaseLogic
import com.baidu.haokan.newhaokan.logic.request.EntityFactory
import com.baidu.haokan.newhaokan.logic.request.RequestInfo
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher
import com.baidu.haokan.newhaokan.logic.feed.FeedRequestState
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AuthorFeedLoader : BaseLogic() {
    override fun handleResponse(reqEntity: RequestInfo) {
        if (reqEntity.action == 1701) {
            parseFeedResponse(reqEntity)
        } else if (reqEntity.action == 1702 || reqEntity.action == 1703) {
            parseListResponse(reqEntity, reqEntity.action)
        }
        // Dispatch runs for every request, including actions with no parser and failed statuses,
        // so listeners get whatever data the parser left behind.
        DataDispatcher.getInstance().dispatch(reqEntity)
    }

    private fun parseFeedResponse(reqEntity: RequestInfo?) {
        if (reqEntity == null) {
            return
        }

        val requestData = reqEntity.data as? JSONObject
        val requestExtra = reqEntity.extra as? FeedRequestState
        // Only a has_more value of exactly 1 counts as true. A missing body gives false.
        val hasMore = if (requestData != null && 1 == requestData.optInt("has_more")) true else false
        val ctime = requestData?.optString("ctime")
        // ctime and hasMore are written to the FeedRequestState before the status check, so they
        // are set even when the request then fails.
        requestExtra?.ctime = ctime
        requestExtra?.hasMore = hasMore
        val status = if (requestData != null) requestData.optInt("status") else null
        // A missing body or a non-zero status reports "msg" through notifyState, and parsing then
        // stops.
        if (status == null || status != 0) {
            reqEntity.data = requestData?.optString("msg")
            this.notifyState(reqEntity, DataDispatcher.State.NOT_ZERO, reqEntity.data as? String)
            return
        }

        val feedResponse = TimedSession()
        feedResponse.extraJson = requestData
        val feedList = requestData?.optJSONArray("results")
        var videoList: ArrayList<FeedEntity>? = null
        try {
            // A parse exception is only printed. Items then stay null, but the state still becomes
            // SUCCESS.
            videoList = buildVideoList(feedList, requestExtra?.mTag, 1701)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        feedResponse.items = videoList
        reqEntity.state = DataDispatcher.State.SUCCESS
        reqEntity.data = feedResponse
    }


    private fun parseListResponse(inst: RequestInfo?, action: Int) {
        if (inst == null) {
            return
        }

        val jobj = inst.data as? JSONObject

        val code = if (jobj != null) jobj.optInt("status") else null
        if (code == null || code != 0) {
            inst.data = jobj?.optString("msg")
            this.notifyState(inst, DataDispatcher.State.NOT_ZERO, inst.data as? String)
            return
        }
        val feedResponse = TimedSession()
        feedResponse.extraJson = jobj
        var feedList: JSONArray? = null
        // Action 1702 reads "chosen_list" and 1703 reads "list". Both pass an empty tag, unlike
        // 1701, which uses the request's mTag.
        if (1702 == action) {
            feedList = jobj?.optJSONArray("chosen_list")
        } else if (1703 == action) {
            feedList = jobj?.optJSONArray("list")
        }
        var videoList: ArrayList<FeedEntity>? = null
        try {
            videoList = buildVideoList(feedList, "", action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        feedResponse.items = videoList
        inst.state = DataDispatcher.State.SUCCESS
        inst.data = feedResponse
    }

    @Throws(JSONException::class)
    private fun buildVideoList(
        videos: JSONArray?,
        tag: String?,
        action: Int
    ): ArrayList<FeedEntity>? {
        var VideoList: ArrayList<FeedEntity>? = null

        if (videos != null) {
            VideoList = ArrayList()
            var i = videos.length()
            while (i > 0) {
                val index = i - 1 //第一个元素序列号为0
                val videoItem = videos.optJSONObject(index)
                if (videoItem != null) {
                    var video: FeedEntity? = null
                    // Action 1703 builds "second_feed_small_video" entities; every other action
                    // builds "ugc_video".
                    if (1703 == action) {
                        video = EntityFactory.createEntity("second_feed_small_video", null)
                    } else {
                        video = EntityFactory.createEntity("ugc_video", null)
                    }
                    video!!.initFromJson(tag, System.currentTimeMillis(), videoItem)
                    // mDataPosition keeps the index in the JSON array, so skipped null or invalid
                    // items leave gaps in the positions.
                    video!!.mDataPosition = index
                    video!!.mShowDislike = true
                    if (!video!!.isInvalidFromJson()) {
                        VideoList.add(0, video)
                    }
                }
                i--
            }
        }
        return VideoList
    }

    companion object {
        @JvmStatic
        fun getInstance(): AuthorFeedLoader {
            return SingletonHolder.getInstance()
        }
    }

    /**
     * The holder object creates its instance when the holder is first accessed, so the loader is
     * built on the first getInstance call.
     */
    private object SingletonHolder {
        fun getInstance(): AuthorFeedLoader {
            return holderInstance
        }

        private val holderInstance: AuthorFeedLoader = AuthorFeedLoader()
    }
}
