/*
 * HTTP request with final fields, assembled with a Builder. The Builder starts with GET, HTTP/1.1,
 * empty headers and an empty parameter map. Its setters reject null and return the builder for
 * chaining, and build passes the builder's current field references to a new HttpRequest.
 */
package com.baidu.videopreload.request;

import com.baidu.videopreload.server.Protocol2;
import com.baidu.videopreload.server.RequestHeaders;
import com.baidu.videopreload.util.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpRequest implements Request2 {

    public final Method2 method;

    public final String url;

    public final Protocol2 protocol;

    public final RequestHeaders headers;

    public final Map<String, List<String>> parameters;

    /**
     * Fields take the builder's objects by reference, so requests built from one builder share its
     * headers and parameter map. url stays null if setUrl was never called.
     */
    public HttpRequest(Builder builder) {
        method = Builder.getMethod(builder);
        url = Builder.getUrl(builder);
        protocol = Builder.getProtocol(builder);
        headers = Builder.getHeaders(builder);
        // getParameters returns a raw Map, so this assignment is unchecked.
        parameters = Builder.getParameters(builder);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Method2 getMethod() {
        return method;
    }

    @Override
    public RequestHeaders getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                "method=" + method +
                ", url=" + url +
                ", protocol='" + protocol + '\'' +
                '}';
    }

    public static final class Builder {

        public Method2 method = Method2.GET; // 默认为 get

        public String url;

        public Protocol2 protocol = Protocol2.HTTP_1_1; // 默认为1.1

        public RequestHeaders headers = new RequestHeaders();

        public Map<String, List<String>> parameters = new HashMap<String, List<String>>();

        public Builder() {
        }

        /**
         * These static accessors read the builder's fields for the HttpRequest constructor.
         */
        public static Method2 getMethod(Builder builder) {
            return builder.method;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static Protocol2 getProtocol(Builder builder) {
            return builder.protocol;
        }

        public static RequestHeaders getHeaders(Builder builder) {
            return builder.headers;
        }

        public static Map getParameters(Builder builder) {
            return builder.parameters;
        }

        /**
         * Replaces the default map rather than merging into it.
         */
        public Builder setParameters(Map<String, List<String>> parameters) {
            this.parameters = Preconditions.checkNotNull(parameters);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = Preconditions.checkNotNull(url);
            return this;
        }

        public Builder setMethod(Method2 method) {
            this.method = Preconditions.checkNotNull(method);
            return this;
        }

        public Builder setHeaders(RequestHeaders headers) {
            this.headers = Preconditions.checkNotNull(headers);
            return this;
        }

        public Builder setProtocol(Protocol2 protocol) {
            this.protocol = Preconditions.checkNotNull(protocol);
            return this;
        }

        /**
         * Each call returns a new request that shares the builder's current objects.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

}
