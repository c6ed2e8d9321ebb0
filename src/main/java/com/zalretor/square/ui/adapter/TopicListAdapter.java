/*
 * Shows topics in a RecyclerView, giving every topic a TopicImageHolder that shares the header
 * view, the audio controller and this adapter. setTopics keeps only topics of type 1, and when
 * asked to update it first clears the list, the selection and the set of seen ids. The selected
 * topic is matched by id. When a holder leaves the window, the shared TopicListController is
 * stopped if it is playing that holder's key. addVoiceToTopic puts a voice at the front of the
 * matching topic's audio list.
 */
package com.zalretor.square.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.adapter.BaseViewHolder;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.zalretor.square.R;
import com.zalretor.square.listener.TopicListener;
import com.zalretor.square.network.entity.TopicAudioData;
import com.zalretor.square.network.entity.TopicBean;
import com.zalretor.square.network.entity.TopicVoiceBean;
import com.zalretor.square.ui.adapter.callback.AudioCallback;
import com.zalretor.square.ui.adapter.controller.TopicListController;
import com.zalretor.square.ui.adapter.holder.topic.TopicBaseHolder;
import com.zalretor.square.ui.adapter.holder.topic.TopicImageHolder;
import com.zalretor.square.util.SquareLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TopicListAdapter extends RecyclerArrayAdapter<TopicBean>
    implements AudioControllerAware {

  /**
   * Filled only through addTopicId and emptied when setTopics updates; setTopics itself never adds
   * ids.
   */
  private HashSet<Long> topicIds = new HashSet<>();
  private TopicBean selectedTopic;
  private TopicListController audioController;
  private View headerView;
  /**
   * Only stored and read through isPinned and setPinned.
   */
  private boolean pinned = false;

  private TopicListener listener;

  public TopicListAdapter(Context context) {
    super(context);
  }

  public boolean isPinned() {
    return pinned;
  }

  public TopicListAdapter setPinned(boolean pinned) {
    this.pinned = pinned;
    return this;
  }

  public TopicListAdapter setSelectedTopic(TopicBean selectedTopic) {
    this.selectedTopic = selectedTopic;
    return this;
  }

  /**
   * Compares by topic id, so a different object with the same id counts as selected.
   */
  public boolean isSelectedTopic(TopicBean topicBean) {
    return selectedTopic != null
        && topicBean != null
        && selectedTopic.getTopic_id() == topicBean.getTopic_id();
  }

  /**
   * Returns -1 when nothing is selected; otherwise getPosition looks up the stored object itself,
   * unlike the id match in isSelectedTopic.
   */
  public int getSelectedPosition() {
    if (selectedTopic == null) {
      return -1;
    }

    return getPosition(selectedTopic);
  }

  private boolean containsTopicId(long tid) {
    return topicIds.contains(tid);
  }

  /**
   * Returns false for an id already recorded, so a caller can tell a first sighting from a
   * duplicate.
   */
  public boolean addTopicId(long tid) {
    if (containsTopicId(tid)) {
      return false;
    }
    topicIds.add(tid);
    return true;
  }

  public void setTopics(List<TopicBean> topicList, boolean isUpdate) {
    // A null list is ignored entirely, even when isUpdate is true, so nothing is cleared.
    if (topicList == null){
      return;
    }

    List<TopicBean> targetList = new ArrayList<>();
    for (TopicBean topicBean : topicList) {
      // Null entries and every topic type other than 1 are dropped.
      if (topicBean != null && topicBean.getTopic_type() == 1) {
        targetList.add(topicBean);
      }
    }

    if (isUpdate && mObjects != null) {
      mObjects.clear();
      // The selection is cleared together with the list, so getSelectedPosition returns -1 until a
      // new one is set.
      selectedTopic = null;
      topicIds.clear();
    }

    addAll(targetList);
  }

  public TopicListAdapter setListener(TopicListener l) {
    this.listener = l;
    return this;
  }

  public TopicListener getListener() {
    return this.listener;
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  @Override public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
    return createTopicHolder(parent, viewType);
  }

  /**
   * Ignores viewType, so every topic uses the same layout. The holder receives the audio
   * controller at creation, so setAudioController must come first.
   */
  public TopicBaseHolder createTopicHolder(ViewGroup parent, int viewType) {
    return new TopicImageHolder(parent, R.layout.item_topic_view, headerView,
        audioController, this);

  }

  @Override
  public void doBindViewHolder(BaseViewHolder holder, int position) {
    super.doBindViewHolder(holder, position);
    // Binds from mObjects at the same position, so that position is taken as a data index.
    if (holder instanceof TopicBaseHolder) {
      ((TopicBaseHolder) holder).bind(mObjects.get(position), position);
    }
  }

  /**
   * Does nothing extra when no audio controller has been set, or when the holder's key is null.
   */
  public void onTopicDetached(@NonNull BaseViewHolder holder){
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof AudioCallback && audioController != null) {
      AudioCallback audioCallback = (AudioCallback) holder;
      if (audioCallback.getAudioInfo().getKey() != null) {
        boolean audioUseSame = audioCallback.getAudioInfo().getKey().equals(
            audioController.getPlayingKey());
        if (audioUseSame) {
          audioController.stop(false);
          SquareLog.d("Audio", "onViewDetachedFromWindow stopPlay audio");
        }
      }
    }
  }

  public void onTopicAttached(@NonNull BaseViewHolder holder){
    super.onViewAttachedToWindow(holder);
  }


  @Override public int getViewType(int position) {
    // The type kept by setTopics, so topics loaded that way all share one view type.
    return getItem(position).getTopic_type();
  }

  @Override
  public void setAudioController(TopicListController audioController) {
    this.audioController = audioController;
  }

  @Override
  public String getItemKey(int position) {
    // Returns an empty string on any exception, for example when the position is out of range.
    try {
      return mObjects.get(position).getTopic_id()+"";
    } catch (Exception e) {
    }
    return "";
  }

  /**
   * Releases the controller, not just stopping it, and then tells the listener.
   */
  public void stopAll(){
    if (audioController != null) {
      audioController.release();
    }
    if (listener != null) {
      listener.onStopAll();
    }
  }

  public void pauseAudio(){
    if (audioController != null) {
      audioController.pause();
    }
  }

  /**
   * Ignores voices without audio or a user.
   */
  public void addVoiceToTopic(TopicVoiceBean topicVoiceBean){
    if (mObjects == null || topicVoiceBean == null){
      return;
    }
    if (topicVoiceBean.getAudio() == null || topicVoiceBean.getUser() == null){
      return;
    }

    TopicAudioData topicAudioData = new TopicAudioData();
    topicAudioData.setDuration(topicVoiceBean.getAudio().getDuration());
    topicAudioData.setFile_url(topicVoiceBean.getAudio().getFile_url());
    topicAudioData.setMp3_url(topicVoiceBean.getAudio().getMp3_url());
    topicAudioData.setUser(topicVoiceBean.getUser());

    // Only the first topic with a matching id is changed, and the loop returns right after it.
    for (TopicBean topicBean : mObjects) {
      if (topicBean == null){
        continue;
      }

      if (topicBean.getTopic_id() == topicVoiceBean.getTopic_id()){
        if (topicBean.getAudio_list() == null){
          topicBean.setAudio_list(new ArrayList<>());
        }

        // Builds the new order with the new voice first and the existing voices after it. The
        // existing list object is then cleared and refilled, so any holder sharing that list sees
        // the new order.
        List<TopicAudioData> list = new ArrayList<>();
        list.add(topicAudioData);
        for (TopicAudioData data:topicBean.getAudio_list()){
          list.add(data);
        }

        topicBean.getAudio_list().clear();
        topicBean.getAudio_list().addAll(list);

        return;
      }
    }
  }

  public int indexOfTopic(long tid) {
    // Linear scan that returns -1 when no topic has that id; null entries are skipped.
    for (int i = 0;i < mObjects.size();i++) {
      TopicBean topicBean = mObjects.get(i);
      if (topicBean != null && topicBean.getTopic_id() == tid) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Routes the RecyclerView callback into onTopicDetached.
   */
  @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    onTopicDetached((BaseViewHolder) holder);
  }

  /**
   * Routes the RecyclerView callback into onTopicAttached, which only calls the base behaviour.
   */
  @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    onTopicAttached((BaseViewHolder) holder);
  }
}
