/*
 * Declares an empty public class; it has no fields or methods.
 */
package com.baidu.haokan.app.feature.history;

public class PlayHistoryManager {
}
