/*
 * Declares an empty class that has no fields or methods.
 */
package com.baidu.haokan.app.feature.dislike;

public class DislikePopupView {
}
