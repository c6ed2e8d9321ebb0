/*
 * Writes a new notification show count to every stored follow-up record whose downloadKey equals
 * the captured key, and ignores any exception.
 */
package com.baidu.haokan.ad;

import com.baidu.haokan.ad.entity.AdEmptyOrderFollowUp;

public class AdSdkBootstrap$AdDownloadCallback$3
  implements Runnable
{
  public final AdSdkBootstrap.AdDownloadCallback this$0;
  public final int val$notificationShowCount;
  public final String val$downloadKey;

  public AdSdkBootstrap$AdDownloadCallback$3(AdSdkBootstrap.AdDownloadCallback this$0, int notificationShowCount, String downloadKey)
  {
    this.this$0 = this$0;
    this.val$notificationShowCount = notificationShowCount;
    this.val$downloadKey = downloadKey;
  }

  @Override
  public void run()
  {
    try
    {
      // The count is applied as passed in, not added to the stored value.
      AdEmptyOrderFollowUp followUp = new AdEmptyOrderFollowUp();
      followUp.setNotificationShowCount(this.val$notificationShowCount);
      followUp.updateAll("downloadKey = ?", this.val$downloadKey);
    }
    catch (Exception e) {}
  }
}
