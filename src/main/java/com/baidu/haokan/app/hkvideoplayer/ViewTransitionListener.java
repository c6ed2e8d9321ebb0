/*
 * Handles the start and end of a show or hide transition of a target container over the
 * HkVideoView. At start it sets hideDisabled and makes target and the video view visible. On end
 * or cancel it clears hideDisabled. On end, showing binds and plays the entity, or hands a
 * background-ad entity to SmallWindowManager, while hiding resets the UI type and hides views.
 * Both directions then refresh the controls and reset x, alpha and, optionally, scale.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.view.ViewGroup;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ViewTransitionListener
  implements Animator.AnimatorListener
{
  public static Interceptable $ic;
  public transient FieldHolder $fh;
  public VideoEntity entity;
  public boolean hideAfter;
  public boolean show;
  public ViewGroup target;
  public HkVideoView videoView;
  
  public ViewTransitionListener(HkVideoView hkVideoView, boolean show, ViewGroup target, VideoEntity entity, boolean hideAfter)
  {
    // Hotfix hook: an installed interceptor may run its own constructor body instead.
    Interceptable interceptable = $ic;
    if (interceptable != null)
    {
      InitContext context = TitanRuntime.newInitContext();
      Object[] args = new Object[5];
      context.initArgs = args;
      args[0] = hkVideoView;
      args[1] = show;
      args[2] = target;
      args[3] = entity;
      args[4] = hideAfter;
      interceptable.invokeUnInit(65536, context);
      int flag = context.flag;
      if ((flag & 1) != 0)
      {
        int i = flag & 2;
        context.thisArg = this;
        interceptable.invokeInitBody(65536, context);
        return;
      }
    }
    this.videoView = hkVideoView;
    this.show = show;
    this.target = target;
    this.entity = entity;
    this.hideAfter = hideAfter;
  }
  
  @Override
  public void onAnimationCancel(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048576, this, animator) == null)
    {
      this.videoView.hideDisabled = false;
    }
  }
  
  @Override
  public void onAnimationEnd(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048577, this, animator) == null)
    {
      // Cleared on both end and cancel, so hideDisabled does not stay true once the animation
      // stops.
      this.videoView.hideDisabled = false;
      if (this.show)
      {
        if (!HkVideoPlayer.isBackgroundAd)
        {
          // A rebind happens only when an entity is given and its vid is not already current.
          // pending is read before the reset and bindVideo run, so it reflects the state before
          // rebinding.
          if ((this.entity != null) && (!this.videoView.isCurrentVideo(this.entity.vid)))
          {
            boolean pending = this.videoView.hasPendingVideo();
            HkVideoView.resetForNewVideo(this.videoView);
            this.videoView.bindVideo(this.entity, 1);
            if (!pending)
            {
              this.videoView.ownerListViewHash = null;
              this.videoView.currentVid = null;
            }
          }
          // Playback starts only for global play state 0 or 7, whether or not a rebind happened
          // above.
          if ((HkVideoPlayer.getGlobalPlayState() == 0) || (HkVideoPlayer.getGlobalPlayState() == 7)) {
            this.videoView.playCurrent();
          }
        }
        else if (this.entity != null)
        {
          // The 3 is passed unchanged to playEntity. With a null entity, nothing is bound or
          // played on this path.
          this.videoView.bindBackgroundVideo(this.entity, 1);
          SmallWindowManager.playEntity(this.videoView, this.entity, 3);
        }
      }
      else
      {
        // Hide path: UI type 0 is set, and HomeActivity's bars are brought to the front, before
        // target goes GONE (8).
        this.videoView.setUiType(0);
        if ((this.videoView.mContext != null) && ((this.videoView.mContext instanceof HomeActivity))) {
          ((HomeActivity)this.videoView.mContext).bringTopBottomBarToFront();
        }
        this.target.setVisibility(8);
        if (HkVideoPlayer.isBackgroundAd)
        {
          this.videoView.setVisibility(8);
          HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
          if (hkVideoView != null) {
            hkVideoView.setUiType(2);
          }
        }
        if (HkVideoPlayer.getGlobalPlayState() == 0) {
          this.videoView.setVisibility(8);
        }
      }
      // Example: mType 1 gives true outside fullscreen and false in fullscreen; any other mType
      // gives false.
      this.videoView.setCoverImageViewClickable((!this.videoView.isFullscreen) && (this.videoView.mType == 1));
      this.videoView.refreshControls();
      this.videoView.setX(0.0F);
      this.target.setAlpha(1.0F);
      // Play state 6 with a visible autoCompleteMask (visibility 0) re-shows the auto-complete UI
      // after the controls refresh.
      if ((HkVideoPlayer.getGlobalPlayState() == 6) && (this.videoView.autoCompleteMask != null) && (this.videoView.autoCompleteMask.getVisibility() == 0)) {
        this.videoView.showAutoCompleteUi();
      }
      // hideAfter runs last, after the refresh, and restores scale to 1.
      if (this.hideAfter)
      {
        this.videoView.hideVideoView();
        this.videoView.setScaleX(1.0F);
        this.videoView.setScaleY(1.0F);
      }
    }
  }
  
  @Override
  public void onAnimationRepeat(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048578, this, animator) == null) {
      return;
    }
  }
  
  @Override
  public void onAnimationStart(Animator animator)
  {
    Interceptable interceptable = $ic;
    if (interceptable == null || interceptable.invokeL(1048579, this, animator) == null)
    {
      this.videoView.hideDisabled = true;
      if (this.show)
      {
        // target is brought to the front first and the video view after it, so the video view ends
        // up stacked above target.
        this.target.bringToFront();
        this.target.setAlpha(0.0F);
        this.target.setVisibility(0);
        this.videoView.bringToFront();
      }
      else
      {
        this.target.setAlpha(1.0F);
        this.target.setVisibility(0);
      }
      // isShown also checks ancestors, so setting VISIBLE here may still not show the view if a
      // parent is hidden.
      if (!this.videoView.isShown()) {
        this.videoView.setVisibility(0);
      }
    }
  }
}
