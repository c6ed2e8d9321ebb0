package com.baidu.haokan.act.anim.transition;

import com.baidu.haokan.act.Act;
import com.baidu.haokan.act.anim.callback.TransitionCallback;

/**
 * How the screen goes from one act to another.
 */
public interface ActTransition {
    void perform(Act from, Act to);

    void performWithCallback(Act from, Act to, TransitionCallback callback);
}
