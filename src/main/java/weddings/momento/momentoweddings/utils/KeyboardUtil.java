/*
 * Measures the keyboard on every global layout of the window and mirrors it as bottom padding on
 * one view, registering on construction and unregistering on detach.
 */
package weddings.momento.momentoweddings.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a bottom sheet's content above the soft keyboard: while the keyboard covers the bottom of
 * the activity's window, the content view gets that height as bottom padding. It stops when the
 * content view leaves the window.
 */
public class KeyboardUtil {
    private final View decorView;
    private final View contentView;

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            // Example: a 1920-pixel root with the visible frame ending at 1200 gives 720 pixels of
            // padding; with no keyboard the frame reaches the bottom and gives 0.
            int keyboardHeight = decorView.getRootView().getHeight() - visible.bottom;
            if (keyboardHeight < 0) keyboardHeight = 0;
            // Skipping equal values keeps each layout pass from setting the padding again.
            if (contentView.getPaddingBottom() != keyboardHeight) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), keyboardHeight);
            }
        }
    };

    public KeyboardUtil(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The attach callback is empty, so a view attached again does not get the listener
                // back.
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        });
    }
}
