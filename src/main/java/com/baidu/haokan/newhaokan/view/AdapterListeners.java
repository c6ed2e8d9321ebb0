/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.haokan.newhaokan.view;

public class AdapterListeners {
}
