/*
 * Forwards two SDK listener events to the ad managers. Event 8 records a deeplink success and
 * marks the install-tip show time, event 9 reports a page resume, and any other event is ignored.
 */
package com.baidu.haokan.ad;

import com.baidu.fc.sdk.ListenerRegistry;

public final class AdSdkBootstrap$1
  implements ListenerRegistry.Listener
{
  public AdSdkBootstrap$1() {}

  @Override
  public void onEvent(int event, Object extra)
  {
    if (event == 8)
    {
      TrueViewAdBusiness.setDeeplinkSucceed();
      InstallTipsManager.getInstance().markShowTime();
    }
    else if (event == 9)
    {
      InstallTipsManager.getInstance().onPageResumed();
    }
  }
}
