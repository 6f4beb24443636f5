/*
 * Subclasses call runDelay once their screen is set up and implement onDelayComplete for whatever
 * follows the splash.
 */
package weddings.momento.momentoweddings.ui.activities.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Base for the splash: runDelay waits the splash delay on the main looper and then calls
 * onDelayComplete, unless the screen is finishing. A pending delay is dropped on destroy.
 */
public abstract class SplashBase extends BaseActivity {

    /**
     * Milliseconds, as postDelayed takes them: two seconds.
     */
    private static final long SPLASH_DELAY = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // A splash closed during the wait skips the callback; one finished after one second
            // never reaches onDelayComplete.
            if (!isFinishing()) {
                onDelayComplete();
            }
        }
    };

    protected void runDelay() {
        // Calling this twice queues two runs; removeCallbacks on destroy drops both.
        mHandler.postDelayed(mDelayRunnable, SPLASH_DELAY);
    }

    protected abstract void onDelayComplete();

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mDelayRunnable);
        super.onDestroy();
    }
}
