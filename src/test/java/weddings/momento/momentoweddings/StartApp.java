/*
 * Launches the app under Robolectric as a runner rather than a test. It can preload a signed-in
 * guest into preferences, then builds the first activity. From there it alternates between running
 * the main looper and building whatever activity the app asked to start. Finally it prints the
 * visible texts of the last activity and of any open dialog.
 */
package weddings.momento.momentoweddings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.ui.activities.WalkoutActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: start.sh runs it to start the app on this machine. It launches the manifest's
 * launcher activity, follows the activities the app starts while its requests to the servers set
 * by the momento.*.url properties come back, and prints the screen the app then shows. With
 * start.email and start.token set, that guest is signed in first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("start.email", "");
        if (!email.isEmpty()) {
            AppSharedPreferences prefs = AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
            prefs.saveUserEmail(email);
            // The token falls back to an empty string when start.token is absent.
            prefs.saveAttendeeToken(System.getProperty("start.token", ""));
            prefs.setIsLoggedIn(true);
            prefs.setIsTutorialViewed(true);
        }
        // setup() takes the activity through create, start and resume, as a real launch would.
        Activity activity = Robolectric.buildActivity(WalkoutActivity.class).setup().get();
        // Runs the app's clock and follows started activities until nothing new starts for 3 s.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        // Stops after 3 s of real time without a new activity, or after 30 s in all. For example,
        // an activity started at 2 s moves the quiet deadline to 5 s.
        while (System.currentTimeMillis() - quietSince < 3000 && System.currentTimeMillis() < end) {
            // Advances the main looper by 200 ms of app time, so delayed posts such as a splash
            // timer also fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Robolectric records started intents without launching them, so each one is built
                // here from its component name, with the same Intent passed along.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // Gives background request threads real time to answer before the next round.
            Thread.sleep(50);
        }
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), screen);
        // A dialog has its own window and is not under the activity's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        System.out.println(screen);
    }

    private static void texts(View view, StringBuilder out) {
        // Pages of a pager next to the shown one are laid out too, but off the screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents print. Empty
        // texts are skipped, and line breaks become spaces so that each view stays on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace("\n", " ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, so the output follows the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
