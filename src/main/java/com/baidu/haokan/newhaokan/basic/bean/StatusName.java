/*
 * Pairs an int status with a display name, which starts as empty text.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class StatusName {
    public int status;
    public String name;

    public StatusName() {
        name = "";
    }
}
