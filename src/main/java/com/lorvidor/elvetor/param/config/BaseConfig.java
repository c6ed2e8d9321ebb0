/*
 * Holds a key/text pair with getters only.
 */
package com.lorvidor.elvetor.param.config;

@Deprecated
public class BaseConfig {
    /**
     * The fields are private and have no setters, so only reflection can fill them.
     */
    private String key;
    private String text;

    // region getter、setter

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
    
    // endregion
}
