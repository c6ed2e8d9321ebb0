/*
 * LoginEvent subclass built from a login method, reported as login_success.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

public class LoginSuccess extends LoginEvent {

  public LoginSuccess(EMConstant.LoginMethod method) {
    super(method);
  }

  @Override public String getEventType() {
    return "login_success";
  }
}
