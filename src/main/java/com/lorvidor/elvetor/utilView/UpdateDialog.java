package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.network.app.CheckLatestRsp;

/**
 * The new-version dialog: the version and its notes, and an update button that opens the apk's
 * url; a forced update cannot be cancelled. resumeInstall opens the url again (after the user
 * came back from the install permission screen).
 */
public class UpdateDialog extends Dialog {
    private final Activity activity;
    private final CheckLatestRsp latest;

    public UpdateDialog(Activity activity, CheckLatestRsp latest) {
        super(activity);
        this.activity = activity;
        this.latest = latest;
        setCancelable(!latest.isForceUpdate());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(getContext());
        title.setText("发现新版本 " + (latest.getVerName() == null ? "" : latest.getVerName()));
        title.setTextSize(17);
        root.addView(title);
        TextView notes = new TextView(getContext());
        notes.setText(latest.getDocument() == null ? "" : latest.getDocument());
        root.addView(notes);
        Button update = new Button(getContext());
        update.setText("立即更新");
        update.setOnClickListener(v -> {
            resumeInstall();
            if (!latest.isForceUpdate()) {
                dismiss();
            }
        });
        root.addView(update);
        setContentView(root);
    }

    /** Opens the new apk's url, when it is one. */
    public void resumeInstall() {
        if (latest.isUrlRight()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latest.getUrl()));
            try {
                activity.startActivity(intent);
            } catch (RuntimeException ignored) {
                // Nothing opens the url.
            }
        }
    }
}
