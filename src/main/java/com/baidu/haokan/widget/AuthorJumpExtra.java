package com.baidu.haokan.widget;

import android.os.Bundle;

/**
 * Where an author-page jump comes from: the jump type of the link, the page's tab and tag, the push
 * that opened the page (empty when none) and whether the link came from a recommendation.
 */
public class AuthorJumpExtra {
    public final int jumpType;
    public final String tab;
    public final String tag;
    public final String fromPush;
    public final boolean fromRecommend;

    public AuthorJumpExtra(int jumpType, String tab, String tag, String fromPush, boolean fromRecommend) {
        this.jumpType = jumpType;
        this.tab = tab;
        this.tag = tag;
        this.fromPush = fromPush;
        this.fromRecommend = fromRecommend;
    }

    /** The extras that the opened page reads for its logs. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("jump_type", jumpType);
        bundle.putString("tab", tab);
        bundle.putString("tag", tag);
        bundle.putString("from_push", fromPush);
        bundle.putBoolean("from_recommend", fromRecommend);
        return bundle;
    }
}
