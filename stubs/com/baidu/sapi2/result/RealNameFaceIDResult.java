// Stand-in for the sign-in SDK's real-name face verification result (com.baidu.sapi2), which no
// registry serves.
package com.baidu.sapi2.result;

public class RealNameFaceIDResult extends SapiResult {
    public String callBackKey;
    public String authSid;
}
