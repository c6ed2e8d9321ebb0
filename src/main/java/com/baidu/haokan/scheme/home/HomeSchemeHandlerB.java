/*
 * Empty subclass; it handles schemes exactly as HomeSchemeHandler does.
 */
package com.baidu.haokan.scheme.home;

public class HomeSchemeHandlerB extends HomeSchemeHandler{

}
