/*
 * Abstract base button. Whichever constructor is used, the chain ends in the three-argument one,
 * so the bg_btn background, all-caps text and centred gravity are applied exactly once. Subclasses
 * must supply parseAttr and setBackgroundColor. setFontStyleTextStyle loads a typeface from the
 * app's font assets.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import weddings.momento.momentoweddings.R;

public abstract class AppButton extends AppCompatButton {

    public AppButton(Context context) {
        this(context, null);
    }

    public AppButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs before any subclass constructor body, so a subclass that sets its own
        // background afterwards replaces it.
        setBackgroundResource(R.drawable.bg_btn);
        setAllCaps(true);
        setGravity(Gravity.CENTER);

    }

    /**
     * Subclasses read their XML attributes here. The base constructors never call it, so each
     * subclass calls it itself.
     */
    public abstract void parseAttr(AttributeSet attrs);



    @Override
    public abstract void setBackgroundColor(int bgColor);





    /**
     * Empty hook that subclasses may override.
     */
    protected void setFont() {
    }


    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    //method to set app fonts style
    public void setFontStyleTextStyle(String assetName) {
        // The name is resolved under the assets' fonts folder, e.g. "a.ttf" loads fonts/a.ttf.
        // Each call builds a new Typeface.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + assetName);
        setTypeface(typeFace);
    }

}
