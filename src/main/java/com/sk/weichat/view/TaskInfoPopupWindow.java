/*
 * Builds a focusable popup from the task-info layout and shows the cancel and refund rows
 * according to the first entry of states. Both rows share one click listener, which can tell them
 * apart by view id.
 */
package com.sk.weichat.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.wr.adapter.StaInfo;

import java.util.ArrayList;

/** Task menu: cancel for an unpaid task (4), refund for a paid one (6/8); states holds the status. */
public class TaskInfoPopupWindow extends PopupWindow {

    public TaskInfoPopupWindow(Activity context, ArrayList<String> states, View.OnClickListener listener, CoreManager coreManager) {
        super(LayoutInflater.from(context).inflate(R.layout.tasks_popup_task_info, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Only the first status counts; an empty list is read as an empty string instead of
        // failing.
        String s = states.isEmpty() ? "" : states.get(0);
        item(R.id.quxiaorenwu_root_ll, StaInfo.ORDER_STATE_答应创建.equals(s), listener);
        // Refund shows for either of the two paid states, and cancel for the created state.
        item(R.id.tuikuan_root_ll, StaInfo.ORDER_STATE_用户确认已付款但是未到账.equals(s) || StaInfo.ORDER_STATE_用户确认已到账.equals(s), listener);
    }

    private void item(int id, boolean shown, View.OnClickListener listener) {
        View v = getContentView().findViewById(id);
        v.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The listener is set even on hidden rows; a row that is gone takes no taps.
        v.setOnClickListener(listener);
    }
}
