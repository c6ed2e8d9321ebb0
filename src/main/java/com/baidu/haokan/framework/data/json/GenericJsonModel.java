package com.baidu.haokan.framework.data.json;

/**
 * Abstract base class for model objects read from JSON.
 */
public abstract class GenericJsonModel<T> extends JsonFieldReader {
    public boolean enabled;                // indicate whether the model object is enabled

    /**
     * Leaves enabled at its Java default, false, until something assigns it.
     */
    public GenericJsonModel() {
    }

}
