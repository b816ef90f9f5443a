// Stand-in for the single-date-and-time-picker library's SingleDateAndTimePicker: the view the
// dialog stand-in hands to DisplayListener.onDisplayed; the picking itself happens in Android's
// date and time dialogs.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.widget.LinearLayout;

public class SingleDateAndTimePicker extends LinearLayout {
    public SingleDateAndTimePicker(Context context) { super(context); }
}
