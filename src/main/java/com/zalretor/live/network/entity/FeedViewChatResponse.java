/*
 * Empty response type with no fields or methods.
 */
package com.zalretor.live.network.entity;

public class FeedViewChatResponse {
}
