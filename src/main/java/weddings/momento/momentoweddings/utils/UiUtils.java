/*
 * Converts dp to whole pixels with the system density: at density 2.5, 3 dp gives round(7.5) = 8.
 */
package weddings.momento.momentoweddings.utils;

import android.content.res.Resources;

public class UiUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
