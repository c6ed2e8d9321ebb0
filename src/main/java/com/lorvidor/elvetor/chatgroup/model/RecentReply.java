/*
 * Package-private list of ReplyResult entries with no accessors, so only code in the same package
 * or reflection can reach it.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.util.List;

public class RecentReply {

    List<ReplyResult> recentReplyList;
}
