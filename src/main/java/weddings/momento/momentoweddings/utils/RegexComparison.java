/*
 * Checks typed text against Android's built-in email and phone patterns. Null or empty input
 * always counts as invalid.
 */
package weddings.momento.momentoweddings.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class RegexComparison {
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // matches() requires the whole text to fit the pattern, so leading or trailing spaces
            // make an address invalid.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isValidPhoneNo(CharSequence phoneNo) {
        if (!TextUtils.isEmpty(phoneNo)) {
            return Patterns.PHONE.matcher(phoneNo).matches();
        }
        return false;
    }
}
