/*
 * A lazily created shared holder that answers whether H.265 and high-profile H.264 are supported
 * by asking an injected H265Interface. Both checks return false until setH265Interface supplies
 * one. The static flag sValidH265 starts true, and disableH265 clears it.
 */
package com.zalretor.android.lib.core.base.param.feed;

public class H265Impl {

  private H265Interface mH265Interface;

  static H265Impl mH265;

  /**
   * Synchronized so that two threads making the first call cannot each create an instance.
   */
  public static synchronized H265Impl getInstance() {
    if (mH265 == null) {
      mH265 = new H265Impl();
    }
    return mH265;
  }

  public boolean supportH265() {
    return (mH265Interface != null) && mH265Interface.supportH265();
  }

  public boolean supportH264High() {
    return (mH265Interface != null) && mH265Interface.supportH264HighHd();
  }

  public void setH265Interface(H265Interface iface) {
    this.mH265Interface = iface;
  }

  public static boolean sValidH265 = true;

  public static void disableH265() {
    sValidH265 = false;
  }

}
