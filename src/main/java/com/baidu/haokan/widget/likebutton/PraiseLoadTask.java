/*
 * Runnable that reads two stored JSON strings from preferences, parses each into a praise bean,
 * and hands both back to PraiseManager's handler as one message with what 1.
 * PraiseManager.loadPraiseData runs it on a worker thread, and the handler delivers the result to
 * handleWeakMessage.
 */
package com.baidu.haokan.widget.likebutton;

import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.haokan.praiseanim.bean.PraiseLoginBean;
import com.baidu.haokan.praiseanim.bean.PraiseResource;
import com.baidu.rm.utils.PreferenceUtils;

public class PraiseLoadTask implements Runnable {

    private final PraiseManager praiseManager;

    public PraiseLoadTask(PraiseManager praiseManager) {
        this.praiseManager = praiseManager;
    }

    @Override
    public void run() {
        PraiseResource praiseResource = null;
        PraiseLoginBean loginBean = null;
        String resourceJson = PreferenceUtils.getString("praise_animation");
        // An empty or missing string leaves that half of the pair null, and the message is still
        // sent.
        if (!TextUtils.isEmpty(resourceJson)) {
            praiseResource = PraiseResource.parserPraiseResource(resourceJson);
        }
        String loginJson = PreferenceUtils.getString("praise_login_info");
        if (!TextUtils.isEmpty(loginJson)) {
            loginBean = PraiseLoginBean.parserPraiseLoginBean(loginJson);
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = new Pair<>(praiseResource, loginBean);
        PraiseManager.getHandler(praiseManager).sendMessage(message);
    }
}
