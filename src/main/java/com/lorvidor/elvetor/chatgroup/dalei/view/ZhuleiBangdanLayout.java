/*
 * Shows a contest's received coin total, the coin gap, and the top three helpers' avatars with
 * their amounts. updateRanking is the entry point: it writes the totals first, then either resets
 * all three slots to default avatars with hidden labels or fills the slots from the first list
 * entries. getHelpVcoins and getNumCnt turn each helper's golds or flowers into a short label.
 */
package com.lorvidor.elvetor.chatgroup.dalei.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.SingArenaInfo;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.zalretor.libs.glide.ImageLoader2;

import java.text.DecimalFormat;

public class ZhuleiBangdanLayout extends RelativeLayout {

    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private TextView mZhuleiTv1;
    private TextView mZhuleiTv2;
    private TextView mZhuleiTv3;
    private TextView mZhuleiGolden;
    private int mJinbi1;
    private int mJinbi2;
    private int mJinbi3;
    private TextView tvCoinGap;

    public ZhuleiBangdanLayout(Context context) {
        super(context);
        init();
    }

    public ZhuleiBangdanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZhuleiBangdanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.zhuleibangdan_layout, this);
        mImageView1 = findViewById(R.id.zhulei_icon1);
        mImageView2 = findViewById(R.id.zhulei_icon2);
        mImageView3 = findViewById(R.id.zhulei_icon3);
        mZhuleiTv1 = findViewById(R.id.zhulei_tv1);
        mZhuleiTv2 = findViewById(R.id.zhulei_tv2);
        mZhuleiTv3 = findViewById(R.id.zhulei_tv3);
        mZhuleiGolden = findViewById(R.id.zhulei_golden);
        tvCoinGap = findViewById(R.id.tv_coin_gap);
    }

    public void updateRanking(SingArenaInfo singArenaInfo) {
        if (singArenaInfo == null) {
            mZhuleiGolden.setText(String.valueOf(0));
            tvCoinGap.setText(String.valueOf(0));
            clearHeader();
            return;
        }
        mZhuleiGolden.setText(String.valueOf(singArenaInfo.getFightReceiveGolds()));
        // A negative gap is shown as 0.
        tvCoinGap.setText(String.valueOf(Math.max(singArenaInfo.getShortGolds(), 0)));

        // A null or empty list resets all three slots.
        if (singArenaInfo.getHelpUserRankList() == null || singArenaInfo.getHelpUserRankList().isEmpty()) {
            clearHeader();
            return;
        }
        // When offline, the totals are already updated but the slots keep what they showed before.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }
        // Only indices 0 to 2 map to slots, and any further entries are ignored. When the list has
        // fewer than three entries, the remaining slots are not cleared here.
        for (int i = 0; i < singArenaInfo.getHelpUserRankList().size(); i++) {
            switch (i) {
                case 0:
                    // Each slot has its own try block, so a failing entry such as a null bean is
                    // logged and the later slots still fill.
                    try {
                        setImageViewUrl(mImageView1, singArenaInfo.getHelpUserRankList().get(0).getUserIcon());
                        setText(mZhuleiTv1, getHelpVcoins(singArenaInfo.getHelpUserRankList().get(0)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        setImageViewUrl(mImageView2, singArenaInfo.getHelpUserRankList().get(1).getUserIcon());
                        setText(mZhuleiTv2, getHelpVcoins(singArenaInfo.getHelpUserRankList().get(1)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        setImageViewUrl(mImageView3, singArenaInfo.getHelpUserRankList().get(2).getUserIcon());
                        setText(mZhuleiTv3, getHelpVcoins(singArenaInfo.getHelpUserRankList().get(2)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 有助力金币时显示金币数，否则显示鲜花数
     */
    private String getHelpVcoins(SingArenaInfo.HelpUserRankListBean helpUserRankListBean) {
        String ret = "";

        // Any nonzero gold count, negative included, takes precedence over flowers, so a helper
        // with both shows only golds.
        if(helpUserRankListBean.getHelpGolds() != 0) {
            ret = getNumCnt(helpUserRankListBean.getHelpGolds()) + "金币";
        } else {
            ret = getNumCnt(helpUserRankListBean.getHelpFlowers()) + "鲜花";
        }

        return ret;
    }

    /**
     * Filling a label also makes it visible again, undoing the GONE set by clearText.
     */
    private void setText(TextView t, String value) {
        t.setText(value);
        t.setVisibility(VISIBLE);
    }

    /**
     * 一万及以上以“万”为单位显示，保留一位小数
     * @param num
     * @return
     */
    private String getNumCnt(long num) {
        // The first division is on longs, so digits below the kept precision are dropped before
        // DecimalFormat rounds. For example, 123456 becomes 123, then 12.3, shown as 12.3万, and
        // 12345 becomes 123, then 1.23, shown as 1.2万. The pattern always prints one decimal, so
        // 100000 gives 10.0万, while 9999 stays 9999.
        String ret = "";
        if(num >= 100000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            ret = decimalFormat.format(((double)(num / 1000)) / 10) + "万";
        } else if(num >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            ret = decimalFormat.format(((double)(num / 100)) / 100) + "万";
        } else {
            ret += num;
        }

        return ret;
    }

    private void clearText(TextView t) {
        t.setText("");
        t.setVisibility(GONE);
    }

    /**
     * Skips loading when offline, which leaves the current drawable in place.
     */
    public void setImageViewUrl(ImageView imageView, String url) {
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            return;
        }
        ImageLoader2.with(getContext()).load(url).circleCrop().placeholder(R.drawable.v8_author_avatar_default).into(imageView);
    }

    /**
     *  清空显示头像
     */
    private void clearHeader() {
        // Resets all three avatars to the default image and hides the three labels; this is used
        // for null info and for empty lists.
        mImageView1.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
        mImageView2.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
        mImageView3.setImageDrawable(getResources().getDrawable(R.drawable.v8_author_avatar_default));
        clearText(mZhuleiTv1);
        clearText(mZhuleiTv2);
        clearText(mZhuleiTv3);
    }
}
