// Stands in for vivo push, a push service that is not rebuilt; called members only.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
