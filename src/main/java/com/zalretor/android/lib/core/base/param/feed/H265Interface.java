/*
 * The capability checks that H265Impl delegates to for H.265 and high-profile H.264 support.
 */
package com.zalretor.android.lib.core.base.param.feed;

public interface H265Interface {
  boolean supportH265();

  boolean supportH264HighHd();
}
