/*
 * Creates a comment row view, with a flag for the fullscreen variant, and binds a DetailComment at
 * a list position onto such a view.
 */
package com.baidu.haokan.app.feature.comment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.app.feature.detail.DetailComment;

public interface CommentItemRenderer {
    void bindView(View view, DetailComment detailComment, int position);

    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean isFullScreen);
}
