// Stand-in for the maker's service fetcher (com.baidu.pyramid.runtime.service), not served; the
// callers name it by the SDK's obfuscated letters. A fetcher makes its service once, on first use.
package com.baidu.pyramid.runtime.service;

public abstract class a_2<T> {
    private volatile T service;

    public abstract T createService() throws ServiceNotFoundException;

    public T getService() {
        if (service == null) {
            synchronized (this) {
                if (service == null) {
                    try {
                        service = createService();
                    } catch (ServiceNotFoundException e) {
                        return null;
                    }
                }
            }
        }
        return service;
    }
}
