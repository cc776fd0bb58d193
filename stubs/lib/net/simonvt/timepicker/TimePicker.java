package net.simonvt.timepicker;

import android.content.Context;

/**
 * Stand-in for net.simonvt's TimePicker (net.simonvt.timepicker, not served by any registry): the platform TimePicker.
 */
public class TimePicker extends android.widget.TimePicker {

    public TimePicker(Context context) {
        super(context);
    }
}
