// Stand-in for the maker's process-IPC SDK (com.baidu.searchbox.process.ipc), which is not served:
// a call answered by the main process through its content provider.
package com.baidu.searchbox.process.ipc.delegate.provider;

import android.os.Bundle;

/**
 * Answers one synchronous call: the caller's bundle in, the answer out.
 */
public abstract class ProviderDelegation {
    /** The answer that execCall fills in and returns. */
    public final Bundle mResult = new Bundle();

    public abstract Bundle execCall(Bundle params);
}
