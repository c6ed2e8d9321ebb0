/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

public class PlayerTipsManager {
}
