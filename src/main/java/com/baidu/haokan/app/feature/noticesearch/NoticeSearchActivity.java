/*
 * Declares a class with no fields or methods, holding no behaviour.
 */
package com.baidu.haokan.app.feature.noticesearch;

public class NoticeSearchActivity {
}
