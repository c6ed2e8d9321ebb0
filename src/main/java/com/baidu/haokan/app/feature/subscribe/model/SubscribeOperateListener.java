/*
 * An empty interface that declares no methods, so implementers owe nothing.
 */
package com.baidu.haokan.app.feature.subscribe.model;

public interface SubscribeOperateListener {
}
