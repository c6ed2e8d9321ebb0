package com.baidu.haokan.newhaokan.view.feeling.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.dialog.ContentDialog;
import com.lorvidor.elvetor.R;

/**
 * The share sheet of a feeling (mood) picture: the picture, and a button that saves it (the
 * listener hears action 1) or closes the sheet. One sheet shows at a time (isShow); the last
 * picture stays known, so a save that waited for the storage permission can run afterwards.
 */
public class FeelingImageShareView {

    /** The action of the save button. */
    public static final int ACTION_SAVE = 1;

    /** The listener of the sheet's actions; callers implement the form they use. */
    public interface ShareResultListener {
        default void onResult(int status) {
        }

        default void onShareAction(int type) {
        }
    }

    public static boolean isShow = false;
    private static String sLastPicUrl;

    public static String getLastPicUrl() {
        return sLastPicUrl;
    }

    public static ContentDialog showShare(Activity activity, String imageUrl, ShareResultListener listener, int type,
                                          String vid, String page, String tag, String tab, String url, String entry) {
        return showShareDialog(activity, imageUrl, listener, type, vid, page, tag, tab, url, entry);
    }

    /**
     * Shows the sheet for the picture; null when no sheet can show (no activity or picture, or one
     * already showing).
     */
    public static ContentDialog showShareDialog(final Activity activity, String imageUrl, final ShareResultListener listener,
                                                int type, String vid, String page, String tag, String tab, String url,
                                                String entry) {
        if (activity == null || activity.isFinishing() || imageUrl == null || imageUrl.length() == 0 || isShow) {
            return null;
        }
        sLastPicUrl = imageUrl;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        root.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        HaokanGlide.with(activity).load(imageUrl).into(picture);
        TextView save = new TextView(activity);
        save.setText(R.string.feeling_share_save_picture);
        save.setGravity(Gravity.CENTER);
        root.addView(save);
        TextView cancel = new TextView(activity);
        cancel.setText(R.string.feeling_share_cancel);
        cancel.setGravity(Gravity.CENTER);
        root.addView(cancel);

        final ContentDialog dialog = new ContentDialog(root, activity, 0);
        dialog.setContentView(root);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(ACTION_SAVE);
                    listener.onShareAction(ACTION_SAVE);
                }
                close(dialog);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(dialog);
            }
        });
        dialog.setOnCancelListener(d -> isShow = false);
        dialog.show();
        isShow = true;
        return dialog;
    }

    private static void close(ContentDialog dialog) {
        isShow = false;
        dialog.dismissDelayed();
    }
}
