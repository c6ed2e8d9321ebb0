/*
 * Callback that receives a single audio item to insert into a data set.
 */
package com.zalretor.comment.view;

import com.zalretor.comment.bean.GetAudioListRsp;

public interface IOptionAudioData {
    /**
     * 插入一条数据
     */
    void insertOneData(GetAudioListRsp.AudioBean audioBean);

}
