package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.swan.apps.SwanAppResources;
import com.baidu.swan.apps.res.ui.BdDatePicker;

import java.util.Date;

/**
 * 日期选择器弹出框
 *
 */
public class DatePickerDialog extends BasePickerDialog {

    /**
     * Initial selection. It is applied only in createPicker(), so setting it after onCreate does
     * not move the wheels.
     */
    public int mYear;
    public int mMonth;
    public int mDay;
    public String fields;
    public Date startDate;
    public Date endDate;
    public boolean disabled;

    public BdDatePicker picker;

    /**
     * Instantiates a new Date picker dialog.
     *
     * @param context the context
     */
    public DatePickerDialog(Context context) {
        super(context, SwanAppResources.style.NoTitleDialog);
    }

    /**
     * Sets year.
     *
     * @param year the year
     */
    public void setYear(int year) {
        mYear = year;
    }

    /**
     * Gets year.
     *
     * @return the year
     */
    public int getYear() {
        // Reads the live picker, which is null until onCreate, so the getters fail before that.
        return picker.getYear();
    }

    /**
     * Sets month.
     *
     * @param month the month
     */
    public void setMonth(int month) {
        mMonth = month;
    }

    /**
     * Gets month.
     *
     * @return the month
     */
    public int getMonth() {
        return picker.getMonth();
    }

    /**
     * Sets day of month.
     *
     * @param day the day
     */
    public void setDay(int day) {
        mDay = day;
    }

    /**
     * Gets day of month.
     *
     * @return the day of month
     */
    public int getDay() {
        return picker.getDay();
    }

    private boolean isFieldShown(String field) {
        return picker.hasField(field);
    }

    /**
     * Format date string.
     *
     * @return the string
     */
    public String formatDate() {
        // Builds "year-MM-DD" from the visible fields only. Month and day are zero-padded, so
        // month 3 becomes "03".
        StringBuilder builder = new StringBuilder();
        if (isFieldShown("year")) {
            builder.append(String.format("%d-", getYear()));
        }
        if (isFieldShown("month")) {
            builder.append(String.format("%02d-", getMonth()));
        }
        if (isFieldShown("day")) {
            builder.append(String.format("%02d", getDay()));
        }
        String dateStr = builder.toString();
        // Drops the dash left when a later field is hidden. For example, year and month alone give
        // "year-03", not "year-03-".
        if (dateStr.endsWith("-")) {
            dateStr = dateStr.substring(0, dateStr.length() - 1);
        }
        return dateStr;
    }

    private void createPicker() {
        picker = new BdDatePicker(getContext());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        picker.setLayoutParams(params);
        // The wheels wrap around at their ends.
        picker.setScrollCycle(true);
        picker.setStartDate(startDate);
        picker.setEndDate(endDate);
        picker.setYear(mYear);
        picker.setMonth(mMonth);
        picker.setDay(mDay);
        picker.updateDates();
        picker.setFields(fields);
        picker.setDisabled(disabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The picker has to exist before it is passed to the builder.
        createPicker();
        getPickerBuilder().setPickerView(picker);
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * Sets fields.
     *
     * @param fields the fields
     */
    public void setFields(String fields) {
        this.fields = fields;
    }

    /**
     * Sets disabled.
     *
     * @param disabled the disabled
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Sets start date.
     *
     * @param startDate the start date
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * Sets end date.
     *
     * @param endDate the end date
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * The type Date picker builder.
     */
    public static class DatePickerBuilder extends PickerBuilder {
        public Date startDate;
        public Date endDate;
        public Date selectedDate;
        public String fields;
        public boolean disabled;

        /**
         * Instantiates a new Date picker builder.
         *
         * @param context the context
         */
        public DatePickerBuilder(Context context) {
            super(context);
        }

        @Override
        public BasePickerDialog createPickerDialog(Context context) {
            return new DatePickerDialog(context);
        }

        /**
         * With start date date picker builder.
         *
         * @param startDate the start date
         * @return the date picker builder
         */
        public DatePickerBuilder withStartDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        /**
         * With end date date picker builder.
         *
         * @param endDate the end date
         * @return the date picker builder
         */
        public DatePickerBuilder withEndDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        /**
         * With selected date date picker builder.
         *
         * @param selectedDate the selected date
         * @return the date picker builder
         */
        public DatePickerBuilder withSelectedDate(Date selectedDate) {
            this.selectedDate = selectedDate;
            return this;
        }

        /**
         * With fields date picker builder.
         *
         * @param fields the fields
         * @return the date picker builder
         */
        public DatePickerBuilder withFields(String fields) {
            this.fields = fields;
            return this;
        }

        /**
         * With disabled date picker builder.
         *
         * @param disabled the disabled
         * @return the date picker builder
         */
        public DatePickerBuilder withDisabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        @Override
        public BasePickerDialog build() {
            DatePickerDialog dialog = (DatePickerDialog) super.build();
            dialog.setFields(fields);
            dialog.setDisabled(disabled);
            // Without a selected date, year, month and day stay 0.
            if (selectedDate != null) {
                // java.util.Date counts years from 1900 and months from 0. For example, getYear()
                // 99 becomes 1999 and getMonth() 0 becomes 1, so the picker gets 1-based months.
                dialog.setYear(selectedDate.getYear() + 1900);
                dialog.setMonth(selectedDate.getMonth() + 1);
                dialog.setDay(selectedDate.getDate());
            }
            // Null bounds leave the dialog's own values, which are null unless set elsewhere.
            if (startDate != null) {
                dialog.setStartDate(startDate);
            }
            if (endDate != null) {
                dialog.setEndDate(endDate);
            }
            return dialog;
        }
    }
}
