/*
 * Runnable that `postDelayedHide` posts on the controller's handler; running it hides the hot
 * comment panel.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

public class HotCommentController$2 implements java.lang.Runnable {
public final HotCommentController controller;

public HotCommentController$2(HotCommentController hotCommentController) {
this.controller = hotCommentController;

}

@Override
public void run() {
this.controller.hide();
}
}
