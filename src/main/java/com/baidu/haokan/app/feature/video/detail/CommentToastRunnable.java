/*
 * Asks SettingPromptManager to show a prompt for the owning fragment's context, video id and page
 * tag; CommentCallbackImpl posts it two seconds after a comment is sent.
 */
package com.baidu.haokan.app.feature.video.detail;

import com.baidu.haokan.app.feature.setting.SettingPromptManager;

/**
 * Shows the setting prompt after a comment was sent.
 */
public class CommentToastRunnable implements Runnable {
    public final CommentCallbackImpl owner;

    public CommentToastRunnable(CommentCallbackImpl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        SettingPromptManager.getInstance().showPrompt(VideoDetailFragment.fragmentContext(owner.fragment),
                VideoDetailFragment.getVid(owner.fragment), "16",
                "224", owner.fragment.mPageTag,
                null, null);
    }
}
