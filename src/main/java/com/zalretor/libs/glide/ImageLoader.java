package com.zalretor.libs.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Older name of ImageLoader2's with(...): the same request managers.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return GlideApp.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return GlideApp.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return GlideApp.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return GlideApp.with(view);
    }
}
