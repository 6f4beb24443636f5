/*
 * Each public method builds a Retrofit call from one of the service factories, enqueues it, and
 * turns the outcome into an EventBusData or EventBusListData carrying a success flag, an
 * EventBusKeys code, a message, a payload and sometimes an id. Every result goes through post(),
 * which hops to the main looper before EventBus delivery, so subscribers run on the UI thread
 * whatever thread Retrofit used. For the backend, isSuccess, result and message apply one rule:
 * HTTP 2xx, a body, and a body code equal to SUCCESS_CODE. The weather, hotel and CRM calls count
 * any 2xx with a body as success. getWeddingList and getAttendeeList also write to preferences or
 * to AppSession before posting.
 */
package weddings.momento.momentoweddings.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.requestbeans.AttendeeListPostBody;
import weddings.momento.momentoweddings.network.requestbeans.AttendeesRespBody;
import weddings.momento.momentoweddings.network.requestbeans.RegisterBean;
import weddings.momento.momentoweddings.network.requestbeans.RequestByEmailAndToken;
import weddings.momento.momentoweddings.network.requestbeans.RequestInfo;
import weddings.momento.momentoweddings.network.requestbeans.RequestProfileData;
import weddings.momento.momentoweddings.network.requestbeans.RequestUpdateProfile;
import weddings.momento.momentoweddings.network.requestbeans.VerifyCode;
import weddings.momento.momentoweddings.network.requestbeans.crm.CreateLead;
import weddings.momento.momentoweddings.network.responsebeans.AppListResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.AppResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.ForecastRequestBean;
import weddings.momento.momentoweddings.network.responsebeans.ForecastResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.RegisterResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.WeddingApiResp;
import weddings.momento.momentoweddings.network.responsebeans.events.UpdateEventStatus;
import weddings.momento.momentoweddings.network.responsebeans.hotelapi.AvailableHotelResp;
import weddings.momento.momentoweddings.network.responsebeans.notifications.MarkNotificationRead;
import weddings.momento.momentoweddings.network.responsebeans.notifications.SubmitPollAnswer;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditTimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.AddEditComment;
import weddings.momento.momentoweddings.network.responsebeans.timeline.likes.AddLike;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;
import weddings.momento.momentoweddings.utils.MomentoApplication;

/**
 * Makes every backend, weather, hotel and CRM call and posts its result on the default EventBus,
 * on the main thread, under the EventBusKeys code its screen listens for. A result is a success
 * only for an HTTP 2xx whose body says SUCCESS_CODE.
 */
public class NetworkController {

    /**
     * Compared with the code inside the response body (respondCode, or responseCode for
     * registration), not with the HTTP status.
     */
    public static final int SUCCESS_CODE = 200;
    /** The CRM's whole Authorization value. */
    public static String CRM_TOKEN = "Token token=YOUR_CRM_API_TOKEN";

    /**
     * Built lazily in getInstance; the only state it carries is the main-thread handler.
     */
    private static NetworkController instance;

    /**
     * Bound to the main looper so post() always delivers events on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NetworkController getInstance() {
        if (instance == null) {
            instance = new NetworkController();
        }
        return instance;
    }

    /**
     * Uses the application context; methods that take a Context pass the caller's to the factory
     * instead.
     */
    private IMomentoEndPointApi api() {
        return MomentoServiceFactory.getInstance(MomentoApplication.getInstance());
    }

    public void registerAttendee(Context context, RegisterBean bean) {
        MomentoServiceFactory.getInstance(context).registerAttendee(bean).enqueue(new Callback<RegisterResponseBean>() {
            @Override
            public void onResponse(Call<RegisterResponseBean> call, Response<RegisterResponseBean> response) {
                RegisterResponseBean body = response.body();
                // Registration reads responseCode rather than respondCode. Message choice: no body
                // gives the error body or the HTTP status, success gives the success text,
                // otherwise the error text. The body is attached even on failure.
                boolean ok = response.isSuccessful() && body != null && body.responseCode == SUCCESS_CODE;
                String message = body == null ? errorMessage(response) : ok ? body.getSuccess() : body.getError();
                post(new EventBusData<>(ok, EventBusKeys.VERIFY_EMAIL, message, body));
            }

            @Override
            public void onFailure(Call<RegisterResponseBean> call, Throwable t) {
                // String.valueOf turns a null throwable message into the text "null", so the event
                // never carries a null message.
                post(new EventBusData<RegisterResponseBean>(false, EventBusKeys.VERIFY_EMAIL, String.valueOf(t.getMessage())));
            }
        });
    }

    public void verifyCode(Context context, VerifyCode verifyCode) {
        // Id 0 is passed where the result is not tied to any row.
        enqueue(MomentoServiceFactory.getInstance(context).verifyCode(verifyCode), EventBusKeys.VERIFY_CODE, 0);
    }

    /**
     * The wedding list; on success the user info that comes with it is saved for the splash.
     */
    public void getWeddingList(final Context context, RequestByEmailAndToken body) {
        MomentoServiceFactory.getInstance(context).getWeddingList(body).enqueue(new Callback<AppResponseBean<WeddingApiResp>>() {
            @Override
            public void onResponse(Call<AppResponseBean<WeddingApiResp>> call, Response<AppResponseBean<WeddingApiResp>> response) {
                AppResponseBean<WeddingApiResp> body = response.body();
                if (isSuccess(response, body)) {
                    WeddingApiResp resp = body.getData();
                    // Stored as Gson JSON only when the response contains user info; an earlier
                    // saved copy is otherwise left as it was.
                    if (resp.userBasic != null) {
                        AppSharedPreferences.getInstance(context).saveUserData(new Gson().toJson(resp.userBasic));
                    }
                    // The wedding list itself is the payload.
                    post(new EventBusListData<>(true, EventBusKeys.WEDDING_LIST_CODE, body.getError(), resp.weddingList));
                } else {
                    post(new EventBusListData<>(false, EventBusKeys.WEDDING_LIST_CODE, message(response, body)));
                }
            }

            @Override
            public void onFailure(Call<AppResponseBean<WeddingApiResp>> call, Throwable t) {
                post(new EventBusListData<>(false, EventBusKeys.WEDDING_LIST_CODE, String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * The attendee list; on success it also fills the session's attendee list and user.
     */
    public void getAttendeeList(Context context, AttendeeListPostBody body) {
        MomentoServiceFactory.getInstance(context).getAttendeesList(body).enqueue(new Callback<AppResponseBean<AttendeesRespBody>>() {
            @Override
            public void onResponse(Call<AppResponseBean<AttendeesRespBody>> call, Response<AppResponseBean<AttendeesRespBody>> response) {
                AppResponseBean<AttendeesRespBody> body = response.body();
                // The session is filled before the event is posted, so subscribers reading
                // AppSession already see the new list. A success with no data leaves the session
                // alone but still posts a success with a null payload.
                if (isSuccess(response, body) && body.getData() != null) {
                    AppSession.getInstance().setAttendeeList(body.getData().attendees);
                    AppSession.getInstance().setUserAsAttendee(body.getData().user);
                }
                post(result(response, body, EventBusKeys.ATTENDEE_LIST, 0));
            }

            @Override
            public void onFailure(Call<AppResponseBean<AttendeesRespBody>> call, Throwable t) {
                post(new EventBusData<AttendeesRespBody>(false, EventBusKeys.ATTENDEE_LIST, String.valueOf(t.getMessage())));
            }
        });
    }

    public void getProfileData(Context context, RequestProfileData body) {
        enqueue(MomentoServiceFactory.getInstance(context).getProfileData(body), EventBusKeys.GET_PROFILE, 0);
    }

    public void updateProfileBean(Context context, RequestUpdateProfile body) {
        enqueue(MomentoServiceFactory.getInstance(context).updateProfileData(body), EventBusKeys.UPDATE_PROFILE, 0);
    }

    public void uploadUserImage(String email, String attendeeToken, File file) {
        enqueue(api().uploadUserImage(text(email), text(attendeeToken), filePart(file)), EventBusKeys.UPLOAD_PROFILE_IMAGE, 0);
    }

    public void getHomeNowApis(String email, String attendeeToken, String weddingToken) {
        enqueueList(api().getHomeData(email, attendeeToken, weddingToken), EventBusKeys.HOME_NOW);
    }

    public void getEvents(String email, String attendeeToken, String weddingToken, int page) {
        enqueue(api().getEvents(email, attendeeToken, weddingToken, page), EventBusKeys.EVENTS, 0);
    }

    public void getEventDetail(String email, String attendeeToken, String weddingToken, long eventId) {
        // The event id comes back on the result so the subscriber can match it to the detail it
        // asked for.
        enqueue(api().getEventDetail(email, attendeeToken, weddingToken, eventId), EventBusKeys.EVENT_DETAIL, eventId);
    }

    /**
     * id comes back on the result, so the caller knows which row the answer is for.
     */
    public void updateEventStatus(UpdateEventStatus body, long id) {
        enqueue(api().updateEventStatus(body), EventBusKeys.UPDATE_EVENT_STATUS, id);
    }

    public void getTimeLinePosts(Context context, String email, String attendeeToken, String weddingToken, int page) {
        enqueue(MomentoServiceFactory.getInstance(context).getTimeLinePosts(email, attendeeToken, weddingToken, page), EventBusKeys.TIMELINE_POSTS, 0);
    }

    /**
     * A post with a file goes as multipart, one without as JSON.
     */
    public void addEditTimeLinePost(AddEditTimeLinePost post, File file, String mimeType) {
        // No file means a JSON body; with a file, every field travels as a multipart text part
        // next to an "image" part.
        if (file == null) {
            enqueue(api().addEditTimelinePost(post), EventBusKeys.ADD_EDIT_TIMELINE_POST, post.postId);
        } else {
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(),
                    RequestBody.create(MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType), file));
            // postId is sent as text, so 0 becomes "0"; the same postId is attached to the result
            // on both branches.
            enqueue(api().addEditTimelinePost(text(post.attendeeToken), text(post.email), text(post.weddingToken),
                    text(String.valueOf(post.postId)), text(post.postText), part), EventBusKeys.ADD_EDIT_TIMELINE_POST, post.postId);
        }
    }

    public void getPostsComments(Context context, String email, String attendeeToken, String weddingToken, long timelineId) {
        enqueueList(MomentoServiceFactory.getInstance(context).getPostComments(email, attendeeToken, weddingToken, timelineId), EventBusKeys.POST_COMMENT_LIST);
    }

    public void addPostComment(AddEditComment comment) {
        enqueue(api().addEditComment(comment), EventBusKeys.ADDEDIT_POST_COMMENT, 0);
    }

    public void likeUnlikePost(AddLike like) {
        enqueue(api().likeUnlikePost(like), EventBusKeys.LIKE_UNLIKE_POST, 0);
    }

    public void getCoupleStories(String email, String attendeeToken, String weddingToken, int page) {
        enqueue(api().getCoupleStory(email, attendeeToken, weddingToken, page), EventBusKeys.COUPLE_STORY, 0);
    }

    public void requestNotifications(String email, String attendeeToken, String weddingToken, int page) {
        enqueue(api().getNotifications(email, attendeeToken, weddingToken, page), EventBusKeys.REQUEST_NOTIFICATIONS, 0);
    }

    public void markNotificationRead(MarkNotificationRead body) {
        enqueue(api().markNotificationRead(body), EventBusKeys.MARK_READ_NOTIFICATION, 0);
    }

    public void submitPollAnswer(SubmitPollAnswer body) {
        enqueue(api().submitPollAnswer(body), EventBusKeys.SUBMIT_POLL_ANSWER, 0);
    }

    /**
     * registryId comes back on the result, so each registry page takes only its own items.
     */
    public void getRegistry(String email, String attendeeToken, String weddingToken, int page, long registryId) {
        enqueue(api().getRegistry(email, attendeeToken, weddingToken, page, registryId), EventBusKeys.REGISTRY_ITEMS, registryId);
    }

    public void requestInfo(RequestInfo body) {
        enqueue(api().requestInfo(body), EventBusKeys.REQUEST_INFO, 0);
    }

    /**
     * The forecast for a place, and for a day when time (seconds) is set.
     */
    public void forecastRequest(Context context, ForecastRequestBean body) {
        // Example: latitude 12.5, longitude 77.6 and time 0 give "12.5,77.6"; time 1000 gives
        // "12.5,77.6,1000". Any time of 0 or less is left off.
        String latLng = body.latitude + "," + body.longitude + (body.time > 0 ? "," + body.time : "");
        DarkskyServiceFactory.getInstance(context).weatherForecast(latLng).enqueue(new Callback<ForecastResponseBean>() {
            @Override
            public void onResponse(Call<ForecastResponseBean> call, Response<ForecastResponseBean> response) {
                // Success needs only a 2xx status and a body; no body code is checked for this
                // service.
                boolean ok = response.isSuccessful() && response.body() != null;
                post(new EventBusData<>(ok, EventBusKeys.WEATHER_FORECAST, ok ? "" : errorMessage(response), response.body()));
            }

            @Override
            public void onFailure(Call<ForecastResponseBean> call, Throwable t) {
                post(new EventBusData<ForecastResponseBean>(false, EventBusKeys.WEATHER_FORECAST, String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * Hotels with a room for two adults near the place, for the given dates (yyyy-MM-dd).
     */
    public void getHotels(Context context, String checkIn, String checkOut, double latitude, double longitude) {
        HotelsApiServiceFactory.getInstance(context).getAvailableHotels(checkIn, checkOut, latitude, longitude, "A,A", "hotel_details")
                .enqueue(new Callback<AvailableHotelResp>() {
                    @Override
                    public void onResponse(Call<AvailableHotelResp> call, Response<AvailableHotelResp> response) {
                        boolean ok = response.isSuccessful() && response.body() != null;
                        // The hotel items are the payload only on success; on failure the payload
                        // is null and the message holds the error.
                        post(new EventBusListData<>(ok, EventBusKeys.AVAILABLE_HOTELS, ok ? "" : errorMessage(response),
                                ok ? response.body().hotelItems : null));
                    }

                    @Override
                    public void onFailure(Call<AvailableHotelResp> call, Throwable t) {
                        post(new EventBusListData<>(false, EventBusKeys.AVAILABLE_HOTELS, String.valueOf(t.getMessage())));
                    }
                });
    }

    public void createLead(CreateLead lead) {
        // CRM_TOKEN is sent as the whole Authorization value on each call; the application context
        // feeds the factory.
        CRMServiceFactory.getInstance(MomentoApplication.getInstance()).createLead(CRM_TOKEN, lead).enqueue(new Callback<CreateLead>() {
            @Override
            public void onResponse(Call<CreateLead> call, Response<CreateLead> response) {
                boolean ok = response.isSuccessful() && response.body() != null;
                post(new EventBusData<>(ok, EventBusKeys.CREATE_LEAD, ok ? "" : errorMessage(response), response.body()));
            }

            @Override
            public void onFailure(Call<CreateLead> call, Throwable t) {
                post(new EventBusData<CreateLead>(false, EventBusKeys.CREATE_LEAD, String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * The unchecked cast lets one callback serve every AppResponseBean subtype. The payload is
     * body.getData() without its type, so subscribers must cast it, and the id is attached on both
     * the response and failure paths.
     */
    @SuppressWarnings("unchecked")
    private void enqueue(Call<? extends AppResponseBean> call, final int code, final long id) {
        ((Call<AppResponseBean>) call).enqueue(new Callback<AppResponseBean>() {
            @Override
            public void onResponse(Call<AppResponseBean> call, Response<AppResponseBean> response) {
                post(result(response, response.body(), code, id));
            }

            @Override
            public void onFailure(Call<AppResponseBean> call, Throwable t) {
                // The failure event also carries the id, so a row waiting on this request can
                // still match its error.
                EventBusData data = new EventBusData(false, code, String.valueOf(t.getMessage()));
                data.setId(id);
                post(data);
            }
        });
    }

    /**
     * The same success rule for list endpoints, read from AppListResponseBean.respondCode; the
     * list is the payload only on success.
     */
    private <T> void enqueueList(Call<AppListResponseBean<T>> call, final int code) {
        call.enqueue(new Callback<AppListResponseBean<T>>() {
            @Override
            public void onResponse(Call<AppListResponseBean<T>> call, Response<AppListResponseBean<T>> response) {
                AppListResponseBean<T> body = response.body();
                boolean ok = response.isSuccessful() && body != null && body.respondCode == SUCCESS_CODE;
                // When a body exists its error text is the message even on success; only a missing
                // body falls back to errorMessage.
                post(new EventBusListData<>(ok, code, body == null ? errorMessage(response) : body.getError(), ok ? body.getData() : null));
            }

            @Override
            public void onFailure(Call<AppListResponseBean<T>> call, Throwable t) {
                post(new EventBusListData<T>(false, code, String.valueOf(t.getMessage())));
            }
        });
    }

    /**
     * The payload is attached only when isSuccess holds, so a failed call never hands stale data
     * to a subscriber.
     */
    @SuppressWarnings("unchecked")
    private static EventBusData result(Response<?> response, AppResponseBean body, int code, long id) {
        boolean ok = isSuccess(response, body);
        EventBusData data = new EventBusData(ok, code, message(response, body), ok ? body.getData() : null);
        data.setId(id);
        return data;
    }

    private static boolean isSuccess(Response<?> response, AppResponseBean<?> body) {
        // Example: HTTP 200 with body code 400 is a failure. For a non-2xx status Retrofit leaves
        // body() null, so both checks fail and the error body is used instead.
        return response.isSuccessful() && body != null && body.respondCode == SUCCESS_CODE;
    }

    private static String message(Response<?> response, AppResponseBean<?> body) {
        // Picks the message source with the same null test as isSuccess, so success and message
        // stay consistent.
        return body == null ? errorMessage(response) : body.getError();
    }

    /**
     * The "message" of an error body when it has one, else the HTTP status.
     */
    private static String errorMessage(Response<?> response) {
        // For a 2xx with no body, errorBody() is null and the NullPointerException is caught, so a
        // 204 yields "204 No Content". Malformed JSON is caught the same way. A parsed body with
        // no message returns null, which EbusCallBaseCallback turns into an empty string.
        try {
            AppResponseBean<?> error = new Gson().fromJson(response.errorBody().string(), AppResponseBean.class);
            if (error != null) {
                return error.getError();
            }
        } catch (Exception ignored) {
        }
        // Example: "404 Not Found".
        return response.code() + " " + response.message();
    }

    private static RequestBody text(String value) {
        // Null becomes an empty text part, so a missing value still sends its form field.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    private static MultipartBody.Part filePart(File file) {
        return MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    private void post(final Object event) {
        // Runs on the main looper, so events posted from Retrofit callbacks reach subscribers in
        // the order they were queued here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
