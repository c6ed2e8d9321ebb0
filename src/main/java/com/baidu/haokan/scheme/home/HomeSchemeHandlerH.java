/*
 * Adds nothing to HomeSchemeHandler, so handling is identical to the parent.
 */
package com.baidu.haokan.scheme.home;

public class HomeSchemeHandlerH extends HomeSchemeHandler {

}
