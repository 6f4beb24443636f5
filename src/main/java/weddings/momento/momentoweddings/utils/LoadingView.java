/*
 * Drives a looping icon sequence with a main-thread Handler: startAnimation shows step 0, each
 * showStep posts mNextStep after STEP_DURATION, and mNextStep advances and shows again, so the
 * chain runs until onDetachedFromWindow removes it.
 */
package weddings.momento.momentoweddings.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the steps added with addAnimation one after another: each step paints a circle of its
 * colour behind its icon. After the last step the run starts over; the listeners hear the start,
 * each repeat (with the number of runs done) and the end, which comes when the view leaves the
 * window.
 */
public class LoadingView extends ImageView {

    /**
     * Milliseconds each step stays on screen.
     */
    private static final long STEP_DURATION = 600;

    /**
     * Each entry holds a circle colour at index 0 and an icon drawable resource at index 1.
     */
    private final List<int[]> mSteps = new ArrayList<>();
    private final List<LoadingListener> mListeners = new ArrayList<>();
    /**
     * Main looper, so every step changes the view on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mStep;
    private int mCount;
    private boolean mRunning;

    private final Runnable mNextStep = new Runnable() {
        @Override
        public void run() {
            mStep++;
            // Example: with three steps, after step 2 mStep reaches 3, wraps to 0, and listeners
            // get onAnimationRepeat(1).
            if (mStep == mSteps.size()) {
                mStep = 0;
                mCount++;
                for (LoadingListener listener : mListeners) {
                    listener.onAnimationRepeat(mCount);
                }
            }
            showStep();
        }
    };

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts a step with this circle colour and icon at the given place in the run.
     */
    public void addAnimation(int color, int drawable, int index) {
        // Inserting at index follows List.add, so index must be from 0 to the current step count.
        mSteps.add(index, new int[]{color, drawable});
    }

    public void addListener(LoadingListener listener) {
        mListeners.add(listener);
    }

    /**
     * At least one step must be added first, since showStep reads the step at index 0.
     */
    public void startAnimation() {
        mStep = 0;
        mCount = 0;
        mRunning = true;
        for (LoadingListener listener : mListeners) {
            listener.onAnimationStart(mCount);
        }
        showStep();
    }

    private void showStep() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(mSteps.get(mStep)[0]);
        setBackground(circle);
        setImageResource(mSteps.get(mStep)[1]);
        mHandler.postDelayed(mNextStep, STEP_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mRunning makes the end report happen once per start, and not at all for a view never
        // started.
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mNextStep);
            for (LoadingListener listener : mListeners) {
                listener.onAnimationEnd(mCount);
            }
        }
    }

    public interface LoadingListener {
        void onAnimationEnd(int mCount);

        void onAnimationRepeat(int mCount);

        void onAnimationStart(int mCount);
    }
}
