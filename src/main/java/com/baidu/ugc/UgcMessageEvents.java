package com.baidu.ugc;

/**
 * The event that the publishing (ugc) flows post on the EventBus: an int kind (7 face check
 * passed, 8 face check failed, 10 ask for the check, ...), an optional string kind and its data.
 */
public class UgcMessageEvents {
    public int intType;
    public String type;
    public Object obj;

    public UgcMessageEvents setType(int type) {
        this.intType = type;
        return this;
    }

    public UgcMessageEvents setType(String type) {
        this.type = type;
        return this;
    }

    public UgcMessageEvents setObj(Object obj) {
        this.obj = obj;
        return this;
    }
}
