package com.baidu.haokan.app.feature.comment.base.view.input;

import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;

/**
 * The comment bar under an input dialog: the dialog hands it the unsent text and picture when it
 * closes, so that the bar can show them as a draft.
 */
public interface CommentInputCallback {
    void onDraftChanged(String draft, ImageItem image);
}
