/*
 * The static register accepts a PushAgent and returns without acting on it.
 */
package com.lorvidor.elvetor.pushService;

import com.umeng.message.PushAgent;

public class PushRegister {
    public static void register(PushAgent arg0) {
    }
}
