// Stand-in for the maker's service-registry error (com.baidu.pyramid.runtime.service), not served.
package com.baidu.pyramid.runtime.service;

public class ServiceNotFoundException extends Exception {
    public ServiceNotFoundException() {
    }

    public ServiceNotFoundException(String message) {
        super(message);
    }
}
