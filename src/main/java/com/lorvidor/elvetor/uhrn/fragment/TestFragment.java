/*
 * Mounts whatever component name was set; the name is read when the view is created, so set it
 * first.
 */
package com.lorvidor.elvetor.uhrn.fragment;

public class TestFragment extends BaseReactFragment{

  private String componentName;

  @Override
  public String getComponentName() {
    return componentName;
  }

  public void setComponentName(String componentName) {
    this.componentName = componentName;
  }

}
