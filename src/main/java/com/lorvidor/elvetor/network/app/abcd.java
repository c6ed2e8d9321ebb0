package com.lorvidor.elvetor.network.app;

public class abcd {
    public Object adbd; // GEN

    public Object xposed; // GEN

    public Object proxy; // GEN

    public Object root; // GEN

    public Object emulator; // GEN

    public Object process_uid; // GEN

    public Object sim; // GEN

    public Object vpn; // GEN

    public Object signature; // GEN

    public Object debug; // GEN

    public Object virtual; // GEN

    public Object android_id; // GEN

    public Object runningApp; // GEN

    public Object sensorList; // GEN

    public Object mapsFile; // GEN

    public Object mask; // GEN
}
