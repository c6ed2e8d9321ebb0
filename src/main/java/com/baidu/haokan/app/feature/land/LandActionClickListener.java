/*
 * Routes clicks on the mini detail page to the matching action. onClick compares the clicked view
 * by reference with each control the page exposes and runs the first branch that matches. Most
 * branches act only when the entity's landDetail and the page listener are both present, and
 * otherwise do nothing. The emotion and icon buttons both open the comment input through
 * showCommentDialog and differ only in the showPanel value they pass. The input is given a
 * LandCommentSubmitCallback that calls back into this listener after a comment is sent.
 */
package com.baidu.haokan.app.feature.land;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class LandActionClickListener implements View.OnClickListener {
    public static /* synthetic */ Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    /**
     * Page whose views and entity every branch reads. It is set once in the constructor and is not
     * reassigned here.
     */
    public /* synthetic */ MiniDetailPage page;

    /**
     * If an interceptor is installed and sets bit 1 of the flag, it runs the constructor body
     * itself and this code leaves page unassigned. Otherwise page is stored as usual.
     */
    public LandActionClickListener(MiniDetailPage detailPage) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] array = new Object[1];
            array[0] = detailPage;
            newInitContext.initArgs = array;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.page = detailPage;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        // The interceptor gets the first chance at every click. A non-null result means it handled
        // the click, and no branch runs.
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // Views are matched by reference, so only the exact instances the page returns trigger
            // a branch. A click on any other view has no effect.
            if (v == MiniDetailPage.getBackButton(this.page)) {
                if (MiniDetailPage.getListener(this.page) != null) {
                    MiniDetailPage.getListener(this.page).onBackClick();
                }
            } else if (v == MiniDetailPage.getPraiseButtonContainer(this.page)) {
                // The praise container passes its click to the like button, so a tap anywhere in
                // the container toggles the like as if the button itself were tapped.
                MiniDetailPage.getLikeButton(this.page).onClick(MiniDetailPage.getLikeButton(this.page));
            } else if (v == this.page.moreButton) {
                if (this.page.entity.landDetail != null && MiniDetailPage.getListener(this.page) != null) {
                    // tab and tag are overwritten on the shared entity before the listener sees
                    // it, so any later reader sees mini_detail and an empty tag.
                    this.page.entity.tab = "mini_detail";
                    this.page.entity.tag = "";
                    MiniDetailPage.PageListener pageListener = MiniDetailPage.getListener(this.page);
                    MiniDetailPage detailPage = this.page;
                    pageListener.onPageBound(detailPage, detailPage.entity, this.page.entity.landDetail.commentEnabled);
                }
            } else if (v == MiniDetailPage.getSubscribeButton(this.page)) {
                // This branch acts at most once per detail. It needs statusInfo flag 0 and
                // hasDraft false, and it sets hasDraft to true before notifying, so a second tap
                // finds hasDraft set and does nothing.
                if (this.page.entity.landDetail != null && this.page.entity.landDetail.statusInfo != null && this.page.entity.landDetail.statusInfo.flag == 0 && !this.page.entity.landDetail.hasDraft && MiniDetailPage.getListener(this.page) != null) {
                    this.page.entity.landDetail.hasDraft = true;
                    MiniDetailPage.PageListener pageListener2 = MiniDetailPage.getListener(this.page);
                    boolean followed;
                    if (this.page.entity.landDetail.statusInfo.flag != 0) {
                        followed = true;
                    } else {
                        followed = false;
                    }
                    pageListener2.onCommentPosted(followed, this.page.entity.landDetail.statusInfo.ext, this.page.entity);
                }
            } else if (v == MiniDetailPage.getAuthorIcon(this.page) || v == MiniDetailPage.getAuthorName(this.page)) {
                // In young mode the author icon and name show a toast and never reach the
                // listener.
                if (YoungModeManager.getInstance().isYoungMode()) {
                    MToast.showToastMessage(R.string.youngmode_forbid_scheme);
                } else if (this.page.entity.landDetail != null && MiniDetailPage.getListener(this.page) != null) {
                    MiniDetailPage.getListener(this.page).onShareClicked(this.page.entity);
                }
            } else if (v == this.page.shareContainer) {
                // Share also needs shareInfo to be present, not only landDetail.
                if (this.page.entity.landDetail != null && this.page.entity.landDetail.shareInfo != null && MiniDetailPage.getListener(this.page) != null) {
                    MiniDetailPage.getListener(this.page).onEntityBound(this.page, this.page.entity);
                }
            } else if (v == MiniDetailPage.getCommentContainer(this.page)) {
                // The comment container has no guard here. updateEntityInfo receives the page and
                // its entity as they are.
                MiniDetailPage.updateEntityInfo(this.page, this.page.entity);
            } else if (v == MiniDetailPage.getEmotionButton(this.page)) {
                // Both comment-input buttons act only when commentInfo exists, because
                // showCommentDialog reads commentInfo without a null check. onEntityUpdated is
                // called with true before the input opens.
                if (!(this.page.entity.landDetail == null || this.page.entity.landDetail.commentInfo == null)) {
                    if (MiniDetailPage.getListener(this.page) != null) {
                        MiniDetailPage.getListener(this.page).onEntityUpdated(this.page.entity, true);
                    }
                    showCommentDialog(false);
                }
            } else if (v == MiniDetailPage.getIconItem(this.page)) {
                if (!(this.page.entity.landDetail == null || this.page.entity.landDetail.commentInfo == null)) {
                    if (MiniDetailPage.getListener(this.page) != null) {
                        MiniDetailPage.getListener(this.page).onEntityUpdated(this.page.entity, true);
                    }
                    showCommentDialog(true);
                }
            } else if (v == MiniDetailPage.getTopicLink(this.page) && !TextUtils.isEmpty(MiniDetailPage.getTopicLinkText(this.page))) {
                // A logging failure is swallowed, so it cannot stop the scheme from being handled
                // on the next line.
                try {
                    KPILog.sendClickLog("gold_bar", "mini_detail", null, "");
                } catch (Exception e) {
                }
                new SchemeBuilder(MiniDetailPage.getTopicLinkText(this.page)).handle(MiniDetailPage.getPageContext(this.page));
            }
        }
    }

    /**
     * Configures the comment input fragment for this entity and shows it on the page's
     * FragmentActivity. Callers must already have checked that landDetail and commentInfo are
     * non-null, because the setup reads them before the later null check. showPanel is passed
     * straight to setEmotionMode: the emotion button passes false and the icon item passes true.
     */
    private void showCommentDialog(boolean showPanel) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65537, this, showPanel) == null) {
            if (MiniDetailPage.getListener(this.page) != null) {
                // The fragment is created on first use. Later calls reconfigure that same
                // instance.
                if (MiniDetailPage.getCommentInputFragment(this.page) == null) {
                    MiniDetailPage.initCommentInput(this.page);
                }
                this.page.setImgMode(this.page.entity.landDetail.commentInfo.commentConf);
                MiniDetailPage.getCommentInputFragment(this.page).setType(0);
                MiniDetailPage.getCommentInputFragment(this.page).setEmotionMode(showPanel);
                MiniDetailPage.getCommentInputFragment(this.page).setThreadInfo("", this.page.entity.landDetail.commentInfo.threadId, this.page.entity.landDetail.id);
                if (this.page.entity != null && this.page.entity.landDetail != null) {
                    // Any draft text and image saved on landDetail are restored into the input
                    // before it is shown.
                    MiniDetailPage.getCommentInputFragment(this.page).setDraft(this.page.entity.landDetail.draftText, this.page.entity.landDetail.draftImage);
                }
                MiniDetailPage.getCommentInputFragment(this.page).setHintEdit(MiniDetailPage.getPageContext(this.page).getString(R.string.video_detail_comment_hint));
                // A new submit callback that holds this listener is attached each time the input
                // opens.
                MiniDetailPage.getCommentInputFragment(this.page).setOnCommentAddCallback(new LandCommentSubmitCallback(this));
                FragmentActivity activity;
                try {
                    // If the page context is not a FragmentActivity, the fragment is configured
                    // but never shown. Any exception while showing it is swallowed.
                    if (MiniDetailPage.getPageContext(this.page) instanceof FragmentActivity) {
                        activity = (FragmentActivity) MiniDetailPage.getPageContext(this.page);
                        // Pending transactions are flushed first, so isAdded also covers a show
                        // that is still queued. This keeps a quick second tap from adding the same
                        // fragment twice.
                        activity.getSupportFragmentManager().executePendingTransactions();
                        if (!MiniDetailPage.getCommentInputFragment(this.page).isAdded()) {
                            MiniDetailPage.getCommentInputFragment(this.page).show(activity.getSupportFragmentManager(), "");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
