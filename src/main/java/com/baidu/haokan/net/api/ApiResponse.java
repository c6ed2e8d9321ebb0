package com.baidu.haokan.net.api;

/**
 * The answer of an API call, as handed to a view.
 */
public interface ApiResponse {
}
