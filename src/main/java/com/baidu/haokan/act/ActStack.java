package com.baidu.haokan.act;

import java.util.ArrayList;
import java.util.List;

/**
 * stack for attached act
 */

public class ActStack {
	public List<Act> acts;

	public ActStack() {
		acts = new ArrayList<>();
	}

	public void push(Act act) {
		acts.add(act);
	}

	public void pop() {
		// Throws IndexOutOfBoundsException when the stack is empty.
		acts.remove(acts.size() - 1);
	}

	/**
	 * @return the act to show, or null if the stack is empty
	 */
	public Act peek() {
		Act found = null;
		if (acts.size() > 0) {
			found = acts.get(acts.size() - 1);
		}
		return found;
	}

	public boolean canGoBack() {
		// True only with at least one act above the bottom entry.
		return acts.size() > 1;//more than the host on the stack
	}
}
