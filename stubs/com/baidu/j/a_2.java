// Stand-in for a piece of the maker's device id SDK (com.baidu.j), which is not served; the callers
// name it by the SDK's obfuscated letters. The source of the device's advertising id (OAID), which a
// phone maker's service gives; this machine has no such service, so there is none.
package com.baidu.j;

public class a_2 {
    public String getOAID() {
        return null;
    }

    public boolean isSupported() {
        return false;
    }
}
