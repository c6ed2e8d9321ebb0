/*
 * Shows a short toast centered on screen. Its view is replaced by the inflated
 * dialog_publish_halo_toast layout, with the given text set into that layout's toast_text view.
 */
package com.baidu.haokan.newhaokan.view.halo.api;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.elvetor.R;

public class HaloToast {

    public static void showToast(Context context, String html) {
        // setView replaces the default view, so the text given here is not what shows; only the
        // inflated TextView displays it.
        Toast toast = Toast.makeText(context, html, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_publish_halo_toast, null);

        TextView textView = v.findViewById(R.id.toast_text);
        textView.setText(html);

        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
