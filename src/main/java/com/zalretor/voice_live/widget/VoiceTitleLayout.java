/*
 * Title bar for a voice room that shows a close icon plus, depending on role, a live start/stop
 * action or a report icon. Taps lead through confirm dialogs to room-leave or live start/stop
 * requests via RoomManager and LiveRoomApi. Results are handed to RoomStateListener instead of
 * being applied here. The host supplies ids through setRoomIds and the live flag through
 * setRoomState, which also refreshes which controls show. Request subscriptions are gathered in
 * one DisposableManager that is cleared when the view is detached.
 */
package com.zalretor.voice_live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.base.DisposableManager;
import com.lorvidor.elvetor.uikit.dialog.BaseDialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConvertListener;
import com.lorvidor.elvetor.uikit.dialog.ViewHolder;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.R;
import com.zalretor.voice_live.log.base.EventLogger;
import com.zalretor.voice_live.network.entity.VoiceRoomInfo;
import com.zalretor.voice_live.ui.voice_live.LiveRoomApi;
import com.zalretor.voice_live.ui.voice_live.RoomManager;
import com.zalretor.voice_live.utils.APIManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class VoiceTitleLayout extends LinearLayout {

    private TextView actionText;
    private ImageView reportIcon, closeIcon;
    private View contentView;

    /**
     * Optional; every callback checks it for null, so when none is set, leave and live results are
     * dropped.
     */
    private RoomStateListener roomStateListener;

    /**
     * Holds the subscriptions of room-leave and live start/stop requests so they can be cleared
     * together on detach.
     */
    private DisposableManager disposables;

    private LiveRoomApi liveApi;
    /**
     * Set only through setRoomIds; until then both are 0, and that 0 is what report and live
     * requests would send.
     */
    private long roomId, ownerId;

    /**
     * Changed only by setRoomState. It picks the owner's label, the dialog wording and which
     * request toggleLive sends.
     */
    private boolean isLive;


    /**
     * Returns this so it can be chained.
     */
    public VoiceTitleLayout setRoomStateListener(RoomStateListener roomStateListener) {
        this.roomStateListener = roomStateListener;
        return this;
    }

    public VoiceTitleLayout(Context context) {
        this(context, null);
    }

    public VoiceTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        disposables = new DisposableManager();
        liveApi = new LiveRoomApi();
        // With this as the root the inflated children attach to this LinearLayout and the call
        // returns this view, so lookups through contentView or on this find the same children.
        contentView = View.inflate(context, R.layout.view_live_title, this);

        actionText = contentView.findViewById(R.id.room_enter_action_text);
        reportIcon = contentView.findViewById(R.id.room_enter_report);
        closeIcon = findViewById(R.id.room_enter_close);

        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLiveToggleDialog();
            }
        });

        reportIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event takes its room data from RoomManager, while the report below uses this
                // view's own roomId from setRoomIds.
                EventLogger.newEvent().eventName("audio_stream_room_report")
                        .source(RoomManager.getInstance().getSource())
                        .roomId(RoomManager.getInstance().getRoomId())
                        .role(RoomManager.getInstance().getRole())
                        .roomType(RoomManager.getInstance().getRoomType())
                        .send();

                APIManager.report(roomId, 3, 20);
            }
        });

        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });
    }

    /**
     * There are three outcomes. With no room loaded, the listener is told the room was left
     * without any server call. A user on the mic is asked to confirm first. Anyone else leaves at
     * once.
     */
    public void onCloseClicked() {
        // Both the wrapper and its inner room are checked because leaveRoom reads the room id from
        // getRoom().
        if (RoomManager.getInstance().getCurrentRoom() == null || RoomManager.getInstance().getCurrentRoom().getRoom() == null) {
            //房间未创建，关闭页面
            if (roomStateListener != null) {
                roomStateListener.onRoomLeft(RoomManager.getInstance().getRoomId());
            }
            return;
        }
        if (RoomManager.getInstance().isOnMic()) {
            showLeaveDialog();
        } else {
            leaveRoom();
        }
    }


    /**
     * Owners see the action label, showing start when not live, and no report icon. Non-owners who
     * are the author see neither. Everyone else sees only the report icon. The close icon is never
     * changed here.
     */
    public void refreshViewState() {
        if (RoomManager.getInstance().isRoomOwner()) {
            reportIcon.setVisibility(GONE);
            actionText.setVisibility(VISIBLE);
            if (!isLive) {
                actionText.setText(R.string.start_play);
            } else {
                actionText.setText(R.string.stop_play);
            }
        } else {
            if (RoomManager.getInstance().getCurrentRoom().getRoom().getUserinfo().isAuthor()) {
                reportIcon.setVisibility(GONE);
                actionText.setVisibility(GONE);
            } else {
                reportIcon.setVisibility(VISIBLE);
                actionText.setVisibility(GONE);
            }
        }
    }

    private void leaveRoom() {
        if (RoomManager.getInstance() == null) {
            return;
        }

        // The request uses the current room's id, but the listener receives RoomManager's
        // getRoomId. The listener hears only of success; a failure shows a toast and the page
        // stays open.
        RoomManager.getInstance().leaveRoom(RoomManager.getInstance().getCurrentRoom().getRoom().getRoom_id())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        disposables.add(disposable);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        if (roomStateListener != null) {
                            roomStateListener.onRoomLeft(RoomManager.getInstance().getRoomId());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.show(AppManger.getInstance().getApp(), "退出失败～");
                    }
                });
    }

    private void showLeaveDialog() {
        // The dialog needs an AppCompatActivity's support FragmentManager. In any other context
        // there is no confirmation and the room is left at once.
        if (getContext() instanceof AppCompatActivity) {
            UHDialog.create().setLayoutRes(R.layout.dialog_base_v_2)
                    .setListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, BaseDialogFragment dialog) {
                            ((TextView) holder.getView(R.id.tv_title)).setText("离开房间");
                            ((TextView) holder.getView(R.id.tv_content)).setText("您还在麦上，确认下麦并离开房间吗？");
                            ((TextView) holder.getView(R.id.btn_second)).setText(R.string.cancel);
                            ((TextView) holder.getView(R.id.btn_first)).setText(R.string.confirm);

                            // Cancel only closes the dialog. Confirm closes it and then leaves,
                            // and only when the dialog reference is non-null.
                            holder.getView(R.id.btn_second).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            holder.getView(R.id.btn_first).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        leaveRoom();
                                    }
                                }
                            });
                        }
                    })
                    .setShowBottom(false)
                    .setDismissListener(new DismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    })
                    .setWidth(305)
                    .setSoftInput(16)
                    .setAnimStyle(R.style.EnterExitAnimation)
                    .setDimAmount(0.3f)
                    .showAllowingStateLoss(((AppCompatActivity) getContext())
                            .getSupportFragmentManager());
        } else {
            leaveRoom();
        }
    }

    /**
     * Does not change isLive itself. The listener must call setRoomState to flip the label. These
     * subscriptions are added to disposables, so detaching cancels them. Only code
     * "A0000" counts as success; any other code shows the server's msg.
     */
    private void toggleLive() {
        // Example: with isLive false, startLive(roomId) is sent, and success passes the returned
        // room info and true to the listener. With isLive true, stopLive(roomId, ownerId) is sent,
        // and success passes null and false.
        if (!isLive) {
            disposables.add(liveApi.startLive(roomId).subscribe(new Consumer<RealRsp<VoiceRoomInfo>>() {
                @Override
                public void accept(RealRsp<VoiceRoomInfo> rsp) throws Exception {
                    // On the start path a null response or null data is ignored without a toast,
                    // whereas the stop path toasts on a null response.
                    if (rsp != null && rsp.data != null) {
                        if (TextUtils.equals("A0000", rsp.code)) {
                            if (roomStateListener != null) {
                                roomStateListener.onRoomStateChanged(rsp.data, true);
                            }
                        } else {
                            ToastUtil.show(AppManger.getInstance().getApp(), rsp.msg);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show(AppManger.getInstance().getApp(), "开始直播失败～");
                }
            }));
        } else {
            disposables.add(liveApi.stopLive(roomId, ownerId).subscribe(new Consumer<RealRsp<Object>>() {
                @Override
                public void accept(RealRsp<Object> objectRealRsp) throws Exception {
                    if (objectRealRsp == null) {
                        ToastUtil.show(AppManger.getInstance().getApp(), "关闭直播失败～");
                    } else if (TextUtils.equals("A0000", objectRealRsp.code)) {
                        if (roomStateListener != null) {
                            roomStateListener.onRoomStateChanged(null, false);
                        }
                    } else {
                        ToastUtil.show(AppManger.getInstance().getApp(), objectRealRsp.msg);
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show(AppManger.getInstance().getApp(), "关闭直播失败～");
                }
            }));
        }
    }

    /**
     * Follows the same flow as showLeaveDialog, worded from isLive when the dialog is built.
     * Confirm dismisses and calls toggleLive; outside an AppCompatActivity the toggle runs without
     * asking.
     */
    private void showLiveToggleDialog() {
        if (getContext() instanceof AppCompatActivity) {
            UHDialog.create().setLayoutRes(R.layout.dialog_base_created)
                    .setListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, BaseDialogFragment dialog) {

                            TextView title = (TextView) holder.getView(R.id.tv_title);
                            // toggleLive reads isLive again when confirm is pressed, so the
                            // request follows the flag at that moment.
                            if (isLive) {
                                title.setText(R.string.stop_play_alert);
                                ((TextView) holder.getView(R.id.btn_first)).setText("关闭");
                            } else {
                                title.setText(R.string.start_play_alert);
                                ((TextView) holder.getView(R.id.btn_first)).setText("开启");
                            }
                            ((TextView) holder.getView(R.id.btn_second)).setText(R.string.cancel);

                            holder.getView(R.id.btn_second).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            holder.getView(R.id.btn_first).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        toggleLive();
                                    }
                                }
                            });
                        }
                    })
                    .setShowBottom(false)
                    .setDismissListener(new DismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    })
                    .setWidth(305)
                    .setSoftInput(16)
                    .setAnimStyle(R.style.EnterExitAnimation)
                    .setDimAmount(0.3f)
                    .showAllowingStateLoss(((AppCompatActivity) getContext())
                            .getSupportFragmentManager());
        } else {
            toggleLive();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing happens before the superclass detach runs, so pending leave and live callbacks
        // are released along with the view.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Stored exactly as given, with no check. Call it before the report or live actions are used.
     */
    public void setRoomIds(long roomId, long ownerId) {
        this.roomId = roomId;
        this.ownerId = ownerId;
    }

    /**
     * The host calls this after onRoomStateChanged so the label follows the state the server
     * reported.
     */
    public void setRoomState(boolean isLive) {
        this.isLive = isLive;
        refreshViewState();
    }

    /**
     * onRoomLeft receives RoomManager's room id. onRoomStateChanged receives the started room's
     * info and true, or null and false after a stop.
     */
    public interface RoomStateListener {
        void onRoomLeft(long id);

        void onRoomStateChanged(VoiceRoomInfo info, boolean isLive);
    }
}
