/*
 * Builds the long-press menu for a comment and removes a blacklisted user's comments from comment
 * lists. The menu always offers copy, then either delete or report; a copy pick is handled here
 * and every other pick goes to the caller's listener. Each list-based entry point wraps the given
 * ArrayList in a temporary BaseMultipleAdapter, runs the matching adapter-based routine, and
 * copies the adapter's data back into the list inside the callback. The blacklist routines act
 * only when the entity has a non-empty appId and threadId and its blackList asks to delete all
 * comments; otherwise they return without calling the callback.
 */
package com.baidu.haokan.app.feature.comment.base.operation

import android.content.Context
import android.view.View
import android.widget.TextView

import com.baidu.fc.devkit.ClipboardHelper
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu.ItemActionListener
import com.baidu.haokan.app.feature.detail.DetailComment
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter
import com.baidu.rm.utils.AppContext
import com.baidu.rm.utils.DisplayUtils
import com.lorvidor.elvetor.R

import kotlin.jvm.JvmStatic

object CommentActions {
    /**
     * The menu labels are resolved once, when the object is first loaded, through the application
     * context.
     */
    private val deleteText = AppContext.get().resources.getString(R.string.delete_text)
    private val copyText = AppContext.get().resources.getString(R.string.comment_copy)
    private val reportText = AppContext.get().resources.getString(R.string.comment_report)

    /**
     * 外部调用显示评论操作弹窗
     */
    @JvmStatic
    fun showCommentMenu(context: Context, comment: DetailComment?, openPraise: Boolean, target: TextView?, itemActionListener: ItemActionListener?) {
        showCommentMenu(context, comment, openPraise, target, null, itemActionListener)
    }

    /**
     * 外部调用显示评论操作弹窗
     */
    @JvmStatic
    fun showCommentMenu(context: Context, comment: DetailComment?, openPraise: Boolean, target: TextView?, customCommentPopupMenu: CommentPopupMenu?, itemActionListener: ItemActionListener?) {
        if (comment == null || target == null) {
            return
        }

        val menuList = ArrayList<String>().apply {
            addAll(buildMenuItems(comment, openPraise))
        }

        // When only the copy entry would show, for example because the comment cannot be deleted
        // and its author is viewing it, the long-press listener on the target is cleared and no
        // menu opens.
        if (menuList.size < 2) {
            target.setOnLongClickListener(null)
        } else {
            // A popup supplied by the caller takes precedence over the default one built by
            // createLongClickPopup.
            val popUp = customCommentPopupMenu ?: createLongClickPopup(context)
            popUp.showMenu(target, menuList, comment, false, object : ItemActionListener {
                override fun onItemTouch(anchor: View?, v: View?, position: Int): Boolean {
                    // With no listener, the touch counts as handled (true); otherwise the
                    // listener's answer is returned.
                    return itemActionListener == null || itemActionListener.onItemTouch(anchor, v, position)
                }

                override fun onItemClick(v: View?, position: Int, type: Int, entity: CommentOperationEntity?) {
                    // Type 0 is taken as copy and is consumed here, so the caller's listener never
                    // sees it. If the comment has empty content, the target's displayed text is
                    // copied instead.
                    if (type == 0) {
                        ClipboardHelper.getInstance(context).setText(if (comment.content.isEmpty()) target.text else comment.content)
                        MToast.showToastMessage(AppContext.get().resources.getString(R.string.comment_copy_success))
                        return
                    }
                    itemActionListener?.onItemClick(v, position, type, entity)
                }
            })
        }
    }

    /**
     * 构建菜单项：复制，以及删除或举报
     */
    @JvmStatic
    fun buildMenuItems(comment: DetailComment?, openPraise: Boolean): ArrayList<String> {
        val list = ArrayList<String>()
        if (comment == null) {
            return list
        }

        // Copy is always the first entry for a non-null comment. Delete wins over report, and
        // report needs openPraise and a non-author viewer, so the list holds one or two labels; a
        // null comment gives an empty list.
        list.add(copyText)
        if (comment.isCanDelete) {
            list.add(deleteText)
        } else if (!comment.isAuthor && openPraise) {
            list.add(reportText)
        }

        return list
    }

    /**
     * 长按菜单
     */
    @JvmStatic
    fun createLongClickPopup(context: Context): CommentPopupMenu {
        // Paddings and corner radius are given in dp and converted to pixels against the
        // application context.
        return CommentPopupMenu
                .Builder(context)
                .setPaddingLeft(DisplayUtils.dip2px(AppContext.get(), 15f))
                .setPaddingRight(DisplayUtils.dip2px(AppContext.get(), 15f))
                .setPaddingTop(DisplayUtils.dip2px(AppContext.get(), 10f))
                .setPaddingBottom(DisplayUtils.dip2px(AppContext.get(), 10f))
                .setCornerRadius(DisplayUtils.dip2px(AppContext.get(), 3f))
                .setBackgroundColor(AppContext.get().resources.getColor(R.color.color_bg12))
                .setHighlightColor(AppContext.get().resources.getColor(R.color.color_bg6))
                .build()
    }

    /**
     * 外部调用应用评论拉黑效果，并把结果写回数据列表
     */
    @JvmStatic
    fun applyBlackListToList(context: Context, dataList: ArrayList<DetailComment>?, entity: CommentOperationEntity?, callback: OperationCallback?) {
        // The data is written back into dataList only when applyBlackList reaches its callback. If
        // it returns early, the list is left untouched and the caller's callback is not called.
        val adapter = BaseMultipleAdapter<DetailComment>(context)
        adapter.setData(dataList ?: ArrayList())
        applyBlackList(adapter, entity, object : OperationCallback {
            override fun onOperationDone(transferEntity: CommentOperation4BlackListTransferEntity?, operationEntity: CommentOperationEntity?) {
                dataList?.clear()
                dataList?.addAll(adapter.dataList)
                callback?.onOperationDone(transferEntity, operationEntity)
            }
        })
    }

    /**
     * 外部调用应用评论拉黑效果
     */
    @JvmStatic
    fun applyBlackList(adapter: BaseMultipleAdapter<DetailComment>?, entity: CommentOperationEntity?) {
        applyBlackList(adapter, entity, null)
    }

    /**
     * 外部调用应用评论拉黑效果，删除被拉黑用户的评论及其楼层回复
     */
    @JvmStatic
    fun applyBlackList(adapter: BaseMultipleAdapter<DetailComment>?, entity: CommentOperationEntity?, callback: OperationCallback?) {
        // An empty adapter, a null entity or a missing appId stops the routine before the
        // callback.
        if (adapter == null || adapter.dataCount <= 0 || entity == null) {
            return
        }

        if (entity.appId.isNullOrEmpty()) {
            return
        }

        val threadId = entity.threadId
        val blackList = entity.blackList
        // threadId is only checked for presence here and is not compared with the items.
        if (threadId.isNullOrEmpty() || blackList == null || !blackList.shouldDeleteAllComment()) {
            return
        }

        val deleteList = ArrayList<DetailComment>()
        var item: DetailComment?
        val size = adapter.dataCount
        // Items to drop are collected during the index loop and removed afterwards, so the indices
        // stay valid while iterating.
        for (i in 0 until size) {
            item = adapter.getItem(i)
            if (item == null) {
                continue
            } else {
                // A matching top-level comment is queued for removal, but its replies are still
                // filtered below. That work is discarded once the parent is removed.
                if (entity.appId == item.appid) {
                    deleteList.add(item)
                }

                // 楼层评论
                if (item.childCommentList != null && item.childCommentList.size > 0) {
                    // Matching replies are gathered first and removed in one removeAll, so the
                    // list is not changed while forEach walks it.
                    val secondFloorList = ArrayList<DetailComment>()
                    item.childCommentList.forEach {
                        if (entity.appId == it.appid) {
                            secondFloorList.add(it)
                        }
                    }
                    if (secondFloorList.size > 0) {
                        item.childCommentList.removeAll(secondFloorList)
                        // childCount drops by the number of replies removed and is clamped at
                        // zero. For example, a count of 1 with 2 replies removed gives -1, which
                        // becomes 0.
                        item.childCount = item.childCount - secondFloorList.size
                        if (item.childCount < 0) {
                            item.childCount = 0
                        }
                        // The modified parent is written back at its index so the adapter holds
                        // the updated reply list and count.
                        adapter.setItem(i, item)
                    }
                }
            }
        }

        if (deleteList.size > 0) {
            adapter.removeDataList(deleteList)
        }

        // 回调用户拉黑成功
        val transferEntity = CommentOperation4BlackListTransferEntity()
        // A false value tells the caller that comments were removed from the list, not that the
        // header was blacklisted.
        transferEntity.isHeaderAddBlack = false
        callback?.onOperationDone(transferEntity, entity)
    }

    /**
     * 外部调用应用楼层(主评)评论拉黑效果，并把结果写回数据列表
     */
    @JvmStatic
    fun applyReplyBlackList(context: Context, comment: DetailComment?, dataList: ArrayList<DetailComment>?, entity: CommentOperationEntity?, callback: OperationCallback?) {
        val adapter = BaseMultipleAdapter<DetailComment>(context)
        adapter.setData(dataList ?: ArrayList())
        // Writes back into dataList only when applyThreadBlackList calls back. This does not
        // happen on any early return, including the branch where the main comment itself is
        // blacklisted being reached only after all checks pass.
        applyThreadBlackList(comment, adapter, entity, object : OperationCallback {
            override fun onOperationDone(transferEntity: CommentOperation4BlackListTransferEntity?, operationEntity: CommentOperationEntity?) {
                dataList?.clear()
                dataList?.addAll(adapter.dataList)
                callback?.onOperationDone(transferEntity, operationEntity)
            }
        })
    }

    /**
     * 对同一主评下的列表应用拉黑：主评被拉黑时只回调，否则删除被拉黑用户的评论
     */
    @JvmStatic
    fun applyThreadBlackList(comment: DetailComment?, adapter: BaseMultipleAdapter<DetailComment>?, entity: CommentOperationEntity?, callback: OperationCallback?) {
        if (adapter == null || adapter.dataCount <= 0 || comment == null || entity == null) {
            return
        }

        if (entity.appId.isNullOrEmpty()) {
            return
        }

        val threadId = entity.threadId
        val replyId = entity.replyId
        val blackList = entity.blackList
        // Unlike applyBlackList, this path also requires a non-empty replyId, because it is
        // compared with the main comment's replyId.
        if (threadId.isNullOrEmpty() || replyId.isNullOrEmpty() || blackList == null || !blackList.shouldDeleteAllComment()) {
            return
        }

        // Only the first item's threadId is compared with the entity. A list from another thread
        // makes the routine return without a callback.
        val item = adapter.getItem(0)
        if (item == null || threadId != item.threadId) {
            return
        }

        // 判断是否应该给主评头部添加拉黑（即主评被拉黑）
        if (replyId == comment.replyId) {
            // 回调用户拉黑成功，头部添加拉黑
            val transferEntity = CommentOperation4BlackListTransferEntity()
            // The blacklisted reply is the main comment itself, so nothing is removed. A true
            // value asks the caller to mark the header instead.
            transferEntity.isHeaderAddBlack = true
            callback?.onOperationDone(transferEntity, entity)
            return
        }

        // 主评不需要拉黑，但是主评评论列表里包含了当前被拉黑用户的评论，删除它们
        val deleteList = ArrayList<DetailComment>()
        // Only the flat list is scanned here; the items' child reply lists are not inspected,
        // unlike in applyBlackList.
        adapter.dataList.forEach {
            if (entity.appId == it.appid) {
                deleteList.add(it)
            }
        }
        if (deleteList.size > 0) {
            adapter.removeDataList(deleteList)
        }

        // 回调用户拉黑成功
        val transferEntity = CommentOperation4BlackListTransferEntity()
        transferEntity.isHeaderAddBlack = false
        callback?.onOperationDone(transferEntity, entity)
    }

    /**
     * Called once per completed blacklist application, with the entity that triggered it and a
     * transfer entity saying whether the header or the list was affected.
     */
    interface OperationCallback {
        fun onOperationDone(transferEntity: CommentOperation4BlackListTransferEntity?, operationEntity: CommentOperationEntity?)
    }

    interface OperationStateListener {
        fun onStateChanged(data: CommentOperationEntity, isSuccess: Boolean)
    }
}
