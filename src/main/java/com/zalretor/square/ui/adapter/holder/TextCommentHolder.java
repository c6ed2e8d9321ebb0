/*
 * Shows a comment's text on top of the common comment binding in BaseCommentHolder; setData casts
 * its argument to a CommentBean and passes it on.
 */
package com.zalretor.square.ui.adapter.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalretor.square.R;
import com.zalretor.square.network.entity.CommentResp;
import com.zalretor.square.ui.adapter.CommentListAdapter;

public class TextCommentHolder
                extends BaseCommentHolder {

    private TextView textView;

    @Override
    public void setData(Object t) {
        bindComment((CommentResp.CommentBean) t);
    }

    public TextCommentHolder(ViewGroup parent, Context context, CommentListAdapter commentAdapter) {
        super(parent, context, commentAdapter);

        initViews();
    }

    @Override
    public void bindComment(CommentResp.CommentBean bean) {
        // Base fields are bound first, then the comment text.
        super.bindComment(bean);

        textView.setText(bean.getText());
    }

    /**
     * Runs after the super call, so contentView must already be set when the base constructor
     * returns.
     */
    private void initViews() {
        textView = contentView.findViewById(R.id.tv_comment_text);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.square_comment_text_item;
    }

}
