/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.baidu.haokan.newhaokan.view.my.fragment;

public interface MyDynamicCallback {
}
