/*
 * Loads the user's avatar as a circle-cropped drawable through Glide and keeps the last loaded one
 * in a single static AvatarInfo shared by all callers. loadAvatar answers at once from that cache
 * when it holds a drawable; otherwise it starts a Glide request and answers when the image
 * arrives. getAvatarDrawable also refreshes the cache in the background whenever the requested URL
 * differs from the cached one. The isForce flag passed to callbacks is true whenever no avatar is
 * cached, which includes every fallback to the default image.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.barrage.model.AvatarInfo;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvidor.elvetor.R;

public class AvatarLoader {

    public interface AvatarCallback {
        void onLoaded(Drawable drawable, boolean isForce);
    }

    /**
     * URL and drawable of the last successful load; null until a load succeeds, and set back to
     * null by a load that yields no drawable.
     */
    public static AvatarInfo cachedAvatar;

    public static AvatarInfo setCachedAvatar(AvatarInfo info) {
        cachedAvatar = info;
        return cachedAvatar;
    }

    public static AvatarInfo getCachedAvatar() {
        return cachedAvatar;
    }

    public static void loadAvatar(Context context, String avatarUrl, AvatarCallback callback) {
        Drawable drawable = getAvatarDrawable(context, avatarUrl);
        if (drawable != null) {
            if (callback != null) {
                // isForce is false on this path, because a non-null drawable only comes from a
                // non-null cache.
                callback.onLoaded(drawable, getCachedAvatar() == null);
            }
        } else {
            // The original avatarUrl is passed on, so an empty one leads to the default avatar
            // with isForce true, even though getAvatarDrawable fell back to the stored avatar.
            fetchAvatar(context, avatarUrl, callback);
        }
    }

    public static Drawable getAvatarDrawable(Context context, String avatarUrl) {
        if (context == null) {
            return null;
        }
        // The fallback to the stored user avatar applies only inside this method; the caller's
        // value is unchanged.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = Preference.getUserAvatar();
        }

        if (getCachedAvatar() == null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                fetchAvatar(context, avatarUrl, null);
            }
            return null;
        }

        // When the URL has changed, the old drawable is still returned now and a fetch without
        // callback replaces the cache later.
        if (!TextUtils.isEmpty(avatarUrl)
                && !avatarUrl.equals(getCachedAvatar().avatar)) {
            fetchAvatar(context, avatarUrl, null);
        }

        return getCachedAvatar().avatarDrawable;
    }

    public static void fetchAvatar(final Context context, final String avatarUrl, final AvatarCallback callback) {
        try {
            if (TextUtils.isEmpty(avatarUrl)) {
                // Throwing lands in the catch below, so an empty URL gives the callback the
                // default avatar with isForce true.
                throw new Exception("avatar icon is empty");
            }
            RequestOptions options = new RequestOptions();
            options = options.bitmapTransform(new CircleBitmapTransform(context));

            HaokanGlide
                    .with(context)
                    .load(avatarUrl)
                    .apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(300))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(final Drawable drawable, Transition<? super Drawable> transition) {
                            AvatarInfo avatarInfo = new AvatarInfo(avatarUrl, drawable);
                            setCachedAvatar(drawable == null ? null : avatarInfo);
                            if (callback != null) {
                                Drawable tmp = drawable;
                                if (tmp == null) {
                                    // A null drawable both clears the cache and falls back to the
                                    // default image, so isForce is true.
                                    tmp = getDefaultAvatar(context);
                                }
                                callback.onLoaded(tmp, getCachedAvatar() == null);
                            }
                        }
                    });

        } catch (Exception e) {
            if (callback != null) {
                callback.onLoaded(getDefaultAvatar(context), true);
            }
        }
    }

    public static Drawable getDefaultAvatar(Context context) {
        return context.getResources().getDrawable(R.drawable.image_251);
    }
}
