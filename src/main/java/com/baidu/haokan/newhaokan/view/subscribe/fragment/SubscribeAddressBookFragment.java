/*
 * Shows an address-book screen of suggested authors and switches among loading, error, empty,
 * sign-in or permission tips, and a list, depending on login, contact permission and the server
 * reply. The contact flow runs through ContactsPermissionCallback: a tips-button click or an
 * already granted permission leads to requestContacts, and a successful contact fetch stores the
 * contact count and calls loadData, which sends request 1311 with that count. The reply arrives in
 * onLogicNotify, which stores it in mContactData, fills the adapter and tips panel, and picks a
 * state for showState. Subscribe events flip bound flags on matching top authors, and onResume
 * re-checks permission after a settings visit.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.fragment.BaseFragment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.subscribe.adapter.SubscribeAddressBookAdapter;
import com.baidu.haokan.newhaokan.view.subscribe.bean.LoginAccountEntity;
import com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecCardEntity;
import com.baidu.haokan.newhaokan.view.subscribe.uiutils.ContactPermissionHelper;
import com.baidu.haokan.newhaokan.view.subscribe.uiutils.SubscribeAddressBookRecycleviewManager;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.message.im.adapters.MessageCenterItemDecoration;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.sapi2.contacts.result.GetContactsResult;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录UI
 *
 */
public class SubscribeAddressBookFragment extends BaseFragment implements View.OnClickListener, DataDispatcher.DataListener {

    public View contentView;
    public ErrorView mErrorView;
    public LoadingView loadingView;
    public View mAddressContainer;
    public TextView mEmptyText;
    public View mTipsView;
    public ImageView mTipsImage;
    public TextView mTipsTitle;
    public TextView mTipsContent;
    public TextView mTipsButton;

    public RecyclerView mRecyclerView;
    public SubscribeAddressBookAdapter mAdapter;
    public SubscribeAddressBookRecycleviewManager mLayoutManager;
    /**
     * Last successful 1311 payload, null until the first one arrives; showState and the subscribe
     * handler both do nothing useful while it is null.
     */
    public SubscribeRecCardEntity mContactData;

    /**
     * Codes passed to showState, which compares them one by one; STATE_NOT_LOGIN is 0 and the
     * others run from 1 to 4.
     */
    public static int STATE_ERROR = 0x01;
    public static int STATE_CONTENT = 0x02;
    public static int STATE_EMPTY = 0x03;
    public static int STATE_NO_PERMISSION = 0x04;
    public static int STATE_NOT_LOGIN = 0x00;
    /**
     * Created lazily and shared by onClick and requestContacts, so both paths hand the helper the
     * same callback object.
     */
    public ContactsPermissionCallback mPermissionCallback;
    /**
     * Sent as the "total" parameter by loadData; it starts at 90 and is replaced by the number of
     * loaded contacts, for example 25 contacts make the next request send total=25.
     */
    public int contactLimit = 90;
    /**
     * Set by onContactsFailed and read by onLogicNotify, where a true value together with granted
     * permission forces the empty state after the normal state choice.
     */
    public boolean syncFailed = false;

    // 静态内部类持有WeakReference
    private static class ContactsPermissionCallback implements ContactPermissionHelper.ContactPermissionCallback {
        /**
         * Held weakly so the helper's callback does not keep a detached fragment alive; every
         * method checks get() for null before touching the fragment.
         */
        public WeakReference<SubscribeAddressBookFragment> fragmentRef;

        public ContactsPermissionCallback(SubscribeAddressBookFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onContactsLoaded(GetContactsResult result) {
            try{
                if(fragmentRef.get() != null){
                    // A null contact list leaves contactLimit at its previous value, so the
                    // request falls back to 90 or to the count from an earlier load.
                    if(result.userPhoneBeans != null) fragmentRef.get().contactLimit = result.userPhoneBeans.size();
                    // Fetch data after loading contacts results
                    fragmentRef.get().loadData();
                }
            }catch (Exception e){}
        }

        @Override
        public void onContactsFailed(GetContactsResult result) {
            if(fragmentRef.get() != null) {
                // This runs before syncFailed is updated and returns early inside showState when
                // no data has loaded yet; the flag mainly matters for the next onLogicNotify.
                fragmentRef.get().showState(STATE_EMPTY);
                // 结果码 -903 时标记同步失败
                if(result.getResultCode() == -903){
                    fragmentRef.get().syncFailed = true;
                }else{
                    fragmentRef.get().syncFailed = false;
                }
            }
        }

        @Override
        public void onPermissionGranted() {
            // Request contacts after permission granted
            if(fragmentRef.get() != null) fragmentRef.get().requestContacts();
        }

        @Override
        public void onLoginSuccess() {
            if(fragmentRef.get() != null){
                // After login the tips panel is switched to its permission prompt; showState
                // ignores this when no payload has arrived.
                fragmentRef.get().showState(STATE_NO_PERMISSION);
            }
        }
    }

    public static SubscribeAddressBookFragment newInstance() {
        return new SubscribeAddressBookFragment();
    }

    public SubscribeEventHelper mDispatcher = new SubscribeEventHelper() {
        @Override
        public void handleEvent(SubscribeEvent event) {
            // Events without an appId, or arriving before any payload, are ignored.
            if (event != null && !TextUtils.isEmpty(event.appId)
                    && mContactData != null) {
                List<LoginAccountEntity> list = mContactData.getTopAuthors();
                if (list == null) {
                    return;
                }
                // The loop does not stop at the first match, so every author with that appId is
                // updated, and the whole payload is rebound to the adapter once per match.
                for (int i = 0; i < list.size(); i++) {
                    LoginAccountEntity account = list.get(i);
                    if (TextUtils.equals(account.getAppid(), event.appId)) {
                        if (event.subscribed) {
                            account.setBound(true);
                        } else {
                            account.setBound(false);
                        }
                        mAdapter.setAddressBook(mContactData);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_address_book, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same key that loadData passes to QueryBuilder, so replies to that request reach
        // onLogicNotify; onDetach removes this registration.
        DataDispatcher.getInstance().register(1311, this);
        // initView needs contentView from onCreateView, and bindListeners needs the views that
        // initView looks up, so this order is required.
        initView();
        bindListeners();

        // Only on versions above M does the screen fetch contacts on its own when the user is
        // logged in and permission is granted; otherwise the first load waits for the tips button
        // or a retry.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            boolean granted = ContactPermissionHelper.isReadContactsGranted(mContext);
            // If user has logged in and granted contact permission, automatically refresh contacts
            if(UserEntity.get().isLogin() && granted){
                requestContacts();
            }
        }
        // Register event handler
        if (mDispatcher != null) mDispatcher.register();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                // Retrying resends the 1311 request with the current contactLimit and does not
                // fetch contacts again.
                loadData();
            }
        });
        mTipsButton.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is static on ContactPermissionHelper, so it is shared beyond this fragment;
        // clearing it first means later resumes do not repeat the check.
        if (ContactPermissionHelper.hasOpenedSettings && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M){
            // Reset flag after processing
            ContactPermissionHelper.hasOpenedSettings = false;
            if (ContactPermissionHelper.isReadContactsGranted(mContext)) {
                // Permission granted, request contacts
                requestContacts();
                KPILog.sendMessageTagClickLog("authorization_suc", "address_list_authorization", null, "address_list_friends");
            } else {
                // Permission denied
                MToast.showToastMessage(getResources().getString(R.string.address_book_nopermision));
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mErrorView = (ErrorView) contentView.findViewById(R.id.address_book_error_text);
        mEmptyText = (TextView) contentView.findViewById(R.id.address_book_empty_text);
        loadingView = (LoadingView) contentView.findViewById(R.id.address_book_hao_logo);
        mAddressContainer=contentView.findViewById(R.id.rl_address_container);
        mTipsView = contentView.findViewById(R.id.address_book_tips);
        mTipsImage = (ImageView) contentView.findViewById(R.id.address_book_tips_img);
        mTipsTitle = (TextView) contentView.findViewById(R.id.address_book_tips_title);
        mTipsContent = (TextView) contentView.findViewById(R.id.address_book_tips_content);
        mTipsButton = (TextView) contentView.findViewById(R.id.address_book_tips_function_btn);

        mRecyclerView = contentView.findViewById(R.id.address_book_recycleview);
        // Set up once here, because initView runs only from onViewCreated.
        mRecyclerView.addItemDecoration(new MessageCenterItemDecoration(0, 0, 0, 0, 1));
        mAdapter = new SubscribeAddressBookAdapter(getContext());
        mLayoutManager = new SubscribeAddressBookRecycleviewManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置默认的动画
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // Colours must be applied after the views are looked up above.
        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext,mAddressContainer,R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext,mTipsTitle,R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext,mTipsContent,R.color.color_tx4);
        SkinViewUtils.setBackgroundColor(mContext,mRecyclerView,R.color.color_bg1);
        if(mErrorView!=null) mErrorView.applySkin();
    }

    @Override
    public void changeSkin(boolean isSkin) {
        applySkin();
        // Notifying the adapter rebinds visible rows so they pick up the new skin colours, which
        // applySkin alone does not reach.
        if(mAdapter != null) mAdapter.notifyDataSetChanged();
        if(loadingView != null) loadingView.applySkin();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // The loading view is hidden again when onLogicNotify handles a successful 1311 reply or
        // when showState switches state.
        loadingView.setVisibility(View.VISIBLE);
        // Key 1311 ties this request to the listener registered in onViewCreated.
        QueryBuilder queryBuilder = new QueryBuilder<>(SubscribeAddressBookFragment.this, 1311);
        queryBuilder.appendParam("method", "post");
        queryBuilder.appendParam("total",contactLimit);
        LogicDispatcher.getInstance().handle(queryBuilder);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DataDispatcher.getInstance().unregister(1311, this);
        // Unregister event handler
        if (mDispatcher != null) mDispatcher.unRegister();
    }

    @Override
    public void onClick(View view) {
        // Only the tips button is wired to this listener, in bindListeners.
        if (view.getId() == R.id.address_book_tips_function_btn) {
            // 创建回调（复用已有的回调对象）
            if (mPermissionCallback == null) {
                mPermissionCallback = new ContactsPermissionCallback(this);
            }
            // 调用 Helper 处理登录和权限
            ContactPermissionHelper.checkLoginAndRequestPermission(
                    getActivity(),
                    mPermissionCallback,
                    "address_list_friends"
            );
            // 记录点击埋点
            logAuthorizationClick();
        }
    }

    /**
     * 记录授权点击埋点
     */
    private void logAuthorizationClick() {
        try {
            // Logged as the string "1" or "0" under the key is_login.
            String isLogin = UserEntity.get().isLogin() ? "1" : "0";
            List exts = new ArrayList();
            exts.add(new AbstractMap.SimpleEntry("is_login", isLogin));
            KPILog.sendClickLog("address_list_authorization", "", "address_list_friends", null, null, null, null, exts);
        } catch (Exception e) {
            // Ignore tracking errors
        }
    }

    @Override
    public void onLogicNotify(int key, Object data, DataDispatcher.State state, Object requestParam) {
        if (state == DataDispatcher.State.SUCCESS) {
            if (key == 1311) {
                // Only a successful reply hides the loading view here; a failure relies on
                // showState(STATE_ERROR) to hide it.
                if (loadingView.isShown()) {
                    loadingView.setVisibility(View.GONE);
                }
                boolean permissionGranted;
                // Above M the runtime permission is checked directly; on older versions the helper
                // is asked to check and then to report access.
                if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M){
                    permissionGranted = PermissionUtils.hasPermission(getActivity(), Manifest.permission.READ_CONTACTS);
                }else{
                    ContactPermissionHelper.checkContactPermission(getActivity(), null);
                    permissionGranted = ContactPermissionHelper.hasContactsAccess(mContext);
                }

                // A success whose data is not a SubscribeRecCardEntity only hides the loading view
                // and keeps the previous payload and state.
                if (data != null && data instanceof SubscribeRecCardEntity) {
                    mContactData = (SubscribeRecCardEntity) data;
                    mAdapter.setAddressBook(mContactData);
                    //已登录
                    if(UserEntity.get().isLogin() && permissionGranted){
                        // Either list being non-empty is enough, for example 0 top authors and 3
                        // more authors still shows the list.
                        if ((mContactData.getMoreAuthors()!=null && mContactData.getMoreAuthors().size() != 0) || (mContactData.getTopAuthors() != null &&mContactData.getTopAuthors().size() !=0)) {
                            showState(STATE_CONTENT);
                        }else{
                            showState(STATE_EMPTY);
                        }
                    } else if(!UserEntity.get().isLogin()) {
                        showState(STATE_NOT_LOGIN);
                    } else if(UserEntity.get().isLogin() && !permissionGranted){
                        showState(STATE_NO_PERMISSION);
                    }
                    // The tips image, title and content are refreshed from every payload, whatever
                    // state was chosen.
                    bindContactData();

                    //如果同步联系人失败，并且有通讯录权限，需要显示无数据
                    if(syncFailed && permissionGranted){
                        showState(STATE_EMPTY);
                    }
                }

            }
        } else {
            // Any non-success result for 1311 requests the error state, even if no data has
            // ever arrived.
            if (key == 1311) {
                // This runs for any non-success state with key 1311, so the error view replaces
                // whatever was shown before.
                showState(STATE_ERROR);
            }
        }
    }

    private void bindContactData() {
        // Loads the tips image as a bitmap and fades it in over 200 ms.
        HaokanGlide.with(mContext).asBitmap().load(mContactData.getLinkUrl()).transition(new BitmapTransitionOptions().crossFade(200))
                .into(mTipsImage);
        mTipsTitle.setText(mContactData.getTitle());
        mTipsContent.setText(mContactData.getContent());
        // The content is first set as plain text above and then handed, unchanged, to the helper
        // for the same TextView.
        ContactPermissionHelper.setHtmlTextWithLinks(mContext, mContactData.getContent(), mTipsContent);
    }

    /**
     * Apart from the error state, nothing changes until data has loaded. Each state hides the
     * loading view and makes exactly one of the error view, tips panel, empty text or list visible.
     */
    private void showState(int state) {
        if(mContactData == null && state != STATE_ERROR) return;
        // The empty-state text is refreshed from the payload on every call, whatever the state.
        if(mContactData != null) mEmptyText.setText(mContactData.getIconUrl());
        if (state == STATE_NOT_LOGIN) {
            if(loadingView.isShown()){
                loadingView.setVisibility(View.GONE);
            }
            mErrorView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            // The same button shows getCoverUrl text in this state and getSubtitle text in the
            // no-permission state.
            mTipsButton.setText(mContactData.getCoverUrl());
        } else if (state == STATE_ERROR) {
            if(loadingView.isShown()){
                loadingView.setVisibility(View.GONE);
            }
            mErrorView.setVisibility(View.VISIBLE);
            mTipsView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else if (state == STATE_CONTENT) {
            if(loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
            }
            mErrorView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // A display log is sent on every call that shows content, so repeated calls log
            // repeatedly; the empty state below does the same with no_content.
            KPILog.sendMessageTagClickLog("display", "content", null, "address_list_friends");

        } else if (state == STATE_EMPTY) {
            if (loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
            }
            mErrorView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            KPILog.sendMessageTagClickLog("display", "no_content", null, "address_list_friends");
        } else if (state == STATE_NO_PERMISSION) {
            if (loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
            }
            mErrorView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mTipsButton.setText(mContactData.getSubtitle());
        }
    }

    /**
     * 记录授权显示埋点
     */
    public void logAuthorizationDisplay() {
        try {
            String isLogin = UserEntity.get().isLogin() ? "1" : "0";
            JSONObject ext = new JSONObject();
            ext.put("is_login", isLogin);
            // Any exception while building or sending the log is caught and dropped.
            KPILog.sendDisplayLog(null,"address_list_authorization", "address_list_friends", null, ext);
        } catch (Exception e) {
            // Ignore tracking errors
        }
    }

    /**
     * Request contacts
     */
    public void requestContacts() {
        // Reuses the callback that onClick may already have created, so the fragment is held
        // through one weak reference.
        if(mPermissionCallback == null){
            mPermissionCallback = new ContactsPermissionCallback(SubscribeAddressBookFragment.this);
        }
        // Success continues in onContactsLoaded, which calls loadData, and failure continues in
        // onContactsFailed.
        ContactPermissionHelper.fetchContacts(mPermissionCallback);
    }
}
