/*
 * Shows an ad whose payload is an XAdNativeResponse inside a FeedPortraitVideoView, which every
 * constructor creates and adds to adContainer. bindClickViews must run before the ad's text is
 * filled in or its clicks are forwarded. It stores adResponse, hands it to the video view and
 * wires the base-class views to click handling. onAdPositionChanged and onAdViewShown then read
 * that stored response. Playback hooks from the base class are forwarded to the video view, and
 * AdConfig click flags, read on every click or position change, decide which views react.
 */
package com.lorvidor.elvetor.placelib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.AppActivity;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.FeedPortraitListener;
import com.lorvidor.elvetor.FeedPortraitVideoView;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.placelib.AdPosition;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.R;
import com.lorvidor.elvetor.placelib.manager.AdConfig;
import com.lorvidor.elvetor.placelib.click.AdClickHandler;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.placelib.report.AdLogger;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.List;

public class BdFeedPlaceView extends BaseFeedPlaceView {
  private FeedPortraitVideoView videoView;
  /**
   * Set only in bindClickViews from placeAd.getAd(); onAdPositionChanged reads it without a null
   * check, so it needs bindClickViews to have run first.
   */
  private XAdNativeResponse adResponse;

  public BdFeedPlaceView(Context context) {
    super(context);
    // Each constructor ends here, so videoView and its listener exist before any base-class hook
    // can reach them.
    pausePlayback();
  }

  public BdFeedPlaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    pausePlayback();
  }

  public BdFeedPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    pausePlayback();
  }

  /**
   * Builds the video view with video clicks off and attaches the completion, error and first-frame
   * listener before adding the view to adContainer. Any exception is printed and swallowed, so
   * later hooks can find videoView unset or not attached.
   */
  private void pausePlayback() {
    try {
      videoView = new FeedPortraitVideoView(getContext());
      videoView.setCanClickVideo(false);
      videoView.setFeedPortraitListener(new FeedPortraitListener() {
        @Override
        public void onPlayCompletion() {
          // Reports the finished play as "default" with no duration and hooks the video view's
          // text children. It then posts playVideoIfReady through TaskExecutor instead of calling
          // it inline.
          reportPlayCompletion("default", -1);
          AdLogger.log("ad playCompletion");
          resumePlayback();
          TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
              playVideoIfReady();
            }
          });
        }

        @Override
        public void onPlayError() {
          // A playback error counts as a show through the base class; no play event is reported.
          reportShow();
          AdLogger.log("ad playError");
        }

        @Override
        public void onRenderingStart() {
          AdLogger.log("ad playRenderingStart");
          // The cover image is hidden only once real frames render, so it stays visible through
          // loading or an error.
          coverView.setVisibility(GONE);
          if (adLoadListener != null) adLoadListener.onVideoStart();

          // Measures the time from show to first frame, then resets showTime so only the first
          // render after a show gets a duration; later renders report -1. Example: showTime 1000
          // and now 1800 give 800 ms.
          long duration = -1;
          if (showTime != -1) {
            duration = System.currentTimeMillis() - showTime;
            showTime = -1;
          }

          AdEventReporter.reportPlay("normal", duration, placeAd);
        }
      });
      adContainer.addView(videoView);

      AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hooks labels inside the video view. It returns at once when the view has no children yet, and
   * exceptions are swallowed.
   */
  private void resumePlayback() {
    try {
      int childCount = videoView.getChildCount();
      if (childCount <= 0) return;

      // Only the text views of the first LinearLayout child get the touch hook
      for (int i = 0; i < childCount; i++) {
        View child = videoView.getChildAt(i);
        if (child instanceof LinearLayout) {
          for (int j = 0; j < ((LinearLayout) child).getChildCount(); j++) {
            View grandChild = ((LinearLayout) child).getChildAt(j);
            if (grandChild instanceof TextView) {
              grandChild.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                  // Acts only on ACTION_UP and returns false, so the touch is not consumed and the
                  // label's own handling still runs.
                  if (event.getAction() == MotionEvent.ACTION_UP) {
                    TextView textView = (TextView) view;
                    // For this label the click goes to AdClickHandler and is reported as
                    // "button_2" with seconds watched. Example: playedDuration 4000 ms plus 10000
                    // ms since startTime gives 14000 ms, reported as 14.
                    if ("\u67e5\u770b\u8be6\u60c5".equals(textView.getText())) {
                      AdClickHandler.getInstance().onAdClick(getContext(), placeAd);
                      long playDuration = playedDuration;
                      if (startTime != 0) {
                        playDuration += (System.currentTimeMillis() - startTime);
                      }
                      AdEventReporter.reportClick("button_2",
                          playDuration / 1000, placeAd);
                    } else if ("\u70b9\u51fb\u91cd\u64ad".equals(textView.getText())) {
                      // The other label only reports a "replay" play with no duration; no click is
                      // sent.
                      AdEventReporter.reportPlay("replay", -1, placeAd);
                    }
                  }
                  return false;
                }
              });
            }
          }
          break;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onAdBound(PlaceAd feedAd) {
    // The cover is loaded from the response image URL only for XAdNativeResponse payloads; any
    // other payload leaves the cover untouched.
    if (feedAd.getAd() instanceof XAdNativeResponse) {
      XAdNativeResponse response = (XAdNativeResponse) feedAd.getAd();
      ImageLoader2.with(getContext()).load(response.getImageUrl()).into(coverView);
    }
  }

  @Override
  protected void bindClickViews(List<View> clickViews) {
    // Without a bound ad, nothing is wired and no data reaches the video view.
    if (placeAd == null) return;
    if (clickViews != null && clickViews.size() > 0) {
      // Every extra view passed in reports "avatar" on every click, with no flag check, unlike
      // popupAuthor below, which needs flag 4.
      for (View view : clickViews) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            handleClick(view, "avatar");
          }
        });
      }
    }

    try {
      // Click flags: 2 = title and card, 1 = action button, 4 = avatar
      bottomDetail.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Flags are read on each click, not at bind time, so a config change applies without
          // rebinding.
          if ((AdConfig.getInstance().getClickFlags(placeAd.getPosition()) & 2) != 0) {
            handleClick(bottomDetail, "title");
          }
        }
      });

      popupContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if ((AdConfig.getInstance().getClickFlags(placeAd.getPosition()) & 2) != 0) {
            handleClick(popupContent, "card");
          }
        }
      });

      focusView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if ((AdConfig.getInstance().getClickFlags(placeAd.getPosition()) & 1) != 0) {
            handleClick(focusView, "button_1");
          }
        }
      });

      popupAuthor.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if ((AdConfig.getInstance().getClickFlags(placeAd.getPosition()) & 4) != 0) {
            handleClick(popupAuthor, "avatar");
          }
        }
      });

      // A payload of another type throws here. The catch below then skips the video data and icon
      // loads, but the listeners above stay set.
      adResponse = (XAdNativeResponse) placeAd.getAd();

      if (adResponse != null) {
        // setAdData runs before a(), and both are skipped when there is no response.
        videoView.setAdData(adResponse);
        videoView.a();
      }

      // When offline the icons are not requested at all, so the placeholders are not applied
      // either.
      if (!NetworkUtils2.isConnected(getContext())) return;

      if (popupAuthor != null) {
        // popupAuthor gets the icon with corner radius 30, and bgImage gets the same icon URL with
        // radius 300.
        RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .transform(new RoundedCorners(30));
        ImageLoader2.with(getContext()).load(adResponse.getIconUrl()).apply(requestOptions)
            .placeholder(R.drawable.v8_author_avatar_default).into(popupAuthor);
      }

      if (bgImage != null) {
        RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .transform(new RoundedCorners(300));
        ImageLoader2.with(getContext()).load(adResponse.getIconUrl()).apply(requestOptions)
            .placeholder(R.drawable.v8_author_avatar_default).into(bgImage);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPlaybackStopped() {
    try {
      // Stopping is wrapped so a failure inside d() or a missing videoView does not escape the
      // hook.
      videoView.d();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setVideoMute(boolean isMute) {
    videoView.setVideoMute(isMute);
  }

  @Override
  protected void onPlaybackResumed() {
    videoView.c();
  }

  @Override
  public void onPlaybackPaused() {
    videoView.b();
    // b() runs on the video view first, and then the base pause flag is set.
    setPause(true);
  }

  @Override
  protected void onAdPositionChanged(AdPosition position) {
    bottomTitle.setText(adResponse.getBrandName());
    popupTitle.setText(adResponse.getBrandName());

    bottomDesc.setText(buildTitleSpan(adResponse.getTitle()));
    // The bottom description is built as a span from the title, while the popup gets the truncated
    // title.
    popupDesc.setText(truncateDesc(adResponse.getTitle()));

    // The download flag picks both the label and the icon. The non-download label is the same
    // string that resumePlayback's touch hook matches.
    if (adResponse.isDownloadApp()) {
      bottomButton.setText("\u7acb\u5373\u4e0b\u8f7d");
      actionText.setText("\u7acb\u5373\u4e0b\u8f7d");
      feedImage.setImageResource(R.drawable.ad_icon_fab_download);
    } else {
      bottomButton.setText("\u67e5\u770b\u8be6\u60c5");
      actionText.setText("\u67e5\u770b\u8be6\u60c5");
      feedImage.setImageResource(R.drawable.ad_icon_fab_lookover);
    }

    // Click flag 0x80 lets the video itself take clicks
    boolean clickA1 = (AdConfig.getInstance().getClickFlags(position) & 0x80) != 0;
    // This is applied on every position change and overrides the false set when the view was
    // built.
    if (clickA1) {
      videoView.setCanClickVideo(true);
    } else {
      videoView.setCanClickVideo(false);
    }
  }

  @Override
  protected void onAdViewShown(View view) {
    // Clicks arriving before bindClickViews has stored a response are ignored.
    if (adResponse != null) {
      //视频模版点击
      AdLogger.log("onVideoClick" + view.toString());
      adResponse.handleClick(view);
    }
  }
}
