/*
 * Application subclass that publishes itself through a static instance and starts the chat SDK
 * with the app id from resources. It also hands out one analytics tracker, built on first request.
 */
package weddings.momento.momentoweddings.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sendbird.android.SendBird;

import weddings.momento.momentoweddings.R;

/**
 * The app's Application: the static instance Utils reads, the analytics tracker and the chat SDK's
 * init.
 */
public class MomentoApplication extends Application {

    private static MomentoApplication instance;

    private Tracker mTracker;

    public static MomentoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first, so getInstance returns null only before onCreate has run.
        instance = this;
        super.onCreate();
        SendBird.init(getString(R.string.sendbird_app_id), this);
    }

    /**
     * Synchronized so two first callers cannot each build a tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
