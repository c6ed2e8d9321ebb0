/*
 * Builds its screen entirely in code, with no layout file: a translucent black full-screen column
 * holding an indeterminate spinner above a centred white message. It reads the plug-in package
 * name from the launching intent into mPackageName before reporting itself to HkPluginLoader, and
 * it reports its end from onDestroy.
 */
package com.baidu.haokan.app.feature.aps.plugin.loading;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.lorvidor.elvetor.R;

/**
 * The loading dialog shown while a plug-in is installed: a spinning progress and a line of text.
 * It tells the plug-in loader when it shows and when it goes; the loader closes it when the install ends.
 */
public class PluginLoadingDialogActivity extends Activity {
    public static final String EXTRA_PACKAGE_NAME = "package_name";

    public String mPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window itself is made transparent, so the only dimming comes from the root's
        // 0xCC000000 background, which is black at about 80% opacity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xCC000000);
        ProgressBar progress = new ProgressBar(this);
        progress.setIndeterminate(true);
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.hk_plugin_loading_dialog_text);
        root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Stays null when the intent carries no EXTRA_PACKAGE_NAME.
        mPackageName = getIntent() != null ? getIntent().getStringExtra(EXTRA_PACKAGE_NAME) : null;
        // This runs after mPackageName is set, so the loader already sees the package name when it
        // receives this activity.
        HkPluginLoader.get().onDialogShown(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the activity ends, whether the loader finishes it or the user backs out, so
        // the loader always learns that the dialog is gone.
        HkPluginLoader.get().onDialogDismiss();
    }
}
