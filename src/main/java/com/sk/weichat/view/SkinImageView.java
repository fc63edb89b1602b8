/*
 * An ImageView subclass that only forwards its constructor, for use in XML layouts.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SkinImageView extends ImageView {
    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
