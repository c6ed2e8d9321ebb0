/*
 * Callback through which a view receives the loaded audio list request.
 */
package com.zalretor.comment.view;

import com.zalretor.comment.bean.GetAudioListReq;

public interface IAudioCommentView {
    /**
     * 接口调用结果
     */
    void onDataLoaded(GetAudioListReq audioListReq);
}
