/*
 * Offers an onMarqueeEnd hook whose body is empty, so calling it does nothing.
 */
package com.lorvidor.elvetor.libs.feed;

public class FeedListView {
    public void onMarqueeEnd() {
    }
}
