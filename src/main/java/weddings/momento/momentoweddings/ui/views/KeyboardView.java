/*
 * Turns taps on ten digit keys and a delete key into one growing string of digits: each click
 * edits mInput and then hands the listener the full current text.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import weddings.momento.momentoweddings.R;

/**
 * On-screen digit keypad of the PIN screens. After each key the listener gets the whole typed
 * string, so callers set it rather than append it. Its android:maxLength, the length of the field
 * it types into, stops the digits once the field is full.
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Each key's place in this array is the digit it types, so key3 at index 3 appends 3.
     */
    private static final int[] DIGIT_KEYS = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4,
            R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9};

    private final StringBuilder mInput = new StringBuilder();
    private final int mMaxLength;
    private InputListener mInputListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With no attributes, or no maxLength among them, the limit is Integer.MAX_VALUE, which in
        // effect means no limit.
        mMaxLength = attrs == null ? Integer.MAX_VALUE
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", Integer.MAX_VALUE);
        // Attaching the keypad layout to this view before the loop lets findViewById reach every
        // key.
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this, true);
        for (int key : DIGIT_KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.keyDelete).setOnClickListener(this);
    }

    public void setInputListener(InputListener inputListener) {
        mInputListener = inputListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.keyDelete) {
            // Delete on an empty string changes nothing but still reports the empty string to the
            // listener.
            if (mInput.length() > 0) {
                mInput.deleteCharAt(mInput.length() - 1);
            }
        } else if (mInput.length() >= mMaxLength) {
            // A digit tapped on a full string returns before the listener, so it hears nothing.
            return;
        } else {
            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (DIGIT_KEYS[digit] == v.getId()) {
                    mInput.append(digit);
                }
            }
        }
        if (mInputListener != null) {
            mInputListener.onStringChanged(mInput.toString());
        }
    }

    public interface InputListener {
        void onStringChanged(String text);
    }
}
