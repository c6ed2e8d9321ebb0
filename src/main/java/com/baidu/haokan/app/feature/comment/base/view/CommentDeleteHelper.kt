/*
 * Handles a long press on a comment by requesting that comment's operation config and delivering
 * the parsed entity, or null, to onOperationResult. Each press creates a fresh OperationHandler
 * and a one-count latch, starts the request, and then waits up to one second for the response, off
 * the main looper. The network callback and the waiting runnable are serialized on the owner's
 * monitor. Once a timeout sets result to false, a late callback drops its answer. clear cancels
 * pending messages and releases any waiter.
 */
package com.baidu.haokan.app.feature.comment.base.view

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.baidu.haokan.app.feature.comment.base.action.CommentStats
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity
import com.baidu.haokan.app.feature.comment.base.entity.parser.CommentOperationParser
import com.baidu.haokan.app.feature.detail.DetailComment
import com.baidu.haokan.concurrent.ThreadManager
import com.baidu.haokan.net.api.JsonListener
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 评论长按帮助类：长按时请求评论操作配置，并通过 onOperationResult 回调结果。
 *
 */
open class CommentDeleteHelper {
    /**
     * Replaced on each long press. After clear sets it to null, sendMessage calls through it do
     * nothing.
     */
    private var handler: OperationHandler? = null
    private var latch: CountDownLatch? = null
    /**
     * Read and written from the callback, wait and UI threads. While it is true, onLoad and
     * onFailed may deliver; after a timeout the wait runnable sets it to false.
     */
    @Volatile
    private var result = true

    open fun canLongClick(view: View?): Boolean {
        return false
    }

    fun bindLongClick(view: View?, comment: DetailComment?) {
        view?.setOnLongClickListener(LongClickListener(this, comment))
    }

    open fun onOperationResult(entity: CommentOperationEntity?) {}

    /**
     * Counting the latch down lets a blocked WaitRunnable return at once instead of running out
     * its full second.
     */
    fun clear() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        latch?.countDown()
        result = true
    }

    private fun waitForResult() {
        val runnable = WaitRunnable(this)
        // Off the main looper, the wait blocks the calling thread for up to one second.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().run(runnable)
        } else {
            runnable.run()
        }
    }

    private fun fetchOperation(comment: DetailComment?) {
        comment?.let {
            CommentStats.ReplyOperationApi.operateReply(it.threadId, it.replyId, OperationCallback(this, it))
        }
    }

    private fun sendEntityMessage(entity: CommentOperationEntity?) {
        val msg = Message.obtain()
        // 1 is the only what value that handleMessage acts on.
        msg.what = 1
        msg.obj = entity
        handler?.sendMessage(msg)
    }

    private fun sendEmptyMessage() {
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = null
        handler?.sendMessage(msg)
    }

    private class WaitRunnable(private val owner: CommentDeleteHelper) : Runnable {
        /**
         * Captured at construction, so the runnable waits on its own press's latch even if a later
         * press replaces owner.latch.
         */
        private val latch = owner.latch

        override fun run() {
            try {
                // 最多等待 1 秒，超时则回调空结果
                val ret = latch?.await(1000, TimeUnit.MILLISECONDS) ?: true
                synchronized(owner) {
                    // A latch counted down just after the timeout still counts as done. For
                    // example, await returns false at 1000 ms, but onLoad has already counted down
                    // and sent the entity, so no empty message is added.
                    val done = ret || latch?.count == 0L
                    if (!done) {
                        owner.sendEmptyMessage()
                    }
                    // Only the runnable of the current press updates result. A stale runnable from
                    // an earlier press leaves it alone.
                    if (owner.latch === latch) {
                        owner.result = done
                    }
                }
            } catch (e: Exception) {
                owner.result = true
            }
        }
    }

    private class LongClickListener(
        private val owner: CommentDeleteHelper,
        private val comment: DetailComment?
    ) : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            if (owner.canLongClick(v)) {
                return false
            }
            // State is reset before the request starts, so callbacks for this press see result as
            // true and a live latch.
            owner.handler = OperationHandler(owner)
            owner.latch = CountDownLatch(1)
            owner.result = true
            // The fetch starts before the wait so the request is already running while the
            // one-second timeout elapses. On the main looper the wait runs on a ThreadManager
            // thread so the UI thread is not blocked.
            owner.fetchOperation(comment)
            owner.waitForResult()
            return true
        }
    }

    private class OperationCallback(
        private val owner: CommentDeleteHelper,
        private val comment: DetailComment?
    ) : JsonListener {
        override fun onLoad(jsonObject: JSONObject?) {
            synchronized(owner) {
                // The check runs under the same lock the wait runnable holds, so a response
                // arriving after the timeout has cleared result sends nothing.
                if (owner.result) {
                    owner.latch?.countDown()
                    val entity = CommentOperationParser.parse(jsonObject)
                    owner.sendEntityMessage(entity)
                }
            }
        }

        override fun onFailed(msg: String?) {
            synchronized(owner) {
                if (owner.result) {
                    owner.latch?.countDown()
                    owner.sendEmptyMessage()
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, which is the
     * thread running onLongClick. The weak reference means messages for a collected helper are
     * dropped.
     */
    private class OperationHandler(owner: CommentDeleteHelper) : Handler() {
        private val ownerRef: WeakReference<CommentDeleteHelper> = WeakReference(owner)

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // A null obj from sendEmptyMessage, or any object that is not an entity, becomes a
                // null result.
                val entity = msg.obj as? CommentOperationEntity
                ownerRef.get()?.onOperationResult(entity)
            }
        }
    }

    companion object
}
