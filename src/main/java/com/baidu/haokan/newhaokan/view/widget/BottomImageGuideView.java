/*
 * A bottom banner that loads a remote image as a login prompt and acts on clicks in one of two
 * login modes. setImageBack loads the image with Glide. The close button appears only once the
 * image is ready, and the result goes to ImageBackCallback. setOneKeyLogin picks the image's click
 * path: run a stored scheme action, or start one-key login. Image clicks, close clicks and a
 * successful display each send a KPI log with style "common" or "one_click_login". The two kinds
 * of click also record a close type with LoginGuideManager: 2 for the image, 1 for close.
 */
package com.baidu.haokan.newhaokan.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.PrefsCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomImageGuideView extends RelativeLayout {
    private Context mContext;
    /**
     * Defaults to false, so until setOneKeyLogin is called an image click takes the scheme path
     * and is logged as "common".
     */
    private boolean oneKeyLogin = false;
    private String loginSource = "";
    private ImageView backImage;
    private View closeView;

    public interface ImageBackCallback {
        void onImageResult(boolean show);

        void onDismiss();
    }

    /**
     * Set only by setImageBack and null before that, so every use is null-checked and clicks
     * before a load notify no one.
     */
    private ImageBackCallback callback;

    public BottomImageGuideView(Context context) {
        super(context);
        init(context);
    }

    public BottomImageGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomImageGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.guide_bottom_image_bar, this, true);
        closeView = findViewById(R.id.fl_guide_close);
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!oneKeyLogin) {
                    // The scheme JSON is read at click time, so a value saved later is picked up.
                    // With the empty default nothing is dispatched, but the click is still logged.
                    String schemeJson = PrefsCache.getString("sp_login_guide",
                            "key_feed_guide_action", "");
                    if (!TextUtils.isEmpty(schemeJson)) {
                        new SchemeBuilder(schemeJson).handle(mContext);
                    }
                    List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList();
                    params.add(new AbstractMap.SimpleEntry("style", "common"));
                    KPILog.sendCommonPackLog("click",
                            "bar_login", "index", "recommend",
                            params);
                } else {
                    // The banner is dismissed as soon as one-key login starts. onSuccess and
                    // onCancel call onDismiss again, so the callback can see it twice.
                    if (callback != null)
                        callback.onDismiss();
                    MToast.showToastMessage("正在登录中");
                    LoginManager.loadOneKeyLogin(mContext, loginSource, new ILoginListener() {
                        @Override
                        public void onSuccess() {
                            if (callback != null)
                                callback.onDismiss();
                            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList();
                            params.add(new AbstractMap.SimpleEntry("style", "one_click_login"));
                            // The success event has no page fields (null, null), unlike the click
                            // and display events.
                            KPILog.sendCommonPackLog("login_suc",
                                    "bar_login", null, null,
                                    params);
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null)
                                callback.onDismiss();
                        }
                    });

                    // The click is logged right after login is requested, without waiting for the
                    // outcome.
                    List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList();
                    params.add(new AbstractMap.SimpleEntry("style", "one_click_login"));
                    KPILog.sendCommonPackLog("click",
                            "bar_login", "index", "recommend",
                            params);
                }
                // Type 2 is recorded for image clicks in both modes; the close button records 1.
                LoginGuideManager.getInstance().setCloseType(2);
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onDismiss();
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList();
                if (!oneKeyLogin) {
                    params.add(new AbstractMap.SimpleEntry("style", "common"));
                } else {
                    params.add(new AbstractMap.SimpleEntry("style", "one_click_login"));
                }
                KPILog.sendCommonPackLog("click_close",
                        "bar_login", "index", "recommend",
                        params);
                LoginGuideManager.getInstance().setCloseType(1);
            }
        });
        // Hidden until onResourceReady shows it, so the banner cannot be closed before its image
        // appears.
        closeView.setVisibility(GONE);
    }

    /**
     * The flag is read at click time and when the image finishes loading; the source is passed on
     * to LoginManager.loadOneKeyLogin.
     */
    public void setOneKeyLogin(boolean oneKeyLogin, String source) {
        this.oneKeyLogin = oneKeyLogin;
        this.loginSource = source;
    }

    public void setImageBack(String url, final ImageBackCallback callback) {
        if (backImage == null)
            return;
        // Hiding close again means a reload never shows a close button left over from an earlier
        // image.
        closeView.setVisibility(GONE);
        this.callback = callback;
        // Both listener methods return false, so Glide still does its normal handling: the loaded
        // drawable goes into backImage, and a failure goes to the target's error handling.
        HaokanGlide.with(mContext).load(url).listener(new RequestListener<Drawable
                >() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                closeView.setVisibility(GONE);
                // The field is read here rather than the parameter, so if setImageBack is called
                // again before this load ends, the newer callback gets the result.
                if (BottomImageGuideView.this.callback != null)
                    BottomImageGuideView.this.callback.onImageResult(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                closeView.setVisibility(VISIBLE);
                if (BottomImageGuideView.this.callback != null)
                    BottomImageGuideView.this.callback.onImageResult(true);
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
                if (oneKeyLogin) {
                    params.add(new AbstractMap.SimpleEntry("style", "one_click_login"));
                } else {
                    params.add(new AbstractMap.SimpleEntry("style", "common"));
                }
                // The display event is sent only on a successful load, so a failed image never
                // counts as shown.
                KPILog.sendCommonPackLog("display", "bar_login", "index", "recommend", params);
                return false;
            }
        }).into(backImage);
    }

}
