// Stand-in for a piece of the maker's payment SDK (com.baidu.h.a), which is not served; the callers
// name it by the SDK's obfuscated letters: the callback of a mini-app payment, the same as PayCallback.
package com.baidu.h.a;

import com.baidu.pay.callback.PayCallback;

public interface a_2 extends PayCallback {
}
