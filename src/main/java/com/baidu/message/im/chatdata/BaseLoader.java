/*
 * Base class for loaders that request one API entry through ImManager.fetchConfig and hand the
 * parsed result to a LoadCallback. Subclasses build the request map in buildParams and turn the
 * entry's "data" value into a result in parseData, and load ties the two together. isLoading is
 * set when load starts and cleared once a response is handled. Setting cancelled makes later
 * responses be dropped with no callback.
 */
package com.baidu.message.im.chatdata;

import java.util.HashMap;

import org.json.JSONObject;

import com.baidu.message.im.callback.ConfigCallback;
import com.baidu.message.im.manager.ImManager;

public abstract class BaseLoader {
    /**
     * Key of this loader's entry in the response JSON, which subclasses set before calling load.
     */
    public String apiKey = null;
    public int mPageNumber = 1;
    public int mRowNumber = 1;

    public boolean canLoadMore = false;
    /**
     * Volatile so that writes made inside the response callback are visible to other threads.
     */
    public volatile boolean isLoading = false;
    public volatile boolean cancelled = false;

    abstract public HashMap<String, String> buildParams();

    abstract public <T> T parseData(Object object) throws Exception;

    public interface LoadCallback<T> {
        void onSuccess(T t);

        void onFailed(String error);
    }

    public void load(final LoadCallback callback) {
        isLoading = true;
        HashMap<String, String> params = buildParams();
        // A null map ends the call with isLoading still true and no callback fired.
        if (params == null) {
            return;
        }
        ImManager.getInstance().fetchConfig(params, new ConfigCallback() {
                    @Override
                    public void onLoad(JSONObject result) {
                        // A cancelled response also skips the isLoading reset, so isLoading stays
                        // true.
                        if (cancelled) {
                            return;
                        }
                        try {
                            // A response without this apiKey entry calls neither callback but
                            // still clears isLoading.
                            if (result.has(apiKey)) {
                                JSONObject data = result.getJSONObject(apiKey);
                                String status = data.getString("status");
                                // Any status other than "0" is thrown so the catch below reports
                                // it, for example status "5" reaches onFailed as
                                // "java.lang.RuntimeException: server error:5".
                                if (!status.equals("0")) {
                                    throw new RuntimeException("server error:" + status);
                                }
                                if (callback != null) {
                                    // Exceptions from parseData also end in onFailed.
                                    callback.onSuccess(parseData(data.get("data")));
                                }
                            }

                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onFailed(e.toString());
                            }
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onFailed(String error) {
                        if (cancelled) {
                            return;
                        }
                        if (callback != null) {
                            callback.onFailed(error);
                        }
                        isLoading = false;
                    }
                }
        );
    }
}
