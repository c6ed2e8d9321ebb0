/*
 * Annotation-driven lifecycle observer that logs each host event under the tag "kin". On resume
 * and pause only, it also forwards the change to the owner's LifecycleReceiver with the source
 * "from_act". An owner that does not implement LifecycleReceiverOwner, or that returns a null
 * receiver, gets logging alone.
 */
package com.baidu.haokan.newhaokan.bbq.lifecycle;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/*
    文件描述：Feed流lifecycle 基类
*/

public class FeedAbsLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        Log.e("kin","lifecycle onCreate");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        Log.e("kin","lifecycle onStart");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner owner) {
        Log.e("kin","lifecycle onResume");
        // The receiver is fetched from the owner passed with each event, so the observer keeps no
        // state of its own between calls.
        if(owner instanceof LifecycleReceiverOwner) {
            LifecycleReceiver receiver = ((LifecycleReceiverOwner) owner).getLifecycleReceiver();
            if(receiver != null) {
                receiver.onHostResume("from_act");
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner owner) {
        Log.e("kin","lifecycle onPause");
        if(owner instanceof LifecycleReceiverOwner) {
            LifecycleReceiver receiver = ((LifecycleReceiverOwner) owner).getLifecycleReceiver();
            if(receiver != null) {
                receiver.onHostPause("from_act");
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        Log.e("kin","lifecycle onStop");

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        Log.e("kin","lifecycle onDestroy");

    }

    /**
     * ON_ANY matches every event, so this logs once more alongside each specific handler above.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner owner) {
        Log.e("kin","lifecycle onAny");
    }
}
