// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage;

import java.util.Map;
import com.baidu.android.imsdk.IMListener;

public interface IGenBosObjectUrlListener extends IMListener {
    void onGenBosObjectUrlListener(int requestId, String ak, String authorization, String xBceData, Map<String, String> extToken);
}
