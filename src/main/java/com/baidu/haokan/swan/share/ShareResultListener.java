/*
 * Forwards ShareManager's result code to the ShareActivity that started the share as a true or
 * false outcome; errMsg is not used.
 */
package com.baidu.haokan.swan.share;

import com.baidu.haokan.external.share.ShareManager;

public class ShareResultListener implements ShareManager.OnShareResultListener {

    private ShareActivity shareActivity;

    public ShareResultListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onResult(int code, String errMsg) {
        // code 1 means the share succeeded
        if (code == 1) {
            ShareActivity.notifyResult(shareActivity, true);
        } else {
            ShareActivity.notifyResult(shareActivity, false);
        }
    }
}
