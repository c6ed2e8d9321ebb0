/*
 * Preloads an image URL into Glide's cache through HaokanGlide, using the context from the SDK's
 * AdEnvironment. No target receives the result.
 */
package com.baidu.haokan.ad;

import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.haokan.utils.HaokanGlide;

public class AdSdkBootstrap$ImageLoader$4
  implements Runnable
{
  public final AdSdkBootstrap.ImageLoader this$0;
  public final String val$url;

  public AdSdkBootstrap$ImageLoader$4(AdSdkBootstrap.ImageLoader this$0, String url)
  {
    this.this$0 = this$0;
    this.val$url = url;
  }

  @Override
  public void run()
  {
    // The context is looked up when the task runs, not when it is created.
    HaokanGlide.with(AdEnvironment.instance.get().getContext()).load(this.val$url).preload();
  }
}
