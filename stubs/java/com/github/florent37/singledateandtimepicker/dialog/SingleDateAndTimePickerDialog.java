// Stand-in for single-date-and-time-picker's SingleDateAndTimePickerDialog: Android's
// DatePickerDialog, then its TimePickerDialog; the chosen moment goes to Listener.onDateSelected.
// With mustBeOnFuture past days can't be picked, and a past time opens the time picker again.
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

    private static void showDate(final Builder b) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                c.set(year, month, day);
                showTime(b, c);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (b.mustBeOnFuture) dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        dialog.setTitle(b.title);
        dialog.show();
        // This listener gets a new picker that no dialog shows, unlike the library, whose listener
        // gets the picker on screen.
        if (b.displayListener != null) b.displayListener.onDisplayed(new SingleDateAndTimePicker(b.context));
    }

    private static void showTime(final Builder b, final Calendar c) {
        TimePickerDialog dialog = new TimePickerDialog(b.context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (b.mustBeOnFuture && c.getTime().before(new Date())) showTime(b, c);
                else if (b.listener != null) b.listener.onDateSelected(c.getTime());
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(b.context));
        dialog.setTitle(b.title);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private boolean mustBeOnFuture;
        private String title;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) { this.context = context; }

        /** The platform dialogs have one look: bottomSheet(), curved() and the day format change nothing. */
        public Builder bottomSheet() { return this; }
        public Builder curved() { return this; }
        public Builder setDayFormatter(SimpleDateFormat dayFormatter) { return this; }
        public Builder mustBeOnFuture() { mustBeOnFuture = true; return this; }
        public Builder displayListener(DisplayListener l) { displayListener = l; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder listener(Listener listener) { this.listener = listener; return this; }
        public void display() { showDate(this); }
    }
}
