package com.zalretor.libs.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * The app's image loader: with(...) gives the Glide request manager of a page, a fragment or a
 * view; from(view) starts a bitmap request for one image view, set up step by step.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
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
    public static RequestManager with(@NonNull FragmentActivity activity) {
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

    /** A bitmap request tied to the given view's page. */
    @NonNull
    public static Builder from(@NonNull ImageView view) {
        return new Builder(Glide.with(view).asBitmap());
    }

    /** Collects the options of one bitmap load; into(view) starts it. */
    public static final class Builder {
        private RequestBuilder<Bitmap> request;

        Builder(RequestBuilder<Bitmap> request) {
            this.request = request;
        }

        public Builder fitCenterMode() {
            request = request.fitCenter();
            return this;
        }

        public Builder centerCrop() {
            request = request.centerCrop();
            return this;
        }

        public Builder circle() {
            request = request.circleCrop();
            return this;
        }

        /** Avatars are round and show their placeholder until the picture arrives. */
        public Builder avatarStyle() {
            request = request.circleCrop().dontAnimate();
            return this;
        }

        public Builder placeHolder(@DrawableRes int resId) {
            request = request.placeholder(resId);
            return this;
        }

        public Builder transitionCrossFade(@NonNull BitmapTransitionOptions options) {
            request = request.transition(options);
            return this;
        }

        public Builder listener(@Nullable RequestListener<Bitmap> listener) {
            request = request.listener(listener);
            return this;
        }

        public Builder loadImage(@Nullable String url) {
            request = request.load(url);
            return this;
        }

        public ViewTarget<ImageView, Bitmap> into(@NonNull ImageView view) {
            return request.into(view);
        }
    }
}
