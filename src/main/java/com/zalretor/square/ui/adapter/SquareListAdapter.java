/*
 * Supplies the square feed's RecyclerView with posts, picking a holder class from each post's type
 * and wiring the click listener into it, plus the video state listener for video holders. Holders
 * reach the shared audio, video and flower controllers through this adapter; those controllers are
 * injected with setters and must be set before binding or detaching uses them. When a holder
 * leaves the window, the adapter stops whichever controller is playing that holder's item. Binding
 * the last visible non-video row asks the video preloader for the next post. openVideo hands one
 * video to one of two routes chosen by a feature switch, passing the data through CacheStore.
 */
package com.zalretor.square.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.util.FeatureSwitch;
import com.lorvidor.elvetor.util.VideoSourceRecorder;
import com.lorvidor.elvetor.util.cache.CacheStore;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.square.listener.OnSquareClickListener;
import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.SquareFragment;
import com.zalretor.square.ui.adapter.callback.AudioCallback;
import com.zalretor.square.ui.adapter.callback.FlowerItem;
import com.zalretor.square.ui.adapter.callback.PlayableVideo;
import com.zalretor.square.ui.adapter.controller.FlowerController;
import com.zalretor.square.ui.adapter.controller.TopicListController;
import com.zalretor.square.ui.adapter.controller.VideoController;
import com.zalretor.square.ui.adapter.holder.BaseSquareHolder;
import com.zalretor.square.ui.adapter.holder.GroupViewHolder;
import com.zalretor.square.ui.adapter.holder.ImageViewHolder;
import com.zalretor.square.ui.adapter.holder.MusicViewHolder;
import com.zalretor.square.ui.adapter.holder.TextViewHolder;
import com.zalretor.square.ui.adapter.holder.VideoViewHolder;
import com.zalretor.square.util.SquareLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SquareListAdapter extends RecyclerArrayAdapter<ListBean> implements AudioControllerAware, VideoCallback, FlowerCallback {

  private Context context;
  /**
   * Only cleared by releasePlayer; nothing in this class adds to it.
   */
  private DisposableBag playerHelper = new DisposableBag();
  private VideoController videoController;
  private TopicListController audioController;
  private FlowerController flowerController;
  private OnSquareClickListener clickListener;
  private VideoStateListener videoStateListener;
  private SquareFragment fragment;

  private Handler mainHandler;
  /**
   * Set fluently through setPageKey and read back by getPageKey; null until set.
   */
  private String pageKey;

  /**
   * The fragment must already be attached, because its activity becomes both the base context and
   * the holders' context.
   */
  public SquareListAdapter(SquareFragment fragment) {
    super(fragment.getActivity());
    mainHandler = new Handler(Looper.getMainLooper());
    this.context = fragment.getActivity();
    this.fragment = fragment;
  }

  /**
   * False when there is no fragment, otherwise whatever shouldTrackPage reports.
   */
  public boolean isFragmentVisible(){
    return fragment != null && fragment.shouldTrackPage();
  }

  public String getPageKey() {
    return pageKey;
  }

  public SquareListAdapter setPageKey(String pageKey) {
    this.pageKey = pageKey;
    return this;
  }

  /**
   * Returns the adapter's own backing list, not a copy.
   */
  public List<ListBean> getItems() {
    return mObjects;
  }

  @Override
  public VideoController getVideoController() {
    return videoController;
  }

  @Override
  public void setVideoController(VideoController videoController) {
    this.videoController = videoController;
  }

  @Override
  public FlowerController getFlowerController() {
    return flowerController;
  }

  @Override
  public void setFlowerController(FlowerController flowerController) {
    this.flowerController = flowerController;
  }

  public void setOnSquareClickListener(OnSquareClickListener listener) {
    this.clickListener = listener;
  }

  public void setOnVideoStateChangeListener(VideoStateListener listener) {
    this.videoStateListener = listener;
  }

  /**
   * Post type 2 maps to image, 3 to video, 4 to music and 5 to group; any other value gets a text
   * holder. Listeners are read at creation, so a listener set later does not reach holders that
   * already exist.
   */
  @Override
  public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
    BaseSquareHolder holder;
    switch (viewType) {
      case 2:
        holder = new ImageViewHolder(parent, context, this);
        break;
      case 3:
        holder = new VideoViewHolder(parent, context, this);
        ((VideoViewHolder) holder).setOnVideoStateChangeListener(videoStateListener);
        break;
      case 4:
        holder = new MusicViewHolder(parent, context, this);
        break;
      case 5:
        holder = new GroupViewHolder(parent, context, this);
        break;
      default:
        holder = new TextViewHolder(parent, context, this);
    }
    holder.setOnSquareClickListener(clickListener);
    return holder;
  }

  /**
   * Needs videoController to be set before binding, because its preloader is used here.
   */
  @Override
  public void doBindViewHolder(BaseViewHolder holder, int position) {
    super.doBindViewHolder(holder, position);

    SquareLog.d("Video", "doBindViewHolder " + position);
    if (isLastVisible(position) && !(holder instanceof VideoViewHolder)) {
      // Asks for one item starting just after the last visible row. Example: if row 7 is last
      // visible, preloading starts at item 8.
      videoController.getPreloader().preload(getItems(), position + 1, 1, "BIND");
    }
  }

  /**
   * Assumes the RecyclerView uses a LinearLayoutManager, because the cast would fail otherwise.
   */
  private boolean isLastVisible(int position) {
    LinearLayoutManager layoutManager =
        ((LinearLayoutManager) mRecyclerView.getLayoutManager());
    return layoutManager.findLastVisibleItemPosition() == position;
  }

  /**
   * The post's own post_type is the view type, so it must match the cases in doCreateViewHolder.
   */
  @Override public int getViewType(int position) {
    return getItem(position).getPost_type();
  }

  /**
   * Each kind of holder stops only its own controller, and audio and video stop only when the
   * holder's key equals the key playing now.
   */
  public void onHolderDetached(@NonNull BaseViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof AudioCallback
        && ((AudioCallback) holder).getAudioInfo().getKey() != null) {
      boolean audioUseSame = ((AudioCallback) holder).getAudioInfo().getKey().equals(
          audioController.getPlayingKey());
      if (audioUseSame) {
        audioController.stop(false);
        SquareLog.d("Audio", "onViewDetachedFromWindow stopPlay audio");
      }
    }
    if (holder instanceof PlayableVideo) {
      boolean videoUseSame =
          ((PlayableVideo) holder).getVideoInfo().getKey().equals(
              videoController.getPlayingKey());
      if (videoUseSame) {
        videoController.stop(false);
        SquareLog.d("Video", "onViewDetachedFromWindow stopPlay video");
      }
    }
    // Flower items stop the flower controller unconditionally, without comparing keys.
    if (holder instanceof FlowerItem) {
      flowerController.stop(false);
    }
  }

  public void releaseAudio() {
    audioController.release();
  }

  @Override
  public void remove(ListBean object) {
    removeItem(object);
  }

  public void removeItem(ListBean object) {
    super.remove(object);
  }

  public void insertItem(ListBean object, int position) {
    super.insert(object, position);
  }

  /**
   * Routes the RecyclerView callback into onHolderDetached.
   */
  @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    onHolderDetached((BaseViewHolder) holder);
  }

  /**
   * Routes the base insert API through insertItem, which calls super.insert and so avoids
   * recursion.
   */
  @Override public void insert(ListBean object, int index) {
    insertItem(object, index);
  }

  /**
   * 打开视频页，开关打开时进入视频播放，否则进入我的视频列表
   */
  public void openVideo(int from, VideoData data, long pid, int state) {
    // With the switch on, the single video is cached under id_data_list, its source is recorded,
    // and the dedicated video player route is opened.
    if (FeatureSwitch.isPlayerEnabled()) {
      List<VideoData> dataList = new ArrayList<>();
      dataList.add(data);

      CacheStore.getInstance().put("id_data_list", dataList);

      VideoSourceRecorder.record("square_page", pid, state);

      ARouter.getInstance()
          .build("/jarvis/video")
          .withInt("play_source", 8)
          .navigation();
    } else {
      List<VideoData> dataList = new ArrayList<>();

      // With from equal to 1, the current account's avatar is filled in, and its uid when the uid
      // is non-empty; Long.valueOf throws on a non-numeric uid.
      if (from == 1) {
        data.setIcon(AccountUtils.getAvatar(AppManger.getInstance().getApp()));

        String uid = AccountUtils.getUid(AppManger.getInstance().getApp());
        if (!TextUtils.isEmpty(uid)) {
          data.setAuthorId(Long.valueOf(uid));
        }
      }
      dataList.add(data);
      CacheStore.getInstance().put("id_data_list", dataList);
      ARouter.getInstance()
          .build("/act/myVideo")
          .withString("videoIndex", String.valueOf(dataList.indexOf(data)))
          .withString("isOwner", "0")
          .withLong("post_id", pid)
          .withInt("state", state)
          .withInt("play_source", 8)
          .navigation();
    }
  }

  public void releasePlayer() {
    playerHelper.clear();
  }

  @Override
  public String getItemKey(int position) {
    // Converts a RecyclerView position into a data position. Example: with one header, position 0
    // becomes -1 and returns null, and position 1 maps to item 0.
    position -= getHeaderCount();
    if (position < 0 || position >= getCount()) {
      return null;
    }
    ListBean listBean = getItem(position);
    return listBean.getPost_id() + "";
  }

  @Override
  public String getPostId(int position) {
    // Post ids are the same strings as the item keys.
    return getItemKey(position);
  }

  public TopicListController getAudioController() {
    return audioController;
  }

  @Override
  public void setAudioController(TopicListController audioController) {
    this.audioController = audioController;
  }

  /**
   * Returns an empty map when the post has no content. post_type is taken from getSource, and any
   * exception leaves the entries added so far.
   */
  public Map<String, Object> buildPostParams(ListBean post) {
    Map<String, Object> params = new HashMap<>();
    if (post.getContent() != null) {
      try {
        params.put("post_type", post.getSource());
        params.put("post_id", post.getPost_id());
        if (post.getUser() != null) {
          params.put("author_id", post.getUser().getUid());
        }
        if (post.getTopic_info() != null) {
          params.put("topic_id", post.getTopic_info().getTopic_id());
        }
      } catch (Exception e) {
      }
    }
    return params;
  }
}
