/*
 * Builds a follow-up record for a finished ad download, saves it, and copies the same values into
 * AdDownloadCache2 under the record's download key. The business category comes from the
 * download's cmatch value, and the download key comes from adFileId, falling back to adId.
 */
package com.baidu.haokan.ad;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadCache2;
import com.baidu.fc.sdk.DownloadItem;
import com.baidu.haokan.ad.entity.AdEmptyOrderFollowUp;

public class AdSdkBootstrap$AdDownloadCallback$1
  implements Runnable
{
  public final AdSdkBootstrap.AdDownloadCallback this$0;
  public final AdDownload val$download;
  public final String val$data;

  public AdSdkBootstrap$AdDownloadCallback$1(AdSdkBootstrap.AdDownloadCallback this$0, AdDownload download, String data)
  {
    this.this$0 = this$0;
    this.val$download = download;
    this.val$data = data;
  }

  @Override
  public void run()
  {
    // Any exception is swallowed and stops the remaining steps, so if save throws, the cache put
    // never runs.
    try
    {
      AdEmptyOrderFollowUp followUp = new AdEmptyOrderFollowUp();
      // A cmatch of "669" maps to "feed", "687" or "689" maps to "attach", and every other value,
      // including null, maps to "other".
      if (TextUtils.equals("669", this.val$download.cmatch))
      {
        followUp.setBusiness("feed");
        // The feed pid is copied only for these two values; any other feedPid leaves the record's
        // pid unset.
        if ((TextUtils.equals(this.val$download.feedPid, "1598240310851")) || (TextUtils.equals(this.val$download.feedPid, "1599545865854"))) {
          followUp.setFeedPid(this.val$download.feedPid);
        }
      }
      else if ((TextUtils.equals("687", this.val$download.cmatch)) || (TextUtils.equals("689", this.val$download.cmatch)))
      {
        followUp.setBusiness("attach");
      }
      else
      {
        followUp.setBusiness("other");
      }
      followUp.setFinishedDownloadTime(System.currentTimeMillis());
      followUp.setPackageName(this.val$download.packageName);
      followUp.setStatus(this.val$download.extra.getStatus().status);
      followUp.setPath(this.val$download.extra.downloadFilePath);
      // With adFileId "" and adId "a1", the key is "a1"; with adFileId "f9", the key is "f9".
      if (TextUtils.isEmpty(this.val$download.adFileId)) {
        followUp.setDownloadKey(this.val$download.adId);
      } else {
        followUp.setDownloadKey(this.val$download.adFileId);
      }
      followUp.setData(this.val$data);
      followUp.save();
      // The cache item is filled from the record's own getters after the save, so the cache entry
      // and the stored record use the same download key.
      AdDownloadCache2.put(followUp.getDownloadKey(), new DownloadItem.Builder().business(followUp.getBusiness()).feedPid(followUp.getFeedPid()).packageName(followUp.getPackageName()).downloadKey(followUp.getDownloadKey()).finishedDownloadTime(followUp.getFinishedDownloadTime()).lastShowTime(followUp.getLastShowTime()).showCount(followUp.getShowCount()).data(followUp.getData()).path(followUp.getPath()).status(followUp.getStatus()).channel(followUp.getChannel()).build());
    }
    catch (Exception e) {}
  }
}
