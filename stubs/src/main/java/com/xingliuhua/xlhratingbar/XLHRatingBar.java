// Stand-in for XLHRatingBar 4.x com.xingliuhua.xlhratingbar.XLHRatingBar: a row of 5 stars; tapping
// star i (child i) sets the rating to i + 1.
package com.xingliuhua.xlhratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XLHRatingBar extends LinearLayout {
    private float rating;

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            final int value = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(28);
            star.setPadding(6, 0, 6, 0);
            star.setContentDescription("star " + value);
            star.setOnClickListener(v -> setRating(value));
            addView(star);
        }
        setRating(0);
    }

    public float getRating() {
        return rating;
    }

    /**
     * Private here, and nothing reports a change, while the library lets callers set the rating
     * and listen for rating changes.
     */
    private void setRating(float rating) {
        this.rating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            star.setText(i < rating ? "★" : "☆");
            star.setTextColor(i < rating ? Color.rgb(255, 152, 0) : Color.GRAY);
        }
    }
}
