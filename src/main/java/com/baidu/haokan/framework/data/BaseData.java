package com.baidu.haokan.framework.data;

import java.io.Serializable;

/**
 * Base of the data entities: they travel in intents and caches, so they are Serializable.
 * isInitNotNull is set by the parsers once an entity has been filled from real data; binders
 * check it before they read the fields.
 */
public class BaseData implements Serializable {
    public static final long serialVersionUID = 1L;

    public boolean isInitNotNull;
}
