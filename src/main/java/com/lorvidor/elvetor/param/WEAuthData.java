/*
 * Deprecated response model adding public token fields, expiry, openid, scope and unionid to
 * BaseRsp.
 */
package com.lorvidor.elvetor.param;

import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;

@Deprecated
public class WEAuthData extends BaseRsp {
    public String access_token;
    public long   expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
