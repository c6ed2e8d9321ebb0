/*
 * A fluent holder for a tab or player event: an int type plus five untyped object slots. Each
 * setter writes one field and returns the same instance, so calls chain, and setting a slot twice
 * keeps the last value. The named setters share slots with the generic ones, so setPosition and
 * setObj overwrite each other, as do setVid with setObj1 and setData with setExtraFirst.
 */
package com.baidu.haokan.app.context;

public class TabParamBuilder {
    public int type;
    public Object obj;
    public Object obj1;
    public Object obj2;
    public Object extraFirst;
    public Object extraSecond;

    public TabParamBuilder() {
    }

    public TabParamBuilder(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public TabParamBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public TabParamBuilder setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public TabParamBuilder setObj1(Object obj1) {
        this.obj1 = obj1;
        return this;
    }

    public TabParamBuilder setObj2(Object obj2) {
        this.obj2 = obj2;
        return this;
    }

    public TabParamBuilder setExtraFirst(Object extra) {
        this.extraFirst = extra;
        return this;
    }

    public TabParamBuilder setExtraSecond(Object extra) {
        this.extraSecond = extra;
        return this;
    }

    // Named setters that the player's events use: the item position goes in obj, the vid in
    // obj1 and the data in extraFirst, where the receivers read them.
    public TabParamBuilder setPosition(int position) {
        // The int is boxed to an Integer, so readers must cast obj to Integer.
        this.obj = position;
        return this;
    }

    public TabParamBuilder setVid(String vid) {
        this.obj1 = vid;
        return this;
    }

    public TabParamBuilder setData(Object data) {
        this.extraFirst = data;
        return this;
    }
}
