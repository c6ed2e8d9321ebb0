/*
 * Adds nothing of its own and opens web URLs exactly as WebViewSchemeMatcher does.
 */
package com.baidu.haokan.scheme.http;

public class FallbackWebMatcher extends WebViewSchemeMatcher {
}
