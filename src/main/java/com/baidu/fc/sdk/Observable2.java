/*
 * Lets a subclass push itself to subscribers: onChange passes this, cast to T, to each in
 * insertion order while holding the list's lock, so T should be the subclass's own type.
 */
package com.baidu.fc.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class Observable2<T> {
    public final List<Subscriber2<T>> subscribers = new ArrayList<>();

    public interface Subscriber2<X> {
        void onNotify(X x);
    }

    public final void onChange() {
        synchronized (this.subscribers) {
            for (Subscriber2<T> sub : this.subscribers) {
                sub.onNotify((T) this);
            }
        }
    }

    /**
     * contains uses equals, so an equal subscriber is never added twice.
     */
    public void addSubscriber(Subscriber2<T> sub) {
        synchronized (this.subscribers) {
            if (!this.subscribers.contains(sub)) {
                this.subscribers.add(sub);
            }
        }
    }

    public void clearSubscribers() {
        synchronized (this.subscribers) {
            this.subscribers.clear();
        }
    }
}
