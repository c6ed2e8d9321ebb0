/*
 * Holds the parameters of an ad task and fills them from an Intent's string extras through
 * parseIntent.
 */
package com.baidu.haokan.task.adlog;

import android.content.Intent;

public class AdTaskParams {
    /**
     * 产品线id
     */
    public int productId = 1;
    /**
     * 任务类型
     */
    public String type;
    /**
     * 任务id
     */
    public String tid;
    /**
     *  激励视频类型
     */
    public String rewardType;
    /**
     *  激励视频adKey
     */
    public String rewardVideoDrawKey;
    public String date;

    public void parseIntent(Intent intent) {
        try {
            // A missing or non-numeric productid makes parseInt throw; the exception is swallowed,
            // so productId keeps its previous value (1 by default).
            productId = Integer.parseInt(intent.getStringExtra("productid"));
        } catch (Exception ex) {
        }
        // The remaining fields are assigned unconditionally, so any extra absent from the intent
        // overwrites its field with null.
        type = intent.getStringExtra("type");
        tid = intent.getStringExtra("tid");
        rewardType = intent.getStringExtra("rewardType");
        rewardVideoDrawKey = intent.getStringExtra("rewardVideoDrawKey");
        date = intent.getStringExtra("date");
    }
}
