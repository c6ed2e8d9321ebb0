/*
 * A full-width dialog pinned to the bottom of the window offers three wheel pickers for year,
 * month and day, shows the zodiac sign for the picked month and day, and hands the chosen birth
 * date to a listener on confirm. onCreate binds the views, routes button clicks and picker changes
 * back to this object, then fills the pickers with today's date and applies skin colors. Changing
 * the year or month rebuilds the day wheel to that month's length and clamps the selected day.
 * Confirm rejects any date later than the today values saved by initData.
 */
package com.baidu.haokan.newhaokan.view.my.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.widget.NumberPickerView;
import com.baidu.rm.utils.ConvertUtils;
import com.baidu.rm.utils.DateUtils;
import com.lorvidor.elvetor.R;

import java.util.Calendar;

public class BirthdayPickerDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    public Context mContext;

    public RelativeLayout topLayout;
    public RelativeLayout timeLayout;

    public NumberPickerView yearPicker;
    public NumberPickerView monthPicker;
    public NumberPickerView dayPicker;
    /**
     * Optional; when it is null, tapping OK neither reports nor dismisses.
     */
    public OnDateSelectedListener dateSelectedListener;
    public TextView cancelView, okView;

    public MTextView constellationView;

    public interface OnDateSelectedListener {
        void onDateSelected(String date, String value);
    }

    /**
     * Label arrays are built once by initItems and reused by every setupPicker call.
     */
    public String[] yearItems ;
    public String[] monthItems ;
    public String[] dayItems ;
    /**
     * Today's year, 1-based month and day, captured in initData and used only by the future-date
     * check in onClick.
     */
    public int currentYear;
    public int currentMonth;
    public int currentDay;

    /**
     * Only read by initView to choose the header prompt.
     */
    public int mType;

    public BirthdayPickerDialog(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    public void setDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.widget_date_pick_dialog);

        // 设置对话框位置在底部
        getWindow().setGravity(Gravity.BOTTOM);
        /* 适配Android L，设置导航栏颜色 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        // 设置宽高为全屏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Views must be bound before initView, initData and applySkin run, since all three
        // dereference these fields without null checks.
        topLayout = (RelativeLayout)findViewById(R.id.date_picker_top);
        timeLayout = (RelativeLayout)findViewById(R.id.time_layout);
        yearPicker = (NumberPickerView) findViewById(R.id.date_picker_year);
        monthPicker = (NumberPickerView) findViewById(R.id.date_picker_month);
        dayPicker = (NumberPickerView) findViewById(R.id.date_picker_day);
        cancelView = (TextView) findViewById(R.id.date_picker_cancel);
        okView = (TextView) findViewById(R.id.date_picker_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        constellationView = (MTextView) findViewById(R.id.date_picker_constellation);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);

        initView();
        initData();
        applySkin();
    }

    public void initView() {
        // Type 1005 swaps the prompt text; no other behavior depends on the type.
        if (mType == 1005) {
            constellationView.setText(R.string.userinfo_select_both_date);
        } else {
            constellationView.setText(R.string.userinfo_select_con);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.date_picker_cancel) {
            dismiss();
        } else if (id == R.id.date_picker_ok && dateSelectedListener != null) {
            int year =ConvertUtils.convertToInt(yearPicker.getContentByCurrValue());
            int month = ConvertUtils.convertToInt(monthPicker.getContentByCurrValue());
            int day = ConvertUtils.convertToInt(dayPicker.getContentByCurrValue());
            // 生日不能晚于今天
            if (year >= currentYear && (year != currentYear || month >= currentMonth) && (year != currentYear || month != currentMonth || day > currentDay)) {
                MToast.showToastMessage(R.string.birth_not_later_today);
                return;
            }
            // Sends a dashed form and a compact form, e.g. year 1990, month 3, day 7 gives
            // "1990-03-07" and "19900307".
            dateSelectedListener.onDateSelected(year + "-" + padZero(month) + "-" + padZero(day),year+padZero(month)+padZero(day));
            dismiss();
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if(picker == null) return;

        // Picker values are the calendar numbers themselves, because setupPicker sets min and max
        // to real years, months and days. A year change leaves the sign text alone since the sign
        // depends only on month and day.
        if (picker == yearPicker) {
            updateDays(oldVal, newVal);
        } else if (picker == monthPicker) {
            int selectedYear = yearPicker.getValue();
            int selectDay =dayPicker.getValue();
            // Same year passed twice so only the month length drives the day range.
            updateDaysForRange(selectedYear, selectedYear, oldVal, newVal);
            constellationView.setText(getConstellation(newVal, selectDay));
        } else if (picker == dayPicker) {
            int selectedMonth = monthPicker.getValue();
            constellationView.setText(getConstellation(selectedMonth, newVal));
        }

    }

    /**
     * Matches the month and day against twelve ranges and appends "座"; a pair outside every range,
     * such as month 13, yields "选择星座". Example: month 3, day 21 fails the first two tests and
     * matches the third, giving "白羊座". The last branch also catches early January days that the
     * first branch skipped.
     */
    public static String getConstellation(int month, int day) {
        String s = "";
        if (month == 1 && day >= 21 || month == 2 && day <= 19) {
            s += "水瓶";
        }
        else if (month == 2 && day >= 20 || month == 3 && day <= 20) {
            s += "双鱼";
        }
        else if (month == 3 && day >= 21 || month == 4 && day <= 20) {
            s += "白羊";
        }
        else if (month == 4 && day >= 21 || month == 5 && day <= 21) {
            s += "金牛";
        }
        else if (month == 5 && day >= 22 || month == 6 && day <= 21) {
            s += "双子";
        }
        else if (month == 6 && day >= 22 || month == 7 && day <= 22) {
            s += "巨蟹";
        }
        else if (month == 7 && day >= 23 || month == 8 && day <= 23) {
            s += "狮子";
        }
        else if (month == 8 && day >= 24 || month == 9 && day <= 23) {
            s += "处女";
        }
        else if (month == 9 && day >= 24 || month == 10 && day <= 23) {
            s += "天秤";
        }
        else if (month == 10 && day >= 24 || month == 11 && day <= 22) {
            s += "天蝎";
        }
        else if (month == 11 && day >= 23 || month == 12 && day <= 21) {
            s += "射手";
        }
        else if (month == 12 && day >= 22 || month == 1 && day <= 20) {
            s += "摩羯";
        }
        else {
            s+="选择星";
        }

        s += "座";
        return s;
    }

    private void initData() {
        // Calendar.MONTH is zero-based, hence the +1 below.
        Calendar calendar = Calendar.getInstance();

        // Must run before setupPicker, which throws on null label arrays.
        initItems();
        //准备数据
        currentYear = calendar.get(Calendar.YEAR);
        setupPicker(yearPicker, currentYear, 1901, 2100, yearItems);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        setupPicker(monthPicker, currentMonth, 1, 12, monthItems);
        int currentDays = DateUtils.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        currentDay=calendar.get(Calendar.DAY_OF_MONTH);
        // The day wheel starts with exactly as many days as the current month has.
        setupPicker(dayPicker, currentDay, 1, currentDays, dayItems);
    }

    private void initItems() {
        if (this.yearItems == null) {
            // Gives 200 labels, one per year from 1901 through 2100 inclusive.
            int count = 2100 - 1901;
            this.yearItems = new String[count + 1];
            for (int i = 0; i < count + 1; i++) {
                this.yearItems[i] = String.valueOf(1901 + i) +"年";
            }
        }

        if (this.monthItems == null) {
            this.monthItems = new String[12];
            for (int i = 0; i < this.monthItems.length; i++) {
                this.monthItems[i] = String.valueOf(i+1) +"月";
            }
        }

        if (this.dayItems == null) {
            // Always 31 labels, so the length check in setupPicker passes for any month of 28 to
            // 31 days.
            this.dayItems = new String[31];
            for (int i = 0; i < this.dayItems.length; i++) {
                this.dayItems[i] = String.valueOf(i+1) +"日";
            }
        }
    }

    private void setupPicker(NumberPickerView picker, int newVal, int newMin, int newMax, String[] newDisplayedVales) {

        if (newDisplayedVales == null) {
            throw new IllegalArgumentException("newDisplayedVales should not be null.");
        }

        if (newDisplayedVales.length == 0) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be 0.");
        }

        // E.g. days 1 to 30 give a span of 30, which the label array must cover.
        int newSpan = newMax - newMin + 1;

        if (newDisplayedVales.length < newSpan) {
            throw new IllegalArgumentException("newDisplayedVales's length should not be less than newSpan.");
        }


        int originMin = picker.getMinValue();
        int originMax = picker.getMaxValue();
        int originSpan = originMax - originMin + 1;
        picker.getValue();


        picker.setMinValue(newMin);
        // When the span grows the longer labels go in before the max is raised; otherwise the max
        // is lowered first. Going from 28 to 31 days takes the first branch.
        if (newSpan > originSpan) {
            picker.setDisplayedValues(newDisplayedVales);
            picker.setMaxValue(newMax);
        } else {
            picker.setMaxValue(newMax);
            picker.setDisplayedValues(newDisplayedVales);
        }

        // The value is set last, after the new range is in place.
        picker.setValue(newVal);

    }


    private void updateDays(int oldYear, int newYear) {
        int originMonth = monthPicker.getValue();
        int originDay = dayPicker.getValue();
        int originDays = DateUtils.getDaysInMonth(oldYear, originMonth);
        // Same month in both years, so only February across a leap boundary can differ.
        int newDays = DateUtils.getDaysInMonth(newYear, originMonth);

        if (originDays != newDays) {
            // Keeps the day if it still exists, otherwise moves to the last day; day 29 of month 2
            // going from year 2000 to 2001 gives 28 against 29, so day 28 is selected.
            int newDay = originDay <= newDays ? originDay : newDays;
            setupPicker(dayPicker, newDay, 1, newDays, dayItems);
        }
    }

    private void updateDaysForRange(int oldYear, int newYear, int oldMonth, int newMonth) {
        int originDay = dayPicker.getValue();
        int originDays = DateUtils.getDaysInMonth(oldYear, oldMonth);
        int newDays = DateUtils.getDaysInMonth(newYear, newMonth);

        // E.g. month 1 to 4 with day 31 selected: 31 against 30 days, so day 30 is selected.
        // Months of equal length leave the wheel untouched.
        if (originDays != newDays) {
            int day = originDay <= newDays ? originDay : newDays;
            setupPicker(dayPicker, day, 1, newDays, dayItems);
        }
    }

    private String padZero(int number) {
        // Pads one-digit values to two characters, so 7 becomes "07" and 12 stays "12".
        return number < 10 ? ("0" + number) : ("" + number);
    }

    /**
     * Runs after the views are bound in onCreate; wheel labels use color_tx4 normally and
     * color_tx2 when selected, matching the buttons and sign text.
     */
    public void applySkin() {
        SkinViewUtils.setGradientColor(mContext, topLayout, R.color.color_bg37);
        SkinViewUtils.setBackgroundColor(mContext, timeLayout, R.color.color_bg37);
        SkinViewUtils.setTextColor2(mContext, cancelView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, okView, R.color.color_tx2);
        SkinViewUtils.setTextColor2(mContext, constellationView, R.color.color_tx2);
        yearPicker.setNormalTextColor(mContext.getResources().getColor(R.color.color_tx4));
        monthPicker.setNormalTextColor(mContext.getResources().getColor(R.color.color_tx4));
        dayPicker.setNormalTextColor(mContext.getResources().getColor(R.color.color_tx4));
        yearPicker.setSelectedTextColor(mContext.getResources().getColor(R.color.color_tx2));
        monthPicker.setSelectedTextColor(mContext.getResources().getColor(R.color.color_tx2));
        dayPicker.setSelectedTextColor(mContext.getResources().getColor(R.color.color_tx2));
    }
}
