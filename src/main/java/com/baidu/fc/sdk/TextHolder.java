/*
 * A mutable holder for one string, null until a caller assigns it.
 */
package com.baidu.fc.sdk;

public class TextHolder {
    public String text;
}
