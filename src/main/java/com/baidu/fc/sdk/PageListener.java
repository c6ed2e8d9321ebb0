/*
 * Receives page start and end by page number, and scroll offsets.
 */
package com.baidu.fc.sdk;

public interface PageListener {
    void onPageStart(int pageNumber);
    void onPageEnd(int pageNumber);
    void onPageScroll(int offset);
}
