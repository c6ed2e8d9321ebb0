/*
 * Shows one page of a PK friend picker: anchors for a type key given to newInstance, fetched in
 * pages from the invite-list API and appended to a PkFriendAdapter as its load-more footer
 * appears. initData finds the list view, lazyLoadData sets up the adapter and footers once per
 * view and requests page 0, and onDestroyView resets the page counter and flag for the next view.
 * Each response either appends users, stops load-more, shows the empty view, or, on failure, shows
 * the error view or winds the page counter back.
 */
package com.zalretor.live.business.pk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.live.R;
import com.zalretor.live.adapter.pk.PkFriendAdapter;
import com.zalretor.live.network.api.PkApi;
import com.zalretor.live.network.entity.pk.InviteListRequest;
import com.zalretor.live.network.entity.pk.InviteListRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class PkSelectFriendFragment extends BaseFragment {

    private EasyRecyclerView recyclerView;
    private PkFriendAdapter adapter;
    /**
     * Index of the last requested page, counted from 0.
     */
    private int page = 0;
    /**
     * Users asked for per request, and also the threshold: a page shorter than this means there
     * are no more.
     */
    private int pageSize = 20;
    private Context context;
    private PkApi pkApi;
    /**
     * Makes lazyLoadData set up the adapter and listeners only once per view.
     */
    private boolean loaded = false;

    @Override
    protected int getContentViewId() {
        return R.layout.live_pk_select_friend_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created in onCreate, before any lazyLoadData call uses it.
        pkApi = Speedy.get().appendObservalApi(PkApi.class);
    }

    public static PkSelectFriendFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type_key", type);
        PkSelectFriendFragment fragment = new PkSelectFriendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoadData() {
        if (loaded) {
            return;
        }
        loaded = true;
        context = getActivity();
        // Arguments exist only for fragments built by newInstance.
        final String typeKey = getArguments().getString("type_key");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new PkFriendAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setMore(com.zalretor.live.R.layout.live_item_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // More pages load only when the adapter already holds at least one full page; for
                // example, 20 items ask for page 1, while 13 items stop the footer.
                if (adapter.getAllData() != null && adapter.getAllData().size() >= pageSize) {
                    page = page + 1;
                    loadPage(page, typeKey);
                } else {
                    adapter.stopMore();
                }
            }

            @Override
            public void onMoreClick() {
            }
        });
        adapter.setNoMore(R.layout.live_item_nomore);
        // A failed later page pauses on this view; a tap asks for that page again.
        adapter.setError(R.layout.item_error);
        recyclerView.getErrorView().setOnClickListener(view -> onErrorRetry(typeKey, view));

        loadFirstPage(typeKey);
    }

    private void onErrorRetry(String typeKey, View v) {
        loadPage(0, typeKey);
    }

    @Override
    public void initData() {
        super.initData();
        // lazyLoadData uses this view, so initData must run first.
        recyclerView = rootView.findViewById(R.id.rv_select_friend_list);
    }

    private void loadFirstPage(final String typeKey) {
        loadPage(0, typeKey);
    }

    private void loadPage(final int page, final String typeKey) {
        // The request body is the JSON of InviteListRequest with the page, 20 and the type key.
        pkApi.getInviteList(new Gson().toJson(new InviteListRequest(page, pageSize, typeKey)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription is handed to addDisposable as soon as it starts.
                        addDisposable(disposable);
                    }
                })
                .map(new Function<RealRsp<InviteListRsp>, InviteListRsp>() {
                    @Override
                    public InviteListRsp apply(RealRsp<InviteListRsp> rsp) throws Exception {
                        // A null wrapper goes to the error consumer; a null data field also ends
                        // there, since an RxJava 2 map may not return null.
                        if (null == rsp) {
                            throw new IllegalArgumentException("data error");
                        }
                        return rsp.data;
                    }
                })
                .subscribe(new Consumer<InviteListRsp>() {
                    @Override
                    public void accept(InviteListRsp inviteListRsp) throws Exception {
                        // This page is the parameter, which shadows the field.
                        if (page == 0) {
                            loaded = true;
                        }
                        if (inviteListRsp.getUsers() != null && inviteListRsp.getUsers().size() > 0) {
                            adapter.addAll(inviteListRsp.getUsers());
                            // For example, 12 users is fewer than 20, so they are shown and the
                            // footer stops.
                            if (inviteListRsp.getUsers().size() < pageSize) {
                                adapter.stopMore();
                            }
                        } else {
                            adapter.stopMore();
                            // An empty first page shows the empty view; an empty later page only
                            // stops the footer.
                            if (page == 0) {
                                recyclerView.showEmpty();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a failure on the first page shows the error view. Later failures
                        // pause the load-more footer.
                        if (page == 0) {
                            recyclerView.showError();
                        } else {
                            // The field is set back one step so the next footer show asks again;
                            // for example, a failed page 2 sets it to 1, and onMoreShow raises it
                            // to 2.
                            PkSelectFriendFragment.this.page = page - 1;
                            adapter.pauseMore();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        reset();
    }

    /**
     * page returns to 0 and loaded to false, so lazyLoadData builds the list again for a new view.
     */
    public void reset() {
        // The adapter is not cleared here; lazyLoadData builds a new one for the next view.
        context = null;
        this.page = 0;
        loaded = false;
    }
}
