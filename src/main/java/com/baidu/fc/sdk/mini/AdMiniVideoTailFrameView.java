/*
 * Renders the end-of-video panel for a mini-video detail ad: author avatar and name, a replay
 * button and an optional operator button. bindModel hides the panel when there is no model or
 * operator. Otherwise it stores the page and model as view tags, fills the author row, builds the
 * operator button holder and shows the panel. The click handlers and the impression report read
 * those tags back. Visibility changes of the panel itself are forwarded to the button holder as
 * onShow and onHide. Navigation after a tail click is left to the TailJumpHandler the host
 * installs.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.res.R;
import com.baidu.fc.sdk.DownloadButtonHolder2;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommandButton;
import com.baidu.fc.sdk.MarketDownloadButtonHolder;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BaseHolder;
import com.baidu.fc.sdk.ImageLoader;

/**
 * The type Video tail frame view.
 */
public class AdMiniVideoTailFrameView extends LinearLayout {
    /**
     * 尾帧点击跳转的回调接口
     */
    public interface TailJumpHandler {
        /**
         * Called after tail clicks that navigate away: the author avatar, the author name and the
         * check button.
         */
        void onTailJump();
    }

    public View mRootView;
    public ImageView mAuthorAvatar;
    public TextView mAuthorName;
    public TextView mReplayButtonText;
    public OnClickListener mReplayClickListener;
    public TailJumpHandler mTailJumpHandler;
    public View mFunctionRootView;
    /**
     * Keeps the view the ViewStub produced, because a stub can be inflated only once and
     * mFunctionRootView is cleared for ads without an operator button.
     */
    private View mInflatedFunctionRootView;

    /**
     * Button holder for the current ad's operator type. It is replaced each time bindModel runs
     * for an ad that has an operator.
     */
    public BaseHolder mOperatorHelper;

    public AdMiniVideoTailFrameView(Context context) {
        this(context, null);
    }

    public AdMiniVideoTailFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before initViews so that its child lookups succeed.
     */
    public AdMiniVideoTailFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflateRootView(inflater);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.ad_mini_video_tail_background));
        initViews();
    }

    /**
     * Inflate root view view.
     *
     * @param inflater the inflater
     * @return the view
     */
    public View inflateRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.mini_video_detail_ad_tail_frame_view, this);
    }

    /**
     * Bind model.
     *
     * @param model the model
     */
    public void bindModel(AdMiniVideoDetailModel model, String page) {
        // A missing operator only hides the panel and skips every report. Nothing else is reset,
        // so the tags from the previous bind stay in place.
        if (model == null || model.operator() == null) {
            setVisibility(GONE);
        } else {
            // The tags are set first because reportImpression and every click handler read the
            // page and model back from them.
            setTag(R.id.ad_mini_video_tail_page, page);
            setTag(R.id.ad_mini_video_tail_model, model);
            if (model.common() != null) {
                if (!TextUtils.isEmpty(model.common().brandUrl)) {
                    mAuthorAvatar.setVisibility(VISIBLE);
                    ImageLoader.instance.get().displayFade(model.common().brandUrl, mAuthorAvatar);
                } else {
                    mAuthorAvatar.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(model.common().brandName)) {
                    mAuthorName.setVisibility(VISIBLE);
                    mAuthorName.setText(model.common().brandName);
                } else {
                    mAuthorName.setVisibility(GONE);
                }
            } else {
                mAuthorAvatar.setVisibility(GONE);
                mAuthorName.setVisibility(GONE);
            }
            setupOperatorButton(model, page);
            // Binding runs only when a button area exists. After an ad with no operator,
            // mFunctionRootView is null and the holder is not bound.
            if (mFunctionRootView != null && mOperatorHelper != null) {
                mOperatorHelper.bind(getContext(), model);
            }
            // The panel is shown before the impression is reported. When the panel turns from
            // hidden to visible, onVisibilityChanged also calls the holder's onShow.
            show();
            reportImpression(model);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void initViews() {
        mAuthorAvatar = (ImageView) findViewById(R.id.ad_mini_video_tail_frame_author_avatar);
        mAuthorName = (TextView) findViewById(R.id.ad_mini_video_tail_frame_author_name);
        mReplayButtonText = (TextView) findViewById(R.id.ad_mini_video_tail_frame_replay_btn_txt);

        // The avatar and the name share one listener, and onButtonClicked tells them apart by view
        // id.
        OnClickListener clickListener = new OnClickListener() {
            @Override public void onClick(View v) {
                onButtonClicked(v);
            }
        };

        // Makes the panel itself consume taps so that they do not reach views behind it.
        setClickable(true);
        mAuthorAvatar.setOnClickListener(clickListener);
        mAuthorName.setOnClickListener(clickListener);

        mReplayButtonText.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // With no replay listener the tap does nothing, not even a report. The report
                // follows the listener call and is skipped if no model was tagged.
                if (mReplayClickListener != null) {
                    mReplayClickListener.onClick(v);
                    AdBaseModel model = (AdBaseModel) getTag(R.id.ad_mini_video_tail_model);
                    String page = (String) getTag(R.id.ad_mini_video_tail_page);
                    if (model != null) {
                        AdEventReporter reporter = new AdEventReporter(model);
                        reporter.reportFreeAreaClick(Als.Area.TAIL_REPLAY_BTN, page);
                    }
                }
            }
        });
    }

    @Override public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the panel's own visibility is forwarded. Changes on an ancestor also arrive here,
        // with a different changedView, and are ignored.
        if (changedView == this && mOperatorHelper != null) {
            if (visibility == VISIBLE) {
                mOperatorHelper.onShow();
            } else {
                mOperatorHelper.onHide();
            }
        }
    }

    private void setupOperatorButton(AdMiniVideoDetailModel model, String page) {
        // Without an operator, the button area is emptied, hidden and detached from
        // mFunctionRootView. The stub's inflated view stays cached for later ads.
        if (!model.hasOperator()) {
            if (mFunctionRootView != null) {
                ((RelativeLayout) mFunctionRootView).removeAllViews();
                mFunctionRootView.setVisibility(GONE);
                mFunctionRootView = null;
            }
            return;
        }

        // On a rebind the old holder's views are cleared before a new holder is created in the
        // same container.
        if (mFunctionRootView != null) {
            ((RelativeLayout) mFunctionRootView).removeAllViews();
        } else {
            // The first use inflates the ViewStub. Later uses reuse the cached view, because an
            // inflated stub removes itself from the hierarchy.
            if (mInflatedFunctionRootView == null) {
                mInflatedFunctionRootView = ((ViewStub) findViewById(R.id.ad_function_root_view)).inflate();
            }
            mFunctionRootView = mInflatedFunctionRootView;
            mFunctionRootView.setVisibility(VISIBLE);
        }

        // Market download is checked first, then operator download, then operator check. An
        // operator of any other kind throws IllegalArgumentException out of bindModel.
        if (model.isMarketDownload()) {
            (mOperatorHelper = new MarketDownloadButtonHolder(getContext(), mFunctionRootView, page) {
                @Override public int getLayoutRes() {
                    return R.layout.ad_tail_download_button_mini;
                }

                @Override public int getButtonId() {
                    return R.id.ad_mini_video_tail_frame_download_btn_txt;
                }
            }).setButtonClickListener(
                    new OnClickListener() {
                        @Override public void onClick(View v) {
                            // Download buttons report through reportTailButton(true), which sends
                            // the operator charge URL and click monitors but no area click.
                            reportTailButton(true);
                        }
                    });
            ((MarketDownloadButtonHolder) mOperatorHelper).setArea(Als.Area.TAIL_MARKET_BTN);
        } else if (model.isOperatorDownload()) {
            (mOperatorHelper = new DownloadButtonHolder2(getContext(), mFunctionRootView, page) {
                @Override public int getLayoutRes() {
                    return R.layout.ad_tail_download_button_mini;
                }

                @Override public int getButtonId() {
                    return R.id.ad_mini_video_tail_frame_download_btn_txt;
                }
            }).setButtonClickListener(
                    new OnClickListener() {
                        @Override public void onClick(View v) {
                            reportTailButton(true);
                        }
                    });
            ((DownloadButtonHolder2) mOperatorHelper).setArea(Als.Area.TAIL_DOWNLOAD_BTN);
        } else if (model.isOperatorCheck()) {
            (mOperatorHelper = new AdCommandButton(getContext(), mFunctionRootView, page) {
                @Override public int getLayoutRes() {
                    return R.layout.ad_tail_check_button_mini;
                }

                @Override public int getButtonId() {
                    return R.id.ad_mini_video_tail_frame_check_btn_txt;
                }
            }).setButtonClickListener(
                    new OnClickListener() {
                        @Override public void onClick(View v) {
                            // The check button reports TAIL_BUTTON and then hands navigation to
                            // mTailJumpHandler, if one is set.
                            reportTailButton(false);

                            if (mTailJumpHandler != null) {
                                mTailJumpHandler.onTailJump();
                            }
                        }
                    });
        } else {
            throw new IllegalArgumentException("Invalid operator type");
        }
    }

    /**
     * Handles author avatar and name clicks. With a tagged model, it opens the operator URL, sends
     * the common charge URL and reports the clicked area: TAIL_ICON, TAIL_NAME, or TAIL_HOTAREA
     * for any other id.
     */
    private void onButtonClicked(View v) {
        AdBaseModel model = (AdBaseModel) getTag(R.id.ad_mini_video_tail_model);
        String page = (String) getTag(R.id.ad_mini_video_tail_page);
        if (model != null) {
            AdEventReporter reporter = new AdEventReporter(model);
            reporter.jumpPreferOperatorUrl(getContext());
            reporter.openCommonChargeUrl();
            int id = v.getId();
            Als.Area area = Als.Area.TAIL_HOTAREA;
            if (id == R.id.ad_mini_video_tail_frame_author_avatar) {
                area = Als.Area.TAIL_ICON;
            } else if (id == R.id.ad_mini_video_tail_frame_author_name) {
                area = Als.Area.TAIL_NAME;
            }
            reporter.reportAreaClick(area, page);
        }

        // The jump handler runs even when no model is tagged.
        if (mTailJumpHandler != null) {
            mTailJumpHandler.onTailJump();
        }
    }

    /**
     * Reads the page from the tag bindModel set just before, so the impression carries the page of
     * the current bind.
     */
    private void reportImpression(AdMiniVideoDetailModel model) {
        if (model == null) {
            return;
        }
        String page = (String) getTag(R.id.ad_mini_video_tail_page);
        AdEventReporter reporter = new AdEventReporter(model);
        reporter.reportFreeShow(page);
    }

    /**
     * Uses the operator charge URL, while the avatar and name clicks send the common charge URL.
     */
    private void reportTailButton(boolean isDownload) {
        String page = (String) getTag(R.id.ad_mini_video_tail_page);
        AdBaseModel model = (AdBaseModel) getTag(R.id.ad_mini_video_tail_model);
        if (model != null) {
            AdEventReporter reporter = new AdEventReporter(model);
            reporter.openOperatorChargeUrl();
            reporter.sendClickMonitors();

            // Download clicks skip the area report here, so only the check button sends
            // TAIL_BUTTON.
            if (!isDownload) {
                reporter.reportAreaClickOnly(Als.Area.TAIL_BUTTON, page);
            }
        }
    }

    /**
     * Sets on replay click listener.
     *
     * @param listener the listener
     */
    public void setOnReplayClickListener(OnClickListener listener) {
        mReplayClickListener = listener;
    }

    /**
     * Sets on tail jump.
     *
     * @param handler the handler
     */
    public void setOnTailJumpHandler(TailJumpHandler handler) {
        mTailJumpHandler = handler;
    }

}
