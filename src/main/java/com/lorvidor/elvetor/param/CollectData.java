/*
 * Pairs a CommentData with a generated flag, both as plain fields with getters and setters.
 */
package com.lorvidor.elvetor.param;

import com.zalretor.android.lib.core.base.param.CommentData;

@Deprecated
public class CollectData {
  private CommentData comment;
  private boolean generated;

  public CommentData getComment() {
    return comment;
  }

  public void setComment(CommentData comment) {
    this.comment = comment;
  }

  public boolean isGenerated() {
    return generated;
  }

  public void setGenerated(boolean generated) {
    this.generated = generated;
  }
}
