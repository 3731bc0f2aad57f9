/*
 * Central singleton that the game calls for init, login, pay, web pages, scans and ecology
 * screens, and that login and real-name screens call back through onCallback. Call order matters.
 * lelanApplicationInit runs first (initData calls it if the game did not), then initData, whose
 * background request fills leLanInitInfo. login and most pages check that result or the stored
 * activity before acting. Shared state lives partly here (activity, listener, login data, role
 * info, pending scan) and partly in static LeLanConfig fields such as login_token, which many
 * methods read to tell whether a player is logged in.
 */
package com.taldalia.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taldalia.game.api.ParamBuilder;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.CommonParameterBuilder;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.LeLanRoleInfoBean;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ecology.EcologyInfoManager;
import com.taldalia.game.floatball.FloatBallManager;
import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.GetDeviceIdListener;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.QrCodeInfoListener;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.listener.RealNameListener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.listener.UpdateInfoListener;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.HelpActivity;
import com.taldalia.game.ui.activity.LoginManagerActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.ui.activity.SystemmaintenanceActivity;
import com.taldalia.game.ui.activity.UpdateActivity;
import com.taldalia.game.ui.activity.WebServiceActivity;
import com.taldalia.game.ui.activity.ecology.AnalysisActivity;
import com.taldalia.game.ui.activity.ecology.UserListActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.AppFrontBackHelper;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.DBUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.MmyUtils;
import com.taldalia.game.utils.PayUtils;
import com.taldalia.game.utils.ProtocolControlUtils;
import com.taldalia.game.utils.RhSettingUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.ScanUtils;
import com.taldalia.game.utils.SensorUtils;
import com.taldalia.game.utils.ServerIdUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.TaskUtils;
import com.taldalia.game.utils.UploadEventUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.scan.activity.CaptureActivity;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The channel core: init against the SDK server, login and account screens, pay, web pages, scan
 * and ecology entry points, and the route of results to the game's ILeLanSDKListener.
 */
public class LeLanSDK {

    private static final String TAG = "LeLanSDK";
    private static final String CONFIG_FILE = "taldalia_game_config.properties";
    /**
     * onActivityResult recognises a scan result only by REQUEST_SCAN_LOGIN or REQUEST_SCAN_NORMAL.
     * onRequestPermissionsResult acts only on REQUEST_SCAN_PERMISSION.
     */
    private static final int REQUEST_SCAN_LOGIN = 11002;
    private static final int REQUEST_SCAN_PERMISSION = 11003;
    private static final int REQUEST_SCAN_NORMAL = 11005;

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile LeLanSDK instance;

    /** A scan login waiting for the next login (set by the scan screens). */
    public static boolean scanStatus = false;
    /**
     * Static and mutable. onLoginSuccess reads it, and a non-empty map with scanStatus true makes
     * the next login complete the scan login.
     */
    public static Map<String, String> scanMap = new HashMap<>();

    /**
     * The game's current activity. Every entry point that takes a non-null Activity replaces it,
     * so screens open from whichever activity was passed last.
     */
    private Activity context;
    /**
     * Set once by lelanApplicationInit and used by the front/back callbacks and by onDestroy to
     * unregister them.
     */
    private Application application;
    private ILeLanSDKListener listener;
    /**
     * final and built with defaults in the constructor. fillCommonParameter overwrites its fields,
     * and getCommonParameter hands out this same object.
     */
    private final CommonParameter commonParameter;
    /**
     * Starts as a builder default so it is never null. Only a successful init reply replaces it,
     * and login checks its isResult.
     */
    private LeLanInitInfo leLanInitInfo = new LeLanInitInfoBuilder().createLeLanInitInfo();
    /**
     * Replaced with a fresh LoginData whenever a session ends, so it is never null.
     */
    private LoginData loginData = new LoginData();
    private LeLanRoleInfoBean roleInfoBean = new LeLanRoleInfoBean();
    private SDKConfigInfo mSDKConfigInfo;
    private UpdateBean updateData;
    private SphereMsgStatusBean sphereMsgStatusBean;
    private Announcement announcement;

    /**
     * Keeps a second lelanApplicationInit from registering a second front/back listener. onDestroy
     * clears it.
     */
    private boolean applicationInited;
    /**
     * The play timer starts at most once per instance, on the first successful login.
     */
    private boolean playTimerStarted;
    private boolean sensorStarted;
    private AppFrontBackHelper appFrontBackHelper;
    // a scan waiting for the camera permission: 0 none, else its request code
    private int pendingScan;
    /**
     * The rest of a scan that onRequestPermissionsResult may re-run. The next scan overwrites it.
     */
    private String pendingScanExtension;
    private int pendingScanType;
    private QrCodeInfoListener pendingQrCodeInfoListener;

    private LeLanSDK() {
        // Defaults from LeLanConfig. fillCommonParameter replaces them once initData has an
        // activity.
        commonParameter = new CommonParameterBuilder()
                .setProjectId(String.valueOf(LeLanConfig.project_id))
                .setAppId(String.valueOf(LeLanConfig.app_id))
                .setSdkVer(LeLanConfig.lelan_version)
                .setAd_channel_id("0")
                .setApp_secret("")
                .setPageType("sdk")
                .createCommonParameter();
    }

    /**
     * Double-checked locking: after the first creation, the lock is never taken again.
     */
    public static LeLanSDK getInstance() {
        if (instance == null) {
            synchronized (LeLanSDK.class) {
                if (instance == null) {
                    instance = new LeLanSDK();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ init

    /** Process-level setup, before initData: local database, front/back tracking, device SDK. */
    public void lelanApplicationInit(Application app) {
        // A second call, or one with a null app, does nothing. After onDestroy the flag is
        // cleared, and a new call registers again.
        if (app == null || applicationInited) {
            return;
        }
        applicationInited = true;
        application = app;
        DBUtils.getInstance().creads(app);
        appFrontBackHelper = new AppFrontBackHelper();
        appFrontBackHelper.register(app, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                UploadEventUtils.getInstance().uploadEvent(application, UploadEventUtils.APP_IS_FRONT);
            }

            @Override
            public void onBack() {
                UploadEventUtils.getInstance().uploadEvent(application, UploadEventUtils.APP_IS_BACKGROUND);
                // Going to the background uploads play time only while a login token exists.
                if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                    SDKTimesUtils.getInstance().uploadingSDKTime();
                }
            }
        });
        MmyUtils.getInstance().init(app);
    }

    /**
     * Stores the game's activity, listener, server and screen type, fills the common request
     * parameters, then inits against the server off the main thread; the result reaches the
     * listener as onInitSuccess(1, msg) or onResult(code, msg).
     */
    public void initData(Activity ctx, int serverType, int screenType, ILeLanSDKListener l) {
        // The activity and listener are stored before any check, so reportResult below can reach
        // the game even when the call is bad.
        context = ctx;
        listener = l;
        // Games that skipped lelanApplicationInit get it here, from the activity's Application.
        if (application == null && ctx != null) {
            lelanApplicationInit(ctx.getApplication());
        }
        // SERVER_TYPE keeps the raw value; server_type is true only for the develop server.
        LeLanCode.SERVER_TYPE = serverType;
        LeLanConfig.server_type = serverType == LeLanCode.SERVER_DEVELOP;
        // The previous orientation is kept before the new one is written, as
        // setCustomScreenDirection also does.
        LeLanConfig.last_screen_orientation = LeLanConfig.screen_orientation;
        LeLanConfig.screen_orientation = screenType;
        // Both flags are reset, so the SDK reads as uninitialised until this init round succeeds.
        LeLanConfig.isInit = false;
        LeLanConfig.initResult = false;
        if (ctx == null) {
            reportResult(LeLanCode.CODE_PARAM_ERROR, "initData needs an Activity");
            return;
        }
        fillCommonParameter(ctx);
        if (!sensorStarted) {
            // gyroscope reading sent with every request (each call would add a listener)
            sensorStarted = true;
            SensorUtils.getInstance().sensorChanged(ctx);
        }
        // The request goes out on every initData call, even after an earlier init succeeded.
        requestInit();
    }

    private void fillCommonParameter(Activity ctx) {
        // initADConfig runs first because the ad channel id it returns goes into the common
        // parameters below.
        String adChannelId = Util.initADConfig(ctx);
        int projectId = metaInt(ctx, "LeLanProjectId");
        int appId = metaInt(ctx, "LeLanAppId");
        // metaInt reads a missing or unreadable value as 0, and 0 keeps the current LeLanConfig
        // value. For example, without LeLanAppId, app_id stays as compiled.
        if (projectId != 0) {
            LeLanConfig.project_id = projectId;
        }
        if (appId != 0) {
            LeLanConfig.app_id = appId;
        }
        commonParameter.setProjectId(String.valueOf(LeLanConfig.project_id));
        commonParameter.setAppId(String.valueOf(LeLanConfig.app_id));
        commonParameter.setSdkVer(LeLanConfig.lelan_version);
        commonParameter.setAd_channel_id(adChannelId);
        // A missing asset file gives empty Properties, so every key below falls back to "".
        Properties config = readConfig(ctx);
        commonParameter.setApp_secret(config.getProperty("LELAN_APP_SECRET", ""));
        // Tianyi one-key login credentials; unset keeps that login off
        commonParameter.setOne_key_login_appId(config.getProperty("LELAN_ONE_KEY_APP_ID", ""));
        commonParameter.setOne_key_login_appsecret(config.getProperty("LELAN_ONE_KEY_APP_SECRET", ""));
    }

    private void requestInit() {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LeLanInitInfo>() {
                    @Override
                    public LeLanInitInfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        // Any exception becomes a failed info with SERVER_EXCEPTION, so
                        // onInitResult offers a retry. A null return from initSdk passes through
                        // as null.
                        try {
                            return WebServerApi.initSdk();
                        } catch (Exception e) {
                            LeLanLog.e(TAG, "init failed: " + e);
                            return new LeLanInitInfoBuilder().setCode(LeLanCode.SERVER_EXCEPTION)
                                    .setResult(false).setMessage(String.valueOf(e.getMessage()))
                                    .createLeLanInitInfo();
                        }
                    }
                })
                .setPostExecute(new IPostExecute<LeLanInitInfo>() {
                    @Override
                    public void onPostExecute(LeLanInitInfo info) {
                        // Runs after the background step; onInitResult chooses between success,
                        // failure and retry.
                        onInitResult(info);
                    }
                })
                .start();
    }

    private void onInitResult(LeLanInitInfo info) {
        // A null reply is handled like a server problem: the game hears INIT_DATA_NULL and the
        // player is offered a retry.
        if (info == null) {
            LeLanLog.e(TAG, "init reply without data");
            reportResult(LeLanCode.INIT_DATA_NULL, "init data is null");
            offerInitRetry();
            return;
        }
        if (!info.isResult()) {
            // Only SERVER_EXCEPTION keeps its code and gets a retry. Any other failure reaches the
            // game as CODE_INIT_FAIL with the server message and no retry; for example, result
            // false with code 7 is reported as CODE_INIT_FAIL.
            int code = info.getCode() == LeLanCode.SERVER_EXCEPTION ? LeLanCode.SERVER_EXCEPTION : LeLanCode.CODE_INIT_FAIL;
            LeLanLog.e(TAG, "init failed: " + info.getCode() + " " + info.getMessage());
            reportResult(code, info.getMessage());
            if (code == LeLanCode.SERVER_EXCEPTION) {
                offerInitRetry();
            }
            return;
        }
        // Stored before the flags are set, so code that sees the flags finds the new info.
        leLanInitInfo = info;
        LeLanConfig.isInit = true;
        LeLanConfig.initResult = true;
        keepServerTimeOffset(info.getLelanTS());
        RhSettingUtil.getInstance().getRhSettingConfig(context);
        UploadEventUtils.getInstance().uploadEvent(context, UploadEventUtils.SDK_INIT);
        // Maintenance counts as an init failure for the game even though the request succeeded.
        // The flags above stay true, and login shows the maintenance screen again.
        if (isUnderMaintenance()) {
            startScreen(new Intent(context, SystemmaintenanceActivity.class));
            reportResult(LeLanCode.CODE_INIT_FAIL, info.getLeLanMainTainBrief());
            return;
        }
        if (listener != null) {
            listener.onInitSuccess(LeLanCode.CODE_INIT_SUCCESS, info.getMessage());
        }
    }

    /** The init request got no usable answer: the player may send it again (TryRequestDialog). */
    private void offerInitRetry() {
        // No dialog without an activity or while it is closing, since a dialog needs a live
        // window.
        if (context == null || context.isFinishing()) {
            return;
        }
        new com.taldalia.game.dialog.TryRequestDialog.Builder(context)
                .setPositiveListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The retry sends the same request, and its result goes through
                        // onInitResult again, which may offer another retry.
                        requestInit();
                    }
                }).create().show();
    }

    /** Keeps the difference between server and device clock (seconds) for request timestamps. */
    private void keepServerTimeOffset(String serverTs) {
        if (TextUtils.isEmpty(serverTs)) {
            return;
        }
        try {
            // The offset is server seconds minus device seconds. For example, server "1000" with
            // the device clock at 990 s stores "10", kept as a string.
            long offset = Long.parseLong(serverTs.trim()) - System.currentTimeMillis() / 1000;
            SharedPreferencesUtils.setParam(context, "server_differ_Time", String.valueOf(offset));
        } catch (NumberFormatException e) {
            LeLanLog.w(TAG, "server ts not numeric: " + serverTs);
        }
    }

    private boolean isUnderMaintenance() {
        // Maintenance applies only when the server sends exactly "display"; any other value, or
        // none, lets the game through.
        return "display".equals(leLanInitInfo.getLeLanMainTain());
    }

    /**
     * Asks the server for this device's server-side id (called at the end of init, off the main
     * thread) and keeps it where requests and reports read it.
     */
    public void getServerDeviceId(final Context ctx) {
        // The request goes out only with a context and a non-empty randStr; otherwise nothing is
        // asked.
        if (ctx == null || TextUtils.isEmpty(LeLanHttpUtils.randStr)) {
            return;
        }
        Map<String, String> params;
        try {
            // Incomplete device info does not stop the request; it goes with an empty map.
            params = ParamBuilder.getInstance().getDeviceInfo(ctx);
        } catch (Exception e) {
            LeLanLog.w(TAG, "device info incomplete: " + e);
            params = new HashMap<>();
        }
        ApiRequests.getDeviceId(params, new GetDeviceIdListener() {
            @Override
            public void getDeviceIdSuccess(DeviceIdBean bean) {
                // Only code 0 with data counts as success; anything else is logged and dropped.
                if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
                    LeLanLog.w(TAG, "no server device id: " + (bean == null ? "null" : bean.getMessage()));
                    return;
                }
                String serverDevStr = bean.getData().getServer_dev_str();
                if (!TextUtils.isEmpty(serverDevStr)) {
                    // The id goes to both id caches and to the event uploader.
                    ServerIdUtils.getInstance().updateAppServerIdCache(ctx, serverDevStr);
                    ServerIdUtils.getInstance().updateLocalServerIdCache(serverDevStr);
                    UploadEventUtils.getInstance().setUploadServerDevStr(ctx, serverDevStr);
                }
                String simulatorId = bean.getData().getMulti_simulator_id();
                // The multi-simulator id is written only when the device is detected as an
                // emulator.
                if (!TextUtils.isEmpty(simulatorId) && CheckEmulatorUtils.isEmulator(ctx)) {
                    ServerIdUtils.getInstance().writeShareDirectoryIdentity(ctx, simulatorId);
                }
            }
        });
    }

    // ------------------------------------------------------------------ login

    /**
     * Login entry: the agreement gate when a newer protocol must be accepted, then the update
     * check, then the login screens.
     */
    public void login(Activity ctx) {
        if (ctx != null) {
            context = ctx;
        }
        // Both conditions come from initData. Without a successful init reply, login stops with
        // CODE_UNINIT.
        if (context == null || !leLanInitInfo.isResult()) {
            reportResult(LeLanCode.CODE_UNINIT, "SDK not initialised");
            return;
        }
        if (isUnderMaintenance()) {
            startScreen(new Intent(context, SystemmaintenanceActivity.class));
            return;
        }
        // With a newer agreement to accept, login returns here without the update check or the
        // login screens.
        if (ProtocolControlUtils.getInstance().judgeShowProtocol(context)) {
            startScreen(new Intent(context, AgreementRemindActivity.class));
            return;
        }
        // The update check runs on every login, and the reply, even a null one, is kept for
        // getUpdateData.
        ApiRequests.checkUpdate(new HashMap<String, String>(), new UpdateInfoListener() {
            @Override
            public void updateInfoSuccess(UpdateBean bean) {
                updateData = bean;
                UpdateBean.DataBean data = bean == null ? null : bean.getData();
                // The update screen opens only for code 1 with is_show 1 and a CDN url. Anything
                // else, including a null reply, goes straight to the login screens; for example,
                // is_show 0 opens them.
                if (bean != null && bean.getCode() == 1 && data != null && data.getIs_show() == 1
                        && !TextUtils.isEmpty(data.getCdn_url())) {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    // is_force 1 marks a forced update. Either way, this branch does not open the
                    // login screens.
                    intent.putExtra("isForce", data.getIs_force() == 1);
                    intent.putExtra("update_content", data.getUpdate_content());
                    intent.putExtra("update_url", data.getCdn_url());
                    startScreen(intent);
                } else {
                    newLogin(false);
                }
            }
        });
    }

    /**
     * Opens the login screens: the cached-account auto login unless switching, else the main
     * login page (phone login first when the server asks for it).
     */
    public void newLogin(boolean isSwitch) {
        if (context == null) {
            return;
        }
        // Keeps a second login screen from stacking on one that is already open.
        if (ActivityUtil.getInstance().isExistMainActivity(MainLoginActivity.class)
                || ActivityUtil.getInstance().isExistMainActivity(AutoLogin.class)) {
            return;
        }
        UploadEventUtils.getInstance().uploadEvent(context, UploadEventUtils.SHOW_LOGIN_PAGE);
        if (isSwitch) {
            // A switch turns auto login off for later calls too, since AUTO_FLAG is static and
            // nothing here sets it back.
            LeLanConfig.AUTO_FLAG = false;
        }
        // Auto login needs all three: no switch, the flag still on, and an account in the app or
        // local cache.
        if (!isSwitch && LeLanConfig.AUTO_FLAG && hasCachedAccount()) {
            startScreen(new Intent(context, AutoLogin.class));
            return;
        }
        Intent intent = new Intent(context, MainLoginActivity.class);
        // Phone login comes first only when the server's first-page value is exactly
        // "phone_login".
        intent.putExtra("show_phone_login", "phone_login".equals(leLanInitInfo.getLeLanFirstPage()));
        startScreen(intent);
    }

    /**
     * Any exception while reading the caches counts as no cached account, so the full login page
     * opens.
     */
    private boolean hasCachedAccount() {
        try {
            UserUtils.getInstance().keepLoginData(context);
            List<SelectPhone> app = UserUtils.getInstance().getAppAccountInfoCache(context);
            if (app != null && !app.isEmpty()) {
                return true;
            }
            List<SelectPhone> local = UserUtils.getInstance().getLocalAccountInfoCache();
            return local != null && !local.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** Switch account / forced re-login: ends the session, tells the game, reopens login. */
    public void onSwitch(Activity a) {
        if (a != null) {
            context = a;
        }
        // Set before the game hears onSwitch; onLoginSuccess clears it on the next login.
        LeLanConfig.SWITCH_ACCOUNT = true;
        endSession();
        // All SDK activities close before the login screen reopens, and newLogin(true) then skips
        // auto login.
        ActivityUtil.getInstance().finishAllActivity();
        if (listener != null) {
            listener.onSwitch();
        }
        newLogin(true);
    }

    /** Exit / logout: ends the session and tells the given listener. */
    public void exit(Activity ctx, ILeLanSDKListener l) {
        if (ctx != null) {
            context = ctx;
        }
        // Read before endSession clears the token; it decides whether onLogout is sent.
        boolean wasLoggedIn = !TextUtils.isEmpty(LeLanConfig.login_token);
        endSession();
        ActivityUtil.getInstance().finishAllActivity();
        // A listener passed in takes precedence over the stored one; if both are null, nobody is
        // told.
        ILeLanSDKListener target = l != null ? l : listener;
        if (target != null) {
            if (wasLoggedIn) {
                target.onLogout(LeLanCode.CODE_LOGOUT_SUCCESS, "logout");
            }
            // The listener hears onLogout (only if logged in), then exit, then onResult. For
            // example, a logged-in player produces logout, exit, then
            // onResult(CODE_LOGOUT_SUCCESS, "logout").
            target.exit(LeLanCode.CODE_LOGOUT_SUCCESS, "exit");
            // the channel's exit/onLogout reach no game callback: the game hears it as a result
            target.onResult(LeLanCode.CODE_LOGOUT_SUCCESS, wasLoggedIn ? "logout" : "exit");
        }
    }

    private void endSession() {
        // Play time is uploaded before the token is cleared below, because the upload is made only
        // while a token exists.
        if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
            SDKTimesUtils.getInstance().uploadingSDKTime();
        }
        FloatBallManager.getInstance().dismiss();
        LeLanConfig.login_token = "";
        // A fresh LoginData rather than null, so getLoginData callers need no null check.
        loginData = new LoginData();
    }

    /**
     * Results handed over by GeneralUtils.sendMessageToCallback: 4 login, 21 register, 12/13 real
     * name success/failure.
     */
    public void onCallback(int what, Object obj) {
        // Each case ignores an object of the wrong type. Unknown codes reach the game as onResult
        // with the object's text.
        switch (what) {
            case LeLanCode.CODE_LOGIN_SUCCESS:
                if (obj instanceof LoginData) {
                    onLoginSuccess((LoginData) obj);
                }
                break;
            case LeLanCode.REGISTER_SUCCESS:
                // Register success only notifies the game. It stores no login data or token; only
                // the login code does that.
                if (obj instanceof LoginData && ((LoginData) obj).getData() != null && listener != null) {
                    LoginData.DataBean data = ((LoginData) obj).getData();
                    listener.onRegisterSuccess(what, data.getUser_type(), data.getAccount_id());
                }
                break;
            case LeLanCode.CODE_REAL_NAME_REG_SUC:
                if (obj instanceof AuthenticationInfo) {
                    AuthenticationInfo info = (AuthenticationInfo) obj;
                    // Age defaults to 0 when the reply has no data.
                    int age = info.getData() == null ? 0 : info.getData().getAge();
                    // The static flag is set even when no login data is held.
                    LeLanConfig.is_real = true;
                    if (loginData.getData() != null) {
                        loginData.getData().setIs_real(true);
                        loginData.getData().setAge(age);
                    }
                    if (listener != null) {
                        listener.onRealNameSuccess(what, info.getMessage(), age);
                    }
                }
                break;
            case LeLanCode.CODE_REAL_NAME_REG_FAILED:
                reportResult(what, obj instanceof AuthenticationInfo ? ((AuthenticationInfo) obj).getMessage() : "");
                break;
            default:
                LeLanLog.w(TAG, "unhandled callback " + what);
                reportResult(what, obj == null ? "" : String.valueOf(obj));
                break;
        }
    }

    private void onLoginSuccess(LoginData data) {
        // Stored even when its data bean is null; in that case the game is not told of the login.
        loginData = data;
        LeLanConfig.SWITCH_ACCOUNT = false;
        LoginData.DataBean bean = data.getData();
        if (bean == null) {
            return;
        }
        // An empty token keeps the previous one in LeLanConfig.
        if (!TextUtils.isEmpty(bean.getToken())) {
            LeLanConfig.login_token = bean.getToken();
        }
        if (listener != null) {
            listener.onLoginSuccess(LeLanCode.CODE_LOGIN_SUCCESS, bean.getAccount_id(), bean.getTs(),
                    bean.getTick(), bean.getName(), bean.getActive_code_extension());
        }
        // The floating ball appears only when the init reply sent "display".
        if ("display".equals(leLanInitInfo.getLelanSuspension())) {
            FloatBallManager.getInstance().show(context);
        }
        if (!playTimerStarted) {
            playTimerStarted = true;
            TaskUtils.getInstance().setTime();
        }
        // A scan login stored before this login is verified now with the new session. Neither
        // scanStatus nor scanMap is cleared here.
        if (scanStatus && scanMap != null && !scanMap.isEmpty() && context != null) {
            ScanUtils.getInstance().onScanLoginVerify(scanMap, context);
        }
    }

    // ------------------------------------------------------------------ game data

    public void updateRoleInfo(HashMap<String, String> map) {
        // Each call builds a new bean, so a key missing from the map clears that field instead of
        // keeping the old value.
        if (map == null) {
            return;
        }
        LeLanRoleInfoBean bean = new LeLanRoleInfoBean();
        bean.setRoleId(map.get("role_id"));
        bean.setRoleName(map.get("role_name"));
        bean.setRoleScore(map.get("role_score"));
        bean.setServerId(map.get("server_id"));
        bean.setServerName(map.get("server_name"));
        bean.setRoleCreateTime(map.get("role_create_time"));
        bean.setRoleType(map.get("role_type"));
        roleInfoBean = bean;
        // Success is reported through onResult, not through a dedicated callback.
        reportResult(LeLanCode.UPDATE_ROLEINFO_SUCCESS, "update role info success");
    }

    public void setGameToken(String deviceToken) {
        // A null token is stored as "".
        LeLanConfig.game_token = deviceToken == null ? "" : deviceToken;
    }

    public void setCustomScreenDirection(int dir) {
        LeLanConfig.last_screen_orientation = LeLanConfig.screen_orientation;
        LeLanConfig.screen_orientation = dir;
    }

    public void pay(Activity ctx, LeLanPayParams params) {
        if (ctx != null) {
            context = ctx;
        }
        // When ctx is null, PayUtils gets the last stored activity.
        PayUtils.getInstance().pay(context, params);
    }

    /** An order was confirmed as paid. */
    public void payCallBack(String orderId, int price, String productId, String productName) {
        if (listener != null) {
            listener.onPaySuccess(orderId, price, productId, productName);
        }
    }

    public void getAgeInfo(GetAgeListener l) {
        if (l == null) {
            return;
        }
        // A player who is not logged in gets age 0 at once, without a request.
        if (TextUtils.isEmpty(LeLanConfig.login_token)) {
            l.getAgeListenerSuccess(0);
            return;
        }
        ApiRequests.queryAge(LeLanConfig.login_token, l);
    }

    /**
     * Reports whether the account is verified (22 with age, else 23) and, for an unverified one,
     * opens the real-name prompt with the play time so far.
     */
    public void showVisitorsTime(final int totalPlayTime, final RealNameListener l) {
        UserUtils.getInstance().judgeRealNameStatus(new QueryRealNameInfoListener() {
            @Override
            public void queryRealNameResult(RealName realName) {
                // Verified only with code 0, data present and is_real true. Any other reply, or
                // null, counts as unverified with age 0.
                boolean verified = realName != null && realName.getCode() == 0 && realName.getData() != null
                        && realName.getData().isIs_real();
                int age = verified ? realName.getData().getAge() : 0;
                if (verified) {
                    LeLanConfig.is_real = true;
                    if (l != null) {
                        l.isRealName(LeLanCode.ALREADY_AUTHENTICATED, age);
                    }
                    return;
                }
                if (l != null) {
                    l.isRealName(LeLanCode.NO_AUTHENTICATION, age);
                }
                // The prompt opens only for a logged-in player with a stored activity; the
                // listener has already been told either way.
                if (context != null && !TextUtils.isEmpty(LeLanConfig.login_token)) {
                    Intent intent = new Intent(context, RealNameHint.class);
                    intent.putExtra("isGameRealName", true);
                    intent.putExtra("duration", totalPlayTime);
                    startScreen(intent);
                }
            }
        });
    }

    // ------------------------------------------------------------------ pages

    /** Account center ({"type":"account", "page":…}) or an SDK web page ({"url":…}). */
    public void openWebPage(String json) {
        // Parsed before the context check. Bad or empty JSON becomes an empty object, so every
        // optString below yields "".
        JSONObject object = parse(json);
        if (context == null) {
            return;
        }
        String page = object.optString("page");
        Intent intent;
        // type "account" opens the account center. Anything else, including a missing type, opens
        // the web page; for example, {"url":"u"} loads u.
        if ("account".equals(object.optString("type"))) {
            intent = new Intent(context, AccountCenter.class);
        } else {
            intent = new Intent(context, WebServiceActivity.class);
            intent.putExtra("loadWebViewLink", object.optString("url"));
            intent.putExtra("navigation", object.optString("navigation"));
        }
        if (!TextUtils.isEmpty(page)) {
            intent.putExtra("page", page);
        }
        // The raw JSON goes along too, so the screen can read keys not unpacked here.
        intent.putExtra("json_params", json == null ? "" : json);
        startScreen(intent);
    }

    /** A web page by url ({"url":…, "notLoginStatue":…, "navigation":…}). */
    public void openWebShow(String json) {
        JSONObject object = parse(json);
        if (context == null) {
            return;
        }
        // Unlike openWebPage, there is no account branch and no page extra; the raw JSON carries
        // any other keys.
        Intent intent = new Intent(context, WebServiceActivity.class);
        intent.putExtra("loadWebViewLink", object.optString("url"));
        intent.putExtra("json_params", json == null ? "" : json);
        intent.putExtra("navigation", object.optString("navigation"));
        startScreen(intent);
    }

    public void openHelpAc() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("is_game_in", true);
        startScreen(intent);
    }

    public void openForum() {
        if (context == null) {
            return;
        }
        startScreen(new Intent(context, ForumActivity.class));
    }

    public void openLoginManager(Activity ctx) {
        if (ctx != null) {
            context = ctx;
        }
        if (context == null) {
            return;
        }
        // Needs both a login data bean and a token; if either is missing, CODE_UNLOGIN is
        // reported.
        if (loginData.getData() == null || TextUtils.isEmpty(LeLanConfig.login_token)) {
            reportResult(LeLanCode.CODE_UNLOGIN, "not logged in");
            return;
        }
        startScreen(new Intent(context, LoginManagerActivity.class));
    }

    // ------------------------------------------------------------------ scan

    /** Scan a QR code to log in on another device. */
    public void scan(Activity a, String extension) {
        if (a != null) {
            context = a;
        }
        // Remembered before scanning, so onRequestPermissionsResult can re-run this scan once the
        // camera permission is granted.
        pendingScan = REQUEST_SCAN_LOGIN;
        pendingScanExtension = extension;
        ScanUtils.getInstance().scan(context, extension);
    }

    /** Scan a QR code for the game (its content goes to the listener). */
    public void normalScan(Activity a, String extension, int scanType, QrCodeInfoListener l) {
        if (a != null) {
            context = a;
        }
        // The type and listener are kept as well, so the re-run passes the same values.
        pendingScan = REQUEST_SCAN_NORMAL;
        pendingScanExtension = extension;
        pendingScanType = scanType;
        pendingQrCodeInfoListener = l;
        ScanUtils.getInstance().normalScan(context, extension, scanType, l);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on the scan permission code, and only while a scan is pending.
        if (requestCode != REQUEST_SCAN_PERMISSION || pendingScan == 0) {
            return;
        }
        // Any denied permission drops the pending scan. An empty results array counts as granted
        // and re-runs it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                pendingScan = 0;
                return;
            }
        }
        // The re-run sets the pending fields again to the same values.
        if (pendingScan == REQUEST_SCAN_LOGIN) {
            scan(context, pendingScanExtension);
        } else {
            normalScan(context, pendingScanExtension, pendingScanType, pendingQrCodeInfoListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes to LoginUtils first, for every request code, before the scan filter.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN_LOGIN && requestCode != REQUEST_SCAN_NORMAL) {
            return;
        }
        // Any scan result, even a cancel, clears the pending scan.
        pendingScan = 0;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String content = data.getStringExtra(CaptureActivity.SCAN_RESULT);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The scanned text goes to login verification or to the QR info lookup, depending on the
        // request code.
        if (requestCode == REQUEST_SCAN_LOGIN) {
            ScanUtils.getInstance().scanVerify(context, content);
        } else {
            ScanUtils.getInstance().getQrCodeInfo(context, content);
        }
    }

    public void onDestroy() {
        // The same upload as endSession, but the token and login data are kept.
        if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
            SDKTimesUtils.getInstance().uploadingSDKTime();
        }
        FloatBallManager.getInstance().dismiss();
        // Unregistering also clears applicationInited, so lelanApplicationInit can register again
        // later.
        if (appFrontBackHelper != null && application != null) {
            appFrontBackHelper.unRegister(application);
            appFrontBackHelper = null;
            applicationInited = false;
        }
    }

    // ------------------------------------------------------------------ ecology

    public void startZone(Context c, String extension, StartZoneListener l) {
        ApiRequests.startZone(c, extension, l);
    }

    public void checkZoneStatus(Context c, String extension, CheckZoneStatusListener l) {
        ApiRequests.checkZoneStatus(c, extension, l);
    }

    /** Zone info the game passes through for the ecology pages ({"srv_id", "product_name"}). */
    public void setLoginZoneParams(String json) {
        applyEcology(parse(json));
    }

    /** Ranking page of the ecology ({"srv_id", "product_name"}). */
    public void openEcologyInfo(String json) {
        // The zone values are applied even when there is no activity to open the page from.
        applyEcology(parse(json));
        if (context != null) {
            startScreen(new Intent(context, UserListActivity.class));
        }
    }

    /** Role analysis page of the ecology ({"srv_id", "rid", "product_name"}). */
    public void openEcologyRoleInfo(String json) {
        JSONObject object = parse(json);
        applyEcology(object);
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AnalysisActivity.class);
        // srv_id also goes to the screen directly, so the page gets it even when it was empty and
        // EcologyInfoManager kept an older value.
        intent.putExtra("srv_id", object.optString("srv_id"));
        intent.putExtra("rid", object.optString("rid"));
        startScreen(intent);
    }

    private static void applyEcology(JSONObject object) {
        String srvId = object.optString("srv_id");
        String productName = object.optString("product_name");
        // An empty value keeps the previous one in EcologyInfoManager, so a call without srv_id
        // does not clear it.
        if (!TextUtils.isEmpty(srvId)) {
            EcologyInfoManager.getInstance().setSrvId(srvId);
        }
        if (!TextUtils.isEmpty(productName)) {
            EcologyInfoManager.getInstance().setProductName(productName);
        }
    }

    // ------------------------------------------------------------------ state

    public Activity getContext() {
        // Null before initData or any other call that passes an activity.
        return context;
    }

    public LeLanInitInfo getLeLanInitInfo() {
        return leLanInitInfo;
    }

    public CommonParameter getCommonParameter() {
        return commonParameter;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public LeLanRoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }

    public SDKConfigInfo getmSDKConfigInfo() {
        return mSDKConfigInfo;
    }

    public void setmSDKConfigInfo(SDKConfigInfo info) {
        mSDKConfigInfo = info;
    }

    public UpdateBean getUpdateData() {
        return updateData;
    }

    public SphereMsgStatusBean getSphereMsgStatusBean() {
        return sphereMsgStatusBean;
    }

    public void setSphereMsgStatusBean(SphereMsgStatusBean bean) {
        sphereMsgStatusBean = bean;
    }

    public void setAccouncement(Announcement announcement) {
        this.announcement = announcement;
    }

    // ------------------------------------------------------------------ helpers

    private void reportResult(int code, String msg) {
        // Without a listener, results are dropped; null messages become "".
        if (listener != null) {
            listener.onResult(code, msg == null ? "" : msg);
        }
    }

    private void startScreen(Intent intent) {
        try {
            // Any failure, including a null context, is only logged; the caller is not told.
            context.startActivity(intent);
        } catch (Exception e) {
            LeLanLog.e(TAG, "cannot open " + intent.getComponent() + ": " + e);
        }
    }

    private static JSONObject parse(String json) {
        // Never returns null: null, empty or bad input gives an empty object.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                LeLanLog.w(TAG, "not JSON: " + json);
            }
        }
        return new JSONObject();
    }

    private static int metaInt(Context ctx, String name) {
        try {
            // Any exception reads as 0, which fillCommonParameter treats as unset.
            return Util.getIntDataFromXML(ctx, name);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Properties readConfig(Context ctx) {
        Properties properties = new Properties();
        // try-with-resources closes the stream. A missing file or a read error is logged, and the
        // keys loaded so far are kept.
        try (InputStream in = ctx.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LeLanLog.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
        }
        return properties;
    }
}
