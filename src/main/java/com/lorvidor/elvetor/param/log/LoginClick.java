package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;

/**
 * 登录点击打点
 */
@Deprecated
public class LoginClick extends LoginEvent {

  /**
   * Instantiates a new Login click.
   *
   * @param method the method
   */
  public LoginClick(EMConstant.LoginMethod method) {
    super(method);
  }

  /**
   * The body comes from LoginEvent and holds only the login method as source.
   */
  @Override
  public String getEventType() {
    return "login_click";
  }
}
