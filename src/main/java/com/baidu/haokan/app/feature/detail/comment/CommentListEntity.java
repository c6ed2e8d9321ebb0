/*
 * Carries one page of DetailComment items through BaseArrayData, plus list-level fields such as
 * success, thread id, total count and end-of-list flag.
 */
package com.baidu.haokan.app.feature.detail.comment;

import com.baidu.haokan.app.entity.BaseArrayData;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class CommentListEntity extends BaseArrayData<DetailComment> {

   public static final long serialVersionUID = 3112012604637034500L;

   /**
    * Whether the server answered the list request with status ok.
    */
   public boolean isSucc;

   public String threadId;

   public int totalCount;

   public int isMe = -1;

   public String urlKey;

   public boolean isOver;

   public boolean hasAuthorFavor;

   public int isShow;

}
