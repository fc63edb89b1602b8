// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.view.TimePickerView: one NumberPicker per
// field the type shows (year, month, day, hour, minute, second, tagged "year".."second"); confirm
// hands the chosen Date, kept inside the range, to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start, end, date;

    public TimePickerView(PickerOptions o) {
        super(o);
        start = o.startDate != null ? o.startDate : at(1900, 0, 1);
        end = o.endDate != null ? o.endDate : at(2100, 11, 31);
        date = clamp(o.date != null ? (Calendar) o.date.clone() : Calendar.getInstance());
        // Month, day and time wheels keep their full spans even in the first or last year of the
        // range, unlike the library, which narrows them there; this stub clamps the chosen date on
        // submit instead.
        int[][] range = {{start.get(Calendar.YEAR), end.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (!o.type[i]) continue;
            NumberPicker p = pickers[i] = addPicker(TAGS[i], o.labels[i], o.cyclic[0]);
            p.setMinValue(range[i][0]);
            p.setMaxValue(range[i][1]);
            p.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (i < 2) p.setOnValueChangedListener((picker, old, now) -> fitDays());
        }
        fitDays();
    }

    private static Calendar at(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
        return c;
    }

    private Calendar chosen() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null && i != 2) c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private void fitDays() {
        if (pickers[2] != null) pickers[2].setMaxValue(chosen().getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(clamp(chosen()).getTime(), v);
    }
}
