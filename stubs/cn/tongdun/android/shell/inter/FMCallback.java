// Stands in for the Tongdun device fingerprint SDK, not served; called members only.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackbox);
}
