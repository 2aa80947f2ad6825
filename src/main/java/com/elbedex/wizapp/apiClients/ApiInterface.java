/*
 * Declares the app's HTTP API as a Retrofit service interface. Each abstract method maps to one
 * endpoint, and a Retrofit instance turns the interface into a proxy whose methods return
 * unexecuted Call objects. Callers must execute or enqueue each Call, and a Call runs only once,
 * so repeating a request needs clone(). Several endpoints appear as overloads that differ only in
 * optional arguments such as last_id, limit or timezone; an overload that lacks an argument leaves
 * that key out of the request entirely. Requests use four shapes: form fields, multipart part
 * maps, converter-serialized @Body objects, and GETs that carry only a query string.
 */
package com.elbedex.wizapp.apiClients;

import com.elbedex.wizapp.activities.boost.model.BoostActionListResponse;
import com.elbedex.wizapp.activities.boost.model.BoostActionResponse;
import com.elbedex.wizapp.activities.helpandsupport.model.DeleteReasonRequest;
import com.elbedex.wizapp.activities.helpandsupport.model.FaqResponse;
import com.elbedex.wizapp.models.GetUsersListing;
import com.elbedex.wizapp.models.InventoryItemResponse;
import com.elbedex.wizapp.models.ApiListResponse;
import com.elbedex.wizapp.models.ApiDataResponse;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.UserAchievementsResponse;
import com.elbedex.wizapp.models.BlockedUsersResponse;
import com.elbedex.wizapp.models.StripeAccessToken;
import com.elbedex.wizapp.models.FriendsResponse;
import com.elbedex.wizapp.models.CertificateResponse;
import com.elbedex.wizapp.models.NestedDataResponse;
import com.elbedex.wizapp.models.activity.ActivityListResponse2;
import com.elbedex.wizapp.models.activity.ActivityMembers;
import com.elbedex.wizapp.models.activity.PurchaseResponse;
import com.elbedex.wizapp.models.activity.MembersResponse;
import com.elbedex.wizapp.models.activity.ActivityResponse;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.models.group.PojoDiscussionMessageResponse;
import com.elbedex.wizapp.models.group.ActivityGroupPagedResponse;
import com.elbedex.wizapp.models.group.ActivityGroupListResponse;
import com.elbedex.wizapp.models.rating.RatingDetailResponse;
import com.elbedex.wizapp.models.rating.ComplimentsResponse;
import com.elbedex.wizapp.models.rating.CoachRatingResponse;
import com.elbedex.wizapp.models.rating.PackageRatingResponse;
import com.elbedex.wizapp.models.rating.RatingRepliesResponse;
import com.elbedex.wizapp.models.preferences.ActivityTypesResponse;
import com.elbedex.wizapp.models.calling.CallHistoryResponse;
import com.elbedex.wizapp.models.curiosity.CuriosityResponse;
import com.elbedex.wizapp.models.connections.ConnectionPageResponse;
import com.elbedex.wizapp.models.connections.linkup.ActivitySent;
import com.elbedex.wizapp.models.connections.linkup.ActivityReceived;
import com.elbedex.wizapp.models.connections.linkup.LinkupRequestsResponse;
import com.elbedex.wizapp.models.DataResponse;
import com.elbedex.wizapp.models.PackageListResponse;
import com.elbedex.wizapp.models.InventoryListResponse;
import com.elbedex.wizapp.models.SportTypeListResponse;
import com.elbedex.wizapp.models.ResultResponse;
import com.elbedex.wizapp.models.DataListResponse;
import com.elbedex.wizapp.models.NearbyUsersResponse;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.DocumentResponse;
import com.elbedex.wizapp.models.AddCardResponse;
import com.elbedex.wizapp.models.UserListResponse;
import com.elbedex.wizapp.models.EventListResponse;
import com.elbedex.wizapp.models.FanResponse;
import com.elbedex.wizapp.models.ItemResponse;
import com.elbedex.wizapp.models.MerchandiseResponse;
import com.elbedex.wizapp.models.CoachBalanceResponse;
import com.elbedex.wizapp.models.SubscriptionPlanResponse;
import com.elbedex.wizapp.models.AccountResponse;
import com.elbedex.wizapp.models.ActivityLocationResponse;
import com.elbedex.wizapp.models.DetailResponse;
import com.elbedex.wizapp.models.ApiResponse3;
import com.elbedex.wizapp.models.AddBankAccountResponse;
import com.elbedex.wizapp.models.TeamListResponse;
import com.elbedex.wizapp.models.EventListResponse2;
import com.elbedex.wizapp.models.DetailResponse2;
import com.elbedex.wizapp.models.DataListResponse2;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.FriendsUserResponse;
import com.elbedex.wizapp.models.UserListResponse2;
import com.elbedex.wizapp.models.ConfigResponse;
import com.elbedex.wizapp.models.CoachListResponse;
import com.elbedex.wizapp.models.ChargeResponse;
import com.elbedex.wizapp.models.CoachSubscriptionResponse;
import com.elbedex.wizapp.models.TimeZoneResponse;
import com.elbedex.wizapp.models.MerchandiseListResponse;
import com.elbedex.wizapp.models.PackageResponse;
import com.elbedex.wizapp.models.DataListResponse3;
import com.elbedex.wizapp.models.ObjectDataResponse;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.DetailResponse3;
import com.elbedex.wizapp.models.ActivityListResponse;
import com.elbedex.wizapp.models.BrandTeamResponse;
import com.elbedex.wizapp.models.FeedCommentResponse;
import com.elbedex.wizapp.models.ListResponse;
import com.elbedex.wizapp.models.CertificateListResponse;
import com.elbedex.wizapp.models.BooleanDataResponse;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.ActivityGroupDetailResponse;
import com.elbedex.wizapp.models.LinkupActivityResponse;
import com.elbedex.wizapp.models.BillingPackageResponse;
import com.elbedex.wizapp.models.CountryFromIpResponse;
import com.elbedex.wizapp.models.UserCommentListResponse;
import com.elbedex.wizapp.models.UserListResponse3;
import com.elbedex.wizapp.models.SingleDataResponse2;
import com.elbedex.wizapp.models.calling.VoiceCallingResponse;
import com.elbedex.wizapp.models.GenericResponse;
import com.elbedex.wizapp.models.ItemListResponse;
import com.elbedex.wizapp.models.DealResponse;
import com.elbedex.wizapp.models.DonationsResponse;
import com.elbedex.wizapp.models.CommunityEventListResponse;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.models.CategoryListResponse;
import com.elbedex.wizapp.models.ImageUploadResponse;
import com.elbedex.wizapp.models.CommunityEventResponse;
import com.elbedex.wizapp.models.ChatMessagesResponse;
import com.elbedex.wizapp.models.GroupDetailResponse;
import com.elbedex.wizapp.models.ApiResponse6;
import com.elbedex.wizapp.models.ResourceListResponse;
import com.elbedex.wizapp.models.DealsPageResponse;
import com.elbedex.wizapp.models.CommentResponse;
import com.elbedex.wizapp.models.ProfileResponse2;
import com.elbedex.wizapp.models.ProfileDataResponse;
import com.elbedex.wizapp.models.DealResponse2;
import com.elbedex.wizapp.models.GroupChatResponse;
import com.elbedex.wizapp.models.GroupInfoResponse;
import com.elbedex.wizapp.models.FriendListResponse;
import com.elbedex.wizapp.models.ItemListResponse2;
import com.elbedex.wizapp.models.DataResponse2;
import com.elbedex.wizapp.models.NotificationResponse;
import com.elbedex.wizapp.models.ApiMessageResponse;
import com.elbedex.wizapp.models.InventoryActivitiesResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface
{
    /**
     * Both ids are primitive ints, so both are always written into the form body. A caller cannot
     * leave one out, and an unset id goes out as 0.
     */
    @FormUrlEncoded
    @POST("activity/set_activity")
    Call<ApiResponse> setActivity(
            @Field("user_id") int userId,
            @Field("activity_id") int activityId
    );

    @FormUrlEncoded
    @PUT("local_notification/change_read_status")
    Call<ApiResponse> setNotificationStatus(
            @Field("notification_id") int notificationId
    );

    /**
     * String fields set to null are skipped rather than sent empty, so a missing latitude or
     * version leaves that key out of the form. device_type is a primitive and is always present.
     */
    @FormUrlEncoded
    @POST("user/update_device_token")
    Call<ApiResponse> updateDeviceToken(
            @Field("user_id") int userId,
            @Field("device_token") String devicetoken,
            @Field("device_type") int type,
            @Field("user_lat") String userlat,
            @Field("user_long") String userLong,
            @Field("build_no") String buildno,
            @Field("installed_app_version") String appversion,
            @Field("os_version") String osversion
    );

    /**
     * The deal id and the viewer id go out under prefixed keys (view_deal_id, deal_view_user_id),
     * not the plain deal_id and user_id keys used by other calls here.
     */
    @FormUrlEncoded
    @POST("deals/add_deal_view")
    Call<ApiResponse> dealViewedByUser(
            @Field("view_deal_id") int dealId,
            @Field("deal_view_user_id") int userId
    );

    /**
     * Unlike most of the posting calls around it, the reply is parsed into ShareResponse. The
     * timezone is sent exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("user/share_app")
    Call<ShareResponse> appShareByUser(
            @Field("share_user_id") int userId,
            @Field("timezone") String timezone
    );

    /**
     * Takes only the group id, so the acting user is not in the form; compare
     * acceptRejectDeleteGroup, which sends user_id as well.
     */
    @FormUrlEncoded
    @POST("group_activity/leave_group_activity")
    Call<ApiResponse> leaveActivityGroup(
            @Field("group_id") int groupId
    );

    @FormUrlEncoded
    @POST("group_activity/group_delete")
    Call<ApiResponse> deleteActivityGroup(
            @Field("group_id") int groupId
    );

    /**
     * Sends and unfriend requests share the same two keys and differ only by path, so swapping the
     * method changes the action, not the payload.
     */
    @FormUrlEncoded
    @POST("friend/send_friend_request")
    Call<ApiResponse> sendFriendRequest(
            @Field("user_id") int userId,
            @Field("friend_id") int friendId
    );

    @FormUrlEncoded
    @POST("friend/unfriend")
    Call<ApiResponse> sendUnfriendRequest(
            @Field("user_id") int userId,
            @Field("friend_id") int friendId
    );

    @FormUrlEncoded
    @POST("friend/cancel_friend_request")
    Call<ApiResponse> cancelFriendRequest(
            @Field("friend_id") int friendId
    );

    /**
     * Sends the same four keys as acceptConnectionRequest but to the friend path. The status int
     * is forwarded unchanged, so its meaning is set by the caller and the server.
     */
    @FormUrlEncoded
    @POST("friend/accept_friend_request")
    Call<ApiResponse> AcceptFriendRequest(
            @Field("user_id") int userId,
            @Field("friend_id") int friendId,
            @Field("id") int id,
            @Field("status") int status
    );

    /**
     * Same two-field payload as sendFriendRequest, posted to the connection path instead.
     */
    @FormUrlEncoded
    @POST("friend/making_connection_request")
    Call<ApiResponse> makingConnectionRequest(
            @Field("user_id") int userId,
            @Field("friend_id") int friendId
    );

    @FormUrlEncoded
    @POST("friend/accept_connection_request")
    Call<ApiResponse> acceptConnectionRequest(
            @Field("user_id") int userId,
            @Field("friend_id") int friendId,
            @Field("id") int id,
            @Field("status") int status
    );

    @FormUrlEncoded
    @POST("event/add_event_interest")
    Call<ApiResponse> addEventInInterested(
            @Field("user_id") int userId,
            @Field("event_id") int eventId
    );

    /**
     * The follower and the followed id are both ints. Passing them in swapped order still produces
     * a valid request that follows in the wrong direction.
     */
    @FormUrlEncoded
    @POST("followOrganization/follow_organization")
    Call<ApiResponse> followOrganization(
            @Field("follower_id") int follower_id,
            @Field("followed_id") int followed_id
    );

    @FormUrlEncoded
    @POST("likeOrganization/like_organization")
    Call<ApiResponse> likeOrganization(
            @Field("user_id") int user_id,
            @Field("organization_id") int organization_id,
            @Header("Content-Type") String content_type
    );

    /**
     * Only the status int tells this accept-or-delete endpoint which action to take; the three
     * fields are always sent.
     */
    @FormUrlEncoded
    @POST("group_activity/group_accept_delete")
    Call<ApiResponse> acceptRejectDeleteGroup(
            @Field("user_id") int userId,
            @Field("group_id") int groupId,
            @Field("status") int requestStatus
    );

    /**
     * Shares its path with the multipart uploadPost further down. This variant sends the image as
     * a plain string field in a form body, and it also takes an explicit Content-Type header.
     */
    @FormUrlEncoded
    @POST("feeds/post_feeds")
    Call<Object> UploadPost(
            @Field("user_id") int userId,
            @Field("feed_image") String feedimage,
            @Field("feed_title") String feedTitle,
            @Header("Content-Type") String content_type
    );

    /**
     * The ten form fields are all sent on every call; the ints always, and the strings unless they
     * are null. The reply is parsed into a plain Object, so callers must inspect its structure
     * themselves.
     */
    @FormUrlEncoded
    @POST("linkup/send_linkup_request")
    Call<Object> LikupRequest(
            @Field("private_public") int privatepublic,
            @Field("activity_id") int acticityId,
            @Field("user_id") int userId,
            @Field("friend_id") int friendId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("location") String location,
            @Field("linkup_lat") String linkuplat,
            @Field("linkup_long") String linkuplong,
            @Field("timezone") String timezone,
            @Header("Content-Type") String content_type
    );

    /**
     * The long overload resends the full linkup details with the acceptance. The short overload
     * below keeps only the ids, status and timezone, and Java picks between them by the number of
     * arguments.
     */
    @FormUrlEncoded
    @POST("linkup/accept_linkup_request")
    Call<Object> AcceptLinkupRequest(
            @Field("private_public") int privatepublic,
            @Field("activity_id") int acticityId,
            @Field("user_id") int userId,
            @Field("friend_id") int friendId,
            @Field("status") int status,
            @Field("linkup_id") int linkupId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("location") String location,
            @Field("linkup_lat") String linkuplat,
            @Field("linkup_long") String linkuplong,
            @Field("timezone") String timezone,
            @Header("Content-Type") String content_type
    );

    /**
     * Five-field form of the accept call, with the activity, time and location keys absent from
     * the body.
     */
    @FormUrlEncoded
    @POST("linkup/accept_linkup_request")
    Call<Object> AcceptLinkupRequest(
            @Field("user_id") int userId,
            @Field("friend_id") int friendId,
            @Field("status") int status,
            @Field("linkup_id") int linkupId,
            @Field("timezone") String timezone,
            @Header("Content-Type") String content_type
    );

    /**
     * The group accept call has no friend_id. The long and short overloads mirror the one-to-one
     * accept calls above.
     */
    @FormUrlEncoded
    @POST("linkup/accept_group_linkup_request")
    Call<Object> AcceptLinkupRequest_Group(
            @Field("private_public") int privatepublic,
            @Field("activity_id") int acticityId,
            @Field("user_id") int userId,
            @Field("status") int status,
            @Field("linkup_id") int linkupId,
            @Field("start_time") String startTime,
            @Field("end_time") String endTime,
            @Field("location") String location,
            @Field("linkup_lat") String linkuplat,
            @Field("linkup_long") String linkuplong,
            @Field("timezone") String timezone,
            @Header("Content-Type") String content_type
    );

    @FormUrlEncoded
    @POST("linkup/accept_group_linkup_request")
    Call<Object> AcceptLinkupRequest_Group(
            @Field("user_id") int userId,
            @Field("status") int status,
            @Field("linkup_id") int linkupId,
            @Field("timezone") String timezone,
            @Header("Content-Type") String content_type
    );

    /**
     * Sends user_id with an explicit Content-Type, whereas deleteLinkUp posts to a separate
     * versioned path with a historic flag and no header.
     */
    @FormUrlEncoded
    @POST("linkup/delete_linkup_request")
    Call<ApiResponse> deleteLinkUpRequest(
            @Field("user_id") int userId,
            @Field("linkup_id") int linkupId,
            @Header("Content-Type") String content_type
    );

    /**
     * historic_activity is a primitive, so it is always sent, as 0 when the caller has nothing to
     * mark.
     */
    @FormUrlEncoded
    @POST("linkup_new/v2/delete_linkUp")
    Call<ApiResponse> deleteLinkUp(
            @Field("linkup_id") int linkup_id,
            @Field("historic_activity") int historic_activity
    );

    @FormUrlEncoded
    @POST("event/unlike_ungoing_event")
    Call<ApiResponse> unLikeUngoingEvent(
            @Field("event_id") int eventId,
            @Field("status") int status
    );

    @FormUrlEncoded
    @POST("event/accept_event")
    Call<ApiResponse> acceptEventTicket(
            @Field("event_id") int event_id,
            @Field("user_id") int user_id
    );

    @FormUrlEncoded
    @POST("feeds/like_feeds")
    Call<Object> postLike(
            @Field("user_id") int userId,
            @Field("feed_id") int feed_id
    );

    /**
     * The whole availability payload travels in one string field named value. Form encoding
     * escapes characters such as & and = inside it, so they do not split the field.
     */
    @FormUrlEncoded
    @POST("user/available_days")
    Call<ApiResponse> insertAvailDay(
            @Field("value") String value,
            @Header("Content-Type") String content_type
    );

    /**
     * Same one-field form as insertAvailDay, posted to the new_available_days path.
     */
    @FormUrlEncoded
    @POST("user/new_available_days")
    Call<ApiResponse> postAvailDay(
            @Field("value") String value,
            @Header("Content-Type") String content_type
    );

    /**
     * Identifies the day by an int id under the key day_id, together with the Content-Type header.
     */
    @FormUrlEncoded
    @POST("user/delete_available_days")
    Call<ApiResponse> deleteDays(
            @Field("day_id") int id,
            @Header("Content-Type") String content_type
    );

    /**
     * Each map entry becomes one form field, sent in the map's iteration order. A null key or
     * value makes Retrofit throw when the request is built, so callers must drop absent entries
     * instead of storing null.
     */
    @FormUrlEncoded
    @POST("group_activity/accept_reject_request")
    Call<ApiResponse> acceptRejectGroupRequest(
            @FieldMap HashMap<String, String> map
    );

    /**
     * coach_follow_id is a String while the user id and status are ints, so a null follow id
     * leaves that key out and the other two are always sent.
     */
    @FormUrlEncoded
    @POST("coach/accept_reject_follow_request")
    Call<ApiResponse> acceptRejectFollowRequest(
            @Field("coach_follow_id") String followId,
            @Field("user_id") int user_id,
            @Field("status") int status
    );

    /**
     * Accept or delete is chosen by the status int; linkup_id and user_id identify the request.
     */
    @FormUrlEncoded
    @POST("linkup_new/v2/linkup_accept_delete")
    Call<ApiResponse> acceptRejectLinkups(
            @Field("linkup_id") int linkup_id,
            @Field("user_id") int userId,
            @Field("status") int status
    );

    /**
     * link_group_id is a String, so passing null leaves the key out. sendBeaconJoinRequest posts
     * to the same path through a field map instead.
     */
    @FormUrlEncoded
    @POST("linkup_new/v2/join_request_linkup")
    Call<ApiResponse> sendJoinRequestToActivityTeam(
            @Field("linkup_id") int linkup_id,
            @Field("link_group_id") String linkup_group_id
    );

    /**
     * Sends the typed old password as a form field in the request body.
     */
    @FormUrlEncoded
    @POST("user/check_oldpassword")
    Call<ApiResponse> oldPassword(
            @Field("user_id") int userId,
            @Field("old_password") String old_password
    );

    /**
     * callId is a boxed Integer, so passing null leaves call_id out of the form instead of sending
     * 0.
     */
    @FormUrlEncoded
    @POST("calling/start_call")
    Call<ApiResponse5> startCall(
            @Field("call_id") Integer callId,
            @Field("language") String language
    );

    /**
     * Both ints are boxed, so either may be null and is then left out. language is skipped the
     * same way when null.
     */
    @FormUrlEncoded
    @POST("calling/end_call")
    Call<ApiResponse5> endCall(
            @Field("call_id") Integer call_id,
            @Field("type") Integer type,
            @Field("language") String language
    );

    /**
     * Uses the keys like_feed_id and like_user_id, not the feed_id and user_id used by postLike.
     */
    @FormUrlEncoded
    @POST("group_feed_like/add_feed_like")
    Call<ApiResponse> likeUnlikeGroupFeeds(
            @Field("like_feed_id") int like_feed_id,
            @Field("like_user_id") int like_user_id
    );

    /**
     * Same three keys as editUserRating, sent to the coach path. The only difference between the
     * two is which side of the rating is asked to edit.
     */
    @FormUrlEncoded
    @POST("coach/edit_rating_request")
    Call<PackageResponse> editRating(
            @Field("user_id_to_request") int userId,
            @Field("rating_id") int ratingId,
            @Field("package_id") int packageId
    );

    @FormUrlEncoded
    @POST("user/edit_rating_request")
    Call<PackageResponse> editUserRating(
            @Field("user_id_to_request") int userId,
            @Field("rating_id") int ratingId,
            @Field("package_id") int packageId
    );

    @FormUrlEncoded
    @POST("activity/activity")
    Call<ApiResponse> uploadActivities(
            @Field("activity_id") String activityId
    );

    /**
     * Sends the friend, the activity and a like_status int, and the reply is parsed as
     * ActivityDetailResponse, like the other like calls below.
     */
    @FormUrlEncoded
    @POST("user/like_preference")
    Call<ActivityDetailResponse> likePreference(
            @Field("friend_id") int friendId,
            @Field("activity_id") int activityId,
            @Field("like_status") int likeStatus
    );

    /**
     * The caller builds every key of the photo like; the interface fixes none of them.
     */
    @FormUrlEncoded
    @POST("user/like_user_photo")
    Call<ApiResponse5> likeUserPhoto(
            @FieldMap HashMap<String, String> map
    );

    /**
     * A null friendId leaves friend_id out, because the parameter is boxed.
     */
    @FormUrlEncoded
    @POST("user/view_user")
    Call<ApiResponse5> viewUserProfile(
            @Field("friend_id") Integer friendId
    );

    /**
     * The reply type here is ApiStatusResponse, not the ApiResponse5 used by viewUserProfile for a
     * similar one-field post.
     */
    @FormUrlEncoded
    @POST("user/remove_from_connections")
    Call<ApiStatusResponse> removeConnectionFromSuggest(
            @Field("friend_id") Integer friendId
    );

    /**
     * like_status is taken from the linkupStatus parameter and sent unchanged.
     */
    @FormUrlEncoded
    @POST("linkup_new/like_linkup")
    Call<ActivityDetailResponse> likeLinkupActivity(
            @Field("linkup_id") int linkupId,
            @Field("like_status") int linkupStatus
    );

    @FormUrlEncoded
    @POST("user/like_user")
    Call<ActivityDetailResponse> likeUserProfile(
            @Field("friend_id") int friendId,
            @Field("like_status") int likeStatus
    );

    @FormUrlEncoded
    @POST("linkup_new/interested_in_activity ")
    Call<ActivityDetailResponse> requestActivity(
            @Field("friend_id") int friendId,
            @Field("activity_id") int activityId
    );

    /**
     * Group likes use group_id and like_status, the same pattern as likeUserProfile with a
     * different target key.
     */
    @FormUrlEncoded
    @POST("group_activity/like_group")
    Call<ActivityDetailResponse> likeUserGroup(
            @Field("group_id") int group_id,
            @Field("like_status") int like_status
    );

    @FormUrlEncoded
    @POST("deals/delete_deal")
    Call<ApiResponse> postDeleteDeal(
            @Field("deal_id") int dealId
    );

    /**
     * historic_event is always sent because it is a primitive.
     */
    @FormUrlEncoded
    @POST("event/delete_event")
    Call<ApiResponse> deleteEvent(
            @Field("event_id") int event_id,
            @Field("historic_event") int historic_event
    );

    /**
     * Posting the user and friend pair to chat/update_message is the one-to-one counterpart of
     * updateGroupMsgCount, which needs only the group id.
     */
    @FormUrlEncoded
    @POST("chat/update_message")
    Call<ApiResponse> updateMsgCount(
            @Field("user_id") int userId,
            @Field("friend_id") int friendId
    );

    @FormUrlEncoded
    @POST("chat/clear_group_chat")
    Call<ApiResponse> updateGroupMsgCount(
            @Field("group_id") int groupId
    );

    /**
     * Adding or removing is decided by whatever the caller puts in the map; the interface fixes
     * neither path parameters nor keys.
     */
    @FormUrlEncoded
    @POST("group_activity/add_remove_member")
    Call<ApiResponse5> addRemoveMemberFromGroup(
            @FieldMap HashMap<String, String> map
    );

    /**
     * The three-argument getFeeds requests user/get_user_profile, while the two-argument overload
     * requests user/get_freind_feeds. Adding or dropping last_id therefore changes the endpoint,
     * not just the page.
     */
    @GET("user/get_user_profile")
    Call<AccountResponse> getFeeds(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId,
            @Query("last_id") int last_id
    );

    /**
     * getOtherUserFeeds keeps user/get_user_profile for both overloads, with and without last_id.
     */
    @GET("user/get_user_profile")
    Call<AccountResponse> getOtherUserFeeds(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId,
            @Query("last_id") int last_id
    );

    /**
     * The reply is parsed into a plain Object, so the caller walks the structure itself.
     */
    @GET("feeds/get_single_feed")
    Call<Object> getSingleOrgFeed(
            @Query("user_id") int userId,
            @Query("feed_id") int feed_id
    );

    /**
     * last_id is a String here, so null leaves it out of the query. The int last_id used elsewhere
     * always sends a number.
     */
    @GET("org_donation/get_donation")
    Call<DonationsResponse> getDonationsByOrg(
            @Query("donation_user_id") int userId,
            @Query("last_id") String last_id
    );

    /**
     * Only the user id is sent; the paid status itself is not part of the request.
     */
    @FormUrlEncoded
    @POST("org_donation/update_user_pay_status")
    Call<ApiResponse> updatePaidStatus(
            @Field("user_id") int userId
    );

    @GET("user/get_freind_feeds")
    Call<AccountResponse> getFeeds(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    @GET("user/get_user_profile")
    Call<AccountResponse> getOtherUserFeeds(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    /**
     * With last_id the next page is asked for; the two-argument overload further down sends no
     * last_id key at all.
     */
    @GET("group_feeds/get_group_feeds")
    Call<ApiDataResponse> getGroupFeeds(
            @Query("group_id") int groupId,
            @Query("user_id") int userId,
            @Query("last_id") int last_id
    );

    /**
     * The single-argument overload below omits last_id; both send the feed id under the key
     * like_feed_id.
     */
    @GET("group_feed_like/get_feeds_likes")
    Call<ApiDataResponse> getGroupLikes(
            @Query("like_feed_id") int groupId,
            @Query("last_id") int last_id
    );

    @GET("group_feed_like/get_feeds_likes")
    Call<ApiDataResponse> getGroupLikes(
            @Query("like_feed_id") int groupId
    );

    /**
     * lastid is a String, so a null value asks without a cursor on the same overload.
     */
    @GET("group_feed_comment/get_feeds_comments")
    Call<FeedCommentResponse> getGroupComments(
            @Query("feed_id") int groupId,
            @Query("last_id") String lastid
    );

    @GET("group_feeds/get_group_feeds")
    Call<ApiDataResponse> getGroupFeeds(
            @Query("group_id") int groupId,
            @Query("user_id") int userId
    );

    /**
     * feedId is a String here, while most feed ids in this interface are ints; a null feedId omits
     * feed_id.
     */
    @GET("group_feeds/get_single_feeds")
    Call<Object> getSingleGroupFeed(
            @Query("feed_id") String feedId,
            @Query("user_id") int userId
    );

    @GET("event/get_organization_profile")
    Call<ItemResponse> getOrganizationProfile(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    /**
     * The one-argument overload below omits last_id from the query string.
     */
    @GET("event/get_organization_follower")
    Call<UserListResponse2> getOrgFollower(
            @Query("user_id") int userId,
            @Query("last_id") int last_id
    );

    @GET("event/get_organization_follower")
    Call<UserListResponse2> getOrgFollower(
            @Query("user_id") int userId
    );

    /**
     * A null name is left out of the query, so the same call serves both search and plain listing.
     */
    @GET("event/get_organization_user")
    Call<ActivityListResponse> getFollowingOrganizations(
            @Query("user_id") int userId,
            @Query("name") String name,
            @Query("last_id") int lastId
    );

    @GET("event/get_organization_user")
    Call<ActivityListResponse> getFollowingOrganizations(
            @Query("user_id") int userId,
            @Query("name") String name
    );

    /**
     * Four-argument form with a last_id page cursor; the three-argument overload below sends only
     * user, name and type.
     */
    @GET("event/search_organization_user")
    Call<ActivityListResponse> getAllOrganizations(
            @Query("user_id") int userId,
            @Query("name") String name,
            @Query("organization_type") String organization_type,
            @Query("last_id") int lastId
    );

    @GET("event/search_organization_user")
    Call<ActivityListResponse> getAllOrganizations(
            @Query("user_id") int userId,
            @Query("name") String name,
            @Query("organization_type") String organization_type
    );

    /**
     * offset and limit are Strings, so either can be omitted with null. Four overloads and
     * getAllPreferences all hit this path and differ only in which of activity_type_id and
     * activity_name they add.
     */
    @GET("activity/get_preferences_activity")
    Call<ActivityTypesResponse> getPreferences(
            @Query("offset") String offset,
            @Query("limit") String limit
    );

    /**
     * Takes a different name from getPreferences because its three String parameters match the
     * three-String getPreferences overload, which sends activity_type_id instead of activity_name.
     */
    @GET("activity/get_preferences_activity")
    Call<ActivityTypesResponse> getAllPreferences(
            @Query("offset") String offset,
            @Query("limit") String limit,
            @Query("activity_name") String name
    );

    @GET("activity/get_preferences_activity")
    Call<ActivityTypesResponse> getPreferences(
            @Query("offset") String offset,
            @Query("limit") String limit,
            @Query("activity_type_id") String activityTypeId
    );

    /**
     * Sends both filters together; passing null for either turns this into the matching
     * three-argument form on the wire.
     */
    @GET("activity/get_preferences_activity")
    Call<ActivityTypesResponse> getPreferences(
            @Query("offset") String offset,
            @Query("limit") String limit,
            @Query("activity_type_id") String activityTypeId,
            @Query("activity_name") String name
    );

    /**
     * No parameters, so the request is a bare GET to this path.
     */
    @GET("organization/get_organization_type")
    Call<SportTypeListResponse> getOrganizationType(
    );

    /**
     * The overload with last_id asks for a later page; the one-argument version below leaves it
     * out.
     */
    @GET("organization/get_community")
    Call<CommunityEventListResponse> getCommunity(
            @Query("user_id") int userId,
            @Query("last_id") int lastId
    );

    @GET("organization/get_community")
    Call<CommunityEventListResponse> getCommunity(
            @Query("user_id") int userId
    );

    @GET("organization/get_sponser")
    Call<CommunityEventListResponse> getSponsors(
            @Query("user_id") int userId,
            @Query("last_id") int last_id
    );

    @GET("organization/get_sponser")
    Call<CommunityEventListResponse> getSponsors(
            @Query("user_id") int userId
    );

    /**
     * Each map entry becomes one multipart part named by its key and typed by its RequestBody's
     * own media type, sent with binary transfer encoding. A null value throws when the request is
     * built.
     */
    @Multipart
    @POST("org_donation/update_donation")
    Call<ApiStatusResponse> postUpdateDonation(
            @PartMap HashMap<String, RequestBody> partMap
    );

    @Multipart
    @POST("org_donation/add_donation")
    Call<ApiStatusResponse> postCreateDonation(
            @PartMap HashMap<String, RequestBody> partMap
    );

    /**
     * Takes any Map rather than a HashMap, so ordered or immutable maps work too.
     */
    @Multipart
    @POST("organization/community_sponser")
    Call<CommunityEventResponse> postCommunitySponsor(
            @PartMap Map<String, RequestBody> partMap
    );

    /**
     * Multipart over PUT, so profile text and images can travel in one request.
     */
    @Multipart
    @PUT("user/edit_profile")
    Call<SingleDataResponse> editProfile(
            @PartMap Map<String, RequestBody> partMap
    );

    /**
     * Same query keys as getOtherUserProfile but a different path and reply type
     * (SingleDataResponse2 against DetailResponse2).
     */
    @GET("user/get_user_profile")
    Call<SingleDataResponse2> getUserInfo(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    @GET("user/other_user_profile")
    Call<DetailResponse2> getOtherUserProfile(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    /**
     * With no user_id the parameterless overload below requests the same list without identifying
     * the viewer.
     */
    @GET("ticket/get_popular_tickets")
    Call<ResourceListResponse> getPopularTickets(
            @Query("user_id") int userId
    );

    @GET("ticket/get_popular_tickets")
    Call<ResourceListResponse> getPopularTickets(
    );

    @Multipart
    @POST("ticket/add_tickets")
    Call<ApiMessageResponse> addTicket(
            @PartMap HashMap<String, RequestBody> partMap
    );

    /**
     * postDeal and updateDeal share the reply type and differ by verb and path, POST for add_deals
     * and PUT for update_deal.
     */
    @Multipart
    @POST("deals/add_deals")
    Call<DealResponse2> postDeal(
            @PartMap HashMap<String, RequestBody> partMap
    );

    @Multipart
    @PUT("deals/update_deal")
    Call<DealResponse2> updateDeal(
            @PartMap HashMap<String, RequestBody> partMap
    );

    /**
     * The parameterless overload below sends no last_id.
     */
    @GET("deals/get_deals")
    Call<DealsPageResponse> getGetDeals(
            @Query("last_id") int last_id
    );

    @GET("deals/get_deals")
    Call<DealsPageResponse> getGetDeals(
    );

    /**
     * Although named for events, this reads from the local_notification path and passes the
     * timezone string unchanged.
     */
    @GET("local_notification/local_notification")
    Call<EventListResponse> getAcceptedActiveEventActivity(
            @Query("user_id") int userId,
            @Query("timezone") String timezone
    );

    /**
     * Any of the three Strings can be null and is then left out.
     */
    @GET("event/get_all_event")
    Call<ApiListResponse> getAllEvents(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("country") String country,
            @Query("city") String city
    );

    /**
     * Search text goes out under searchStr, percent-encoded into the query string.
     */
    @GET("event/get_search_event")
    Call<ApiListResponse> getSearchEvent(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("event_city") String eventCity,
            @Query("event_category") String eventCategory,
            @Query("searchStr") String searchStr
    );

    /**
     * A POST with form fields plus an explicit Content-Type header, unlike most of the nearby
     * lookups here, which are GETs.
     */
    @FormUrlEncoded
    @POST("user/get_nearby_users")
    Call<FriendsUserResponse> getNearByUser(
            @Field("user_id") int user_id,
            @Field("user_lat") String user_lat,
            @Field("user_long") String user_long,
            @Field("distance") String distance,
            @Field("name") String name,
            @Header("Content-Type") String content_type
    );

    /**
     * All three values are Strings; a null last_id asks without a cursor.
     */
    @GET("group_activity/get_nearby_groups")
    Call<Object> getNearByActivityGroups(
            @Query("group_lat") String group_lat,
            @Query("group_long") String group_long,
            @Query("last_id") String last_id
    );

    /**
     * limit is a primitive and is always sent.
     */
    @GET("linkup/get_group_nearby_linkups")
    Call<Object> getGroupNearByLinkups(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("distance") String distance,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("limit") int limit
    );

    @GET("linkup/get_group_historic_linkups")
    Call<Object> getScheduleHistory(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone
    );

    /**
     * getGroupAcceptLinkups uses the same path but sends limit instead of timezone, so the two
     * requests differ only in that one key.
     */
    @GET("linkup/get_group_accept_linkups")
    Call<Object> getAcceptLinkupGroup(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone
    );

    @GET("linkup/get_group_pending_linkups")
    Call<Object> getPendingLinkup(
            @Query("user_id") int user_id
    );

    @GET("linkup/get_group_accept_linkups")
    Call<Object> getGroupAcceptLinkups(
            @Query("user_id") int user_id,
            @Query("limit") int limit
    );

    /**
     * The reply type is written out in full because models.ActivityResponse is a different class
     * from the models.activity.ActivityResponse imported at the top.
     */
    @GET("linkup/get_linkup_group_info")
    Call<com.elbedex.wizapp.models.ActivityResponse> getGroupLinkUpInfo(
            @Query("linkup_id") int linkupId
    );

    @GET("event/get_active_event")
    Call<ApiListResponse> getActiveEvents(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone
    );

    /**
     * Adds friend_id and a String last_id to the two-key overload above; a null last_id is simply
     * left out.
     */
    @GET("event/get_active_event")
    Call<ApiListResponse> getActiveEvents(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("friend_id") int friendId,
            @Query("last_id") String last_id
    );

    @GET("event/get_historic_event")
    Call<ApiListResponse> getEventHistory(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("last_id") int lastId
    );

    /**
     * Same idea as getEventHistory, but the cursor is a String and comes before the timezone.
     */
    @GET("event/get_user_historic_event")
    Call<ApiListResponse> getUserEventHistory(
            @Query("user_id") int user_id,
            @Query("last_id") String last_id,
            @Query("timezone") String timezone
    );

    @GET("event/get_historic_event")
    Call<ApiListResponse> getEventHistory(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone
    );

    /**
     * Three overloads share this path: with an int cursor, without a cursor, and a filtered form
     * with city, category, distance and search text.
     */
    @GET("event/get_nearby_event")
    Call<ApiListResponse> getNearByEvent(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("user_lat") String user_lat,
            @Query("user_long") String user_long,
            @Query("last_id") int last_id
    );

    @GET("event/get_nearby_event")
    Call<ApiListResponse> getNearByEvent(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("user_lat") String user_lat,
            @Query("user_long") String user_long
    );

    /**
     * The filtered form has no last_id, so paging cannot be combined with these filters through
     * this method.
     */
    @GET("event/get_nearby_event")
    Call<ApiListResponse> getNearByEvent(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("user_lat") String user_lat,
            @Query("user_long") String user_long,
            @Query("event_city") String event_city,
            @Query("event_category") String eventCategory,
            @Query("distance") String distance,
            @Query("searchStr") String textToSearch
    );

    @GET("activity/get_activity")
    Call<DetailResponse> getActivity(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    /**
     * Only the user id is sent.
     */
    @GET("user/check_user_available")
    Call<ApiResponse> getUserAvailability(
            @Query("user_id") int userId
    );

    @GET("ticket/get_ticket_all_category")
    Call<CategoryListResponse> getAllCategory(
    );

    /**
     * Two method names and four overloads hit this path, with and without user_id and last_id.
     */
    @GET("ticket/get_ticket_by_category")
    Call<ResourceListResponse> getCategoryDetailOrganization(
            @Query("category") int category,
            @Query("user_id") int userId
    );

    @GET("ticket/get_ticket_by_category")
    Call<ResourceListResponse> getCategoryDetailOrganization(
            @Query("category") int category,
            @Query("user_id") int userId,
            @Query("last_id") int lastId
    );

    @GET("ticket/get_ticket_by_category")
    Call<ResourceListResponse> getCategoryDetail(
            @Query("category") int category,
            @Query("last_id") int lastId
    );

    @GET("ticket/get_ticket_by_category")
    Call<ResourceListResponse> getCategoryDetail(
            @Query("category") int category
    );

    /**
     * Both values are Strings, so a null last_id or limit is left out.
     */
    @GET("payment/invoice")
    Call<ChargeResponse> getBillingDetail(
            @Query("last_id") String lastId,
            @Query("limit") String limit
    );

    @GET("invoice/{text}/{text2}")
    @Streaming
    Call<ResponseBody> checkout(
            @Path("text") String text,
            @Path("text2") String text2
    );

    /**
     * status and last_id are Strings and may be omitted; limit is always sent.
     */
    @GET("userPayment/user_invoice")
    Call<BillingPackageResponse> getUserBillingDetail(
            @Query("status") String status,
            @Query("last_id") String lastId,
            @Query("limit") int limit
    );

    @GET("coach/coach_subscriber_user")
    Call<BillingPackageResponse> getSubscriberPackages(
            @Query("user_id") int user_id,
            @Query("last_id") String lastId,
            @Query("limit") int limit,
            @Query("status") String status
    );

    /**
     * amount is a primitive int while package_id and purchased_unit are Strings, so only amount
     * can never be left out.
     */
    @FormUrlEncoded
    @POST("userPayment/buy_package")
    Call<ApiStatusResponse> buyPackage(
            @Field("package_id") String packageId,
            @Field("amount") int amount,
            @Field("purchased_unit") String purchasedUnit
    );

    /**
     * follow_status comes from the parameter named type and is always sent; a null name drops the
     * search filter.
     */
    @GET("coach/coach_follower")
    Call<ItemListResponse2> getCoachFollowers(
            @Query("follow_status") int type,
            @Query("last_id") String lastId,
            @Query("limit") int limit,
            @Query("name") String name
    );

    /**
     * coach_user_id and coach_id are separate keys, so both must be supplied.
     */
    @FormUrlEncoded
    @POST("coach/follow_coach")
    Call<ApiStatusResponse> followCoach(
            @Field("coach_user_id") int user_id,
            @Field("coach_id") int coachId
    );

    @FormUrlEncoded
    @POST("coach/follow_coach")
    Call<ApiStatusResponse> postCoachServingCity(
            @Field("coach_user_id") int user_id,
            @Field("coach_id") int coachId
    );

    @FormUrlEncoded
    @POST("coach/unfollow_coach")
    Call<ApiStatusResponse> unFollowCoach(
            @Field("coach_id") int coachId
    );

    /**
     * getOtherCoachDetail below hits the same path without limit.
     */
    @GET("coach/coach_profile")
    Call<CoachDetailResponse> getCoachDetail(
            @Query("coach_user_id") int user_id,
            @Query("limit") int limit
    );

    @GET("coach/coach_profile")
    Call<CoachDetailResponse> getOtherCoachDetail(
            @Query("coach_user_id") int user_id
    );

    @GET("coach/coach_serving_city")
    Call<ItemListResponse> getServingCities(
    );

    /**
     * getPackagesNearBy sends this exact query to the same path but parses the reply as
     * PackageListResponse. The same JSON therefore yields a different model depending on the
     * method called.
     */
    @GET("coach/get_nearby_coach")
    Call<CoachListResponse> getCoachNearby(
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("distance") String distance,
            @Query("preferences") String preferences,
            @Query("limit") int limit,
            @Query("offset") String offset,
            @Query("name") String name,
            @Query("city") String city,
            @Query("state") String state,
            @Query("country") String country,
            @Query("status") String status
    );

    @GET("coach/get_nearby_coach")
    Call<PackageListResponse> getPackagesNearBy(
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("distance") String distance,
            @Query("preferences") String preferences,
            @Query("limit") int limit,
            @Query("offset") String offset,
            @Query("name") String name,
            @Query("city") String city,
            @Query("state") String state,
            @Query("country") String country,
            @Query("status") String status
    );

    /**
     * A null last_id leaves the key out, which asks without a cursor.
     */
    @GET("coach/search_coach")
    Call<CoachListResponse> searchCoaches(
            @Query("name") String name,
            @Query("last_id") String last_id,
            @Query("limit") int limit
    );

    @GET("coach/coach_subscriber")
    Call<TeamListResponse> getCoachSubscribers(
            @Query("last_id") String lastId,
            @Query("limit") int limit,
            @Query("status") String status
    );

    /**
     * offset is a String and limit an int, so offset can be omitted and limit cannot.
     */
    @GET("coach/coach_earning")
    Call<NestedDataResponse> getCoachEarnings(
            @Query("offset") String offset,
            @Query("limit") int limit
    );

    /**
     * coach_user_id and limit are always sent; last_id is left out when null.
     */
    @GET("coach/certificate")
    Call<CertificateListResponse> getCertificates(
            @Query("coach_user_id") int userId,
            @Query("limit") int limit,
            @Query("last_id") String lastId
    );

    @GET("coach/package")
    Call<PackageListResponse> getCoachPackages(
            @Query("coach_user_id") int userId,
            @Query("limit") int limit,
            @Query("last_id") String lastId
    );


    /**
     * The coach id is a String here, unlike the int coach_user_id of getCertificates.
     */
    @GET("coach/rating")
    Call<CoachRatingResponse> getCoachRating(
            @Query("coach_user_id") String userId,
            @Query("last_id") String lastid,
            @Query("limit") int limit
    );


    @GET("user/rating")
    Call<CoachRatingResponse> getUserRating(
            @Query("user_id") String userId,
            @Query("last_id") String lastid,
            @Query("limit") int limit
    );

    /**
     * Single rating lookups exist for users here and for coaches further down, each keyed by
     * rating_id.
     */
    @GET("user/single_rating")
    Call<RatingDetailResponse> getUserSingleRating(
            @Query("rating_id") int id
    );

    @GET("coach/experience")
    Call<DataListResponse> getExperience(
            @Query("coach_user_id") int id,
            @Query("limit") int limit,
            @Query("last_id") String lastId
    );

    @GET("coach/compliment")
    Call<ComplimentsResponse> getCoachCompliments(
    );

    /**
     * The caller builds the whole query. Null keys or values throw when the request is built, and
     * uploadThreadReply POSTs to the same path with the same reply type.
     */
    @GET("coach/reply_rating")
    Call<RatingRepliesResponse> getPreviousMessages(
            @QueryMap HashMap<String, String> hashMap
    );

    @GET("coach/single_package_rating")
    Call<PackageRatingResponse> getSinglePackageRating(
            @Query("package_id") int rateId
    );

    @GET("coach/single_rating")
    Call<RatingDetailResponse> getCoachSingleRating(
            @Query("rating_id") int rateId
    );

    /**
     * Integer map values are turned into query strings with the converter's string conversion,
     * which by default is toString; a null value throws.
     */
    @GET("coach/single_subscriber")
    Call<ProfileDataResponse> getSingleSubscriber(
            @QueryMap HashMap<String, Integer> map
    );

    /**
     * The versioned create call below takes the same field map to a v3 path.
     */
    @FormUrlEncoded
    @POST("subscription/add_subscription")
    Call<ApiResponse5> addSubscription(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("v3/subscriptions/create")
    Call<ApiResponse5> addSubscriptionV3(
            @FieldMap HashMap<String, String> map
    );


    /**
     * This form overload sends the caller's fields. checkInAppSubsciption below posts to the same
     * path with no parameters and parses a different reply.
     */
    @FormUrlEncoded
    @POST("subscription/check_subscription_validation")
    Call<ApiResponse5> checkSubscription(@FieldMap HashMap<String, String> map);

    /**
     * A POST with no parameters still sends a request, with an empty body.
     */
    @POST("subscription/check_subscription_validation")
    Call<PurchaseResponse> checkInAppSubsciption();

    /**
     * A null productId leaves the only field out of the form.
     */
    @FormUrlEncoded
    @POST("v3/subscriptions/isValid")
    Call<BooleanDataResponse> isValidSubscriptionV3(@Field("productId") String productId);


    /**
     * Both values are primitive ints and always sent.
     */
    @GET("user_auth/get_android_version")
    Call<ConfigResponse> getLatestVersion(
            @Query("device_type") int type,
            @Query("app_version") int versionCode
    );

    @GET("coach/single_package")
    Call<PackageResponse> getSinglePackage(
            @Query("id") int id
    );

    /**
     * Coach and user ratings are created with POST and changed with PUT to the same two paths,
     * each through a caller-built field map.
     */
    @FormUrlEncoded
    @POST("coach/rating")
    Call<ApiResponse> uploadCoachRating(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("user/rating")
    Call<ApiResponse> uploadUserRating(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @PUT("coach/rating")
    Call<ApiResponse> updateCoachRating(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @PUT("user/rating")
    Call<ApiResponse> updateUserRating(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("coach/reply_rating")
    Call<RatingRepliesResponse> uploadThreadReply(
            @FieldMap HashMap<String, String> map
    );

    /**
     * The same group_activity/get_single_group path is also reached by getGroupDetails, which
     * POSTs a field map and parses ApiResponse5 instead of this GET's GroupDetailResponse.
     */
    @GET("group_activity/get_single_group")
    Call<GroupDetailResponse> getSingleGroupDetail(
            @Query("group_id") int groupId,
            @Query("user_id") int user_id
    );

    @FormUrlEncoded
    @POST("group_activity/get_group_history")
    Call<ApiResponse5> getGroupsHistory(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("group_activity/get_single_group")
    Call<ApiResponse5> getGroupDetails(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("linkup_new/get_single_linkup_activity")
    Call<ActivityListResponse2> getActivityDetails(
            @FieldMap HashMap<String, String> map
    );

    /**
     * Members and pending requests come back together in one ApiResponse5.
     */
    @FormUrlEncoded
    @POST("group_activity/group_members")
    Call<ApiResponse5> getGroupMembersAndRequests(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("group_activity/take_ownership")
    Call<ApiResponse5> takeGroupOwnership(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("linkup_new/linkup_activity_members")
    Call<ApiResponse5> getMembersAndRequests(
            @FieldMap HashMap<String, String> map
    );

    /**
     * Group and linkup member listings use parallel paths with the same MembersResponse reply.
     */
    @GET("group_activity/get_single_group_members")
    Call<MembersResponse> getGroupMembers(
            @QueryMap HashMap<String, String> map
    );

    @GET("linkup_new/get_single_linkup_members")
    Call<MembersResponse> getLinkUpMembers(
            @QueryMap HashMap<String, String> map
    );

    @GET("group_activity/friends")
    Call<FriendsUserResponse> getGroupNotFriends(
            @QueryMap HashMap<String, String> map
    );

    @GET("linkup_new/friends")
    Call<FriendsUserResponse> getLinkUpFriends(
            @QueryMap HashMap<String, String> map
    );

    @GET("event/get_single_event")
    Call<DataResponse> getEventDetail(
            @Query("event_id") int event_id
    );

    @GET("user/get_events")
    Call<EventListResponse2> getFavouriteEvents(
            @Query("user_id") int user_id
    );

    /**
     * All three are boxed, so any may be null and is left out. The argument named couples is sent
     * under the key friend.
     */
    @GET("user/get_suggested_connections")
    Call<ConnectionPageResponse> getSuggestedConnections(
            @Query("limit") Integer limit,
            @Query("last_id") Integer last_id,
            @Query("friend") Integer couples
    );

    /**
     * A POST with no parameters, sent with an empty body.
     */
    @POST("user/blocked_user")
    Call<BlockedUsersResponse> getBlockedUser();

    /**
     * blockUser posts the same blocked_user_id key to user/block.
     */
    @FormUrlEncoded
    @POST("user/unblock")
    Call<ApiResponse> unBlockUser(
            @Field("blocked_user_id") int user_id
    );

    /**
     * The v2 path takes offset as an Integer, so null omits it; the older getPeopleNearby further
     * down takes a String offset.
     */
    @GET("v2/user/get_people_nearby")
    Call<ConnectionPageResponse> getPeopleNearbyV2(
            @Query("user_lat") String userLat,
            @Query("user_long") String userLong,
            @Query("distance") String distance,
            @Query("preferences") String preferences,
            @Query("limit") int limit,
            @Query("offset") Integer offset,
            @Query("search_str") String searchStr,
            @Query("status") String status
    );

    /**
     * This overload has no coordinates and pages by last_id against a different path. The overload
     * below sends coordinates and an offset.
     */
    @GET("user/get_same_prefrences_user")
    Call<UserListResponse3> getPeopleNearby(
            @Query("distance") String distance,
            @Query("preferences") String preferences,
            @Query("limit") int limit,
            @Query("last_id") String lastId,
            @Query("search_str") String searchStr,
            @Query("status") String status
    );

    @GET("user/get_people_nearby")
    Call<UserListResponse3> getPeopleNearby(
            @Query("user_lat") String userLat,
            @Query("user_long") String userLong,
            @Query("distance") String distance,
            @Query("preferences") String preferences,
            @Query("limit") int limit,
            @Query("offset") String offset,
            @Query("search_str") String searchStr,
            @Query("status") String status
    );

    /**
     * Each report, mute, join and leave call in this run posts a caller-built field map and parses
     * ApiResponse5.
     */
    @FormUrlEncoded
    @POST("group_activity/report_group")
    Call<ApiResponse5> reportGroup(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("group_activity/mute_group")
    Call<ApiResponse5> muteUnmuteGroup(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("linkup_new/mute_linkup_activity")
    Call<ApiResponse5> muteLinkupActivity(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("linkup_new/report_linkup_activity")
    Call<ApiResponse5> reportLinkupActivity(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("group_activity/join_group")
    Call<ApiResponse5> joinGroup(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("group_activity/leave_group")
    Call<ApiResponse5> leaveGroup(
            @FieldMap HashMap<String, String> map
    );

    @FormUrlEncoded
    @POST("linkup_new/leave_linkup_activity")
    Call<ApiResponse5> leaveLinkupActivity(
            @FieldMap HashMap<String, String> map
    );

    /**
     * Shares its path with sendJoinRequestToActivityTeam but takes a free-form map and parses
     * ApiResponse5 instead of ApiResponse.
     */
    @FormUrlEncoded
    @POST("linkup_new/v2/join_request_linkup")
    Call<ApiResponse5> sendBeaconJoinRequest(
            @FieldMap HashMap<String, String> map
    );

    @GET("user/get_fans_by_activity")
    Call<FanResponse> getFanByActivity(
            @Query("user_id") int user_id,
            @Query("activity_id") int activity_id
    );

    @FormUrlEncoded
    @POST("linkup_new/get_people_suggestion")
    Call<ApiResponse5> getPeopleSuggestions(
            @FieldMap HashMap<String, String> map
    );

    /**
     * The five-argument overload below appends an int last_id.
     */
    @GET("linkup_new/get_near_by_activities")
    Call<GenericResponse> getNearByActivity(
            @Query("user_id") int userId,
            @Query("timezone") String timezone,
            @Query("linkup_lat") String linkupLat,
            @Query("linkup_long") String linkupLong
    );

    @GET("linkup_new/get_near_by_activities")
    Call<GenericResponse> getNearByActivity(
            @Query("user_id") int userId,
            @Query("timezone") String timezone,
            @Query("linkup_lat") String linkupLat,
            @Query("linkup_long") String linkupLong,
            @Query("last_id") int lastId
    );

    @GET("linkup_new/get_my_activities")
    Call<GenericResponse> getMyActivities(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("limit") int last_id
    );

    /**
     * The four-argument overload sends both limit and last_id; the three-argument one above sends
     * a single limit key.
     */
    @GET("linkup_new/get_my_activities")
    Call<GenericResponse> getMyActivities(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("limit") int limit,
            @Query("last_id") int last_id
    );

    /**
     * limit is always sent; the four-argument overload adds last_id.
     */
    @GET("linkup_new/get_historic_activities")
    Call<GenericResponse> getActivityHistory(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("limit") int limit
    );

    @GET("linkup_new/get_historic_activities")
    Call<GenericResponse> getActivityHistory(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone,
            @Query("limit") int limit,
            @Query("last_id") int last_id
    );

    @GET("linkup_new/get_single_linkup")
    Call<LinkupActivityResponse> getSingleLinkup(
            @Query("linkup_id") int linkupId
    );

    /**
     * The three-argument overload below adds an int last_id cursor.
     */
    @GET("linkup_new/get_my_active_linkups")
    Call<LinkupActivityResponse> getUserPendingLinkUpRequests(
            @Query("user_id") int user_id,
            @Query("limit") int limit
    );

    @GET("linkup_new/get_my_active_linkups")
    Call<LinkupActivityResponse> getUserPendingLinkUpRequests(
            @Query("user_id") int user_id,
            @Query("limit") int limit,
            @Query("last_id") int last_id
    );

    /**
     * A null name drops the filter; the three-argument overload below omits last_id.
     */
    @GET("user/user_linkup_activity")
    Call<LinkupActivityResponse> getOtherUserActivity(
            @Query("limit") int limit,
            @Query("friend_id") int friendId,
            @Query("last_id") int lastId,
            @Query("name") String name
    );

    @GET("user/user_linkup_activity")
    Call<LinkupActivityResponse> getOtherUserActivity(
            @Query("limit") int limit,
            @Query("friend_id") int friendId,
            @Query("name") String name
    );

    /**
     * Same pattern as getOtherUserActivity, but for groups, with an ActivityGroupDetailResponse
     * reply.
     */
    @GET("user/user_group_activity")
    Call<ActivityGroupDetailResponse> getOtherUserGroup(
            @Query("limit") int limit,
            @Query("friend_id") int friendId,
            @Query("last_id") int lastId,
            @Query("name") String name
    );

    @GET("user/user_group_activity")
    Call<ActivityGroupDetailResponse> getOtherUserGroup(
            @Query("limit") int limit,
            @Query("friend_id") int friendId,
            @Query("name") String name
    );

    /**
     * Edits go out as multipart POST, not PUT, and the updated activity comes back in the reply.
     */
    @Multipart
    @POST("linkup_new/linkup_new_edit")
    Call<LinkupActivityResponse> editActivityDetail(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @POST("linkup_new/send_new_linkup_request")
    Call<ApiResponse5> postCreateNewActivity(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * The three-argument overload below adds last_id.
     */
    @GET("linkup_new/user_pending_req")
    Call<LinkupActivityResponse> getPendingLinkUpRequests(
            @Query("user_id") int user_id,
            @Query("limit") int limit
    );

    @GET("linkup_new/user_pending_req")
    Call<LinkupActivityResponse> getPendingLinkUpRequests(
            @Query("user_id") int user_id,
            @Query("limit") int limit,
            @Query("last_id") int last_id
    );

    /**
     * One overload filters by country and pages with last_id, the other filters by state and
     * country without a cursor, so the two cannot be combined.
     */
    @GET("linkup_new/get_activity_locations")
    Call<ActivityLocationResponse> getLocationArea(
            @Query("activity_id") int activity_id,
            @Query("country") String country,
            @Query("last_id") int last_id
    );

    @GET("linkup_new/get_activity_locations")
    Call<ActivityLocationResponse> getLocationArea(
            @Query("activity_id") int activity_id,
            @Query("state") String state,
            @Query("country") String country
    );

    /**
     * Both ids are ints and always sent.
     */
    @GET("event/get_event_attendes")
    Call<FriendsResponse> getEventAttendees(
            @Query("user_id") int user_id,
            @Query("event_id") int event_id
    );


    /**
     * limit and the cursor are boxed, so either can be null and is then omitted. The argument
     * named user_id is sent as last_id.
     */
    @GET("user/get_profile_viewer")
    Call<ConnectionPageResponse> getProfileViewer(
            @Query("limit") Integer limit,
            @Query("last_id") Integer user_id

    );

    //Boost Activity Start

    @POST("v3/boost-action/trackingClick")
    Call<ApiResponse5> postBoostActionTrackingClickV3(@Body HashMap<String, Object> map);

    @POST("v3/boost-action/create")
    Call<ApiResponse5> postCreateBoostActionV3(@Body HashMap<String, Object> map);

    /**
     * limit and offset are primitives, so both are always in the query string.
     */
    @GET("v3/boost-action/getProfileRecommended")
    Call<BoostActionListResponse> getRecommendedProfileV3(@Query("limit") int limit,
                                                          @Query("offset") int offset);

    @GET("v3/boost-action/getActivityRecommended")
    Call<BoostActionListResponse> getRecommendedActivityV3(@Query("limit") int limit, @Query("offset") int offset);


    @GET("v3/boost-action/getCommunityRecommended")
    Call<BoostActionListResponse> getRecommendedCommunityV3(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * Each element of the list is sent as its own type= parameter, and an empty list adds none.
     * The overload at the end of the interface shares this name but hits another path with other
     * arguments.
     */
    @GET("v3/boost-action/getActiveBoostAction")
    Call<BoostActionListResponse> getBoostActionReportV3(@Query("type") List<String> type);

    /**
     * Each list element repeats the types[] key, and the brackets are part of the key name the
     * server receives.
     */
    @GET("v3/boost-action/search")
    Call<BoostActionListResponse> getBoostActionSearchV3(@Query("startDate") String startDate,
                                                         @Query("endDate") String endDate,
                                                         @Query("types[]") List<String> types,
                                                         @Query("limit") int limit,
                                                         @Query("offset") int offset);
    //Boost Activity End


    //Activity Request

    @GET("v3/linkup-interested/getRequestReceived")
    Call<LinkupRequestsResponse> getRequestLinkupReceivedV3(@Query("limit") int limit, @Query("offset") int offset);

    @HTTP(method = "DELETE", path = "v3/linkup-interested/removeRequestSent", hasBody = true)
    Call<ApiResponse> deleteLinkupRequestSentV3(@Body ActivityReceived request);

    /**
     * Same DELETE-with-body pattern for the received side, with the body object serialized by the
     * converter.
     */
    @HTTP(method = "DELETE", path = "v3/linkup-interested/removeRequestReceived", hasBody = true)

    Call<ApiResponse> deleteLinkupRequestReceivedV3(@Body ActivitySent request);

    //Activity Request End

    @GET("user/get_brands_teams")
    Call<BrandTeamResponse> getBrandTeams(
            @Query("user_id") int user_id
    );

    /**
     * The activity id comes from the parameter named last_id and is sent as activity_id.
     */
    @GET("user/get_teams_by_activity")
    Call<ApiResponse3> getTeamByActivity(@Query("user_id") int user_id,
                                         @Query("activity_id") int last_id
    );

    /**
     * Both keys are always present unless the timezone is null.
     */
    @GET("user/user_achievements")
    Call<UserAchievementsResponse> getAchievements(
            @Query("user_id") int user_id,
            @Query("timezone") String timezone
    );

    /**
     * Credentials travel in the form body, and the explicit Content-Type replaces the form media
     * type.
     */
    @FormUrlEncoded
    @POST("user_auth/organization_login")
    Call<SingleDataResponse> OrganizationLoginApi(@Field("email") String email, @Field("password") String password, @Header("Content-Type") String content_type);

    /**
     * getNewDays below sends the identical request; the two differ only by name.
     */
    @GET("user/get_days_available")
    Call<Object> getDays(
            @Query("user_id") int userId
    );

    @GET("user/get_days_available")
    Call<Object> getNewDays(
            @Query("user_id") int userId
    );

    @GET("calling/get_latest_history")
    Call<Object> getCallLastestHistory();


    /**
     * The multipart twin of UploadPost; each map entry becomes a part, so image bytes can be sent
     * directly.
     */
    @Multipart
    @POST("feeds/post_feeds")
    Call<Object> uploadPost(@PartMap HashMap<String, RequestBody> partMap);

    @GET("chat/get_group_info")
    Call<FriendsUserResponse> getGroupInfo(@Query("group_id") int groupId);


    /**
     * The one-argument overload sends only group_id; the four-argument one adds user, limit and an
     * int cursor.
     */
    @GET("chat/get_group_message")
    Call<ChatMessagesResponse> getGroupMsg(@Query("group_id") int groupId);

    /**
     * Same path as postNewGroupMsg, which parses the reply as ApiResponse instead of
     * GroupChatResponse.
     */
    @Multipart
    @POST("chat/group_chat")
    Call<GroupChatResponse> groupChat(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @PUT("chat/edit_group")
    Call<GroupInfoResponse> editGroup(@PartMap HashMap<String, RequestBody> partMap);

    @GET("chat/get_group_message")
    Call<ChatMessagesResponse> getGroupMsg(
            @Query("group_id") int groupId,
            @Query("user_id") int userId,
            @Query("limit") int limit,
            @Query("last_id") int last_id
    );

    /**
     * The three-argument overload adds last_id.
     */
    @GET("chat/get_group_new_message")
    Call<ChatMessagesResponse> getGroupNewMsg(
            @Query("group_id") int groupId,
            @Query("user_id") int userId
    );

    @GET("chat/get_group_new_message")
    Call<ChatMessagesResponse> getGroupNewMsg(
            @Query("group_id") int groupId,
            @Query("user_id") int userId,
            @Query("last_id") int last_id
    );

    @Multipart
    @POST("chat/group_chat")
    Call<ApiResponse> postNewGroupMsg(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @POST("chat/send_message")
    Call<ApiResponse> postNewMeg(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * Overloads on this path put parameters in different orders. getNewMessages(7, 120, 20) sends
     * friend_id=7, last_id=120 and limit=20, while getOldMessages(7, 20, null) sends friend_id=7
     * and limit=20 with no last_id.
     */
    @GET("chat/get_new_conversation")
    Call<ResultResponse> getNewMessages(
            @Query("friend_id") int friendId,
            @Query("limit") int limit
    );

    @GET("chat/get_new_conversation")
    Call<ResultResponse> getNewMessages(
            @Query("friend_id") int friendId,
            @Query("last_id") int last_id,
            @Query("limit") int limit
    );

    /**
     * The boxed last_id is what lets this overload leave the cursor out.
     */
    @GET("chat/get_new_conversation")
    Call<ResultResponse> getOldMessages(
            @Query("friend_id") int friendId,
            @Query("limit") int limit,
            @Query("last_id") Integer last_id
    );

    @GET("chat/get_user_new_message")
    Call<FriendListResponse> getUserMessages(
            @Query("user_id") int userId
    );

    /**
     * Conversation listing goes through a POST form built from the caller's map.
     */
    @FormUrlEncoded
    @POST("chat/get_user_conversation_list")
    Call<ApiResponse5> getChatsListing(@FieldMap HashMap<String, String> param);

    /**
     * The status int tells the server whether to clear; the group id is sent as group_id.
     */
    @FormUrlEncoded
    @POST("chat/delete_group_chat")
    Call<ApiResponse> clearGroupChat(
            @Field("user_id") int user_id,
            @Field("group_id") int last_id,
            @Field("status") int status
    );

    @FormUrlEncoded
    @POST("chat/exit_group_chat")
    Call<ApiResponse> exitFromChat(
            @Field("user_id") int user_id,
            @Field("group_id") int last_id,
            @Field("status") int status
    );

    @FormUrlEncoded
    @POST("chat/delete_group_chat")
    Call<ApiResponse> exitGroup(
            @Field("group_id") int group_id,
            @Field("user_id") int user_id
    );

    @FormUrlEncoded
    @POST("chat/exit_group_chat")
    Call<ApiResponse> deleteMsgFromChat(
            @Field("user_id") int userId,
            @Field("msg_id") String msgId,
            @Field("status") int status
    );

    /**
     * Merchandise listing and single lookup both send the user id; the single lookup adds
     * merchandies_id.
     */
    @GET("store/get_merchandies")
    Call<MerchandiseListResponse> getMerchandizeItems(
            @Query("user_id") int user_id
    );

    @GET("store/get_particular_merchandies")
    Call<MerchandiseResponse> getReviewMerchandize(
            @Query("user_id") int user_id,
            @Query("merchandies_id") int merchandise_id
    );

    @Multipart
    @POST("store/merchandies")
    Call<ApiStatusResponse> postMerchandizeItem(@PartMap Map<String, RequestBody> partMap);

    /**
     * The rating is a String, so null leaves it out while the two ids are always sent.
     */
    @FormUrlEncoded
    @POST("store/write_review")
    Call<ApiResponse> postReview(
            @Field("user_id") int user_id,
            @Field("merchandies_id") int merchandise_ids,
            @Field("rating") String rating,
            @Field("comment") String comment
    );

    /**
     * The card token and email are form fields; the reply comes back as AddCardResponse.
     */
    @FormUrlEncoded
    @POST("payment/card")
    Call<AddCardResponse> addCardIntoStripe(
            @Field("token") String token,
            @Field("email") String email
    );

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "payment/card", hasBody = true)
    Call<ApiResponse> deleteCard(
            @Field("payment_card_id") int cardId
    );

    @GET("payment/card")
    Call<DataListResponse3> getPaymentCards(
    );

    @FormUrlEncoded
    @PUT("payment/card")
    Call<ApiResponse> updatePrimaryCard(
            @Field("payment_card_id") int cardId
    );

    /**
     * payment/coach_account follows the same four-verb pattern as payment/card, keyed by
     * coach_account_id.
     */
    @GET("payment/coach_account")
    Call<DataListResponse2> getBankAccounts();

    @FormUrlEncoded
    @POST("payment/coach_account")
    Call<AddBankAccountResponse> addBankDetail(
            @Field("country") String country,
            @Field("bank_token") String bankToken
    );

    /**
     * Same DELETE-with-form pattern as deleteCard.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "payment/coach_account", hasBody = true)
    Call<ApiStatusResponse> deleteBankAccount(
            @Field("coach_account_id") int coachAccountId
    );

    @FormUrlEncoded
    @PUT("payment/coach_account")
    Call<ApiResponse> updateBankAccount(
            @Field("coach_account_id") int cardId
    );

    /**
     * Only the token string is sent.
     */
    @FormUrlEncoded
    @POST("payment/kyc_verification")
    Call<ApiResponse> uploadKYCToken(
            @Field("token") String token
    );

    @GET("payment/balance")
    Call<CoachBalanceResponse> getCoachBalance(
    );

    @Multipart
    @POST("payment/document")
    Call<DocumentResponse> uploadProof(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * The payout fields are entirely caller-defined.
     */
    @FormUrlEncoded
    @POST("payment/payout")
    Call<ApiResponse> performPayloadPayment(@FieldMap HashMap<String, String> map);

    /**
     * GET reads the current subscription; performSubscription POSTs coach_id and plan_id to the
     * same path.
     */
    @GET("payment/subscription")
    Call<CoachSubscriptionResponse> getCoachSubscription(
    );

    /**
     * The key is sent exactly as userID.
     */
    @FormUrlEncoded
    @POST("payment/cancel_subscription")
    Call<ApiResponse> cancelSubscription(
            @Field("userID") String userId
    );

    @FormUrlEncoded
    @POST("payment/reactivate_subscription")
    Call<ApiResponse> reactivateSubscription(
            @Field("plan_id") String planId
    );

    @GET("payment/subscription_plan")
    Call<SubscriptionPlanResponse> getSubscriptionPlans(
    );

    @GET("payment/stripe_country_json")
    Call<Object> getStripeCountries();

    @FormUrlEncoded
    @POST("payment/subscription")
    Call<CoachSubscriptionResponse> performSubscription(
            @Field("coach_id") int coach_id,
            @Field("plan_id") int plan_id
    );

    /**
     * amount is a String, so its formatting is decided by the caller; user_id is always sent.
     */
    @FormUrlEncoded
    @POST("stripe_int/payment")
    Call<DetailResponse3> postStripePayment(
            @Field("user_id") int user_id,
            @Field("account") String account,
            @Field("source") String source,
            @Field("amount") String amount,
            @Field("description") String description
    );

    /**
     * PUT with form fields taken from the caller's map.
     */
    @FormUrlEncoded
    @PUT("group_activity/read_group_discussions")
    Call<ApiResponse5> readGroupDiscussions(
            @FieldMap HashMap<String, String> map
    );

    @Multipart
    @POST("group_feeds/add_group_feed")
    Call<ApiResponse> createGroupFeeds(@PartMap Map<String, RequestBody> partMap);

    /**
     * The feed id comes from the argument named commentId and is sent as feed_id.
     */
    @FormUrlEncoded
    @POST("group_feed_comment/add_feed_comment")
    Call<CommentResponse> postGroupComments(
            @Field("comment_user_id") int user_id,
            @Field("feed_id") int commentId,
            @Field("comment_text") String comment
    );

    /**
     * Each code in the list becomes a separate codes= query parameter.
     */
    @GET("v3/settings/questions")
    Call<FaqResponse> getSettingQuestions(
            @Query("codes") List<String> codes);

    /**
     * User and organization sign-up are separate multipart endpoints with the same reply type.
     */
    @Multipart
    @POST("user_auth/sign_up")
    Call<SingleDataResponse> registration(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @POST("user_auth/organization_sign_up")
    Call<SingleDataResponse> organizationSignUp(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * Four login methods post to user_auth/login and differ only in which identifying fields they
     * put in the form. Null strings are left out, so only the supplied identity keys reach the
     * server.
     */
    @FormUrlEncoded
    @POST("user_auth/login")
    Call<SingleDataResponse> LoginApi(@Field("email") String email, @Field("password") String password, @Field("user_lat") String Lat, @Field("user_long") String Long, @Field("user_language") String language);

    @FormUrlEncoded
    @POST("user_auth/login")
    Call<SingleDataResponse> LoginApigoogle(@Field("google_id") String google_id, @Field("first_name") String first_name, @Field("email") String email, @Field("gender") String gender, @Field("user_pic") String user_pic, @Field("user_lat") String Lat, @Field("user_long") String Long, @Field("user_language") String language);


    @FormUrlEncoded
    @POST("user_auth/login")
    Call<SingleDataResponse> LoginApiTwitter(@Field("twitter_id") String twitter_id, @Field("first_name") String first_name, @Field("user_lat") String Lat, @Field("user_long") String Long, @Field("user_language") String language);

    @FormUrlEncoded
    @POST("user_auth/login")
    Call<SingleDataResponse> LoginApiFacebook(@Field("facebook_id") String facebook_id, @Field("first_name") String first_name, @Field("last_name") String last_name, @Field("email") String email, @Field("gender") String gender, @Field("user_pic") String user_pic, @Field("user_lat") String Lat, @Field("user_long") String Long, @Field("dob") String dob, @Field("user_language") String language);

    @FormUrlEncoded
    @POST("user/insert_feedback")
    Call<ApiResponse> postFeedback(
            @Field("user_id") int userId,
            @Field("feedback_text") String feedBack
    );

    /**
     * Posts to webhook/forgot_password, while forgotPasswordOtp posts the same email key to
     * user_auth/forgot_password_otp.
     */
    @FormUrlEncoded
    @POST("webhook/forgot_password")
    Call<ApiResponse> ForgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("user_auth/forgot_password_otp")
    Call<ApiResponse> forgotPasswordOtp(@Field("email") String email);

    @FormUrlEncoded
    @POST("user_auth/resend_verification_code")
    Call<ApiResponse> resendCode(@Field("user_id") int userId);

    /**
     * The email goes into the query string of a GET and is percent-encoded there.
     */
    @GET("user_auth/account_verify")
    Call<ApiResponse> sendVerificationMail(@Query("user_email") String userEmail);

    @FormUrlEncoded
    @POST("user_auth/verify_account")
    Call<SingleDataResponse> codeVerification(@Field("user_id") int userId, @Field("code") String code);

    /**
     * The password reset itself is a PUT with caller-built fields, and the reply is the full
     * SingleDataResponse.
     */
    @FormUrlEncoded
    @PUT("user_auth/forgot_password")
    Call<SingleDataResponse> updateForgotPassword(@FieldMap HashMap<String, String> map);

    /**
     * The feed id comes from the argument named commentId.
     */
    @FormUrlEncoded
    @POST("feeds/comment_feeds")
    Call<ProfileResponse2> postComments(
            @Field("user_id") int userId,
            @Field("feed_id") int commentId,
            @Field("comment") String comment
    );

    /**
     * A bare GET with no parameters.
     */
    @GET("user/deactivate_user")
    Call<ApiResponse> deactivateUserAccount();

    /**
     * All cities travel in one string field, city_data.
     */
    @FormUrlEncoded
    @POST("coach/coach_serving_city")
    Call<ApiMessageResponse> uploadCities(@Field("city_data") String cities);

    /**
     * Serving city, experience, package and certificate deletes all send a single id field through
     * DELETE with a form body.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "coach/coach_serving_city", hasBody = true)
    Call<ApiResponse> deleteCoachCity(
            @Field("id") int cityId
    );

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "coach/experience", hasBody = true)
    Call<ApiStatusResponse> deleteExperience(
            @Field("id") int expId
    );

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "coach/package", hasBody = true)
    Call<ApiStatusResponse> deletePackage(
            @Field("id") int cityId
    );

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "coach/certificate", hasBody = true)
    Call<ApiStatusResponse> deleteCertificate(
            @Field("id") int certificateId
    );

    /**
     * Certificates are added with multipart POST and updated with multipart PUT to the same path.
     */
    @Multipart
    @POST("coach/certificate")
    Call<CertificateResponse> addCertificate(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @PUT("coach/certificate")
    Call<CertificateResponse> updateCertificate(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * Packages use form maps for both POST and PUT to the same path.
     */
    @FormUrlEncoded
    @POST("coach/package")
    Call<PackageResponse> addCoachPackage(
            @FieldMap HashMap<String, String> param
    );

    @FormUrlEncoded
    @PUT("coach/package")
    Call<PackageResponse> updateCoachPackage(
            @FieldMap HashMap<String, String> param
    );

    /**
     * The update carries coach_experience_id; the add call below has the same fields without it.
     */
    @FormUrlEncoded
    @PUT("coach/experience")
    Call<DealResponse> upDateCoachExperience(
            @Field("coach_experience_id") int expId,
            @Field("coach_experience_organization_name") String OrgName,
            @Field("coach_experience_activity") String activity,
            @Field("coach_experience_start_date") String startDate,
            @Field("coach_experience_end_date") String endDate,
            @Field("coach_experience_description") String description
    );

    @FormUrlEncoded
    @POST("coach/experience")
    Call<DealResponse> addCoachExperience(
            @Field("coach_experience_organization_name") String OrgName,
            @Field("coach_experience_activity") String activity,
            @Field("coach_experience_start_date") String startDate,
            @Field("coach_experience_end_date") String endDate,
            @Field("coach_experience_description") String description
    );

    /**
     * The String-map and Object-map variants hit the same paths. Object values are turned into
     * strings by the converter's string conversion, which by default is toString, and a null value
     * throws.
     */
    @FormUrlEncoded
    @POST("coach/coach")
    Call<CoachDetailResponse> createCoach(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @PUT("coach/coach")
    Call<CoachDetailResponse> upDateCoach(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("coach/coach")
    Call<CoachDetailResponse> createCoachProfile(@FieldMap HashMap<String, Object> filedMap);

    @FormUrlEncoded
    @PUT("coach/coach")
    Call<CoachDetailResponse> upDateCoachProfile(@FieldMap HashMap<String, Object> filedMap);

    /**
     * The phone number goes out as coach_phone_no here but as phone_no in getOTP.
     */
    @FormUrlEncoded
    @POST("coach/check_phone_availability")
    Call<ApiStatusResponse> checkPhoneAvailability(@Field("coach_country_code") String coachCountryCode,
                                                   @Field("coach_phone_no") String coachPhoneNo);

    @FormUrlEncoded
    @POST("coach/send_otp")
    Call<ApiResponse> getOTP(@Field("coach_country_code") String coachCountryCode,
                                   @Field("phone_no") String coachPhoneNo);

    @GET("ticket/get_ticket")
    Call<Object> getTicket();

    /**
     * Events are created with multipart POST and edited with multipart PUT.
     */
    @Multipart
    @POST("event/create_event")
    Call<DataResponse> createEvent(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @PUT("event/edit_event")
    Call<DataResponse> updateEvent(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * Form-map group creation here, distinct from the multipart createGroup on
     * create_group_activity.
     */
    @FormUrlEncoded
    @POST("group_activity/create_group")
    Call<ApiResponse5> createGroupActivity(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @PUT("group_activity/update_group")
    Call<ApiResponse5> updateGroupApi(@FieldMap HashMap<String, String> filedMap);

    /**
     * The reply type is written out in full because it is the activity-package
     * ActivityListResponse, not the models ActivityListResponse imported at the top.
     */
    @FormUrlEncoded
    @POST("linkup_new/create_linkup_activity")
    Call<com.elbedex.wizapp.models.activity.ActivityListResponse> createLinkupActivity(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @PUT("linkup_new/update_linkup_activity")
    Call<ActivityListResponse2> updateLinkupActivity(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("linkup_new/search_linkup_activity")
    Call<ActivityListResponse2> searchLinkupActivity(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("group_activity/search_groups")
    Call<ActivityGroupPagedResponse> searchGroupActivity(@FieldMap HashMap<String, String> filedMap);

    /**
     * The same history_activities path is parsed as ActivityListResponse2 here and as ApiResponse5
     * by getHistoryArchiveActivities.
     */
    @FormUrlEncoded
    @POST("linkup_new/history_activities")
    Call<ActivityListResponse2> getHistoryActivities(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("linkup_new/history_activities")
    Call<ApiResponse5> getHistoryArchiveActivities(@FieldMap HashMap<String, String> filedMap);

    /**
     * The four nearby calls split between all-activity and all-group paths and their shorter
     * linkup and group variants.
     */
    @FormUrlEncoded
    @POST("linkup_new/nearby_all_activities")
    Call<ActivityListResponse2> getNearbyActivities(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("group_activity/nearby_all_groups")
    Call<ActivityGroupPagedResponse> getSeeMoreGroups(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("linkup_new/nearby_linkup_activities")
    Call<ApiResponse5> getNearbyLinkupActivities(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("group_activity/nearby_groups")
    Call<ApiResponse5> getNearbyGroups(@FieldMap HashMap<String, String> filedMap);

    @FormUrlEncoded
    @POST("chat/get_single_chat_request")
    Call<ApiResponse5> getSingleChatRequest(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("group_activity/group_discussion")
    Call<PojoDiscussionMessageResponse> getGroupDiscussionMessages(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("chat/get_chat_requests")
    Call<ApiResponse5> getChatRequestsListing(@FieldMap HashMap<String, String> param);

    /**
     * Object map values go through string conversion before being form-encoded; the V2 method
     * sends the same map to the v2 path.
     */
    @FormUrlEncoded
    @POST("linkup_new/activity_invitation_requests")
    Call<ActivityResponse> getActivityInvitationRequests(@FieldMap HashMap<String, Object> param);

    @FormUrlEncoded
    @POST("v2/linkup_new/activity_invitation_requests")
    Call<ActivityResponse> getActivityInvitationRequestsV2(@FieldMap HashMap<String, Object> param);

    @FormUrlEncoded
    @POST("linkup_new/my_activities")
    Call<ActivityListResponse2> getMyLinkupActivities(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("group_activity/my_groups")
    Call<ActivityGroupPagedResponse> getMyGroups(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("group_activity/group_invitation_requests")
    Call<ActivityGroupListResponse> getGroupInvitationRequests(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("linkup_new/get_liked_activities")
    Call<ActivityListResponse2> getLikedActivities(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("group_activity/get_liked_groups")
    Call<ActivityGroupPagedResponse> getLikedGroups(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("user/get_photo_likes")
    Call<GetUsersListing> getLikedPhotoUsersListing(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("group_activity/get_contact_suggestion")
    Call<ApiResponse5> getGroupContactsSuggestions(@FieldMap HashMap<String, String> param);

    /**
     * inventory/coach_inventory serves POST to add, PUT to update, DELETE to remove and GET to
     * list.
     */
    @FormUrlEncoded
    @POST("inventory/coach_inventory")
    Call<InventoryItemResponse> addNewInventory(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @PUT("inventory/coach_inventory")
    Call<InventoryItemResponse> updateInventory(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "inventory/coach_inventory", hasBody = true)
    Call<ApiResponse> deleteInventory(
            @Field("inventory_id") int InventoryId
    );

    /**
     * inventory_activity_id and last_id are Strings and may be omitted; limit is always sent.
     */
    @GET("inventory/coach_inventory")
    Call<InventoryListResponse> getInventories(
            @Query("inventory_activity_id") String inventoryActivityId,
            @Query("last_id") String lastId,
            @Query("limit") int limit
    );

    @GET("inventory/coach_activity")
    Call<InventoryActivitiesResponse> getInventoryActivities(
            @Query("last_id") String last_id,
            @Query("limit") int limit
    );

    /**
     * The relative path resolves against the Retrofit instance's base URL, so this call reaches a
     * time-zone service only when the proxy is created with a base URL for that host.
     */
    @GET("timezone/json?")
    Call<TimeZoneResponse> getGoogleTimezone(
            @Query("location") String latlong,
            @Query("timestamp") String timestamp,
            @Query("key") String key
    );

    /**
     * A leading slash resolves against the root of the base URL's host and drops any path the base
     * URL has.
     */
    @GET("/json")
    Call<CountryFromIpResponse> getCountryFromIP();

    /**
     * Also rooted at the host because of the leading slash; the three values travel as form
     * fields.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Call<StripeAccessToken> sendReview(
            @Field("client_secret") String clientSecretKey,
            @Field("grant_type") String grant_type,
            @Field("code") String code);

    @Multipart
    @POST("coach/upload_media")
    Call<ImageUploadResponse> uploadImage(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @POST("user/user_multiple_pics")
    Call<ImageUploadResponse> uploadUserImage(@PartMap HashMap<String, RequestBody> partMap);

    @Multipart
    @POST("coach/upload_media")
    Call<ImageUploadResponse> uploadImage(@Part MultipartBody.Part file);

    @Multipart
    @POST("linkup_new/linkup_activity_image")
    Call<ApiResponse5> uploadActivityImage(@PartMap Map<String, RequestBody> partMap);

    @Multipart
    @POST("linkup/send_group_linkup_request")
    Call<ApiResponse> sendGroupLinkUpRequest(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * The one-argument overload below omits last_id.
     */
    @GET("group_activity/get_all_group")
    Call<Object> getAllGroups(
            @Query("user_id") int userId,
            @Query("last_id") int lastId
    );

    @GET("group_activity/get_all_group")
    Call<Object> getAllGroups(
            @Query("user_id") int userId
    );

    @Multipart
    @POST("group_activity/create_group_activity")
    Call<ApiResponse> createGroup(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * The reply is parsed as GroupDetailResponse, while createGroup parses ApiResponse.
     */
    @Multipart
    @PUT("group_activity/update_group_activity")
    Call<GroupDetailResponse> updateGroup(@PartMap HashMap<String, RequestBody> partMap);

    /**
     * Like listings for groups, preferences, profiles and linkups all take a caller-built query
     * map and parse ActivityMembers.
     */
    @GET("group_activity/group_activity_like")
    Call<ActivityMembers> getLikeGroupActivity(
            @QueryMap HashMap<String, String> map
    );

    @GET("user/get_preferences_like")
    Call<ActivityMembers> getLikePref(
            @QueryMap HashMap<String, String> map
    );

    @GET("user/get_profile_like")
    Call<ActivityMembers> getLikeProfile(
            @QueryMap HashMap<String, String> map
    );

    @GET("linkup_new/get_linkup_like")
    Call<ActivityMembers> getLikeLinkUpActivity(
            @QueryMap HashMap<String, String> map
    );

    /**
     * All three are boxed and left out when null. The argument named timeZone is sent as type.
     */
    @GET("user/get_liked_users")
    Call<ConnectionPageResponse> getLikedUsers(
            @Query("limit") Integer limit,
            @Query("type") Integer timeZone,
            @Query("last_id") Integer liked_up_id
    );

    @GET("feeds/get_comments")
    Call<UserCommentListResponse> getComments(
            @Query("feed_id") int feedId
    );

    @FormUrlEncoded
    @POST("local_notification/delete_notification")
    Call<ApiResponse> deleteNotification(
            @Field("notification_id") int notificationId
    );

    /**
     * The path is spelled localNotification here, unlike the local_notification paths elsewhere.
     */
    @GET("local_notification/localNotification")
    Call<NotificationResponse> getNotifications(
            @Query("user_id") int userId,
            @Query("last_id") String lastid
    );

    /**
     * The one-argument overload below sends no last_id.
     */
    @GET("feeds/get_likes")
    Call<UserListResponse> getLikes(
            @Query("feed_id") int groupId,
            @Query("last_id") int last_id
    );

    @GET("feeds/get_likes")
    Call<UserListResponse> getLikes(
            @Query("feed_id") int groupId
    );

    @GET("user_auth/search")
    Call<ListResponse> getAccounts(
            @QueryMap HashMap<String, String> map
    );

    @GET("user/badge_count")
    Call<ApiResponse5> getBadgeCount();

    /**
     * The three-argument overload adds a String cursor.
     */
    @GET("group_activity/get_group_by_searching")
    Call<Object> searchGroups(
            @Query("user_id") int userId,
            @Query("search_name") String search_name
    );

    @GET("group_activity/get_group_by_searching")
    Call<Object> searchGroups(
            @Query("user_id") int userId,
            @Query("search_name") String search_name,
            @Query("last_id") String last_id
    );

    /**
     * The report text comes from the argument named group_id.
     */
    @FormUrlEncoded
    @POST("user/report")
    Call<ApiResponse> reportUser(
            @Field("reported_to") int user_id,
            @Field("report_text") String group_id,
            @Field("type") int type
    );

    @FormUrlEncoded
    @POST("user/block")
    Call<ApiResponse> blockUser(
            @Field("blocked_user_id") int user_id
    );

    /**
     * getFriendsSearch sends the same keys to the same path but parses ObjectDataResponse instead
     * of DataResponse2.
     */
    @GET("friend/get_friends")
    Call<DataResponse2> getFriends(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId,
            @Query("name") String name
    );

    @GET("friend/get_friends")
    Call<DataResponse2> getFriends(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId,
            @Query("name") String name,
            @Query("last_id") int lastId
    );

    @GET("friend/get_friends")
    Call<ObjectDataResponse> getFriendsSearch(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId,
            @Query("name") String name
    );

    @GET("friend/get_friends")
    Call<ObjectDataResponse> getFriendsSearch(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId,
            @Query("name") String name,
            @Query("last_id") int lastId
    );

    /**
     * getPendingFriendProfile makes the identical request but parses DataResponse2 instead of a
     * plain Object.
     */
    @GET("friend/get_pending_request")
    Call<Object> getPendingFriend(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    @GET("friend/get_pending_request")
    Call<DataResponse2> getPendingFriendProfile(
            @Query("user_id") int userId,
            @Query("friend_id") int friendId
    );

    /**
     * Every argument is boxed, so each may be omitted with null.
     */
    @GET("calling/get_history")
    Call<CallHistoryResponse> getCallHistory(
            @Query("friend_id") Integer friend_id,
            @Query("limit") Integer limit,
            @Query("last_id") Integer last_id
    );

    /**
     * Object values are converted to query strings; a null value throws.
     */
    @GET("calling/voice_calling")
    Call<VoiceCallingResponse> getVoiceCalling(
            @QueryMap HashMap<String, Object> map
    );

    /**
     * getCallingReject below uses the same path with only type, friend_id and user_id.
     */
    @GET("calling/video_calling")
    Call<VoiceCallingResponse> getCalling(
            @Query("type") String type,
            @Query("device_token") String device_token,
            @Query("device_type") String device_type,
            @Query("user_id") int user_id,
            @Query("first_name") String first_name,
            @Query("last_name") String last_name,
            @Query("user_pic") String user_pic
    );

    @GET("calling/video_calling")
    Call<ApiResponse> getCallingReject(
            @Query("type") String call_id,
            @Query("friend_id") String type,
            @Query("user_id") int userId
    );

    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("user/my_profile")
    Call<SingleDataResponse> getMyProfile(@FieldMap HashMap<String, String> map);

    /**
     * Four overloads hit chat/delete_chat. deleteChat sends a String chat_id, clearChat sends an
     * int conversation_id, and each has a variant without friend_id.
     */
    @FormUrlEncoded
    @POST("chat/delete_chat")
    Call<ApiResponse> deleteChat(@Field("user_id") int user_id,
                                 @Field("chat_id") String chat_id,
                                 @Field("status") int status,
                                 @Field("friend_id") int friend_id);

    @FormUrlEncoded
    @POST("chat/delete_chat")
    Call<ApiResponse> deleteChat(@Field("user_id") int user_id,
                                 @Field("chat_id") String chat_id,
                                 @Field("status") int status);

    @FormUrlEncoded
    @POST("chat/delete_chat")
    Call<ApiResponse> clearChat(@Field("user_id") int user_id,
                                @Field("conversation_id") int chat_id,
                                @Field("status") int status,
                                @Field("friend_id") int friend_id);

    @FormUrlEncoded
    @POST("chat/delete_chat")
    Call<ApiResponse> clearChat(@Field("user_id") int user_id,
                                @Field("conversation_id") int chat_id,
                                @Field("status") int status);

    /**
     * Group deletion goes through the archive_group path.
     */
    @FormUrlEncoded
    @POST("group_activity/archive_group")
    Call<ApiResponse5> deleteGroup(
            @FieldMap HashMap<String, String> map
    );

    /**
     * last_id is a String and can be omitted; limit is always sent.
     */
    @FormUrlEncoded
    @POST("event/search_users")
    Call<NearbyUsersResponse> getSearchUserOrg(
            @Field("user_id") int user_id,
            @Field("user_lat") String user_lat,
            @Field("user_long") String user_long,
            @Field("distance") String distance,
            @Field("name") String name,
            @Field("last_id") String last_id,
            @Field("limit") int limit
    );

    /**
     * Boxed values left null are omitted. Each list element repeats preferenceIds[], and the
     * longitude goes out under the key long.
     */
    @GET("v3/users/filterCuriosity")
    Call<CuriosityResponse>filterCuriosityV3(@Query("lat") String lat,
                                             @Query("long") String logn,
                                             @Query("distance") Integer distance,
                                             @Query("limit") Integer limit,
                                             @Query("offset") Integer offset,
                                             @Query("search") String search,
                                             @Query("status") Integer status,
                                             @Query("preferenceIds[]") List<String> preferenceIds);

    /**
     * Same name as the list-based report call above; Java picks between them by parameter types.
     */
    @GET("v3/boost-action/report")
    Call<BoostActionResponse> getBoostActionReportV3(@Query("boostActionId") Integer type,
                                                     @Query("startDate") String startDate,
                                                     @Query("endDate") String endDate);


    @HTTP(method = "DELETE", path = "v3/users/delete", hasBody = true)
    Call<ApiResponse5> DeleteUserV3(@Body DeleteReasonRequest deleteReasonRequest);

    @Streaming
    @GET
    Call<ResponseBody> getReceiptPdf(@Url String url);

    /**
     * Each map entry becomes a multipart part; the reply comes back as ApiResponse6.
     */
    @Multipart
    @POST("v3/user-pic/check")
    Call<ApiResponse6> verifyImages(@PartMap HashMap<String, RequestBody> partMap);


}
