/*
 * Shows a bottom dialog listing the group members who can receive a gift, loading them page by
 * page from the server. showReceiversDialog resets the paging state and builds the dialog. The
 * dialog's converter finds the list view and calls initData, which wires up the adapter,
 * load-more, item taps and retry, then requests the first page. getRoomUserList sends group_id and
 * page_index, runs the request on the io scheduler and handles the result on the main thread,
 * dropping uids it has already listed and advancing pageIndex. Tapping a user hands it to the
 * callback and closes the dialog; dismissing the dialog disposes the latest request.
 */
package com.lorvidor.elvetor.chatgroup.view.chat_gift;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.RecyclerArrayAdapter;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.pip.api.ChatApi;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogViewHolder;
import com.lorvidor.elvetor.uikit.dialog.DismissListener;
import com.lorvidor.elvetor.uikit.dialog.SimpleDialog;
import com.lorvidor.elvetor.uikit.dialog.ViewConverter;
import com.lorvidor.elvetor.view.EasyRecyclerView;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGiftReceivers {
    private EasyRecyclerView audienceListView;
    private ChatReceiversAdapter receiversAdapter;
    private String groupId;
    private Context context;
    private Disposable disposable;
    /**
     * The page number sent with the next request; it starts at 0 and only advances after a
     * successful response.
     */
    private int pageIndex = 0;
    // uids already listed, so repeated users across pages are skipped
    private Set<Long> filters = new HashSet<>();

    /**
     * Receives the chosen user; when it is unset, tapping an item does nothing and the dialog
     * stays open.
     */
    private ChatGiftSelectCallBack chatGiftSelectCallBack;

    public ChatGiftReceivers() {

    }

    public ChatGiftReceivers setChatGiftSelectCallBack(ChatGiftSelectCallBack chatGiftSelectCallBack) {
        this.chatGiftSelectCallBack = chatGiftSelectCallBack;
        return this;
    }

    /**
     * context and groupId are stored here because initData and getRoomUserList read them later
     * from the dialog callbacks.
     */
    public void showReceiversDialog(FragmentManager fm, Context context, String groupId) {
        this.context = context;
        this.groupId = groupId;
        // Reset so that reopening the dialog starts again from page 0 and does not filter out
        // users shown the last time.
        pageIndex = 0;
        filters.clear();
        SimpleDialog.init().setLayoutId(R.layout.view_receivers_items)
                .setConvertListener(new ViewConverter() {
                    @Override
                    protected void convertView(DialogViewHolder holder, final DialogFragment dialog) {
                        holder.getView(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismissAllowingStateLoss();
                                }
                            }
                        });
                        audienceListView = (EasyRecyclerView) holder.getView(R.id.rv_audience_list);
                        // Runs each time the dialog converts its view, which creates a fresh
                        // adapter and requests page 0 again.
                        initData(dialog);
                    }
                })
                .setShowBottom(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .setHeight(390)
                .setDimAmount(0.3f)
                .setDismissListener(new DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Only the most recent request is held, so this disposes whichever page
                        // load is still running when the dialog closes.
                        if(disposable != null && !disposable.isDisposed()){
                            disposable.dispose();
                        }
                    }
                })
                .show(fm);
    }

    private void initData(final DialogFragment dialog) {
        // Without a context no adapter can be built, so the list stays uninitialised.
        if (context == null) {
            return;
        }
        receiversAdapter = new ChatReceiversAdapter(context, groupId);
        audienceListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        audienceListView.setAdapter(receiversAdapter);

        receiversAdapter.setMore(R.layout.item_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Load-more fires when the footer comes into view; it fetches the next page using
                // the current pageIndex.
                if (receiversAdapter.getAllData() != null) {
                    getRoomUserList();
                } else {
                    receiversAdapter.stopMore();
                }
            }

            @Override
            public void onMoreClick() {

            }
        });
        receiversAdapter.setNoMore(R.layout.item_nomore);
        // The user is delivered and the dialog closed only when a callback is set.
        receiversAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(chatGiftSelectCallBack != null) {
                    chatGiftSelectCallBack.selectUser(receiversAdapter.getItem(position));
                    if(dialog != null) {
                        dialog.dismissAllowingStateLoss();
                    }
                }
            }
        });
        // Retrying from the error view starts again at page 0 with an empty adapter.
        audienceListView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                receiversAdapter.clear();
                getRoomUserList();
            }
        });

        // The same restart as the error view, reached when the first load produced no one.
        audienceListView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 0;
                receiversAdapter.clear();
                getRoomUserList();
            }
        });
        getRoomUserList();
    }

    private void getRoomUserList() {
        // The body is sent as a JSON string, for example {"group_id":"g1","page_index":2}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group_id", groupId);
            jsonObject.put("page_index", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Speedy.get().appendObservalApi(ChatApi.class)
                .getGiftReceivers(jsonObject.toString())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Kept so that the dismiss listener can cancel this request.
                        ChatGiftReceivers.this.disposable = disposable;
                    }
                })
                .map(new Function<RealRsp<ChatGiftReceiverBean>, ChatGiftReceiverBean>() {
                    @Override
                    public ChatGiftReceiverBean apply(RealRsp<ChatGiftReceiverBean> rsp) throws Exception {
                        // A null response is turned into an error so that it reaches the error
                        // consumer below instead of the list.
                        if (rsp == null) {
                            throw new IllegalArgumentException("data error");
                        }
                        return rsp.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatGiftReceiverBean>() {
                    @Override
                    public void accept(ChatGiftReceiverBean bean) throws Exception {
                        // Incremented before the list is read, so a page with a null receivers
                        // list (caught below) still moves paging forward.
                        pageIndex++;
                        List<ChatUserBean> chatUserBeans = new ArrayList<>();
                        try {
                            // Deduplicates across pages: if page 0 holds uids 1 and 2 and page 1
                            // holds 2 and 3, only 3 is added from page 1.
                            for (int i = 0; i < bean.getReceivers().size(); i++) {
                                if(!filters.contains(bean.getReceivers().get(i).getUid())) {
                                    filters.add(bean.getReceivers().get(i).getUid());
                                    chatUserBeans.add(bean.getReceivers().get(i));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        receiversAdapter.addAll(chatUserBeans);
                        // Chooses the empty view only when the adapter holds no one in total, not
                        // just none from this page.
                        if (receiversAdapter.getCount() > 0) {
                            audienceListView.showRecycler();
                        } else {
                            audienceListView.showEmpty();
                        }
                        // has_more of 0 ends paging through stopMore; any other value leaves
                        // load-more active.
                        if (bean.getHas_more() == 0) {
                            receiversAdapter.stopMore();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error view replaces the list only when nothing has loaded yet; if a
                        // later page fails, the rows already shown stay.
                        if (receiversAdapter.getAllData().isEmpty()) {
                            audienceListView.showError();
                        }
                    }
                });
    }
}
