/*
 * Shows the signed-in user's profile header. Every resume asks the UserInfoPresenter to load the
 * info, and bindUserInfo then fills the counters, location and avatar, stores the flower count,
 * passes the response to the parent UserFragment and saves the nickname and icon through
 * AccountUtils. Clicks open the account editor, a flower-count dialog, the following and follower
 * lists, search or the works page, and most of them post a tracking event on EventBus2. The editor
 * returns with request code 1023, which updates the name and avatar in place.
 */
package com.lorvidor.elvetor.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvidor.elvetor.AccountCenterActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.jsbridge.base.UserMsgActivity;
import com.lorvidor.elvetor.ui.mine.UserFragment;
import com.lorvidor.elvetor.ui.mine.presenter.UserInfoPresenter;
import com.lorvidor.elvetor.ui.mine.track.MineTrackEvent;
import com.lorvidor.elvetor.uikit.app.BaseFragment;
import com.lorvidor.elvetor.uikit.app.BasePresenter;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.dialog.DialogListener;
import com.lorvidor.elvetor.util.EventBus2;
import com.zalretor.android.lib.core.base.param.feed.AuthorInfoRsp;
import com.zalretor.android.lib.util.StringUtil;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iconView;
    private TextView locationView;
    private TextView nickNameView;
    private TextView flowersView;
    private TextView followersView;
    private TextView focusView;
    private TextView  worksView;
    private ImageView locationIconView;
    /**
     * Stays -1 until bindUserInfo runs; buildFlowerText treats any value of 0 or below as no
     * flowers.
     */
    private int flowerCount = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = view.findViewById(R.id.icon);
        iconView.setOnClickListener(this);
        view.findViewById(R.id.edit).setOnClickListener(this);
        view.findViewById(R.id.flowers_container).setOnClickListener(this);
        view.findViewById(R.id.followers_container).setOnClickListener(this);
        view.findViewById(R.id.focus_container).setOnClickListener(this);
        view.findViewById(R.id.works_container).setOnClickListener(this);
        view.findViewById(R.id.iv_search_bar).setOnClickListener(this);

        nickNameView = view.findViewById(R.id.nick_name);
        locationView = view.findViewById(R.id.location);
        locationIconView = view.findViewById(R.id.location_icon);
        flowersView = view.findViewById(R.id.flowers);
        focusView = view.findViewById(R.id.focus);
        followersView = view.findViewById(R.id.followers);
        worksView = view.findViewById(R.id.works);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts changed elsewhere show up when the user comes back.
        refreshUserInfo();
    }

    /**
     * mPresenter is created by createPresenter and has to be a UserInfoPresenter for this cast to
     * succeed.
     */
    public void refreshUserInfo() {
        ((UserInfoPresenter) mPresenter).loadUserInfo();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Releases presenter resources under memory pressure; the null check covers a presenter
        // that has not been created.
        if (mPresenter != null) {
            ((UserInfoPresenter) mPresenter).release();
        }
    }

    public void onLoadMore() {


    }

    public void bindUserInfo(AuthorInfoRsp rsp) {
        nickNameView.setText(rsp.getNickName());
        focusView.setText(StringUtil.formatLargeNum(rsp.getFocus_count()));
        followersView.setText(StringUtil.formatLargeNum(rsp.getFollowers_count()));
        flowersView.setText(StringUtil.formatLargeNum(rsp.getUserFlowerCount()));
        worksView.setText(StringUtil.formatLargeNum(rsp.getVideoCount()));
        // Kept for buildFlowerText, which builds the dialog text when the flowers counter is
        // tapped.
        flowerCount = rsp.getUserFlowerCount();
        // TextUtils.isEmpty covers both null and "". INVISIBLE hides the location and its icon
        // while keeping their space in the layout.
        if (TextUtils.isEmpty(rsp.getLocation())) {
            locationView.setVisibility(View.INVISIBLE);
            locationIconView.setVisibility(View.INVISIBLE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationIconView.setVisibility(View.VISIBLE);
            locationView.setText(rsp.getLocation());
        }
        loadAvatar(rsp.getUserIcon());
        // Any parent fragment other than UserFragment makes this cast throw ClassCastException;
        // with no parent the call is skipped.
        if (getParentFragment() != null) {
            ((UserFragment) getParentFragment()).showAuthorInfo(rsp);
        }
        saveUserInfoLocally(rsp);
    }

    private void saveUserInfoLocally(AuthorInfoRsp rsp) {
        AccountUtils.saveNickName(getActivity(), rsp.getNickName());
        AccountUtils.saveUserIcon(getActivity(), rsp.getUserIcon());
    }

    private void loadAvatar(String iconUrl) {
        // Skipped while detached, when getActivity returns null.
        if (getActivity() != null) {
            NetworkUtils2.loadImage(getActivity(), iconUrl, R.drawable.default_avatar_unlogineds, iconView);
        }
    }

    protected UserInfoPresenter createUserPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                openAccountCenter();
                break;
            case R.id.flowers_container:
                // Tapping the flowers counter shows a confirm-only dialog with the text from
                // buildFlowerText; both button callbacks are empty.
                ConfirmDialog.create()
                        .setContent(buildFlowerText())
                        .setCancelVisibility(8)
                        .setConfirmText("确认")
                        .setListener(new DialogListener.DialogClickListener() {
                            @Override
                            public void onCancelClick(View origin,
                                                      DialogFragment dialogFragment) {
                            }

                            @Override
                            public void onConfirmClick(View origin,
                                                       DialogFragment dialogFragment) {
                            }
                        }).show(getChildFragmentManager());
                EventBus2.getInstance().post(MineTrackEvent.flowersClick());
                break;
            case R.id.focus_container:
                //我关注的点击
                Intent focusIntent = new Intent(getActivity(), UserMsgActivity.class);
                // The own uid is passed as both uid and focusuid; source "focus" selects the
                // followed-users list, while the followers branch below sends "follow".
                focusIntent.putExtra("isStoredList", true);
                focusIntent.putExtra("uid", AccountUtils.getUid(getActivity()));
                focusIntent.putExtra("focusuid", AccountUtils.getUid(getActivity()));
                focusIntent.putExtra("source", "focus");
                focusIntent.putExtra("from","left_bar");
                startActivity(focusIntent);
                EventBus2.getInstance().post(MineTrackEvent.focusClick());
                break;
            case R.id.followers_container:
                Intent followersIntent = new Intent(getActivity(), UserMsgActivity.class);
                followersIntent.putExtra("isStoredList", true);
                followersIntent.putExtra("uid", AccountUtils.getUid(getActivity()));
                followersIntent.putExtra("focusuid", AccountUtils.getUid(getActivity()));
                followersIntent.putExtra("source", "follow");
                followersIntent.putExtra("from","left_bar");
                startActivity(followersIntent);
                EventBus2.getInstance().post(MineTrackEvent.followersClick());
                break;
            case R.id.icon:
                // Tapping the avatar hands the user's own id to the presenter's icon handler.
                requestUserInfo();
                EventBus2.getInstance().post(MineTrackEvent.iconClick());
                break;
            case R.id.iv_search_bar:
                ARouter.getInstance().build("/search/bar").navigation();
                break;
            case R.id.works_container:
                //我的作品的点击
                EventBus2.getInstance().post(MineTrackEvent.worksClick());
                ARouter.getInstance().build("/act/videoTabActivity").navigation();
                break;
            default:
                break;
        }
    }

    private String buildFlowerText() {
        if (flowerCount > 0) {
            // For example, a flowerCount of 12 puts formatLargeNum(12) into the message, while 0
            // or the initial -1 gives the no-flowers message.
            return String.format("我总共收到%s朵鲜花", StringUtil.formatLargeNum(flowerCount));
        } else {
            return "你暂未收到鲜花哦";
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1023 is the request code used by openAccountCenter. data can be null, and the catch
        // turns any exception here into a silent return.
        if (requestCode == 1023) {
            try {
                String nickName = data.getStringExtra("nick_name");
                String icon = data.getStringExtra("icon_url");
                // Returns only when both values are empty. If just one is present, the other is
                // still applied, so the name may be cleared or the avatar may load a null URL.
                if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(icon)) {
                    return;
                }

                nickNameView.setText(nickName);
                loadAvatar(icon);
            } catch (Exception e) {
                return;
            }

        }
    }


    @Override
    protected BasePresenter createPresenter() {
        return createUserPresenter();
}

    public void requestUserInfo() {

        // A non-empty uid must also be a decimal number, or Long.valueOf throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(AccountUtils.getUid(getActivity()))) {
            ((UserInfoPresenter) mPresenter)
                    .handleIconClick(Long.valueOf(AccountUtils.getUid(getActivity())));
        }
    }

    private void openAccountCenter() {
        Intent intent = new Intent(getActivity(), AccountCenterActivity.class);
        // The result returns to onActivityResult under 1023, which refreshes the name and avatar
        // without waiting for the reload on resume.
        startActivityForResult(intent, 1023);
    }
}
