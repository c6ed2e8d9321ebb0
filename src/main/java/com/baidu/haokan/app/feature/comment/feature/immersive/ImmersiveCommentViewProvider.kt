/*
 * Supplies the immersive look for the shared comment list: CommentListDelegate calls these
 * overrides to get the row renderer, the empty, header, footer, loading and error views, and to
 * set the load-end layout. Rows come from the nested ImmersiveCommentItemView, which lets
 * CommonCommentItemView build and bind each row, then recolours its widgets, narrows its content
 * width and sends avatar, body and text taps back through onCommentViewClick. The no-data view
 * embeds ImmersiveDeleteCommentItemView, a row variant that hides replies and chooses between
 * delete, report and a more menu. The footer is kept in addView so callers can reach it after the
 * delegate creates it.
 */
package com.baidu.haokan.app.feature.comment.feature.immersive

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.baidu.haokan.Application
import com.baidu.haokan.app.feature.comment.base.CommentItemRenderer
import com.baidu.haokan.app.feature.comment.base.CommentListDelegate
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity
import com.baidu.haokan.app.feature.comment.base.keyboard.CommentTextRenderer
import com.baidu.haokan.app.feature.comment.base.view.AuthorOperatorWindow
import com.baidu.haokan.app.feature.comment.base.view.CommentPopupMenu
import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView
import com.baidu.haokan.app.feature.comment.base.view.base.CommentListView
import com.baidu.haokan.app.feature.comment.base.view.common.CommonCommentItemView
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentDialogs
import com.baidu.haokan.app.feature.detail.DetailComment
import com.baidu.haokan.framework.BaseApplication
import com.baidu.haokan.widget.ErrorView
import com.baidu.rm.utils.DisplayUtils
import com.lorvidor.elvetor.R

/**
 * 评论组件View提供者
 */
class ImmersiveCommentViewProvider : CommentListDelegate() {

    /**
     * Holds the footer built by createFooterView; it stays null until that runs with a non-null
     * context, and each later run replaces it.
     */
    private var addView: ImmersiveCommentAddView? = null

    /**
     * Returns null before createFooterView has produced a footer.
     */
    fun getAddView() = addView

    /**
     * Each call builds a new row renderer, so every row holds its own widget references and
     * listeners.
     */
    override fun getItemFactory(): CommentItemRenderer {
        return ImmersiveCommentItemView()
    }

    /**
     * Besides returning -1, this sets up the list: it puts the immersive load-end layout on the
     * adapter and centres the error view, but only when that view is an ErrorView; any other view
     * type is left alone.
     */
    override fun getHeaderHeight(context: Context?, listView: CommentListView): Int {
        listView.adapter.setLoadEndLayout(R.layout.layout_immersive_list_load_end)
        if (listView.errorView is ErrorView) {
            (listView.errorView as ErrorView).setCenter()
        }
        return -1
    }

    /**
     * The empty state reuses a CommentHeaderView. It recolours the header, places the immersive
     * empty layout in its container and gives it an ImmersiveDeleteCommentItemView as its comment
     * row.
     */
    override fun createNoDataView(context: Context?): View {
        val view = CommentHeaderView(context, true)
        view.allCommentTip.setTextColor(Color.parseColor("#000000"))
        view.bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"))
        val emptyView = View.inflate(context, R.layout.layout_immersive_empty_view, null)
        // Clearing first means the immersive empty layout ends up as the container's only child.
        view.emptyContainer.removeAllViews()
        view.emptyContainer.addView(emptyView)
        view.setCommentItemView(ImmersiveDeleteCommentItemView())
        return view
    }

    override fun createHeaderView(context: Context?): View {
        val view = View.inflate(context, R.layout.layout_immersive_error_view, null)
        // MATCH_PARENT in both directions makes the view fill the space a LinearLayout parent
        // gives it.
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return view
    }

    /**
     * Builds and stores the footer only when a context exists; with a null context it returns null
     * and leaves addView unchanged.
     */
    override fun createFooterView(context: Context?): View? {
        return context?.let {
            addView =  ImmersiveCommentAddView(it)
            addView
        }
    }

    override fun createLoadingView(context: Context?): View {
        val view = View.inflate(context, R.layout.layout_immersive_empty_view, null)
        // A height of 0 with weight 1 makes the view take the leftover height of a vertical
        // LinearLayout rather than a fixed size.
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        return view
    }

    override fun createErrorView(context: Context?): View {
        val view = View.inflate(context, R.layout.layout_immersive_comment_loading_view, null)
        view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return view
    }


    /**
     * 沉浸式评论 item
     */
    private open class ImmersiveCommentItemView : CommonCommentItemView() {


        /**
         * 返回绑定内容使用的宽度
         */
        override fun getContentWidth(): Int {
            // The base is a fixed 375 dp, not the measured screen width. It subtracts 12 dp left
            // padding, 34 dp right padding and a 9 + 12 dp margin. Each part is converted to
            // pixels separately, so at density 2 this gives 750 − 24 − 68 − (18 + 24) = 616 px,
            // which is 308 dp.
            val screenWidth =
                DisplayUtils.dip2pix(Application.get(), 375)
            val leftPadding = DisplayUtils.dip2pix(mContext, 12)
            val rightPadding = DisplayUtils.dip2pix(mContext, 34)
            val margin = DisplayUtils.dip2pix(mContext, 9) + DisplayUtils.dip2pix(mContext, 12)
            return screenWidth - leftPadding - rightPadding - margin
        }

        /**
         * 创建长按弹出菜单View
         */
        override fun createMenuPopup(): CommentPopupMenu {
            // Each call builds a new menu. Paddings and the corner radius are converted from dp at
            // call time, so they follow the context's density.
            return CommentPopupMenu.Builder(mContext)
                .setPaddingLeft(DisplayUtils.dip2px(mContext, 18f))
                .setPaddingRight(DisplayUtils.dip2px(mContext, 18f))
                .setPaddingTop(DisplayUtils.dip2px(mContext, 13f))
                .setPaddingBottom(DisplayUtils.dip2px(mContext, 13f))
                .setCornerRadius(DisplayUtils.dip2px(mContext, 8f))
                .setBackgroundColor(Color.parseColor("#333333"))
                .setHighlightColor(Color.parseColor("#33FFFFFF"))
                .setFocusable(true)
                .build()
        }

        /**
         * The base item view builds each row; the immersive colours go on right after.
         */
        override fun createView(inflater: LayoutInflater?, parent: ViewGroup?, isFullScreen: Boolean): View? {
            // applyColors runs only on a non-null view; a null from the base is passed straight
            // back.
            val view = super.createView(inflater, parent, isFullScreen)
            if (view != null) {
                applyColors(view)
            }
            return view
        }

        /**
         * 应用不同的颜色
         */
        fun applyColors(rootView: View) {
            // The base skin is applied before the colour changes below. Where it touches the same
            // widgets, the immersive values set afterwards are the ones that remain.
            super.applySkin(false)
            // Names and the report, delete, reply and like-count labels share the color_tx3
            // colour. The comment body and child-comment lines use color_tx2.
            val titleColor = mContext.resources.getColor(R.color.color_tx3)
            val contentColor = mContext.resources.getColor(R.color.color_tx2)
            userNameView.setTextColor(titleColor)
            contentView.setTextColor(contentColor)
            timeText.setTextColor(mContext.resources.getColor(R.color.color_tx4))
            reportView.setTextColor(titleColor)
            reportIconView.setImageResource(R.drawable.image_144)
            mDeleteButton.setTextColor(titleColor)
            deleteIconView.setImageResource(R.drawable.image_163)
            replyView.setTextColor(titleColor)
            replyIconView.setImageResource(R.drawable.image_82)
            likeButton.setLikedDrawable(0, R.drawable.image_83)
            likeCountView.setTextColor(titleColor)
            // This cast requires childParent to sit in a RelativeLayout; any other parent throws
            // ClassCastException. The params are set back so the new margin takes effect.
            val params = childParent.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = DisplayUtils.dip2pix(Application.get(), 2)
            childParent.layoutParams = params
            childLineView.setBackgroundResource(R.drawable.bg_child_comment_line)
            // Only the left padding changes, to 12 dp; top, right and bottom keep their current
            // values.
            childContainer.setPadding(DisplayUtils.dip2pix(BaseApplication.get(), 12),
                childContainer.paddingTop, childContainer.paddingRight, childContainer.paddingBottom)
            childComment1.setTextColor(contentColor)
            childComment2.setTextColor(contentColor)
            childCommentTotal.setTextColor(contentColor)
        }

        /**
         * 绑定作者头像
         * @param comment
         * @param position
         */
        override fun bindAvatar(comment: DetailComment?, position: Int) {
            // The listener captures this row, the comment and the position, so a tap reports the
            // data bound now; each rebind installs a new listener.
            avatarView.setOnClickListener(ImmersiveAuthorClickListener(this, comment, position))
            // A null comment still binds: the URL falls back to an empty string and the vip value
            // to 1, with R.drawable.image_251 passed alongside.
            val headImgUrl = comment?.getUserPic() ?: ""
            avatarView.setImageData(headImgUrl, comment?.getVip() ?: 1, R.drawable.image_251)
        }

        /**
         * Like the content and text listeners, it hands onCommentViewClick the specific widget
         * together with the comment and position. The handler can therefore tell which part of the
         * row was tapped.
         */
        private class ImmersiveAuthorClickListener(var owner: ImmersiveCommentItemView,
                                                   var comment: DetailComment?, var position: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                owner.onCommentViewClick(owner.avatarView, comment, position)
            }
        }


        /**
         * 根据DetailComment信息去刷新Text的显示
         * @param comment
         * @param position
         */
        override fun bindContent(comment: DetailComment, position: Int) {
            // Replies use two colors to highlight part of the text. Top-level comments are limited
            // to the content width and expandable.
            if (detailUse) {
                val contentColor = mContext.resources.getColor(R.color.color_tx2)
                val highlightContentColor = mContext.resources.getColor(R.color.color_tx3)
                CommentTextRenderer.bindReplyContent(mContext, authorTagView, contentView,
                    comment, contentColor, highlightContentColor)
            } else {
                // The limit comes from getContentWidth, so the same fixed 375 dp basis traced
                // there bounds the text layout.
                val maxWidth = getContentWidth()
                CommentTextRenderer.bindContent(mContext, contentView, comment, maxWidth, expandable)
            }
            // Images are bound in both branches with the immersive placeholder background;
            // detailUse is passed through to the helper.
            CommentTextRenderer.bindImageWithPlaceholder(mContext, comment, contentImageLayout,
                contentImageView, contentImageTagView, R.drawable.bg_immersive_comment_image, detailUse)
            // Both the whole row and the text get listeners. The text listener passes contentView,
            // so a tap on the body is reported with that view instead of the root.
            mRootView.setOnClickListener(ImmersiveContentClickListener(this, comment, position))
            contentView.setOnClickListener(ImmersiveTextClickListener(this, comment, position))
        }

        private class ImmersiveContentClickListener(var owner: ImmersiveCommentItemView,
                                                   var comment: DetailComment?, var position: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                owner.onCommentViewClick(owner.mRootView, comment, position)
            }
        }


        private class ImmersiveTextClickListener(var owner: ImmersiveCommentItemView,
                                                    var comment: DetailComment?, var position: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                owner.onCommentViewClick(owner.contentView, comment, position)
            }
        }


        /**
         * 返回默认文本颜色
         */
        override fun getChildColor(): Int {
            // A fixed colour, not read from resources like the colours in applyColors.
            return Color.parseColor("#666666")
        }


        /**
         * 创建作者操作View
         */
        override fun createMoreWindow(context: Context?): AuthorOperatorWindow {
            // Each call builds a new full-screen author window with grey arrow drawables and a
            // dark background.
            return AuthorOperatorWindow.Builder(mContext)
                .setFullScreen(true)
                .setUpArrowRes(R.drawable.comment_operator_arrow_down_grey)
                .setDownArrowRes(R.drawable.comment_operator_arrow_up_grey)
                .setBackgroundColor(Color.parseColor("#232323"))
                .build()
        }


        /**
         * 更新评论
         */
        override fun updateComment(comment: DetailComment, position: Int) {
            // The base update runs first; the author guide view is then rebound to the same
            // comment with true.
            super.updateComment(comment, position)
            authorGuideView.bindComment(comment, true)
        }

        /**
         * 点击操作项时的处理
         */
        override fun showBlackListDialog(comment: DetailComment, context: Context, entity: CommentOperationEntity) {
            // Hands the dialog to CommentDialogs, passing this row along with the comment, context
            // and entity.
            CommentDialogs.showBlackListDialog(comment, context, entity, this)
        }
    }


    /**
     * The row used inside the no-data header view. It inherits the immersive styling and binding;
     * its bindView then hides child comments and the reply entry and chooses which action controls
     * show.
     */
    private class ImmersiveDeleteCommentItemView : ImmersiveCommentItemView() {

        override fun bindView(itemView: View, comment: DetailComment, position: Int) {
            // The base binding must run first, since the visibility and padding changes below
            // override what it set.
            super.bindView(itemView, comment, position)
            // 隐藏子评论和回复入口
            childParent.visibility = View.GONE
            replyContainer.visibility = View.GONE

            val ext = comment.getExt()
            // Source author: more is visible, delete is hidden, and report shows only when
            // isAuthor is false and canReport() is true; the more menu is then bound. Otherwise
            // more is hidden and exactly one of report or delete shows. Report shows when isAuthor
            // is false and canReport() is true; delete shows in every other case, e.g. isAuthor
            // true gives delete.
            if (ext.isSourceAuthor) {
                moreView.visibility = View.VISIBLE
                deleteContainer.visibility = View.GONE
                reportContainer.visibility = if (comment.isAuthor || !reportPresenter.canReport())
                    View.GONE else View.VISIBLE
                bindMoreMenu(comment, position)
            } else {
                moreView.visibility = View.GONE
                if (!comment.isAuthor && reportPresenter.canReport()) {
                    deleteContainer.visibility = View.GONE
                    reportContainer.visibility = View.VISIBLE
                } else {
                    reportContainer.visibility = View.GONE
                    deleteContainer.visibility = View.VISIBLE
                }
            }
            // Both listeners are attached whichever container is visible; each carries this row,
            // the comment and the position.
            deleteContainer.setOnClickListener(ImmersiveDeleteClickListener(this, comment, position))
            reportContainer.setOnClickListener(ImmersiveReportClickListener(this, comment, position))
            // Only the bottom padding is cleared; left, top and right keep their current values.
            mRootView.setPadding(mRootView.paddingLeft, mRootView.paddingTop, mRootView.paddingRight, 0)
        }

        /**
         * Like the report listener, it forwards its own container as the tapped view, not the v it
         * receives.
         */
        private class ImmersiveDeleteClickListener(var owner: ImmersiveDeleteCommentItemView,
                                                 var comment: DetailComment, var position: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                owner.onCommentViewClick(owner.deleteContainer, comment, position)
            }
        }


        private class ImmersiveReportClickListener(var owner: ImmersiveDeleteCommentItemView,
                                                 var comment: DetailComment, var position: Int) : View.OnClickListener {
            override fun onClick(v: View) {
                owner.onCommentViewClick(owner.reportContainer, comment, position)
            }
        }
    }


}
