/*
 * Implements the "security" binder service as a lazily created singleton. systemReady must run
 * first: it stores the context and then registers the instance with ServiceManagerRemote. After
 * that, remote callers can reach captcha, which returns a transformed captcha token, and s_stub,
 * which scans two stack traces for the text "xposed". Both methods catch their own failures and
 * return a string code instead of throwing.
 */
package com.zalretor.android.kernel.security.remote;

import android.content.Context;
import android.os.RemoteException;

import com.zalretor.android.kernel.ServiceManagerRemote;
import com.zalretor.android.kernel.crypt.Klucz;
import com.zalretor.android.kernel.declare.LazySingleton;
import com.zalretor.android.kernel.security.ISecurityManager;
import com.zalretor.android.kernel.security.captcha.CaptchaToken;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class SecurityServiceImpl extends ISecurityManager.Stub {

  private Context context;

  /**
   * Created on the first get(); the constructor is private, so every caller shares this one
   * instance.
   */
  private static final LazySingleton<SecurityServiceImpl> singleton = new LazySingleton<SecurityServiceImpl>() {
    @Override
    protected SecurityServiceImpl create() {
      return new SecurityServiceImpl();
    }
  };

  private SecurityServiceImpl() {
  }

  public static SecurityServiceImpl get() {
    return singleton.get();
  }

  /**
   * The context is attached before the service is published, so the service is configured by the
   * time it is first reached. A RemoteException from registration is only printed, which leaves
   * the service unregistered.
   */
  public static void systemReady(Context context) {
    get().attach(context);
    try {
      ServiceManagerRemote.get().attachService("security", SecurityServiceImpl.get());
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  private void attach(Context context) {
    this.context = context;
  }

  /**
   * Any exception from generating or transforming the token yields the empty string.
   */
  @Override public String captcha() throws RemoteException {
    String k = "";
    try {
      String c = new CaptchaToken().generate();
      k = new Klucz().klucz(c);
    } catch (Exception e){}
    return k;
  }

  @Override public String s_stub() throws RemoteException {
    String stac = "";
    try {
      // deliberately dereference null to obtain a real exception stack trace
      String nullStr = null;
      stac = nullStr.toString();
    }catch (Exception e) {
      try {
        // This trace is taken at this point, so it shows the calls that led into s_stub. The
        // null-dereference trace is checked only if this one lacks the text. Lowercasing makes
        // both matches case-insensitive.
        Throwable throwable = new RuntimeException("hi");
        throwable.fillInStackTrace();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        String stacTrace = stringWriter.toString();
        if (stacTrace.toLowerCase().contains("xposed")){
          stac = "um";
        }else{
          stringWriter = new StringWriter();
          printWriter = new PrintWriter(stringWriter);
          e.printStackTrace(printWriter);
          stacTrace = stringWriter.toString();
          if (stacTrace.toLowerCase().contains("xposed")){
            stac = "um";
          }else {
            stac = "yyb";
          }

          stringWriter.close();
          printWriter.close();
        }

        stringWriter.close();
        printWriter.close();

        e.printStackTrace();
      } catch (Exception a) {
        // Reached only if building or scanning a trace throws, which keeps that outcome distinct
        // from a plain "yyb".
        stac = "yyb_";
      }

    }

    return stac;
  }

}
