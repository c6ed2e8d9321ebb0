/*
 * Runs one paged GET request against the live list endpoint and hands the parsed page to a
 * callback. Subclasses supply the query parameters and the response parser, while load sends the
 * request, checks the status field and routes the outcome to LoadCallback. The paging fields are
 * shared state that the subclass parser advances after each successful page, so the next
 * buildParams call asks for the following page.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthorListApi {

    public static abstract class PagedLoader {

        public String apiPath;
        public int mPageNumber;
        public int mRowNumber;
        public boolean canLoadMore;
        /**
         * Volatile so that writes made from the response listener are visible to any other thread
         * that checks these flags.
         */
        public volatile boolean isLoading;
        public volatile boolean cancelled;

        public PagedLoader() {
            apiPath = null;
            mPageNumber = 1;
            mRowNumber = 1;
            canLoadMore = false;
            isLoading = false;
            cancelled = false;
        }

        public abstract HashMap<String, String> buildParams();

        public abstract <T> T parseResponse(Object data) throws Exception;

        public void load(Context context, final LoadCallback loadCallback) {
            isLoading = true;
            HashMap<String, String> data = buildParams();
            // A null parameter map abandons the load before any request is sent, and no callback
            // is invoked.
            if (data == null) {
                return;
            }
            String url = ApiConstant.getApiBase("video/liveListAll");
            HttpPoolManager.get(url, data, new JsonListener() {
                @Override
                public void onLoad(JSONObject json) {
                    // Once cancelled is set, a late response is dropped without touching the
                    // callback or isLoading.
                    if (cancelled) return;
                    try {
                        String status = json.getString("status");
                        // Only status "0" counts as success; any other status is thrown so it
                        // takes the same onFailed path as a parse error, reported as the
                        // exception's toString.
                        if (status.equals("0")) {
                            if (loadCallback != null) {
                                loadCallback.onSuccess(PagedLoader.this.<Object>parseResponse(json.get("data")));
                            }
                        } else {
                            throw new RuntimeException("server error:" + status);
                        }
                    } catch (Exception e) {
                        if (loadCallback != null) {
                            loadCallback.onFailed(e.toString());
                        }
                    }
                    // Cleared after either outcome of a delivered response.
                    isLoading = false;
                }

                @Override
                public void onFailed(String errMsg) {
                    if (cancelled) return;
                    if (loadCallback != null) {
                        loadCallback.onFailed(errMsg);
                    }
                    isLoading = false;
                }


            });
        }
    }

    public interface LoadCallback<T> {

        void onSuccess(T response);

        void onFailed(String errorString);

    }
}
