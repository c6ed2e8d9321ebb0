/*
 * Turns a JSON reward payload into on-screen feedback. The "toast" object's score and image decide
 * between a sunlight toast and a plain text toast from the api package's HaloToast. When the
 * payload also carries a "window" object with a picture and name, the sunlight toast's dismiss
 * listener chains a medal dialog. That dialog gets an author list built from "new_perm_list". A
 * null payload or missing "toast" shows nothing.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloIcon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaloRewardDialogs {

    public static void showHaloReward(final Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject toast = json.optJSONObject("toast");
        if (toast == null) {
            return;
        }
        String icon = toast.optString("img");
        String content = toast.optString("text");
        int score = toast.optInt("score");

        // Both conditions are required: score 10 with an empty "img" falls to the plain text
        // toast. A missing "text" key makes content the empty string.
        if (score > 0 && !TextUtils.isEmpty(icon)) {

            JSONObject window = json.optJSONObject("window");
            // With a positive score but no "window" object, only the sunlight toast is shown.
            if (window == null) {
                HaloToast.createSunlightToast(context, icon, content, String.valueOf(score), null).show();
                return;
            }

            final String picture = window.optString("picture");
            final String name = window.optString("name");
            JSONArray npArray = window.optJSONArray("new_perm_list");
            // Entries missing either icon or desc are skipped, so the list can end up empty and is
            // still passed to setAuthors.
            final ArrayList<HaloIcon> authors = new ArrayList<>();
            if (npArray != null) {
                for (int i = 0; i < npArray.length(); i++) {
                    JSONObject iconJson = npArray.optJSONObject(i);
                    if (iconJson != null) {
                        String icon2 = iconJson.optString("icon");
                        String desc = iconJson.optString("desc");
                        if (!TextUtils.isEmpty(icon2) && !TextUtils.isEmpty(desc)) {
                            authors.add(new HaloIcon(icon2, desc));
                        }
                    }
                }
            }

            // Both picture and name must be non-empty to chain the medal dialog; otherwise the
            // author list built above is not used.
            if (!TextUtils.isEmpty(picture) && !TextUtils.isEmpty(name)) {
                // once the sunlight toast is dismissed, show the medal dialog
                HaloToast.createSunlightToast(context, icon, content, String.valueOf(score), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // This runs only after the sunlight toast is dismissed, using the context
                        // and final values captured from the enclosing method.
                        MedalToastDialog
                                .createMedalToast(context, picture, name)
                                .setAuthors(context, authors)
                                .show();
                    }
                }).show();
            } else {
                HaloToast.createSunlightToast(context, icon, content, String.valueOf(score), null).show();
            }
        } else {
            com.baidu.haokan.newhaokan.view.halo.api.HaloToast.showToast(context, content);
        }
    }
}
