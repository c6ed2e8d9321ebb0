/*
 * Decides when the initial feed scroll tip counts as shown. checkAndShow reads "VIDEO_INIT_TIP"
 * and, while the value is positive, runs tryShowTip through a chain of gates. A pass that clears
 * every gate saves progress in SharedPreferences: first the first-play flag, then, on a later
 * pass, a value of -100 that stops future checks.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.content.DialogInterface;

import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.ui.feed.ColumnIndexMapper;

public class FeedInitScrollTip extends FeedScrollTip implements ViewPager.OnPageChangeListener {

  private long lastShowTime;
  private boolean tipDismissed;
  private boolean firstPlay = true;
  private boolean pendingShow;

  private Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      checkAndShow();
    }
  };

  void checkAndShow() {
    // A missing key counts as 4, so a fresh install passes; any value of 0 or below, such as the
    // -100 from markTipShown, stops here.
    int maxCount = prefs.getInt("VIDEO_INIT_TIP", 4);
    if (maxCount > 0) {
      tryShowTip();
    }
  }

  private void markTipShown() {
    if (tipDismissed) {
      return;
    }
    int max = -100;
    prefs.edit().putInt("VIDEO_INIT_TIP", max).apply();
    tipDismissed = true;
  }

  private void logAbort(String reason) {
  }

  private void tryShowTip() {
    pendingShow = false;
    if (!isResumed || isActivityGone()) {
      logAbort("doShow, is finishing or background, abort");
      return;
    }
    if (!isActivityReady()) {
      return;
    }

    long now = System.currentTimeMillis();
    // abs also rejects a lastShowTime in the future. With lastShowTime at 10,000, a call at 12,000
    // is rejected and one at 12,600 passes.
    if (Math.abs(now - lastShowTime) <= 2500) {
      logAbort("time mismatch, abort");
      return;
    }
    // 是否在第一个feed位置
    if (!isFirstVideo()) {
      logAbort("is not first video data, abort");
      return;
    }

    if (isTipBlocked()) {
      logAbort("tip is showing, abort");
      return;
    }

    lastShowTime = now;
    try {
      // For each instance, the first qualifying pass only clears firstPlay and saves the flag. The
      // second pass writes -100, so with the default of 4 the third check returns early.
      if (firstPlay) {
        firstPlay = false;
        prefs.edit().putBoolean("VIDEO_FIRST_TIP_IS_FIRST_PLAY", false).apply();
      } else {
        markTipShown();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private boolean isFirstVideo() {
    ColumnIndexMapper mapper = ColumnIndexMapper.getInstance();
    int curIndex = mapper.getColumnIndex(mapper.getCurrentColumn());
    return curIndex == 0;
  }


  DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
  };

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

}
