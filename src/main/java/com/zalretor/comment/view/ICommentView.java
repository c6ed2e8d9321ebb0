package com.zalretor.comment.view;

import com.zalretor.comment.bean.FeedCommentQueryReq;

/**
 * A screen that shows a video's comments; the presenter asks it to load a page.
 */
public interface ICommentView {

    void onDataLoaded(FeedCommentQueryReq req);
}
