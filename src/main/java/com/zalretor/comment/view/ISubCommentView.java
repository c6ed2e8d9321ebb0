package com.zalretor.comment.view;

import com.zalretor.comment.bean.FeedReplyCommentQueryReq;

/**
 * A screen that shows a comment's replies; the presenter tells it when a load starts and asks it
 * to load a page.
 */
public interface ISubCommentView {

    void onDataLoadStart();

    void onDataLoaded(FeedReplyCommentQueryReq req);
}
