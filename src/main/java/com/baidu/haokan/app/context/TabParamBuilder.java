package com.baidu.haokan.app.context;

/**
 * Setters return the same instance so calls can chain. Fields are public and may be set directly.
 * Values are stored as given, with no checks.
 */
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

    public TabParamBuilder setExtraFirst(Object obj) {
        this.extraFirst = obj;
        return this;
    }

    public TabParamBuilder setExtraSecond(Object obj) {
        this.extraSecond = obj;
        return this;
    }
}
