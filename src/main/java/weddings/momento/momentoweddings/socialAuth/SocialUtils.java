/*
 * Posts a social sign-in outcome on the default EventBus as an EventBusData with an untyped
 * payload, so receivers must cast getData() to the profile class that the response code implies.
 */
package weddings.momento.momentoweddings.socialAuth;

import org.greenrobot.eventbus.EventBus;

import weddings.momento.momentoweddings.network.utils.EventBusData;

public class SocialUtils {

    public static void postObjectResponse(boolean isSuccess, int responseCode, String message, Object data) {
        EventBus.getDefault().post(new EventBusData<>(isSuccess, responseCode, message, data));
    }
}
