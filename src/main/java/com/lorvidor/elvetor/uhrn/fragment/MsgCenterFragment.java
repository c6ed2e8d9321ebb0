/*
 * Mounts the UHRNKit component through the application-host fragment base.
 */
package com.lorvidor.elvetor.uhrn.fragment;

public class MsgCenterFragment extends JScriptBaseReactFragment {

  @Override
  public String getComponentName() {
    return "UHRNKit";
  }

}
