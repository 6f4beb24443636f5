/*
 * Decides, for each touch, whether the list or its bottom-sheet parent handles vertical drags.
 */
package weddings.momento.momentoweddings.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView for a bottom sheet: while the list can still scroll up, it keeps the touch, so the
 * sheet is dragged down only once the list is at its top.
 */
public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // canScrollVertically(-1) is true while rows are hidden above; disallowing interception
        // then keeps the parent from taking this gesture.
        if (canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
}
