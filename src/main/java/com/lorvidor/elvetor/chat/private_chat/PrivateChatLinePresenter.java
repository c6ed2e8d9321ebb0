/*
 * Drives a voice-call entry widget: it fetches pre-start and pre-deposit info from a LineService
 * looked up through Router, passes each result or error to the PrivateChatLineView, and starts the
 * call. The constructor links itself to the view and registers with WalletManager and EventBus at
 * once. Those registrations and the subscription bag are released only when an observed lifecycle
 * reaches ON_DESTROY, so the presenter has to be added as a Lifecycle observer. Deposit-minute and
 * call-result events re-run preStart for the stored acceptor, while wallet and pay events make the
 * view reload its open purchase dialog.
 */
package com.lorvidor.elvetor.chat.private_chat;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorvidor.elvetor.arouter.Router;
import com.lorvidor.elvetor.event.PayEvent;
import com.lorvidor.elvetor.uikit.app.DisposableBag;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.charge.wallet.WalletManager;
import com.zalretor.charge.network.entity.WalletData;
import com.zalretor.voice.overlord.event.CallResultEvent;
import com.zalretor.voice.overlord.event.DepositMinuteEvent;
import com.zalretor.voice.overlord.model.AcceptorInfo;
import com.zalretor.voice.overlord.model.Callee;
import com.zalretor.voice.overlord.service.LineService;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateChatLinePresenter implements LifecycleObserver, WalletManager.WalletListener {

    private PrivateChatLineView view;
    private AuthorInfoRsp authorInfo;
    /**
     * Read by the event handlers to refresh the entry and by the view for the acceptor uid; while
     * it is null, the event handlers skip the refresh.
     */
    private AcceptorInfo acceptorInfo;

    private LineService lineService;
    private DisposableBag disposableManager;

    /**
     * Registration happens before setAcceptorInfo can be called, so events may arrive early; the
     * null checks on acceptorInfo cover that window.
     */
    public PrivateChatLinePresenter(PrivateChatLineView view) {
        this.view = view;
        this.view.setPresenter(this);
        WalletManager.register(this);
        EventBus.getDefault().register(this);
    }

    public void setAcceptorInfo(AcceptorInfo acceptorInfo) {
        this.acceptorInfo = acceptorInfo;
    }

    public AcceptorInfo getAcceptorInfo() {
        return acceptorInfo;
    }

    public void setAuthorInfo(AuthorInfoRsp authorInfo) {
        this.authorInfo = authorInfo;
    }

    /**
     * The callee is built from authorInfo, not acceptorInfo, so setAuthorInfo must be called first
     * or nothing happens; the view's context must be a FragmentActivity for the cast to succeed.
     */
    public void start() {
        if (authorInfo == null) {
            return;
        }
        Callee callee = new Callee();
        callee.setUid(authorInfo.getUid());
        callee.setNickName(authorInfo.getNickName());
        callee.setAvatar(authorInfo.getUserIcon());
        getLineService().startCall((FragmentActivity) view.getContext(), "", callee)
                .subscribe();
    }

    public void preStart(String uid, int source) {
        addDisposable(getLineService().getPreStartInfo(uid, source)
                .subscribe(
                        info -> {
                            // Treating a missing deposit or minute part as a failure lets the
                            // view's success path read both parts without null checks.
                            if (info.getDepositInfo() == null || info.getMinuteInfo() == null) {
                                view.onPreStartFailed(new RuntimeException("获取语音连线信息失败"));
                            } else {
                                view.onPreStartSuccess(info);
                            }
                        },
                        view::onPreStartFailed
                ));
    }

    public void preDeposit(String uid, int source, int param) {
        addDisposable(getLineService().getPreDepositInfo(uid, source, param)
                .subscribe(
                        info -> {
                            // An invalid response becomes a plain RuntimeException, which the view
                            // shows as its generic toast because it is not a CodeThrowable.
                            if (!info.isValid()) {
                                view.onPreDepositFailed(new RuntimeException("获取充值信息失败"));
                            } else {
                                view.onPreDepositSuccess(info);
                            }
                        },
                        view::onPreDepositFailed
                ));
    }

    /**
     * The bag is created lazily on the first subscription, so clearDisposables has to allow it to
     * be null.
     */
    private void addDisposable(Disposable disposable) {
        if (disposableManager == null) {
            disposableManager = new DisposableBag();
        }

        disposableManager.add(disposable);
    }

    private void clearDisposables() {
        if (disposableManager != null) {
            disposableManager.clear();
        }
    }

    /**
     * The service is looked up once and cached; the cast assumes Router returns a LineService for
     * this path.
     */
    private LineService getLineService() {
        if (lineService == null) {
            lineService = (LineService) Router.getService("/voice/overlord");
        }
        return lineService;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepositMinute(DepositMinuteEvent event) {
        if (acceptorInfo != null) {
            // Refreshes the entry with source 2 so the labels show the newly deposited minutes.
            preStart(String.valueOf(acceptorInfo.getUid()), 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallDialTimeout(CallResultEvent event) {
        if (acceptorInfo != null) {
            preStart(String.valueOf(acceptorInfo.getUid()), 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // A result of 1 refreshes the wallet and shows a success toast, 0 shows a failure toast,
        // and any other value is ignored.
        if (event.getResult() == 1) {
            view.onWalletChanged();
            ToastUtil.show("充值成功，快去连线吧~");
        } else if (event.getResult() == 0) {
            ToastUtil.show("充值失败，请重试~");
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
    public void onDestroy(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            clearDisposables();

            WalletManager.unregister(this);
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPropertyUpdate(WalletData data) {
        view.onWalletChanged();
    }
}
