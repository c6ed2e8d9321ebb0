/*
 * Empty subclass; scheme handling is entirely inherited from HomeSchemeHandler.
 */
package com.baidu.haokan.scheme.home;

public class HomeSchemeHandlerG extends HomeSchemeHandler {

}
