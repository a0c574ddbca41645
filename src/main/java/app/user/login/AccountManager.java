/*
 * Singleton account module that sends login, registration, bind, unbind, verification-code and
 * QR-code requests through RequestTask or LoopRequest and applies successful results to
 * app.config.UserManager. Most successful login paths call onLoginSuccess, which stores the token
 * and profile and starts follow-up queries. They then call syncAfterLogin, which holds back the
 * caller's callback until program, recommendation and, for returning users, history and training
 * queries have answered. Failed replies skip both steps and go straight to the caller. Bind and
 * unbind calls only patch and save the current UserProfile after the server reports success.
 * Mobile, email and QQ logins also persist their login type in loginRecord through StoneCache.
 */
package app.user.login;

import android.content.Context;

import app.api.pay.BindUserWithDeviceRequest;
import app.api.response.BaseResponse;
import app.api.response.QrCodeResponse;
import app.api.response.TvQrCodeResponse;
import app.api.response.UserProgramsResponse;
import app.api.response.UserResponse;
import app.cache.ModuleInitializer;
import app.cache.SimpleCache;
import app.cache.StoneCache;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.config.UserManager;
import app.model.UserProfile;
import app.message2.MessageCenter;
import app.model.stage.response.TrainListResponse;
import app.net.api.SignedRequest;
import app.net.qrcode.login.NotifyLoginQRCodeRequest;
import app.net.qrcode.query.NotifyWxLoginQRCodeRequest;
import app.net.qrcode.query.QueryTvQRCodeRequest;
import app.program.manager.ProgramManager;
import app.training.data.TrainingManager;
import c.d.a.j.request.LoopRequest;
import app.request.account.BindEmailRequest;
import app.request.account.BindMobileRequest;
import app.request.account.BindQqRequest;
import app.request.account.BindSinaRequest;
import app.request.account.BindWithOldUserRequest;
import app.request.account.BindWxFixRequest;
import app.request.account.BindWxRequest;
import app.request.account.ChangePasswordRequest;
import app.request.account.CheckVerifyCodeRequest;
import app.request.account.CheckWxUserLoginRequest;
import app.request.account.CheckWxUserLoginRequest2;
import app.request.account.CheckWxjwUserLoginRequest;
import app.request.account.CheckWxwdUserLoginRequest;
import app.request.account.CheckWxygUserLoginRequest;
import app.request.account.EmailLoginRequest;
import app.request.account.EmailRegisterRequest;
import app.request.account.FbLoginRequest;
import app.request.account.HwLoginRequest;
import app.request.account.LogoutRequest;
import app.request.account.MobileLoginRequest;
import app.request.account.MobileRegisterOrLoginRequest;
import app.request.account.MobileRegisterRequest;
import app.request.account.QqLoginRequest;
import app.request.account.QrCodeLoginRequest;
import app.request.account.RequestWxLoginQrRequest;
import app.request.account.RequestWxjwLoginQrRequest;
import app.request.account.RequestWxwdLoginQrRequest;
import app.request.account.SinaLoginRequest;
import app.request.account.UidLoginRequest;
import app.request.account.UnbindEmailRequest;
import app.request.account.UnbindMobileRequest;
import app.request.account.UnbindQqRequest;
import app.request.account.UnbindSinaRequest;
import app.request.account.UnbindWxRequest;
import app.request.account.VerifyCodeRequest;
import app.request.account.WxLoginQrRequest;
import app.request.account.WxLoginRequest;
import app.request.account.WxyLoginQrRequest;

import com.talrizo.core.app.EventBus;
import com.talrizo.core.data.LoginInfo;
import com.talrizo.core.module.AppMaintenance;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.EventTracker;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.TimerHelper;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Created eagerly as one shared instance, so loginRecord and isFirstLogin are shared by every
 * caller; ModuleInitializer drives onInitialize and isInitialized.
 */
public class AccountManager extends ModuleInitializer {

    private final static AccountManager INSTANCE = new AccountManager();

    /**
     * Starts as an empty record and is replaced in onInitialize when a saved copy parses.
     * saveLoginRecord mutates this same object in place before writing it back, so the in-memory
     * and stored copies match after each recorded login.
     */
    LoginInfo loginRecord = new LoginInfo();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Written at the start of every syncAfterLogin from the current profile, and read only there
     * to decide whether history and training queries are also started; overlapping syncs overwrite
     * each other's value.
     */
    private boolean isFirstLogin = false;

    /**
     * Restores the last recorded login type and account from StoneCache, using the same key that
     * saveLoginRecord writes.
     */
    @Override
    protected void onInitialize(final Context context) {
        LoginInfo login = JsonUtil.fromJsonString(StoneCache.getInstance().getString("KETST_O_LOGIN_RECORD"), LoginInfo.class);
        // A null parse result, including when nothing was ever stored, keeps the default empty
        // LoginInfo, so loginRecord is never null.
        if(null != login){
            loginRecord = login;
        }
    }

    /**
     * Reports ready whether or not onInitialize has run, so nothing waits on the record load.
     */
    @Override
    protected boolean isInitialized() {
        return true;
    }

    /**
     * When nobody is logged in, no request is sent and the callback is answered at once. Otherwise
     * the server logout runs, and the local logout follows whatever the server replied.
     */
    public void logout(final Context context, final RequestTask.ResultCallback<BaseResponse> callback){
        if(!UserManager.getInstance().isLoggedIn()){
            if(null != callback){
                // A null request and a fresh SignedRequest in the HttpResponse2 slot accompany the
                // synthetic BaseResponse("1"), so callers cannot read a real HTTP status from this
                // path.
                callback.actionFinished(null, new SignedRequest(), new BaseResponse("1"));
            }
            return;
        }
        RequestTask.execute(new LogoutRequest(context), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse){

                // Runs whether or not the server call succeeded, because userResponse is never
                // inspected. The application context is passed rather than the caller's context.
                AppMaintenance.logout(context.getApplicationContext());

                if(null != callback){
                    // The caller receives the same synthetic BaseResponse("1") as the
                    // not-logged-in branch, not the server's reply.
                    callback.actionFinished(request, new SignedRequest(), new BaseResponse("1"));
                }
            }
        });
    }

    /**
     * Registers or logs in by mobile number in a single request, with the password sent as
     * CryptoUtils.md5 of the input. On success the caller is answered only after syncAfterLogin
     * finishes. On failure the raw reply goes back at once.
     */
    public void mobileRegisterOrLogin(final Context context, String mobile, String password, String verifyCode, Long activityId, final RequestTask.ResultCallback<UserResponse> callback){
        String passwordEncode = CryptoUtils.md5(password);
        RequestTask.execute(new MobileRegisterOrLoginRequest(context, mobile, passwordEncode, verifyCode, activityId), UserResponse.class, new RequestTask.ResultCallback<UserResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, final UserResponse userResponse ) {
                // BaseResponse.isSuccess is the static check on the body alone; unlike
                // requestLogin, the HTTP response's own isSuccess is not consulted here.
                if(BaseResponse.isSuccess(userResponse)){

                    // Must run before syncAfterLogin, because the sync reads the current user that
                    // this call stores in UserManager.
                    onLoginSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                    // The analytics event fires only on success, after the login state has been
                    // applied.
                    EventTracker.logEventSimple("0__2009_1");

                    // false marks this as a login rather than a registration; request, response
                    // and userResponse are captured so the deferred callback gets the original
                    // values.
                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, userResponse);
                            }
                        }
                    });
                }else{
                    // The failure path neither applies state nor syncs, so the caller is answered
                    // on the same callback invocation.
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            }
        });
    }

    /**
     * Sends openId and token with NotifyLoginQRCodeRequest and passes the reply through unchanged;
     * no local state is touched.
     */
    public void notifyTVLogin(final Context context, String openId, String token, final RequestTask.ResultCallback<BaseResponse> callback){
        RequestTask.execute(new NotifyLoginQRCodeRequest(context, openId, token), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse ) {
                if(callback != null){
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Sends wxToken with NotifyWxLoginQRCodeRequest and forwards the reply unchanged, without
     * touching local state.
     */
    public void notifyWxLoginQrCode(final Context context, String wxToken, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new NotifyWxLoginQRCodeRequest(context, wxToken), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse ) {
                if(callback != null){
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Builds the same NotifyWxLoginQRCodeRequest as notifyWxLoginQrCode and forwards the reply in
     * the same way.
     */
    public void notifyWxLoginQrCode4StreetDance(final Context context, String wxToken, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new NotifyWxLoginQRCodeRequest(context, wxToken), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse ) {
                if(callback != null){
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Also builds the same NotifyWxLoginQRCodeRequest as notifyWxLoginQrCode, with identical
     * pass-through of the reply.
     */
    public void notifyWxLoginQrCode4YogaTv(final Context context, String wxToken, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new NotifyWxLoginQRCodeRequest(context, wxToken), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse ) {
                if(callback != null){
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * After a confirmed bind, the email is written into the current profile and saved; the caller
     * then receives the raw reply either way.
     */
    public void requestBindEmail(final Context context, final String email, String verifyCode, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new BindEmailRequest(context, email, verifyCode), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                // The HTTP status and the body must both report success before local state
                // changes. response is dereferenced without a null check, so RequestTask must
                // deliver a non-null HttpResponse2 here.
                if(response.isSuccess() && userResponse != null && userResponse.isSuccess()){
                    // Assumes UserManager has a current user, which holds when a logged-in user
                    // starts a bind.
                    UserManager.getInstance().getCurrentUser().setEmail(email);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Binds a mobile number, optionally setting a password at the same time, and updates the local
     * profile only after success.
     */
    public void requestBindMobile(final Context context, final String mobile, String verifyCode, Long activityId, String password, final RequestTask.ResultCallback<BaseResponse> callback) {
        // A null password stays null in the request; any other value is hashed with
        // CryptoUtils.md5 like the login passwords.
        String passwordEncode = password != null ? CryptoUtils.md5(password) : null;
        RequestTask.execute(new BindMobileRequest(context, mobile, verifyCode, activityId, passwordEncode), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ){
                if(response.isSuccess() && userResponse != null && userResponse.isSuccess()){
                    UserManager.getInstance().getCurrentUser().setMobile(mobile);
                    UserManager.getInstance().saveCurrentUser(context);

                    // Posted after saveCurrentUser, so listeners that read the current user
                    // already see the new mobile; nothing is posted on failure.
                    EventBus.getInstance().post("NOTIFICATION_BIND_MOBILE_STATE_UPDATE", null);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * On a confirmed bind, qqId and qqName are copied into the current profile and saved before
     * the caller is answered.
     */
    public void requestBindQQ(final Context context, final String qqId, final String qqName, final RequestTask.ResultCallback<BaseResponse> callback){
        RequestTask.execute(new BindQqRequest(context, qqId, qqName), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(response.isSuccess() && userResponse != null && userResponse.isSuccess()){
                    UserManager.getInstance().getCurrentUser().setQqId(qqId);
                    UserManager.getInstance().getCurrentUser().setQqName(qqName);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Same flow as the QQ bind, but for sinaId and sinaName.
     */
    public void requestBindWeibo(final Context context, final String sinaId, final String sinaName, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new BindSinaRequest(context, sinaId, sinaName), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(response.isSuccess() && userResponse != null && userResponse.isSuccess()){
                    UserManager.getInstance().getCurrentUser().setSinaId(sinaId);
                    UserManager.getInstance().getCurrentUser().setSinaName(sinaName);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * On a confirmed bind, the given ids and wxName are written into the current profile and
     * saved, then the caller is answered with the raw reply.
     */
    public void requestBindWeixin(final Context context, final String wxOpenId, final String wxId, final String wxName, final RequestTask.ResultCallback<BaseResponse> callback){
        RequestTask.execute(new BindWxRequest(context, wxId, wxOpenId, wxId, wxName), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(response.isSuccess() && userResponse != null && userResponse.isSuccess()){
                    UserManager.getInstance().getCurrentUser().setWxId(wxId);
                    UserManager.getInstance().getCurrentUser().setWxOpenId(wxOpenId);
                    UserManager.getInstance().getCurrentUser().setWxUnionId(wxId);
                    UserManager.getInstance().getCurrentUser().setWxName(wxName);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Sends wxOpenId and wxUnionId with BindWxFixRequest. After success, wxUnionId is stored as
     * both the profile's wx id and its union id, with wxOpenId as the open id.
     */
    public void requestBindWeixinFix(final Context context, final String wxOpenId, final String wxUnionId, final RequestTask.ResultCallback<BaseResponse> callback){
        RequestTask.execute(new BindWxFixRequest(context, wxOpenId, wxUnionId), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(response.isSuccess() && userResponse != null && userResponse.isSuccess()){
                    UserManager.getInstance().getCurrentUser().setWxId(wxUnionId);
                    UserManager.getInstance().getCurrentUser().setWxOpenId(wxOpenId);
                    UserManager.getInstance().getCurrentUser().setWxUnionId(wxUnionId);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Merges third-party identifiers with an existing account given by oldUserId. On success the
     * current session is torn down and the returned user is logged in as a returning user; the
     * caller is answered after the sync.
     */
    public void requestBindWithOldUser(final Context context, long oldUserId, final String sinaId, final String wxId, final String wxOpenId, final String wxUnionId, final String qqId, final String username, final String avatar, final String sign, final int gender, final RequestTask.ResultCallback<UserResponse> callback) {

        RequestTask.execute(new BindWithOldUserRequest(context, oldUserId, sinaId, wxId, wxOpenId, wxUnionId, qqId, username, avatar, sign, gender), UserResponse.class, new RequestTask.ResultCallback<UserResponse>(){

            @Override
            public void actionFinished(final BaseRequest request, HttpResponse2 response, UserResponse userResponse ) {
                if(BaseResponse.isSuccess(userResponse)){

                    // Local logout happens before the returned profile is applied, so
                    // onLoginSuccess starts from a cleared session.
                    AppMaintenance.logout(context);

                    // The first-time flag is cleared before onLoginSuccess stores the profile.
                    // That is the profile UserProfile.isFirstLogin later reads inside
                    // syncAfterLogin.
                    userResponse.getUser().setFirstTimeLogin(0);

                    onLoginSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                    final UserResponse user = userResponse;

                    // Login state is already applied by this point, so the caller sees it when the
                    // deferred callback fires.
                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, user);
                            }
                        }
                    });

                }else{
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            }
        });
    }

    /**
     * Changes a password identified by mobile or email, either of which may be null. The new
     * password is hashed, and the reply is passed through with no local changes.
     */
    public void requestChangePassword(Context context, String mobile, String email, String password, String verifyCode, final RequestTask.ResultCallback<BaseResponse> callback){
        String passwordEncode = CryptoUtils.md5(password);
        RequestTask.execute(new ChangePasswordRequest(context, mobile, email, passwordEncode, verifyCode), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse  userResponse ) {
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    public void requestCheckVerifyCode(Context context, String account, String verifyCode, final RequestTask.ResultCallback<BaseResponse> callback) {
        // An account that passes neither check leaves both mobile and email null, so the server
        // receives no identifier at all.
        String mobile = CryptoUtils.isPhoneNumber(account) ? account : null;

        String email = CryptoUtils.isEmail(account) ? account : null;

        // Reply is passed through unchanged; a valid code changes nothing locally.
        RequestTask.execute(new CheckVerifyCodeRequest(context, mobile, email, verifyCode), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse  userResponse ) {
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Same success and failure handling as the other third-party logins, but no login record is
     * saved for this path.
     */
    public void requestFBLogin(final Context context, String openId, String accessToken, final RequestTask.ResultCallback<UserResponse> callback) {
        RequestTask.execute(new FbLoginRequest(context, openId, accessToken), UserResponse.class, new RequestTask.ResultCallback<UserResponse>(){
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse ) {
                if( BaseResponse.isSuccess(userResponse)){
                    onLoginSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                    final UserResponse user = userResponse;

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, user);
                            }
                        }
                    });
                }else{
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            }
        });
    }

    /**
     * All post-login work is delegated to HwLoginCallback. It may download avatarUrl and upload it
     * as the profile avatar before running syncAfterLogin and answering the caller.
     */
    public void requestHwLogin(final Context context, String openId, final String avatarUrl, String accessToken, final RequestTask.ResultCallback<UserResponse> callback) {
        RequestTask.execute(new HwLoginRequest(context, openId, avatarUrl, accessToken), UserResponse.class, new HwLoginCallback(this, context, callback, avatarUrl));
    }

    /**
     * Password login for either email or mobile. Any account that CryptoUtils.isEmail rejects goes
     * to the mobile endpoint, whatever its form.
     */
    public void requestLogin(final Context context, final String mobileNumber, String password, final RequestTask.ResultCallback<UserResponse> callback) {
        // Hashed once up front, so both branches send the same digest.
        String passwordEncode = CryptoUtils.md5(password);
        if( CryptoUtils.isEmail(mobileNumber) ) {
            RequestTask.execute(new EmailLoginRequest(context, mobileNumber, passwordEncode), UserResponse.class, new RequestTask.ResultCallback<UserResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
                    // Success needs the HTTP status, a non-null body and the body's own success
                    // flag.
                    if (response.isSuccess() && userResponse != null && userResponse.isSuccess()) {

                        // Saved before onLoginSuccess: type 2 stores the email and overwrites any
                        // previously recorded mobile with null.
                        AccountManager.this.saveLoginRecord(2, null, mobileNumber);

                        onLoginSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                        final UserResponse user = userResponse;

                        syncAfterLogin(context, false, new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.actionFinished(request, response, user);
                                }
                            }
                        });
                    } else {
                        if (null != callback) {
                            callback.actionFinished(request, response, userResponse);
                        }
                    }
                }
            });
        }else{
            // Mobile branch: identical handling except for the request type and the record
            // written.
            RequestTask.execute(new MobileLoginRequest(context, mobileNumber, passwordEncode), UserResponse.class, new RequestTask.ResultCallback<UserResponse>() {
                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
                    if (response.isSuccess() && userResponse != null && userResponse.isSuccess()) {

                        // Type 1 stores the mobile number and overwrites any recorded email with
                        // null.
                        AccountManager.this.saveLoginRecord(1, mobileNumber, null);

                        onLoginSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                        final UserResponse user = userResponse;

                        syncAfterLogin(context, false, new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.actionFinished(request, response, user);
                                }
                            }
                        });
                    } else {
                        if (null != callback) {
                            callback.actionFinished(request, response, userResponse);
                        }
                    }
                }
            });
        }


    }

    /**
     * Logs in by uid alone, with the same success handling as requestLogin but no login record
     * saved.
     */
    @Deprecated
    public void requestLoginByUid(final Context context, final String uid, final RequestTask.ResultCallback<UserResponse> callback) {
        RequestTask.execute(new UidLoginRequest(context, uid), UserResponse.class, new RequestTask.ResultCallback<UserResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse) {
                if (response.isSuccess() && userResponse != null && userResponse.isSuccess()) {

                    onLoginSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                    final UserResponse user = userResponse;

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.actionFinished(request, response, user);
                            }
                        }
                    });
                } else {
                    if (null != callback) {
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            }
        });
    }

    /**
     * Completes a QQ login from profile fields the caller supplies. On success it records the
     * login type, applies the login, syncs and then answers the caller.
     */
    public void requestQQLogin(final Context context, String openId, String name, String avatar, String sign, String gender, String city, final RequestTask.ResultCallback<UserResponse> callback){
        RequestTask.execute(new QqLoginRequest(context, openId, name, avatar, sign, gender, city), UserResponse.class, new RequestTask.ResultCallback<UserResponse>(){
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse ) {
                if(response.isSuccess() && userResponse != null && userResponse.isSuccess()){

                    // Type 3 stores no account, so any previously recorded mobile or email is
                    // overwritten with null.
                    AccountManager.this.saveLoginRecord(3, null, null);

                    onLoginSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                    final UserResponse user = userResponse;

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, user);
                            }
                        }
                    });
                }else{
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            }
        });
    }

    /**
     * Registration by email or mobile, with the same isEmail split as requestLogin. Success goes
     * through onRegisterSuccess instead of onLoginSuccess, so none of the delayed stats recovery
     * or profile queries are started.
     */
    public void requestRegist(final Context context, String account, String password, String verifyCode, final RequestTask.ResultCallback<UserResponse> callback) {
        String passwordEncode = CryptoUtils.md5(password);
        if( CryptoUtils.isEmail(account) ){
            RequestTask.execute(new EmailRegisterRequest(context, account, passwordEncode, verifyCode), UserResponse.class, new RequestTask.ResultCallback<UserResponse>(){

                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse ) {
                    if(BaseResponse.isSuccess(userResponse)){
                        // No login record is saved on registration, only the registration time
                        // inside onRegisterSuccess.
                        onRegisterSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                        final UserResponse user = userResponse;

                        // true marks the sync as coming from registration.
                        syncAfterLogin(context, true, new Runnable() {
                            @Override
                            public void run() {
                                if( callback != null ){
                                    callback.actionFinished(request, response, user);
                                }
                            }
                        });
                    }else{
                        if(null != callback){
                            callback.actionFinished(request, response, userResponse);
                        }
                    }
                }
            });
        }else{
            // Mobile branch of registration, handled exactly like the email branch above.
            RequestTask.execute(new MobileRegisterRequest(context, account, passwordEncode, verifyCode), UserResponse.class, new RequestTask.ResultCallback<UserResponse>(){

                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, UserResponse userResponse ) {
                    if(BaseResponse.isSuccess(userResponse)){
                        onRegisterSuccess(context, userResponse.getUser(), userResponse.getUser().getToken());

                        final UserResponse user = userResponse;

                        syncAfterLogin(context, true, new Runnable() {
                            @Override
                            public void run() {
                                if( callback != null ){
                                    callback.actionFinished(request, response, user);
                                }
                            }
                        });
                    }else{
                        if(null != callback){
                            callback.actionFinished(request, response, userResponse);
                        }
                    }
                }
            });
        }

    }

    /**
     * Mobile-only password login with no email branch. TvLoginCallback stores the token and binds
     * user and device before the login is applied.
     */
    public void requestTVLogin(final Context context, final String mobileNumber, String password, final RequestTask.ResultCallback<UserResponse> callback) {
        String passwordEncode = CryptoUtils.md5(password);
        RequestTask.execute(new MobileLoginRequest(context, mobileNumber, passwordEncode), UserResponse.class, new TvLoginCallback(this, context, callback));
    }

    /**
     * Clears the local email after the server confirms the unbind. Only the body is tested here,
     * via the static BaseResponse.isSuccess.
     */
    public void requestUnBindEmail(final Context context, String mobile, String email, String verifyCode, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new UnbindEmailRequest(context, mobile, email, verifyCode), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(BaseResponse.isSuccess(userResponse)){
                    UserManager.getInstance().getCurrentUser().setEmail(null);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Clears the local mobile after a confirmed unbind, then answers the caller with the raw
     * reply.
     */
    public void requestUnBindMobile(final Context context, String mobile, String email, String verifyCode, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new UnbindMobileRequest(context, mobile, email, verifyCode), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(BaseResponse.isSuccess(userResponse)){
                    UserManager.getInstance().getCurrentUser().setMobile(null);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Clears qqId and qqName locally after a confirmed unbind.
     */
    public void requestUnBindQQ(final Context context, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new UnbindQqRequest(context), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(BaseResponse.isSuccess(userResponse)){
                    UserManager.getInstance().getCurrentUser().setQqId(null);
                    UserManager.getInstance().getCurrentUser().setQqName(null);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * After a confirmed unbind, wxId and wxName are set to null locally and the profile is saved.
     */
    public void requestUnBindWeiXin(final Context context, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new UnbindWxRequest(context), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(BaseResponse.isSuccess(userResponse)){
                    UserManager.getInstance().getCurrentUser().setWxId(null);
                    UserManager.getInstance().getCurrentUser().setWxName(null);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Clears sinaId and sinaName locally after a confirmed unbind.
     */
    public void requestUnBindWeibo(final Context context, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new UnbindSinaRequest(context), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                if(BaseResponse.isSuccess(userResponse)){
                    UserManager.getInstance().getCurrentUser().setSinaId(null);
                    UserManager.getInstance().getCurrentUser().setSinaName(null);
                    UserManager.getInstance().saveCurrentUser(context);
                }
                if(null != callback){
                    callback.actionFinished(request, response, userResponse);
                }
            }
        });
    }

    /**
     * Requests a verification code sent to the account, with no style value. The five-argument
     * overload supplies one. checkExist is passed through to the request.
     */
    public void requestVerifyCode(Context context, String account, boolean checkExist, final RequestTask.ResultCallback<BaseResponse> callback) {
        // Accounts that isEmail accepts go in the email slot; everything else goes in the mobile
        // slot, including strings that are neither.
        if( CryptoUtils.isEmail(account) ){
            RequestTask.execute(new VerifyCodeRequest(context, null, account, null, checkExist), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            });
        }else {
            RequestTask.execute(new VerifyCodeRequest(context, account, null, null, checkExist), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            });
        }
    }

    /**
     * Delegates to WbLoginCallback, which may replace the avatar with imageUrl before running
     * syncAfterLogin and answering the caller.
     */
    public void requestWbLogin(final Context context, String openId, String name, String imageUrl, String sign, String gender, String city, final RequestTask.ResultCallback<UserResponse> callback) {
        RequestTask.execute(new SinaLoginRequest(context, openId, name, imageUrl, sign, gender, city), UserResponse.class, new WbLoginCallback(this, context, callback, imageUrl));
    }

    /**
     * Delegates to WxLoginCallback, which may upload avatar as the profile picture before syncing
     * and answering the caller.
     */
    public void requestWxLogin(final Context context, String openId, String name, String avatar, String sign, String gender, String city, String wxOpenId, String wxUnionId, final RequestTask.ResultCallback<UserResponse> callback) {
        RequestTask.execute(new WxLoginRequest(context, openId, name, avatar, sign, gender, city, wxOpenId, wxUnionId), UserResponse.class, new WxLoginCallback(this, context, callback, avatar));
    }

    /**
     * Sends a QR-code login confirmation for token and returns the reply to the caller, with no
     * local state change in either outcome.
     */
    public void sendQrCodeLogin(final Context context, String token, final RequestTask.ResultCallback<BaseResponse> callback) {
        RequestTask.execute(new QrCodeLoginRequest(context, token), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse baseResponse) {
                if(response.isSuccess() && baseResponse != null){
                    if(baseResponse.isSuccess()){

                    }
                }
                if(null != callback){
                    callback.actionFinished(request, response, baseResponse);
                }
            }
        });
    }

    /**
     * Starts polling CheckWxwdUserLoginRequest and returns the LoopRequest handle from
     * LoopRequest.start. The loop callback reports true only once a poll has returned a user and
     * the login has been applied.
     */
    public LoopRequest tvDanceQrCheckUserLogin(final Context context, String token, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new CheckWxwdUserLoginRequest(context, token), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish( final BaseRequest request, HttpResponse2 response, final TvQrCodeResponse tvQrCodeResponse) {
                // A poll counts only if the body succeeds and carries a user; any other reply
                // changes nothing and returns false.
                if(BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
                    // The token is stored before the device bind, because
                    // BindUserWithDeviceRequest is built from the context alone.
                    UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());

                    // bind the user to this device, retrying on failure
                    for(int i = 5, code = 1; i >= 0 && code != 0; --i) {
                        // With i running from 5 down to 0, the loop makes at most six synchronous
                        // attempts, stopping at the first non-null response whose isSuccess is
                        // true. The login below proceeds whether or not any attempt succeeded.
                        HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(context));
                        code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                    }

                    // Stores the same token again along with the profile, then starts the usual
                    // post-login queries.
                    AccountManager.this.onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());

                    // The caller is answered only after the sync completes, which can be after
                    // this loop callback has returned.
                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, tvQrCodeResponse);
                            }
                        }
                    });

                    // Returned as soon as the login is applied, before syncAfterLogin has
                    // finished.
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Fetches a login QR code with RequestWxwdLoginQrRequest and passes the QrCodeResponse through
     * unchanged. Nothing here polls or logs in.
     */
    public void tvDanceQrLogin(Context context, String token, final RequestTask.ResultCallback<QrCodeResponse> callback) {
        RequestTask.execute(new RequestWxwdLoginQrRequest(context, token), QrCodeResponse.class, new RequestTask.ResultCallback<QrCodeResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, QrCodeResponse qrCodeResponse) {
                BaseResponse.isSuccess(qrCodeResponse);
                if( callback != null ){
                    callback.actionFinished(request, response, qrCodeResponse);
                }
            }

        });
    }

    /**
     * Same poll-and-login flow as tvDanceQrCheckUserLogin, but polling CheckWxUserLoginRequest2:
     * token, up to six bind attempts, onLoginSuccess, then syncAfterLogin before the callback.
     */
    public LoopRequest tvOneSongYogaQrCheckUserLogin(final Context context, String token, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new CheckWxUserLoginRequest2(context, token), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish( final BaseRequest request, HttpResponse2 response, final TvQrCodeResponse tvQrCodeResponse) {
                if(BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
                    UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());

                    // bind the user to this device, retrying on failure
                    for(int i = 5, code = 1; i >= 0 && code != 0; --i) {
                        HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(context));
                        code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                    }

                    AccountManager.this.onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, tvQrCodeResponse);
                            }
                        }
                    });

                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Fetches a QR code with WxLoginQrRequest and forwards the reply unchanged.
     */
    public void tvOneSongYogaQrLogin(Context context, String token, final RequestTask.ResultCallback<QrCodeResponse> callback) {
        RequestTask.execute(new WxLoginQrRequest(context, token), QrCodeResponse.class, new RequestTask.ResultCallback<QrCodeResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, QrCodeResponse qrCodeResponse) {
                BaseResponse.isSuccess(qrCodeResponse);
                if( callback != null ){
                    callback.actionFinished(request, response, qrCodeResponse);
                }
            }

        });
    }

    /**
     * Same poll-and-login flow as tvDanceQrCheckUserLogin, polling CheckWxUserLoginRequest.
     */
    public LoopRequest tvQrCheckUserLogin(final Context context, String token, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new CheckWxUserLoginRequest(context, token), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish( final BaseRequest request, HttpResponse2 response, final TvQrCodeResponse tvQrCodeResponse) {
                if(BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
                    UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());

                    // bind the user to this device, retrying on failure
                    for(int i = 5, code = 1; i >= 0 && code != 0; --i) {
                        HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(context));
                        code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                    }

                    AccountManager.this.onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, tvQrCodeResponse);
                            }
                        }
                    });

                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Fetches a QR code with RequestWxLoginQrRequest and forwards the reply unchanged.
     */
    public void tvQrLogin(Context context, String token, final RequestTask.ResultCallback<QrCodeResponse> callback) {
        RequestTask.execute(new RequestWxLoginQrRequest(context, token), QrCodeResponse.class, new RequestTask.ResultCallback<QrCodeResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, QrCodeResponse qrCodeResponse) {
                BaseResponse.isSuccess(qrCodeResponse);
                if( callback != null ){
                    callback.actionFinished(request, response, qrCodeResponse);
                }
            }

        });
    }

    /**
     * Polls QueryTvQRCodeRequest with its flag set to true, and applies the full login once a user
     * appears, as in tvDanceQrCheckUserLogin.
     */
    public LoopRequest tvQrLoopLogin(final Context context, String token, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new QueryTvQRCodeRequest(context, token, true), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish( final BaseRequest request, HttpResponse2 response, final TvQrCodeResponse tvQrCodeResponse) {
                if(BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
                    UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());

                    // bind the user to this device, retrying on failure
                    for(int i = 5, code = 1; i >= 0 && code != 0; --i) {
                        HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(context));
                        code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                    }

                    AccountManager.this.onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, tvQrCodeResponse);
                            }
                        }
                    });

                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Same poll request as tvQrLoopLogin, but TvQrLoopCallback only stores the token and starts a
     * user query by id. Neither onLoginSuccess nor syncAfterLogin is called on this path.
     */
    public LoopRequest tvQrLoopLogin4StreetDance(Context context, String token, final RequestTask.ResultCallback<BaseResponse> callback) {
        return LoopRequest.start(new QueryTvQRCodeRequest(context, token, true), TvQrCodeResponse.class, new TvQrLoopCallback(this, context, callback));
    }

    /**
     * Same request and the same full login handling as tvQrLoopLogin.
     */
    public LoopRequest tvQrLoopLogin4YogaTv(final Context context, String token, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new QueryTvQRCodeRequest(context, token, true), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish( final BaseRequest request, HttpResponse2 response, final TvQrCodeResponse tvQrCodeResponse) {
                if(BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
                    UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());

                    // bind the user to this device, retrying on failure
                    for(int i = 5, code = 1; i >= 0 && code != 0; --i) {
                        HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(context));
                        code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                    }

                    AccountManager.this.onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, tvQrCodeResponse);
                            }
                        }
                    });

                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Same poll-and-login flow as tvDanceQrCheckUserLogin, polling CheckWxjwUserLoginRequest.
     */
    public LoopRequest tvStreetDanceQrCheckUserLogin(final Context context, String token, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new CheckWxjwUserLoginRequest(context, token), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish( final BaseRequest request, HttpResponse2 response, final TvQrCodeResponse tvQrCodeResponse) {
                if(BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
                    UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());

                    // bind the user to this device, retrying on failure
                    for(int i = 5, code = 1; i >= 0 && code != 0; --i) {
                        HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(context));
                        code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                    }

                    AccountManager.this.onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, tvQrCodeResponse);
                            }
                        }
                    });

                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Fetches a QR code with RequestWxjwLoginQrRequest and forwards the reply unchanged.
     */
    public void tvStreetDanceQrLogin(Context context, String token, final RequestTask.ResultCallback<QrCodeResponse> callback) {
        RequestTask.execute(new RequestWxjwLoginQrRequest(context, token), QrCodeResponse.class, new RequestTask.ResultCallback<QrCodeResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, QrCodeResponse qrCodeResponse) {
                BaseResponse.isSuccess(qrCodeResponse);
                if( callback != null ){
                    callback.actionFinished(request, response, qrCodeResponse);
                }
            }

        });
    }

    /**
     * Same poll-and-login flow as tvDanceQrCheckUserLogin, polling CheckWxygUserLoginRequest.
     */
    public LoopRequest tvYogaQrCheckUserLogin(final Context context, String token, final RequestTask.ResultCallback<TvQrCodeResponse> callback) {
        return LoopRequest.start(new CheckWxygUserLoginRequest(context, token), TvQrCodeResponse.class, new LoopRequest.LoopCallback<TvQrCodeResponse>() {
            @Override
            public boolean onLoopRequestFinish( final BaseRequest request, HttpResponse2 response, final TvQrCodeResponse tvQrCodeResponse) {
                if(BaseResponse.isSuccess(tvQrCodeResponse) && tvQrCodeResponse.getUser() != null) {
                    UserManager.getInstance().setToken(tvQrCodeResponse.getUser().getToken());

                    // bind the user to this device, retrying on failure
                    for(int i = 5, code = 1; i >= 0 && code != 0; --i) {
                        HttpResponse2 httpResponse = RequestTask.executeSync(new BindUserWithDeviceRequest(context));
                        code = httpResponse == null || !httpResponse.isSuccess() ? 1 : 0;
                    }

                    AccountManager.this.onLoginSuccess(context, tvQrCodeResponse.getUser(), tvQrCodeResponse.getUser().getToken());

                    syncAfterLogin(context, false, new Runnable() {
                        @Override
                        public void run() {
                            if( callback != null ){
                                callback.actionFinished(request, response, tvQrCodeResponse);
                            }
                        }
                    });

                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    /**
     * Fetches a QR code with WxyLoginQrRequest and forwards the reply unchanged.
     */
    public void tvYogaQrLogin(Context context, String token, final RequestTask.ResultCallback<QrCodeResponse> callback) {
        RequestTask.execute(new WxyLoginQrRequest(context, token), QrCodeResponse.class, new RequestTask.ResultCallback<QrCodeResponse>(){

            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, QrCodeResponse qrCodeResponse) {
                BaseResponse.isSuccess(qrCodeResponse);
                if( callback != null ){
                    callback.actionFinished(request, response, qrCodeResponse);
                }
            }

        });
    }

    /**
     * Applies a successful login: it stores the session, starts follow-up queries that report to
     * their own managers, and announces the login. Callers run syncAfterLogin afterwards, and the
     * sync depends on the profile stored here.
     */
    public void onLoginSuccess(final Context context, UserProfile userProfile, String token) {
        AppMaintenance.active = false;

        // Token and profile are stored and saved before any of the queries below are started or
        // scheduled.
        UserManager.getInstance().setToken(token);

        UserManager.getInstance().setCurrentUser(userProfile);
        UserManager.getInstance().saveCurrentUser(context);

        // Video and program stats recovery and the message poll run later from a TimerTask
        // scheduled with a delay of 5000, not inside this call.
        TimerHelper.schedule(new TimerTask() {
            @Override
            public void run() {
                ProgramManager.getInstance().recoverUserVideoStats(context, null);
                ProgramManager.getInstance().recoverUserProgramStats(context, null);

                MessageCenter.getInstance().pollNewMessages(context);
            }
        }, 5000);

        // Scheduled with a smaller delay (3000) than the stats task above.
        TimerHelper.schedule(new TimerTask() {
            @Override
            public void run() {
                ProgramManager.getInstance().queryFollowsWeekTrain(context, null);
            }
        }, 3000);

        // These checks and queries are started immediately, each with a null callback, so their
        // results are not awaited here.
        UserManager.getInstance().checkLastRegisteredPushId(context);

        UserManager.getInstance().updateUserState( context, null);
        UserManager.getInstance().queryMyProfile(context, null);
        UserManager.getInstance().checkVip(context, null);

        // The true flag marks a login; onRegisterSuccess passes false.
        UserManager.getInstance().startUp(context, true, null);

        // Posted last, after state is stored and every follow-up has been started or scheduled.
        EventBus.getInstance().post("NOTIFICATION_LOGIN", null);
    }

    /**
     * Registration counterpart of onLoginSuccess. It stores token and profile and checks VIP
     * status, but skips the delayed stats recovery, message poll, push-id check and profile
     * queries.
     */
    public void onRegisterSuccess(Context context, UserProfile userProfile, String token) {

        AppMaintenance.active = false;

        UserManager.getInstance().setToken(token);

        UserManager.getInstance().setCurrentUser(userProfile);
        UserManager.getInstance().saveCurrentUser(context);

        UserManager.getInstance().checkVip(context, null);

        // false is the registration value of this flag; onLoginSuccess passes true.
        UserManager.getInstance().startUp(context, false, null);

        // The registration time goes to SimpleCache and is written with saveAsync, while the login
        // record uses StoneCache and a synchronous save.
        SimpleCache.getInstance().putLong("KEYSC_L_REGIST_TIME", System.currentTimeMillis());
        SimpleCache.getInstance().saveAsync();

        // Listeners receive NOTIFICATION_REGIST here, not NOTIFICATION_LOGIN.
        EventBus.getInstance().post("NOTIFICATION_REGIST", null);
    }

    /**
     * Splits one account string into mobile or email before delegating; a string matching neither
     * sends both as null.
     */
    public void requestChangePassword(Context context, String account, String password, String verifyCode, final RequestTask.ResultCallback<BaseResponse> callback) {
        String mobile = CryptoUtils.isPhoneNumber(account) ? account : null;
        String email = CryptoUtils.isEmail(account) ? account : null;

        requestChangePassword(context, mobile, email, password, verifyCode, callback);
    }

    /**
     * Same email-or-mobile split as the four-argument requestVerifyCode, but it forwards style to
     * VerifyCodeRequest.
     */
    public void requestVerifyCode(Context context, String account, String style, boolean  checkExist, final RequestTask.ResultCallback<BaseResponse> callback) {
        if( CryptoUtils.isEmail(account) ){
            RequestTask.execute(new VerifyCodeRequest(context, null, account, style, checkExist), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            });
        }else {
            RequestTask.execute(new VerifyCodeRequest(context, account, null, style, checkExist), BaseResponse.class, new RequestTask.ResultCallback<BaseResponse>(){

                @Override
                public void actionFinished(BaseRequest request, HttpResponse2 response, BaseResponse userResponse ) {
                    if(null != callback){
                        callback.actionFinished(request, response, userResponse);
                    }
                }
            });
        }
    }

    /**
     * Runs afterSyncTask once every query started here has answered, counting outstanding work in
     * an AtomicInteger. Example for a returning user: the count rises to 4; the method's own final
     * run takes it to 3, history to 2, programs then recommends to 1, training to 0, and the task
     * runs. These steps may finish in any order.
     */
    public void syncAfterLogin(final Context context, final boolean fromRegist, final Runnable afterSyncTask){
        try {
            // Reads the profile that onLoginSuccess or onRegisterSuccess stored, so one of them
            // must run first.
            isFirstLogin = UserProfile.isFirstLogin(UserManager.getInstance().getCurrentUser());

            // Outstanding-work counter, shared by every completion path below.
            final AtomicInteger lock = new AtomicInteger();
            // Single completion hook handed to every query; each call releases one token.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Only the decrement that brings the count down to zero runs afterSyncTask;
                    // earlier completions just lower the count.
                    if (lock.decrementAndGet() <= 0) {
                        if (afterSyncTask != null) {
                            afterSyncTask.run();
                        }
                    }
                }
            };
            // Two tokens: one for the programs-then-recommends chain, and one held by this method
            // until all requests are started, so a synchronous callback cannot reach zero early.
            lock.incrementAndGet();
            lock.incrementAndGet();
            // ProgramsLoadCallback runs the hook only after its follow-up recommends query
            // returns, so that pair releases a single token.
            ProgramManager.getInstance().queryPrograms(context, new ProgramsLoadCallback(this, context, runnable));

            // History and structured training are fetched only when the profile is not a first
            // login, which takes the count from 2 to 4.
            if( !isFirstLogin ) {

                // Incremented before the request is issued, so its completion can never be counted
                // ahead of its own token.
                lock.incrementAndGet();
                ProgramManager.getInstance().queryProgramHistory(context, new RequestTask.ResultCallback<UserProgramsResponse>() {
                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, UserProgramsResponse userResponse) {
                        runnable.run();
                    }
                });

                // Same rule for the training query: the token is taken before the call that will
                // release it.
                lock.incrementAndGet();
                TrainingManager.getInstance().queryMyStructuredTraings(context, new RequestTask.ResultCallback<TrainListResponse>() {

                    @Override
                    public void actionFinished(BaseRequest request, HttpResponse2 response, TrainListResponse trainListResponse) {
                        runnable.run();
                    }
                });

            }

            // Releases this method's own token. If every query has already answered, this is the
            // call that runs afterSyncTask.
            runnable.run();

        }catch (Exception e){
            // If starting the queries throws, afterSyncTask runs directly so the caller is still
            // answered.
            if( afterSyncTask != null ){
                afterSyncTask.run();
            }
        }
    }

    /**
     * Records how the last successful password or QQ login was made. The type is 1 for mobile, 2
     * for email and 3 for QQ, as passed by this class.
     */
    private void saveLoginRecord(int type, String mobile, String email){
        loginRecord.setLoginType(type);
        loginRecord.setMobile(mobile);
        loginRecord.setEmail(email);

        StoneCache cache = StoneCache.getInstance();
        // Serialized under the same key onInitialize reads, and written with a synchronous save.
        cache.putString("KETST_O_LOGIN_RECORD", JsonUtil.toJsonString(loginRecord));
        cache.save();
    }

}
