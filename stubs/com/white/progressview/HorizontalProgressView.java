package com.white.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for progressview's HorizontalProgressView: a horizontal progress bar (0 to 100 by
 * default; android:max and android:progress apply).
 */
public class HorizontalProgressView extends ProgressBar {

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
