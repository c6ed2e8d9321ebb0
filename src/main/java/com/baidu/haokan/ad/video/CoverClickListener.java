/*
 * Click listener that forwards each click, with the clicked view, to handleCoverClick for the
 * cover view it was created with.
 */
package com.baidu.haokan.ad.video;

import android.view.View;

final class CoverClickListener implements View.OnClickListener {
    private final AdImmersiveFeedNextCoverViewV4Plus owner;

    CoverClickListener(AdImmersiveFeedNextCoverViewV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AdImmersiveFeedNextCoverViewV4Plus.handleCoverClick(owner, v);
    }
}
