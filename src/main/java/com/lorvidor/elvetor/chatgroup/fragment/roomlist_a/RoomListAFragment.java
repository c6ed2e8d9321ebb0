/*
 * Shows the chat-room square: a two-column room grid with pull-to-refresh and load-more, an
 * optional banner header, a random-room shortcut with a waiting dialog, and a flower counter. Work
 * starts lazily: the first lifecycleShow runs initData2, which binds views, builds the list,
 * fetches banners, starts the first presenter load and registers EventBus, login and MQTT
 * callbacks. onDestroyView undoes those registrations and resets the init flags, so the next show
 * runs setup again. The presenter talks to a composed view made in createPresenter, and the
 * fragment's handler holds delayed work that hide, destroy and the open-chat click all cancel.
 */
package com.lorvidor.elvetor.chatgroup.fragment.roomlist_a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.CampaignActivity;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.chatgroup.ChatManager;
import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryView;
import com.lorvidor.elvetor.chatgroup.fragment.RoomEntryViewReporter;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListAdapter;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListFragment;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListPresenter;
import com.lorvidor.elvetor.chatgroup.fragment.RoomListRefreshEvent;
import com.lorvidor.elvetor.chatgroup.fragment.RoomViewImpl;
import com.lorvidor.elvetor.chatgroup.model.BannerModel;
import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.chatgroup.model.RoomInfo;
import com.lorvidor.elvetor.chatgroup.view.FlowerNumAddAnim;
import com.lorvidor.elvetor.commonlib.DensityUtil;
import com.lorvidor.elvetor.commonlib.ConfigUtil;
import com.lorvidor.elvetor.refresh.Refreshable;
import com.lorvidor.elvetor.eventbus.GroupDismissEvent;
import com.lorvidor.elvetor.eventbus.GroupToastEvent;
import com.lorvidor.elvetor.log.EventTracker;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.pip.api.DismissGroupApi;
import com.lorvidor.elvetor.ui.core.LifecycleObserver;
import com.lorvidor.elvetor.ui.core.LifecycleProvider;
import com.lorvidor.elvetor.ui.feed.LifecycleHelper;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.ViewConvertListener;
import com.lorvidor.elvetor.uikit.dialog.ViewHolder;
import com.lorvidor.elvetor.uikit.util.NavBarHelper;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.GridDividerItemDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.login.LoginManager;
import com.zalretor.login.base.LoginCallBackWrapper;
import com.zalretor.mqtt2.MQTTManager2;
import com.zalretor.voice_live.manager.VoiceLiveManager;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own LifecycleObserver, so the host drives lifecycleShow and lifecycleHide instead of
 * relying only on fragment callbacks.
 */
public class RoomListAFragment extends RoomListFragment implements Refreshable, LifecycleObserver,
    LifecycleProvider {

  /**
   * UI half of the composed presenter view, set in createPresenter; onResume uses it to update
   * flower visibility.
   */
  private RoomViewUIAImpl impl;
  public static final int TYPE_REFRESH = 0x00;
  public static final int TYPE_FIRST_LOAD = 0x01;
  public static final int TYPE_LOAD_MORE = 0x02;

  public XRecyclerView rvRoomList;

  public RoomListAdapter adapter;
  public RefreshLayout refreshLayout;
  public View viewError;
  public View viewBack;
  public LottieAnimationView lottie;
  public View viewOpenChat;
  /**
   * Composed view the presenter is attached to; getPresenterView returns this same object.
   */
  public RoomEntryView workerCenter;
  private TextView tvFlower;
  private FlowerNumAddAnim tvFlowerNum;

  private LinearLayout container;

  /**
   * Guards initData2 so it runs once per view; onDestroyView resets it to false.
   */
  private boolean inited;

  private Banner banner;
  /**
   * Guards banner() so the header is added to the list only once; reset in onDestroyView.
   */
  private boolean hasBanner;

  /**
   * Wraps a reporter and the UI implementation into one RoomViewImpl via
   * RoomListAPresenter.zipView, then attaches that single object to a new RoomListAPresenter.
   */
  @Override
  protected RoomListPresenter createPresenter() {
    RoomEntryViewReporter reporter = new RoomEntryViewReporter();
    impl = new RoomViewUIAImpl(this);
    workerCenter = RoomListAPresenter.zipView(RoomViewImpl.class, new RoomViewImpl[]{reporter, impl});
    RoomListPresenter presenter = new RoomListAPresenter();
    presenter.attachView(workerCenter);
    return presenter;
  }

  @Override
  protected Object getPresenterView() {
    return workerCenter;
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_room_list;
  }

  private final String TAG = "RoomListAFragment";

  Handler handler = new Handler();

  /**
   * Order matters: initView must run before initList and the banner code, because both use
   * rvRoomList, refreshLayout and banner, which initView binds.
   */
  private void initData2() {
    Bundle bundle = getArguments();
    refreshData(bundle);
    // EventBus throws when the same subscriber registers twice, so the check keeps repeated init
    // passes from failing.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initView();
    initList();
    try {
      // Only put can throw JSONException here; if it does, the banner request is skipped and the
      // rest of setup still runs.
      JSONObject body = new JSONObject()
          .put("version_code", AppData.getInstance(getActivity()).getvApp());
      Speedy.get().appendObservalApi(DismissGroupApi.class)
          .getBanners(body.toString())
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<RealRsp<BannerModel>>() {

            @Override
            public void onSubscribe(Disposable d) {
              // Handing the disposable to the base class ties the request to the fragment's
              // disposables.
              addDisposable(d);
            }

            @Override
            public void onNext(
                final RealRsp<BannerModel> bannerModelRealRsp) {
              // A null or empty list returns early, so the header is never added and the banner
              // stays hidden.
              if (bannerModelRealRsp.data.getBanners() == null
                  || bannerModelRealRsp.data.getBanners().isEmpty()) {
                return;
              }
              // Adds the header the first time only; later responses reuse the same banner.
              banner();
              banner.setVisibility(View.VISIBLE);

              // Images and titles are filled in the same order as getBanners, so a click position
              // maps straight back to that banner's link.
              List<String> images = new ArrayList<>();
              List<String> titles = new ArrayList<>();
              for (BannerModel.BannersBean bannerBean : bannerModelRealRsp.data.getBanners()) {
                images.add(bannerBean.getPicUrl());
                titles.add(bannerBean.getTitle());
              }

              banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                  CampaignActivity.startCampaign(
                      bannerModelRealRsp.data.getBanners().get(position).getLinkUri(),
                      EMConstant.LoginPageSource.Login);
                  EventTracker.get().log(MainApplication.getAppContext(), "chat_square_banner_clk", "");
                }
              });

              banner.setImages(images);
              banner.setBannerTitles(titles);
              banner.setBannerStyle(1);
              banner.start();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // First page load; later pages come from the load-more listeners set in initList.
    mPresenter.load();

    LoginManager.get().addLoginCallBack(mLoginCallBackWrapper);
    VoiceLiveManager.init();

    mPresenter.preLoadGift();

    // Registered under the "chatroom" key; onDestroyView unregisters with the same key and
    // callback.
    MQTTManager2.getInstance().registerMsgCallBack("chatroom", mqttCallBack);
  }

  @Override
  public void initData() {
    super.initData();
    if (LifecycleHelper.isChatTabShow(getContext())) {
      lifecycleShow("");
      EventTracker.get().log("chat_square_enter", EMConstant.GroupChatSource.main.name());
    }
  }

  /**
   * One-time header setup: inserts the banner container into the list, sets its image loader and
   * autoplay, and rounds its corners.
   */
  private void banner() {
    if (hasBanner) {
      return;
    }
    rvRoomList.addHeaderView(container);
    banner.setImageLoader(new ImageLoader() {
      @Override
      public void displayImage(Context context, Object path, ImageView imageView) {
        // Both listener methods return false, so Glide still performs its normal handling of the
        // target after load or failure.
        ImageLoader2.with(imageView).load(path).listener(new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model,
              Target<Drawable> target, boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
              DataSource dataSource, boolean isFirstResource) {
            return false;
          }
        }).into(imageView);
      }
    });
    // Autoplay interval in milliseconds.
    banner.setDelayTime(4000);
    banner.setBannerStyle(1);
    // View outlines and clipToOutline exist only from Lollipop on, so older devices show square
    // corners.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      banner.setOutlineProvider(new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
          // Rounds the banner to a 4 dp radius over its current width and height.
          outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
              DensityUtil.dp2px(getActivity(), 4.0F));
        }
      });

      banner.setClipToOutline(true);
    }
    // Adding a header shifts item positions, so decorations are recomputed to keep the grid
    // spacing right.
    rvRoomList.invalidateItemDecorations();
    hasBanner = true;
  }

  @Override
  public void onDestroyView() {
    // Drops pending delayed work, including a scheduled auto random entry, so it cannot run after
    // the view is gone.
    handler.removeCallbacksAndMessages(null);
    msgHandler.removeCallbacksAndMessages(null);
    dismissRandomChooseRoomDialog();

    MQTTManager2.getInstance().unregisterMsgCallBack("chatroom", mqttCallBack);

    // Resetting both flags makes the next lifecycleShow rerun initData2 and add the banner header
    // to the new list.
    inited = false;
    hasBanner = false;
    VoiceLiveManager.release();

    LoginManager.get().removeLoginCallBack(mLoginCallBackWrapper);

    EventBus.getDefault().unregister(this);
    NavBarHelper.restore(getActivity().getWindow());
    super.onDestroyView();
  }

  private void initList() {
    // Two-column grid.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    rvRoomList.setLayoutManager(layoutManager);
    GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(getActivity(), 4);
    rvRoomList.addItemDecoration(itemDecoration);

    adapter = new RoomListAdapter(this);
    rvRoomList.setAdapter(adapter);

    // Adapter-triggered paging loads only when the presenter is RoomListAPresenter and is not
    // already loading, which avoids duplicate page requests.
    adapter.setLoadmoreListener(new RoomListAdapter.AutoLoadmoreListener() {
      @Override
      public void maybeLoadmore() {
        if (mPresenter instanceof RoomListAPresenter) {
          if (!((RoomListAPresenter) mPresenter).isLoading()) {
            mPresenter.load();
          }
        }
      }
    });
    // Only onLoadMore matters on this listener; pull refresh is wired separately below.
    refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.load();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
      }
    });

    // XRecyclerView's own pull and load-more are turned off so refreshLayout handles both
    // gestures.
    rvRoomList.setPullRefreshEnabled(false);
    rvRoomList.setLoadingMoreEnabled(false);

    MaterialHeader materialHeader = new MaterialHeader(getActivity());
    materialHeader.setColorSchemeColors(getResources().getColor(R.color.t_app_primary_nr));
    refreshLayout.setRefreshHeader(materialHeader);

    refreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.load();
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        EventTracker.get().log("group_square_refresh", "", new HashMap<>());
        // A pull reloads from the start through the presenter, after logging the refresh event.
        mPresenter.refresh();
      }
    });
    ((SimpleItemAnimator) rvRoomList.getItemAnimator())
        .setSupportsChangeAnimations(false);//为少闪烁语句
  }

  private void initView() {
    NavBarHelper.setup(getActivity().getWindow());
    // Top bar height is set to 100 dp.
    setTopBarHeight(DensityUtil.dp2px(getActivity(), 100.0F));
    viewError = rootView.findViewById(R.id.view_error);
    viewBack = rootView.findViewById(R.id.view_back);
    rvRoomList = (XRecyclerView) rootView.findViewById(R.id.rv_room_list);
    refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
    lottie = (LottieAnimationView) rootView.findViewById(R.id.lottie);

    viewError.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the error view retries loading.
        mPresenter.load();
      }
    });

    ClassicsFooter refreshFooter = (ClassicsFooter) rootView
        .findViewById(R.id.refresh_footer);

    refreshFooter.setPrimaryColor(Color.parseColor("#FFEAEBED"));
    refreshFooter.findViewById(ClassicsFooter.ID_TEXT_TITLE);

    viewOpenChat = rootView.findViewById(R.id.view_open_chat);
    viewOpenChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancels a pending auto random entry so it cannot fire while the user opens a chat.
        handler.removeCallbacksAndMessages(null);
        mPresenter.openChat();
      }
    });

    // Inflated with a null parent, which drops the layout's root params, so RecyclerView params
    // with an 80 dp height are set by hand below.
    container = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_banner, null);
    banner = container.findViewById(R.id.banner);

    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
        DensityUtil.dp2px(getActivity(), 80.0F));
    container.setLayoutParams(layoutParams);

    mPresenter.showMyVoiceRoomEntrance();

    // Shuffle button: logs the click, then starts a random room entry.
    rootView.findViewById(R.id.to_find_random_chat).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventTracker.get().log("group_shuffle_clk", "", new HashMap<>());
        clickRandomEnterRoom();
      }
    });
    tvFlower = rootView.findViewById(R.id.txt_flower_num);
    tvFlowerNum = rootView.findViewById(R.id.txt_flower_add);
  }

  /**
   * Shows the waiting dialog before the request. The dialog stays up until the cancel button, a
   * hide, a destroy or one of the dismissRandomChooseRoomDialog overloads closes it.
   */
  private void clickRandomEnterRoom() {
    showRandomLoadingView();
    mPresenter.randomEnterChatRoom();
  }

  /**
   * Updates the counter only while tvFlower is visible. The add animation always gets the raw
   * value before the text is formatted.
   */
  public void setFlowerNum(long num) {
    if (tvFlower != null && tvFlower.getVisibility() == View.VISIBLE) {
      tvFlowerNum.addFlowerNum(num);
      if (num >= 100000) {
        DecimalFormat df = new DecimalFormat("#.0");
        // Integer division truncates: 123456 / 1000 = 123, / 10.0 = 12.3, shown as "12.3万".
        String value = df.format(num / 1000 / 10.0);
        tvFlower.setText(value + "万");
      } else if (num >= 10000) {
        DecimalFormat df = new DecimalFormat("#.00");
        // 12345 / 100 = 123, / 100.0 = 1.23, shown as "1.23万"; values below 10000 are shown as
        // plain digits.
        String value = df.format(num / 100 / 100.0);
        tvFlower.setText(value + "万");
      } else {
        tvFlower.setText(num + "");
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // impl is null until createPresenter has run, so the call is skipped before that.
    if (impl != null) {
      impl.setFlowerVisible();
    }
  }

  /**
   * Auto random entry happens at most once per install: the ConfigUtil flag is checked now and set
   * just before entering. After a 2500 ms delay, visibility is checked again so a tab switch in
   * between cancels it.
   */
  public void loadingEnd(RoomInfo info) {
    if (getUserVisibleHint() && !ConfigUtil.hasAutoRandomEntered()) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (getUserVisibleHint()) {
            ConfigUtil.setAutoRandomEntered(AppManger.getInstance().getApp());
            clickRandomEnterRoom();
          }
        }
      }, 2500);
    }
  }

  /**
   * Created lazily on first use and reused for every later random entry.
   */
  private SimpleDialog randomDialog;
  /**
   * Set to the show time and reset to 0 by the dismiss listener, so a non-zero value means the
   * dialog is showing.
   */
  private long showRandomDialogTime = 0;
  private final long SHOW_RANDOM_DIALOG_MIN_TIME = 2000;

  private void showRandomLoadingView() {
    if (randomDialog == null) {
      randomDialog = SimpleDialog.newInstance().setLayoutId(R.layout.dialog_wait_for_random_room);
    }

    // Returns if the dialog is already visible, so repeated taps do not stack a second copy.
    if (randomDialog.isAdded() && randomDialog.isVisible()) {
      return;
    }
    showRandomDialogTime = System.currentTimeMillis();
    randomDialog.setConvertListener(new ViewConvertListener() {
      @Override
      protected void convertView(ViewHolder holder, final DialogFragment dialog) {
        // The cancel button closes the dialog with dismissAllowingStateLoss and logs the close.
        holder.getView(R.id.iv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (dialog != null) {
              dialog.dismissAllowingStateLoss();
              EventTracker.get().log("group_shuffle_card_close", "", new HashMap<>());
            }
          }
        });
      }
    }).setOutCancel(false).setDismissListener(new DismissListener() {
      @Override
      public void onDismiss() {
        showRandomDialogTime = 0;
      }
    }).setHeight(165).setMargin(16).setShowBottom(false).showDialog(getChildFragmentManager(), RANDOM_TAG);
  }

  private final String RANDOM_TAG = "RANDOM_SHOW_DIALOG";

  /**
   * Closes the dialog only if it exists and is visible; used on hide and destroy.
   */
  public void dismissRandomChooseRoomDialog() {
    if (randomDialog != null && randomDialog.isVisible()) {
      randomDialog.dismissAllowingStateLoss();
    }
  }

  /**
   * Result handler: returns if no dialog was ever shown. It opens the chosen group only on
   * success, with a non-null group and the fragment visible, and always closes the dialog.
   */
  public void dismissRandomChooseRoomDialog(boolean success, ChatGroup chatGroup) {
    if (randomDialog == null) {
      return;
    }

    if (success && chatGroup != null && getUserVisibleHint()) {
      ToastUtil.show(AppManger.getInstance().getApp(),
          ConfigUtil.getRandomRoomToast(AppManger.getInstance().getApp()));

      ChatGroupActivity
          .start(getActivity(), chatGroup.getGroup_infos().getGroup_id(),
              EMConstant.GroupChatSource.shuffle, chatGroup.getGroup_infos());
    }
    randomDialog.dismissAllowingStateLoss();
  }

  @Override
  public void refreshData(Bundle bundle) {
    if (bundle == null) {
      return;
    }
    Serializable serializable = bundle.getSerializable("source");
    if (serializable instanceof EMConstant.GroupChatSource) {
      EMConstant.GroupChatSource source = (EMConstant.GroupChatSource) serializable;
      String url = bundle.getString("url");
      String groupId = bundle.getString("group_id");
      if (!TextUtils.isEmpty(url)) {
        CampaignActivity.startCampaign(url, EMConstant.LoginPageSource.group_chat);
      } else if (!TextUtils.isEmpty(groupId) && getActivity() != null) {
        ChatGroupActivity.start(getActivity(), groupId, source);
      }

      // 打点
      EventTracker.get().log(getActivity(), "chat_square_enter",
          source == null ? "" : source.name());
    }
  }

  @Subscribe
  public void onRefresh(RoomListRefreshEvent event) {
    mPresenter.clearSession();
    mPresenter.load();
  }

  @Override
  public void lifecycleHide(String fromTag) {
    isForeground = false;
    if (adapter != null) {
      adapter.stopVoice("other");
    }

    if (banner != null) {
      banner.stopAutoPlay();
    }

    handler.removeCallbacksAndMessages(null);
    dismissRandomChooseRoomDialog();
  }

  @Override
  public void lifecycleShow(String fromTag) {
    if (!inited) {
      ChatManager.get().preInitRongCloud();
      initData2();
      inited = true;
    }

    isForeground = true;
    if (adapter != null) {
      adapter.autoPlay();
    }

    if (banner != null) {
      banner.startAutoPlay();
    }

    if (mPresenter != null) {
      mPresenter.refreshLikeNum();
    }
  }

  public boolean isForeground() {
    return isForeground;
  }

  /**
   * Toggled by lifecycleShow and lifecycleHide.
   */
  private boolean isForeground = false;

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void groupDismiss(GroupDismissEvent event) {
    if (event == null || getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    ToastUtil.show(getActivity(), "这个群已不存在，去别的群转转吧~");
    adapter.removeData(event.getGroupId());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void groupToast(GroupToastEvent event) {
    if (event == null || getActivity() == null || getActivity().isFinishing()
        || TextUtils.isEmpty(event.getMessage())) {
      return;
    }

    ToastUtil.show(getActivity(), event.getMessage().toString());
  }

  @Override
  public LifecycleObserver getLifecycleObserver() {
    return this;
  }

  /**
   * After login, refreshes like counts and the voice-room entrance; added in initData2 and removed
   * in onDestroyView.
   */
  private LoginCallBackWrapper mLoginCallBackWrapper = new LoginCallBackWrapper(TAG) {
    @Override
    public void onLoginSuccess() {
      mPresenter.refreshLikeNum();
      mPresenter.showMyVoiceRoomEntrance();
    }

  };
}
