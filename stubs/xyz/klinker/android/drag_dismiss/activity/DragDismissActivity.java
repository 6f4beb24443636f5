/*
 * Drag handling all sits in DragLayout: it takes over a downward move the content cannot scroll,
 * shifts the page with the finger, then either finishes the activity with no transition or
 * animates the page back.
 */
package xyz.klinker.android.drag_dismiss.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for drag-dismiss-activity's DragDismissActivity: hosts the subclass's content
 * (onCreateContent) under a toolbar with an up arrow, and closes when the screen is dragged down
 * by a quarter of its height while the content under the finger is scrolled to its top (a shorter
 * drag springs back). The activity needs a theme without an action bar, as the toolbar becomes it.
 */
public abstract class DragDismissActivity extends AppCompatActivity {

    protected abstract View onCreateContent(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DragLayout root = new DragLayout(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        page.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        page.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is always hidden here, and no intent extras are read, unlike the library,
        // which takes the toolbar title, colours and theme from the extras set through
        // DragDismissIntentBuilder.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        container.addView(onCreateContent(getLayoutInflater(), container, savedInstanceState));
    }

    /** Takes over a downward drag that the content cannot scroll, and moves the page with it. */
    private class DragLayout extends FrameLayout {

        private final int touchSlop;
        private float downX;
        private float downY;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                return false;
            }
            if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                return false;
            }
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            return dy > touchSlop && dy > Math.abs(dx) && !canScrollUp(getChildAt(0), event.getRawX(), event.getRawY());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            View page = getChildAt(0);
            float dy = Math.max(0f, event.getRawY() - downY);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    page.setTranslationY(dy);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dy > getHeight() / 4f) {
                        finish();
                        overridePendingTransition(0, 0);
                        return true;
                    }
                    page.animate().translationY(0f).start();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    page.animate().translationY(0f).start();
                    return true;
                default:
                    return true;
            }
        }

        /** Whether a view under the screen point can still scroll up (its content is not at its top). */
        private boolean canScrollUp(View view, float rawX, float rawY) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (view.getVisibility() != VISIBLE || rawX < location[0] || rawX >= location[0] + view.getWidth()
                    || rawY < location[1] || rawY >= location[1] + view.getHeight()) {
                return false;
            }
            if (view.canScrollVertically(-1)) {
                return true;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (canScrollUp(group.getChildAt(i), rawX, rawY)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
