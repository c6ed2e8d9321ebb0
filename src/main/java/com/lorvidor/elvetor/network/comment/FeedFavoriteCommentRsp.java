/*
 * A response type with no fields or methods.
 */
package com.lorvidor.elvetor.network.comment;

public class FeedFavoriteCommentRsp {
}
