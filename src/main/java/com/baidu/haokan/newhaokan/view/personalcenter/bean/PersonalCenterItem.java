/*
 * One list row: an int type, an untyped payload, and tag and tab extras.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

public class PersonalCenterItem {

    public int type;
    public Object obj;
    public ItemExtra extra;

    public static class ItemExtra {

        public String tag;
        public String tab;
    }
}
