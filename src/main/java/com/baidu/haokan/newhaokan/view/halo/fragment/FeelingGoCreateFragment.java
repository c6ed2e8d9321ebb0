/*
 * Shows a bottom-sheet dialog that loads a creation web page in a rounded web view, with a Lottie
 * loading animation and an optional animated emoji covering the wait. The page then drives the
 * sheet through EventBus events: sharing an image, opening a lottery page, logging in to start the
 * publisher, opening a half-screen list, or closing. A JavaScript bridge reports the page's scroll
 * state and an offset. Touch handling reads those two values to decide whether the sheet or the
 * page gets the drag. The create type, "1" by default or "2", picks the loading asset, the
 * greeting-card background, the login variant and the share label.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.haokan.app.context.ImageSaver;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.comment.feature.emoji.EmojiFeatureToggle;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginTitleHelper;
import com.baidu.haokan.fragment.BaseBottomSheetDialogFragment;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.logic.feed.SelectedItems;
import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView;
import com.baidu.haokan.newhaokan.view.halo.entity.FeelingShareInfo;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.utils.fresco.FrescoControlAnimationListener;
import com.baidu.haokan.utils.fresco.FrescoUtil;
import com.baidu.haokan.widget.CornersWebView;
import com.baidu.haokan.widget.CornersWebViewWithState;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.glide.RoundCornerTransform;
import com.baidu.rm.utils.DensityUtils;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Host activity, URL, vid, entry and type come from the arguments bundle, so create it through
 * newInstance and show it with show(Context) so the display log and the registry notification are
 * sent.
 */
public class FeelingGoCreateFragment extends BaseBottomSheetDialogFragment {
    private View mRootView;
    private CornersWebView webView;
    private CornersWebViewWithState webViewState;

    /**
     * Written by the page's JavaScript through ScrollJsInterface and read by the gesture callbacks
     * on the UI thread, which is why it is volatile; true means the page reports being scrolled to
     * its top.
     */
    private volatile boolean mIsScrollTop = true;
    private Context mContext;
    private LottieAnimationView loadingView;
    private SimpleDraweeView emojiView;
    private FrameLayout greetingCard;
    private MyImageView greetingCardBg;
    private long animDuration = 500L;
    private ValueAnimator animator;
    /**
     * Defaults to empty strings until onActivityCreated copies the bundle values; type stays null
     * until then and is given "1" when the bundle has no create_type.
     */
    private String url = "", vid = "", entry = "", type;

    private ShareCallback shareCallback;
    private long startTime, visibleStartTime;
    private float contentHeight, contentWidth;
    /**
     * Density-independent offset, converted to pixels in isPointInside; replaced whenever the page
     * calls setScrollTop.
     */
    private volatile int mOffset = 224; // 偏移量

    public static FeelingGoCreateFragment newInstance(Bundle args) {
        FeelingGoCreateFragment fragment = new FeelingGoCreateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // EventBus throws when a subscriber registers twice, so the check keeps a second onCreate
        // from failing; onDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feeling_gocreate, container, false);
        emojiView = (SimpleDraweeView) mRootView.findViewById(R.id.emoji_anim);
        loadingView = (LottieAnimationView) mRootView.findViewById(R.id.create_feeling_loading_view);
        greetingCard = (FrameLayout) mRootView.findViewById(R.id.create_greeting_card);
        greetingCardBg = (MyImageView) mRootView.findViewById(R.id.greeting_card_loading_bg);
        webViewState = (CornersWebViewWithState) mRootView.findViewById(R.id.create_feeling_webview);
        webView = webViewState.getmWebview();
        if (webView != null) {
            // The web view is made fully transparent so the loading animation and greeting-card
            // background behind it show through; mutate() keeps the alpha change from reaching
            // other views that share the drawable.
            webView.setBackgroundColor(mContext.getResources().getColor(com.baidu.crius.R.color.transparent));
            if (webView.getBackground() != null) {
                webView.getBackground().mutate().setAlpha(0);
            }
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("feeling_create_url");
            vid = bundle.getString("feeling_create_vid");
            entry = bundle.getString("feeling_create_entry");
            type = bundle.getString("create_type", "1");
        }

        // Type "2" shows the greeting card with its top two corners rounded at 21; any other type
        // uses the feeling gradient with images from the "images" asset folder and hides the card.
        if (TextUtils.equals(type, "2")) {
            loadingView.setAnimation("immersive_greeting_card_gradients.json");
            greetingCard.setVisibility(View.VISIBLE);
            RoundCornerTransform myTransformation = new RoundCornerTransform(mContext, 21);
            myTransformation.setCornerFlags(true, true, false, false);
            RequestOptions options = new RequestOptions().transform(myTransformation);
            HaokanGlide.with(mContext).asBitmap().apply(options)
                    .load(R.drawable.create_greeting_card_bg).into(greetingCardBg);
        } else {
            loadingView.setAnimation("immersive_feeling_create_gradients.json");
            loadingView.setImageAssetsFolder("images");
            greetingCard.setVisibility(View.GONE);
        }

        // Listeners must be bound before onApplyData, because the load it starts reports back
        // through the web view client set here.
        onBindListener();
        onApplyData();
    }

    private void onBindListener() {
        // Retrying from the error view repeats the whole load: the loading animation is shown
        // again and the URL is reloaded.
        webViewState.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View button) {
                onApplyData();
            }
        });

        if (webViewState.getmWebview() != null) {
            // Exposes ScrollJsInterface to page scripts under the name "scrollEvent"; the page's
            // calls are the only source of mIsScrollTop and mOffset.
            webViewState.getmWebview().addJavascriptInterface(new ScrollJsInterface(), "scrollEvent");
            // The detector only watches touches; every GestureListener method returns false, so
            // the web view still handles the events itself.
            webViewState.getmWebview().setmGestureDetector(new GestureDetector(mContext, new GestureListener()));
            if (webViewState.getmWebview().getSettings() != null) {
                // Fixed text zoom keeps the page layout from following the system font size.
                webViewState.getmWebview().getSettings().setTextZoom(100);
            }
        }

        webViewState.setWebViewClientCallBack(new CornersWebViewWithState.WebViewClientCallback() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The web view's own handling (schemes through SchemeBuilder) applies.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On error the emoji is stopped and hidden, but the loading animation is left
                // visible; the error view's retry starts a new load.
                if (EmojiFeatureToggle.isEnabled()) {
                    stopEmojiAnim();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once the page finishes, the loading animation is stopped and hidden at once and
                // the web view is shown.
                loadingView.pauseAnimation();
                loadingView.setVisibility(View.GONE);
                webViewState.setVisibility(View.VISIBLE);

                visibleStartTime = System.currentTimeMillis();
                if (EmojiFeatureToggle.isEnabled()) {
                    stopEmojiAnim();
                }
            }

            // Stops the emoji animation only while it is running, then hides the view; this is
            // safe to call when the emoji was never shown.
            private void stopEmojiAnim() {
                if (emojiView != null) {
                    Animatable animatable = emojiView.getController().getAnimatable();
                    if (animatable != null && animatable.isRunning()) {
                        animatable.stop();
                    }
                }
                if (emojiView != null && emojiView.getVisibility() == View.VISIBLE) {
                    emojiView.setVisibility(View.GONE);
                }
            }

        });

        // Fades the loading image from opaque to almost transparent over 200 ms and hides the view
        // at the end; it is started only from the emoji load listener.
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float alpha = (Float) animator.getAnimatedValue();
                // Maps the animated value into 1..255: at 1.0 the alpha is 254*1+1 = 255, at 0.5
                // it is 128, and at 0.0 it is 1, so the image never reaches alpha 0 before the end
                // listener hides it.
                loadingView.setImageAlpha((int) (254 * alpha + 1));
            }
        });

        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                loadingView.pauseAnimation();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Resets the visual state before every load, since it also runs on retry: the web view is
     * hidden, the loading animation is made fully opaque and restarted, and the emoji is shown
     * when the toggle is on.
     */
    private void onApplyData() {
        webViewState.setVisibility(View.GONE);
        loadingView.setImageAlpha(255);
        loadingView.playAnimation();
        loadingView.setVisibility(View.VISIBLE);

        if (EmojiFeatureToggle.isEnabled()) {
            showEmojiAnim();
        }

        // Without a URL there is nothing to show, so the sheet closes at once.
        if (TextUtils.isEmpty(url)) {
            dismiss();
        } else {
            if (webView != null) {
                // The parameters are appended with "&", so the URL in the bundle is expected to
                // already carry a query string.
                String loadUrl = url + "&entry=" + entry + "&topbarfit=true";
                webView.loadUrl(loadUrl);
                startTime = System.currentTimeMillis();
            }
        }
    }

    private void showEmojiAnim() {
        emojiView.setVisibility(View.VISIBLE);

        String emojiUrl = "";
        Uri uri = Uri.parse(emojiUrl);
        // Loads the emoji as an animated WebP; once the final image is set, the loop count decides
        // whether the loading fade starts.
        FrescoUtil.loadWebpDynamic(emojiView, uri, true, new FrescoControlAnimationListener<Object>(0) {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                Drawable animatable1 = (Drawable) animatable;
                int count = ((AnimatedDrawable2) animatable1).getLoopCount();
                // A loop count of zero or less starts the 200 ms fade of the loading view; any
                // positive count leaves the loading view as it is.
                if (count <= 0) {
                    animator.start();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // Each event type leads to a different page-driven action; apart from opening the
        // publisher after login, every branch ends by closing this sheet or hands closing to a
        // child fragment.
        if (event.type == 10101) {
            if (event.obj instanceof FeelingShareInfo) {
                FeelingShareInfo item = (FeelingShareInfo) event.obj;
                String title, desc, url;
                title = item.getImageUrl();
                desc = item.getTitle();
                url = item.getLinkUrl();
                String shareSrcFrom = item.getVid();

                // The share panel needs an Activity and an image URL; the callback is kept in a
                // field so that save-picture actions can still reach it.
                if (!TextUtils.isEmpty(title) && mContext instanceof Activity) {
                    // title为imageUrl
                    String item1 = TextUtils.equals(type, "2") ? "newyear" : "";
                    if (mContext instanceof Activity) {
                        shareCallback = new ShareCallback((Activity) mContext, title);
                        FeelingImageShareView.showShare((Activity) mContext, title, shareCallback,
                                -1, shareSrcFrom, "emotion_detail", "", "", url, item1);
                    }
                }
                // The share info's title is passed on as the lottery URL; when it is present the
                // sheet stays open until the lottery fragment asks to close, and then both close
                // together.
                if (!TextUtils.isEmpty(desc)) {
                    Bundle args = new Bundle();
                    args.putString("lottery_url", desc);
                    final GreetingLotteryWebFragment fragment = GreetingLotteryWebFragment.newInstance(args);
                    fragment.show(mContext);
                    fragment.setCallback(new GreetingLotteryWebFragment.LotteryCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onLoaded() {
                        }

                        @Override
                        public void onDismissFragment() {
                            fragment.dismissAllowingStateLoss();
                            dismiss();
                        }
                    });
                } else {
                    dismiss();
                }
            }
        } else {
            // The dislike event sends a click log with the vid and entry before closing.
            if (event.type == 10102) {
                KPILog.sendFeelingCreateLog("click", "emotion_dislike", vid, entry);
                dismiss();
            } else if (event.type == 10103) {
                // Type "1" opens the plain login pop; other types pass an extra "newyear" argument
                // and start the publisher with the newyear topic extra and a different source
                // value.
                if (TextUtils.equals(type, "1")) {
                    LoginManager.openMainLoginPop(mContext, LoginTitleHelper.getDefaultTitle(),
                            new ILoginListener() {

                                @Override
                                public void onSuccess() {
                                    // Login is checked again after onSuccess, and a failure toast
                                    // is shown if the user is still not logged in.
                                    if (LoginController.isLogin()) {
                                        Intent intent = new Intent(mContext, MelonFeelingPublisher.class);
                                        intent.putExtra("source", "IDEmotionRank"); //传递统计数据
                                        startActivity(intent);
                                    } else {
                                        MToast.showToastMessage(R.string.feeling_publish_login_failed);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    MToast.showToastMessage(R.string.feeling_publish_login_failed);
                                }
                            }, 0, "", "", false, "emotion_post");

                } else {
                    LoginManager.openMainLoginPop(mContext, LoginTitleHelper.getDefaultTitle(),
                            new ILoginListener() {

                                @Override
                                public void onSuccess() {
                                    boolean isLogin = LoginController.isLogin();
                                    if (isLogin) {
                                        Intent intent = new Intent(mContext, MelonFeelingPublisher.class);
                                        intent.putExtra("isbq", "newyear"); //携带课题参数
                                        intent.putExtra("source", "NewYearEmotionRank"); //传递统计数据
                                        startActivity(intent);
                                    } else {
                                        MToast.showToastMessage(R.string.feeling_publish_login_failed);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    MToast.showToastMessage(R.string.feeling_publish_login_failed);
                                }
                            }, 0, "", "", false, "emotion_post", "newyear");
                }
            } else if (event.type == 10106) {
                // The list opens only for a non-empty vid, yet the sheet closes in either case.
                if (event.obj instanceof FeelingShareInfo) {
                    String vid = ((FeelingShareInfo) event.obj).getVid();
                    if (!TextUtils.isEmpty(vid)) {
                        HaloHalfScreenListFragment fragment = HaloHalfScreenListFragment.newInstance(
                                null, vid, "type_feeling");
                        fragment.show(mContext);
                        // Posts the new fragment's hash code under event type 10107 right after
                        // showing it, so subscribers can match later events to that exact fragment
                        // instance.
                        EventBus.getDefault().post(new TabParamBuilder(10107,
                                fragment.hashCode()));
                    }
                }
                dismiss();
            } else if (event.type == 26006) {
                dismiss(); // 退出关闭
            }
        }
    }

    @Override
    public void show(Context context) {
        super.show(context);
        // Notifies the registry that this panel is selected; onDestroy sends the matching false
        // notification.
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_create_feeling", true));
        KPILog.sendFeelingCreateLog("display", "emotion_card", vid, entry);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewState != null) {
            webViewState.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewState != null) {
            webViewState.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so a destroyed fragment no longer receives page events, then destroys the
        // web view state.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (webViewState != null) {
            webViewState.destroy();
        }
        ListenerRegistry.instance.get().notifyEvent(17, new SelectedItems().setSelected("immersive_create_feeling", false));
    }

    @Override
    public int getSheetHeight() {
        // The sheet fills the screen height minus one feed item's height; the result is also
        // stored, because adjustLoadingLayout relies on both content sizes.
        contentHeight = ScreenManager.get().getScreenHeight() - ViewUtils.getFeedItemHeight();
        contentWidth = ScreenManager.get().getScreenWidth();
        if (TextUtils.equals(type, "1")) {
            adjustLoadingLayout();
        }
        // The base class is given the height in dip, converted back from the pixel value.
        return DensityUtils.pix2dip(mContext, (int) contentHeight);
    }

    /**
     * Sizes the loading animation to a 3:4 (width:height) box that covers the content area, using
     * negative margins or padding so the overflow is split evenly on both sides.
     */
    private void adjustLoadingLayout() {
        // A ratio above 0.75 means the area is wider than 3:4, so the height grows; otherwise the
        // width grows.
        boolean isWide = (contentWidth / contentHeight) > 0.75f;
        int overBound;
        RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        if (loadingParams == null) {
            return;
        }

        if (isWide) {
            // For example, with a 1080x1200 content area the ratio is 0.9, the height becomes
            // 1440, the overflow is 240 and the top and bottom margins become -120.
            int linearHeight = (int) (contentWidth * 4f / 3f);
            overBound = (int) (linearHeight - contentHeight);
            loadingParams.height = linearHeight;
            loadingParams.width = (int) contentWidth;
            loadingParams.topMargin = loadingParams.bottomMargin = -(overBound / 2);

        } else {
            // For example, with a 1080x1600 content area the ratio is 0.675, the width becomes
            // 1200, the overflow is 120 and the left and right padding becomes -60.
            int linearWidth = (int) (contentHeight * 3f / 4f);
            overBound = (int) (linearWidth - contentWidth);
            loadingParams.width = linearWidth;
            loadingParams.height = (int) contentHeight;
            loadingView.setPadding(-overBound / 2, 0, -overBound / 2, 0);
        }
        loadingView.setLayoutParams(loadingParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape closes the sheet without waiting for saved state, so the portrait-only
            // layout is never shown sideways.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public float getDimAmount() {
        return 0.4F;
    }

    /**
     * Static and holding only a weak reference, so keeping this callback for the share panel does
     * not keep the activity alive.
     */
    private static class ShareCallback implements FeelingImageShareView.ShareResultListener {
        private String imageUrl;
        private WeakReference<Activity> activityRef;

        public ShareCallback(Activity activity, String imageUrl) {
            if (activity == null) {
                return;
            }
            this.activityRef = new WeakReference<>(activity);
            this.imageUrl = imageUrl;
        }

        @Override
        public void onShareAction(int type) {
            // Saving happens only for share action 1 and only while the activity is still alive.
            if (type == 1 && activityRef.get() != null) {
                // 1 represent as save pictures
                ImageSaver.saveImage(activityRef.get(), imageUrl, 2);
            }
        }
    }

    /**
     * Decides on each down and scroll whether the web view's parents may intercept the touch,
     * letting either the page scroll or the sheet be dragged.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            if (webViewState == null) {
                return false;
            }

            // When the page is scrolled away from its top and the touch starts outside the bottom
            // region, ancestors are told not to intercept, so the page keeps the scroll; otherwise
            // the sheet may take the drag.
            if (!mIsScrollTop && !isPointInside((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                webViewState.requestDisallowInterceptTouchEvent(true);
            } else {
                webViewState.requestDisallowInterceptTouchEvent(false);
            }

            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent minion, MotionEvent motionEvent, float v, float v1) {
            if (webViewState == null) {
                return false;
            }

            // Uses the gesture's first down event, so the decision depends on where the drag
            // began, not on where the finger is now.
            if (!mIsScrollTop && !isPointInside((int) minion.getRawX(), (int) minion.getRawY())) {
                webViewState.requestDisallowInterceptTouchEvent(true);
            } else {
                webViewState.requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }

    /**
     * Tests raw screen coordinates against a full-width strip at the bottom of the screen, whose
     * height is the web view state's height minus mOffset in pixels.
     */
    private boolean isPointInside(int x, int y) {
        // For example, a height of 1500 px and an offset of 224 dip at density 3 (672 px) give 828
        // px; on a 2340 px screen the strip spans y from 1512 to 2340.
        int webViewMaxHeight = webViewState.getHeight() - DensityUtils.dip2pix(mContext, mOffset);
        int screenWidth = ScreenManager.get().getScreenWidth();
        int screenHeight = ScreenManager.get().getScreenHeight() - webViewMaxHeight;
        Rect rect = new Rect(0, screenHeight, screenWidth, screenHeight + webViewMaxHeight);
        return rect.contains(x, y);
    }

    /**
     * Its methods run on a WebView background thread rather than the UI thread, so they only write
     * the volatile fields that the gesture callbacks read.
     */
    public class ScrollJsInterface {

        @JavascriptInterface
        public void setScrollTop(boolean scrollTop, int offsetY) {
            // Both values are replaced together on every call; the new offset takes effect at the
            // next isPointInside check.
            mIsScrollTop = scrollTop;
            mOffset = offsetY;
        }
    }
}
