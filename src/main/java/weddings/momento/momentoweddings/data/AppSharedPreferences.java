/*
 * Stores the values that must outlive the process in one private SharedPreferences file, reached
 * through a singleton tied to the application context. Every setter writes with apply(), so the
 * new value is readable at once while the disk write happens in the background. Getters fall back
 * to defaults when a key was never written: null for most strings, an empty string for the default
 * wedding token, 0 for counts and false for flags. clearData wipes every key together, the
 * tutorial flag included.
 */
package weddings.momento.momentoweddings.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values that outlive the process, in one SharedPreferences file.
 */
public class AppSharedPreferences {

    private static final String PREFS_NAME = "momento_prefs";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_ATTENDEE_TOKEN = "attendee_token";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_WEDDING_DEFAULT_TOKEN = "wedding_default_token";
    private static final String KEY_NOTIFICATION_COUNT = "notification_count";
    private static final String KEY_MESSAGE_NOTIFICATION_COUNT = "message_notification_count";
    private static final String KEY_PIN_VALIDATE_SCREEN = "pin_validate_screen";
    private static final String KEY_EMAIL_VERIFIED = "email_verified";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_TUTORIAL_VIEWED = "tutorial_viewed";

    /**
     * Rebuilt only when a different application context is passed; any Activity of the same app
     * maps to the same application context, so the instance is reused.
     */
    private static AppSharedPreferences instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private AppSharedPreferences(Context context) {
        // The application context is held instead of the caller's, so the singleton never keeps an
        // Activity alive.
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppSharedPreferences getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppSharedPreferences(context);
        }
        return instance;
    }

    public void saveUserEmail(String email) {
        // apply() rather than commit(): the caller does not block on disk and gets no result back.
        preferences.edit().putString(KEY_USER_EMAIL, email).apply();
    }

    public String getUserEmail() {
        return preferences.getString(KEY_USER_EMAIL, null);
    }

    public void saveAttendeeToken(String attendeeToken) {
        preferences.edit().putString(KEY_ATTENDEE_TOKEN, attendeeToken).apply();
    }

    public String getAttendeeToken() {
        return preferences.getString(KEY_ATTENDEE_TOKEN, null);
    }

    public void saveUserData(String userJson) {
        preferences.edit().putString(KEY_USER_DATA, userJson).apply();
    }

    public String getUserData() {
        return preferences.getString(KEY_USER_DATA, null);
    }

    public void saveWeddingDefaultToken(String weddingToken) {
        preferences.edit().putString(KEY_WEDDING_DEFAULT_TOKEN, weddingToken).apply();
    }

    public String getWeddingDefaultToken() {
        // With nothing saved this returns an empty string, never null, unlike the other string
        // getters here.
        return preferences.getString(KEY_WEDDING_DEFAULT_TOKEN, "");
    }

    public void updateNotificationCount(int count) {
        preferences.edit().putInt(KEY_NOTIFICATION_COUNT, count).apply();
    }

    public int getNotificationCount() {
        return preferences.getInt(KEY_NOTIFICATION_COUNT, 0);
    }

    /**
     * One fewer unread notification; the count never goes below 0.
     */
    public void decreaseNotificationCount() {
        // Example: a count of 3 becomes 2; a count of 0 stays 0 because Math.max clamps the result
        // at zero.
        updateNotificationCount(Math.max(0, getNotificationCount() - 1));
    }

    public void updateMessageNotificationCount(int count) {
        preferences.edit().putInt(KEY_MESSAGE_NOTIFICATION_COUNT, count).apply();
    }

    public int getMessageNotificationCount() {
        return preferences.getInt(KEY_MESSAGE_NOTIFICATION_COUNT, 0);
    }

    public boolean isPinValidateScreen() {
        return preferences.getBoolean(KEY_PIN_VALIDATE_SCREEN, false);
    }

    public void setPinValidateScreen(boolean isPinValidateScreen) {
        preferences.edit().putBoolean(KEY_PIN_VALIDATE_SCREEN, isPinValidateScreen).apply();
    }

    public void setEmailVerified(String email) {
        preferences.edit().putString(KEY_EMAIL_VERIFIED, email).apply();
    }

    public String getEmailVerified() {
        return preferences.getString(KEY_EMAIL_VERIFIED, null);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean getIsLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setIsTutorialViewed(boolean isTutorialViewed) {
        preferences.edit().putBoolean(KEY_TUTORIAL_VIEWED, isTutorialViewed).apply();
    }

    public boolean isTutorialViewed() {
        return preferences.getBoolean(KEY_TUTORIAL_VIEWED, false);
    }

    public void clearData() {
        // Removes every key in the file, so after this the logged-in, tutorial and pin flags all
        // read back as false.
        preferences.edit().clear().apply();
    }
}
