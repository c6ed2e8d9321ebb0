/*
 * Updates stored follow-up records that match a download key. A finished download sets status 4;
 * otherwise the given show count and the current time are written as the last show time.
 */
package com.baidu.haokan.ad;

import com.baidu.haokan.ad.entity.AdEmptyOrderFollowUp;

public class AdSdkBootstrap$AdDownloadCallback$2
  implements Runnable
{
  public final AdSdkBootstrap.AdDownloadCallback this$0;
  public final boolean val$isFinished;
  public final int val$showCount;
  public final String val$downloadKey;

  public AdSdkBootstrap$AdDownloadCallback$2(AdSdkBootstrap.AdDownloadCallback this$0, boolean isFinished, int showCount, String downloadKey)
  {
    this.this$0 = this$0;
    this.val$isFinished = isFinished;
    this.val$showCount = showCount;
    this.val$downloadKey = downloadKey;
  }

  @Override
  public void run()
  {
    try
    {
      AdEmptyOrderFollowUp followUp = new AdEmptyOrderFollowUp();
      // The two branches write different fields, so a single call never changes both the status
      // and the show data.
      if (this.val$isFinished) {
        followUp.setStatus(4);
      } else {
        followUp.setShowCount(this.val$showCount);
        followUp.setLastShowTime(System.currentTimeMillis());
      }
      // The update applies to every record whose downloadKey equals the captured key, and any
      // exception is silently dropped.
      followUp.updateAll("downloadKey = ?", this.val$downloadKey);
    }
    catch (Exception e) {}
  }
}
