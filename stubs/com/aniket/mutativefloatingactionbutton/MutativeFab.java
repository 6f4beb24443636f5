package com.aniket.mutativefloatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MutativeFab: a round floating button with an icon and a text label beside it; the
 * label can be hidden (the button then shrinks to the icon) and shown again. In a layout,
 * android:src gives the icon, android:text the label and android:background the button colour
 * (the theme's accent colour by default).
 */
public class MutativeFab extends LinearLayout {

    private final TextView fabText;

    public MutativeFab(Context context) {
        this(context, null);
    }

    public MutativeFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(a.getDrawable(0));
        addView(icon, new LayoutParams(dp(24), dp(24)));
        fabText = new TextView(context);
        fabText.setText(a.getText(1));
        fabText.setTextColor(Color.WHITE);
        fabText.setPadding(dp(8), 0, dp(4), 0);
        addView(fabText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        a.recycle();

        if (getBackground() == null) {
            TypedValue accent = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(28));
            shape.setColor(accent.data);
            setBackground(shape);
        }
        setElevation(dp(6));
    }

    public int getFabTextVisibility() {
        return fabText.getVisibility();
    }

    public void setFabTextVisibility(int visibility) {
        fabText.setVisibility(visibility);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
