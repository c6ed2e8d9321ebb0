/*
 * Adds no methods; it carries only the scroll-state and page-selected callbacks.
 */
package com.baidu.haokan.widget.recyclerview;

public interface ExtendedPageChangeListener extends PageChangeListener {
}
