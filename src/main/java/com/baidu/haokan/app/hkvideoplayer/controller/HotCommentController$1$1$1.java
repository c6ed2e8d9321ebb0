/*
 * Runnable that, when run, hides the hot comment controller reached through its parent's owner
 * chain.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

public class HotCommentController$1$1$1 implements java.lang.Runnable {
	public final HotCommentController$1$1 parent;

	public HotCommentController$1$1$1(HotCommentController$1$1 parent) {
		this.parent = parent;
	
	}

	@Override
	public void run() {
		this.parent.owner.controller.hide();
	};
}
