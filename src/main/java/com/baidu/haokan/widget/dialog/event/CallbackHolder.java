/*
 * A box with one public field that carries any single object from one caller to another.
 */
package com.baidu.haokan.widget.dialog.event;

public class CallbackHolder {
    public Object obj;
}
