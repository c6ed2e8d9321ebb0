/*
 * A mutable holder for one String value, reachable directly or through its getter and setter.
 */
package com.baidu.fc.sdk.business;

public class ValueHolder {

    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
