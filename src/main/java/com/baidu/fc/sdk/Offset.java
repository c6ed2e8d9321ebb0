/*
 * Mutable x and y offsets, both starting at zero.
 */
package com.baidu.fc.sdk;

public class Offset {
    public int offsetX;
    public int offsetY;
}
