/*
 * Holds SendBird push-token register and unregister entry points whose bodies are empty, so the
 * handler passed to either one is never called.
 */
package weddings.momento.momentoweddings.utils;

import android.content.Context;

import com.sendbird.android.SendBird;

public class PushUtils {

    // Push token registration is currently a no-op
    public static void registerPushTokenForCurrentUser(Context context, SendBird.RegisterPushTokenWithStatusHandler handler) {
    }

    public static void unregisterPushTokenForCurrentUser(Context context, SendBird.UnregisterPushTokenHandler handler) {
    }
}
