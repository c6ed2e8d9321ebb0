/*
 * register takes a PushAgent, does nothing with it and returns null.
 */
package com.lorvidor.elvetor.pushService;

import com.umeng.message.PushAgent;

public class FallbackPushRegistrar {
    public Object register(PushAgent arg0) {
        return null;
    }
}
