/*
 * Runnable that restores the act's saved feed position when run, making the same call as
 * ScrollRestoreRunnable.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

class ScrollRestoreRunnable2 implements Runnable {
 
 private final MiniVideoAct miniVideoAct;
 
 ScrollRestoreRunnable2(final MiniVideoAct miniVideoAct) {
  this.miniVideoAct = miniVideoAct;
 }
 
 public void run() {
  MiniVideoAct.scrollToSavedPositionFor(this.miniVideoAct);
 }
}
