// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.configure.PickerOptions: the settings a
// builder collects for its picker dialog.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Only these few settings exist here; the library's class also holds layout, colour, divider and
 * gravity options.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date, startDate, endDate;
    public String[] labels = new String[6];
    public int[] selectOptions = new int[3];
    public boolean[] cyclic = new boolean[3];
    public String textSubmit = "确定", textCancel = "取消", textTitle = "";
    public int titleSize = 18;
    public boolean cancelable = true;
}
