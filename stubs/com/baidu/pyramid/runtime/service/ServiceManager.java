// Stand-in for the maker's service registry (com.baidu.pyramid.runtime.service.ServiceManager), not
// served: services are registered under a reference with the fetcher that makes them, and looked up
// by that reference (null when none is registered).
package com.baidu.pyramid.runtime.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final Map<ServiceReference, a_2<?>> FETCHERS = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(ServiceReference reference, a_2<T> fetcher) {
        if (reference != null && fetcher != null) {
            FETCHERS.put(reference, fetcher);
        }
    }

    public static Object getService(ServiceReference reference) {
        a_2<?> fetcher = reference != null ? FETCHERS.get(reference) : null;
        return fetcher != null ? fetcher.getService() : null;
    }
}
