/*
 * Each start builds an activity through Robolectric's setup and keeps its controller. destroyAll
 * pauses, stops and destroys those not yet destroyed, then empties the list so it can be used
 * again. waitFor is the polling helper the tests in this package use for replies from the server.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts screens for a test and destroys them after it, so none stays on the event bus. */
class TestScreens {

    private final List<ActivityController<?>> started = new ArrayList<>();

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    void destroyAll() {
        for (ActivityController<?> controller : started) {
            // Screens that already destroyed themselves, for example by finishing, are skipped.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Runs the main looper until the condition holds, waiting up to 5 s for the servers. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline. Each pass runs the queued main-thread work and then sleeps 50 ms
        // so replies can arrive.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition met on the final pass still passes.
        // Otherwise the test fails with the message.
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }
}
