/*
 * Title bar for a private chat, inflated from a layout. Back, more and user-area taps go to one
 * TitleActionListener, and call taps go to a separate click listener. Listeners are looked up at
 * click time, so they can be set or replaced after construction, and taps with no listener do
 * nothing. bindInfo fills the avatar, title, online dot, gender, location and age, hiding each one
 * whose value is empty or unrecognised.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.lorvidor.elvetor.uikit.widget.SexView;

public class PrivateChatTitleView extends RelativeLayout {

  private View rootView;
  private ImageView backButton;
  private ImageView moreButton;
  private AuthorLayout authorLayout;
  private View onlineIndicator;
  private TextView groupNameText;
  private SexView genderView;
  private TextView locationText;
  private TextView ageText;
  private LinearLayout userLayout;
  private TitleActionListener listener;
  private View callButton;
  private OnClickListener callListener;

  /**
   * Returns this so the call can be chained after construction.
   */
  public PrivateChatTitleView setActionListener(TitleActionListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Both shorter constructors delegate here, so initViews runs exactly once however the view is
   * created.
   */
  public PrivateChatTitleView(Context context) {
    this(context, null);
  }

  public PrivateChatTitleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PrivateChatTitleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  private void initViews(Context context) {
    // Inflating with this as the root attaches the layout's children directly to this view. Every
    // findViewById below depends on that.
    rootView = View.inflate(context, R.layout.view_private_chat_title_bar, this);
    backButton = rootView.findViewById(R.id.iv_back);
    moreButton = rootView.findViewById(R.id.iv_more);
    authorLayout = rootView.findViewById(R.id.vw_author);
    onlineIndicator = rootView.findViewById(R.id.vw_online);
    groupNameText = rootView.findViewById(R.id.tv_xgroup_name);
    genderView = rootView.findViewById(R.id.tv_gender);
    locationText = rootView.findViewById(R.id.tv_location);
    ageText = rootView.findViewById(R.id.tv_age);
    userLayout = rootView.findViewById(R.id.ll_user);
    callButton = rootView.findViewById(R.id.call);
    // Routed through onCallClick so the actual handler can be supplied later through
    // setOnCallListener.
    callButton.setOnClickListener(this::onCallClick);

    backButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.back();
        }
      }
    });
    moreButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.more();
        }
      }
    });
    userLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.clickUser();
        }
      }
    });
  }

  private void onCallClick(View view) {
    if (callListener != null) {
      callListener.onClick(view);
    }
  }

  /**
   * Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
   */
  public void setCallViewVisibility(int visibility) {
    if (callButton != null) {
      callButton.setVisibility(visibility);
    }
  }

  public void setOnCallListener(OnClickListener callBack) {
    callListener = callBack;
  }

  public interface TitleActionListener {

    void back();

    void more();

    void clickUser();
  }

  /**
   * Each field is handled on its own, and a later call overwrites all of them. The online dot
   * shows only for status 1. Only gender values 1 and 2 reach SexView; any other value hides it.
   */
  public void bindInfo(String icon, String title, int onlineStauts, int gender, String address,
      String ageStr) {
    if (TextUtils.isEmpty(icon)) {
      authorLayout.setVisibility(GONE);
    } else {
      authorLayout.setVisibility(VISIBLE);
      // The default avatar drawable is passed as the fallback image for the icon load.
      authorLayout
          .loadIcon(getContext(), icon, R.drawable.v8_author_avatar_default);
      authorLayout.setVAuthorVisibility(VISIBLE);
    }

    if (TextUtils.isEmpty(title)) {
      groupNameText.setVisibility(GONE);
    } else {
      groupNameText.setVisibility(VISIBLE);
      groupNameText.setText(title);
    }

    if (onlineStauts == 1) {
      onlineIndicator.setVisibility(VISIBLE);
    } else {
      onlineIndicator.setVisibility(GONE);
    }

    if (gender == 1) {
      genderView.setSex(1);
      genderView.setVisibility(VISIBLE);
    } else if (gender == 2) {
      genderView.setSex(2);
      genderView.setVisibility(VISIBLE);
    } else {
      genderView.setVisibility(GONE);
    }

    if (TextUtils.isEmpty(address)) {
      locationText.setVisibility(GONE);
    } else {
      locationText.setVisibility(VISIBLE);
      locationText.setText(address);
    }

    if (TextUtils.isEmpty(ageStr)) {
      ageText.setVisibility(GONE);
    } else {
      ageText.setVisibility(VISIBLE);
      ageText.setText(ageStr);
    }
  }
}
