/*
 * Shows live-session income records in a RecyclerView, with an optional footer view after them.
 * setData supplies the records and a map from list position to a "month:seconds" header string. A
 * position found in that map shows a section header with the month text and a total time from
 * formatHours. Each row's duration is formatted by formatDuration. When addFooterView has been
 * called, getItemCount adds one position and getItemViewType marks it as type 0, so
 * createItemViewHolder hands back the footer and bindItem skips it. setData must run before
 * layout, because getItemCount reads profitList directly.
 */
package com.baidu.haokan.app.feature.mylive.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.mylive.entity.IncomeSummary;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProfitRecordAdapter extends RecyclerView.Adapter {

    /**
     * Records bound by adapter position; getItemCount reads its size, so it must be set before the
     * list is laid out.
     */
    public List<IncomeSummary.MonthData.LiveRecord> profitList;
    /**
     * Keys are positions that start a section. Each value is split on ':' into month text (index
     * 0) and accumulated seconds (index 1), and the seconds must parse as a long.
     */
    public Map<Integer, String> timeInfoMap;
    public View footerView;

    public ProfitRecordAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((VH) viewHolder, i);
    }

    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 occurs only when a footer is set. The footer gets full width, wrap-content height
        // and centered gravity, and the VH constructor skips its view lookups.
        if (null != footerView && viewType == 0) {
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.CENTER;
            footerView.setLayoutParams(lp);
            return new VH(footerView);
        }
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_live_profit_record, parent, false));
    }

    /**
     * Only stores the references and does not notify the adapter, so the caller must trigger a
     * refresh.
     */
    public void setData(List<IncomeSummary.MonthData.LiveRecord> profitRecords, Map<Integer, String> timeMap) {
        profitList = profitRecords;
        timeInfoMap = timeMap;
    }

    public void bindItem(VH viewHolder, int i) {
        if (getItemViewType(i) == 0) {
            return;
        }
        IncomeSummary.MonthData.LiveRecord item = profitList.get(i);
        if (timeInfoMap.containsKey(i)) {
            String time = timeInfoMap.get(i);
            String[] data = time.split(":");
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            // The divider is shown for every header except the one at position 0.
            if (i != 0) {
                viewHolder.mLineView.setVisibility(View.VISIBLE);
            }
            if (null != data[0]) {
                viewHolder.monthValue.setText(data[0]);
            }
            if (null != data[1]) {
                // For example, "3:5400" shows "3" as the month and formatHours(5400) gives
                // "1小时30分钟".
                String profitTimes = formatHours(Long.parseLong(data[1]));
                viewHolder.totalTimeView.setText(profitTimes);
            }
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
        viewHolder.charmValue.setText("魅力值：" + item.charmCount);
        viewHolder.flowerValue.setText("鲜花：" + item.flowerCount);
        viewHolder.zanValue.setText("点赞：" + item.zanCount);
        if (!TextUtils.equals("", item.liveId)) {
            // True unless the view is INVISIBLE, which keeps it hidden, although its text is still
            // updated.
            if (viewHolder.liveRoomNameView.getVisibility() == View.VISIBLE || viewHolder.liveRoomNameView.getVisibility() == View.GONE) {
                viewHolder.liveRoomNameView.setVisibility(View.VISIBLE);
            }
            viewHolder.liveRoomNameView.setText(item.liveId);
        }
        String startTime = formatTime(item.startTime, "yyyy-MM-dd");
        // The fallback duration is endTime minus startTime, divided by 1000. A liveDuration that
        // parses as a whole number replaces it, and a parse failure is only logged, so the
        // fallback stays.
        Long timeLength = (item.endTime - item.startTime) / 1000;
        String liveTotalTime = item.liveDuration;
        if (!TextUtils.isEmpty(liveTotalTime)) {
            try {
                timeLength = Long.parseLong(liveTotalTime);
            } catch (NumberFormatException e) {
                LogUtils.d(e.toString());
            }
        }
        String time = formatDuration(timeLength);
        viewHolder.liveTimeView.setText("时长：" + time);
        viewHolder.startTimeView.setText(startTime);
    }

    public String formatTime(long time, String parmaters) {
        // The value is multiplied by 1000, so it is read as seconds since the epoch. The result
        // uses the default locale and time zone.
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat(parmaters);
        return format.format(date);
    }

    /**
     * 将收益时间累加的秒数转化为X小时Y分钟
     */
    public static String formatHours(long seconds) {
        // For example, 3720 s gives 62 minutes, so 1 hour and 2 minutes, shown as "1小时2分钟".
        // Leftover seconds are dropped, and whole hours get no minutes part, so 7200 gives "2小时".
        if (seconds <= 0) {
            return "0小时";
        }
        int minutes = (int) (seconds/60);
        int hours = minutes / 60;
        int m = minutes % 60;

        String minutesString = "";
        if (m != 0) {
            minutesString = String.valueOf(m) + "分钟";
        }
        return String.valueOf(hours) + "小时" + minutesString;
    }

    /*
        根据秒数换算 小时:分钟:秒
    */
    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        }

        // For example, 3725 s gives 62 minutes, then 1 hour and 2 minutes, then 3725 - 3720 = 5
        // seconds, shown as "01:02:05". Anything of 360000 s (100 hours) or more shows as
        // "99:59:59".
        int minutes = (int) (seconds/60);
        int hours = minutes/60;
        if (hours > 99) {
            // 时长最多也不可能超2位数
            return "99:59:59";
        }
        minutes = minutes%60;
        int second = (int)(seconds - (hours*3600+minutes*60)) ;
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(second);
    }

    public static String padTwoDigits(int number) {
        // Only 0 to 9 get a leading zero; negative and two-digit values are returned unchanged.
        return (number >= 0 && number < 10) ? "0" + Integer.toString(number) : String.valueOf(number);
    }


    /**
     * Caches the row's child views. For the footer every field stays null, so bindItem must never
     * touch a type-0 holder.
     */
    public class VH extends RecyclerView.ViewHolder {
        public TextView charmValue;
        public TextView flowerValue;
        public TextView zanValue;
        public TextView liveRoomNameView;
        public TextView liveTimeView;
        public RelativeLayout titleLayout;
        public TextView monthValue;
        public TextView totalTimeView;
        public View mLineView;
        public TextView startTimeView;

        public VH(View itemView) {
            super(itemView);

            if (itemView == footerView) {
                return;
            }

            charmValue = itemView.findViewById(R.id.charm_value);
            flowerValue = itemView.findViewById(R.id.flower_value);
            zanValue = itemView.findViewById(R.id.zan_value);
            liveRoomNameView = itemView.findViewById(R.id.liveroom_name);
            liveTimeView = itemView.findViewById(R.id.live_time);
            titleLayout = itemView.findViewById(R.id.layout_title);
            monthValue = itemView.findViewById(R.id.month_value);
            totalTimeView = itemView.findViewById(R.id.total_time);
            startTimeView = itemView.findViewById(R.id.start_time);
            mLineView = itemView.findViewById(R.id.line_view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a footer set, the last position is type 0, so bindItem returns there without binding data.
        if (null != footerView && position == getItemCount() - 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, which is always last.
        return null == footerView ? profitList.size() : profitList.size() + 1;
    }

    public void addFooterView(View view) {
        footerView = view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
