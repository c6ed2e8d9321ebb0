/*
 * A second set of static pass-throughs to Glide.with, for the same four kinds of owner as
 * GlideImageLoader, each returning the request manager Glide keeps for that context, activity,
 * fragment or view; nothing is cached here.
 */
package com.zalretor.libs.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Older name of ImageLoader2's with(...): the same request managers.
 */
public final class ImageLoader {
    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private ImageLoader() {
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }
}
