/*
 * Turns a comment-list JSON response into a CommentListEntity. It reads the status and the
 * list-level values under "data" first, then converts each entry of the comment array with
 * CommentParser. Each comment gets either the shared ext object or the response's is_me value. The
 * id of an author-favored reply is recorded in CommentFavorCache for the thread. Any exception
 * stops parsing, and the entity is returned with whatever fields were filled before it.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.text.TextUtils;

import com.baidu.haokan.app.data.JsonFieldReader;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.framework.data.BaseArrayData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListRequest extends JsonFieldReader<BaseArrayData<DetailComment>> {

    /**
     * Static and mutable, so every instance shares it, and it decides in parseList where the
     * comment array is read from.
     */
    public static String listUrl = "comment/v1/list";
    public static String commentListInfoKey = "comment_list_info";

    /**
     * When set, it is applied to every parsed comment, and its isMe may be filled in by parseList,
     * so the same object carries that value into later parses.
     */
    public DetailComment.CommentExtEntity ext;

    public CommentListRequest() {
    }

    public void setExt(DetailComment.CommentExtEntity ext) {
        this.ext = ext;
    }

    public void setRequestCmd(String requestCmd) {
        // the request command is currently ignored
        if (TextUtils.isEmpty(requestCmd)) {
        }
    }

    /**
     * Never returns null: on a parse exception the entity keeps its defaults for every field not
     * yet assigned, including a null array if the failure comes before the list is created.
     */
    public CommentListEntity parseList(String json) {

        CommentListEntity entity = new CommentListEntity();
        try {
            parseStatus(json);
            entity.isSucc = statusOk;
            entity.totalCount = getIntValue(json, new String[]{"data"}, "comment_count");
            entity.isOver = getBooleanValue(json, new String[]{"data", commentListInfoKey}, "is_over");
            entity.isShow = getIntValue(json, new String[]{"data"}, "is_show");
            entity.urlKey = getStringValue(json, new String[]{"data"}, "url_key");
            entity.threadId = getStringValue(json, new String[]{"data"}, "thread_id");
            String threadUrl = getStringValue(json, new String[]{"data"}, "thread_url");

            int hasAuthorFavor = getIntValue(json, new String[]{"data"}, "has_author_favor");
            int isMe = getIntValue(json, new String[]{"data"}, "is_me");

            entity.isMe = isMe;

            // Only an exact 1 counts as true; any other number, such as 0 or 2, leaves it false.
            entity.hasAuthorFavor = false;
            if (hasAuthorFavor == 1) {
                entity.hasAuthorFavor = true;
            }

            entity.array = new ArrayList<DetailComment>();
            CommentParser parser = new CommentParser();
            JSONArray arr;
            // With listUrl equal to "halo/detail" the array is read from
            // data.comment_list_info.list, otherwise from data.list.
            if (listUrl.equals("halo/detail")) {
                arr = getJsonArray(json, new String[]{"data", commentListInfoKey, "list"});
            } else {
                arr = getJsonArray(json, new String[]{"data", "list"});
            }
            String authorFavorId = "";
            if (arr != null) {
                for (int index = 0; index < arr.length(); index++) {
                    JSONObject commentJson = arr.getJSONObject(index);
                    DetailComment comment = parser.parseReplyComment(commentJson, threadUrl);
                    if (comment != null) {
                        // If several comments are author-favored, the last one in list order wins.
                        if (comment.isAuthorFavor()) {
                            authorFavorId = comment.getReplyId();
                        }

                        if (this.ext != null) {
                            // -1 marks isMe as not yet known, so the response value is copied in
                            // only the first time and a value already set is kept.
                            if (this.ext.isMe == -1) {
                                this.ext.isMe = isMe;
                            }
                            comment.changeExtValues(this.ext);
                        } else {
                            comment.getExt().setIsMe(isMe);
                        }

                        entity.array.add(comment);
                    }
                }
            }

            // The cache is written only when the server flag is 1 and a favored comment was
            // actually found in this page.
            if (hasAuthorFavor == 1 && !TextUtils.isEmpty(authorFavorId)) {
                CommentFavorCache.put(entity.threadId, authorFavorId, -1);
            }

            entity.timestamp = getTimestamp(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }
}
