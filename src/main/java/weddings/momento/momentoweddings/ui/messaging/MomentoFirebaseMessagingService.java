/*
 * Handles each incoming push message in one pass of onMessageReceived. A message whose data has a
 * "type" key becomes a GeneralNotification. That notification may be shown as a system
 * notification, raises the stored badge count by one and is posted on the default EventBus. Any
 * other message is read as a JSON chat payload under the "sendbird" key and always shown as a
 * notification. An exception thrown anywhere inside the try is caught and printed, so a malformed
 * payload drops that message without stopping the service.
 */
package weddings.momento.momentoweddings.ui.messaging;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.messaging.MessagePayLoad;
import weddings.momento.momentoweddings.messaging.SendBirdHelper;
import weddings.momento.momentoweddings.network.responsebeans.notifications.GeneralNotification;
import weddings.momento.momentoweddings.network.responsebeans.notifications.Poll;
import weddings.momento.momentoweddings.network.responsebeans.notifications.PollAnswer;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.MomentoApplication;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

public class MomentoFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // instanceof is false only for null, so params is either the data map itself or null.
        Map<String, String> params = remoteMessage.getData() instanceof Map ? remoteMessage.getData() : null;

        Log.d("notification", remoteMessage.getData().toString());
        try {
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                Log.e("Test", "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            // Without a "type" key the message takes the chat path in the else branch.
            if (params != null && params.containsKey("type")) {

                // A non-numeric type throws NumberFormatException here, and the catch drops the
                // message before any badge change or EventBus post.
                int type = Integer.parseInt(params.get("type"));

                GeneralNotification generalNotification = new GeneralNotification();
                generalNotification.type = type;
                generalNotification.timestamp = params.get("timestamp");
                // Every new notification starts unread.
                generalNotification.read = 0;
                generalNotification.mediaUrl = params.get("mediaurl");
                generalNotification.notificationId = params.get("notification_id");

                // The user setting only suppresses the system notification. The fields, the badge
                // increment and the EventBus post below still run for every typed message,
                // including types other than 0 to 2.
                boolean notify = PrefUtils.isNotificationEnabled(getApplicationContext());

                // Type 0 is a plain message; its title comes from the "title" data key.
                if (type == 0) {
                    generalNotification.message = params.get("message");
                    if (notify) Utils.sendNotification(generalNotification.message, params.get("title"), false);
                } else if (type == 1) {
                    generalNotification.poll = new Poll();
                    generalNotification.poll.pollToken = params.get("pollToken");
                    // The anonymous TypeToken subclass keeps the generic type List<PollAnswer>, so
                    // Gson builds typed PollAnswer objects from the "answers" JSON string.
                    Type listType = new TypeToken<List<PollAnswer>>() {
                    }.getType();
                    generalNotification.poll.pollAnswers = new Gson().fromJson(params.get("answers"), listType);
                    // For polls, the question text is stored as the notification message.
                    generalNotification.message = params.get("question");
                    if (notify) Utils.sendNotification(generalNotification.message, "Poll message", false);
                } else if (type == 2) {
                    generalNotification.message = params.get("name");
                    generalNotification.eventName = params.get("name");
                    // A missing or non-numeric event_id throws here, so an event without a valid
                    // id is neither counted nor posted.
                    generalNotification.eventId = Integer.parseInt(params.get("event_id"));
                    // The event date is reformatted from EVENT_DATE_FORMAT to APP_DATE_FORMAT. The
                    // shown text joins the name, the R.string.on text and that date with single
                    // spaces.
                    String eventDate = DateHelper.changeFormat(params
                            .get("event_date"), AppConstants.EVENT_DATE_FORMAT, AppConstants.APP_DATE_FORMAT);
                    String notification = generalNotification.message + " " + getApplication().getString(R.string.on) + " " + eventDate;
                    if (notify) Utils.sendNotification(notification, getApplication().getString(R.string.event_not), false);
                }

                // The stored count is read, raised by one and written back, so 4 becomes 5 for
                // each typed message.
                int countBadgeNum = AppSharedPreferences.getInstance(this).getNotificationCount();
                countBadgeNum++;

                AppSharedPreferences.getInstance(this).updateNotificationCount(countBadgeNum);

                // The post comes after the count is stored and carries the object with every field
                // set above.
                EventBus.getDefault().post(generalNotification);

            } else {

                // The chat payload arrives as a JSON string. It is parsed into a tree and
                // serialised again so Gson can map it onto MessagePayLoad.
                String sendbird = remoteMessage.getData().get("sendbird");

                JsonParser parser = new JsonParser();
                // getAsJsonObject throws when the payload is not a JSON object, and the catch
                // absorbs it.
                JsonObject json = parser.parse(sendbird).getAsJsonObject();
                Gson gson = new Gson();
                MessagePayLoad messagePayLoad = gson.fromJson(json.toString(), MessagePayLoad.class);
                String senderName = messagePayLoad.sender.name;
                String message = messagePayLoad.message;
                long noOfUnread = messagePayLoad.unreadMessageCount;

                // The chat counter rises once for every chat push, whatever its message type.
                SendBirdHelper.getInstance().notificationIncrement();

                // Attachments are recognised only when the payload's message type contains "image"
                // or "video". A null type falls to the text branch.
                if (messagePayLoad.type != null && (messagePayLoad.type.contains("image") || messagePayLoad.type.contains("video"))) {

                    String str = "";


                    // Exactly one unread attachment shows an emoji and the file_received text. Any
                    // other count shows the number, e.g. 3 gives "3 " followed by the _messages
                    // text.
                    if (noOfUnread == 1) {
                        str = "\uD83D\uDCCE " + MomentoApplication.getInstance().getString(R.string.file_received);
                    } else {
                        str = noOfUnread + " " + MomentoApplication.getInstance().getString(R.string._messages);
                    }


                    // Unlike the typed path, chat notifications do not check the notification
                    // preference.
                    Utils.sendNotification(str, senderName, true);


                } else {
                    String str = "";
                    // Any count other than 1, including 0, shows the count with the _messages
                    // text. Exactly 1 shows the message body itself.
                    if (noOfUnread != 1) {
                        str = noOfUnread + " " + MomentoApplication.getInstance().getString(R.string._messages);
                    } else {
                        str = message;
                    }


                    Utils.sendNotification(str, senderName, true);
                }
            }
        } catch (Exception e) {
            // Parse and format failures end here, so the message is only logged.
            e.printStackTrace();
        }
    }



}
