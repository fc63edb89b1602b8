package com.sk.weichat.luo.activity;

import android.view.View;

public class ClickUtils {
    /** A click listener told the clicked view, its id and the touch position. */
    public abstract static class OnClickListener {
        public abstract void onClick(View v, int id, int x, int y);
    }
}
