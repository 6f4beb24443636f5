/*
 * Blocks the user from paging by hand while keeping programmatic paging.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes; its page changes only through setCurrentItem (the bottom bar).
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches go on to the page's own views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining every touch means a drag never reaches ViewPager's own scrolling, so the pager
        // stays on its current page.
        return false;
    }
}
