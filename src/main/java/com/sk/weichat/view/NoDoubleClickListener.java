package com.sk.weichat.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click within half a second.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private long lastClick = -1000;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= 500) {
            lastClick = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View view);
}
