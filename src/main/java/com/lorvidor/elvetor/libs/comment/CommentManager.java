package com.lorvidor.elvetor.libs.comment;

import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import com.zalretor.android.lib.core.base.param.CommentData;
import java.util.List;

public class CommentManager {
    private List<Long> browsedCommentIds;
    private boolean stopped;
    private boolean initialized;
    private SparseArray<CommentData> comments;
    private LongSparseArray<SparseArray<CommentData>> commentGroups;
    private int offset;

    public CommentManager(CommentMarqueeView arg0) {
    }

    public List<Long> getBrowsedCommentIds() {
        return browsedCommentIds;
    }

    public void addComment(CommentData arg0) {
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Object setCommentData(LongSparseArray<SparseArray<CommentData>> arg0, SparseArray<CommentData> arg1) {
        return null;
    }

    public void addComments(List<CommentData> arg0) {
    }

    public SparseArray<CommentData> getComments() {
        return comments;
    }

    public LongSparseArray<SparseArray<CommentData>> getCommentGroups() {
        return commentGroups;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void clear() {
    }

    public void update(long arg0, boolean arg1) {
    }

    public void remove(long arg0) {
    }
}
