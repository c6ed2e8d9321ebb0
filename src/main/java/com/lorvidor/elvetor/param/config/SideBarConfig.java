/*
 * Adds a nested array of key/text entries to BaseConfig.
 */
package com.lorvidor.elvetor.param.config;

@Deprecated
public class SideBarConfig extends BaseConfig {
    BaseConfig[] config;

    // region getter、setter

    public BaseConfig[] getConfig() {
        // Returns the array itself, so callers share it.
        return config;
    }
    
    // endregion
}
