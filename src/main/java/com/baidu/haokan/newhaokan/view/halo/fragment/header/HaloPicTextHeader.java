/*
 * Builds and fills the header view of a post made of pictures, text and a vote, and routes the
 * user's actions on it. createView inflates the layout and caches every child view. bindData then
 * takes a HaloPicTextVoteEntity and fills the author, text, pictures or vote, counts, like and
 * share rows, attaching a separate listener object to each control. Those listener classes call
 * back through the static accessors and forwarders, which expose the bound entities and reach the
 * private share, menu, preview and vote steps. createView must run before bindData, because
 * bindData writes into the cached views and loads images with mContext.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.creator.imagepicker.ImageItem;
import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.app.view.MatrixView;
import com.baidu.haokan.external.kpi.KpiEvent;
import com.baidu.haokan.external.share.ShareEntity;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.dispatch2.LogicDispatcher;
import com.baidu.haokan.newhaokan.view.halo.api.HaloPermissionApi;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloDialogs;
import com.baidu.haokan.newhaokan.view.halo.dialog.HaloTermAuthDialog;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloAuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloImageEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloImageGroup;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloImageInfo;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPicTextVoteEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloPublishPermInfo;
import com.baidu.haokan.newhaokan.view.halo.permission.HaloPrefs;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;
import com.baidu.haokan.newhaokan.view.halo.view.HaloVoteView;
import com.baidu.haokan.newhaokan.view.halo.view.VoteUserIconView;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.BeautifulParagraphTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class HaloPicTextHeader implements HaloHeaderBinder {

    /**
     * Set by createView and used for image loading, dialogs, toasts and activity launches; it
     * stays null until createView has run.
     */
    public Context mContext;

    /**
     * These three are replaced on every accepted bindData call; authorInfo and haloInfo are copied
     * from feedEntity and may be null.
     */
    public HaloPicTextVoteEntity feedEntity;
    public HaloAuthorInfoEntity authorInfo;
    public HaloInfoEntity haloInfo;

    public View mRootView;

    public AuthorImageView avatarView;
    public MTextView nickView;
    public MyImageView badgeView;
    public MTextView publishTimeView;
    public MTextView commentNumView;
    public MTextView mTitle;
    public BeautifulParagraphTextView contentView;

    public View matrixContainer;
    public View singlePicContainer;
    public MyImageView singlePicView;
    public MyImageView picOverlayView;
    public TextView contentTagView;

    public MatrixView matrixView;

    public View voteContainer;
    public View voteOperator;
    public HaloVoteView voteView;
    public VoteUserIconView voteUserIconView;
    public MTextView voteNumView;
    public MTextView voteDeadlineView;

    public View shareContainer;
    public View weixinContainer;
    public View timelineContainer;
    public View qqContainer;

    public HaloLikeView likeView;
    public View likeContainer;

    /**
     * bindPics overwrites these only when haloInfo.picList is non-null, and bindData skips
     * bindPics for a vote post without pictures, so both can keep values from an earlier bind.
     */
    public int picCount;
    public List<HaloImageGroup> picList;

    /**
     * Built once in bindViews with the grid placeholder, then shared by the single picture load
     * and every MatrixItemBinder cell.
     */
    public RequestOptions mOptions;

    /**
     * Cached by bindVote from haloInfo.voteInfo. VoteOptionListener reads it to bound-check option
     * positions, and submitVote marks it as voted.
     */
    public HaloInfoEntity.VoteInfoEntity voteInfo;

    /**
     * picList starts as an empty list and is later assigned only from non-null lists, so
     * getPicList never returns null.
     */
    public HaloPicTextHeader() {
        picCount = 0;
        picList = new ArrayList();
    }

    /**
     * The static accessors below let the listener classes read the state of the header they hold.
     * Each one takes the header explicitly and returns the field as it is.
     */
    public static HaloInfoEntity getHaloInfo(HaloPicTextHeader header) {
        return header.haloInfo;
    }

    /**
     * The static forwarders give the listener classes a way to reach the private action methods of
     * their header.
     */
    public static void checkPermissionThenVote(HaloPicTextHeader header, View view, String haloId, String voteId,
            String optionId) {
        header.checkPermissionThenVote(view, haloId, voteId, optionId);
    }

    public static void showHaloMenu(HaloPicTextHeader header, HaloInfoEntity infoEntity, boolean isFromTitle) {
        header.showHaloMenu(infoEntity, isFromTitle);
    }

    public static void shareHalo(HaloPicTextHeader header, String channelName, ShareEntity entity) {
        header.shareHalo(channelName, entity);
    }

    public static void openPhotoPreview(HaloPicTextHeader header, List<HaloImageGroup> imageGroups, int index,
            String tab, String tag, String source) {
        header.openPhotoPreview(imageGroups, index, tab, tag, source);
    }

    public static HaloPicTextVoteEntity getFeedEntity(HaloPicTextHeader header) {
        return header.feedEntity;
    }

    public static Context getContext(HaloPicTextHeader header) {
        return header.mContext;
    }

    public static HaloLikeView getLikeView(HaloPicTextHeader header) {
        return header.likeView;
    }

    public static HaloAuthorInfoEntity getAuthorInfo(HaloPicTextHeader header) {
        return header.authorInfo;
    }

    public static HaloInfoEntity.VoteInfoEntity getVoteInfo(HaloPicTextHeader header) {
        return header.voteInfo;
    }

    public static RequestOptions getRequestOptions(HaloPicTextHeader header) {
        return header.mOptions;
    }

    public static List<HaloImageGroup> getPicList(HaloPicTextHeader header) {
        return header.picList;
    }

    @Override
    public View createView(Context context) {
        // mContext is stored before anything is bound, because every later bind and action depends
        // on it.
        mContext = context;

        View view = LayoutInflater.from(context).inflate(R.layout.halo_pic_text_and_vote_layout, null);
        bindViews(view);

        return view;
    }

    /**
     * Looks up each child view once and keeps it in a field. The like callback is attached here
     * instead of in bindData, so it is set once per created view.
     */
    private void bindViews(View view) {
        mRootView = view;

        avatarView = (AuthorImageView) view.findViewById(R.id.iv_avatar);
        nickView = (MTextView) view.findViewById(R.id.tv_nick);
        badgeView = (MyImageView) view.findViewById(R.id.iv_badge);
        publishTimeView = (MTextView) view.findViewById(R.id.tv_publish_time);
        commentNumView = (MTextView) view.findViewById(R.id.tv_comment_num);
        mTitle = (MTextView) view.findViewById(R.id.tv_title);
        contentView = (BeautifulParagraphTextView) view.findViewById(R.id.tv_content);

        matrixContainer = view.findViewById(R.id.rl_maxtrix_container);
        singlePicContainer = view.findViewById(R.id.rl_single_container);
        singlePicView = (MyImageView) view.findViewById(R.id.img_pic);
        picOverlayView = (MyImageView) view.findViewById(R.id.img_pic_overlay);
        contentTagView = (TextView) view.findViewById(R.id.content_image_tag);

        matrixView = (MatrixView) view.findViewById(R.id.pic_matrix);
        mOptions = new RequestOptions()
                .placeholder(R.drawable.bg_matrix_item_back);

        voteContainer = view.findViewById(R.id.rl_vote_container);
        voteOperator = view.findViewById(R.id.rl_vote_operator);
        voteView = (HaloVoteView) view.findViewById(R.id.halo_vote_view);
        voteUserIconView = (VoteUserIconView) view.findViewById(R.id.fl_vote_user_list);
        voteNumView = (MTextView) view.findViewById(R.id.tv_vote_num);
        voteDeadlineView = (MTextView) view.findViewById(R.id.tv_vote_deadline);

        shareContainer = view.findViewById(R.id.ll_share_container);
        weixinContainer = view.findViewById(R.id.fl_weixin);
        timelineContainer = view.findViewById(R.id.fl_pengyouquan);
        qqContainer = view.findViewById(R.id.fl_qq);
        likeContainer = view.findViewById(R.id.fl_like);
        likeView = (HaloLikeView) view.findViewById(R.id.halo_like_view);
        likeView.setOnLikeClickListener(new HaloLikeListener(this));

    }

    @Override
    public void bindData(HaloEntity haloEntity) {
        // Null or any entity other than a HaloPicTextVoteEntity leaves the header and its earlier
        // data untouched.
        if (haloEntity == null || !(haloEntity instanceof HaloPicTextVoteEntity)) {
            return;
        }

        HaloPicTextVoteEntity entity = (HaloPicTextVoteEntity) haloEntity;
        feedEntity = entity;
        authorInfo = feedEntity.authorInfo;
        haloInfo = feedEntity.haloInfoEntity;

        // The author row is filled before the haloInfo check, so a post without haloInfo still
        // shows its author.
        bindAuthor();

        // Without haloInfo, no text, picture, vote, count, like or share binding happens, and none
        // of the listeners below are attached.
        if (haloInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(haloInfo.publishTimeStr)) {
            // The suffix 发布 ("published") is appended to the time string; an empty time leaves the
            // previous text in place.
            publishTimeView.setText(haloInfo.publishTimeStr + "发布");
        }
        if (!TextUtils.isEmpty(haloInfo.title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(haloInfo.title);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(haloInfo.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setBeautifulParagraphText(haloInfo.content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // haloType 1 shows the picture area and hides the vote area. Type 2 shows the vote area,
        // binds pictures only when there are any, and then binds the vote. Any other type leaves
        // both areas as they were.
        if (haloInfo.haloType == 1) {
            matrixContainer.setVisibility(View.VISIBLE);
            voteContainer.setVisibility(View.GONE);
            bindPics(haloInfo);


        } else if (haloInfo.haloType == 2) {
            matrixContainer.setVisibility(View.GONE);
            voteContainer.setVisibility(View.VISIBLE);
            if (haloInfo.picList != null && haloInfo.picList.size() > 0) {
                bindPics(haloInfo);
            }
            bindVote();
        }

        // A null interactInfo leaves the comment line untouched.
        if (haloInfo.interactInfo != null) {
            // A count of 0 or less hides the line. Above 99999 the text is capped, so 123456 shows
            // "99999+人参与讨论" ("people in the discussion") and 42 shows "42人参与讨论".
            if (haloInfo.interactInfo.commentCount > 0) {
                commentNumView.setVisibility(View.VISIBLE);
                String pre ;
                if (haloInfo.interactInfo.commentCount > 99999) {
                    pre = "99999+人参与讨论";
                } else {
                    pre = haloInfo.interactInfo.commentCount + "人参与讨论";
                }
                commentNumView.setText(pre);
            } else {
                commentNumView.setVisibility(View.GONE);
            }
        }

        likeView.setLikeStatus(haloInfo);

        // The share row is visible only when haloStatus equals "publish". equals is called on the
        // literal, so a null status hides the row.
        if (!"publish".equals(haloInfo.haloStatus)) {
            shareContainer.setVisibility(View.GONE);
        } else {
            shareContainer.setVisibility(View.VISIBLE);
        }


        // Every bind creates new listener objects. Each one holds this header and reads haloInfo
        // at click time, so it acts on the latest bound data.
        weixinContainer.setOnClickListener(new WeixinShareClickListener(this));
        timelineContainer.setOnClickListener(new TimelineShareClickListener(this));
        qqContainer.setOnClickListener(new QqShareClickListener(this));

        likeContainer.setOnClickListener(new LikeButtonClickListener(this));

        mTitle.setOnLongClickListener(new TitleLongClickListener(this));
        contentView.setOnLongClickListener(new ContentLongClickListener(this));

    }

    /**
     * Runs only when authorInfo is present. An empty badge URL skips the image load, so an earlier
     * badge image stays, but the badge click listener is still attached and ignores an empty jump
     * URL.
     */
    private void bindAuthor() {
        if (authorInfo != null) {
            avatarView.setImageData(authorInfo.avatar, authorInfo.vip);
            nickView.setText(authorInfo.displayname);
            if (!TextUtils.isEmpty(authorInfo.badge)) {
                HaokanGlide.with(mContext).load(authorInfo.badge).into(badgeView);
            }

            badgeView.setOnClickListener(new BadgeClickListener(this));
            avatarView.setOnClickListener(new AvatarClickListener(this));
            nickView.setOnClickListener(new NickClickListener(this));
            publishTimeView.setOnClickListener(new PublishTimeClickListener(this));
        }
    }

    /**
     * Fills the vote area from haloInfo.voteInfo and gives VoteOptionListener a copy of four flags
     * taken at bind time. With no haloInfo or voteInfo, nothing in the vote area changes.
     */
    private void bindVote() {

        if (haloInfo == null || haloInfo.voteInfo == null) {
            return;
        }

        voteInfo = haloInfo.voteInfo;

        boolean hasChecked = false;
        boolean isMyHalo = false;
        boolean isPublished = false;
        boolean isEnd = false;

        if (haloInfo.isSelf == 1) {
            isMyHalo = true;
        }
        if ("publish".equals(haloInfo.haloStatus)) {
            isPublished = true;
        }

        if (voteInfo.isChecked == 1) {
            hasChecked = true;
        }
        if (voteInfo.isEnd) {
            isEnd = true;
        }

        // 投票信息
        if (voteInfo.optionEntities != null && voteInfo.optionEntities.size() > 0) {
            // Percentages are shown only for a published post that is the user's own, already
            // voted on, or ended. For example, a published post that has ended shows them, and an
            // unpublished post never does.
            boolean showPercent = false;
            if (isPublished) {
                if (isMyHalo || hasChecked || isEnd) {
                    showPercent = true;
                }
            }
            voteView.setData(showPercent, voteInfo.optionEntities);
            voteView.setVoteListener(new VoteOptionListener(this, isMyHalo
                    , isEnd, isPublished, hasChecked
            ));
        }

        // 投票人数以及头像
        if (haloInfo.interactInfo == null || haloInfo.interactInfo.voteCount <= 0) {
            voteNumView.setVisibility(View.GONE);
        } else {
            voteNumView.setVisibility(View.VISIBLE);
            String votePre = haloInfo.interactInfo.voteCount + "人参与投票";
            voteNumView.setText(votePre);

            if (haloInfo.interactInfo.voteCount >= 3) {
                voteUserIconView.setVisibility(View.VISIBLE);
                if (voteInfo.userEntities != null && voteInfo.userEntities.size() > 0) {
                    List<String> avatars = new ArrayList<>();
                    // Null users and users with an empty avatar URL are left out of the icon list.
                    for (HaloInfoEntity.VoteUserEntity userEntity : voteInfo.userEntities) {
                        if (userEntity != null && !TextUtils.isEmpty(userEntity.avatar)) {
                            avatars.add(userEntity.avatar);
                        }
                    }
                    voteUserIconView.setAvatarUrls(avatars);
                }
            } else {
                voteUserIconView.setVisibility(View.GONE);
            }
        }

        // 投票结束时间
        if (!TextUtils.isEmpty(voteInfo.endTimeStr)) {
            voteDeadlineView.setText(voteInfo.endTimeStr);
        } else {
            voteDeadlineView.setVisibility(View.GONE);
        }

    }

    /**
     * A null entity opens no menu. Only the post's own author (isSelf == 1) gets the delete
     * option, and isFromTitle is passed on so Copy picks the title or the content.
     */
    private void showHaloMenu(HaloInfoEntity infoEntity, boolean isFromTitle) {
        if (infoEntity == null) {
            return;
        }
        boolean canDelete = infoEntity.isSelf == 1;
        HaloDialogs.showDeleteCopyMenu(mContext, canDelete, new HaloMenuHandler(this, infoEntity
                , isFromTitle
        ));
    }

    /**
     * Picks the layout from the picture count: 0 hides the whole picture area, 2 or more show the
     * grid, and exactly 1 shows the single picture sized from its uiSize.
     */
    private void bindPics(HaloInfoEntity haloInfo) {
        if (haloInfo.picList != null) {
            picCount = haloInfo.picList.size();
            picList = haloInfo.picList;
        }

        if (picCount <= 0) {
            matrixContainer.setVisibility(View.GONE);
        } else if (picCount > 1) {
            matrixContainer.setVisibility(View.VISIBLE);
            matrixView.setVisibility(View.VISIBLE);
            singlePicContainer.setVisibility(View.GONE);

            // The grid spans the screen width minus 12dp on each side. For example, a 1080px
            // screen at density 3 gives 1080 - 36 * 2 = 1008px.
            int matrixWidth = ScreenManager.get().getScreenWidth() - DisplayUtils.dip2px(mContext, 12.0f) * 2;
            matrixView.setMWidth(matrixWidth);
            // A one-element array serves as a mutable counter shared by every MatrixItemBinder
            // call on this grid, and it restarts at 0 on each bindPics.
            final int[] gifCount = {0};
            matrixView.setMatrix(picList, R.layout.item_pic_matrix_view, 3.0f, 3.0f, 3
                    , MatrixView.STYLE_SPECIAL
                    , new MatrixItemBinder(this, gifCount));

        } else if (picCount == 1) {
            matrixContainer.setVisibility(View.VISIBLE);
            matrixView.setVisibility(View.GONE);
            singlePicContainer.setVisibility(View.VISIBLE);

            HaloImageGroup group = picList.get(0);
            // A null first group leaves the single picture without a new image, size or tag.
            if (group == null) {
                return;
            }
            final HaloImageEntity imageEntity = group.imageEntity;
            // Without a display size the single picture is left untouched
            if (imageEntity != null && imageEntity.uiSize != null) {
                // uiSize gives the width at index 0 and the height at index 1 as layout-param
                // pixels, and the container and the image both get that size.
                singlePicContainer.getLayoutParams().width = imageEntity.uiSize[0];
                singlePicContainer.getLayoutParams().height = imageEntity.uiSize[1];
                singlePicView.getLayoutParams().width = imageEntity.uiSize[0];
                singlePicView.getLayoutParams().height = imageEntity.uiSize[1];

                // The GIF check comes before the long-image check. Otherwise an image that is long
                // in either direction gets the tag 长图 ("long image"), and any other image hides
                // the tag.
                if (imageEntity.isGif()) {
                    contentTagView.setText("GIF");
                    contentTagView.setVisibility(View.VISIBLE);
                } else {
                    if (imageEntity.getLongWImg() || imageEntity.getLongHImg()) {
                        contentTagView.setText("长图");
                        contentTagView.setVisibility(View.VISIBLE);

                    } else {
                        contentTagView.setVisibility(View.GONE);
                    }
                }

                HaokanGlide.with(mContext).load(imageEntity.imgUrl)
                        .apply(mOptions)
                        .into(singlePicView);
                // A tap opens the preview at imageEntity.index over the whole picList.
                singlePicView.setOnClickListener(new PicClickListener(this, imageEntity));
            }
        }

    }



    /**
     * Works from the cached publish permission. A vote flag of 1 submits the vote at once.
     * Otherwise a non-empty exam URL opens HaloTermAuthDialog, and an empty one calls
     * loadPublishAuth. With no cached permission info, nothing happens.
     */
    private void checkPermissionThenVote(View view, String haloId, String voteId, String optionId) {
        HaloPublishPermInfo permInfo = HaloPrefs.getPermInfo();
        if (permInfo != null) {
            boolean canVote = permInfo.getVote() == 1;
            if (canVote) {
                submitVote(view, haloId, voteId, optionId);
            } else {
                String examUrl = permInfo.getExamUrl();
                String medalName = permInfo.getMedalName();
                if (!TextUtils.isEmpty(examUrl)) {
                    // This branch needs haloInfo and feedEntity to be bound, because it reads
                    // their ids.
                    new HaloTermAuthDialog(medalName, examUrl, haloInfo.haloId, feedEntity.aud)
                            .show(mContext);
                } else {
                    HaloPermissionApi.loadPublishAuth(null);
                }
            }
        }
    }

    /**
     * Updates the screen before the request is sent. The tapped option is marked, voteInfo is
     * flagged as voted and the count rises by one (4 becomes "5人参与投票"), then postVote sends the
     * request. A null view or no network sends nothing; no network also shows a toast.
     */
    private void submitVote(View view, String haloId, String voteId, String optionId) {
        if (view == null) {
            return;
        }
        if(!NetworkMonitor.getInstance().isNetworkAvailable()){
            MToast.showToastMessage(R.string.network_invalid);
            return;
        }
        voteView.updateVoteState(view, true);

        if (voteInfo != null && haloInfo != null && haloInfo.interactInfo != null) {
            voteInfo.isChecked = 1;
            // The count is made visible here because bindVote hid it when the count was 0.
            voteNumView.setVisibility(View.VISIBLE);
            haloInfo.interactInfo.voteCount++;
            voteNumView.setText(haloInfo.interactInfo.voteCount + "人参与投票");
        }

        postVote(haloId, voteId, optionId);

    }

    private void openPhotoPreview(List<HaloImageGroup> imageGroups, int index, String tab, String tag,
            String source) {
        // A null contentView stops before any preview is opened.
        if (contentView == null) {
            return;
        }
        List<ImageItem> itemList = convertToImageItems(imageGroups);
        PhotoPreviewActivity.startActivity(mContext, itemList, index, 16, tab, tag, source);
    }

    /**
     * Null groups and groups without imageEntity or imageInfo are skipped, so later items move to lower
     * positions in the result. The GIF flag comes from imageEntity, and the URL and size come from
     * imageInfo.
     */
    public List<ImageItem> convertToImageItems(List<HaloImageGroup> imageGroups) {
        List<ImageItem> itemList = new ArrayList<>();
        if (imageGroups != null && imageGroups.size() != 0) {
            for (int i = 0; i < imageGroups.size(); i++) {
                HaloImageGroup group = imageGroups.get(i);
                if (group == null || group.imageEntity == null || group.imageInfo == null) {
                    continue;
                }

                HaloImageInfo imageInfo = group.imageInfo;
                HaloImageEntity imageEntity = group.imageEntity;

                ImageItem item = new ImageItem();
                item.gifTag = imageEntity.isGif() ? 1 : 0;
                item.path = imageInfo.imgUrl;
                item.width = imageInfo.imgWidth;
                item.height = imageInfo.imgHeight;
                itemList.add(item);
            }
        }
        return itemList;
    }

    private void postVote(String haloId, String voteId, String optionId) {
        // Sends the vote as a single "data" parameter holding a query string. For example, vote 7,
        // option 2 and halo abc give "method=post&vote_id=7&option_id=2&halo_id=abc", with the
        // values concatenated exactly as passed.
        String data = "method=post"
                + "&vote_id=" + voteId
                + "&option_id=" + optionId
                + "&halo_id=" + haloId;

        String url = ApiConstant.getApiBase("halo/vote");
        // VoteRequestCallback gets the halo id for its click log and this header for the reward
        // dialog.
        HttpPoolManager.get(url, ApiParams.build("data", data), new VoteRequestCallback(this, haloId));
    }

    /**
     * For a non-null entity, queues a logic request with action 2202 for the halo id, using a
     * HaloDataListener, and then reports a share_click event named by the channel. A null entity
     * does neither.
     */
    private void shareHalo(String channelName, ShareEntity entity) {
        if (entity != null) {
            QueryBuilder builder = new QueryBuilder<>(new HaloDataListener(this)
                    , 2202);
            builder.appendParam("halo_id", entity.haloId);
            LogicDispatcher.getInstance().handle(builder);

            KpiEvent.factory
                    .create("share_click", "shareto")
                    .put("name", channelName)
                    .put("tab", "guangquan_detail")
                    .put("type", "guangquan")
                    .put("xid", entity.haloId)
                    .put("flow", "1")
                    .report(1);
        }
    }


}
