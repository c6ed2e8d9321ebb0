/*
 * Stand-in for Matisse (zhihu), which no registry serves: the picker calls the app makes. The
 * picking is handed to the system document picker (ACTION_GET_CONTENT for images), and the picked
 * content URIs come back through obtainResult. Themes, grid and engine settings are kept but not
 * used, as the system draws its own picker.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    private Matisse() {
    }

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(activity);
    }

    /**
     * The picked URIs: every item of a multiple pick, else the single one; none for no data.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    result.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        return result;
    }
}
