/*
 * A plain View that adds nothing to the base class; layouts can place it.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MergerStatus extends View {
    public MergerStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
