/*
 * A single-method callback that CallbackClickableSpan forwards span taps to.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.view.View;

public interface OnCommentClickListener {
    void onClick(View view);
}
