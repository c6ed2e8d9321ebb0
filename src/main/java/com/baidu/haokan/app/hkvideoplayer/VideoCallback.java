/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.baidu.haokan.app.hkvideoplayer;

public class VideoCallback {
}
