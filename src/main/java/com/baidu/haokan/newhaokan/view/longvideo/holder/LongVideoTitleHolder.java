/*
 * Binds a section header made of a left title, an optional see-all control with an arrow, and an
 * optional type icon. The constructor finds the views and, when the network font is available,
 * sets it in bold on the title. onBind shows the see-all control only when the entity has a
 * non-empty right title, and it sends a display log once per entity. A tap on that control sends a
 * click log, then opens either a list screen or the entity's scheme.
 */
package com.baidu.haokan.newhaokan.view.longvideo.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.longvideo.LongVideoListActivity;
import com.baidu.haokan.app.feature.longvideo.model.LongVideoTitleEntity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.FontsNetLoader;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LongVideoTitleHolder extends BaseViewHolder implements View.OnClickListener {

    public View mRootView;

    public TextView titleText;
    public TextView moreText;
    public ImageView typeIcon;
    public MyImageView arrowIcon;
    public LinearLayout moreContainer;
    public LongVideoTitleEntity titleModel;

    public LongVideoTitleHolder(Context context, final View rootView) {
        super(context, rootView);
        mRoot = rootView;
        initView();
    }

    private void initView() {
        mRootView = findViewById(R.id.cl_root);
        titleText = (TextView) findViewById(R.id.long_video_title);
        moreText = (TextView) findViewById(R.id.long_video_more_text);
        typeIcon = (ImageView) findViewById(R.id.long_video_type_icon);
        moreContainer = (LinearLayout) findViewById(R.id.title_more_container);
        arrowIcon = (MyImageView) findViewById(R.id.long_video_arrow);

        // setLetterSpacing exists only from API 21, so older devices get the font without the
        // extra spacing.
        if (FontsNetLoader.canUseFonts) {
            titleText.setTypeface(FontsNetLoader.getInstance(mContext).getTypeface(), Typeface.BOLD);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleText.setLetterSpacing(0.06f);
            }
        }

        // The tag lets code that holds only the root view find this holder.
        mRoot.setTag(this);
    }

    @Override
    public void onBind(Object object, int position) {
        LongVideoTitleEntity titleEntity = null;
        if (object instanceof LongVideoTitleEntity) {
            titleEntity = (LongVideoTitleEntity) object;
        }
        if(titleEntity == null){
            return;
        }
        this.titleModel = titleEntity;

        if(titleModel == null){
            return;
        }

        titleText.setText(titleEntity.leftTitle);

        if (!TextUtils.isEmpty(titleEntity.rightTitle)) {
            moreText.setText(titleEntity.rightTitle);
            moreText.setVisibility(View.VISIBLE);
            moreContainer.setVisibility(View.VISIBLE);

            // The flag is set before the log is sent, so the display log goes out at most once per
            // entity even if building the extra data fails.
            if (!titleEntity.mFte.logShowed) {
                titleEntity.mFte.logShowed = true;

                JSONObject extData = new JSONObject();
                // If the put fails, the exception is only printed and the log is still sent, with
                // an empty extData.
                try {
                    extData.put("tplname", titleEntity.typeName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                KPILog.sendDisplayLog("long_video", "see_all", titleEntity.mFte.tab, titleEntity.mFte.tag, extData);
            }
        } else {
            moreContainer.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
        }

        // An empty icon URL hides the icon, so a recycled header never shows the previous
        // section's icon.
        if (!TextUtils.isEmpty(titleEntity.icon)) {
            typeIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayBgImage(itemView.getContext(), titleEntity.icon, typeIcon);
        } else {
            typeIcon.setVisibility(View.GONE);
        }

        // The listener is attached even when the container is GONE; onClick checks the right title
        // again, so a header without see-all does nothing on tap.
        moreContainer.setOnClickListener(this);

        applySkin();
    }

    private void applySkin() {
        SkinViewUtils.setBackgroundColor(mContext, mRootView, R.color.color_bg1);
        SkinViewUtils.setTextColor2(mContext, titleText, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, moreText, R.color.color_tx4);
        SkinViewUtils.setImageResource2(mContext, arrowIcon, R.drawable.image_71);
    }

    @Override
    public void onClick(View v) {
        // titleModel is the entity from the last successful bind, so the tap acts on the header
        // currently shown.
        if (titleModel != null && !TextUtils.isEmpty(titleModel.rightTitle)) {
            sendSeeAllLog();
            // With no scheme, the list screen is opened with the section's type and left title.
            // Otherwise the scheme decides where to go.
            if (TextUtils.isEmpty(titleModel.moreScheme)) {
                LongVideoListActivity.start(mContext, titleModel.longVideoType, titleModel.leftTitle);
            } else {
                new SchemeBuilder(titleModel.moreScheme).handle(mContext);
            }
        }
    }

    /**
     * Uses the same "tplname" key as the display log, so display and click records can be matched
     * by template. The unused arguments are passed as null.
     */
    private void sendSeeAllLog() {
        List<AbstractMap.SimpleEntry<String, String>> extraList = new ArrayList<>();
        extraList.add(new AbstractMap.SimpleEntry<String, String>("tplname", titleModel.typeName));
        KPILog.sendClickLog("see_all", "", titleModel.mFte.tab, titleModel.mFte.tag, null, null, null, extraList);
    }
}
