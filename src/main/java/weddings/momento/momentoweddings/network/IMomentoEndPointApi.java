/*
 * Declares the app backend's HTTP calls as Retrofit methods, which MomentoServiceFactory proxies.
 * Every GET identifies the user by the email, attendee_token and wedding_token query parameters,
 * and paged reads add an int page. Most writes post a request bean as JSON and read back an
 * AppResponseBean or AppListResponseBean wrapping the payload type. Two calls upload multipart
 * forms whose text fields are passed as RequestBody, so the Gson converter does not quote them.
 */
package weddings.momento.momentoweddings.network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import weddings.momento.momentoweddings.network.requestbeans.AttendeeListPostBody;
import weddings.momento.momentoweddings.network.requestbeans.AttendeesRespBody;
import weddings.momento.momentoweddings.network.requestbeans.LoginBean;
import weddings.momento.momentoweddings.network.requestbeans.RegisterBean;
import weddings.momento.momentoweddings.network.requestbeans.RequestByEmailAndToken;
import weddings.momento.momentoweddings.network.requestbeans.RequestInfo;
import weddings.momento.momentoweddings.network.requestbeans.RequestProfileData;
import weddings.momento.momentoweddings.network.requestbeans.RequestUpdateProfile;
import weddings.momento.momentoweddings.network.requestbeans.UpdateFirebaseToken;
import weddings.momento.momentoweddings.network.requestbeans.VerifyCode;
import weddings.momento.momentoweddings.network.responsebeans.AppListResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.AppResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.HomeItem;
import weddings.momento.momentoweddings.network.responsebeans.LoginResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.ProfileRespBean;
import weddings.momento.momentoweddings.network.responsebeans.RegisterResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.RespDataVerifyCode;
import weddings.momento.momentoweddings.network.responsebeans.WeddingApiResp;
import weddings.momento.momentoweddings.network.responsebeans.couplestory.CoupleStoryResp;
import weddings.momento.momentoweddings.network.responsebeans.events.EventDetail;
import weddings.momento.momentoweddings.network.responsebeans.events.EventsResp;
import weddings.momento.momentoweddings.network.responsebeans.events.UpdateEventStatus;
import weddings.momento.momentoweddings.network.responsebeans.notifications.MarkNotificationRead;
import weddings.momento.momentoweddings.network.responsebeans.notifications.NotificationsResp;
import weddings.momento.momentoweddings.network.responsebeans.notifications.SubmitPollAnswer;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryResp;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditPostResp;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditTimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.DeleteTimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLineData;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.AddEditComment;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.DeleteComment;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.PostComment;
import weddings.momento.momentoweddings.network.responsebeans.timeline.likes.AddLike;

public interface IMomentoEndPointApi {

    /**
     * Returns a RegisterResponseBean directly, rather than inside the AppResponseBean wrapper that
     * most calls use.
     */
    @POST("api/register/attendee")
    Call<RegisterResponseBean> registerAttendee(@Body RegisterBean jsonObject);

    /**
     * The verification result arrives as the typed data of an AppResponseBean.
     */
    @POST("api/verify/code")
    Call<AppResponseBean<RespDataVerifyCode>> verifyCode(@Body VerifyCode jsonObject);

    /**
     * Uses the same path as getWeddingList, but this method parses the reply as a
     * LoginResponseBean.
     */
    @POST("api/login/attendee")
    Call<LoginResponseBean> loginAttendee(@Body LoginBean jsonObject);

    /**
     * Declared with the raw AppResponseBean, so Gson binds any payload without a concrete type.
     */
    @POST("api/request/info")
    Call<AppResponseBean> requestInfo(@Body RequestInfo jsonObject);

    @POST("api/update/fbtoken")
    Call<AppResponseBean> updateFbToken(@Body UpdateFirebaseToken jsonObject);

    /**
     * Posts to the login path again, but with a RequestByEmailAndToken body, and reads the reply
     * as wedding data.
     */
    @POST("api/login/attendee")
    Call<AppResponseBean<WeddingApiResp>> getWeddingList(@Body RequestByEmailAndToken jsonObject);

    /**
     * Unlike the paged reads, it takes no page and returns a list wrapper.
     */
    @GET("api/home2")
    Call<AppListResponseBean<HomeItem>> getHomeData(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken);

    /**
     * page is a primitive int, so it is always sent, even when it is 0.
     */
    @GET("api/get/events2")
    Call<AppResponseBean<EventsResp>> getEvents(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken, @Query("page") int page);

    /**
     * event_id is sent as a long, and the reply wraps a single EventDetail.
     */
    @GET("api/get/event/info2")
    Call<AppResponseBean<EventDetail>> getEventDetail(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken, @Query("event_id") long eventId);

    @POST("api/update/status2")
    Call<AppResponseBean> updateEventStatus(@Body UpdateEventStatus jsonObject);

    /**
     * The query key timelineID keeps its camel case, and the comments arrive in a list wrapper.
     */
    @GET("api/get/comments")
    Call<AppListResponseBean<PostComment>> getPostComments(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken, @Query("timelineID") long timelineId);

    @POST("api/save/like")
    Call<AppResponseBean> likeUnlikePost(@Body AddLike jsonObject);

    /**
     * The reply carries the saved comment as a PostComment.
     */
    @POST("api/save/comment")
    Call<AppResponseBean<PostComment>> addEditComment(@Body AddEditComment commentBody);

    @POST("api/delete/comment")
    Call<AppResponseBean> deleteComment(@Body DeleteComment commentBody);

    /**
     * Paged like getEvents; the reply wraps a TimeLineData page.
     */
    @GET("api/get/timeline")
    Call<AppResponseBean<TimeLineData>> getTimeLinePosts(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken, @Query("page") int page);

    @Multipart
    @POST("api/save/post")
    Call<AppResponseBean<AddEditPostResp>> addEditTimelinePost(@Part("attendee_token") RequestBody attendeeToken, @Part("email") RequestBody email, @Part("wedding_token") RequestBody weddingToken, @Part("timelineID") RequestBody timelineId, @Part("post_text") RequestBody postText, @Part MultipartBody.Part image);
    /**
     * Overload that posts to the same path as a JSON body instead of a multipart form.
     */
    @POST("api/save/post")
    Call<AppResponseBean<AddEditPostResp>> addEditTimelinePost(@Body AddEditTimeLinePost jsonObject);

    @POST("api/delete/post")
    Call<AppResponseBean> deleteTimeLinePost(@Body DeleteTimeLinePost jsonObject);

    /**
     * Multipart upload of a profile image; the reply data is a String.
     */
    @POST("api/upload/profile")
    @Multipart
    Call<AppResponseBean<String>> uploadUserImage(@Part("email") RequestBody email, @Part("attendee_token") RequestBody attendeeToken, @Part MultipartBody.Part image);

    /**
     * Profile data is fetched with a POST body rather than with query parameters.
     */
    @POST("api/profile")
    Call<AppResponseBean<ProfileRespBean>> getProfileData(@Body RequestProfileData jsonObject);

    @POST("api/update/profile")
    Call<AppResponseBean> updateProfileData(@Body RequestUpdateProfile jsonObject);

    @GET("api/get/story")
    Call<AppResponseBean<CoupleStoryResp>> getCoupleStory(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken, @Query("page") int page);

    /**
     * Paged like the other list reads and keyed by the same three identifiers.
     */
    @GET("api/notifications")
    Call<AppResponseBean<NotificationsResp>> getNotifications(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken, @Query("page") int page);

    @POST("api/mark/notification")
    Call<AppResponseBean> markNotificationRead(@Body MarkNotificationRead jsonObject);

    @POST("api/answer/poll")
    Call<AppResponseBean> submitPollAnswer(@Body SubmitPollAnswer jsonObject);

    /**
     * Adds registryId to the usual identifiers and page; as a long it is always sent.
     */
    @GET("api/get/registry")
    Call<AppResponseBean<RegistryResp>> getRegistry(@Query("email") String email, @Query("attendee_token") String attendeeToken, @Query("wedding_token") String weddingToken, @Query("page") int page, @Query("registryId") long registryId);

    /**
     * The attendee query travels entirely in the POST body.
     */
    @POST("api/get/attendees")
    Call<AppResponseBean<AttendeesRespBody>> getAttendeesList(@Body AttendeeListPostBody attendeeListPostBody);
}
