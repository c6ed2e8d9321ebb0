/*
 * A follow button that shows the relation between the viewer and another user, using one label's
 * text and color and the container's selected state. The view inflates its layout into itself.
 * bind applies style overrides, shows the starting state and installs the click handler, so it
 * should run before clicks are expected. After that, updateStatus sets a state directly,
 * toggleFollow works out the next state from a follow or unfollow action, and setDisable switches
 * to a non-clickable self view. currentStatus is shared state, read by the click callback,
 * getCurrentStatus and isFollowing.
 */
package com.zalretor.live.widget.user.star;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.zalretor.live.R;

public class StarView extends LinearLayout {
  private View rootView;
  private View starContainer;
  private TextView statusText;
  private int currentStatus = 0; //0：未关注 1：已关注 2：被关注 3：互关注

  /**
   * These start as built-in defaults. bind replaces each one only with a nonzero StarStyle value,
   * and an override stays in place for later binds on the same view.
   */
  private int backgroundResource = R.drawable.live_bg_star_selector;
  private int startedTextColor = R.color.live_little_orange;
  private int unstartedTextColor = R.color.white;
  private int defaultSelfBackgroundResource = R.drawable.live_bg_star_gray;
  private int defaultSelfTextColor = R.color.color_bbbbbb;

  public StarView(Context context) {
    super(context);
    initView(context);
  }

  public StarView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    // When a parent is given, inflate attaches the layout to that parent and returns it, so
    // rootView is this StarView itself.
    rootView = LayoutInflater.from(context).inflate(R.layout.live_start_view, this);
    starContainer = rootView.findViewById(R.id.star_container);
    statusText = rootView.findViewById(R.id.tv_star_status);
  }

  public void setCustomerTextSize(int size) {
    // The size is read as dp, so 14 means 14dp, whatever the user's font scaling.
    statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
  }

  public void bind(int status, StarStyle style, StarClickListener listener) {
    // Re-enables both views, because an earlier setDisable turns them off and clicks would be
    // ignored otherwise.
    statusText.setEnabled(true);
    starContainer.setEnabled(true);
    if (style != null) {
      // Zero means no override, so a style can't reset a field to resource id 0.
      if (style.backgroundSource() != 0) {
        backgroundResource = style.backgroundSource();
      }
      if (style.unStartTextColor() != 0) {
        unstartedTextColor = style.unStartTextColor();
      }
      if (style.startedTextColor() != 0) {
        startedTextColor = style.startedTextColor();
      }

      if (style.defaultSelfBackgroundSource() != 0) {
        defaultSelfBackgroundResource = style.defaultSelfBackgroundSource();
      }
      if (style.defaultSelfTextColor() != 0) {
        defaultSelfTextColor = style.defaultSelfTextColor();
      }
    }

    // This runs after the style merge, so the new state is drawn with the overridden resources.
    updateStatus(status);
    starContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!ClickUtil.isFastClick() && listener != null) {
          // The listener gets currentStatus as it is at click time, so later updateStatus or
          // toggleFollow calls are reflected. Clicks that ClickUtil treats as too fast are
          // dropped.
          listener.click(StarView.this, currentStatus);
        }
      }
    });
  }


  /**
   * 代码主动控制的更新状态
   */
  public void updateStatus(int status) {

    // Puts the background back on the container and clears the text background, undoing what
    // setDisable set.
    starContainer.setBackgroundResource(backgroundResource);
    statusText.setBackgroundResource(0);

    // Codes 0 and 2 both show the follow prompt because the viewer doesn't follow. An unknown code
    // leaves text and colors as they were.
    switch (status) {
      case 0:
      case 2:
        statusText.setText("+ 关注");
        statusText.setTextColor(getResources().getColor(unstartedTextColor));
        starContainer.setSelected(false);
        break;
      case 1:
        statusText.setText("已关注");
        statusText.setTextColor(getResources().getColor(startedTextColor));
        starContainer.setSelected(true);
        break;
      case 3:
        statusText.setText("互关注");
        statusText.setTextColor(getResources().getColor(startedTextColor));
        starContainer.setSelected(true);
        break;
      default:
        break;
    }
    // Stored even for an unknown code, and in that case isFollowing returns false.
    currentStatus = status;
  }

  /**
   * 点击计算状态
   */
  public void toggleFollow(boolean isFollow, int oldStatus) {

    // This returns early only for a follow request while currentStatus already counts as
    // following. An unfollow request on a non-following state goes on, and the switch leaves it
    // unchanged.
    if (isFollow && isFollowing()) {
      //只有当 isFollow 和 isFollowing 都为 true 的时候才不需要处理
      return;
    }

    starContainer.setBackgroundResource(backgroundResource);
    statusText.setBackgroundResource(0);

    // The transition comes from the caller's oldStatus, not from currentStatus. For example,
    // follow with oldStatus 2 gives 3, and unfollow with oldStatus 3 gives 2.
    int newStatus = oldStatus;

    if (isFollow) {
      //未关注/被关注
      switch (newStatus) {
        case 0:
          //已关注
          newStatus = 1;
          statusText.setText("已关注");
          statusText.setTextColor(getResources().getColor(startedTextColor));
          starContainer.setSelected(true);
          break;
        case 2:
          //互关注
          newStatus = 3;
          statusText.setText("互关注");
          statusText.setTextColor(getResources().getColor(startedTextColor));
          starContainer.setSelected(true);
          break;
        case 1:
        case 3:
          //什么也不用做
          break;
      }
    } else {
      switch (newStatus) {
        case 1:
          //未关注
          newStatus = 0;
          statusText.setText("+ 关注");
          statusText.setTextColor(getResources().getColor(unstartedTextColor));
          starContainer.setBackgroundResource(backgroundResource);
          starContainer.setSelected(false);
          break;
        case 3:
          //被关注
          newStatus = 2;
          statusText.setText("+ 关注");
          statusText.setTextColor(getResources().getColor(unstartedTextColor));
          starContainer.setBackgroundResource(backgroundResource);
          starContainer.setSelected(false);
          break;
        case 0:
        case 2:
          //什么也不用做
          break;
      }
    }
    // A code outside 0 to 3 passes through unchanged into currentStatus.
    currentStatus = newStatus;
  }

  public void setDisable(int defaultSourceId) {
    // Zero selects the default self background, which bind may have overridden. currentStatus is
    // left untouched.
    if (defaultSourceId == 0) {
      defaultSourceId = defaultSelfBackgroundResource;
    }
    // The background moves from the container to the label, and the label shows the self text in
    // the self color.
    starContainer.setBackgroundResource(0);
    statusText.setBackgroundResource(defaultSourceId);
    statusText.setText("我自己");
    statusText.setTextColor(getResources().getColor(defaultSelfTextColor));
    statusText.setEnabled(false);
    starContainer.setEnabled(false);
  }

  public int getCurrentStatus() {
    return currentStatus;
  }

  public boolean isFollowing() {
    return currentStatus == 1 || currentStatus == 3;
  }

  @Override
  protected void onDetachedFromWindow() {
    if (rootView != null) {
      rootView.setOnClickListener(null);
    }
    super.onDetachedFromWindow();
  }

  /**
   * relation is the currentStatus value at the moment of the click.
   */
  public interface StarClickListener {
    void click(StarView starView, int relation);
  }
}
