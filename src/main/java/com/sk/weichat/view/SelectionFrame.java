/*
 * Wraps an AlertDialog. setSomething stores the title, text and listener, then show builds and
 * opens a new dialog from them, so setSomething must come first.
 */
package com.sk.weichat.view;

import android.app.AlertDialog;
import android.content.Context;

/** Confirmation dialog: optional title, a text, cancel and confirm. */
public class SelectionFrame {
    private final Context context;
    private String title;
    private String text;
    private OnSelectionFrameClickListener listener;

    public SelectionFrame(Context context) {
        this.context = context;
    }

    public void setSomething(String title, String text, OnSelectionFrameClickListener listener) {
        this.title = title;
        this.text = text;
        this.listener = listener;
    }

    public void show() {
        // The buttons call the listener without a null check, so it must be set before a tap; the
        // dialog then closes. Dismissing by back or an outside touch calls neither method.
        new AlertDialog.Builder(context).setTitle(title).setMessage(text)
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.cancelClick())
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.confirmClick())
                .show();
    }

    public interface OnSelectionFrameClickListener {
        void cancelClick();

        void confirmClick();
    }
}
