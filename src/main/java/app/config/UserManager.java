/*
 * Keeps the signed-in user's state in one process-wide singleton: profile, token, social and
 * training stats, message settings, VIP record, medals, body-measurement history and startup
 * summary. onInitialize reloads these from file storage. Most query and request methods send a
 * server request and copy a successful reply into the matching field. They then write it to
 * storage, post an EventBus notification and call the caller's listener if one was given.
 * removeDeadListeners wipes this state in memory, and getCurrentUser falls back to a fake
 * placeholder instead of null.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.api.device.UpdateDeviceToken;
import app.api.profile.LoadMyProfile;
import app.api.response.BaseResponse;
import app.api.response.HomeSummaryResponse;
import app.api.response.LogsResponse;
import app.api.response.MedalListResponse;
import app.api.response.PayMemberResponse;
import app.api.response.PointsResponse;
import app.api.response.UserConfigResponse;
import app.api.response.UserResponse;
import app.api.response.UserStatResponse;
import app.api.response.UserStatsResponse;
import app.api.response.UserStatusResponse;
import app.api.startup.Startup;
import app.api.user.medal.MedalAllRequest;
import app.api.user.medal.MedalShowRequest;
import app.api.user.points.TotalPointsRequest;
import app.body.measure.BodyMeasure;
import app.cache.Callback2;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.concurrent.BackgroundExecutor;
import app.measurement.MeasurementReport;
import app.model.MessageSetting;
import app.model.RewardItem;
import app.model.TrainingLevel;
import app.model.UserProfile;
import app.model.UserSocialInfo;
import app.model.VipRecord;
import app.net.api.SignedRequest;
import app.net.api.shop.purchase.PayMemberRequest;
import app.net.billboard.ClickBillboardRequest;
import app.net.billboard.ShowBillboardRequest;
import app.net.body.GetBodyMeasurementsRequest;
import app.net.update.UpdateRequest;
import app.net.userconfig.QueryUserConfigRequest;
import app.net.userconfig.UpdateUserConfigRequest;
import app.plan.SyllabusManager;
import app.request.invite.GetUserInvitingInfoRequest;
import app.request.invite.QueryWechatInvitesRequest;
import app.user.UserStatByIdsRequest;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.EventBus;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.BitmapUtil;
import com.talrizo.core.util.FileStorage;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.MediaFiles;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onInitialize and isInitialized override ModuleInitializer hooks; the initialized flag is set on
 * load and cleared by removeDeadListeners.
 */
public class UserManager extends ModuleInitializer {

    private boolean initialized = false;

    private static final UserManager INSTANCE = new UserManager();

    /**
     * Read from SimpleCache in onInitialize; checkLastRegisteredPushId compares it with
     * lastRegisteredPushId to avoid resending.
     */
    private String pushClientId;
    /**
     * Set only from the success handler below and cleared by removeDeadListeners, so the next user
     * registers the id again.
     */
    String lastRegisteredPushId;

    // Sends the push client id to the server unless it was already registered.
    public void checkLastRegisteredPushId(Context context) {
        // Needs a real logged-in user and a non-blank id; an id of only spaces is skipped.
        if (isLoggedIn() && pushClientId != null && pushClientId.trim().length() > 0) {
            // Snapshot of the id, so a later change to pushClientId does not alter what is
            // recorded as registered when the reply arrives.
            final String clientId = this.pushClientId;
            if (clientId.equals(lastRegisteredPushId)) {
                return;
            }
            RequestTask.enqueue(new UpdateDeviceToken(context, this.pushClientId), new RequestTask.ResponseHandler() {
                @Override
                public void handleResponse(BaseRequest request, HttpResponse2 response) {
                    if (null != response && response.isSuccess()) {
                        // Recorded only on success, so a failed upload is tried again on the next
                        // check.
                        UserManager.this.lastRegisteredPushId = clientId;
                    }
                }
            });
        }
    }

    private String token;
    private UserProfile currentUser;
    private UserSocialInfo userState;
    private TrainingLevel trainState;
    private MessageSetting userConfig;
    /**
     * Package-private so BodyMeasureUploadDone can add to it; queryBodyMeasurements replaces its
     * contents on the serial background queue.
     */
    BodyMeasurementHistory bodyMeasures = new BodyMeasurementHistory();

    private HomeSummaryResponse startUpInfo;
    private VipRecord payMember;
    private boolean vipPending;

    /**
     * Queries clear and refill these lists in place, but onInitialize's background load replaces
     * them with the stored list objects.
     */
    private List<RewardItem> allMedals = new ArrayList<RewardItem>();
    private List<RewardItem> myMedals = new ArrayList<RewardItem>();
    /**
     * Ids of medals found newly earned by queryMedalsShow; the set grows across queries and is
     * saved after each update.
     */
    private Set<Integer> unreadMedalIds = new HashSet<Integer>();


    /**
     * Uses getCurrentUser, so before sign-in the request carries the fake user's id.
     */
    public void checkVip(final Context context, final RequestTask.ResultCallback<BaseResponse> listener ) {
        RequestTask.execute(new PayMemberRequest(context, getCurrentUser().getId()), PayMemberResponse.class, new RequestTask.ResultCallback<PayMemberResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PayMemberResponse payMemberResponse) {
                if (BaseResponse.isSuccess(payMemberResponse)) {
                    // A success replaces payMember, saves it and posts state and VIP events; isVip
                    // then reads payMember.vip == 1.
                    UserManager.this.payMember = payMemberResponse.getPayMember();
                    savePayMember(context);

                    EventBus.getInstance().post("NOTIFICATION_USER_STATE_UPDATE", null);
                    EventBus.getInstance().post("NOTIFICATION_USER_VIP_UPDATE", null);


                } else {
                    // A failed or empty reply leaves payMember as it was and only clears
                    // vipPending.
                    vipPending = false;
                }
                if( listener != null ) listener.actionFinished(request, response, payMemberResponse);
            }
        });
    }

    public String getSmallRoundAvatarKey(){
        // Prefix plus the avatar value, or the literal "error" when no user is loaded, so each
        // avatar value maps to its own stored bitmap key.
        return "KEYLM_FILE_AVATAR_SMALL_ROUND_PRIFIX" + (this.currentUser != null ? this.currentUser.getAvatar() : "error");
    }

    public VipRecord getPayMember() {
        return payMember;
    }

    public List<RewardItem> getAllMedals() {
        return allMedals;
    }

    public List<String> getKeptLocalMediaList() {
        // Both keys are built from the avatar at call time, so they change as soon as currentUser
        // gets a new avatar.
        return Arrays.asList(getBlueAvatarKey(), getSmallRoundAvatarKey());
    }

    public List<RewardItem> getMyMedals() {
        return myMedals;
    }

    public String getToken() {
        return token;
    }

    public UserProfile getCurrentUser() {
        // Read once into a local, so the null check and the return see the same reference even if
        // another thread swaps currentUser.
        UserProfile u = this.currentUser;
        // A new fake user is built on each call when none is set, so callers never get null and
        // never share one placeholder object.
        return u != null ? u : createFakeUser();
    }

    public long getUserIdValue() {
        return AppUtil.hashId(this.getCurrentUser().getId());
    }

    public boolean isLoggedIn() {
        UserProfile u = this.currentUser;
        // All three must hold: a loaded user, not a fake placeholder, and a non-zero id.
        return null != u && !u.isFake() && this.currentUser.getId() != 0;
    }

    public boolean isVip() {
        return this.payMember != null && this.payMember.vip == 1;
    }

    /**
     * Swaps in a fake user instead of null, so isLoggedIn turns false while getCurrentUser still
     * returns an object. Unlike setCurrentUser, it posts no user-update event.
     */
    public synchronized void resetCurrentUser() {
        this.currentUser = createFakeUser();
    }

    public boolean isUseDefaultPlayer(){
        // Defaults to true when the key was never stored; the HD setting below defaults to false.
        return SimpleCache.getInstance().getBoolean("KEYSC_B_USE_DEFAULT_PLAYER", true);
    }

    public boolean isUseHdVideo(){
        return SimpleCache.getInstance().getBoolean("KEYSC_B_USE_HD_VIDEO", false);
    }

    private long totalPoints;

    public void queryAllPoints(final Context context, final RequestTask.ResultCallback<PointsResponse> listener) {
        RequestTask.execute(new TotalPointsRequest(context), PointsResponse.class, new RequestTask.ResultCallback<PointsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PointsResponse pointsResponse) {
                if (BaseResponse.isSuccess(pointsResponse)) {
                    // totalPoints changes only on a successful reply; a failure keeps the last
                    // value.
                    UserManager.this.totalPoints = pointsResponse.getTotalPoints();
                }
                if( listener != null ) listener.actionFinished(request, response, pointsResponse);
            }
        });
    }

    public void queryBodyMeasurements(final Context context, final RequestTask.ResultCallback<MeasurementReport> listener) {
        RequestTask.execute(new GetBodyMeasurementsRequest(context), MeasurementReport.class, new RequestTask.ResultCallback<MeasurementReport>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, final MeasurementReport bds) {

                // The history update and the listener call move onto the serial background queue,
                // so the listener runs there and not on the request callback's thread.
                BackgroundExecutor.runSerial(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseResponse.isSuccess(bds)) {
                            BodyMeasurementHistory.setBms(bodyMeasures, bds.getMeasurements());
                            EventBus.getInstance().post("NOTIFICATION_BODY_MEASURES_UPDATE", null);
                        }
                        if( listener != null ) listener.actionFinished(request, response, bds);
                    }
                });

            }
        });
    }

    /**
     * Cache for queryInvitedUser; null means it was never loaded.
     */
    private ArrayList<Object> invitedLogs = null;

    public void queryInvitedUser( Boolean fromServer, final Context context, final RequestTask.ResultCallback<LogsResponse> listener) {

        // fromServer is a boxed Boolean and must not be null, because unboxing it here would
        // throw. With true, or an empty cache, the server is asked.
        if( fromServer || invitedLogs == null ){
            RequestTask.execute(new QueryWechatInvitesRequest(context), LogsResponse.class, new RequestTask.ResultCallback<LogsResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, LogsResponse logsResponse) {

                    if (BaseResponse.isSuccess(logsResponse)) {
                        invitedLogs = logsResponse.getLogs();
                    }

                    if( listener != null ) listener.actionFinished(request, response, logsResponse);
                }
            });
        }else{
            // Serves the cache as a built reply with status "1" and a null request and response,
            // so listeners must handle null for both.
            LogsResponse logsResponse = new LogsResponse();
            logsResponse.setStatus( "1" );
            logsResponse.setLogs( invitedLogs );
            if( listener != null ) listener.actionFinished(null, null, logsResponse);
        }


    }



    public void queryMedals(final Context context, final RequestTask.ResultCallback<MedalListResponse> listener) {
        RequestTask.execute(new MedalAllRequest(context, getCurrentUser().getId()), MedalListResponse.class, new RequestTask.ResultCallback<MedalListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, MedalListResponse medalListResponse) {
                if (BaseResponse.isSuccess(medalListResponse)) {
                    // The list is cleared only on success and refilled from the reply; a null
                    // medal list in the reply leaves it empty.
                    UserManager.this.allMedals.clear();
                    if (medalListResponse.getMedalList() != null) {
                        UserManager.this.allMedals.addAll(medalListResponse.getMedalList());
                    }
                    // saveMedals writes both medal lists, so this also rewrites the file for
                    // myMedals.
                    saveMedals(context);
                }
                if( listener != null ) listener.actionFinished(request, response, medalListResponse);
            }
        });
    }

    public void queryMedalsShow(final Context context, final RequestTask.ResultCallback<MedalListResponse> listener) {
        RequestTask.execute(new MedalShowRequest(context, getCurrentUser().getId()), MedalListResponse.class, new RequestTask.ResultCallback<MedalListResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, MedalListResponse medalListResponse) {
                if (BaseResponse.isSuccess(medalListResponse)) {
                    // The comparison must run before myMedals is replaced, because it compares the
                    // old list with the new reply.
                    Set<Integer> ids = calculateNewMedals(myMedals, medalListResponse.getMedalList());
                    unreadMedalIds.addAll(ids);
                    saveMedalUnreadIds(context);

                    UserManager.this.myMedals.clear();
                    if (medalListResponse.getMedalList() != null) {
                        UserManager.this.myMedals.addAll(medalListResponse.getMedalList());
                    }
                    saveMedals(context);
                    // Posted after every successful reply, even when no new ids were found.
                    EventBus.getInstance().post("NOTIFICATION_MEDAL_NEW", null);
                }
                if( listener != null ) listener.actionFinished(request, response, medalListResponse);
            }
        });
    }

    // Ids of rewarded medals that are got in newMedals but not in oldMedals.
    private Set<Integer> calculateNewMedals( List<RewardItem> oldMedals, List<RewardItem> newMedals){
        // An empty old list, or one whose first item has id 0, yields no ids. A load into an empty
        // list, as after removeDeadListeners, therefore marks nothing as unread.
        if( oldMedals == null || oldMedals.size() == 0 || oldMedals.get(0).getId() == 0 ) return new HashSet<Integer>();
        if( newMedals == null || newMedals.size() == 0 ) return new HashSet<Integer>();

        Set<Integer> oldIds = new HashSet<Integer>();
        // A medal counts only when isGot holds and it has a non-empty reward URL; both lists use
        // the same test.
        for (RewardItem rewardItem : oldMedals) {
            if( RewardItem.isGot(rewardItem) &&  rewardItem.getRewardUrl() != null && rewardItem.getRewardUrl().length() > 0){
                oldIds.add(rewardItem.getId());
            }
        }
        Set<Integer> newIds = new HashSet<Integer>();
        for (RewardItem rewardItem : newMedals) {
            if( RewardItem.isGot(rewardItem) &&  rewardItem.getRewardUrl() != null && rewardItem.getRewardUrl().length() > 0){
                newIds.add(rewardItem.getId());
            }
        }

        // Set difference: old {1,2} and new {2,3} leave {3}.
        newIds.removeAll( oldIds );
        return newIds;
    }


    public String getBlueAvatarKey(){
        return "KEYLM_FILE_AVATAR_BLUE_" + (this.currentUser != null ? this.currentUser.getAvatar() : "error");
    }

    public void queryMyProfile(final Context context, final RequestTask.ResultCallback<UserStatResponse> listener) {
        RequestTask.execute(new LoadMyProfile(context), UserStatResponse.class, new RequestTask.ResultCallback<UserStatResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatResponse userStatResponse) {
                // The user part and the stat part are applied separately. The user part posts a
                // user-update event through setCurrentUser, and the stat part posts a state-update
                // event.
                if (BaseResponse.isSuccess(userStatResponse)) {
                    if( userStatResponse.getUser() != null ){
                        UserManager.this.setCurrentUser(userStatResponse.getUser());
                        saveCurrentUser(context);
                    }
                    if( userStatResponse.getStat() != null ){
                        UserManager.this.trainState = userStatResponse.getStat();
                        saveTrainState(context);
                        EventBus.getInstance().post("NOTIFICATION_USER_STATE_UPDATE", null);
                    }
                }
                if( listener != null ) listener.actionFinished(request, response, userStatResponse);
            }
        });
    }

    public void queryUserConfig(final Context context, final RequestTask.ResultCallback<UserConfigResponse> listener) {
        RequestTask.execute(new QueryUserConfigRequest(context), UserConfigResponse.class, new RequestTask.ResultCallback<UserConfigResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserConfigResponse userConfigResponse) {
                // The reply's config is stored even if it is null, and requestUpdateUserConfig
                // then skips its local update.
                if (BaseResponse.isSuccess(userConfigResponse)) {
                    UserManager.this.userConfig = userConfigResponse.getUserConfig();
                    saveUserConfig(context);
                }
                if( listener != null ) listener.actionFinished(request, response, userConfigResponse);
            }
        });
    }


    /**
     * Pass-through: nothing from the reply is kept.
     */
    public void queryUserInvitingInfo(final Context context, final RequestTask.ResultCallback<UserResponse> listener){
        RequestTask.execute( new GetUserInvitingInfoRequest(context), UserResponse.class, new RequestTask.ResultCallback<UserResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
                if( listener != null ) listener.actionFinished(request, response, userResponse);
            }
        });
    }


    public void requestClickBillboard(final Context context, int bid, final RequestTask.ResultCallback<BaseResponse> listener) {
        RequestTask.execute( new ClickBillboardRequest( context, bid), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if( listener != null )
                    listener.actionFinished( request, response, baseResponse );
            }
        });
    }

    /**
     * Runs the upload on AsyncTask's shared executor. linkType, linkId and jobId fill the task's
     * topicId, feedId and type.
     */
    public void requestFeedback(final Context context, String content, Long linkType, Long linkId, Integer jobId, String screenFile, List<String> badUrls, RequestTask.ResultCallback<BaseResponse> listener) {
        AsyncTask.execute( new FeedbackUploadTask(this, screenFile, context, listener, badUrls, content, linkType, linkId, jobId) );
    }

    /**
     * Same argument mapping as requestFeedback, but every request of the TV task goes to the user
     * service.
     */
    public void requestFeedbackForTV(final Context context, String content, Long linkType, Long linkId, Integer jobId, String screenFile, List<String> badUrls, RequestTask.ResultCallback<BaseResponse> listener) {
        AsyncTask.execute( new FeedbackTvUploadTask(this, screenFile, context, listener, badUrls, content, linkType, linkId, jobId) );
    }

    public void requestModifyUserPhotoAsync(final Context context, final String photoKey, final RequestTask.ResultCallback<BaseResponse> listener) {


        Map<String, String> updatePara = new HashMap<String, String>();
        // The avatar value is the object key built from photoKey. Because the map has an avatar
        // key, requestUpdateUserInfo uploads the photo before sending the update.
        updatePara.put("avatar", PhotoUtil.buildUserObjectKey(photoKey));

        getInstance().requestUpdateUserInfo(context, updatePara, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                // Only when both the HTTP response and the reply succeed are the avatar bitmaps
                // rebuilt from the locally stored photo.
                if (response.isSuccess() && (baseResponse != null && baseResponse.isSuccess())) {
                    Bitmap bitmap = MediaFiles.loadMediaBitmap(context, photoKey);
                    saveAvatarBitmaps(context, bitmap);
                }
                if (listener != null)
                    listener.actionFinished(request, response, baseResponse);
            }
        });

    }

    public void requestReportBadVideoUrl(final Context context, final List<String> urls, final RequestTask.ResultCallback<BaseResponse> listener) {

        // The lookup uses urls.get(0), so urls must hold at least one entry; BadUrlReportTask then
        // reports the whole list.
        NetUtil.queryIpWithUrl(urls.get(0), new BadUrlReportTask(this, context, urls, listener));
    }

    public void requestShowBillboard(final Context context, int bid, final RequestTask.ResultCallback<BaseResponse> listener) {
        RequestTask.execute( new ShowBillboardRequest(context, bid), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if( listener != null )
                    listener.actionFinished( request, response, baseResponse );
            }
        });
    }

    public void requestUpdateUserConfig(final Context context, final int flagPraise, final int flagAt, final int flagComment, final int flagFollow, final int flagSystem, final RequestTask.ResultCallback<BaseResponse> listener) {
        UpdateUserConfigRequest req = new UpdateUserConfigRequest(context, flagPraise, flagAt, flagComment, flagFollow, flagSystem);

        RequestTask.execute(req, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if (BaseResponse.isSuccess(baseResponse)) {
                    // The local settings are patched from the arguments instead of being fetched
                    // again; with no loaded config, nothing is changed or saved.
                    if (UserManager.this.userConfig != null) {
                        UserManager.this.userConfig.setFlagAt(flagAt);
                        UserManager.this.userConfig.setFlagComment(flagComment);
                        UserManager.this.userConfig.setFlagFollow(flagFollow);
                        UserManager.this.userConfig.setFlagPraise(flagPraise);
                        UserManager.this.userConfig.setFlagSystem(flagSystem);
                        saveUserConfig(context);
                    }
                }
                if (listener != null)
                    listener.actionFinished(request, response, baseResponse);
            }
        });
    }

    /**
     * Uses refresh = true.
     */
    public void requestUpdateUserInfo(final Context context, final Map<String, String> params, final RequestTask.ResultCallback<BaseResponse> listener) {
        requestUpdateUserInfo(context, params, true, listener);
    }

    public void requestUploadBodyMeasurements(final Context context, BodyMeasure bodyMeasure, final RequestTask.ResultCallback<BaseResponse> listener) {
        // Runs on runScheduled, while BodyMeasureUploadDone handles the reply through runSerial.
        BackgroundExecutor.runScheduled( new BodyMeasureUploadTask(this, bodyMeasure, context, listener) );
    }



    public void startUp(final Context context, boolean refresh, final RequestTask.ResultCallback<BaseResponse> listener) {

        BaseRequest request = new Startup(context);
        // refresh is handed to the request's configure, as requestUpdateUserInfo does for its
        // update request.
        request.configure(refresh);

        RequestTask.execute(request, HomeSummaryResponse.class, new RequestTask.ResultCallback<HomeSummaryResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, HomeSummaryResponse hs) {
                if (BaseResponse.isSuccess(hs)) {
                    // Stored for getStartUpInfo only on success, so a failed call keeps the
                    // previous summary.
                    startUpInfo = hs;
                    if (hs.getYiLiBao() != null) {
                        EventBus.getInstance().post("NOTIFICATION_YILIBAO_UPDATE", null);
                    }
                    if (hs.getBillboard() != null) {

                        // The billboard event is posted from the download callback, after the
                        // image fetch, not together with the other startup events.
                        PhotoUtil.downloadPhoto(AppManager.getInstance().getAppContext(), hs.getBillboard().getImage(), new Callback2<Bitmap>() {
                            @Override
                            public void callback(Bitmap obj) {
                                EventBus.getInstance().post("NOTIFICATION_BILL_BOARD_UPDATE", null);
                            }
                        });
                    }
                    // With plan ids, the default plan is queried. Without them, the syllabus is
                    // reset and saved, and a new-syllabus event is posted.
                    if( hs.getPlanIds() != null && hs.getPlanIds().size() > 0 ){
                        SyllabusManager.getInstance().queryDefaultPlan(context, null);
                    }else{
                        SyllabusManager.getInstance().removeDeadListeners();
                        SyllabusManager.getInstance().save(context);
                        EventBus.getInstance().post("NOTIFICATION_SYLLABUS_NEW", null);
                    }
                    // Posted last in the success branch, after the branch's other events.
                    EventBus.getInstance().post("NOTIFICATION_STARTUP", null);
                }
                if (listener != null) listener.actionFinished(request, response, hs);
            }
        });
    }

    public void updateUserState(final Context context, final RequestTask.ResultCallback<UserStatusResponse> listener) {
        // Asks for stats for a one-element id list holding the current user id, which is the fake
        // id before sign-in.
        RequestTask.execute(new UserStatByIdsRequest(context, Arrays.asList(this.getCurrentUser().getId())), UserStatsResponse.class, new RequestTask.ResultCallback<UserStatsResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserStatsResponse userStatsResponse) {

                // A new wrapper is always handed to the listener, even on failure; it carries the
                // message and status whenever a stats reply exists.
                UserStatusResponse userStatusResponse = new UserStatusResponse();

                // Only the first stats entry is kept as userState.
                if (response.isSuccess() && (userStatsResponse != null && userStatsResponse.isSuccess()) && userStatsResponse.getUserStats() != null && userStatsResponse.getUserStats().size() > 0) {

                    UserManager.this.userState = userStatsResponse.getUserStats().get(0);
                    UserManager.this.saveUserState(context);
                    userStatusResponse.setUserStat(UserManager.this.userState);
                    EventBus.getInstance().post("NOTIFICATION_USER_STATE_UPDATE", null);

                }

                if (userStatsResponse != null) {
                    userStatusResponse.setMessage(userStatsResponse.getMessage());
                    userStatusResponse.setStatus(userStatsResponse.getStatus());
                }

                if (listener != null) listener.actionFinished(request, response, userStatusResponse);
            }
        });
    }

    private void saveMedalUnreadIds( Context context){
        FileStorage.writeObject(context, "KEY_FILE_MEDAL_UNREAD_IDS", unreadMedalIds);
    }


    /**
     * Both lists are written on every call, whichever query changed them.
     */
    private void saveMedals(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_ALL_MEDAlS", allMedals);
        FileStorage.writeObject(context, "KEY_FILE_MY_MEDAlS", myMedals);
    }

    private void savePayMember(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_CURRENT_USER_PAY_MEMBER", payMember);
    }


    public void requestUpdateUserInfo(final Context context, final Map<String, String> params, final boolean refresh, final RequestTask.ResultCallback<BaseResponse> listener) {
        // The whole flow runs on the scheduled background executor, because the avatar upload
        // below is a synchronous call.
        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                // With an avatar key, the photo paths are uploaded first. If that fails, the
                // listener gets a BaseResponse whose message is a fixed text, and no update is
                // sent.
                if (params.containsKey("avatar")) {
                    if (!PhotoUtil.uploadPhotoPaths(context, params.get("avatar"))) {
                        if (listener != null)
                            listener.actionFinished(null, new SignedRequest(), new BaseResponse() {
                                @Override
                                public String getMessage() {
                                    return "网路错误或手机时间不正确";
                                }
                            });
                        return;
                    }
                }
                BaseRequest req = new UpdateRequest(context, params);
                req.configure(refresh);

                RequestTask.execute(req, BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse updateResponse) {
                        if (response.isSuccess() && (updateResponse != null && updateResponse.isSuccess())) {
                            // The local profile is patched by a JSON round trip: the current user
                            // is serialized, each sent field is overwritten and the result is
                            // parsed back. A JSONException leaves the profile unchanged, but the
                            // listener is still called.
                            try {
                                JSONObject o = new JSONObject(JsonUtil.toJsonString(UserManager.this.getCurrentUser()));
                                for (Map.Entry<String, String> e : params.entrySet()) {
                                    // Request keys that differ from the profile's JSON names are
                                    // mapped, so train_goal becomes trainGoal and s_adcode becomes
                                    // adcode; other keys are copied as they are.
                                    if( e.getKey().equals("train_frequency") ){
                                        o.put("trainFrequency", e.getValue());
                                    }else if( e.getKey().equals("train_base") ){
                                        o.put("trainBase", e.getValue());
                                    }else if( e.getKey().equals("train_goal") ){
                                        o.put("trainGoal", e.getValue());
                                    }else if( e.getKey().equals("s_adcode") ){
                                        o.put("adcode", e.getValue());
                                    }else{
                                        o.put(e.getKey(), e.getValue());
                                    }
                                }
                                // setCurrentUser posts the user-update event, and saveCurrentUser
                                // then writes the profile together with the token.
                                UserProfile user = JsonUtil.fromJsonString(o.toString(), UserProfile.class);
                                UserManager.this.setCurrentUser(user);
                                saveCurrentUser(context);
                            }catch(JSONException e){
                            }
                        }
                        if (listener != null)
                            listener.actionFinished(request, response, updateResponse);
                    }
                });
            }
        });
    }

    private void saveUserConfig(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_USER_CONFIG", userConfig);
    }

    /**
     * Also writes the token, which onInitialize reads back with readString.
     */
    public void saveCurrentUser(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_CURRENT_USER", this.currentUser);
        FileStorage.writeObject(context, "KEY_FILE_TOKEN", this.token);
    }

    public UserSocialInfo getUserState() {
        return userState;
    }

    public void saveTrainState(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_USER_TRAIN_STATE", trainState);
    }

    /**
     * Single-field form; BodyMeasureUploadTask uses it to send the weight.
     */
    public void requestUpdateUserInfo(final Context context, String key, String value, final RequestTask.ResultCallback<BaseResponse> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);

        requestUpdateUserInfo(context, params, listener);
    }

    @Override
    protected boolean isInitialized() {
        return initialized;
    }

    /**
     * The placeholder has id Long.MAX_VALUE and the fake flag set; isLoggedIn rejects it through
     * the flag, not the id.
     */
    private UserProfile createFakeUser() {
        UserProfile user = new UserProfile();
        user.setId(Long.MAX_VALUE);
        user.setFake(true);
        return user;
    }

    public void saveUserState(Context context) {
        FileStorage.writeObject(context, "KEY_FILE_USER_STATE", userState);
    }

    @Override
    protected void onInitialize(final Context context) {
        this.initialized = true;
        // currentUser stays null if nothing was saved; getCurrentUser then returns a fake user.
        this.currentUser = FileStorage.loadObject(context, "KEY_FILE_CURRENT_USER", UserProfile.class);
        this.token = FileStorage.readString(context, "KEY_FILE_TOKEN");
        pushClientId = SimpleCache.getInstance().getString("KEYSC_S_PUSH_CLIENT_ID");

        UserSocialInfo userState = FileStorage.loadObject(context, "KEY_FILE_USER_STATE", UserSocialInfo.class);
        // Stored user state and train state replace the fields only when a file exists, but
        // userConfig below is assigned even when null.
        if (userState != null) {
            this.userState = userState;
        }
        TrainingLevel trainState = FileStorage.loadObject(context, "KEY_FILE_USER_TRAIN_STATE", TrainingLevel.class);
        if (trainState != null) {
            this.trainState = trainState;
        }
        userConfig = FileStorage.loadObject(context, "KEY_FILE_USER_CONFIG", MessageSetting.class);

        VipRecord vipRecord = FileStorage.loadObject(context, "KEY_FILE_CURRENT_USER_PAY_MEMBER", VipRecord.class);
        // A stored VIP record is kept only while its failure time is in the future. An expired or
        // undated record is dropped and its file deleted, so isVip reads false.
        if (vipRecord != null && vipRecord.getFailureTime() != null && vipRecord.getFailureTime().getTime() > System.currentTimeMillis()) {
            payMember = vipRecord;
        } else {
            FileStorage.deleteFiles(context, new String[]{"KEY_FILE_CURRENT_USER_PAY_MEMBER"});
        }

        // The medal files load on the serial background queue, so the lists can still be empty
        // right after initialize; the load is skipped if allMedals already holds items.
        if (allMedals.size() == 0) {
            BackgroundExecutor.runSerial(new Runnable() {
                @Override
                public void run() {
                    List<RewardItem> as = FileStorage.loadList(context, "KEY_FILE_ALL_MEDAlS", RewardItem.class);
                    List<RewardItem> myAs = FileStorage.loadList(context, "KEY_FILE_MY_MEDAlS", RewardItem.class);
                    // The loaded lists replace the field objects instead of filling the existing
                    // ones.
                    if (as != null) allMedals = as;
                    if (myAs != null) myMedals = myAs;
                }
            });
        }

        Set<Integer> ids = FileStorage.loadSet(context, "KEY_FILE_MEDAL_UNREAD_IDS", Integer.class);
        if( ids != null) this.unreadMedalIds = ids;

    }

    public HomeSummaryResponse getStartUpInfo() {
        return startUpInfo;
    }

    private void saveAvatarBitmaps(final Context context, Bitmap src) {
        // The two bitmaps are built in separate try blocks, so a failure in the blurred one does
        // not stop the small one. This runs after requestUpdateUserInfo has already stored the new
        // avatar, so both keys use the new avatar.
        try{
            MediaFiles.deleteMediaFile(context, getBlueAvatarKey());
            Bitmap blurred = BitmapUtil.blur(src, 20);
            blurred = BitmapUtil.scale(blurred, 0.2f);
            if (blurred != null) {
                MediaFiles.saveMediaBitmap(context, getBlueAvatarKey(), blurred);
            }
        }catch (Exception e){
            //ignore
        }

        try{
            // Resized to the source's own width and height. A null src throws here, and the
            // exception is caught and ignored.
            Bitmap small = BitmapUtil.resize(src, src.getWidth(), src.getHeight(), true);
            if( null != small ){
                MediaFiles.saveMediaBitmap(context, getSmallRoundAvatarKey(), small);
            }
        }catch (Exception e){
            //ignore
        }
    }

    /**
     * Synchronized like resetCurrentUser. It posts a user-update event on every call, including
     * the null set by removeDeadListeners.
     */
    public synchronized void setCurrentUser( UserProfile currentUser ) {
        this.currentUser = currentUser;
        EventBus.getInstance().post("NOTIFICATION_USER_UPDATE", null);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }



    public void setTrainState(TrainingLevel trainState) {
        this.trainState = trainState;
        // The field changes at once; saving with the app context and the state event follow on the
        // scheduled executor.
        BackgroundExecutor.runScheduled(new Runnable() {
            @Override
            public void run() {
                saveTrainState(AppManager.getInstance().getAppContext());
                EventBus.getInstance().post("NOTIFICATION_USER_STATE_UPDATE", null);
            }
        } );
    }

    public void setUseDefaultPlayer( boolean useDefaultPlayer ){
        // The value is put into SimpleCache first, so isUseDefaultPlayer sees it at once while
        // saveAsync writes it out.
        SimpleCache.getInstance().putBoolean( "KEYSC_B_USE_DEFAULT_PLAYER", useDefaultPlayer );
        SimpleCache.getInstance().saveAsync();
    }

    public void setUseHdVideo( boolean useHdVideo ){
        SimpleCache.getInstance().putBoolean( "KEYSC_B_USE_HD_VIDEO", useHdVideo );
        SimpleCache.getInstance().saveAsync();
    }


    @Override
    public void removeDeadListeners() {
        // A new set is assigned, while the medal lists are cleared in place; no stored files are
        // deleted here.
        unreadMedalIds = new HashSet<Integer>();

        myMedals.clear();
        allMedals.clear();

        // isInitialized reports false from now on.
        initialized = false;
        userState = null;
        trainState = null;
        userConfig = null;
        payMember = null;
        startUpInfo = null;
        bodyMeasures.clear();

        // currentUser becomes null, not a fake user; getCurrentUser still returns a fake one, and
        // isLoggedIn turns false.
        setCurrentUser((UserProfile)null);
        setToken((String) null);
        // Cleared so the push id is sent again after the next sign-in.
        lastRegisteredPushId = null;
    }
}
