/*
 * Carries an int type and an arbitrary object, and its setters return this so both can be chained.
 */
package com.baidu.haokan.app.context;

public class ModelParamBuilder {
    public int type;
    public Object obj;

    public ModelParamBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ModelParamBuilder setObj(Object obj) {
        this.obj = obj;
        return this;
    }

}
