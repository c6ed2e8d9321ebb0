/*
 * Renders a post header whose logs are tagged "newyear". createView inflates the layout and sizes
 * its images from the screen width, then bindData copies one HaloNewYearEntity into fields and
 * views. The click handlers later read the fields that bindData set (haloInfo, vid, mLoc,
 * guideEntity, authorInfo) to open the prize link, forward taps to the like heart, post a share
 * event, and send click or display logs. createView must run before bindData, since bindData
 * writes to the views found in bindViews and loads images with mContext.
 */
package com.baidu.haokan.newhaokan.view.halo.fragment.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.view.AuthorImageView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloAuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloNewYearEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.PrizeInfo;
import com.baidu.haokan.newhaokan.view.halo.view.HaloLikeView;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewYearHeaderContent implements View.OnClickListener, HaloHeaderBinder {
    public Context mContext;
    public HaloNewYearEntity detailEntity;
    public HaloInfoEntity haloInfo;
    public HaloAuthorInfoEntity authorInfo;
    /**
     * Prize guide data. When it is null the guide text and arrow are hidden, and when hasPrize is
     * false a tap on them does nothing.
     */
    public PrizeInfo guideEntity;
    public View mRootView;

    public MyImageView topImage;  //头图
    public MyImageView bgImage;   //主体背景
    public AuthorImageView authorImage;  //作者头像
    public MTextView authorNick; //作者名称
    public MTextView newYearText; //文字
    public MTextView newYearSubText; //文字子标题

    public MyImageView centerImage;  //替换文字的图片

    public View likeLayout; //点赞区域
    public HaloLikeView likeView; //点赞心形
    public View shareLayout; //分享图标

    public MTextView guideText;  //引导区域文字
    public TextView guideArrow;//引导箭头


    public String vid; //视频id
    /**
     * Location value copied from the entity and passed only to the like and share click logs.
     */
    public String mLoc;


    @Override
    public View createView(Context context) {
        mContext = context;
        View mview = LayoutInflater.from(context).inflate(R.layout.halo_new_year_layout, null);
        bindViews(mview);
        return mview;
    }

    private void bindViews(View rootView) {
        mRootView = rootView;
        topImage = (MyImageView) mRootView.findViewById(R.id.new_year_topview);
        ViewGroup.LayoutParams topParams = topImage.getLayoutParams();
        topParams.width = ScreenManager.get().getScreenWidth();
        // Heights follow the screen width. On a 1080 px wide screen this gives (int)(1080 /
        // 2.388535) = 452, and the background below gets (int)(1080 / 0.672043) = 1607.
        topParams.height = (int) (ScreenManager.get().getScreenWidth() / 2.388535f);

        bgImage = (MyImageView) mRootView.findViewById(R.id.new_year_bg);
        ViewGroup.LayoutParams bgParams = bgImage.getLayoutParams();
        bgParams.width = ScreenManager.get().getScreenWidth();
        bgParams.height = (int) (ScreenManager.get().getScreenWidth() / 0.672043f);

        //挤下头图
        ViewGroup.MarginLayoutParams bgMargin = (ViewGroup.MarginLayoutParams) bgImage.getLayoutParams();
        // Setting the top margin to the top image's height places the background just below that
        // image. The cast requires the parent layout to supply margin params.
        bgMargin.topMargin = topParams.height;
        authorImage = (AuthorImageView) mRootView.findViewById(R.id.author_img);
        authorNick = (MTextView) mRootView.findViewById(R.id.author_nick);

        newYearText = (MTextView) mRootView.findViewById(R.id.new_year_text);
        newYearSubText = (MTextView) mRootView.findViewById(R.id.new_year_sub_text);

        centerImage = (MyImageView) mRootView.findViewById(R.id.new_year_center_image);
        ViewGroup.LayoutParams imageParams = centerImage.getLayoutParams();
        imageParams.width = ScreenManager.get().getScreenWidth() - DisplayUtils.dip2pix(mContext, 80);
        // The width leaves 80 dp of side space. At density 3 that is 1080 - 240 = 840, which gives
        // a height of (int)(840 / 1.5517242) = 541.
        imageParams.height = (int) (imageParams.width / 1.5517242f);

        likeLayout = mRootView.findViewById(R.id.fl_like);
        likeView = (HaloLikeView) mRootView.findViewById(R.id.halo_like_view);
        shareLayout = mRootView.findViewById(R.id.fl_share);

        guideText = (MTextView) mRootView.findViewById(R.id.new_year_guide_text);
        ViewGroup.MarginLayoutParams gmarp = (ViewGroup.MarginLayoutParams)guideText.getLayoutParams();
        // Guide offsets scale with the top image height. A height of 452 gives a top margin of
        // (int)(452 * 0.75159234) = 339, and text and arrow heights of (int)(452 * 0.17197452) =
        // 77.
        gmarp.topMargin = (int)(topParams.height * 0.75159234f);
        ViewGroup.LayoutParams textParams = guideText.getLayoutParams();
        textParams.height = (int)(topParams.height * 0.17197452f);
        guideArrow = (TextView) mRootView.findViewById(R.id.new_year_guide_arrow);
        ViewGroup.LayoutParams guideParams = guideArrow.getLayoutParams();
        guideParams.height = (int)(topParams.height * 0.17197452f);

        guideText.setOnClickListener(this);
        guideArrow.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // The same log is sent whether the heart turns on or off. Nothing is logged until bindData
        // has set haloInfo.
        likeView.setOnLikeClickListener(new HaloLikeView.HaloLikeCallback() {
            @Override
            public void onLikeChanged(boolean isLike) {
                if (haloInfo != null) {
                    List<AbstractMap.SimpleEntry<String, String>> otherKeys = new ArrayList<>();
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("xid", haloInfo.haloId));
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("entry", "emotion_detail"));
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("activity", "newyear"));
                    KPILog.sendClickLog("emotion_like", "", "", "", mLoc, vid, null, otherKeys);
                }
            }
        });

    }


    @Override
    public void bindData(HaloEntity data) {
        // Any other HaloEntity subtype is ignored, and the views keep whatever was last bound.
        if (!(data instanceof HaloNewYearEntity)) {
            return;
        }
        detailEntity = (HaloNewYearEntity) data;
        // vid is read from the entity's aud field and is sent as "vid" in every log this class
        // writes.
        vid = detailEntity.aud;  //vid获取
        mLoc = detailEntity.mLoc;
        haloInfo = detailEntity.haloInfoEntity;  //主体部分信息
        authorInfo = detailEntity.authorInfo;  //作者信息
        guideEntity = detailEntity.prizeInfo; //引导
        // Everything in this block needs both haloInfo and its moodInfoEntity. If either is null,
        // only the author part below is bound and the other views keep their previous state.
        if (haloInfo != null && haloInfo.moodInfoEntity != null) {
            //头图数据获取
            if(!TextUtils.isEmpty(haloInfo.moodInfoEntity.headerBg)){
                HaokanGlide.with(mContext).load(haloInfo.moodInfoEntity.headerBg).apply(ImageLoaderUtil.normalOptions.centerCrop()).into(topImage);
            }
            //引导区初始化
            if(guideEntity != null) {
                guideText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(guideEntity.content)) {
                    guideText.setText(guideEntity.content);
                }
                // The arrow and the display log appear only for prize guides. This matches
                // onClick, which acts on taps only when hasPrize is set and prizeUrl is non-empty.
                if (guideEntity.hasPrize) {
                    guideArrow.setVisibility(View.VISIBLE);
                    //有奖，发送展示
                    sendAwardDisplay();
                } else {
                    guideArrow.setVisibility(View.GONE);
                }
            }else{
                guideText.setVisibility(View.GONE);
                guideArrow.setVisibility(View.GONE);
            }
            //主体部分背景
            if(!TextUtils.isEmpty(haloInfo.moodInfoEntity.feelingBg)){
                HaokanGlide.with(mContext).load(haloInfo.moodInfoEntity.feelingBg).apply(ImageLoaderUtil.normalOptions.centerCrop()).into(bgImage);
            }
            //主背景颜色
            if(!TextUtils.isEmpty(haloInfo.moodInfoEntity.backgroundColor)){
                // Color strings must be in a form that Color.parseColor accepts, such as #RRGGBB.
                // Any other text makes it throw IllegalArgumentException, and the same holds for
                // the nick and content colors below.
                mRootView.setBackgroundColor(Color.parseColor(haloInfo.moodInfoEntity.backgroundColor));
            }
            // 昵称
            if(!TextUtils.isEmpty(haloInfo.moodInfoEntity.nickColor)){
                authorNick.setTextColor(Color.parseColor(haloInfo.moodInfoEntity.nickColor));
            }
            //文字背景替换
            if(!TextUtils.isEmpty(haloInfo.content)){
                newYearText.setVisibility(View.VISIBLE);
                centerImage.setVisibility(View.GONE);
                String titleStr = haloInfo.content;
                //判断是否带中文括号
                if(haloInfo.content.contains("（") && haloInfo.content.contains("）")){
                    newYearSubText.setVisibility(View.VISIBLE);
                    String[] subContent = haloInfo.content.split("（");
                    String tTitll = "";
                    if(subContent.length >= 2){
                        titleStr = subContent[0];
                        tTitll = "（" + subContent[1];
                    }
                    newYearSubText.setText(tTitll);
                }else {
                    newYearSubText.setVisibility(View.GONE);
                }
                //处理标题
                if(titleStr.contains("：")){
                    int position = titleStr.indexOf("：");
                    SpannableStringBuilder style = new SpannableStringBuilder(titleStr);
                    style.setSpan(new StyleSpan(Typeface.BOLD),0, position, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    newYearText.setText(style);
                }else{
                    newYearText.setText(titleStr);
                }
                // Text mode pushes the like area down 130 dp. The image branch does not reset this
                // margin, so a view that is rebound from text to image keeps the 130 dp.
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) likeLayout.getLayoutParams();
                margin.topMargin = DisplayUtils.dip2pix(mContext, 130);
            }else{
                //如果文字为空， 显示图片
                newYearText.setVisibility(View.GONE);
                newYearSubText.setVisibility(View.GONE);
                centerImage.setVisibility(View.VISIBLE);
                // With no text, the center image is shown even when contentImg is empty; in that
                // case it is simply not loaded.
                if(!TextUtils.isEmpty(haloInfo.moodInfoEntity.contentImg)){
                    HaokanGlide.with(mContext).load(haloInfo.moodInfoEntity.contentImg).apply(ImageLoaderUtil.normalOptions.centerCrop()).into(centerImage);
                }
            }
            //文字颜色
            if(!TextUtils.isEmpty(haloInfo.moodInfoEntity.contentColor)){
                newYearText.setTextColor(Color.parseColor(haloInfo.moodInfoEntity.contentColor));
                newYearSubText.setTextColor(Color.parseColor(haloInfo.moodInfoEntity.contentColor));
            }

            //点赞
            likeView.setLikeStatus(haloInfo);
        }

        if (authorInfo != null) {
            authorImage.setImageData(authorInfo.avatar, authorInfo.vip);
            // A new listener is set on each bind. It reads the authorInfo field at tap time, so it
            // opens the user page, by thirdId, of the most recently bound author.
            authorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (authorInfo != null) {
                        UgcActivity.startUgcActivity(mContext, authorInfo.thirdId, "");
                    }
                }
            });
            authorNick.setText(authorInfo.displayname);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_year_guide_text:
            case R.id.new_year_guide_arrow:
                // The prize link opens only when a prize exists and has a URL. The click log is
                // sent after the URL is handed to SchemeBuilder.
                if (guideEntity != null && guideEntity.hasPrize && !TextUtils.isEmpty(guideEntity.prizeUrl)) {
                    new SchemeBuilder(guideEntity.prizeUrl).handle(mContext);
                    sendAwardClick();
                }
                break;
            case R.id.fl_like:
                // Taps anywhere in the like area are forwarded to the heart view, so the whole
                // area behaves like a tap on the heart.
                ViewUtils.performClick(likeView);
                break;
            case R.id.fl_share:
                if(haloInfo != null && haloInfo.moodInfoEntity != null) {
                    String shareImg = haloInfo.moodInfoEntity.shareImg;
                    if (!TextUtils.isEmpty(shareImg)) {
                        // The share image URL is posted on the default EventBus with code 26001
                        // for a subscriber to handle. With no share image nothing is posted, but
                        // the share click log below is still sent whenever haloInfo exists.
                        EventBus.getDefault().post(new TabParamBuilder(26001, shareImg));
                    }
                }
                if (haloInfo != null) {
                    List<AbstractMap.SimpleEntry<String, String>> otherKeys = new ArrayList<>();
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("xid", haloInfo.haloId));
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("entry", "emotion_detail"));
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
                    otherKeys.add(new AbstractMap.SimpleEntry<String, String>("activity", "newyear"));
                    KPILog.sendClickLog("emotion_share", "", "", "", mLoc, vid, null, otherKeys);
                }
                break;
        }
    }

    //奖励点击
    private void sendAwardClick() {
        // Unlike the like and share logs, this log carries no mLoc and no entry key.
        if(haloInfo != null) {
            List<AbstractMap.SimpleEntry<String, String>> otherKeys = new ArrayList<>();
            otherKeys.add(new AbstractMap.SimpleEntry<String, String>("activity", "newyear"));
            otherKeys.add(new AbstractMap.SimpleEntry<String, String>("xid", haloInfo.haloId));
            otherKeys.add(new AbstractMap.SimpleEntry<String, String>("vid", vid));
            KPILog.sendClickLog("emotion_award", "", "", "", otherKeys);
        }
    }

    //奖励展示
    private void sendAwardDisplay(){
        // Any JSONException raised while building the display payload is caught and printed, so
        // bindData continues.
        try {
            if(haloInfo != null) {
                JSONObject displayObj = new JSONObject();
                displayObj.put("activity", "newyear");
                displayObj.put("xid", haloInfo.haloId);
                displayObj.put("vid", vid);
                KPILog.sendDisplayLog("emotion_award", "", "", displayObj);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


}
