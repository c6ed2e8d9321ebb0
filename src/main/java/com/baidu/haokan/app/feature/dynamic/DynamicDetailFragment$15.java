/*
 * Wraps the caller's JSON listener for the first comment page request and forwards the loaded
 * object or the error text to it unchanged.
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public class DynamicDetailFragment$15 implements JsonListener {
	public final DynamicDetailFragment fragment;
	public final JsonListener listener;

	public DynamicDetailFragment$15(DynamicDetailFragment fragment, JsonListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public void onLoad(JSONObject json) {
		// A null listener is allowed; the result is then dropped.
		if (this.listener != null) {
			this.listener.onLoad(json);
		}
	}

	@Override
	public void onFailed(String error) {
		if (this.listener != null) {
			this.listener.onFailed(error);
		}
	}
}
