/*
 * Holds advertising identifier results in public fields: OAID, AAID, VAID, a tracking-limit flag,
 * a support flag and a status code. Subclasses fill these fields in directly, and callers read
 * them through the IdSupplier2 getters or change them through its setters. The class does no
 * lookup itself, so fetchIdInfo is left to subclasses.
 */
package com.baidu.j.a.identifier;

import android.content.Context;

public abstract class BaseIdSupplier implements IdSupplier2 {
    public String oaid;
    public boolean isTrackLimited;
    public boolean supported;
    public Context mCtx;
    public String aaid;
    public String vaid;

    /**
     * Starting status before any lookup; the constructors of DefaultIdSupplier and
     * WaitingIdSupplier overwrite it with -100 and -200.
     */
    public int mStatusCode = -200;

    public BaseIdSupplier(Context ctx) {
        // Keeps the application context instead of the caller's context; a null ctx leaves mCtx
        // null, and WaitingIdSupplier hands mCtx on to AdIdFetcher unchanged.
        if (ctx != null) {
            this.mCtx = ctx.getApplicationContext();
        }
    }

    @Override
    public boolean isTrackLimited() {
        return this.isTrackLimited;
    }

    @Override
    public boolean isSupport() {
        return this.supported;
    }

    @Override
    public String getOAID() {
        return this.oaid;
    }

    @Override
    public String getAAID() {
        return this.aaid;
    }

    @Override
    public String getVAID() {
        return this.vaid;
    }

    @Override
    public int getStatusCode() {
        return this.mStatusCode;
    }

    @Override
    public void setTrackLimited(boolean limited) {
        this.isTrackLimited = limited;
    }

    @Override
    public void setSupport(boolean supported) {
        this.supported = supported;
    }

    @Override
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    @Override
    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    @Override
    public void setStatusCode(int sc) {
        this.mStatusCode = sc;
    }
}
