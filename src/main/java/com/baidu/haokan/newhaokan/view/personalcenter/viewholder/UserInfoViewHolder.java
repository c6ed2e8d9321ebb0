/*
 * Binds the personal-center header row. The constructor looks up each child view once and
 * registers this holder as their click listener. bindData then fills the views from a
 * UserInfoEntity through bindUserInfo, or, when the item object is missing or of another type,
 * shows placeholder text and zero counters; skin colors are reapplied in both cases. The bound
 * entity stays in userInfo so onClick can read its schemes later. avatarUrl remembers the last
 * avatar requested, so rebinding with the same URL skips a new Glide load. The halo text views are
 * looked up and used only while IndexImmersiveMode.fourPlusActive is true, so that flag has to
 * keep the same value from construction through binding.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.entity.UserInfoEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.subscribe.MyFansListActivity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.personalcenter.activity.UserInfoEditorActivity;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.PersonalCenterItem;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeMyListActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.widget.ImageViewTarget;
import com.baidu.haokan.widget.glide.CircleBitmapTransform;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.PrefsCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.elvetor.R;

/**
 * 个人中心 - UserInfo View Holder
 */
public class UserInfoViewHolder extends PersonalCenterViewHolder {

    /**
     * Header of the personal center: nickname, signature, avatar, halo tag, and the follow, fans,
     * halo and coin counters. The halo text views exist only if IndexImmersiveMode.fourPlusActive was
     * true when the holder was built.
     */
    public RelativeLayout userInfoLayout;

    public TextView nickView;
    public TextView infoView;
    public TextView followView;
    public TextView followSuffixView;
    public TextView fansView;
    public TextView fansSuffixView;
    public TextView coinView;
    public TextView coinSuffixView;
    public TextView incomeTipView;
    public ImageView avatarView;
    public ImageView editIconView;
    public ImageView levelView;
    public TextView haloView;
    public TextView haloSuffixView;
    public LinearLayout holderLayout;
    public LinearLayout dataContainer;
    public ImageView haloTagView;

    /**
     * Last entity passed to bindUserInfo, read by onClick. The placeholder branch of bindData does
     * not clear it, so clicks after a fallback bind still use the previous entity.
     */
    public UserInfoEntity userInfo;
    /**
     * URL last handed to Glide for the avatar, or empty while the default image is shown. It
     * starts empty, so the first non-empty URL always triggers a load.
     */
    public String avatarUrl = "";

    public UserInfoViewHolder(View view, BaseViewHolder.OnItemClickListener listener) {
        super(view, listener);
        init();
    }

    /**
     * Views have to be looked up before listeners are set, because setClickListeners dereferences
     * the fields that initViews fills.
     */
    private void init() {
        initViews();
        setClickListeners();
    }

    private void initViews() {
        holderLayout = (LinearLayout) findView(R.id.user_info_holder);
        userInfoLayout = (RelativeLayout) findView(R.id.rl_user_info);
        nickView = (TextView) findView(R.id.tv_nick);
        infoView = (TextView) findView(R.id.tv_info);
        avatarView = (ImageView) findView(R.id.iv_head);
        editIconView = (ImageView) findView(R.id.iv_edit_icon);
        levelView = (ImageView) findView(R.id.iv_level);
        haloTagView = (ImageView) findView(R.id.halo_tag);
        dataContainer = (LinearLayout) findView(R.id.ll_data_container);
        followView = (TextView) findView(R.id.tv_follow);
        followSuffixView = (TextView) findView(R.id.tv_follow_suffix);
        fansView = (TextView) findView(R.id.tv_fans);
        fansSuffixView = (TextView) findView(R.id.tv_fans_suffix);
        // Outside this flag, haloView and haloSuffixView stay null. Each later use of them, in
        // setClickListeners and bindStatistics, is guarded by the same flag.
        if(IndexImmersiveMode.fourPlusActive) {
            haloView = (TextView) findView(R.id.tv_halo);
            haloSuffixView = (TextView) findView(R.id.tv_halo_suffix);
        }
        coinView = (TextView) findView(R.id.tv_coin);
        coinSuffixView = (TextView) findView(R.id.tv_coin_suffix);
        incomeTipView = (TextView) findView(R.id.tv_income_tip);
    }

    /**
     * Each registered view routes to onClick, which dispatches on the view id. The label and its
     * suffix share one case there, so tapping either opens the same target.
     */
    private void setClickListeners() {
        userInfoLayout.setOnClickListener(this);
        levelView.setOnClickListener(this);
        haloTagView.setOnClickListener(this);
        if(IndexImmersiveMode.fourPlusActive) {
            haloView.setOnClickListener(this);
            haloSuffixView.setOnClickListener(this);
        }
        followView.setOnClickListener(this);
        followSuffixView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        fansSuffixView.setOnClickListener(this);
        coinView.setOnClickListener(this);
        coinSuffixView.setOnClickListener(this);
        incomeTipView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position, PersonalCenterItem item) {
        super.bindData(position, item);
        if (item != null && item.obj != null && item.obj instanceof UserInfoEntity) {
            UserInfoEntity userInfo = (UserInfoEntity) item.obj;
            bindUserInfo(userInfo);
        } else {
            setNickname("--");
            setEditIconVisibility(View.GONE);
            setInfoText("");
            loadAvatar(null);
            bindStatistics(null);
        }
        // Runs after both branches, so the skin colors are applied to the freshly bound views on
        // every bind.
        applySkin();
    }

    /**
     * The entity is stored first so onClick can use it. The halo image is loaded only when
     * big-screen mode and fourPlusActive are both on; otherwise haloTagView keeps whatever
     * visibility it already had.
     */
    public void bindUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
        setNickname(userInfo.getNickname());
        if(IndexImmersiveMode.isBigScreenEnabled()&&IndexImmersiveMode.fourPlusActive) {
            loadHaloImage(userInfo.getIcon());
        }
        setInfoText(userInfo.getSign());
        loadAvatar(userInfo);
        bindStatistics(userInfo);
    }

    /**
     * An empty url hides the tag. A non-empty one makes it visible before the load starts and
     * shows the color placeholder until the bitmap arrives. Any Throwable from building the
     * request is caught and printed, and the tag stays visible.
     */
    private void loadHaloImage(String url){
        if(!TextUtils.isEmpty(url)){
            RequestOptions options = new RequestOptions().placeholder(R.color.color_bg6);
            try {
                haloTagView.setVisibility(View.VISIBLE);
                HaokanGlide.with(mContext).asBitmap().load(url)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                // Returning false leaves failure handling to Glide's normal path
                                // on the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                                // A null or zero-sized bitmap skips the resize, which also avoids
                                // dividing by a zero height. Every branch returns false, so Glide
                                // still delivers the bitmap to the target.
                                if(bitmap==null||bitmap.getWidth()<=0||bitmap.getHeight()<=0){
                                    return false;
                                }
                                // keep the image's aspect ratio at the view's height
                                ViewGroup.LayoutParams layoutParams = getHaloTagView(UserInfoViewHolder.this).getLayoutParams();
                                // Example: a 120×40 bitmap in a view whose params height is 20
                                // gives 120*20/40 = 60 px. The product is computed before the
                                // division, so integer truncation only affects the final result.
                                layoutParams.width = bitmap.getWidth() * layoutParams.height / bitmap.getHeight();
                                getHaloTagView(UserInfoViewHolder.this).setLayoutParams(layoutParams);
                                return false;
                            }
                        }).apply(options).transition(new BitmapTransitionOptions().crossFade(300)).into(new ImageViewTarget(haloTagView));
            }catch (Throwable e){
                e.printStackTrace();
            }
        }else{
            haloTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the shown name in this order: the given nickname, then UserEntity.get().nick, then
     * the failure string in grey. The edit icon appears only when the given nickname was non-empty
     * and young mode is off. Whichever name wins, including the failure string, is stored under
     * nickName in base_shared.
     */
    public void setNickname(String nickname) {
        int color = mContext.getResources().getColor(com.baidu.spswitch.R.color.black);
        int editVisibility = View.VISIBLE;

        if (TextUtils.isEmpty(nickname)) {
            nickname = UserEntity.get().nick;
            editVisibility = View.GONE;
        }

        if (TextUtils.isEmpty(nickname)) {
            nickname = mContext.getResources().getString(R.string.center_my_username_fail);
            color = mContext.getResources().getColor(R.color.color_888888);
            editVisibility = View.GONE;
        }

        if (YoungModeManager.getInstance().isYoungMode()) {
            editVisibility = View.GONE;
        }

        nickView.setText(nickname);
        nickView.setTextColor(color);

        setEditIconVisibility(editVisibility);
        PrefsCache.putString2("base_shared", "nickName", nickname);
    }

    public void setEditIconVisibility(int visibility) {
        editIconView.setVisibility(visibility);
    }

    public void setInfoText(String info) {
        // A null or empty sign shows a dash. The view is made visible on every call.
        String infoText = TextUtils.isEmpty(info) ? "——" : info;
        infoView.setText(infoText);
        infoView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载头像
     */
    public void loadAvatar(UserInfoEntity userInfo) {
        // A null entity shows the default avatar, clears avatarUrl and returns before the avatar
        // cache is touched.
        String url = "";

        if (userInfo == null) {
            avatarView.setImageResource(R.drawable.image_251);
            avatarUrl = "";
            return;
        } else {
            url = userInfo.getAvatar();
        }

        //已登录状态且为UGC头像
        if ("ugc".equals(userInfo.getType()) && !TextUtils.isEmpty(UserEntity.get().icon)) {
            // For a UGC avatar, the logged-in user's icon replaces the entity's avatar. Text from
            // the first "cdnversion" onward is dropped, so "x.jpg?cdnversion=7" becomes "x.jpg?";
            // an icon without that marker is kept whole.
            url = UserEntity.get().icon.split("cdnversion")[0];
        }

        // 缓存头像
        Preference.addUserAvatar(url);

        if (TextUtils.isEmpty(url)) {
            avatarView.setImageResource(R.drawable.image_251);
            avatarUrl = "";
            return;
        }

        // An unchanged URL skips the request, so rebinding does not flash the placeholder.
        // avatarUrl is set before the load, so a failed load is not retried for the same URL until
        // another URL, or the default image, resets it.
        if (!avatarUrl.equals(url)) {
            avatarUrl = url;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.image_251)
                    .error(R.drawable.image_251);
            // The circle crop is merged into the placeholder and error options. Glide transforms
            // only the loaded image, not those drawable resources.
            options = options.apply(RequestOptions.bitmapTransform(new CircleBitmapTransform(mContext)));
            HaokanGlide.with(mContext).load(url).apply(options).transition(new DrawableTransitionOptions().crossFade(300)).into(avatarView);
        }
    }

    /**
     * 绑定数据
     */
    public void bindStatistics(UserInfoEntity userInfo) {
        // A null entity zeroes the three counters and hides the income tip. It leaves the suffix
        // views, the halo views and the visibility of dataContainer as they were.
        if (userInfo == null) {
            followView.setText("0");
            fansView.setText("0");
            coinView.setText("0");
            incomeTipView.setVisibility(View.GONE);
            return;
        }

        // Each counter and suffix is written only when its text is non-empty, so an empty field
        // keeps the text from the previous bind. The halo pair below hides itself when empty
        // instead.
        if (!TextUtils.isEmpty(userInfo.getUcenterAuthorSubscribeCountText())) {
            followView.setText(userInfo.getUcenterAuthorSubscribeCountText());
        }
        if (!TextUtils.isEmpty(userInfo.getUcenterAuthorSubscribeCountSuffix())) {
            followSuffixView.setText(userInfo.getUcenterAuthorSubscribeCountSuffix());
        }

        if (!TextUtils.isEmpty(userInfo.getUcenterAuthorFansCountText())) {
            fansView.setText(userInfo.getUcenterAuthorFansCountText());
        }
        if (!TextUtils.isEmpty(userInfo.getUcenterAuthorFansCountSuffix())) {
            fansSuffixView.setText(userInfo.getUcenterAuthorFansCountSuffix());
        }

        if(IndexImmersiveMode.fourPlusActive){
            if (!TextUtils.isEmpty(userInfo.getHaloScoreCountText())) {
                haloView.setText(userInfo.getHaloScoreCountText());
                haloView.setVisibility(View.VISIBLE);
            }else{
                haloView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getHaloScoreCountSuffix())) {
                haloSuffixView.setText(userInfo.getHaloScoreCountSuffix());
                haloSuffixView.setVisibility(View.VISIBLE);
            }else{
                haloSuffixView.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(userInfo.getUcenterAuthorIncomeCoinText())) {
            coinView.setText(userInfo.getUcenterAuthorIncomeCoinText());
        }
        if (!TextUtils.isEmpty(userInfo.getUcenterAuthorIncomeCoinSuffix())) {
            coinSuffixView.setText(userInfo.getUcenterAuthorIncomeCoinSuffix());
        }

        // Young mode hides the whole counter row, whatever values were written above.
        if (YoungModeManager.getInstance().isYoungMode()) {
            dataContainer.setVisibility(View.GONE);
        } else {
            dataContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (ImageUtils2.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.rl_user_info:
                // Young mode blocks the profile editor. Otherwise a location refresh is started
                // before UserInfoEditorActivity opens.
                if (YoungModeManager.getInstance().isYoungMode()) {
                    return;
                }
                //个人数据
                KPILog.sendClickLog("personal_data_entry", "", mTab, mTag);
                LocationCacheManager.getInstance(mContext).refreshLocation();
                mContext.startActivity(new Intent(mContext, UserInfoEditorActivity.class));
                break;
            case R.id.iv_level:
                // Nothing happens when no entity has been bound or the author-auth scheme is
                // empty.
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getMediaAuthorAuthScheme())){
                    SchemeBuilder builder = new SchemeBuilder(userInfo.getMediaAuthorAuthScheme());
                    builder.handle(mContext);
                }
                break;
            case R.id.tv_nick:
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getMediaAuthorAuthScheme())){
                    SchemeBuilder builder = new SchemeBuilder(userInfo.getMediaAuthorAuthScheme());
                    builder.handle(mContext);
                }
                break;
            case R.id.tv_follow_suffix:
            case R.id.tv_follow:
                KPILog.sendClickLog("my_follow", "", mTab, mTag);
                SubscribeMyListActivity.startMySubscribeList(mContext,mTab);
                break;
            case R.id.tv_fans_suffix:
            case R.id.tv_fans:
                KPILog.sendClickLog("my_fans", "", mTab, mTag);
                MyFansListActivity.startMySubscribeList(mContext,mTab,"fans");
                break;
            // The halo tag always has a listener, so it reaches this case even when fourPlusActive is
            // off.
            case R.id.halo_tag:
            case R.id.tv_halo_suffix:
            case R.id.tv_halo:
                // Logs with the fixed tab "my" and a null tag rather than mTab and mTag, and it
                // logs even when no describe URL is available to open.
                KPILog.sendClickLog("my_post", null,"my",null);
                if(userInfo != null && !TextUtils.isEmpty(userInfo.getDescribeUrl())){
                    SchemeBuilder builder = new SchemeBuilder(userInfo.getDescribeUrl());
                    builder.handle(mContext);
                }
                break;
            case R.id.tv_coin_suffix:
            case R.id.tv_income_tip:
            case R.id.tv_coin:
                KPILog.sendClickLog("my_income", "", mTab, mTag);
                // Unlike the other scheme cases, only a null entity is checked here.
                // ucenterAuthorIncomeJumpScheme is read from the field and passed to SchemeBuilder
                // as it is.
                if(userInfo != null){
                    SchemeBuilder builder = new SchemeBuilder(userInfo.ucenterAuthorIncomeJumpScheme);
                    builder.handle(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the edit icon, primary (tx2) text and secondary (tx4) text through SkinViewUtils. The
     * halo, avatar and income-tip views are not restyled here.
     */
    private void applySkin() {
        SkinViewUtils.setImageDrawable2(mContext, editIconView, R.drawable.image_101);

        SkinViewUtils.setTextColor2(mContext, nickView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, infoView, R.color.color_tx4);

        SkinViewUtils.setTextColor2(mContext, followView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, followSuffixView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, fansView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, fansSuffixView, R.color.color_tx4);
        SkinViewUtils.setTextColor2(mContext, coinView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, coinSuffixView, R.color.color_tx4);
    }

    /**
     * Lets the Glide listener reach the holder's current halo tag view so it can resize it.
     */
    public static ImageView getHaloTagView(UserInfoViewHolder holder) {
        return holder.haloTagView;
    }
}
