/*
 * Reads type, data and isMainFeed from its intent, starts the native or web private chat screen
 * with those same extras, and finishes at once. start can also be called directly with any
 * Context.
 */
package com.lorvidor.elvetor.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorvidor.elvetor.chat.private_chat.PrivateChatNativeActivity;
import com.lorvidor.elvetor.chat.private_chat.PrivateChatWebActivity;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.util.FeatureSwitch;

@Route(path = "/act/privateChat")
public class PrivateChatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type arrives as -1 and is forwarded unchanged.
            int type = intent.getIntExtra("type", -1);
            String content = intent.getStringExtra("data");
            boolean isMainFeed = intent.getBooleanExtra("isMainFeed", false);
            start(this, type, content, isMainFeed);
        }
        finish();
    }

    public static void start(Context context, int type, String content, boolean isMainFeed) {
        Intent intent = null;
        // The native screen is chosen when either the feature switch or the forced config is on;
        // otherwise the web screen is used.
        if (FeatureSwitch.isNativeChatEnabled() || AppConfig2.isNativeChatForced()) {
            intent = new Intent(context, PrivateChatNativeActivity.class);
        } else {
            intent = new Intent(context, PrivateChatWebActivity.class);
        }
        intent.putExtra("type", type);
        intent.putExtra("data", content);
        intent.putExtra("isMainFeed", isMainFeed);
        // NEW_TASK lets start work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
