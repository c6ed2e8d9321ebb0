/*
 * Mutable global switch that gates ActivityCollector's debug feature logging and stack traces.
 */
package com.baidu.awareness.impl;

public class LogConfig {
  public static boolean DEBUG = false;
}
