/*
 * A DialogFragment showing pages of anchors the user may invite to a PK. The pages come from
 * PkFriendPagerAdapter, with the show and room ids read from LiveRoomState when the view is
 * created. show() does nothing without a manager or context. dismiss() acts only while the
 * fragment is added and allows state loss, so closing it after the host has saved its state does
 * not throw.
 */
package com.zalretor.live.business.pk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zalretor.live.R;
import com.zalretor.live.adapter.pk.PkFriendPagerAdapter;
import com.zalretor.live.utils.LiveRoomState;

/**
 * The choose mode's opponent picker: the pages of anchors that may be invited (PkFriendPagerAdapter);
 * PKController closes it when the match ends.
 */
public class PkMatchDialog extends DialogFragment {
    public void show(FragmentManager fragmentManager, Context context) {
        if (fragmentManager == null || context == null) {
            return;
        }
        show(fragmentManager, "pk_match");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_pk_match_dialog, container, false);
        ViewPager pager = root.findViewById(R.id.vp_pk_friend);
        // The child fragment manager is used because the pager's pages live inside this dialog
        // fragment. The ids are read at view creation, so LiveRoomState has to hold them before
        // show().
        pager.setAdapter(new PkFriendPagerAdapter(getChildFragmentManager(), LiveRoomState.showId, LiveRoomState.roomId));
        return root;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        // Skips dismissing a fragment that was never added or has already been removed.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
