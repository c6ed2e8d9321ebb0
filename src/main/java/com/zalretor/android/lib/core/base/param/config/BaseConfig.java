/*
 * A read-only pair of a key string and a text string; no shown code assigns either field.
 */
package com.zalretor.android.lib.core.base.param.config;

public class BaseConfig {
  private String key;
  private String text;

  public String getKey() {
    return key;
  }

  public String getText() {
    return text;
  }
}
