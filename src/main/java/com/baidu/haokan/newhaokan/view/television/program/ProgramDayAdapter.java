/*
 * Binds one day's programme items into rows that show start time, name and a status label. setData
 * replaces the list and redraws every row. Each row's holder reads the item's programStatus,
 * playStatus and playBackStatus to choose colours and label text. It also attaches a click
 * listener that opens the item's scheme only for live or replayable items, closes the panel on
 * success and logs the click with the tag from setPageTag. The constructor's context is used for
 * inflation, resources, scheme handling and finding the panel.
 */
package com.baidu.haokan.newhaokan.view.television.program;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.television.program.model.ProgramItem;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 节目列表单日数据适配器
 */
public class ProgramDayAdapter  extends RecyclerView.Adapter{

    /**
     * Rows are read by position from this list; setData copies entries into it rather than keeping
     * the caller's list.
     */
    public List<ProgramItem> mData = new ArrayList<>();
    public Context mContext;
    public String mPageTag;

    public ProgramDayAdapter(Context context) {
        mContext = context;
    }
    /**
     * Replaces the whole list and redraws all rows; a null argument throws from addAll.
     */
    public void setData(List<ProgramItem> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.program_day_item_layout, parent, false);
        return new ProgramItemViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Only holders of the row type are filled; any other holder type is left untouched.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ProgramItemViewHolder) {
            ((ProgramItemViewHolder) holder).onBind(mData.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The click listener reads this field when tapped, so a new tag applies to later clicks
     * without rebinding.
     */
    public void setPageTag(String pageTag){
        mPageTag = pageTag;
    }
    class ProgramItemViewHolder extends BaseViewHolder<ProgramItem> {

        public MTextView timeView;
        public MTextView titleView;
        public MTextView statusView;

        /**
         * The three text views are looked up once per holder, so each rebind reuses them.
         */
        public ProgramItemViewHolder(Context ctx, View itemView) {
            super(ctx, itemView);
            mRoot = itemView;

            timeView = (MTextView) mRoot.findViewById(R.id.tv_time);
            titleView = (MTextView) mRoot.findViewById(R.id.tv_title);
            statusView = (MTextView) mRoot.findViewById(R.id.tv_status);
        }

        @Override
         public void onBind(final ProgramItem item, int position) {
            super.onBind(item, position);

            if (item == null) {
                return;
            }

            // playStartTime is treated as seconds and scaled to milliseconds, so 3600 becomes
            // 3600000.
            if (item.playStartTime > 0) {
                timeView.setText(formatTime(item.playStartTime * 1000));
            }

            if (!TextUtils.isEmpty(item.programName)) {
                titleView.setText(item.programName);
            }
            // Only programStatus 1 shows a status: playStatus 0 is blank, 1 is live, and 2 is
            // labelled for replay only when playBackStatus is 1.
            if (item.programStatus == 1) {
                updateStateColors(item.playStatus);
                if (item.playStatus == 0) {
                    statusView.setText("");
                } else if (item.playStatus == 1) {
                    statusView.setText("播放中");
                } else  if (item.playStatus == 2){
                    if (item.playBackStatus == 0) {
                        statusView.setText("");
                    } else if (item.playBackStatus == 1){
                        statusView.setText("回看");
                    }
                }
            } else {
                // Any programStatus other than 1 gets the plain colours and an empty label.
                updateStateColors(0);
                statusView.setText("");
            }


            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when programStatus is 0, when playStatus is 0, or when
                    // playStatus is 2 with no replay.
                    if (item.programStatus == 0
                            || item.playStatus == 0
                            || (item.playStatus == 2 && item.playBackStatus == 0)) {
                        return;
                    }
                    // A missing scheme or a failed handle shows the load-error toast; only a
                    // successful handle closes the panel.
                    if (!TextUtils.isEmpty(item.scheme)) {
                        SchemeBuilder builder = new SchemeBuilder(item.scheme);
                        boolean success = builder.handle(mContext);
                        if (!success) {
                            MToast.showToastMessage(R.string.tv_program_load_error);
                        } else {
                            dismissPanel(mContext);
                        }
                    } else {
                        MToast.showToastMessage(R.string.tv_program_load_error);
                    }
                    // Logging runs after the scheme attempt whether or not it succeeded; live and
                    // replay taps are logged under different names.
                    if (item.playStatus == 1) {
                        KPILog.sendClickLog("live_broadcast", "", "index",
                                mPageTag, "program_list", null);

                    }
                    if (item.playStatus == 2 && item.playBackStatus == 1) {
                        KPILog.sendClickLog("playback", "", "index",
                                mPageTag, "program_list", null);
                    }
                }
            });
        }
        /**
         * playStatus 1 switches all three texts to the highlight colour and puts the live icon 4dp
         * left of the label. Any other value restores the normal colour and clears the icon, so
         * recycled rows never keep the live look.
         */
        private void updateStateColors(int playStatus) {
            if (playStatus == 1) {
                timeView.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
                titleView.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
                statusView.setTextColor(mContext.getResources().getColor(R.color.color_tx9));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.tv_menu_living);
                statusView.setCompoundDrawablePadding(DisplayUtils.dip2pix(mContext, 4));
                statusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                timeView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                titleView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                statusView.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        /**
         * Uses a 24-hour pattern in the device's default time zone, so 3600000 ms formats as 01:00
         * under UTC.
         */
        private String formatTime(long timeInMills) {
            Date d = new Date(timeInMills);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.format(d);
        }
        /**
         * Closes the programme panel only when the context is the home activity and its current
         * fragment is that dialog; otherwise it does nothing.
         */
        private void dismissPanel(Context context) {
            if (context == null) {
                return;
            }
            if (context instanceof HomeActivity) {
                Fragment fragment = ((HomeActivity) context).getCurrentFragment();
                if (fragment != null && fragment instanceof ProgramPanelDialog) {
                    ((ProgramPanelDialog) fragment).dismiss();
                }
            }
        }
    }
}
