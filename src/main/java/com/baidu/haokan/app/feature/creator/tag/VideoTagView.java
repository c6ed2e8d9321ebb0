/*
 * Shows publishing tags as TagSpans in the view's editable text, and deletes a tag when it is
 * tapped. When a finger lifts, onTouchEvent maps the touch point into text-layout coordinates and
 * tests it against each span's last drawn box, so it depends on TagSpan.draw having run. The first
 * span hit has its text range removed, and the TagRemoveListener is notified. getSpanCount and
 * getTagContent read the same spans back. Every touch event is consumed.
 */
package com.baidu.haokan.app.feature.creator.tag;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 视频发布标签内容展示控件, 自行维护已有挂件的信息.
 *
 */
public class VideoTagView extends TextView {


    public TagRemoveListener callback;

    public VideoTagView(Context context) {
        super(context);
        init();
    }

    public VideoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                // Adding the scroll offset and subtracting the total padding gives the coordinate
                // space in which TagSpan.draw records its box.
                float x = event.getX() + getScrollX() - getTotalPaddingLeft();
                float y = event.getY() + getScrollY() - getTotalPaddingTop();

                Editable editable = getEditableText();
                int len = editable.length();

                // 点中某个标签时将其删除
                for (TagSpan span : editable.getSpans(0, len, TagSpan.class)) {
                    if (span.getRect().contains(x, y)) {
                        editable.delete(editable.getSpanStart(span), editable.getSpanEnd(span));
                        if (callback != null) {
                            callback.onTagRemoved();
                        }
                        return true;
                    }
                }
            } catch (java.lang.Exception e) {
                // Any failure is printed and the tap is still consumed. One example is
                // getEditableText returning null for text that is not editable.
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }

    public int getSpanCount() {
        Editable editable = getEditableText();
        int count = 0;
        if (editable != null) {
            int len = editable.length();
            TagSpan[] spans = editable.getSpans(0, len, TagSpan.class);
            count = spans.length;
        }
        return count;
    }

    /**
     * 获取标签在编辑框的内容.
     */
    public String getTagContent() {
        StringBuffer sb = new StringBuffer();
        Editable editable = this.getEditableText();
        if (editable != null) {
            int len = editable.length();
            TagSpan[] spans = editable.getSpans(0, len, TagSpan.class);
            // Names are joined in getSpans order. For example, spans named a and b give "a,b",
            // while no spans or no editable text give an empty string.
            for (int i = 0; i < spans.length; i++) {
                sb.append(spans[i].getTagName());
                if (i < spans.length - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    public void setCallback(TagRemoveListener callback) {
        this.callback = callback;
    }

    public interface TagRemoveListener {
        void onTagRemoved();
    }

    private void init() {

    }

}
