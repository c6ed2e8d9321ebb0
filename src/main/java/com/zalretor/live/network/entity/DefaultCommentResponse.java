/*
 * Wraps a list of strings kept in the field danmu_list; getComment and setComment read and write
 * that field even though their names differ from it.
 */
package com.zalretor.live.network.entity;

import java.util.List;

public class DefaultCommentResponse {

    private List<String> danmu_list;

    public List<String> getComment() {
        return danmu_list;
    }

    public void setComment(List<String> comment) {
        this.danmu_list = comment;
    }
}
