/*
 * Untyped public fields, one per device or environment property such as root, emulator, proxy,
 * VPN, debug and signature. The class has no behavior.
 */
package com.lorvidor.elvetor.network.app;

public class abcd {
    public Object adbd;

    public Object xposed;

    public Object proxy;

    public Object root;

    public Object emulator;

    public Object process_uid;

    public Object sim;

    public Object vpn;

    public Object signature;

    public Object debug;

    public Object virtual;

    public Object android_id;

    public Object runningApp;

    public Object sensorList;

    public Object mapsFile;

    public Object mask;
}
