/*
 * Shows a floating promotion badge in the bottom-right corner, built from a coin Lottie animation,
 * a text animation, a picture and a close button. Every instance shares one static
 * FloatDataHolder, which keeps a current config and a pending one, plus a count of attached views.
 * When the holder commits, attached views that are observing it load the config's picture. Tapping
 * the picture reports a click and opens the config's jumpUrl. Tapping close stores a show-again
 * time in preferences, and local broadcasts about the video orientation change the view's
 * visibility.
 */
package com.baidu.haokan.widget.op;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.feature.setting.entity.SettingConfig.FeedConfig;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.stats.StatsHub.KpiReporter;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class OpFloatView extends FrameLayout
{

    /**
     * Created in the static initializer, so updateData can be called before any view is built.
     */
    private static FloatDataHolder dataHolder;

    public OpFloatView(Context context)
    {
        super(context);
        initialize(context);
    }

    public OpFloatView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public OpFloatView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * A true flag queues the config and false queues null. Per setPending, a non-null config is
     * committed at once only when nothing is current; otherwise it waits until the last attached
     * view detaches.
     */
    public static void updateData(boolean checked, FeedConfig data)
    {
        if (checked)
        {
            dataHolder.setPending(data);
        } else
        {
            dataHolder.setPending(null);
        }
    }

    private HkVideoView mVideoView = null;

    /**
     * Non-static, so getTab can read the enclosing view's mVideoView.
     */
    public class StatLogger
    {

        private String mTab;
        private String mTag;
        private boolean active;

        public StatLogger()
        {
            mTab = "";
            mTag = "";
            active = false;
        }

        public String getTab()
        {
            // Fullscreen playback overrides the tab. Otherwise mTab is returned, which the shown
            // code only sets to an empty string.
            return (mVideoView != null && mVideoView.isFullscreen()) ? "fullscreen" : mTab;
        }

        public String getTag()
        {
            return mTag;
        }

        /**
         * Any JSON or reporting exception is swallowed, so a stats failure never stops the click
         * from opening the jump URL.
         */
        public void sendClick(String ext)
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("k", "click");
                json.put("v", "feed_floating");
                json.put("tab", getTab());
                json.put("tag", getTag());
                json.put("ext", ext);
                KpiReporter.reportExpose(json);
            } catch (Exception ignore)
            {
            }
        }
    }

    /**
     * Static, so one value is shared by all instances; 0 marks it as not yet read from
     * preferences.
     */
    private static long showAgainTime = 0;

    private StatLogger logger = new StatLogger();

    public StatLogger getLogger()
    {
        return logger;
    }

    private void initialize(Context context)
    {
        // Only the first view read the stored preference; later views reuse the value in memory
        // unless the stored value is itself 0.
        if (showAgainTime == 0)
        {
            showAgainTime = PreferenceUtils2.getLong("homeFloatViewShowAgainTime", 0L);
        }

        LayoutParams params;

        // 悬浮金币layout
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        // Children are stacked by bottomMargin from the same corner: the picture spans 56–114dp,
        // the close button 104–117dp, the text 88–168dp, and the coin starts at 98dp.
        params.rightMargin = DisplayUtils.dip2px(context, 0);
        params.bottomMargin = DisplayUtils.dip2px(context, 98);


        coinAnimView = new LottieAnimationView(context);
        coinAnimView.setLayoutParams(params);

        coinAnimView.setAnimation("coin_drop.json");
        coinAnimView.setScale(0.4f);
        coinAnimView.setVisibility(View.INVISIBLE);
        // Chains the animations: when the coin drop ends, the text animation starts.
        coinAnimView.addAnimatorListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                textAnimView.startAnimation();
            }
        });

        addView(coinAnimView);

        // 动效文字layout
        params = new LayoutParams(DisplayUtils.dip2px(context, 58), DisplayUtils.dip2px(context, 80), Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = DisplayUtils.dip2px(context, 11);
        params.bottomMargin = DisplayUtils.dip2px(context, 88);
        textAnimView = new FloatTextAnimView(context);
        textAnimView.setLayoutParams(params);
        addView(textAnimView);

        // 图片layout
        params = new LayoutParams(DisplayUtils.dip2px(context, 58), DisplayUtils.dip2px(context, 58), Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = DisplayUtils.dip2px(context, 11);
        params.bottomMargin = DisplayUtils.dip2px(context, 56);
        picView = new MyImageView(context);
        picView.setLayoutParams(params);
        picView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picture can be tapped before any config has been committed, so an empty
                // holder is ignored.
                if (!dataHolder.isEmpty())
                {
                    logger.sendClick(dataHolder.getCurrent().ext);
                    SchemeBuilder sb = new SchemeBuilder(dataHolder.getCurrent().jumpUrl);
                    sb.handle(v.getContext());
                }
            }
        });
        addView(picView);

        // 关闭按钮
        closeView = new MyImageView(context);
        params = new LayoutParams(DisplayUtils.dip2px(context, 13), DisplayUtils.dip2px(context, 13), Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = DisplayUtils.dip2px(context, 5);
        params.bottomMargin = DisplayUtils.dip2px(context, 104);
        closeView.setLayoutParams(params);

        closeView.setImageResource(R.drawable.icon_op_float_close);
        closeView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setVisibility(GONE);

                if (!dataHolder.isEmpty())
                {
                    // timeLength is treated as seconds. For example, 3600 gives now + 3,600,000
                    // ms.
                    showAgainTime = dataHolder.getCurrent().timeLength * 1000 + System.currentTimeMillis();
                    // Persisted so that initialize can reload the value after a restart.
                    PreferenceUtils2.putLong("homeFloatViewShowAgainTime", showAgainTime);
                }
            }
        });

        addView(closeView);
    }

    @Override
    public void bringToFront()
    {
        if (getVisibility() == View.VISIBLE)
        {
            super.bringToFront();
        }
    }

    private ImageView picView;

    private ImageView closeView;

    private LottieAnimationView coinAnimView;

    private FloatTextAnimView textAnimView;
    private Handler mHandler = new Handler();

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(View.GONE);
    }

    /**
     * Uses two stages so a new config replaces the shown one only when no view holds a reference
     * to it. mRefCount counts attached views.
     */
    static class FloatDataHolder extends Observable
    {
        private FeedConfig current = null;
        private FeedConfig pending = null;
        private int mRefCount = 0;

        /**
         * Called from onAttachedToWindow, and must be paired with release.
         */
        public void retain()
        {
            mRefCount++;
        }

        /**
         * When the last holder releases, pending becomes current, so a queued config is swapped in
         * while nothing is on screen.
         */
        public void release()
        {
            mRefCount -= 1;
            if (mRefCount == 0)
            {
                commit();
            }
        }

        public boolean isEmpty()
        {
            return current == null;
        }

        public FeedConfig getCurrent()
        {
            return current;
        }

        public void setPending(FeedConfig data)
        {
            pending = data;
            // Commits at once only when nothing is shown yet; otherwise the config waits in
            // pending.
            if (isEmpty() && pending != null)
            {
                commit();
            }
        }

        public void commit()
        {
            current = pending;
            // Observable.notifyObservers does nothing unless setChanged has flagged a change
            // first.
            setChanged();
            notifyObservers();
        }
    }

    static
    {
        dataHolder = new FloatDataHolder();
    }

    private int defaultVisibility = View.GONE;

    /**
     * Loads the current config's picture into picView through Glide, using the app's decode
     * format.
     */
    private Observer dataObserver = new Observer()
    {
        @Override
        public void update(Observable o, Object arg)
        {
            HaokanGlide.with(getContext())
                    .load(dataHolder.getCurrent().picture)
                    .apply(new RequestOptions().format(HaokanGlide.getDecodeFormat()))
                    .into(picView);
            setVisibility(defaultVisibility);
        }
    };

    /**
     * Listens for the video player's orientation broadcasts, which are registered in
     * onAttachedToWindow.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("video_view_landscape"))
            {
                setVisibility(GONE);
            } else if (intent.getAction().equals("video_view_portrait"))
            {
                setVisibility(VISIBLE);
                bringToFront();
            }
        }
    };

    /**
     * With no current config, the view waits as an observer for the first commit. With a config
     * already present, it applies it directly and does not register, so later commits do not reach
     * this view.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        FloatDataHolder dataholder = dataHolder;
        dataholder.retain();
        if (dataholder.isEmpty())
        {
            dataholder.addObserver(dataObserver);
        } else
        {
            dataObserver.update(null, null);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("video_view_landscape");
        filter.addAction("video_view_portrait");
        // Uses LocalBroadcastManager, so only broadcasts sent within this app are delivered.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        FloatDataHolder dataholder = dataHolder;
        // The observer is removed before release, so a commit triggered by this release does not
        // update a detached view.
        dataholder.deleteObserver(dataObserver);
        dataholder.release();

        // Drops any callbacks still queued on mHandler.
        mHandler.removeCallbacksAndMessages(null);

        // Matches the registration made in onAttachedToWindow.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * getTab reads this to report "fullscreen" while the video is fullscreen.
     */
    public void setVideoView(HkVideoView mVideoView)
    {
        this.mVideoView = mVideoView;
    }

}
