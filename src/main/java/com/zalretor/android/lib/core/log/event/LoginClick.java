/*
 * LoginEvent subclass built from a login method, reported as login_click.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;

public class LoginClick extends LoginEvent {

  public LoginClick(EMConstant.LoginMethod method) {
    super(method);
  }

  @Override public String getEventType() {
    return "login_click";
  }
}
