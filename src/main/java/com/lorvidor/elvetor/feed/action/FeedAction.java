/*
 * Field-less class holding no state or behaviour.
 */
package com.lorvidor.elvetor.feed.action;

public class FeedAction {
}
