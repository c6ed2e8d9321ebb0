/*
 * Adds nothing of its own and behaves exactly as HomeSchemeHandler does.
 */
package com.baidu.haokan.scheme.home;

public class LegacyWebMatcher extends HomeSchemeHandler {
}
