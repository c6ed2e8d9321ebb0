/*
 * Shows a short toast through the application context; a null context shows nothing.
 */
package org.elvetor.myUtils;

import android.content.Context;
import android.widget.Toast;

/** Shows a message to the user. */
public class MsgUtil {

    public static void toastMsg(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
