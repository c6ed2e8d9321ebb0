/*
 * Snap helper whose aBN returns the FeedLoadIndicator given through setIndicator, or null before
 * that.
 */
package com.baidu.haokan.newhaokan.bbq.feed;

public class FeedPagerSnapHelper extends PagerSnapHelper {

    public FeedLoadIndicator indicator;

    public void setIndicator(FeedLoadIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public FeedScrollListener aBN() {
        return indicator;
    }
}
