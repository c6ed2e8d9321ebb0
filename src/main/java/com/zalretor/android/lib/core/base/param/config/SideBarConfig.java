/*
 * A BaseConfig that also carries an array of nested key and text entries.
 */
package com.zalretor.android.lib.core.base.param.config;

public class SideBarConfig extends BaseConfig {
  BaseConfig[] config;

  public BaseConfig[] getConfig() {
    return config;
  }
}
