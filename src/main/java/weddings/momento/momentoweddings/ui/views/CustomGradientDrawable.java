/*
 * Rectangle GradientDrawable running bottom to top, with a stroke and rounded corners. The two
 * shorter constructors pass one colour three times, which yields a flat fill. The five-argument
 * form rounds each corner separately.
 */
package weddings.momento.momentoweddings.ui.views;

import android.graphics.drawable.GradientDrawable;

public class CustomGradientDrawable extends GradientDrawable {

    public CustomGradientDrawable(final int startColor, final int centerColor, final int endColor,
                                  final int strokeWidth, final int strokeColor, final float cornerRadius) {
        // The three colours become the start, centre and end stops of the gradient.
        super(Orientation.BOTTOM_TOP, new int[]{
                startColor, centerColor, endColor
        });
        setStroke(strokeWidth, strokeColor);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(cornerRadius);
    }

    public
    CustomGradientDrawable(int gradintColor, float cornerRadius) {
        // A stroke width of 0 draws no border, so only the fill and the uniform radius remain.
        this(gradintColor, gradintColor, gradintColor, 0, 0, cornerRadius);
    }

    public CustomGradientDrawable(int gradintColor, float topLeft, int topRight, int bottomRight, int bottomLeft) {
        super(Orientation.BOTTOM_TOP, new int[]{
                gradintColor, gradintColor, gradintColor
        });
        setStroke(0, 0);
        setShape(GradientDrawable.RECTANGLE);

        // Per-corner radii override the single corner radius. Each corner takes an x and y pair,
        // clockwise from top-left.
        setCornerRadii(new float[]{
                topLeft, topLeft,//
                topRight, topRight,//
                bottomRight, bottomRight,//
                bottomLeft, bottomLeft//
        });
    }


}
