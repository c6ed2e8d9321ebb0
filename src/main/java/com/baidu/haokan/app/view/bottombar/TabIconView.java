/*
 * Shows a tab icon as a static image until a Lottie animation is ready, then swaps in an animation
 * view in its place. Requests come through setAnimation or applyAnimation. A name starting with
 * "/" is parsed from disk in the background and cached by path. Any other name, or the fallback
 * used when a file load fails, is treated as a Lottie asset name. While no Lottie view exists, a
 * request is held in pendingAnimation and played on a later request or on a matching EventBus
 * event; currentPath is shared by all paths to skip repeats and to discard late parse results.
 */
package com.baidu.haokan.app.view.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.skin.views.SkinLottieAnimationView;
import com.baidu.haokan.widget.MyImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabIconView extends FrameLayout {

    /**
     * The path most recently chosen for playback; it skips repeated non-looping requests and lets
     * async file loads tell whether they are still wanted.
     */
    public String currentPath;

    public LottieAnimationView lottieView;

    public MyImageView defaultIconView;
    public int defaultIconRes;

    /**
     * Keyed by absolute file path and filled only by file parses that finish while their path is
     * still current; nothing here removes entries.
     */
    public Map<String, LottieComposition> compositionCache = new HashMap<>();

    public String imageFolder;

    /**
     * Request saved while lottieView is null; PendingAnimation.play clears it after applying it.
     */
    public PendingAnimation pendingAnimation;

    public TabIconView(Context context) {
        this(context, null);
    }

    public TabIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // This placeholder fills the frame until the first non-null composition reaches the Lottie
        // view, which then takes its place.
        defaultIconView = new MyImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(defaultIconView, layoutParams);
    }

    public boolean setAnimation(String fileName, String fallbackForJson, boolean loop, String imageFloder) {
        return applyAnimation(fileName, fallbackForJson, loop, imageFloder, 0.f, false);
    }

    /**
     * Returns false when nothing starts now: an empty name, a repeated non-looping name without
     * force, or a deferred request. For example, with currentPath "/a.json", a non-looping call
     * for "/a.json" returns false, while the same call with loop true reloads it.
     */
    public boolean applyAnimation(String fileName, String fallbackForJson, boolean loop, String imageFloder, float progress, boolean force) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }

        if (!loop && TextUtils.equals(fileName, currentPath) && !force) {
            return false;
        }

        if (lottieView == null) {
            // The Lottie view is not created yet: remember the request and play it later
            if (pendingAnimation == null) {
                pendingAnimation = new PendingAnimation(fileName, fallbackForJson, loop, imageFloder);
            } else {
                if (!TextUtils.equals(fileName, pendingAnimation.fileName)) {
                    pendingAnimation = new PendingAnimation(fileName, fallbackForJson, loop, imageFloder);
                }
                pendingAnimation.play();
            }
            return false;
        } else {
            // On a failed file load the fallback becomes the asset name used below, even when it
            // is null or empty.
            if (fileName.startsWith("/")) {
                if (loadAnimationFromFile(fileName, loop, progress, force)) {
                    return true;
                } else {
                    currentPath = fallbackForJson;
                }
            } else {
                currentPath = fileName;
            }
        }

        // An empty folder is not passed on, so the view keeps whatever images folder it already
        // had.
        imageFolder = imageFloder;
        if (lottieView != null) {
            if (!TextUtils.isEmpty(imageFolder)) {
                lottieView.setImageAssetsFolder(imageFolder);
            }
            // Clearing the delegate makes image assets resolve from the folder set above.
            lottieView.setImageAssetDelegate(null);
            // A failure to load the asset is only logged; progress, loop and play still run on the
            // view.
            try {
                lottieView.setAnimation(currentPath);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            lottieView.setProgress(progress);

            lottieView.loop(loop);
            lottieView.playAnimation();
        }

        return true;
    }

    /**
     * Rejects empty names, names ending in "/" and relative names. A cache hit plays at once.
     * Otherwise it returns true once a background parse has been started, and false when the file
     * is missing or cannot be opened.
     */
    private boolean loadAnimationFromFile(String fileName, final boolean loop, final float progress, final boolean force) {

        if (TextUtils.isEmpty(fileName) || fileName.endsWith("/") || !fileName.startsWith("/")) {
            return false;
        }

        if (!loop && TextUtils.equals(fileName, currentPath) && !force) {
            return false;
        }

        final String path = fileName;
        if (compositionCache.containsKey(path)) {
            currentPath = path;
            if (lottieView != null) {
                lottieView.setComposition(compositionCache.get(path));
                lottieView.setProgress(progress);

                lottieView.loop(loop);
                lottieView.playAnimation();
            }
            return true;
        }

        File file = new File(path);
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                final FileInputStream stream = inputStream;
                // Set before the parse starts, so a later request that changes currentPath makes
                // this listener skip its result.
                currentPath = path;
                LottieCompositionFactory.fromJsonInputStream(inputStream, path)
                        .addListener(new LottieListener<LottieComposition>() {
                            @Override
                            public void onResult(LottieComposition composition) {
                                // Each outcome listener closes the stream once, since the parse
                                // may finish after this method returns.
                                closeQuietly(stream);
                                // Drops results for a path that is no longer current; such
                                // compositions are not cached either.
                                if (TextUtils.equals(currentPath, path)) {
                                    if (lottieView != null && composition != null) {
                                        compositionCache.put(path, composition);

                                        lottieView.setComposition(composition);
                                        lottieView.setProgress(progress);

                                        lottieView.loop(loop);
                                        lottieView.playAnimation();
                                    }


                                }
                            }
                        })
                        .addFailureListener(new LottieListener<Throwable>() {
                            @Override
                            public void onResult(Throwable result) {
                                closeQuietly(stream);
                            }
                        });
                return true;
            } catch (Throwable t) {
                // Closed here on failure; on success it is closed once the composition task reports its result
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // A missing file while a theme is active asks ThemeManager2 to refresh it; false still
            // lets the caller use the fallback.
            if (ThemeManager2.getInstance().isThemeActive()) {
                ThemeManager2.getInstance().refreshCurrentTheme();
            }
        }
        return false;
    }

    /**
     * Logs a close failure instead of throwing it, so listener callbacks cannot fail here.
     */
    private static void closeQuietly(FileInputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void disableLoop() {
        if (lottieView != null) {
            lottieView.loop(false);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (lottieView != null) {
            lottieView.clearAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are received only while attached, as onDetachedFromWindow unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabParamBuilder tabParamBuilder) {
        // Only events with this type matter, and only while no Lottie view exists; posting runs
        // the pending request on a later main-thread pass.
        if (tabParamBuilder.type == 25003) {
            if (lottieView == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingAnimation != null) {
                            pendingAnimation.play();
                        }
                    }
                });
            }

        }
    }

    public void setDefaultIcon(int defaultIconRes) {
        // The id is stored even if the placeholder was already replaced and set to null.
        this.defaultIconRes = defaultIconRes;

        if (defaultIconView != null) {
            defaultIconView.setImageResource(defaultIconRes);
        }
    }

    /**
     * Calling this again does nothing. The new view is not added to the layout until it receives a
     * non-null composition. It then goes in at index 0 and the placeholder is dropped, so the swap
     * happens only once.
     */
    public void createLottieView(Context context) {
        if (lottieView == null) {
            lottieView = new SkinLottieAnimationView(context) {
                @Override
                public void setComposition(LottieComposition composition) {
                    super.setComposition(composition);
                    // Replace the default icon with the Lottie view once a composition is available
                    if (composition != null && defaultIconView != null) {
                        removeView(defaultIconView);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        addView(lottieView, 0, layoutParams);
                        defaultIconView = null;
                    }
                }
            };
        }
    }

    /**
     * Holds a request's arguments until a Lottie view can be created to play it.
     */
    class PendingAnimation {

        public String fileName;

        public String fallbackName;

        public boolean loop;

        public String imageFolder;

        public PendingAnimation(String fileName, String fallbackName, boolean loop, String imageFolder) {
            this.fileName = fileName;
            this.fallbackName = fallbackName;
            this.loop = loop;
            this.imageFolder = imageFolder;
        }

        public void play() {
            createLottieView(getContext());
            // Plays from progress 1.0 without force. Since the view now exists, this call goes
            // through the normal loading path instead of being deferred again.
            TabIconView.this.applyAnimation(fileName, fallbackName, loop, imageFolder, 1.0f, false);
            pendingAnimation = null;
        }
    }
}
