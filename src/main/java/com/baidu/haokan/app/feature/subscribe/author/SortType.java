/*
 * Two constants, HOT and TIME, with no fields or methods of their own.
 */
package com.baidu.haokan.app.feature.subscribe.author;

public enum SortType {
    HOT, TIME
}
