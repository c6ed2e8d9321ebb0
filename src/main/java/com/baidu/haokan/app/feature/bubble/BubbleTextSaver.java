/*
 * Stores the comma-separated bubble text in preferences on a background thread, then adds up its
 * all-digit parts and either updates the badge with that sum or switches the badge state off.
 */
package com.baidu.haokan.app.feature.bubble;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.rm.utils.PreferenceUtils;

public class BubbleTextSaver {
    public static void saveBubbleText(final String text) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // The raw text is stored before parsing, so it is kept even when no part parses.
                PreferenceUtils.putString("show_message_bubble_text", text);
                int temp = 0;
                try {
                    if (!TextUtils.isEmpty(text)) {
                        String[] array = text.split(",");
                        for (String str : array) {
                            // Empty parts are skipped. An exception from a number too large ends
                            // the loop and keeps the sum so far.
                            if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
                                temp += Integer.parseInt(str);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A sum of zero covers null, empty and non-numeric text, so all of these turn the
                // badge off; for "3,,x,4" the sum is 7 and the badge shows 7.
                if (temp > 0) {
                    BadgeManager.getInstance().updateBadge(Application.get(), temp, 1);
                } else {
                    BadgeManager.getInstance().onStateChanged(false, 1);
                }
            }
        });
    }
}
