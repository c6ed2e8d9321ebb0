/*
 * A class with no members.
 */
package com.lorvidor.elvetor.mvp.feed;

public class FeedPresenterImpl {
}
