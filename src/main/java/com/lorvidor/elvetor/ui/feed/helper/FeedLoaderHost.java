/*
 * Declares no methods; it is a type that can be named as a feed loader host.
 */
package com.lorvidor.elvetor.ui.feed.helper;

public interface FeedLoaderHost {
}
