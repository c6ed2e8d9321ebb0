/*
 * Runs the base ConfigHandler apply on a config string, then stores the same string as the
 * comment-tips cloud-control preference; reset only defers to the base class.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import com.baidu.haokan.preference.Preference;

public class CommentTipsListener extends ConfigHandler {
    final CommonConfigDispatcher dispatcher;

    public CommentTipsListener(CommonConfigDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void apply(String config) {
        super.apply(config);
        Preference.setCommentTipsCloudControl(config);
    }

    @Override
    public void reset() {
        super.reset();
    }
}
