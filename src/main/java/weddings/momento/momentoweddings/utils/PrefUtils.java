/*
 * Keeps the app's saved settings in one private SharedPreferences file, and each write is
 * committed synchronously. The session key and a JSON copy of the Facebook user are stored under
 * string keys. Several one-time flags record whether the user has already seen a screen or done an
 * action. The current user and that user's image URL come from the in-memory AppSession, not from
 * this file. The generic put and get helpers write to the same file, so a caller key equal to a
 * key declared here overwrites that value.
 */
package weddings.momento.momentoweddings.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.network.responsebeans.UserBasic;

public class PrefUtils {

    /**
     * Name of the one preferences file that every method here opens. Renaming it leaves all
     * previously saved values unreachable.
     */
    private static String APP_PREFS = "MomentoWeddingPreferences";
    /**
     * Public, so other code can read the session entry by the same key.
     */
    public static String KEY_SESSION = "session_key";
    /**
     * The five KEY_ names below are the JSON field names inside the stored user string.
     * fbUserToJson and stringToFbUser must use the same ones.
     */
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_FACEBOOK_ID = "facebookID";
    private static String KEY_GENDER = "gender";
    private static String KEY_IMAGE_URL = "imageUrl";
    /**
     * Preference key under which setCurrentUser stores the user's JSON string.
     */
    private static String PREF_FB_USER = "FbUser";

    //SHAREDPREFRENCES FOR ALL REMAINING SETTINGS
    private static final String PROFILE_UPDATED = "PROFILE_UPDATED";
    private static final String NOTIFICATION_ENABLED = "NOTIFICATION_ENABLED";
    private static final String COUPLE_STORY_OPENED = "COUPLE_STORY_OPENED";
    private static final String REGISTRY_OPENED = "REGISTRY_OPENED";
    private static final String CHAT_OPENED = "CHAT_OPENED";
    private static final String POST_PUBLISHED = "POST_PUBLISHED";
    private static final String WEDDING_OPENED = "WEDDING_OPENED";
    private static final String TIMEFORMAT_24 = "TIMEFORMAT_24";

    /**
     * If serialization fails, fbUserToJson returns null. SharedPreferences treats putString with
     * null as remove, so the stored user is deleted rather than kept.
     */
    public static void setCurrentUser(FbUser user, Context context) {

        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        final String userJson = fbUserToJson(user);
        editor.putString(PREF_FB_USER, userJson);
        editor.commit();
    }

    /**
     * The context is not read. The user comes only from AppSession, and the result is null when no
     * user is in the session.
     */
    public static Attendee getCurrentUser(Context context) {
        Attendee user = null;
        UserBasic sessionUser = AppSession.getInstance().getUserInfo();
        if (sessionUser != null) {
            user = sessionUser;
        }
        return user;
    }

    /**
     * Profiles are tried in the order facebook, linkedin, instagram. For example "a,b,c" yields
     * "c". split drops trailing empty parts, so "a,b," has only two parts and falls through to the
     * next profile. The result is "" when no profile has a third part.
     */
    public static String getCurrentUserImageUrl() {
        Attendee user = AppSession.getInstance().getUserInfo();
        // Each social profile is a comma separated value whose third part is the image URL
        if (user.facebook != null) {
            String[] socialProfileUrl = user.facebook.split(",");
            if (socialProfileUrl.length > 2) {
                return socialProfileUrl[2];
            }
        }
        if (user.linkedin != null) {
            String[] socialProfileUrl = user.linkedin.split(",");
            if (socialProfileUrl.length > 2) {
                return socialProfileUrl[2];
            }
        }
        if (user.instagram != null) {
            String[] socialProfileUrl = user.instagram.split(",");
            if (socialProfileUrl.length > 2) {
                return socialProfileUrl[2];
            }
        }
        return "";
    }

    public static void setSessionKey(Context context, String sessionKey) {

        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_SESSION, sessionKey);
        editor.commit();
    }

    /**
     * Returns "" rather than null when no key was ever saved, so callers should test for empty.
     */
    public static String getSessionKey(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_SESSION, "");
    }

    /**
     * JSONObject.put with a null value removes that field, so a user with a null field produces
     * JSON that lacks that key. Any exception makes the method return null instead of a string.
     */
    private static String fbUserToJson(FbUser user) {
        final JSONObject json = new JSONObject();
        try {
            json.put(KEY_NAME, user.name);
            json.put(KEY_EMAIL, user.email);
            json.put(KEY_FACEBOOK_ID, user.facebookID);
            json.put(KEY_GENDER, user.gender);
            json.put(KEY_IMAGE_URL, user.picture_url);
        } catch (final Exception e) {
            return null;
        }
        return json.toString();
    }

    /**
     * getString throws when a key is absent. One missing field therefore makes the whole result
     * null rather than a partly filled user.
     */
    private static FbUser stringToFbUser(String userJson) {
        FbUser user = new FbUser();
        try {
            JSONObject json = new JSONObject(userJson);
            user.name = json.getString(KEY_NAME);
            user.email = json.getString(KEY_EMAIL);
            user.facebookID = json.getString(KEY_FACEBOOK_ID);
            user.gender = json.getString(KEY_GENDER);
            user.picture_url = json.getString(KEY_IMAGE_URL);
        } catch (final Exception e) {
            return null;
        }
        return user;
    }

    public static void putNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, NOTIFICATION_ENABLED, enabled);
    }

    /**
     * Notifications count as enabled until the user switches them off.
     */
    public static boolean isNotificationEnabled(Context context) {
        return getBoolean(context, NOTIFICATION_ENABLED, true);
    }

    public static void putTime24hFormat(Context context, boolean enabled) {
        putBoolean(context, TIMEFORMAT_24, enabled);
    }

    public static boolean isTime24hFormat(Context context) {
        // The 12-hour format is the default until a value is stored.
        return getBoolean(context, TIMEFORMAT_24, false);
    }

    /**
     * Each of these one-time flags reads false until its setter runs. The setters only ever store
     * true, and the keys are private, so nothing outside this class can reset them by key.
     */
    public static boolean isProfileUpdated(Context context) {
        return getBoolean(context, PROFILE_UPDATED, false);
    }

    public static void profileUpdated(Context context) {
        putBoolean(context, PROFILE_UPDATED, true);
    }

    public static boolean isCoupleStoryOpened(Context context) {
        return getBoolean(context, COUPLE_STORY_OPENED, false);
    }

    public static void coupleStoryOpened(Context context) {
        putBoolean(context, COUPLE_STORY_OPENED, true);
    }

    public static boolean isRegistryOpened(Context context) {
        return getBoolean(context, REGISTRY_OPENED, false);
    }

    public static void registryListOpened(Context context) {
        putBoolean(context, REGISTRY_OPENED, true);
    }

    public static boolean isChatOpened(Context context) {
        return getBoolean(context, CHAT_OPENED, false);
    }

    public static void chatOpened(Context context) {
        putBoolean(context, CHAT_OPENED, true);
    }

    public static boolean isPostPublished(Context context) {
        return getBoolean(context, POST_PUBLISHED, false);
    }

    public static void postPublished(Context context) {
        putBoolean(context, POST_PUBLISHED, true);
    }

    public static boolean isWeddingOpened(Context context) {
        return getBoolean(context, WEDDING_OPENED, false);
    }

    public static void openWedding(Context context) {
        putBoolean(context, WEDDING_OPENED, true);
    }

    //Helper

    public static void putBoolean(Context context, String key, boolean value) {
        // Shared writer for all the flags above. commit blocks until the value is written to disk.
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        // Unset keys read as false. Reading a key that holds a non-boolean value throws
        // ClassCastException.
        return prefs.getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean fallback) {
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, fallback);
    }

    public static String getString(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        // Unlike getSessionKey, an unset key gives null here.
        return prefs.getString(key, null);
    }

    public static int getInt(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
        // An unset key and a stored 0 both return 0.
        return prefs.getInt(key, 0);
    }

}
