/*
 * Contract for an identifier source: fetchIdInfo runs the lookup and returns a supplier whose
 * getters give the OAID, AAID, VAID, flags and status code.
 */
package com.baidu.j.a.identifier;

public interface IdSupplier2 {

    IdSupplier2 fetchIdInfo();

    boolean isTrackLimited();

    int getStatusCode();

    boolean isSupport();

    String getOAID();

    String getAAID();

    String getVAID();

    void setOaid(String oaid);

    void setTrackLimited(boolean limited);

    void setSupport(boolean supported);

    void setAaid(String aaid);

    void setVaid(String vaid);

    void setStatusCode(int sc);
}
