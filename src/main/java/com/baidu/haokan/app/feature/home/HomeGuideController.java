/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.haokan.app.feature.home;

public class HomeGuideController {
}
