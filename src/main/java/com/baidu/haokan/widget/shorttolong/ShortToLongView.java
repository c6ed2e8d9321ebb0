/*
 * Shows a short banner that either points to longer related content from the video's short-to-long
 * data or, when that data is incomplete, asks a user who is not logged in and is on Wi‑Fi to log
 * in for better video quality. bindVideo drives each use: applySkin recolors the children,
 * updateContent picks a path, fills the child views and sets contentHeight, and then
 * showWithAnimation grows the view from 0 to that height, or the view stays GONE. Login prompts
 * are limited through two preference keys and the static sLoginPromptShown flag, which all
 * instances share. As a DownloadCallback2 the view also mirrors download state on actionButton,
 * reacting only to keys that equal the bound data's gameInfoEntity.download.
 */
package com.baidu.haokan.widget.shorttolong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.haokan.DownLoadInfo;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.downloader.DownloadCallback2;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.LoginDeployEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.excellent.ExcellentInfoHelper;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.h.QualitySwitchConfig;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.logic.loginguide.LoginGuideManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ProgressButton;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lorvidor.elvetor.R;

import java.util.List;

public class ShortToLongView extends ConstraintLayout implements DownloadCallback2 {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * True between the expand animator's start and end callbacks; while it is set,
     * showWithAnimation starts no new animator.
     */
    public boolean animating;
    public ProgressButton actionButton;
    /**
     * Target height in pixels set by updateContent: 54dp for the image_text template, 40dp for
     * other templates and for the login prompt, and 0 when nothing is shown. showWithAnimation
     * animates the view's own height up to it.
     */
    public int contentHeight;
    public ImageView coverImage;
    /**
     * Login-prompt settings parsed from the JSON stored under key_deploy_object; shouldShowLogin
     * parses it again when it is still null.
     */
    public LoginDeployEntity loginDeploy;
    public ImageView mCloseButton;
    public Context mContext;
    public ConstraintLayout rootLayout;
    /**
     * Data from the last video whose short-to-long entity had data; applySkin and the download
     * callbacks check it for null and do nothing until it is set.
     */
    public ShortToLongEntity shortToLongEntity;
    public TextView subTitleView;
    public TextView tagView;
    public TextView titleView;
    /**
     * Static, so once any instance shows the login prompt (resetStatus sets this flag),
     * shouldShowLogin returns false for every instance for the rest of the process.
     */
    public static boolean sLoginPromptShown = false;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1818620949,
                    "Lcom/baidu/haokan/widget/shorttolong/ShortToLongView;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1818620949, "Lcom/baidu/haokan/widget/shorttolong/ShortToLongView;");
                }
            }
        }
    }

    /**
     * Every constructor resets animating and ends in initViews, so the child fields are set before
     * any bind call.
     */
    public ShortToLongView(Context context) {
        super(context);
        this.animating = false;
        initViews(context);
    }

    public ShortToLongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animating = false;
        initViews(context);
    }

    public ShortToLongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animating = false;
        initViews(context);
    }

    /**
     * Inflates one of two layouts into this view, caches the child views by id and loads the
     * login-prompt settings.
     */
    private void initViews(Context context) {
        Interceptable interceptable = $ic;
        // Each method in this class opens the same way: when $ic is set and the interceptor
        // returns a non-null result, the patched version has run and the body below is skipped.
        if (interceptable != null && interceptable.invokeL(65541, this, context) != null) {
            return;
        }
        this.mContext = context;
        // Both layouts are expected to contain every id looked up below; titleView, tagView,
        // coverImage and subTitleView are later used without null checks.
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            LayoutInflater.from(this.mContext).inflate(R.layout.short_to_long_expand_layout_autoplay, this, true);
        } else {
            LayoutInflater.from(this.mContext).inflate(R.layout.short_to_long_expand_layout, this, true);
        }
        this.rootLayout = (ConstraintLayout) findViewById(R.id.short_to_long_root);
        this.titleView = (TextView) findViewById(R.id.short_to_long_title);
        this.tagView = (TextView) findViewById(R.id.tv_short_to_long_tag);
        this.mCloseButton = (ImageView) findViewById(R.id.short_to_long_close_btn);
        this.coverImage = (ImageView) findViewById(R.id.logo_cover_img);
        this.actionButton = (ProgressButton) findViewById(R.id.short_long_button);
        this.subTitleView = (TextView) findViewById(R.id.short_to_long_sub_text);
        // Read once here; shouldShowLogin reloads it only if this call left it null.
        this.loginDeploy = GsonUtil.fromJson(PreferenceUtils2.getString("key_deploy_object"), LoginDeployEntity.class);
    }

    /**
     * Per-video entry point. updateContent always sets the view to GONE itself, so on a true
     * result showWithAnimation finds it hidden and runs the expand animation. applySkin runs
     * before updateContent replaces shortToLongEntity, so it recolors with the previously bound
     * data and does nothing on the first bind.
     */
    public void bindVideo(VideoEntity videoEntity, String pageName) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(1048582, this, videoEntity, pageName) != null) {
            return;
        }
        applySkin();
        boolean isVisible = updateContent(videoEntity, pageName);
        if (isVisible) {
            showWithAnimation();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether the banner should show. After resetting background, height and visibility,
     * it takes the content path when text, textPre and textTitle are all non-null, and otherwise
     * the login-prompt path when shouldShowLogin agrees. Each path sets contentHeight and the root
     * height. The view is left GONE in every case, so showing it is up to the caller.
     */
    public boolean updateContent(VideoEntity videoEntity, String pageName) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(1048583, this, videoEntity, pageName);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Without the inflated root there is nothing to size, so nothing is shown.
        if (this.rootLayout == null) {
            return false;
        } else {
            this.rootLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_bg6));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.rootLayout.getLayoutParams();
            // Cleared before any early return, so a false result leaves no height or visible
            // banner from the previous video.
            this.contentHeight = 0;
            setVisibility(View.GONE);
            // Missing or empty short-to-long data rules out both paths, including the login
            // prompt.
            if (videoEntity == null || videoEntity.mShortToLongEntity == null || !videoEntity.mShortToLongEntity.hasData()) {
                return false;
            }
            this.shortToLongEntity = videoEntity.mShortToLongEntity;
            ShortDataEntity shortDataEntity = this.shortToLongEntity.getShortToLongData();
            // Content path. setupTitle appends text and uses the lengths of textPre and textTitle,
            // so all three must be present.
            if (shortDataEntity.text != null && shortDataEntity.textPre != null && shortDataEntity.textTitle != null) {
                // Content with no cmd, thirdLink or h5URL target is dropped unless it is marked
                // excellent; in that case the login-prompt path is not tried either.
                if (TextUtils.isEmpty(shortDataEntity.cmd) && TextUtils.isEmpty(shortDataEntity.thirdLink) && TextUtils.isEmpty(shortDataEntity.h5URL) && !this.shortToLongEntity.getShortToLongData().isExcellent()) {
                    return false;
                }
                if (this.actionButton != null) {
                    ConstraintLayout.LayoutParams bLayoutParams = (ConstraintLayout.LayoutParams) this.actionButton.getLayoutParams();
                    // Excellent items get a 68dp button and no close button, and the rest get 60dp
                    // with the close button shown. The isShowCloseBtn check right after sets the
                    // close button's final visibility either way.
                    if (ExcellentInfoHelper.isShortToLongExcellent(videoEntity)) {
                        bLayoutParams.width = DisplayUtils.dip2pix(this.mContext, 68);
                        this.actionButton.setLayoutParams(bLayoutParams);
                        this.mCloseButton.setVisibility(View.GONE);
                    } else {
                        bLayoutParams.width = DisplayUtils.dip2pix(this.mContext, 60);
                        this.actionButton.setLayoutParams(bLayoutParams);
                        this.mCloseButton.setVisibility(View.VISIBLE);
                    }
                }
                if (this.shortToLongEntity.isShowCloseBtn) {
                    this.mCloseButton.setImageResource(R.drawable.image_65);
                    this.mCloseButton.setVisibility(View.VISIBLE);
                } else {
                    this.mCloseButton.setVisibility(View.GONE);
                }
                // setupTag must run before setupTitle, which reads tagView's visibility to choose
                // its left margin.
                setupTag(shortDataEntity);
                setupTitle(shortDataEntity);
                // image_text is the tall template with cover, subtitle and filled button; any
                // other tplName gets a single 40dp line with those three hidden.
                if (TextUtils.equals(shortDataEntity.tplName, "image_text")) {
                    this.contentHeight = DisplayUtils.dip2px(this.mContext, 54.0f);
                    setupImage(shortDataEntity);
                    setupSubTitle(shortDataEntity);
                    if (this.actionButton != null) {
                        // The button shows only when buttonText is non-empty. Setting its colors
                        // here restores the color_bg3 gradient that the login path replaces with
                        // color_bg7.
                        if (!TextUtils.isEmpty(shortDataEntity.buttonText)) {
                            this.actionButton.setText(shortDataEntity.buttonText);
                            this.actionButton.setForeground(this.mContext.getResources().getColor(R.color.color_bg14));
                            this.actionButton.setTextColor(this.mContext.getResources().getColor(R.color.color_tx9));
                            SkinViewUtils.setGradientColor(this.mContext, this.actionButton, R.color.color_bg3);
                            this.actionButton.setVisibility(View.VISIBLE);
                        } else {
                            this.actionButton.setVisibility(View.GONE);
                        }
                    }
                } else {
                    this.contentHeight = DisplayUtils.dip2px(this.mContext, 40.0f);
                    this.coverImage.setVisibility(View.GONE);
                    this.subTitleView.setVisibility(View.GONE);
                    if (this.actionButton != null) {
                        this.actionButton.setVisibility(View.GONE);
                    }
                }
                // Only the inner root gets the fixed height here; the outer view's height is
                // driven later by showWithAnimation.
                layoutParams.height = this.contentHeight;
                this.rootLayout.setLayoutParams(layoutParams);
                return true;
            }
            // Login-prompt path, reached only when one of the content fields is null. It reuses
            // the title and button with a 13sp title and a color_bg7 button gradient.
            if (videoEntity != null && shouldShowLogin(videoEntity, pageName)) {
                this.contentHeight = DisplayUtils.dip2px(this.mContext, 40.0f);
                // The title uses the super-clarity text when the video has an sc source, else the
                // high-clarity text when it has an hd source. shouldShowLogin already rejects
                // videos that have neither source.
                if (!TextUtils.isEmpty(videoEntity.getVideoSrcSc())) {
                    this.titleView.setText(this.loginDeploy.maxUnloginSuper);
                } else if (!TextUtils.isEmpty(videoEntity.getVideoSrcHd())) {
                    this.titleView.setText(this.loginDeploy.getMaxUnloginHigh);
                }
                SkinViewUtils.setTextColor2(this.mContext, this.titleView, R.color.color_tx2);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size returned by
                // getDimensionPixelSize.
                this.titleView.setTextSize(0, this.mContext.getResources().getDimensionPixelSize(R.dimen.font_size_13sp));
                // loginDeploy is non-null here, because shouldShowLogin returns false when it
                // cannot be loaded.
                this.actionButton.setText(this.loginDeploy.buttonText);
                this.actionButton.setTextColor(this.mContext.getResources().getColor(R.color.color_tx9));
                SkinViewUtils.setGradientColor(this.mContext, this.actionButton, R.color.color_bg7);
                this.actionButton.setVisibility(View.VISIBLE);
                // shortToLongEntity was set above, since this path also needs the non-empty data
                // check.
                if (this.shortToLongEntity.isShowCloseBtn) {
                    this.mCloseButton.setImageResource(R.drawable.image_65);
                    this.mCloseButton.setVisibility(View.VISIBLE);
                } else {
                    this.mCloseButton.setVisibility(View.GONE);
                }
                // Marks the prompt as shown on the video's own entity and copies playTime and the
                // two login-success values from loginDeploy onto it.
                videoEntity.mShortToLongEntity.isLoginShowed = true;
                videoEntity.mShortToLongEntity.showTime = this.loginDeploy.playTime;
                videoEntity.mShortToLongEntity.loginFlag = true;
                videoEntity.mShortToLongEntity.maxLoginSuperSuccess = this.loginDeploy.maxLoginSuperSuccess;
                videoEntity.mShortToLongEntity.maxLoginHighSuccess = this.loginDeploy.maxLoginHighSuccess;
                // Records this showing, so later shouldShowLogin calls see the shown flag, the new
                // timestamp and the raised count.
                resetStatus();
                layoutParams.height = this.contentHeight;
                this.rootLayout.setLayoutParams(layoutParams);
                return true;
            }
            // Neither path applies; the view stays GONE with contentHeight 0.
            return false;
        }
    }

    /**
     * Shows the little text as a styled tag, or hides the tag when little is empty. The color and
     * background match those that applySkin reapplies.
     */
    private void setupTag(ShortDataEntity shortDataEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65546, this, shortDataEntity) != null) {
            return;
        }
        if (!TextUtils.isEmpty(shortDataEntity.little)) {
            this.tagView.setTextColor(this.mContext.getResources().getColor(R.color.color_tx14));
            this.tagView.setBackgroundResource(R.drawable.short_to_title_tag_bg);
            this.tagView.setText(shortDataEntity.little);
            this.tagView.setVisibility(View.VISIBLE);
            return;
        }
        this.tagView.setVisibility(View.GONE);
    }

    /**
     * Colors the title and, for every template except image_text, highlights textTitle inside
     * text. The span offsets assume text starts with little (when non-empty), followed by textPre
     * and then textTitle.
     */
    private void setupTitle(ShortDataEntity shortDataEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65547, this, shortDataEntity) != null) {
            return;
        }
        int color = this.mContext.getResources().getColor(R.color.color_tx2);
        // Night mode or an empty titleColor falls back to color_tx2. Otherwise titleColor is
        // parsed, and Color.parseColor throws IllegalArgumentException for a string it cannot
        // read.
        int color2 = (SkinManager.getInstance().isNightMode() || TextUtils.isEmpty(shortDataEntity.titleColor)) ? color : Color.parseColor(shortDataEntity.titleColor);
        this.titleView.setTextColor(color2);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append((CharSequence) shortDataEntity.text);
        if (!TextUtils.equals(shortDataEntity.tplName, "image_text")) {
            int totalLength = 0;
            if (!TextUtils.isEmpty(shortDataEntity.little)) {
                totalLength = 0 + shortDataEntity.little.length();
            }
            int totalLength2 = totalLength + shortDataEntity.textPre.length();
            // Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. With little "HD", textPre "Watch " and
            // textTitle "Full", the span starts at 2 + 6 = 8 and ends at 12. If text is shorter
            // than the computed end, setSpan throws IndexOutOfBoundsException.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4141")), totalLength2, totalLength2 + shortDataEntity.textTitle.length(), 34);
        }
        this.titleView.setText(style);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.titleView.getLayoutParams();
        // A visible tag gets 38dp of left margin so the title starts past it; with no tag the
        // margin is 8dp.
        if (this.tagView == null || this.tagView.getVisibility() != View.VISIBLE) {
            layoutParams.leftMargin = DisplayUtils.dip2px(this.mContext, 8.0f);
        } else {
            layoutParams.leftMargin = DisplayUtils.dip2px(this.mContext, 38.0f);
        }
        this.titleView.setLayoutParams(layoutParams);
    }

    /**
     * When pic is set, the cover is resized to width by height in dp, but only if both are
     * positive; otherwise it keeps its current layout size. It is then loaded through Glide with
     * the controller's shared COVER_OPTIONS and a 300 ms cross-fade.
     */
    private void setupImage(ShortDataEntity shortDataEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65544, this, shortDataEntity) != null) {
            return;
        }
        if (!TextUtils.isEmpty(shortDataEntity.pic)) {
            if (shortDataEntity.width > 0 && shortDataEntity.height > 0) {
                ConstraintLayout.LayoutParams bLayoutParams = (ConstraintLayout.LayoutParams) this.coverImage.getLayoutParams();
                bLayoutParams.width = DisplayUtils.dip2px(this.mContext, shortDataEntity.width);
                bLayoutParams.height = DisplayUtils.dip2px(this.mContext, shortDataEntity.height);
                this.coverImage.setLayoutParams(bLayoutParams);
            }
            HaokanGlide.with(this.mContext).load(shortDataEntity.pic).apply(ShortToLongController.COVER_OPTIONS).transition(new DrawableTransitionOptions().crossFade(300)).into(this.coverImage);
            this.coverImage.setVisibility(View.VISIBLE);
        } else {
            this.coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows textSubTitle in color_tx4 under night mode or when subTitleColor is empty, and in the
     * parsed subTitleColor otherwise; with no subtitle text the view is hidden. The interceptor
     * check wraps the body here instead of returning early, with the same effect.
     */
    private void setupSubTitle(ShortDataEntity shortDataEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65545, this, shortDataEntity) == null) {
            if (!TextUtils.isEmpty(shortDataEntity.textSubTitle)) {
                this.subTitleView.setText(shortDataEntity.textSubTitle);
                this.subTitleView.setVisibility(View.VISIBLE);
                int color = this.mContext.getResources().getColor(R.color.color_tx4);
                this.subTitleView.setTextColor((SkinManager.getInstance().isNightMode() || TextUtils.isEmpty(shortDataEntity.subTitleColor)) ? color : Color.parseColor(shortDataEntity.subTitleColor));
                return;
            }
            this.subTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the login prompt is shown. It sets the static shown flag, stamps
     * key_deploy_day with the current time and raises key_deploy_time, which shouldShowLogin
     * compares with dayShowNum.
     */
    private void resetStatus() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65543, this) == null) {
            sLoginPromptShown = true;
            long lastDeployTime = PreferenceUtils2.getLong("key_deploy_day", 0L);
            // A prompt outside the current window starts a new window, so the count restarts.
            boolean newWindow = lastDeployTime == 0 || System.currentTimeMillis() - lastDeployTime >= this.loginDeploy.day * 1000 * 60 * 60 * 24;
            PreferenceUtils2.putLong("key_deploy_day", System.currentTimeMillis());
            // Example: on the first prompt ever, key_deploy_day is 0, so newWindow is true and 1 +
            // 1 = 2 is stored; a later prompt inside the window reads 2 and stores 3. The
            // timestamp is rewritten on every prompt, so the window is measured from the latest
            // prompt.
            PreferenceUtils2.putInt("key_deploy_time", (newWindow ? 1 : PreferenceUtils2.getInt("key_deploy_time", 1)) + 1);
        }
    }

    /**
     * Checks each gate for the login prompt in order and returns true only when all of them pass.
     */
    private boolean shouldShowLogin(VideoEntity videoEntity, String pageName) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65542, this, videoEntity, pageName);
            if (result != null) {
                return result.booleanValue;
            }
        }
        if (videoEntity == null) {
            return false;
        } else {
            // Only these two page names may show the prompt; any other pageName, including null,
            // returns false.
            if (!TextUtils.equals(pageName, "IndexVideoHolder") && !TextUtils.equals(pageName, "VideoDetailInfoView")) {
                return false;
            }
            // Requires a Wi‑Fi connection and a user who is not logged in.
            if (!NetworkMonitor.getInstance().isWifiConnected() || UserEntity.get().isLogin()) {
                return false;
            }
            if (this.loginDeploy == null) {
                this.loginDeploy = GsonUtil.fromJson(PreferenceUtils2.getString("key_deploy_object"), LoginDeployEntity.class);
                if (this.loginDeploy == null) {
                    LogUtils.d("ShortToLongView", "loginDeployEntity == null");
                    return false;
                }
            }
            // When the clarity text is configured but QualitySwitchConfig already reports that
            // clarity as needing login, the prompt is skipped. The sc check applies only when
            // showClarityType is 0, while the hd check always applies.
            if ((this.loginDeploy.showClarityType == 0 && !TextUtils.isEmpty(this.loginDeploy.maxUnloginSuper) && QualitySwitchConfig.getInstance().needsLogin("sc")) || (!TextUtils.isEmpty(this.loginDeploy.getMaxUnloginHigh) && QualitySwitchConfig.getInstance().needsLogin("hd"))) {
                return false;
            }
            if (TextUtils.isEmpty(videoEntity.getVideoSrcHd()) && TextUtils.isEmpty(videoEntity.getVideoSrcSc())) {
                return false;
            }
            // Returns false while isShortToEgoods and isAdShow hold, the user has not closed it
            // and auto-play has not completed. It also returns false when the login guide was
            // dismissed, when HkBaseVideoView.sessionNum has not passed the configured sessionNum,
            // or when any instance already showed the prompt.
            if ((videoEntity.mShortToLongEntity != null && videoEntity.mShortToLongEntity.isShortToEgoods() && videoEntity.mShortToLongEntity.isAdShow && !videoEntity.mShortToLongEntity.isClosedByUser && !videoEntity.isAutoPlayCompletion) || LoginGuideManager.getInstance().isDismissed() || HkBaseVideoView.sessionNum <= this.loginDeploy.sessionNum || sLoginPromptShown) {
                return false;
            }
            long deployTime = PreferenceUtils2.getLong("key_deploy_day", 0L);
            // Inside loginDeploy.day days of the last prompt, the stored count must not exceed
            // dayShowNum. Example with day 1 and dayShowNum 2: a first prompt stored 2, and in a
            // later process 2 > 2 is false, so it may show again. That showing stores 3, so the
            // next check inside the window fails.
            if (deployTime != 0 && System.currentTimeMillis() - deployTime < this.loginDeploy.day * 1000 * 60 * 60 * 24) {
                int dayNum = this.loginDeploy.dayShowNum;
                int displayNum = PreferenceUtils2.getInt("key_deploy_time", 1);
                if (displayNum > dayNum) {
                    return false;
                }
            }
            // duration is a string. A video at least videoLong long qualifies, and a null or
            // unparsable duration makes Integer.parseInt throw NumberFormatException, which gives
            // false.
            try {
                int duration = Integer.parseInt(videoEntity.duration);
                int videoLongTime = this.loginDeploy.videoLong;
                return duration >= videoLongTime;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    /**
     * Has no effect when the close button was not found in the layout.
     */
    public void setCloseListener(View.OnClickListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048590, this, listener) != null) {
            return;
        }
        if (this.mCloseButton != null) {
            this.mCloseButton.setOnClickListener(listener);
        }
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048586, this, listener) != null) {
            return;
        }
        if (this.actionButton != null) {
            this.actionButton.setOnClickListener(listener);
        }
    }

    /**
     * rootLayout must have been found by initViews, because it is dereferenced here without a
     * check.
     */
    public void setClickListener(View.OnClickListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048589, this, listener) != null) {
            return;
        }
        this.rootLayout.setOnClickListener(listener);
    }

    /**
     * If the view is already visible, this only snaps its height to contentHeight, with no
     * animation. Otherwise it reports contentHeight to FeedInteractionTracker, makes the view
     * visible and, unless an expand is running, animates the height from 0 to contentHeight.
     */
    public void showWithAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048578, this) == null) {
            // isShown implies VISIBLE, so this branch is taken exactly when the view itself is
            // VISIBLE.
            if (getVisibility() == View.VISIBLE || isShown()) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params.height != this.contentHeight) {
                    params.height = this.contentHeight;
                    setLayoutParams(params);
                    return;
                }
                return;
            }
            FeedInteractionTracker.getInstance().updateShortToLongHeight(this.contentHeight);
            setVisibility(View.VISIBLE);
            // While an earlier expand is still running, the view is shown at once and that
            // animator keeps writing the height.
            if (!this.animating) {
                // Expand the view height from 0 to contentHeight
                ValueAnimator animator = ValueAnimator.ofInt(0, this.contentHeight);
                animator.addListener(new AnimatorListenerAdapter() {
                    public transient FieldHolder $fh;

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ShortToLongView.this.animating = false;
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ShortToLongView.this.animating = true;
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public transient FieldHolder $fh;

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the animated value into this view's own params. The
                        // inner root keeps the fixed height set by updateContent, so the banner is
                        // uncovered as the outer height grows.
                        int value = ((Integer) animation.getAnimatedValue()).intValue();
                        ViewGroup.LayoutParams params2 = ShortToLongView.this.getLayoutParams();
                        params2.height = value;
                        ShortToLongView.this.setLayoutParams(params2);
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Resets the title to Typeface.NORMAL, which is style 0.
     */
    public void setmTitleTvStyle() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048592, this) != null) {
            return;
        }
        if (this.titleView != null) {
            this.titleView.setTypeface(Typeface.defaultFromStyle(0));
        }
    }

    /**
     * Replaces the root background with widget_bucketitem_bg; the next updateContent or applySkin
     * sets color_bg6 again.
     */
    public void setBackgroundColorWhite() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048585, this) != null) {
            return;
        }
        if (this.rootLayout != null) {
            this.rootLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.widget_bucketitem_bg));
        }
    }

    public void setButtonText(String text) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048588, this, text) != null) {
            return;
        }
        if (this.actionButton != null) {
            this.actionButton.setText(text);
        }
    }

    /**
     * The download callbacks below use this same ProgressButton setter for their state labels.
     */
    public void setButtonPauseText(String text) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048587, this, text) != null) {
            return;
        }
        if (this.actionButton != null) {
            this.actionButton.setPausedText(text);
        }
    }

    /**
     * Forwarded to ProgressButton; onDownloadProgress passes whole percentages from 0 to 100.
     */
    public void setProgress(int value) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048591, this, value) != null) {
            return;
        }
        if (this.actionButton != null) {
            this.actionButton.setProgress(value);
        }
    }

    @Override // com.baidu.haokan.app.feature.downloader.DownloadCallback2
    public void onDownloadUpdate(String key, int status, long radio, long totalSize, String cmd) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048576, this, new Object[]{key, Integer.valueOf(status), Long.valueOf(radio), Long.valueOf(totalSize), cmd}) != null) {
            return;
        }
        if (this.shortToLongEntity != null && this.shortToLongEntity.hasData() && this.shortToLongEntity.getShortToLongData() != null && this.shortToLongEntity.getShortToLongData().gameInfoEntity != null && TextUtils.equals(key, this.shortToLongEntity.getShortToLongData().gameInfoEntity.download)) {
            this.actionButton.setText("下载");
            if (status == 12) {
                MToast.showToastMessage("内存不足，无法下载，请清理后重试");
            }
        }
    }

    @Override // com.baidu.haokan.app.feature.downloader.DownloadCallback2
    public void onDownloadFinished(String key, String cmd, String isSilent, String finalPath, String id) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLLL(1048581, this, key, cmd, isSilent, finalPath, id) != null) {
            return;
        }
        if (this.shortToLongEntity != null && this.shortToLongEntity.hasData() && this.shortToLongEntity.getShortToLongData() != null && this.shortToLongEntity.getShortToLongData().gameInfoEntity != null && TextUtils.equals(key, this.shortToLongEntity.getShortToLongData().gameInfoEntity.download)) {
            if (ApkUtils.apkIsExist(cmd)) {
                this.actionButton.setProgress(100);
                if (ApkUtils.apkIsInstalled(cmd)) {
                    this.actionButton.setPausedText("打开");
                } else {
                    this.actionButton.setPausedText("安装");
                }
            } else {
                this.actionButton.setText("下载");
            }
            DownloadManager2.getInstance().installFirstPending();
        }
    }

    @Override // com.baidu.haokan.app.feature.downloader.DownloadCallback2
    public void onDownloadProgress(String key, long radio, long totalSize, String path) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048577, this, new Object[]{key, Long.valueOf(radio), Long.valueOf(totalSize), path}) != null) {
            return;
        }
        if (this.shortToLongEntity != null && this.shortToLongEntity.hasData() && this.shortToLongEntity.getShortToLongData() != null && this.shortToLongEntity.getShortToLongData().gameInfoEntity != null && TextUtils.equals(key, this.shortToLongEntity.getShortToLongData().gameInfoEntity.download)) {
            // radio / totalSize is scaled to hundredths of a percent, rounded, then divided down
            // to whole percent and capped at 100. Example: 1234 of 5000 gives round(2468.0) =
            // 2468, so 24. A totalSize of 0 gives infinity or NaN, which Math.round turns into
            // Integer.MAX_VALUE (capped to 100) or 0.
            int r = Math.round((((float) radio) / ((float) totalSize)) * 10000.0f);
            int progress = r / 100;
            if (progress > 100) {
                progress = 100;
            }
            this.actionButton.setProgress(progress);
            DownLoadInfo info = DownloadManager2.getInstance().findCachedInfo(key, true);
            // When the manager's cached info reports state 3, the button also gets its paused
            // label.
            if (info != null && info.getDownLoadState() == 3) {
                this.actionButton.setPausedText("继续");
            }
        }
    }

    @Override // com.baidu.haokan.app.feature.downloader.DownloadCallback2
    public void onPauseAll() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048584, this) != null) {
            return;
        }
        this.actionButton.setPausedText("继续");
    }

    @Override // com.baidu.haokan.app.feature.downloader.DownloadCallback2
    public void onDownloadStatusChanged(String key, int status, String packageName) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLIL(1048580, this, key, status, packageName) != null) {
            return;
        }
        if (this.shortToLongEntity != null && this.shortToLongEntity.hasData() && this.shortToLongEntity.getShortToLongData() != null && this.shortToLongEntity.getShortToLongData().gameInfoEntity != null && TextUtils.equals(key, this.shortToLongEntity.getShortToLongData().gameInfoEntity.download) && status == 3) {
            this.actionButton.setPausedText("继续");
        }
    }

    @Override // com.baidu.haokan.app.feature.downloader.DownloadCallback2
    public void onListLoaded(List list) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048593, this, list) != null) {
            return;
        }
        if (!list.isEmpty() && this.shortToLongEntity != null && this.shortToLongEntity.hasData() && this.shortToLongEntity.getShortToLongData() != null && this.shortToLongEntity.getShortToLongData().gameInfoEntity != null && list.contains(this.shortToLongEntity.getShortToLongData().gameInfoEntity.download)) {
            this.actionButton.setText(this.mContext.getResources().getString(R.string.download_start));
        }
    }

    /**
     * Recolors every child for the current skin from the bound data, using the same color rules as
     * setupTag, setupTitle, setupSubTitle and the image_text button; it returns at once before any
     * data has been bound. It sets the color_bg3 button gradient even when the login prompt had
     * set color_bg7.
     */
    public void applySkin() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048579, this) != null) {
            return;
        }
        if (this.shortToLongEntity == null) {
            return;
        }
        this.rootLayout.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_bg6));
        int color = this.mContext.getResources().getColor(R.color.color_tx2);
        int color2 = (SkinManager.getInstance().isNightMode() || TextUtils.isEmpty(this.shortToLongEntity.getShortToLongData().titleColor)) ? color : Color.parseColor(this.shortToLongEntity.getShortToLongData().titleColor);
        this.titleView.setTextColor(color2);
        this.tagView.setTextColor(this.mContext.getResources().getColor(R.color.color_tx14));
        this.tagView.setBackgroundResource(R.drawable.short_to_title_tag_bg);
        int color3 = this.mContext.getResources().getColor(R.color.color_tx4);
        this.subTitleView.setTextColor((SkinManager.getInstance().isNightMode() || TextUtils.isEmpty(this.shortToLongEntity.getShortToLongData().subTitleColor)) ? color3 : Color.parseColor(this.shortToLongEntity.getShortToLongData().subTitleColor));
        this.actionButton.setForeground(this.mContext.getResources().getColor(R.color.color_bg14));
        this.actionButton.setTextColor(this.mContext.getResources().getColor(R.color.color_tx9));
        SkinViewUtils.setGradientColor(this.mContext, this.actionButton, R.color.color_bg3);
    }
}
