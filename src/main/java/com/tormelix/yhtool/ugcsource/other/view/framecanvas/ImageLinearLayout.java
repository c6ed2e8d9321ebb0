/*
 * Lays out a row of equal image slots and fills them over time with bitmaps from shared cache
 * maps. A setup call fixes the slot width and adds one ImageView per slot showing the shared
 * default bitmap, keyed by position in imageViews. The Observable factories emit positions on a
 * timer and load each missing bitmap into the shared maps as they go. The matching Observer
 * factories then look the bitmap up and swap it into its slot. The timed pair works with double
 * keys spaced by a step; the indexed pair uses whole positions.
 */
package com.tormelix.yhtool.ugcsource.other.view.framecanvas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormelix.yhtool.ugcsource.other.global.UgcGlobal;
import com.tormelix.yhtool.ugcsource.util.BitmapCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ImageLinearLayout extends LinearLayout {
    private double totalWidth = 0;
    private double itemWidth = 0;
    private int imageCount = 0;
    /**
     * Slot views keyed 0 to imageCount - 1; both observers find their target here.
     */
    private HashMap<Integer, ImageView> imageViews = new HashMap<>();

    public ImageLinearLayout(Context context) {
        super(context);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 从外部设置图片参数并更新UI
    public void setupImages(int totalWidth, int imageCount) {
        // loadDefaultBitmap takes an Activity, so the context must be one or this cast throws
        // ClassCastException.
        if (UgcGlobal.getInstance().data.defaultBitmap == null) {
            BitmapCache.getInstance().loadDefaultBitmap((Activity) getContext());
        }
        this.totalWidth = totalWidth;
        // Even split: a width of 600 with 4 images gives 150.0 per slot, cast to int when the
        // layout params are built.
        this.itemWidth = this.totalWidth / imageCount;
        this.imageCount = imageCount;
        addImageViews(imageCount);
    }

    // 支持自定义单项宽度
    public void setupImagesWithRatio(double totalWidth, int imageCount, double itemWidth) {
        if (UgcGlobal.getInstance().data.defaultBitmap == null) {
            BitmapCache.getInstance().loadDefaultBitmap((Activity) getContext());
        }
        this.totalWidth = totalWidth;
        this.itemWidth = itemWidth;
        this.imageCount = imageCount;
        addImageViews(imageCount);
    }

    private void addImageViews(int imageCount) {
        // A slot is added only while the default bitmap is present, so if loading left it null, no
        // views are added and the observers have nothing to update.
        for (int i = 0; i < imageCount; i++) {
            if (UgcGlobal.getInstance().data.defaultBitmap != null) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) itemWidth, LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(UgcGlobal.getInstance().data.defaultBitmap);
                imageViews.put(Integer.valueOf(i), imageView);
                addView(imageView);
            }
        }
    }


    // ==================== Observer 工厂 ====================

    public Observer createBitmapObserver(double step) {
        return new Observer() {
            public void onSubscribe(Disposable d) {
            }

            public void updateBitmap(Double value) {
                double index = 0;
                // value / step recovers the slot: with step 0.5, value 1.5 gives 3.0, which is
                // slot 3. A step of 0 sends every value to slot 0.
                if (step != 0) {
                    index = (value / step);
                }
                Bitmap bmp = UgcGlobal.getInstance().data.timedBitmaps.get(value);
                if (bmp == null || ImageLinearLayout.this == null) return;
                ImageView iv = imageViews.get((int) index);
                // A bitmap that is the default object is not set again, since each slot starts out
                // showing it.
                if (iv != null && bmp != UgcGlobal.getInstance().data.defaultBitmap) {
                    iv.setImageBitmap(bmp);
                }
            }

            @Override
            public void onNext(Object o) {
                updateBitmap((Double) o);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ImageLinearLayout", "timed bitmap stream failed", e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    public Observer getImageMixtureObserver() {
        return new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            public void updateImage(Integer value) {
                Bitmap bmp = UgcGlobal.getInstance().data.indexedBitmaps.get(value);
                if (bmp == null || ImageLinearLayout.this == null) return;
                // The emitted Integer is the slot position itself, so no division is needed here.
                ImageView iv = imageViews.get(value.intValue());
                if (iv != null && bmp != UgcGlobal.getInstance().data.defaultBitmap) {
                    iv.setImageBitmap(bmp);
                }
            }

            @Override
            public void onNext(Object o) {
                updateImage((Integer) o);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ImageLinearLayout", "indexed bitmap stream failed", e);
            }

            @Override
            public void onComplete() {
            }
        };
    }


    // ==================== Observable 工厂 ====================

    public Observable createIndexObservable(final int imageCount) {
        // Emits 0 to imageCount - 1, the first at once and then one per second, on RxJava's
        // computation scheduler by default. Subscribers that update views therefore need to
        // observe on the main thread.
        return Observable.intervalRange(0, imageCount, 0, 1, TimeUnit.SECONDS)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return toIndex((Long) o);
                    }

                    public Integer toIndex(Long index) throws Exception {
                        Bitmap bitmap = UgcGlobal.getInstance().data.indexedBitmaps.get(index.intValue());
                        if (bitmap != null) {
                            return index.intValue();
                        } else {
                            if (BitmapCache.getInstance().loadIndexedBitmap(index.intValue(), UgcGlobal.getInstance().data.indexedBitmaps) != null) {
                                return index.intValue();
                            }
                            // If the bitmap is neither cached nor loadable, 0 is emitted, so the
                            // observer looks up slot 0 instead.
                            return 0;
                        }
                    }
                });
    }

    public Observable createTimedObservable(final int imageCount, final double step) {
        // Same pattern every 300 ms. Each index becomes the key index * step, so index 3 with step
        // 0.5 gives 1.5. createBitmapObserver divides that key back by step, so both must be given
        // the same step.
        return Observable.intervalRange(0, imageCount, 0, 300, TimeUnit.MILLISECONDS)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return toTimedValue((Long) o);
                    }

                    public Double toTimedValue(Long index) throws Exception {
                        double value = index.intValue();
                        double ratio = value * step;
                        Bitmap bitmap = UgcGlobal.getInstance().data.timedBitmaps.get(ratio);
                        if (bitmap != null) {
                            return ratio;
                        } else {
                            if (BitmapCache.getInstance().loadTimedBitmap(ratio, UgcGlobal.getInstance().data.timedBitmaps) != null) {
                                return ratio;
                            }
                            // The fallback key 0.0 points the observer at slot 0.
                            return 0.0;
                        }
                    }
                });
    }
}
