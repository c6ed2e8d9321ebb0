/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package com.baidu.haokan.app.hkvideoplayer.small;

public class SmallWindowState {
}
