/*
 * Lets a feed tab get an Android Context from whatever provides it.
 */
package com.lorvidor.elvetor.ui.feed.tab;

public interface FeedTabProvider {
    android.content.Context getContext();
}
