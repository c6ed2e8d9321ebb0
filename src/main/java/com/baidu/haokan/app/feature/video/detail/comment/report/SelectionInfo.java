package com.baidu.haokan.app.feature.video.detail.comment.report;

/**
 * The text selected in a comment by a long press: where it starts and ends, and the text itself.
 */
public class SelectionInfo {
    public int mStart;
    public int mEnd;
    public String mSelectionContent;
}
