/*
 * Row holder for the audio comment list. It caches owner, reply-tag and avatar views on
 * construction, and bindItem switches their state on the bean's current status. Each status sets
 * the visibility and alpha of the reply tag and second owner row, and chooses which avatar gets
 * filled: the commenter's, the replied-to user's, or both. The chosen avatar is loaded with a
 * default head image, its certification is updated, and it is marked as the video author when the
 * uid matches the author id of the VideoData given at construction.
 */
package com.zalretor.comment.base;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.commonlib.AuthorLayout;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.comment.R;
import com.zalretor.comment.bean.GetAudioListRsp;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the row view and used only to load avatar icons.
     */
    private Context context;
    /**
     * Source of the author id that each uid is compared with; bindItem dereferences it, so it must
     * not be null.
     */
    private VideoData videoData;

    public BaseHolder(View itemView, VideoData videoData) {
        super(itemView);
        context = itemView.getContext();
        this.videoData = videoData;
        ownerFirst = itemView.findViewById(R.id.owner_layout);
        ownerSecond = itemView.findViewById(R.id.owner_layout_second);

        ownerFirstName = itemView.findViewById(R.id.tv_owner_first_name);
        ownerSecondName = itemView.findViewById(R.id.tv_owner_second_name);

        tv_reply_tag = itemView.findViewById(R.id.tv_reply_tag);
        commentHead = itemView.findViewById(R.id.comment_head);
        commentHeadFirst = itemView.findViewById(R.id.comment_head_first);
    }

    public View ownerFirst;
    public View ownerSecond;
    public TextView ownerFirstName;
    public TextView ownerSecondName;
    public View tv_reply_tag;


    public AuthorLayout commentHead;
    public AuthorLayout commentHeadFirst;

    /**
     * Holders are recycled, so each branch resets the visibility (and, for the tag and second
     * owner row, the alpha) that it needs. Views a branch does not touch keep whatever the last
     * bound item set. A status matching no case leaves the whole row as it was.
     */
    protected void bindItem(GetAudioListRsp.AudioBean bean) {
        switch (bean.getCurrentStatus()) {
            // Only the commenter's avatar is shown. The reply tag and second owner row get alpha 0
            // as well as GONE, so making them visible later shows nothing until a reply branch
            // raises alpha to 1.
            case normal:
                tv_reply_tag.setVisibility(View.GONE);
                tv_reply_tag.setAlpha(0f);
                ownerSecond.setVisibility(View.GONE);
                ownerSecond.setAlpha(0f);
                ownerSecond.setVisibility(View.GONE);
                commentHeadFirst.setVisibility(View.VISIBLE);
                tv_reply_tag.setVisibility(View.GONE);
                ownerFirstName.setVisibility(View.GONE);
                commentHeadFirst.loadIcon(context, bean.getUser_icon(), R.drawable.default_head);
                commentHeadFirst
                        .updateCertification(bean.getIs_original(), bean.getIs_alived() == 1, bean.getUserRole());
                // Passes 1 when the commenter is the video author, else 0; for example, uid 42
                // against author id 42 gives 1.
                commentHeadFirst.setVAuthorVisibility(bean.getUid() == videoData.getAuthorId() ? 1 : 0);
                break;
            // Shows the reply tag, the second owner row and the first owner name. The replied-to
            // user's avatar goes in commentHead, and the first avatar is hidden.
            case myReply:
                tv_reply_tag.setVisibility(View.VISIBLE);
                tv_reply_tag.setAlpha(1f);
                ownerSecond.setVisibility(View.VISIBLE);
                ownerSecond.setAlpha(1f);
                ownerFirstName.setVisibility(View.VISIBLE);
                commentHeadFirst.setVisibility(View.GONE);
                commentHead.setVisibility(View.VISIBLE);
                ownerSecondName.setVisibility(View.GONE);
                commentHead.loadIcon(context, bean.getReply_to_user_icon(), R.drawable.default_head);
                commentHead.updateCertification(bean.getReply_to_is_original(),
                        bean.getReply_to_is_alived() == 1, bean.getUserRole());
                // Author check uses the replied-to uid here, not the commenter's uid.
                commentHead.setVAuthorVisibility(bean.getReply_to_uid() == videoData.getAuthorId() ? 1 : 0);
                break;
            // Shows the commenter's avatar and the second owner name, and hides commentHead.
            case replyMe:
                tv_reply_tag.setVisibility(View.VISIBLE);
                tv_reply_tag.setAlpha(1f);
                ownerSecond.setVisibility(View.VISIBLE);
                ownerSecond.setAlpha(1f);
                ownerFirstName.setVisibility(View.GONE);
                commentHeadFirst.setVisibility(View.VISIBLE);
                commentHead.setVisibility(View.GONE);
                ownerSecondName.setVisibility(View.VISIBLE);
                commentHeadFirst.loadIcon(context, bean.getUser_icon(), R.drawable.default_head);
                commentHeadFirst.updateCertification(bean.getIs_original(), bean.getIs_alived() == 1, bean.getUserRole());
                commentHeadFirst.setVAuthorVisibility(bean.getUid() == videoData.getAuthorId() ? 1 : 0);
                break;
            // Fills both avatars: the commenter's in commentHeadFirst and the replied-to user's in
            // commentHead, each checked against the author id on its own. Both owner names stay
            // hidden.
            case otherReply:
                tv_reply_tag.setVisibility(View.VISIBLE);
                tv_reply_tag.setAlpha(1f);
                ownerSecond.setVisibility(View.VISIBLE);
                ownerSecond.setAlpha(1f);
                ownerFirstName.setVisibility(View.GONE);
                commentHeadFirst.setVisibility(View.VISIBLE);
                commentHead.setVisibility(View.VISIBLE);
                ownerSecondName.setVisibility(View.GONE);
                commentHeadFirst.loadIcon(context, bean.getUser_icon(), R.drawable.default_head);
                commentHeadFirst
                        .updateCertification(bean.getIs_original(), bean.getIs_alived() == 1, bean.getUserRole());
                commentHeadFirst.setVAuthorVisibility(bean.getUid() == videoData.getAuthorId() ? 1 : 0);

                commentHead.loadIcon(context, bean.getReply_to_user_icon(), R.drawable.default_head);
                commentHead.updateCertification(bean.getReply_to_is_original(),
                        bean.getReply_to_is_alived() == 1, bean.getUserRole());
                commentHead.setVAuthorVisibility(bean.getReply_to_uid() == videoData.getAuthorId() ? 1 : 0);
                break;
        }

    }
}
