// Stand-in for the single-date-and-time-picker library's SingleDateAndTimePickerDialog
// (com.github.florent37.singledateandtimepicker.dialog): Android's DatePickerDialog, then its
// TimePickerDialog; the chosen moment goes to Listener.onDateSelected. With mustBeOnFuture, past
// days can't be picked and a past time on today opens the time picker again.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    private final Builder builder;
    private final SingleDateAndTimePicker picker;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
        this.picker = new SingleDateAndTimePicker(builder.context);
    }

    private void showDate() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                c.set(year, month, day);
                showTime(c);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (builder.mustBeOnFuture) dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        if (builder.title != null) dialog.setTitle(builder.title);
        dialog.show();
        if (builder.displayListener != null) builder.displayListener.onDisplayed(picker);
    }

    private void showTime(final Calendar c) {
        TimePickerDialog dialog = new TimePickerDialog(builder.context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (builder.mustBeOnFuture && c.getTime().before(new Date())) {
                    showTime(c);
                    return;
                }
                if (builder.listener != null) builder.listener.onDateSelected(c.getTime());
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(builder.context));
        if (builder.title != null) dialog.setTitle(builder.title);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private boolean mustBeOnFuture;
        private String title;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) { this.context = context; }

        /** The platform dialogs have one look; bottomSheet(), curved() and the day format don't change it. */
        public Builder bottomSheet() { return this; }
        public Builder curved() { return this; }
        public Builder setDayFormatter(SimpleDateFormat dayFormatter) { return this; }

        public Builder mustBeOnFuture() {
            mustBeOnFuture = true;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() { new SingleDateAndTimePickerDialog(this).showDate(); }
    }
}
