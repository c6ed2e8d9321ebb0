/*
 * Shows a chat message list in a RecyclerView inside a SmartRefresh layout, with both views
 * mirrored vertically, and exposes it to the chat screen through ChatListComponent. The caller
 * first passes a config with initialize(config) and a proxy source with setChatProxyProvider;
 * initData then builds a ChatAdapter, binds the proxy and sets the initialize flag. Until that
 * flag is set, and again after onDestroyView, most list operations return at once. Scrolling to
 * the latest message is always posted through one shared runnable, and pulling for older messages
 * is forwarded to the registered ChatListCallback.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.player.AudioPlayer;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.adapter.ChatAdapter;
import com.lorvidor.elvetor.chatgroup.define.ChatListCallback;
import com.lorvidor.elvetor.chatgroup.define.ChatListComponent;
import com.lorvidor.elvetor.chatgroup.define.ChatListConfig;
import com.lorvidor.elvetor.chatgroup.model.ChatProxy;
import com.lorvidor.elvetor.chatgroup.model.RefreshCharm;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatListCellFragment extends BaseFragment implements ChatListComponent {

  /**
   * Bundle key that initialize(config) writes and initData reads back.
   */
  private static String CONFIG_LIST = "config_list";

  private RecyclerView rvChatGroup;
  private RefreshLayout refreshLayout;
  private ChatAdapter chatAdapter;
  private ChatListCallback callback;
  /**
   * True only from a successful initData with a provider until onDestroyView, and checked by most
   * public methods before they touch the views.
   */
  private boolean initialize;
  private ChatListConfig config;
  private ChatProxyProvider chatProxyProvider;
  private RecyclerView.OnScrollListener onScrollListener;
  private DividerItemDecoration dividerItemDecoration;

  private String source;

  //1暗，0亮
  public static final int LIST_COLOR_TYPE_LIGHT = 0;
  /**
   * Compared with config.getColorType() when styling the footer; any value other than 1 gets the
   * light footer.
   */
  public static final int LIST_COLOR_TYPE_DEEP = 1;

  @Override
  public void initData() {
    super.initData();
    // Default config, kept when there are no arguments or the stored value is not a
    // ChatListConfig.
    this.config = new ChatListConfig();
    Bundle bundle = getArguments();
    if (bundle != null) {
      Serializable serializable = bundle.getSerializable(CONFIG_LIST);
      if (serializable instanceof ChatListConfig) {
        this.config = (ChatListConfig) serializable;
      }
    }

    rvChatGroup = rootView.findViewById(R.id.rv_chat_group);
    refreshLayout = rootView.findViewById(R.id.refreshLayout);
    chatAdapter = new ChatAdapter(rvChatGroup);
    chatAdapter.setConfig(config);

    // Without a provider the adapter is never bound, the views are not set up and initialize stays
    // false, so later calls are ignored.
    if (chatProxyProvider != null) {
      ChatProxy chatProxy = chatProxyProvider.getProxy();
      if (chatProxy == null) {
        throw new IllegalArgumentException("proxy is disable");
      }
      chatAdapter.bindSession(chatProxy);
      initRefreshLayout();

      initListView();
      // Attaches a scroll listener that addOnScrollListener stored before the view existed.
      if (onScrollListener != null) {
        rvChatGroup.addOnScrollListener(onScrollListener);
      }

      initialize = true;
    }

    // EventBus throws if the same subscriber registers twice, so registration is guarded.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void setChatProxyProvider(ChatProxyProvider chatProxyProvider) {
    this.chatProxyProvider = chatProxyProvider;
  }

  private void initListView() {
    // Mirrors the list vertically; the footer title and the refresh layout are flipped to match.
    rvChatGroup.setScaleY(-1);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
        RecyclerView.VERTICAL,
        false);
    rvChatGroup.setLayoutManager(linearLayoutManager);
    // Zero durations make inserts, removals and updates appear instantly, with no animation.
    rvChatGroup.getItemAnimator().setAddDuration(0);
    rvChatGroup.getItemAnimator().setRemoveDuration(0);
    rvChatGroup.getItemAnimator().setMoveDuration(0);
    rvChatGroup.getItemAnimator().setChangeDuration(0);
    // Keeps the standard divider and adds a 10dp top gap to adapter position 0; at a density of
    // 2.0 that is 20 px.
    dividerItemDecoration = new DividerItemDecoration(getContext(),
        DividerItemDecoration.VERTICAL) {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //取出我们的Item的position
        int itemPosition = parent.getChildAdapterPosition(view);
        if(itemPosition == 0){//给第一个item加top
          outRect.top = DensityUtils.dip2px(MainApplication.getInstance(),10);
        }
      }
    };
    dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.xgroup_decoration));
    rvChatGroup.addItemDecoration(dividerItemDecoration);
    ((SimpleItemAnimator) rvChatGroup.getItemAnimator()).setSupportsChangeAnimations(false);
    rvChatGroup.setAdapter(chatAdapter);
  }

  /**
   * Swaps the divider decoration, removing the current one first so two are never drawn; it does
   * nothing before initData or when given null.
   */
  public void setDividerItemDecoration(DividerItemDecoration dividerItemDecoration) {
    if(rvChatGroup == null || dividerItemDecoration == null) return;
    if (this.dividerItemDecoration != null) {
      rvChatGroup.removeItemDecoration(this.dividerItemDecoration);
    }
    this.dividerItemDecoration = dividerItemDecoration;
    rvChatGroup.addItemDecoration(this.dividerItemDecoration);
  }

  private void initRefreshLayout() {
    // Only load-more is used; the list never triggers a pull-to-refresh.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setEnableOverScrollBounce(false);
    // Lets load-more fire even when the messages do not yet fill the screen.
    refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
    refreshLayout.getLayout().setScaleY(-1);
    // Load-more is allowed when the content can scroll no further toward its top, the test the
    // library normally applies to refresh.
    refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter() {
      @Override
      public boolean canLoadMore(View content) {
        return super.canRefresh(content);
      }
    });

    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (callback != null) {
          callback.onLoadMore();
        }
      }
    });
    ClassicsFooter classicsFooter = rootView.findViewById(R.id.footer);
    // Colour type 1 gets a transparent footer with light text; any other value gets a solid light
    // grey background.
    if (config.getColorType() == LIST_COLOR_TYPE_DEEP) {
      classicsFooter.setPrimaryColorId(R.color.transparent);
      classicsFooter.setAccentColorId(R.color.color_CCFFFFFF);
    } else {
      classicsFooter.setPrimaryColor(Color.parseColor("#FFEFF0F2"));
    }
    // Flips the footer title again so its text reads upright inside the mirrored layout.
    View tvTitle = classicsFooter.findViewById(ClassicsFooter.ID_TEXT_TITLE);
    tvTitle.setScaleY(-1);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fgm_chat_list_cell;
  }

  @Override
  public void onDestroyView() {
    // Clearing the flag turns later calls from the host into no-ops, and removing the runnable
    // stops a pending scroll from running after the view is gone.
    super.onDestroyView();
    this.initialize = false;
    chatAdapter.release();
    rvChatGroup.removeCallbacks(scrollRunnable);

    EventBus.getDefault().unregister(this);
  }

  /**
   * Stops any playing voice message; it is called from inactive().
   */
  private void stopVoice() {
    if (chatAdapter == null) return;
    chatAdapter.dispose();
    chatAdapter.stopVoice();
  }

  @Override
  public void active() {
  }

  @Override
  public void maybeAutoPlay() {
  }

  @Override
  public void onBuffer() {
  }

  @Override
  public void onPlay() {
  }

  /**
   * Not gated by initialize, so it relies on initData having created the adapter and the list.
   */
  public void playVoice(ChatGroupMsg mseeageInfo) {
    chatAdapter.playVoice(mseeageInfo, rvChatGroup);
  }

  @Override
  public void append(List<ChatGroupMsg> messages, boolean follow, boolean self) {
    if (!initialize) {
      return;
    }

    boolean isBottom = !rvChatGroup.canScrollVertically(1);
    if(!isBottom){
      try {
        int lastVisibleRow = ((LinearLayoutManager)rvChatGroup.getLayoutManager()).findLastVisibleItemPosition();
        if(lastVisibleRow >= chatAdapter.getItemCount()-1){
          isBottom = true;
        }
      }catch (Exception e){
        e.printStackTrace();
      }
    }

    boolean followMessage = false;
    if (follow && !self) {
      if (isBottom) {
        ChatGroupMsg chatGroupMsg = chatAdapter.getPlayingMsg();
        if (chatGroupMsg == null) {
          followMessage = true;
        }
      }
    }

    chatAdapter.addItems(messages, self);

    if (followMessage) {
      scrollBottom();
    }

    if (callback != null) {
      callback.scroll(rvChatGroup, !followMessage);
    }
  }

  @Override
  public void recall(long mid) {
    if (!initialize) {
      return;
    }
    chatAdapter.recall(mid);
  }

  @Override
  public void recall(List<String> msgIdList) {
    if (!initialize) {
      return;
    }
    chatAdapter.recallMsgs(msgIdList);
  }

  /**
   * Unlike recall(List), this does not check initialize.
   */
  public void recallMsgs(List<String> msgIdList) {
    chatAdapter.recallMsgs(msgIdList);
  }

  @Override
  public void scrollBottom() {
    if (!initialize) {
      return;
    }
    // Removing before posting merges several calls made in one pass into a single scroll, run
    // after the current main-thread message.
    rvChatGroup.removeCallbacks(scrollRunnable);
    rvChatGroup.post(scrollRunnable);
  }

  @Override
  public void scrollToMessage(ChatGroupMsg message) {
    if (!initialize) {
      return;
    }
    chatAdapter.scroll(message, rvChatGroup);
  }

  @Override
  public void flush() {
    if (!initialize) {
      return;
    }
    chatAdapter.clear();
  }

  @Override
  public void update(ChatGroupMsg message) {
    if (!initialize) {
      return;
    }
    chatAdapter.updateItem(message);
  }

  @Override
  public boolean updateImage(ChatGroupMsg message) {
    if (!initialize) {
      return false;
    }
    return chatAdapter.updateImageItem(message);
  }

  @Override
  public void addEventListener(ChatListCallback event) {
    this.callback = event;
  }

  @Override
  public void removeEventListener(ChatListCallback event) {
    this.callback = null;
  }

  @Override
  public void clearEventListener() {
    this.callback = null;
  }

  @Override
  public void finishLoadMore() {
    if (!initialize) {
      return;
    }
    refreshLayout.finishLoadMore();
  }

  @Override
  public List<ChatGroupMsg> dumpMessageList() {
    // Returns a copy, so the caller can change it without affecting the adapter's list.
    return new ArrayList<>(chatAdapter.getData());
  }

  @Override
  public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
    // Stores the listener so initData can attach it later. Removing before adding keeps one
    // listener from being attached twice.
    this.onScrollListener = onScrollListener;
    if (this.onScrollListener == null) {
      return;
    }

    if (!initialize) {
      return;
    }

    rvChatGroup.removeOnScrollListener(this.onScrollListener);
    rvChatGroup.addOnScrollListener(this.onScrollListener);
  }

  @Override
  public boolean isEmpty() {
    // True when the adapter holds zero items.
    return chatAdapter.getItemCount() <= 0;
  }

  @Override
  public int getSize() {
    return chatAdapter.getItemCount();
  }

  @Override
  public String getSource() {
    return null;
  }

  @Override
  public void setSource(String source) {
    this.source = source;
    // Forwards the source only if the adapter already exists.
    if (chatAdapter != null) {
      chatAdapter.setSource(source);
    }
  }

  @Override
  public void initialize(ChatListConfig config) {
    Bundle bundle = new Bundle();
    bundle.putSerializable(CONFIG_LIST, config);
    setArguments(bundle);
  }

  @Override
  public void inactive() {
    if (!initialize) {
      return;
    }
    // Leaving the screen stops any voice playback and disposes the adapter.
    stopVoice();
  }

  @Override
  public void refresh() {
    if (!initialize) {
      return;
    }
    chatAdapter.notifyDataSetChanged();
  }

  public void clear() {
    if (!initialize) {
      return;
    }
    chatAdapter.clear();
  }

  private Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      // -1 when the list is empty, in which case nothing scrolls.
      int lastItem = chatAdapter.getItemCount() - 1;
      if (lastItem >= 0) {
        // Stops any fling first so the smooth scroll is not fought, and hides the bottom view
        // through the callback before scrolling to the last item.
        rvChatGroup.stopScroll();
        if (callback != null) {
          callback.setBottomViewVisible(false);
        }
        rvChatGroup.smoothScrollToPosition(lastItem);
      }
    }
  };


  public boolean scrollable() {
    // True when the list is at its bottom and the shared AudioPlayer is not playing.
    return rvChatGroup != null && !rvChatGroup.canScrollVertically(1) && !AudioPlayer.getInstance().isPlaying();
  }

  /**
   * Adds one message as not self, forces a full redraw, and posts a scroll to the bottom only when
   * tail is true.
   */
  public void append(ChatGroupMsg message, boolean tail) {
    if (!initialize) {
      return;
    }
    ArrayList<ChatGroupMsg> messages = new ArrayList<>();
    messages.add(message);
    chatAdapter.addItems(messages, false);
    chatAdapter.notifyDataSetChanged();
    if (tail) {
      scrollBottom();
    }
  }

  /**
   * Runs on the main thread and redraws the list only when the event carries a non-empty payload.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adapterNotify(RefreshCharm event) {
    if (chatAdapter != null && event != null && event.getData() != null && !event.getData().isEmpty()) {
      chatAdapter.notifyDataSetChanged();
    }
  }
}
