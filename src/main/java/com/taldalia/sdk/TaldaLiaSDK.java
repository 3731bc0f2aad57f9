/*
 * Central singleton between the game and its channel plugins. The Application hooks run first:
 * onAppAttachBaseContext loads both asset configs and creates the application proxies once, and
 * the later app hooks call each proxy. init then stores the Activity and listener and creates the
 * share, ad, pay and user plugins once; game calls made while a plugin is missing are logged and
 * dropped. Plugin results come back through the on...Result methods and reach the game's listener
 * via deliver on the main thread. A channel login is first verified with the fusion server on a
 * background task.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.LogUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.sdk.verify.UToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The host SDK. The game's Application (TaldaLiaApplication) drives the application proxies
 * through it; the game's Activity calls init(activity, listener) and then the jobs below, and
 * forwards its lifecycle. Plugins are created by reflection from the channel config
 * (assets/taldalia_channel_config.properties) and report back through the result methods, which
 * pass the results on to the game's TaldaLiaSDKListener on the main thread.
 */
public class TaldaLiaSDK {

    /**
     * Both files live in assets and are read at most once by loadConfig. The channel file holds
     * plugin class names and ids; the game file holds the app key and server URL.
     */
    public static final String CHANNEL_CONFIG = "taldalia_channel_config.properties";
    public static final String GAME_CONFIG = "taldalia_game_config.properties";

    /** Comma-separated IApplicationListener classes (no-arg constructors). */
    public static final String KEY_APPLICATION_PROXY = "TALDALIA_APPLICATION_PROXY_NAME";
    public static final String KEY_PLUGIN_SHARE = "TALDALIA_PLUGIN_SHARE";
    public static final String KEY_PLUGIN_AD = "TALDALIA_PLUGIN_AD";
    public static final String KEY_PLUGIN_PAY = "TALDALIA_PLUGIN_PAY";
    public static final String KEY_PLUGIN_USER = "TALDALIA_PLUGIN_USER";

    /** Fusion-server check of a channel login. */
    public static final String PATH_LOGIN_VERIFY = "/user/taldalia/getToken";

    /**
     * Of these codes, this class raises only 991001 (after login is verified), 991006 (after the
     * first init success) and 991011 (on each extended function call).
     */
    public static final int EVENT_LOGIN_SUCCESS = 991001;
    public static final int EVENT_PRIVACY_AGREED = 991004;
    public static final int EVENT_START_CHANNEL_INIT = 991005;
    public static final int EVENT_AD_CONFIG = 991006;
    public static final int EVENT_PRIVACY_SHOWN = 991007;
    public static final int EVENT_PRIVACY_REFUSED = 991008;
    public static final int EVENT_EXTENDED_FUNCTION = 991011;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile TaldaLiaSDK instance;

    private Application application;
    /**
     * The game's Activity; it is replaced on every init call and passed as the context of raised
     * events, so it is null before init.
     */
    private Activity context;
    /**
     * Loaded lazily and only once; later loads never replace it, even when the first read gave an
     * empty map.
     */
    private SDKParams channelParams;
    private Map<String, String> gameConfig;
    private TaldaLiaSDKListener listener;
    private UToken uToken;

    /**
     * Copy-on-write lists keep the insertion order and let entries be added while another thread
     * iterates, without a ConcurrentModificationException.
     */
    private final List<IApplicationListener> applicationListeners = new CopyOnWriteArrayList<>();
    private final List<IActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * These flags make proxy creation, plugin creation and event 991006 happen once for the
     * singleton; they are plain fields, set without locking.
     */
    private boolean proxiesCreated;
    private boolean pluginsCreated;
    private boolean adConfigActivated;

    private IShare sharePlugin;
    private IAdPublisher adPlugin;
    private IPay payPlugin;
    private IUser userPlugin;

    /**
     * Created on the first delivery made off the main thread and reused for every later one.
     */
    private Handler mainHandler;

    private TaldaLiaSDK() {
    }

    /** Cheap and safe from Application.attachBaseContext/getResources/getSystemService. */
    public static TaldaLiaSDK getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TaldaLiaSDK.class) {
                if (instance == null) {
                    instance = new TaldaLiaSDK();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- Application hooks

    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
        // The config is loaded before the guard, so it is ready even on a repeated call;
        // loadConfig itself reads each file only once.
        loadConfig(base);
        if (proxiesCreated) {
            return;
        }
        // Set before the proxies are created, so a repeated call never adds them again, even if
        // some failed to load.
        proxiesCreated = true;
        String names = channelParams.getString(KEY_APPLICATION_PROXY);
        if (!TextUtils.isEmpty(names)) {
            // Names are split on commas and trimmed: "a.B, c.D" creates both, in that order,
            // through their no-arg constructors. An empty piece, or a class that cannot be built,
            // makes newInstance return null and is skipped.
            for (String name : names.split(",")) {
                IApplicationListener proxy = newInstance(name.trim(), IApplicationListener.class, null);
                if (proxy != null) {
                    applicationListeners.add(proxy);
                }
            }
        }
        TaldaLiaLog.d("TaldaLiaSDK application proxies: " + applicationListeners.size());
        // Each proxy gets the base context only after all of them exist, in config order.
        for (IApplicationListener proxy : applicationListeners) {
            proxy.onProxyAttachBaseContext(base);
        }
    }

    public void onAppCreate(Application app) {
        this.application = app;
        // A LogUtils failure is logged and swallowed, so the proxies' onProxyCreate still runs.
        try {
            LogUtils.getInstance().init(app);
        } catch (Exception e) {
            TaldaLiaLog.e("LogUtils init failed: " + e);
        }
        for (IApplicationListener proxy : applicationListeners) {
            proxy.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (IApplicationListener proxy : applicationListeners) {
            proxy.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        for (IApplicationListener proxy : applicationListeners) {
            proxy.onProxyTerminate();
        }
    }

    /** The first proxy's resources, or null to use the Application's own. */
    public Resources onAppgetResources() {
        // In config order, the first proxy with a non-null answer wins and later proxies are not
        // asked; with no proxies the result is null.
        for (IApplicationListener proxy : applicationListeners) {
            Resources res = proxy.onProxyGetResource();
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    /** The first proxy's service of that name, or null to use the Application's own. */
    public Object onAppgetSystemService(String name) {
        // Same first-answer rule as onAppgetResources, asked separately for each service name.
        for (IApplicationListener proxy : applicationListeners) {
            Object service = proxy.onProxyGetSystemService(name);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- State

    /** The game's main Activity, set by init. */
    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    /** The channel config; null only before anything has loaded it. */
    public SDKParams getChannelInfo() {
        // Loads on demand from the Application, or from the Activity when no Application is set,
        // so ids can be read before init. With neither set it stays null.
        if (channelParams == null) {
            Context ctx = application != null ? application : context;
            if (ctx != null) {
                loadConfig(ctx);
            }
        }
        return channelParams;
    }

    /** The fusion login, or null before login is verified. */
    public UToken getUToken() {
        return uToken;
    }

    public int getAppID() {
        // Gives 0 when the key is missing, is not a number, or no config can be loaded yet (see
        // getIntParam).
        return getIntParam("TALDALIA_APPID");
    }

    /** TALDALIA_APPKEY from assets/taldalia_game_config.properties, or "". */
    public String getAppKey() {
        // Read from the game config, not the channel config.
        String key = getGameConfig().get("TALDALIA_APPKEY");
        return key == null ? "" : key;
    }

    public int getCurrChannelId() {
        return getIntParam("TALDALIA_CHANNEL");
    }

    public int getSubChannelId() {
        return getIntParam("TALDALIA_SUB_CHANNEL");
    }

    /** The fusion server's base URL (setting TALDALIA_SERVER_URL), without a trailing "/". */
    public String getTaldaLiaServerURL() {
        String url = getGameConfig().get("TALDALIA_SERVER_URL");
        if (url == null) {
            return "";
        }
        // Strips every trailing slash, so a value ending in "api//" becomes one ending in "api",
        // and a path starting with "/", such as PATH_LOGIN_VERIFY, can follow it without a double
        // slash.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    // ---------------------------------------------------------------- The game's calls

    /**
     * Call from the game's main Activity.onCreate. Creates the plugins named in the channel
     * config: share and ad first (they listen for the privacy and login events that the user
     * plugin's start may raise at once), then pay, then the user plugin, whose start shows the
     * privacy agreement and then inits the channel. The init result reaches listener.onResult.
     */
    public void init(Activity activity, TaldaLiaSDKListener listener) {
        this.context = activity;
        this.listener = listener;
        // Falls back to the Activity's Application when the Application hooks never ran; the
        // configs are then loaded from the Activity just below.
        if (application == null) {
            application = activity.getApplication();
        }
        loadConfig(activity);
        if (!proxiesCreated) {
            TaldaLiaLog.e("TaldaLiaSDK: the Application is not a TaldaLiaApplication; application proxies were not started");
        }
        // A second init, for example after the Activity is recreated, only swaps the Activity and
        // the listener. The plugins keep the Activity they were built with.
        if (pluginsCreated) {
            TaldaLiaLog.d("TaldaLiaSDK init: plugins already created, activity updated");
            return;
        }
        // Set before any plugin is built, so a plugin that fails to load is not retried by later
        // init calls.
        pluginsCreated = true;
        sharePlugin = newInstance(channelParams.getString(KEY_PLUGIN_SHARE), IShare.class, activity);
        if (sharePlugin != null) {
            // Only the share plugin gets an explicit init call here.
            sharePlugin.init();
        }
        adPlugin = newInstance(channelParams.getString(KEY_PLUGIN_AD), IAdPublisher.class, activity);
        payPlugin = newInstance(channelParams.getString(KEY_PLUGIN_PAY), IPay.class, activity);
        userPlugin = newInstance(channelParams.getString(KEY_PLUGIN_USER), IUser.class, activity);
    }

    public void login() {
        // checkUser logs and returns false when there is no user plugin, so the call is dropped
        // and the game gets no callback.
        if (checkUser("login")) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (checkUser("logout")) {
            userPlugin.logout();
        }
    }

    public void switchLogin() {
        if (checkUser("switchLogin")) {
            userPlugin.switchLogin();
        }
    }

    public void exit() {
        if (checkUser("exit")) {
            userPlugin.exit();
        }
    }

    /** Opens the SDK's account center; false when there is no user plugin to open it. */
    public boolean showAccountCenter() {
        // The && stops at checkUser, so without a user plugin the result is false and the plugin
        // is never touched.
        return checkUser("showAccountCenter") && userPlugin.showAccountCenter();
    }

    /** Role data, the older way; extEventFunc is the preferred one. */
    public void submitExtraData(UserExtraData data) {
        if (checkUser("submitExtraData")) {
            userPlugin.submitExtraData(data);
        }
    }

    /** Role events as JSON: {eventType: roleLogin|roleCreate|roleUp|rename|showAdvice, serverID, ...}. */
    public void extEventFunc(String eventData) {
        if (checkUser("extEventFunc")) {
            userPlugin.extEventFunc(eventData);
        }
    }

    /** The answer comes through listener.onQueryAgeResult. */
    public void queryAge(int param) {
        if (checkUser("queryAge")) {
            userPlugin.queryAge(param);
        }
    }

    /**
     * Numbered extra functions; answers come through listener.onExtendedFunctionInterfaceResult.
     * Also raised as event 991011, so that application proxies can act before init (1060).
     */
    public void extendedFunctionInterface(int code, String msg) {
        // Raised even before any user plugin exists, so EventHandler listeners see the call;
        // before init the context passed is null.
        EventHandler.getInstance().onEvent(context, EVENT_EXTENDED_FUNCTION, true, msg, code);
        // Unlike the other user calls, a missing plugin is skipped here without a log.
        if (userPlugin != null) {
            userPlugin.extendedFunctionInterface(context, code, msg);
        }
    }

    public void pay(PayParams params) {
        // Without a pay plugin the order is dropped and only logged; the game gets no result for
        // it.
        if (payPlugin == null) {
            TaldaLiaLog.e("TaldaLiaSDK pay: no pay plugin, call init first");
            return;
        }
        payPlugin.pay(params);
    }

    /** The result comes through listener.onExtendedFunctionInterfaceResult(8001, ...). */
    public void share(ShareParams params) {
        if (sharePlugin == null) {
            TaldaLiaLog.e("TaldaLiaSDK share: no share plugin, call init first");
            return;
        }
        sharePlugin.share(params);
    }

    /** json: {slotTag, adType: 2, adCodeId, roleId, serverId, productId, productNum, price, extension}. */
    public void loadAd(String json, ResultListener resultListener) {
        // Ad calls report a missing plugin through the caller's ResultListener instead, with code
        // 0.
        if (adPlugin == null) {
            resultListener.onFailResult(0, "no ad plugin, call init first");
            return;
        }
        adPlugin.loadAd(json, resultListener);
    }

    public void showAd(String slotTag, ResultListener resultListener) {
        if (adPlugin == null) {
            resultListener.onFailResult(0, "no ad plugin, call init first");
            return;
        }
        adPlugin.showAd(slotTag, resultListener);
    }

    // ---------------------------------------------------------------- Activity lifecycle (the game forwards these)

    public void setActivityCallback(IActivityCallback callback) {
        // Null and already registered callbacks (by equals) are ignored, so a plugin that
        // registers twice still gets each event once.
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onActivityResult(requestCode, resultCode, data);
        }
        // The share plugin gets each result after all registered callbacks; if it also registered
        // itself as a callback, it sees each result twice.
        if (sharePlugin != null) {
            sharePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onNewIntent(intent);
        }
    }

    public void onCreate() {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onCreate();
        }
    }

    public void onStart() {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onStart();
        }
    }

    public void onResume() {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onResume();
        }
    }

    public void onPause() {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onPause();
        }
    }

    public void onRestart() {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onRestart();
        }
    }

    public void onStop() {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onStop();
        }
    }

    /** The channel plugin ends the process here. */
    public void onDestroy() {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onDestroy();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback cb : activityCallbacks) {
            cb.onWindowFocusChanged(hasFocus);
        }
    }

    // ---------------------------------------------------------------- Results from the plugins

    public void onResult(final int code, final String msg) {
        TaldaLiaLog.d("TaldaLiaSDK onResult: " + code + " " + msg);
        // The game is told first. The ad event below is raised on the calling thread at once, so
        // when this runs off the main thread, event listeners may see it before the game's
        // onResult.
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, msg);
            }
        });
        // The flag makes 991006 fire only on the first init success; later init successes still
        // reach the game but raise no event.
        if (code == LeLanCode.CODE_INIT_SUCCESS && !adConfigActivated) {
            adConfigActivated = true;
            // The channel is up: the ad plugin may fetch its config now.
            EventHandler.getInstance().onEvent(context, EVENT_AD_CONFIG, true, null, null);
        }
    }

    /**
     * loginJson: {account, ts, tick, account_name, extension} from the channel. It is checked by
     * the fusion server (PATH_LOGIN_VERIFY, param extension = loginJson); on success the game gets
     * the UToken and event 991001 follows, otherwise the game gets onResult(5, reason).
     */
    public void onLoginResult(final String loginJson) {
        TaldaLiaLog.d("TaldaLiaSDK onLoginResult: verifying with the fusion server");
        // The network check runs in the background task, and onLoginVerified receives its reply in
        // onPostExecute.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Void, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Void> publishProgress, Void... voids) {
                        Map<String, String> params = new HashMap<>();
                        // The channel's JSON is sent whole as the single extension parameter.
                        params.put("extension", loginJson);
                        return TaldaLiaHttpUtils.fusionGet(PATH_LOGIN_VERIFY, params);
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        onLoginVerified(result);
                    }
                })
                .start();
    }

    private void onLoginVerified(String result) {
        // This no-reply message is kept only when result is null or empty. Every path that fails
        // to build a token ends with token null and reports its error to the game as
        // CODE_LOGIN_FAIL.
        String error = "login verify failed: no reply from the fusion server";
        UToken token = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject reply = new JSONObject(result);
                // A missing code counts as -1, so only an explicit 0 succeeds; for
                // {"code":3,"message":"x"} the error becomes "login verify failed: 3 x".
                if (reply.optInt("code", -1) == 0) {
                    JSONObject data = reply.optJSONObject("data");
                    // data may come as an object or as a JSON string, which is parsed here; a
                    // missing data throws into the catch.
                    if (data == null) {
                        data = new JSONObject(reply.getString("data"));
                    }
                    token = new UToken();
                    // uid is required, since getString throws when it is absent; the other fields
                    // fall back to 0 or an empty string.
                    token.setUID(data.getString("uid"));
                    token.setUserID(data.optLong("user_id"));
                    token.setUsername(data.optString("username"));
                    token.setSdkUserID(data.optString("sdk_user_id"));
                    token.setSdkUsername(data.optString("sdk_username"));
                    token.setToken(data.optString("token"));
                    token.setIsFirstLogin(data.optInt("is_first_login"));
                    token.setExtension(data.optString("extension"));
                } else {
                    error = "login verify failed: " + reply.optInt("code", -1) + " " + reply.optString("message");
                }
            } catch (Exception e) {
                // Discards a partly filled token, so a reply that fails part way through is not
                // treated as a login.
                token = null;
                error = "login verify failed: bad reply " + e.getMessage();
            }
        }
        if (token == null) {
            TaldaLiaLog.e(error);
            onResult(LeLanCode.CODE_LOGIN_FAIL, error);
            return;
        }
        // Stored before the game is told, so getUToken already returns it inside the game's
        // onLoginResult.
        uToken = token;
        TaldaLiaLog.d("TaldaLiaSDK login verified: " + token);
        final UToken verified = token;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(verified);
            }
        });
        // Raised after the game's callback is queued; off the main thread it may reach event
        // listeners before the game does.
        EventHandler.getInstance().onEvent(context, EVENT_LOGIN_SUCCESS, true, null, null);
    }

    /** The player switched account inside the SDK: the fusion login ends and the game goes back to login. */
    public void onSwitchAccount() {
        // Cleared at once, so getUToken is null even before the game's onSwitchAccount runs.
        uToken = null;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchAccount();
            }
        });
    }

    /**
     * Like the other result methods below, values pass through unchanged; deliver only moves the
     * call to the main thread.
     */
    public void onExtendedFunctionInterfaceResult(final int code, final boolean success, final String data) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onExtendedFunctionInterfaceResult(code, success, data);
            }
        });
    }

    public void onQueryAgeResult(final int age) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onQueryAgeResult(age);
            }
        });
    }

    public void onRealNameResult(final int age) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRealNameResult(age);
            }
        });
    }

    /** A channel payment succeeded: {orderId, price, productId, productName}. */
    public void adPayDataReoprt(final String json) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onAdPayDataReport(json);
            }
        });
    }

    /** A channel account was registered: {code, type, uid}. */
    public void adRegisterDataReport(final String json) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onAdRegisterDataReport(json);
            }
        });
    }

    // ---------------------------------------------------------------- Internals

    private void loadConfig(Context ctx) {
        // Each file is read at most once: a later call with another context keeps the first result
        // in place, even an empty one.
        if (channelParams == null) {
            channelParams = new SDKParams(SDKTools.getAssetPropConfig(ctx, CHANNEL_CONFIG));
        }
        if (gameConfig == null) {
            gameConfig = SDKTools.getAssetPropConfig(ctx, GAME_CONFIG);
        }
    }

    private Map<String, String> getGameConfig() {
        // With no Application or Activity yet, a fresh empty map is returned and not stored, so a
        // later call can still load the file.
        if (gameConfig == null) {
            Context ctx = application != null ? application : context;
            if (ctx == null) {
                return new HashMap<>();
            }
            loadConfig(ctx);
        }
        return gameConfig;
    }

    private int getIntParam(String key) {
        SDKParams params = getChannelInfo();
        try {
            // A missing config gives 0 with no log; a bad value such as TALDALIA_CHANNEL=abc is
            // logged and also gives 0.
            return params == null ? 0 : params.getInt(key);
        } catch (Exception e) {
            TaldaLiaLog.e("channel config " + key + " is not a number: " + params.getString(key));
            return 0;
        }
    }

    private boolean checkUser(String method) {
        if (userPlugin == null) {
            TaldaLiaLog.e("TaldaLiaSDK " + method + ": no user plugin, call init first");
            return false;
        }
        return true;
    }

    /** Runs a listener call on the main thread; dropped (and logged) when no listener is set. */
    private void deliver(final Runnable call) {
        if (listener == null) {
            TaldaLiaLog.e("TaldaLiaSDK: no game listener, result dropped");
            return;
        }
        // On the main thread the call runs at once, inside the caller's stack; from other threads
        // it is posted and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(call);
    }

    /**
     * Creates className by reflection: through a constructor taking the Activity when there is one
     * and activity is given, else through the no-arg constructor. Null (logged) when the name is
     * empty, the class is missing or it is not a type.
     */
    private <T> T newInstance(String className, Class<T> type, Activity activity) {
        if (TextUtils.isEmpty(className)) {
            TaldaLiaLog.d("TaldaLiaSDK: no " + type.getSimpleName() + " configured");
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            Object obj = null;
            if (activity != null) {
                try {
                    // Only NoSuchMethodException leads on to the no-arg constructor; if the
                    // Activity constructor itself throws, the outer catch returns null without
                    // trying the no-arg one.
                    obj = cls.getConstructor(Activity.class).newInstance(activity);
                } catch (NoSuchMethodException ignored) {
                    // falls back to the no-arg constructor
                }
            }
            if (obj == null) {
                // Reached when no Activity was passed, as for proxies, or when the class has no
                // Activity constructor; a missing no-arg constructor throws into the catch below.
                obj = cls.getConstructor().newInstance();
            }
            // The check comes after construction, so the constructor of a class of the wrong type
            // still runs before the class is rejected.
            if (!type.isInstance(obj)) {
                TaldaLiaLog.e("TaldaLiaSDK: " + className + " is not a " + type.getSimpleName());
                return null;
            }
            TaldaLiaLog.d("TaldaLiaSDK: created " + type.getSimpleName() + " " + className);
            return type.cast(obj);
        } catch (Exception e) {
            TaldaLiaLog.e("TaldaLiaSDK: cannot create " + className + ": " + e);
            return null;
        }
    }
}
