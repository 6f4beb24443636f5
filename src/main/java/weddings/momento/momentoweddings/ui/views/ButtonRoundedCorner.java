/*
 * Button whose background is a single-colour CustomGradientDrawable with rounded corners.
 * Construction runs AppButton's defaults and then parseAttr. parseAttr reads btnBackgroundColor
 * (default white) and btnCornerRadius (default 0) from the AppButtonAttr styleable and replaces
 * the bg_btn background. setBackgroundColor later rebuilds the drawable with the stored radius.
 * changeDrawableRadius edits the corners of the current drawable in place.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import weddings.momento.momentoweddings.R;

public class ButtonRoundedCorner extends AppButton {

    /**
     * The drawable currently set as background; the changeDrawableRadius methods modify this same
     * object.
     */
    private CustomGradientDrawable customGradientDrawable;

    private float topLeftRad = 0;
    private float bottomLeftRad = 0;
    private float bottomRightRad = 0;
    private float topRightRad = 0;

    /**
     * These -1 placeholders hold only until parseAttr runs in the constructor. As an ARGB int, -1
     * is 0xFFFFFFFF, opaque white.
     */
    private float radius = -1;
    private int bgColor = -1;


    public ButtonRoundedCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after AppButton's constructor, so the drawable it builds replaces the bg_btn
        // background.
        parseAttr(attrs);
    }


    public ButtonRoundedCorner(Context context) {
        this(context, null);
    }

    public ButtonRoundedCorner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void parseAttr(AttributeSet attrs) {

        // With null attrs, as from the one-argument constructor, the defaults apply: white and
        // radius 0.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AppButtonAttr,
                0, 0);

        try {

            bgColor = a.getColor(R.styleable.AppButtonAttr_btnBackgroundColor, Color.WHITE);
            // getDimension converts the XML value to pixels, e.g. 8dp on a density-2 screen gives
            // 16.
            radius = a.getDimension(R.styleable.AppButtonAttr_btnCornerRadius, 0);

            customGradientDrawable = new CustomGradientDrawable(bgColor,
                    radius);

            setBackground(customGradientDrawable);
        } finally {
            // Recycling in finally returns the TypedArray even if building the drawable throws.
            a.recycle();
        }
    }



    @Override
    public void setBackgroundColor(int bgColor) {

        // A new drawable is built rather than recoloured, reusing the radius parsed from XML or
        // last set through the single-radius method.
        this.bgColor = bgColor;
        customGradientDrawable = new CustomGradientDrawable(bgColor,
                radius);

        setBackground(customGradientDrawable);

    }

    /**
     * The eight entries are the x and y radii of each corner, so one value rounds all four corners
     * equally. Changing the existing drawable alters the background already shown without another
     * setBackground call.
     */
    public void changeDrawableRadius(int radius) {
        this.radius = radius;
        if (customGradientDrawable == null) {
            customGradientDrawable = new CustomGradientDrawable(bgColor,
                    radius);
        } else {
            customGradientDrawable.setCornerRadii(new float[]
                    {
                            radius, radius, radius, radius, radius, radius, radius, radius
                    });
        }
    }

    /**
     * The order is top-left, top-right, bottom-right, bottom-left, matching GradientDrawable. For
     * example, (8, 8, 0, 0) rounds only the top corners. The stored radius field is left
     * unchanged.
     */
    public void changeDrawableRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {

        if (customGradientDrawable == null) {
            customGradientDrawable = new CustomGradientDrawable(bgColor,
                    topLeft, topRight, bottomRight, bottomLeft);
        } else {
            customGradientDrawable.setCornerRadii(new float[]
                    {
                            topLeft, topLeft,//
                            topRight, topRight,//
                            bottomRight, bottomRight,//
                            bottomLeft, bottomLeft//
                    });
        }

    }


    /**
     * Overrides the base hook with no font change.
     */
    @Override
    public void setFont() {

    }


    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);


    }

}
