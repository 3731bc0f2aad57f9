/*
 * Keeps one process-wide logger that, once initialized with the Application, reads a collection
 * state from a content provider on a background thread and resets the local log database. From
 * then on, log lines go to WriteLogHelper unless collection is "closed". A JSON of task, app and
 * device identifiers is built on first request and cached. On exit, while collection is on and no
 * upload has been flagged, a dialog offers an upload. The upload runs right after a storage
 * permission check, or later through onRequestPermissionsResult with the same request code. init
 * must run before getPackInfoJson or exit, since both read mApplication.
 */
package com.taldalia.sdk.log;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.common.Config;
import com.taldalia.sdk.log.db.LogLineDBDao;
import com.taldalia.sdk.log.db.LogLineDBHelper;
import com.taldalia.sdk.log.utils.PermissionUtils;
import com.taldalia.sdkfunnel.utils.ConfigUtils;
import com.taldalia.sdk.log.utils.WriteLogHelper;
import com.taldalia.sdk.log.utils.XmlHelper;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {
    private final static String TAG = String.format("TaldaLia_%s",
            LogUtils.class.getSimpleName());
    private final static String ASSETS_PROPERTIES = "taldalia_game_config.properties";
    /**
     * Queried once in init with the projection Id, LogState; only LogState of the first row is
     * used.
     */
    private static final String LOG_STATE_QUERY_URL = "content://com.taldalia.helper.LoggerContentProvider/state"; // query content provider
    private final static String META_INF_INFO = "META-INF/LeLanADConfig.json";
    /**
     * Shared by the permission request in exit and the check in onRequestPermissionsResult; both
     * must use this value for the upload to resume after the user grants access.
     */
    private final static int CODE_REQUEST_PERMISSION = 9975001;

    /**
     * Static, so exit reads whatever the init thread wrote. Any provider value other than
     * "collecting" is turned into "closed", so exit's check for "closed" covers every
     * non-collecting outcome.
     */
    private static String state = "closed";    // Default CLOSED
    @SuppressLint("StaticFieldLeak")
    private static final LogUtils instance = new LogUtils();
    /**
     * Makes init run once: later calls keep the first Application and start no second query
     * thread.
     */
    private boolean inited = false;
    /**
     * When true, exit skips the upload dialog; it is set only through setAlreadyUpload.
     */
    private boolean alreadyUpload;
    private Application mApplication;
    private ApplicationInfo appInfo;
    /**
     * LOG_UTIL_STATE manifest meta-data; "develop" selects the develop hint strings in init and
     * exit, and any other value, null included, selects the release ones.
     */
    private String logUtilState;

    private Resources resources;
    private String packInfoJson;
    /**
     * Filled only as a side effect of initPackInfoJson, so it stays empty in the exit dialog text
     * unless getPackInfoJson has run.
     */
    private String taskId = ""; // 上传任务id
    /**
     * Epoch seconds set by init's worker thread, and 0 until that thread reaches its last step.
     */
    private long startTime;

    private LogUtils() {
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Built once and cached. After a JSONException the partly filled object is non-empty text, so
     * it is cached too and never rebuilt.
     */
    public String getPackInfoJson() {
        if (TextUtils.isEmpty(packInfoJson)) {
            packInfoJson = initPackInfoJson(mApplication);
            // The JSON holds the app key and device ids, so only its size is logged
            Log.d(TAG, "Init packInfoJson, length: " + packInfoJson.length());
        }
        return packInfoJson;
    }


    public void setAlreadyUpload(boolean alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }

    public static LogUtils getInstance() {
        return instance;
    }

    /**
     * Resolves meta-data and the hint text on the calling thread, then queries the provider and
     * resets the database on a new thread. state, Config.logCollectState and startTime therefore
     * change only after init returns.
     */
    public void init(final Application app) {
        if (inited) {
            Log.d(TAG, "重复初始化，跳过...");
            return;
        }
        inited = true;

        this.mApplication = app;
        try {
            if (appInfo == null) {
                appInfo = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "appInfo error");
        }
        // Missing meta-data leaves logUtilState null, which selects the release strings.
        logUtilState = (appInfo != null && appInfo.metaData != null)
                ? appInfo.metaData.getString("LOG_UTIL_STATE") : null;
        resources = app.getResources();
        String text = null;
        // Hint strings are looked up by resource name; if the app does not define one, resId is 0
        // and text stays null.
        if (logUtilState != null && logUtilState.equals("develop")) {
            int resId = resources.getIdentifier("hint_start_collect_develop", "string", app.getPackageName());
            if (resId > 0) {
                text = resources.getString(resId);
            }
        } else {
            int resId = resources.getIdentifier("hint_start_collect_release", "string", app.getPackageName());
            if (resId > 0) {
                text = resources.getString(resId);
            }
        }

        // Built on the calling thread, but shown from the worker only when the provider reports
        // "collecting".
        final Toast toast = Toast.makeText(app, text, Toast.LENGTH_LONG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                Uri uri = Uri.parse(LOG_STATE_QUERY_URL);
                ContentResolver resolver = app.getContentResolver();
                try {
                    cursor = resolver.query(uri, new String[]{"Id", "LogState"}, null, null, null);
                    if (cursor != null) {
                        // Column index 1 is LogState, following the order of the projection.
                        cursor.moveToFirst();
                        state = cursor.getString(1);
                        if (!"collecting".equals(state)) {   // 有其他取值直接设置为closed
                            state = "closed";
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Init error: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                Log.d(TAG, "Init with log state: " + state);
                // writeLog checks Config.logCollectState, so lines written before this point
                // follow its earlier value.
                Config.logCollectState = state;
                if (state.equals("collecting")) { // Log Collection Open
                    toast.show();
                }

                // Runs on every init, before the DAO is initialized.
                LogLineDBHelper.deleteDatabase(app);
                LogLineDBDao.getInstance().init(app);
                // Backdated by 30 seconds: finishing at 1700000000 s gives 1699999970.
                startTime = System.currentTimeMillis() / 1000 - 30;
            }
        }).start();


    }

    /**
     * Merges the assets properties file, the META-INF JSON, the SDK app id and device identifiers
     * into one object. A JSONException, for example a missing "project_id", stops filling at that
     * key; keys already put are kept and still returned.
     */
    private String initPackInfoJson(Context context) {
        JSONObject mPackInfo = new JSONObject();
        try {
            Map<String, String> mapProperties = SDKTools.getAssetPropConfig(context, ASSETS_PROPERTIES);

            JSONObject jsonObject_metaInfInfo = new JSONObject(ConfigUtils.getMetaInfData(context, META_INF_INFO));

            // Also sets taskId, which exit later puts in place of "##".
            taskId = jsonObject_metaInfInfo.getString("task_id");
            mPackInfo.put("rh_task_id", taskId);
            mPackInfo.put("rh_app_id", TaldaLiaSDK.getInstance().getAppID());
            mPackInfo.put("rh_app_key", mapProperties.get("TALDALIA_APPKEY"));
            mPackInfo.put("sdk_project_id", jsonObject_metaInfInfo.getString("project_id"));
            mPackInfo.put("sdk_app_id", jsonObject_metaInfInfo.getString("app_id"));
            mPackInfo.put("sdk_channel_id", jsonObject_metaInfInfo.getString("sc_channel_id"));
            mPackInfo.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
            mPackInfo.put("devices_name", ApplicationInformationUtils.getInstance().getDeviceName(context));
            mPackInfo.put("imei", ApplicationInformationUtils.getInstance().getImei(context));
            mPackInfo.put("androidid", ApplicationInformationUtils.getInstance().getAndroidId(context));
            mPackInfo.put("oaid", ApplicationInformationUtils.getInstance().getOaid());
            mPackInfo.put("ad_sdk", XmlHelper.loadAdPluginInfo(context));
            // 0 if this runs before init's worker thread has set startTime.
            mPackInfo.put("start_time", startTime);

        } catch (JSONException e) {
            Log.e(TAG, "getPackInfoJson error: " + e.getMessage());
            e.printStackTrace();
        }

        return mPackInfo.toString();
    }

    /**
     * Every message goes to logcat. It goes to WriteLogHelper as well unless the state is exactly
     * "closed"; LogLevel expects one of the LogLevel constants.
     */
    public void writeLog(String LogLevel, String tag, String logMessage) {
        Log.e(TAG, "writeLog:" + logMessage);
        if (!Config.logCollectState.equals("closed")) {
            WriteLogHelper.getInstance().writeLog(LogLevel, tag, logMessage);
        }
    }

    /**
     * Returns true only when the upload dialog is shown, that is, when the state is not "closed"
     * and no upload has been flagged; otherwise false.
     */
    public boolean exit(final Activity context) {
        boolean gameExitHandled = false;
        if (state.equals("closed")) {
            Log.d(TAG, "exit with state: close");
        } else {
            if (alreadyUpload) {
                Log.d(TAG, "already uploaded, skip");
            } else {
                gameExitHandled = true;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("日志上报确认");
                // mApplication is set only by init, so exit needs init to have run first.
                resources = mApplication.getResources();
                String text = null;
                if (logUtilState != null && logUtilState.equals("develop")) {
                    int resId = resources.getIdentifier("hint_finish_collect_develop", "string", mApplication.getPackageName());
                    if (resId > 0) {
                        text = resources.getString(resId);
                    }
                } else {
                    int resId = resources.getIdentifier("hint_finish_collect_release", "string", mApplication.getPackageName());
                    if (resId > 0) {
                        text = resources.getString(resId);
                    }
                }
                if (text != null) {
                    // "##" in the hint text is replaced by taskId, which is empty unless
                    // getPackInfoJson ran earlier.
                    text = text.replace("##", taskId);
                }
                builder.setMessage(text);
                builder.setCancelable(true);
                // This positive button has no action; clicking it only closes the dialog.
                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });

                builder.setNeutralButton("确定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Uploads here only when the check returns true; otherwise the
                                // upload is left to onRequestPermissionsResult with
                                // CODE_REQUEST_PERMISSION.
                                if (PermissionUtils.checkAndRequestPermissions(context,
                                        new ArrayList<String>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE)),
                                        LogUtils.CODE_REQUEST_PERMISSION)) {
                                    WriteLogHelper.getInstance().uploadLog(context);
                                }
                            }
                        });

                builder.show();
            }
        }

        return gameExitHandled;
    }

    /**
     * The Activity must forward its permission callback here. The upload runs only for
     * CODE_REQUEST_PERMISSION with every permission granted.
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_REQUEST_PERMISSION && allGranted(grantResults)) {
            WriteLogHelper.getInstance().uploadLog(context);
        }
    }

    private static boolean allGranted(int[] grantResults) {
        // A null or empty result array counts as not granted, for example after a cancelled
        // request.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // One denial is enough: {GRANTED, DENIED} returns false.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Single-letter level codes for writeLog's first argument, the same letters Android's logcat
     * uses for its priorities.
     */
    public static class LogLevel {
        public final static String Verbose = "V";
        public final static String Debug = "D";
        public final static String Info = "I";
        public final static String Warn = "W";
        public final static String Error = "E";
        public final static String Assert = "A";
    }


}
