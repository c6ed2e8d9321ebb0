/*
 * Routes auth log messages under the tag "authsdk" to the injected SdkLogger when one is set, and
 * otherwise to Android's Log.i, through a lazily created shared instance.
 */
package com.yy.open.auth;

import android.util.Log;

import com.yy.open.SdkLogger;

public class AuthLogger
{
  public SdkLogger sdkLogger = null;
  public static AuthLogger instance;
  
  public static AuthLogger getInstance()
  {
    if (instance == null) {
      instance = new AuthLogger();
    }
    return instance;
  }
  
  public void info(String message)
  {
    if (this.sdkLogger != null)
    {
      this.sdkLogger.info("authsdk", message); return;
    }
    
    Log.i("authsdk", message);
  }
}
