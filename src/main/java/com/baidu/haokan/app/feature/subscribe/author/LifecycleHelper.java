/*
 * Builds the header view for the entry at `position` in `items`, showing the entry's icon and
 * button text and, when the entry carries praise info, an avatar list with a hint line. All
 * inflation and binding happens in the constructor, and `getHeaderView` then returns the result.
 * Two click handlers log a display event and open a payment web page. `playPraiseAnim` is called
 * later to play the praise animations. When there were no avatars, that call also switches the
 * hint to the praised state and sets `firstPraiseShown`, which lets clicks on the list pass.
 * `applySkin` recolors the hint text.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.activity.PaymentCustomWebViewActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.detail.VideoDetailPraiseListView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class LifecycleHelper {

    public View headerView;

    public LinearLayout praiseListLayout;

    public VideoDetailPraiseListView praiseListView;

    public MTextView praiseHintView;

    public LottieAnimationView praiseHeartAnim;

    public ImageView gratuityIcon;

    public TextView gratuityButton;

    /**
     * 首赞显示过后置 true
     */
    public boolean firstPraiseShown;

    /**
     * 点赞头像数
     */
    public int praiseCount;

    public Context mContext;

    public ArrayList<MixEntry> items = new ArrayList<>();

    public int position;

    public String extInfo;

    /**
     * The fields must be assigned before `inflateHeader` runs, because it reads `items`,
     * `position` and `extInfo`. `position` must be a valid index into `items`, or `items.get`
     * throws.
     */
    public LifecycleHelper(Context context, final ViewGroup viewGroup, ArrayList<MixEntry> items, int position, String extInfo) {
        this.mContext = context;
        this.items = items;
        this.position = position;
        this.extInfo = extInfo;
        // May be null when the entry has no praise info, so callers of `getHeaderView` must check
        // for null.
        headerView = inflateHeader(context, viewGroup);
    }

    public View getHeaderView() {
        return headerView;
    }

    private View inflateHeader(Context context, ViewGroup viewGroup) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.ugc_header_currency_inlet_gratuity, viewGroup, false);
        gratuityIcon = (ImageView) headerView.findViewById(R.id.ugc_header_currency_gratuity_icon);
        gratuityButton = (TextView) headerView.findViewById(R.id.ugc_header_currency_gratuity_button);
        praiseListLayout = (LinearLayout) headerView.findViewById(R.id.ugc_admire_view_list_layout);
        praiseListView = (VideoDetailPraiseListView) headerView.findViewById(R.id.ugc_admire_view_list_view);
        praiseHintView = (MTextView) headerView.findViewById(R.id.ugc_admire_hint_tv);
        praiseHeartAnim = (LottieAnimationView) headerView.findViewById(R.id.ugc_praise_heart_anim_view);
        // The icon and button text are bound before the null check below, so they are set even
        // when no header is returned.
        ImageLoaderUtil.displayBgImage(mContext, items.get(position).iconUrl, gratuityIcon);
        gratuityButton.setText(items.get(position).buttonText);

        // 没有点赞信息，不显示
        if (items.get(position).extInfo == null) {
            // The child view fields stay bound, but the header itself is not handed out.
            return null;
        }
        // Zero avatars means nobody has praised yet; the list click below and `playPraiseAnim`
        // both branch on this count.
        praiseCount = items.get(position).extInfo.avatars.size();
        ArrayList<String> avatars = items.get(position).extInfo.avatars;
        // `inflateHeader` is called only from the constructor, where `firstPraiseShown` is still
        // false, so the list is always bound here.
        if (!firstPraiseShown) {
            bindPraiseList(avatars, praiseCount);
        }

        praiseListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String paymentUrl = items.get(position).extInfo.target;
                // Clicks do nothing when there is no URL, or when there are no avatars and the
                // first praise has not yet been shown by `playPraiseAnim`.
                if (TextUtils.isEmpty(paymentUrl) || (praiseCount == 0 && !firstPraiseShown)) {
                    return;
                }
                KPILog.sendCurrencyDisplayLog("universal_entrance", String.valueOf(items.get(position).extInfo.mixEntryId), extInfo);
                PaymentCustomWebViewActivity.start(mContext, paymentUrl);
            }
        });

        gratuityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = items.get(position).target;
                if (TextUtils.isEmpty(target)) {
                    return;
                }
                KPILog.sendCurrencyDisplayLog("universal_entrance", String.valueOf(items.get(position).mixEntryId), extInfo);
                // The flag is stored before the page starts, so it is already set when the page
                // opens. This button opens target, not extInfo.target.
                Preference.setPraiseFromVideoDetail(true);
                PaymentCustomWebViewActivity.start(mContext, target);
            }
        });
        return headerView;
    }

    /**
     * `breakPoint` picks the hint text. With 0, the first-praise text shows and the list is
     * hidden. With 3, the plain praised text shows. With 8, the more-than-five text is formatted
     * with 8. In both of the last two cases the avatars are set on the visible list.
     */
    private void bindPraiseList(List<String> avatars, int breakPoint) {
        if (breakPoint <= 0) {
            praiseHintView.setText(mContext.getString(R.string.video_detail_praise_first_text));
            praiseListView.setVisibility(View.GONE);
        } else {
            if (breakPoint <= 5) {
                praiseHintView.setText(mContext.getString(R.string.video_detail_praised));
            } else {
                praiseHintView.setText(mContext.getString(R.string.video_detail_praised_more_than_five, breakPoint));
            }
            praiseListView.setVisibility(View.VISIBLE);
            praiseListView.setAvatars(avatars);
        }
    }

    public void playPraiseAnim() {
        // With no avatars, an empty list is bound with `breakPoint` 1 so the hint reads as
        // praised. `praiseCount` stays 0, so every later call binds again and re-sets the flag.
        if (praiseCount == 0) {
            bindPraiseList(new ArrayList<String>(), 1);
            firstPraiseShown = true;
        }
        praiseListView.playAnimation();
        praiseHeartAnim.setVisibility(View.VISIBLE);
        praiseHeartAnim.playAnimation();
    }

    public void applySkin(){
        // Only the hint text color follows the skin; the other header views are left unchanged.
        SkinViewUtils.setTextColor2(mContext, praiseHintView, R.color.color_tx2);
    }
}
