/*
 * Reacts to taps on the vote options wired up by HaloPicTextHeader.bindVote, using four flags
 * fixed at bind time. onOptionClick only explains why voting is blocked. onVote checks the
 * position and the flags and reads the ids from the header. It then either goes straight to the
 * permission check or first opens a login prompt, whose VoteLoginCallback continues the same call.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.view.View;

import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.view.HaloVoteView;
import com.lorvidor.elvetor.R;

public class VoteOptionListener implements HaloVoteView.VoteListener {
    /**
     * Flags copied from bindVote: the post is the user's own, the vote has ended, the post is
     * published, and the user has already voted.
     */
    public final boolean isSelf;
    public final boolean isEnd;
    public final boolean isPublished;
    public final boolean isChecked;
    public final HaloPicTextHeader header;

    public VoteOptionListener(HaloPicTextHeader header
            , boolean isSelf, boolean isEnd, boolean isPublished, boolean isChecked) {
        this.header = header;
        this.isSelf = isSelf;
        this.isEnd = isEnd;
        this.isPublished = isPublished;
        this.isChecked = isChecked;
    }

    @Override
    public void onOptionClick(View v, int position) {
        // The own-post check comes first, so the user's own post that has ended shows
        // halo_not_vote. A post that is neither own nor ended gets no toast.
        if (isSelf) {
            MToast.showToastMessage(header.getContext(header).getResources().getString(R.string.halo_not_vote));
        } else if (isEnd) {
            MToast.showToastMessage(header.getContext(header).getResources().getString(R.string.halo_vote_end));
        }
    }

    @Override
    public void onVote(View v, int position) {
        // Positions outside the option list are ignored; with 3 options, both 3 and -1 return at
        // once.
        if (position >= header.getVoteInfo(header).optionEntities.size() || position < 0) {
            return;
        }

        // Any one blocking flag stops the vote silently here; any toast for it comes from
        // onOptionClick.
        if (isSelf || !isPublished || isEnd || isChecked) {
            return;
        }

        HaloInfoEntity.VoteOptionEntity optionEntity = header.getHaloInfo(header).voteInfo.optionEntities.get(position);
        String haloId = header.getHaloInfo(header).haloId;
        String voteId = header.getHaloInfo(header).voteInfo.voteId;
        String optionId = optionEntity.optionId;

        if (LoginController.isLogin()) {
            header.checkPermissionThenVote(header, v, haloId, voteId, optionId);
        } else {
            LoginManager.openMainLoginPop(header.getContext(header), "",
                    new VoteLoginCallback(this, v, haloId, voteId, optionId), -1);
        }
    }

    @Override
    public void onVoteCancel(View v, int position) {

    }
}
