// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.view.BasePickerView: a dialog with a
// cancel button (tag "cancel"), the title, a confirm button (tag "submit") and a row of NumberPickers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions options;
    private final Dialog dialog;
    private final LinearLayout row;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(options.context);
        Button cancel = new Button(options.context);
        cancel.setText(options.textCancel);
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(options.context);
        title.setText(options.textTitle);
        title.setTextSize(options.titleSize);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(options.context);
        submit.setText(options.textSubmit);
        submit.setTag("submit");
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(row);
        // Always a Dialog here, whereas the library by default attaches the picker to the
        // activity's view as a bottom panel and uses a dialog only after isDialog(true).
        dialog = new Dialog(options.context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
    }

    /** Adds a picker tagged {@code tag}, followed by its label when there is one. */
    protected NumberPicker addPicker(String tag, String label, boolean cyclic) {
        NumberPicker p = new NumberPicker(options.context);
        p.setTag(tag);
        p.setWrapSelectorWheel(cyclic);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(p);
        if (label != null) {
            TextView t = new TextView(options.context);
            t.setText(label);
            row.addView(t);
        }
        return p;
    }

    protected abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
