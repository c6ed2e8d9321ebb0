/*
 * Mounts the mypage component through the application-host fragment base.
 */
package com.lorvidor.elvetor.uhrn.fragment;

public class MyCenterFragment extends JScriptBaseReactFragment {

  @Override
  public String getComponentName() {
    return "mypage";
  }

}
