/*
 * Sets the bubble and its icon margins. LongVideoAct.adjustBubbleMargins runs it through
 * UiUtils.runOnUiThread right after the bubble text is set.
 */
package com.baidu.haokan.app.feature.longvideo;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.rm.utils.DisplayUtils;

public class BubbleMarginRunnable implements Runnable {
    public final LongVideoAct owner;

    public BubbleMarginRunnable(final LongVideoAct longVideoAct) {
        this.owner = longVideoAct;
    }

    @Override
    public void run() {
        // When a second entry exists and the first bubble is shown, the bubble moves left by an
        // extra 42 dp (30 + 12) on top of its current right margin, so each run adds the offset
        // again.
        if (LongVideoEntryPrefs.isEntryTwoExist() && this.owner.isBubbleFirstType) {
            // The casts require these parents: the bubble must sit in a RelativeLayout and the
            // icon in a LinearLayout, or a ClassCastException follows.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.feedEntryBubble.getLayoutParams();
            layoutParams.rightMargin = layoutParams.rightMargin + DisplayUtils.dip2px(LongVideoAct.contextOf(this.owner), 30.0f) + DisplayUtils.dip2px(LongVideoAct.contextOf(this.owner), 12.0f);
            this.owner.feedEntryBubble.setLayoutParams(layoutParams);
        }
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.owner.feedEntryBubbleIcon.getLayoutParams();
        // The icon margin is set to 13 dp rather than added to, so repeated runs leave it the
        // same.
        layoutParams2.rightMargin = DisplayUtils.dip2px(LongVideoAct.contextOf(this.owner), 13.0f);
        this.owner.feedEntryBubbleIcon.setLayoutParams(layoutParams2);
    }
}
