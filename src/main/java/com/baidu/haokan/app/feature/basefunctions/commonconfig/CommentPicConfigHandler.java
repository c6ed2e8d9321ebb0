/*
 * Keeps the comment picture feature string in Preference and the CommentTagCache author tags in
 * step: apply stores and loads the value, while reset clears both.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.app.feature.video.detail.comment.CommentTagCache;

public class CommentPicConfigHandler extends ConfigHandler {

    private final CommonConfigDispatcher dispatcher;

    public CommentPicConfigHandler(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String value) {
        // The base apply runs first; a null value then becomes an empty string, so Preference and
        // the cache never receive null.
        super.apply(value);
        String commentPicFeature;
        if (value == null) {
            commentPicFeature = "";
        } else {
            commentPicFeature = value;
        }
        Preference.setCommentPicFeature(commentPicFeature);
        CommentTagCache.loadAuthorFeature(commentPicFeature);
    }

    @Override
    public void reset() {
        super.reset();
        Preference.setCommentPicFeature("");
        CommentTagCache.clearAuthorTag();
    }
}
