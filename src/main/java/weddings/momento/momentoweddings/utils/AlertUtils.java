/*
 * Shows short toasts through the application context, so callers need no activity; the resource
 * overload resolves its string first.
 */
package weddings.momento.momentoweddings.utils;

import android.widget.Toast;

/**
 * Short toasts from anywhere in the app.
 */
public class AlertUtils {

    public static void showToast(String message) {
        Toast.makeText(MomentoApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int messageRes) {
        showToast(MomentoApplication.getInstance().getString(messageRes));
    }
}
