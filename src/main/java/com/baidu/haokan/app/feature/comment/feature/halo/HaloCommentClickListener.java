/*
 * Opens the comment input of the bar it was built for on each click, calling showCommentInput with
 * true.
 */
package com.baidu.haokan.app.feature.comment.feature.halo;

import android.view.View;

public class HaloCommentClickListener implements View.OnClickListener {
    private final HaloCommentAddView addView;

    public HaloCommentClickListener(HaloCommentAddView addView) {
        this.addView = addView;
    }

    @Override
    public void onClick(View v) {
        addView.showCommentInput(true);
    }
}
