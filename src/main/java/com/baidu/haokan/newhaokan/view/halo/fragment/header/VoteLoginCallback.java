/*
 * Continues a vote after the login prompt opened by VoteOptionListener.onVote. It stores the
 * tapped view and the halo, vote and option ids. When login succeeds, it runs the header's
 * permission check and vote with them. When login is cancelled, the vote is dropped.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.external.login.ILoginListener;

public class VoteLoginCallback implements ILoginListener {
    public final VoteOptionListener voteListener;
    public final View view;
    public final String haloId;
    public final String voteId;
    public final String optionId;

    public VoteLoginCallback(VoteOptionListener voteListener, View view
            , String haloId, String voteId, String optionId) {
        this.voteListener = voteListener;
        this.view = view;
        this.haloId = haloId;
        this.voteId = voteId;
        this.optionId = optionId;
    }

    @Override
    public void onSuccess() {
        voteListener.header.checkPermissionThenVote(voteListener.header, view, haloId, voteId, optionId);
    }

    @Override
    public void onCancel() {
    }

}
