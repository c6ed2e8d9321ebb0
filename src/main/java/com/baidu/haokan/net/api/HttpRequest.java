/*
 * Mutable request description with a public URL, a body, and header and parameter maps that start
 * empty and keep insertion order.
 */
package com.baidu.haokan.net.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {

    public String mUrl;
    public String body;
    public Map<String, String> headers = new LinkedHashMap<>();
    public Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest() {

    }
}
