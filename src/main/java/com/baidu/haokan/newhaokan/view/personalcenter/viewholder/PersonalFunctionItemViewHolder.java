/*
 * Binds one menu entry of the personal-center function grid: an icon chosen by the night-mode
 * setting, a title, and either a message count or a download red point depending on the entry's
 * log name. The constructor sizes each row to a quarter of the window width minus 20 dp. The
 * MenuItem's selected flag also works as a once-only marker for the display log, so an entry is
 * logged the first time it is bound and not again while the same object is reused.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.personalcenter.a.MenuItem;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PrefsCache;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFunctionItemViewHolder extends BaseViewHolder {
    public View rootView;
    public ImageView iconView;
    public TextView contentText;
    public Context context;
    public MenuItem item;
    public RequestOptions mOptions;
    public TextView messageTip;
    public TextView redPoint;

    public PersonalFunctionItemViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        context = itemView.getContext();
        iconView = (ImageView) itemView.findViewById(R.id.imgItem);
        contentText = (TextView) itemView.findViewById(R.id.item_content);
        messageTip = (TextView)itemView.findViewById(R.id.message_count_tip);
        redPoint = (TextView)itemView.findViewById(R.id.red_point);

        // The placeholder shows while an icon loads, and entries without a URL keep whatever icon
        // the view already had.
        mOptions = new RequestOptions().placeholder(R.color.color_bg6);
        adjustLayoutParams();

    }

    private void adjustLayoutParams() {
        // Four columns share the width: if the window width is 1080 and 20 dp gives 60, each item
        // is (1080 - 60) / 4 = 255 wide, and the height stays fixed at 72 dp.
        int itemWidth = (ViewUtils.getRealWindowWidth(context) - DisplayUtils.dip2pix(context, 20))/4;
        int itemHeight = DisplayUtils.dip2pix(context,72);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth,itemHeight);
        rootView.setLayoutParams(params);
    }

    @Override
    public void onBind(int pos, Object data) {
        MenuItem item = (MenuItem) data;
        bindData(pos, item);
    }

    public void bindData(int pos, MenuItem item) {
        this.item = item;
        if(SkinManager.getInstance().isNightMode()) {
            if(!TextUtils.isEmpty(this.item.darkIconUrl)) {
                // Any Throwable from the load is printed and swallowed, so a bad icon does not
                // stop the rest of the bind.
                try {
                    HaokanGlide.with(context).asBitmap().load(this.item.darkIconUrl).apply(mOptions).into(iconView);
                }catch (Throwable e) {
                    e.printStackTrace();
            }
            }
        } else {
            if(!TextUtils.isEmpty(this.item.iconUrl)) {
                try {
                    HaokanGlide.with(context).asBitmap().load(this.item.iconUrl).apply(mOptions).into(iconView);
                }catch (Throwable e) {
                    e.printStackTrace();
            }
            }
        }


        // Title and badge visibility change only when both the log name and the main title are
        // present; otherwise the views keep their last state.
        if(!TextUtils.isEmpty(this.item.logName) && !TextUtils.isEmpty(item.mainTitle)) {
            // The message item shows its count from subTitle and hides the red point; the
            // application item does the reverse.
            if("my_message".equals(this.item.logName)) {
                updateNewMessageTip(this.item.subTitle);
                redPoint.setVisibility(View.GONE);
            } else if ("application".equals(this.item.logName)) {
                updateRedPoint();
                messageTip.setVisibility(View.GONE);
            } else {
                messageTip.setVisibility(View.GONE);
                redPoint.setVisibility(View.GONE);
            }
            contentText.setText(this.item.mainTitle);
        }

        if (!this.item.selected) {
            // The flag is set before sending, so later binds of the same MenuItem skip the log. If
            // building the JSON fails, the log is skipped but the flag stays set.
            this.item.selected = true;
            JSONObject ext = new JSONObject();
            try {
                ext.put("name", this.item.mainTitle);
                KPILog.sendDisplayLog(this.item.logName, "my", "", ext);
            } catch (JSONException e) {
            }
        }

        refreshTextColor(iconView, contentText);
    }

    public void updateNewMessageTip(String content) {
        if(messageTip == null) return;

        // The tip appears for any non-empty count other than "0", and never in young mode: "3"
        // shows, while "0" or null hides it.
        if((content != null && !"0".equals(content)) && !TextUtils.isEmpty(content) && YoungModeManager.getInstance().isYoungMode() == false) {
            messageTip.setText(content);
            messageTip.setVisibility(View.VISIBLE);
        } else {
            messageTip.setVisibility(View.GONE);
        }
    }

    public void updateRedPoint() {
        if(redPoint == null) return;
        // Visibility follows the stored download_red flag in the download preferences, and the
        // point stays hidden when that flag was never written.
        boolean showRedPoint  = PrefsCache.getBoolean("download", "download_red", false);
        redPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE );
    }

    /**
     * Only the title is recolored; the icon argument is not used.
     */
    private void refreshTextColor(ImageView icon, TextView title) {
        SkinViewUtils.setTextColor2(rootView.getContext(), title, R.color.color_tx3);
    }
}
