/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.baidu.haokan.app.feature.subscribe.author;

public class FollowLogUtils {
}
