// Stand-in for the maker's web kernel geolocation permissions (com.baidu.webkit.sdk), not served.
package com.baidu.webkit.sdk;

public class GeolocationPermissions {

    /** Answers a page's request for the device location. */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
