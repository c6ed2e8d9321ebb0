/*
 * Request holding two start ids, one for favorite messages and one for comment messages. It has no
 * SerializedName, so the field names themselves are the keys.
 */
package com.lorvidor.elvetor.network.msg;

@Deprecated
public class MsgPostLastReq {
  private long favorite_message_start_id;
  private long comment_message_start_id;

  public MsgPostLastReq(long favorite_message_start_id, long comment_message_start_id) {
    this.favorite_message_start_id = favorite_message_start_id;
    this.comment_message_start_id = comment_message_start_id;
  }
}
