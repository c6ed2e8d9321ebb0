// Stand-in for the maker's UBC statistics service (see UBCManager): the last events sent, newest
// last, at most 200 of them.
package com.baidu.ubc;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.pyramid.runtime.service.a_2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class UbcStandIn implements UBCManager {
    private static final int MAX = 200;
    private static final List<String[]> EVENTS = new ArrayList<>();

    static ServiceReference register(ServiceReference reference) {
        ServiceManager.registerService(reference, new a_2<UBCManager>() {
            @Override
            public UBCManager createService() {
                return new UbcStandIn();
            }
        });
        return reference;
    }

    @Override
    public void onEvent(String id, JSONObject content) {
        onEvent(id, content != null ? content.toString() : null);
    }

    @Override
    public void onEvent(String id, String content) {
        synchronized (EVENTS) {
            EVENTS.add(new String[]{id, content});
            if (EVENTS.size() > MAX) {
                EVENTS.remove(0);
            }
        }
    }

    /** The events sent so far, each {id, content}. */
    public static List<String[]> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
