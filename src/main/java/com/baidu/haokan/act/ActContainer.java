/*
 * Keeps a stack of acts shown in one activity's content view, with the host act at the bottom. The
 * activity forwards its callbacks here. onActivityCreated must run first, since it seeds the stack
 * that push, pop and back handling read. Lifecycle events go to lifecycleManager, while
 * configuration and multi-window changes reach only the top act.
 */
package com.baidu.haokan.act;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.act.anim.callback.TransitionCallback;
import com.baidu.haokan.act.anim.transition.ActTransition;
import com.baidu.haokan.act.anim.transition.DefaultTransition;

/**
 * container for the act
 */

public class ActContainer<T extends Act> {
	public LifecycleManager lifecycleManager;
	/**
	 * the id of the activity's content view, used as the root
	 */
	public int contentViewId;
	public ActStack actStack;
	public T host;

	public View getContentView() {
		return host.getContentView();
	}

	public ViewGroup getRootView() {
		return host.getRootView();
	}

	/** The act the activity shows first, under any pushed ones. */
	public Act getRootAct() {
		return host;
	}

	public <T extends Act> T getHost() {
		return (T) host;
	}

	public ActContainer(T host) {
		lifecycleManager = new LifecycleManager<>();
		contentViewId = android.R.id.content;
		actStack = new ActStack();
		this.host = host;
	}

	/**
	 * The host is bound and pushed before attach, so peek() returns the host and the host is what
	 * gets attached to the content view.
	 */
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) activity.findViewById(contentViewId);
		host.bind(this);
		actStack.push(host);
		lifecycleManager.attach(activity, actStack.peek(), root, savedInstanceState);
	}

	public void onStarted() {
		lifecycleManager.onStart();
	}

	public void onResumed() {
		lifecycleManager.onResume();
	}

	public void onPaused() {
		lifecycleManager.onPause();
	}

	public void onStopped() {
		lifecycleManager.onStop();
	}

	public void onDestroyed() {
		lifecycleManager.onDestroyed();
	}

	/**
	 * canGoBack needs two or more acts, so with only the host left this returns false and the
	 * activity handles back itself.
	 */
	public boolean onBackPressed() {
		if (actStack.canGoBack()) {
			pop();
			return true;
		}
		return false;
	}

	/**
	 * Needs onActivityCreated to have run, so that the stack is not empty.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		actStack.peek().dispatchConfigurationChanged(newConfig);
	}

	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		actStack.peek().dispatchMultiWindowModeChanged(isInMultiWindowMode);
	}

	public static ActStack getActStack(ActContainer container) {
		return container.actStack;
	}

	private void switchWithTransition(Act from, Act to, ActTransition transition) {
		transition.perform(from, to);
	}

	private void switchWithTransitionAndCallback(Act from, Act to, ActTransition transition, TransitionCallback callback) {
		transition.performWithCallback(from, to, callback);
	}

	/**
	 * The old top is read before the push so the transition can run from it to the new act. The
	 * new act is then bound, attached, added over the root view, started and resumed, all before
	 * any animation. A BaseSwipGroupAct gets no transition.
	 */
	public void push(Act act) {
		Act removed = actStack.peek();
		actStack.push(act);
		act.bindHost(host);
		lifecycleManager.attach(host.getActivity(), act, getRootView(), null);
		getRootView().addView(act.getContentView());
		lifecycleManager.onStart();
		lifecycleManager.onResume();
		if (!(act instanceof BaseSwipGroupAct)) {
			switchWithTransition(removed, act, new DefaultTransition());
		}
	}

	public void pop() {
		final Act act = actStack.peek();
		// A BaseSwipGroupAct leaves at once with no transition: its view is removed, it is
		// destroyed, then it is popped.
		if (act instanceof BaseSwipGroupAct) {
			getRootView().removeView(act.getContentView());
			act.onDestroyed();
			actStack.pop();
		} else {
			// The act leaves the stack at once, so peek() returns the act beneath it. Removal of its
			// view waits for the transition to end.
			actStack.pop();
			final Act revealed = actStack.peek();
			switchWithTransitionAndCallback(act, revealed, new DefaultTransition(), new TransitionCallback() {
				@Override
				public void onTransitionEnd() {
					getRootView().removeView(act.getContentView());
					act.onDestroyed();
				}
			});
		}


	}
}
