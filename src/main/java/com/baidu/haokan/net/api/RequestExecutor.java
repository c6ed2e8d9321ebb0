/*
 * Runs HTTP requests: execute() blocks and returns an HttpResponse or throws, while the enqueue
 * variants report to a BaseCallback with an optional tag, an optional list of HTTP codes, or both;
 * enqueueJson reports through a JsonListener.
 */
package com.baidu.haokan.net.api;

import java.util.List;
import java.util.Map;

public interface RequestExecutor {

    HttpResponse execute(HttpRequest request) throws Exception;

    void enqueue(String url, Map<String, String> headers, BaseCallback queue);

    void enqueueWithCodes(String url, Map<String, String> headers, BaseCallback queue, List<Integer> httpCodeList);

    void enqueueTagged(String url, Map<String, String> headers, BaseCallback queue, String tag);

    void enqueueTaggedWithCodes(String url, Map<String, String> headers, BaseCallback queue, String tag, List<Integer> httpCodeList);

    void enqueueJson(String url, JsonListener listener);
}
