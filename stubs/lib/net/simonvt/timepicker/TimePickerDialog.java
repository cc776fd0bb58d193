package net.simonvt.timepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for net.simonvt's TimePickerDialog (net.simonvt.timepicker, not served by any registry): an AlertDialog
 * holding a TimePicker whose time is kept between a minimum and a maximum, on multiples of a minute interval and
 * out of an excluded range. Each change of the time is reported to the listener, the chosen time on OK.
 */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        android.widget.TimePicker.OnTimeChangedListener {

    private static final int MINUTES_PER_DAY = 24 * 60;

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);

        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    private final TimePicker timePicker;
    private final OnTimeSetListener listener;
    private int minTime = 0;
    private int maxTime = MINUTES_PER_DAY - 1;
    private int interval = 1;
    private int excludedFrom = -1;
    private int excludedTo = -1;
    private boolean settingTime;

    public TimePickerDialog(Context context, int theme, OnTimeSetListener listener, int hourOfDay, int minute,
                            boolean is24HourView) {
        super(context, theme);
        this.listener = listener;
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(is24HourView);
        setPickerTime(hourOfDay * 60 + minute);
        timePicker.setOnTimeChangedListener(this);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    /** Shows the given time (kept within the limits) without reporting it as a change. */
    public void updateTime(int hourOfDay, int minute) {
        setPickerTime(constrain(hourOfDay * 60 + minute));
    }

    /** The earliest time that can be picked. */
    public void setMinTime(int hourOfDay, int minute) {
        minTime = hourOfDay * 60 + minute;
        updateTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }

    /** The latest time that can be picked. */
    public void setMaxTime(int hourOfDay, int minute) {
        maxTime = hourOfDay * 60 + minute;
        updateTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }

    /** The minutes that can be picked are multiples of this interval. */
    public void setTimeInterval(int minutes) {
        interval = Math.max(1, minutes);
        updateTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }

    /** Times from "HH:mm" up to (not including) "HH:mm" cannot be picked; a null bound leaves no range out. */
    public void setExcludedRange(String from, String to) {
        excludedFrom = toMinutes(from);
        excludedTo = toMinutes(to);
        updateTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }

    @Override
    public void onTimeChanged(android.widget.TimePicker view, int hourOfDay, int minute) {
        if (settingTime) {
            return;
        }
        int time = constrain(hourOfDay * 60 + minute);
        setPickerTime(time);
        if (listener != null) {
            listener.onTimeChanged(timePicker, time / 60, time % 60);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            timePicker.clearFocus();
            listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }

    private int constrain(int time) {
        time = Math.round(time / (float) interval) * interval;
        if (excludedFrom >= 0 && excludedTo >= 0 && time >= excludedFrom && time < excludedTo) {
            time = excludedTo;
        }
        return Math.max(minTime, Math.min(maxTime, Math.min(time, MINUTES_PER_DAY - 1)));
    }

    private void setPickerTime(int time) {
        settingTime = true;
        timePicker.setCurrentHour(time / 60);
        timePicker.setCurrentMinute(time % 60);
        settingTime = false;
    }

    private static int toMinutes(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
