// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.view.OptionsPickerView: up to three linked
// NumberPickers (tags "options1".."options3"); confirm hands the chosen indexes to OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker p1, p2, p3;

    public OptionsPickerView(PickerOptions o) {
        super(o);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        int[] sel = options.selectOptions;
        p1 = addPicker("options1", options.labels[0], options.cyclic[0]);
        fill(p1, items1, sel[0]);
        p1.setOnValueChangedListener((p, o, n) -> changed(1));
        if (items2 != null) {
            p2 = addPicker("options2", options.labels[1], options.cyclic[1]);
            fill(p2, at(items2, p1.getValue()), sel[1]);
            p2.setOnValueChangedListener((p, o, n) -> changed(2));
        }
        if (items2 != null && items3 != null) {
            p3 = addPicker("options3", options.labels[2], options.cyclic[2]);
            fill(p3, at(at(items3, p1.getValue()), p2.getValue()), sel[2]);
            p3.setOnValueChangedListener((p, o, n) -> changed(3));
        }
    }

    private static List<?> at(List<?> lists, int i) {
        return lists != null && i < lists.size() ? (List<?>) lists.get(i) : null;
    }

    private static void fill(NumberPicker p, List<?> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(1, n)];
        names[0] = "";
        // Items are shown by String.valueOf alone, unlike the library, which shows
        // getPickerViewText() for items that implement its IPickerViewData.
        for (int i = 0; i < n; i++) names[i] = String.valueOf(items.get(i));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(Math.max(0, Math.min(selected, names.length - 1)));
    }

    private void changed(int level) {
        if (level == 1 && p2 != null) fill(p2, at(items2, p1.getValue()), 0);
        if (level < 3 && p3 != null) fill(p3, at(at(items3, p1.getValue()), p2.getValue()), 0);
        if (options.optionsSelectChangeListener != null)
            options.optionsSelectChangeListener.onOptionsSelectChanged(value(p1), value(p2), value(p3));
    }

    private static int value(NumberPicker p) {
        return p == null ? 0 : p.getValue();
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null)
            options.optionsSelectListener.onOptionsSelect(value(p1), value(p2), value(p3), v);
    }
}
