// Stand-in for the maker's UBC statistics service (com.baidu.ubc.UBCManager), not served. The
// uploader to the maker's servers is not rebuilt: the service registered here (UbcStandIn) keeps the
// events that the app sends, so they can be read back.
package com.baidu.ubc;

import com.baidu.pyramid.runtime.service.ServiceReference;

import org.json.JSONObject;

public interface UBCManager {
    ServiceReference SERVICE_REFERENCE = UbcStandIn.register(new ServiceReference("ubc", "UBC"));

    void onEvent(String id, JSONObject content);

    void onEvent(String id, String content);
}
