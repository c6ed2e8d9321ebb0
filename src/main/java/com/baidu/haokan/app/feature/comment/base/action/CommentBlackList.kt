/*
 * Asks the user to confirm blacklisting the author of a comment, then sends the blacklist request
 * and reports the result through toasts and a BlackListListener. The confirm button first tells
 * the listener the entity is blacklisted, then calls addToBlackList. That method judges the JSON
 * reply by its "status" field, sending it to the success or failure handler. While the dialog is
 * showing, a layout pass in landscape closes it.
 */
package com.baidu.haokan.app.feature.comment.base.action

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity
import com.baidu.haokan.app.feature.detail.DetailComment
import com.baidu.haokan.framework.widget.MToast
import com.baidu.haokan.app.feature.comment.base.action.CommentStats.BlacklistApi
import com.baidu.haokan.net.api.JsonListener
import com.baidu.haokan.utils.DialogUtils
import com.baidu.rm.utils.AppContext
import com.lorvidor.elvetor.R
import org.json.JSONObject

object CommentBlackList {
  interface BlackListListener {
    fun onBlackListed(entity: CommentOperationEntity?, blacklisted: Boolean)
    fun onBlackListFailed(message: String?, entity: CommentOperationEntity?)
    fun onReplyDeleted(entity: CommentOperationEntity?)
  }

  @JvmStatic
  fun showAddBlackListDialog(comment: DetailComment?, context: Context?, entity: CommentOperationEntity?, listener: BlackListListener?) {
    if (comment != null) {
      val sourceId = comment.appid
      // Nothing is shown when the comment is null, its appid is null or empty, or the context is
      // null.
      if (!sourceId.isNullOrEmpty() && context != null) {
        val blacklist = AppContext.get().resources.getString(R.string.comment_add_black_list)
        val blacklist_title = AppContext.get().resources.getString(R.string.comment_add_black_list_dialog_title)
        val d = DialogUtils.showConfirmDialog(context,
                blacklist,
                blacklist_title,
                AppContext.get().resources.getString(R.string.dialog_ok),
                AppContext.get().resources.getString(com.baidu.spswitch.R.string.cancel),
                object: View.OnClickListener {
                  override fun onClick(v: View?) {
                    // The listener hears of the blacklisting before the request is sent, and a
                    // failed request later brings onBlackListFailed.
                    listener?.onBlackListed(entity, true)
                    addToBlackList(comment.appid, entity, listener)
                  }
                })
        // The landscape check needs both the dialog and its window, and without either the dialog
        // stays open in any orientation.
        if (d?.dialog != null) {
          val window = d.dialog!!.window
          if (window != null) {
            val decor = window.decorView
            decor?.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
              override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Close the dialog once the screen turns to landscape
                val resources = v!!.context.resources
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                  d.dialog.dismiss()
                }
              }
            })
          }
        }
      }
    }
  }

  @JvmStatic
  fun addToBlackList(appId: String, entity: CommentOperationEntity?, listener: BlackListListener?) {
    // The appId is stored on the entity before the request, so callbacks that receive the entity
    // can read it.
    entity?.appId = appId
    BlacklistApi.requestBlacklist(appId, object: JsonListener {
      override fun onLoad(json: JSONObject?) {
        // For example, {"status":0} succeeds, and {"status":2,"msg":"x"} fails with "x". A null
        // body or a missing status fails with an empty message, which shows the fallback toast
        // text.
        if (null == json) {
          onFailed("")
        } else if (!json!!.has("status")) {
          onFailed("")
        } else if (json!!.optInt("status") != 0) {
          onFailed(json!!.optString("msg", ""))
        } else {
          onAddBlackListSuccess(entity, listener)
        }
      }

      // Both rejected replies from onLoad and request failures end up here.
      override fun onFailed(info: String?) {
        onAddBlackListFailure(info, entity, listener)
      }
    })
  }

  private fun onAddBlackListSuccess(entity: CommentOperationEntity?, listener: BlackListListener?) {
    MToast.showToastMessage(R.string.comment_add_black_list_success)
    val blacklist = entity?.blackList
    // onReplyDeleted is called only when the entity's blackList has delReply equal to 1. A null
    // entity or blackList skips it, but the success toast still shows.
    if (blacklist?.delReply == 1 && listener != null) {
      listener.onReplyDeleted(entity)
    }
  }

  private fun onAddBlackListFailure(errMessage: String?, entity: CommentOperationEntity?, listener: BlackListListener?) {
    // The fallback text is used when errMessage is null or empty. The listener always gets the raw
    // errMessage, not this text.
    val message = errMessage?.takeIf { it.isNotEmpty() } ?: AppContext.get().resources.getString(R.string.comment_add_black_list_fail)
    listener?.onBlackListFailed(errMessage, entity)
    MToast.showToastMessage(message)
  }
}
