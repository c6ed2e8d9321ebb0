/*
 * Adapts DialogUtils click callbacks to two runnables: a negative click runs the negative
 * runnable, and a positive click runs the positive runnable.
 */
package com.baidu.haokan.ad;

import com.baidu.haokan.utils.DialogUtils;

public class AdSdkBootstrap$DoubleChoiceDialogProvider$1
  implements DialogUtils.DialogClick
{
  public final AdSdkBootstrap.DoubleChoiceDialogProvider this$0;
  public final Runnable val$positive;
  public final Runnable val$negative;

  public AdSdkBootstrap$DoubleChoiceDialogProvider$1(AdSdkBootstrap.DoubleChoiceDialogProvider this$0, Runnable positive, Runnable negative)
  {
    this.this$0 = this$0;
    this.val$positive = positive;
    this.val$negative = negative;
  }

  @Override
  public void onNegtiveClick()
  {
    this.val$negative.run();
  }

  @Override
  public void onPositiveClick()
  {
    this.val$positive.run();
  }
}
