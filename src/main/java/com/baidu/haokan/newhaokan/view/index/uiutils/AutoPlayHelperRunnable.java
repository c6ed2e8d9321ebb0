/*
 * Stateless Runnable whose run() only calls a static AutoPlayHelper method; its private
 * constructor leaves INSTANCE as the one shared object.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

public final class AutoPlayHelperRunnable implements Runnable {

  private AutoPlayHelperRunnable() {}

  @Override
  public final void run() {
    AutoPlayHelper._lambda$UP9A_Sdnx1qfNXYt7RK7byA3K9Q();
  }

  public static final AutoPlayHelperRunnable INSTANCE = new AutoPlayHelperRunnable();
}
