/*
 * Collects login-funnel step codes and uploads them through AsyncTaskUtils with package, device
 * and account info attached. isInit registers a remote switch listener; when the switch opens, it
 * creates the session id, builds package info and reports the launch code. sdkFunnelReport is the
 * single entry point for steps: it builds device info at 3000, builds account info at 4000, and
 * sends an extra final-state upload when defaultCode arrives after 5000. setOnResume and
 * setOnPause start and stop a repeating 60-second report for the page named by packageName, inside
 * a 30-minute window. getInstance must run first, because it creates the Handler, runnable, page
 * map and code list that the other methods use.
 */
package com.taldalia.sdkfunnel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.taldalia.sdkfunnel.bean.AccountInfoBean;
import com.taldalia.sdkfunnel.bean.AccountInfoBeanBuilder;
import com.taldalia.sdkfunnel.bean.DeviceInfoBean;
import com.taldalia.sdkfunnel.bean.DeviceInfoBeanBuilder;
import com.taldalia.sdkfunnel.bean.PackageInfoBean;
import com.taldalia.sdkfunnel.bean.PackageInfoBuilder;
import com.taldalia.sdkfunnel.listener.SwitchListener;
import com.taldalia.sdkfunnel.utils.AsyncTaskUtils;
import com.taldalia.sdkfunnel.utils.ConfigUtils;
import com.taldalia.sdkfunnel.utils.LogUtils;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Funnel state is kept in statics shared by the one instance. Every report is dropped until the
 * remote switch sets TaldaLiaFunnelCode.isInit.
 */
public class TaldaLiaFunnelSDK {


    /**
     * Length of the repeat-report window in milliseconds: 30 min × 60 s × 1000 = 1,800,000.
     */
    private static final long END_TIME = 30 * 60 * 1000;

    /**
     * Delay between repeat reports, 60,000 ms; it matches the "period" value of "60" sent with
     * them.
     */
    private static final long REPORT_SPACE_TIME = 60 * 1000;
    private static Context mContext = null;
    private static TaldaLiaFunnelSDK taldaLiaFunnelSDK = null;
    private SwitchListener switchListener = null;

    /**
     * Second-truncated time of the last setOnResume; the idle runnable measures the 30-minute
     * window from here.
     */
    private static long startTime;
    /**
     * Page name from the last setOnResume with a non-empty name; it is matched against the values
     * of classInstanceMap.
     */
    private static String packageName = "";
    /**
     * Set true on resume; cleared only by setOnPause once the window has expired or the switch is
     * off.
     */
    private static boolean isSamePage = false;

    /**
     * Code that triggers the final-state check in sdkFunnelReport; it is reset to 5000 after a
     * final state is sent.
     */
    public int defaultCode = TaldaLiaFunnelCode.SDK_FUNNEL_RH_LOGIN_SUCCESS;
    private static PackageInfoBean packageInfoBean = null;
    private static DeviceInfoBean deviceInfoBean = null;
    private static AccountInfoBean accountInfoBean = null;
    /**
     * Codes of 4000 and above seen since the last defaultCode match; it is emptied on every match.
     */
    private static List<Integer> recordCodes = null;
    /**
     * Generated once, on the first switch open, and kept if the switch closes and reopens.
     */
    private static String sessionId = "";
    private int countPopDialog = 0;
    /**
     * Maps page step codes to page names; the idle runnable reports the key whose value equals
     * packageName.
     */
    public static Map<Integer, String> classInstanceMap = null;
    /**
     * Created on the thread that first calls getInstance, so timed reports run on that thread's
     * looper.
     */
    private static Handler handler = null;
    private static Runnable checkIdleRunnable = null;
    private String userId = "";
    private String userName = "";


    /**
     * Creates the singleton with double-checked locking, then lazily sets up the shared statics on
     * every call.
     */
    public static TaldaLiaFunnelSDK getInstance() {
        if (taldaLiaFunnelSDK == null) {
            synchronized (TaldaLiaFunnelSDK.class) {
                if (taldaLiaFunnelSDK == null)
                    taldaLiaFunnelSDK = new TaldaLiaFunnelSDK();
            }
        }
        // The runnable is created only together with the Handler, so both exist after the first
        // call.
        if (handler == null) {
            handler = new Handler();
            if (checkIdleRunnable == null) {
                checkIdleRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Truncates to whole seconds, e.g. 1,234,567 ms becomes 1,234,000,
                        // matching how startTime is stored.
                        long currentTime = System.currentTimeMillis() / 1000 * 1000;
                        long duration = currentTime - startTime;
                        if (!TextUtils.isEmpty(packageName)) {
                            LogUtils.d("checkIdleRunnable，duration：" + duration + "isSamePackage：" + isSamePage);
                            // Repeats a page report only while the same page is still resumed and
                            // the window has not run out.
                            if (duration <= END_TIME && isSamePage) {
                                // Reports only the first key whose page name matches; a page with
                                // no entry sends nothing but still reschedules.
                                for (Integer key : classInstanceMap.keySet()) {
                                    String value = classInstanceMap.get(key);
                                    if (packageName.equals(value)) {
                                        LogUtils.d("执行定时上报");
                                        Map<String, String> extParams = new HashMap<String, String>();
                                        extParams.put("period", "60");
                                        JSONObject extObj = new JSONObject(extParams);
                                        getInstance().sdkFunnelReport(key, extObj.toString());
                                        break;
                                    }
                                }
                            }
                            // Stops rescheduling once the window has passed or the switch has
                            // closed; an empty packageName also ends the loop, because the repost
                            // step is skipped.
                            if (duration > END_TIME || !TaldaLiaFunnelCode.isInit) {
                                LogUtils.d("checkIdleRunnable，暂停上报.......");
                                return;
                            }
                            // Keeps the loop going until setOnPause removes the callback or the
                            // check above ends it.
                            handler.postDelayed(this, REPORT_SPACE_TIME);
                        }
                    }
                };
            }
        }


        // Anonymous subclass with an instance initializer, so the map is filled as soon as it is
        // created.
        if (classInstanceMap == null) {
            classInstanceMap = new HashMap<Integer, String>() {
                {
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_AUTO_LOGIN, "AutoLogin");
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_LOGIN_PAGE, "MainLoginActivity");
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_LOGIN_ACCOUNT, "AccountLogin");
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_PHONE_LOGIN, "SMSRegister");
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_RECOVER_PASSWORD, "ForgetActivity");
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_REAL_NAME, "RealNameActivity");
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_PHONE_BIND, "PhoneBinding");
                    put(TaldaLiaFunnelCode.SDK_FUNNEL_ONE_KEY_LOGIN, "LoginAuthActivity");
                }
            };
        }


        if (recordCodes == null) {
            recordCodes = new ArrayList<>();
        }
        return taldaLiaFunnelSDK;
    }


    /**
     * Returns "" rather than null before the first switch open.
     */
    public String getSessionId() {
        return TextUtils.isEmpty(sessionId) ? "" : sessionId;
    }

    /**
     * A code above 5000 here also makes the 4000 report send 6000; see sdkFunnelReport.
     */
    public void setDefaultCode(int defaultCode) {
        this.defaultCode = defaultCode;
    }

    /**
     * Read only when code 4000 is reported, so it must be set before that report to take effect.
     */
    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Needs getInstance to have run, because it posts to handler.
     */
    public void setOnResume(String packageName) {
        LogUtils.d("执行到setOnResume....." + packageName);
        // Restarts the 30-minute window on each resume.
        startTime = System.currentTimeMillis() / 1000 * 1000;
        long endTime = System.currentTimeMillis() / 1000 * 1000;
        if (endTime - startTime > END_TIME || !TaldaLiaFunnelCode.isInit) {
            LogUtils.d("setOnResume, 暂停下次检查.....");
            return;
        }
        // An empty name leaves the previous packageName and does not schedule a report.
        if (!TextUtils.isEmpty(packageName)) {
            TaldaLiaFunnelSDK.packageName = packageName;
            isSamePage = true;
            handler.postDelayed(checkIdleRunnable, REPORT_SPACE_TIME);
        }
    }

    /**
     * Cancels the pending timed report while the window is open and the switch is on.
     */
    public void setOnPause() {
        LogUtils.d("执行到setOnPause....." + packageName);
        long endTime = System.currentTimeMillis() / 1000 * 1000;
        // After expiry, or with the switch off, it only clears isSamePage and leaves any posted
        // callback in place.
        if (endTime - startTime > END_TIME || !TaldaLiaFunnelCode.isInit) {
            LogUtils.d("setOnPause, 暂停下次检查.....");
            isSamePage = false;
            return;
        }
        if (!TextUtils.isEmpty(packageName)) {
            handler.removeCallbacks(checkIdleRunnable);
        }
    }


    /**
     * 初始化
     *
     * @param context
     */
    public void isInit(Context context) {
        // Kept in a static field because the switch callback and the device-info build both read
        // it later.
        mContext = context;
        switchListener = new SwitchListener() {
            @Override
            public void onSwitchOpen() {
                LogUtils.d("TaldaLiaFunnelSDK..onSwitchOpen..isInit()");
                if (mContext != null) {
                    TaldaLiaFunnelCode.isInit = true;
                    // Only the first open creates an id, so one session spans later reopen cycles.
                    if (TextUtils.isEmpty(sessionId)) {
                        sessionId = ConfigUtils.generateUUID();
                    }
                    if (mContext != null) {
                        // A missing project or app id is sent as "0"; the other channel values are
                        // passed as read.
                        String lelanProjectId = ConfigUtils.getAssetsChannelConfigValue(mContext, "LeLanProjectId");
                        if (TextUtils.isEmpty(lelanProjectId)) {
                            lelanProjectId = "0";
                        }
                        String leLanAppId = ConfigUtils.getAssetsChannelConfigValue(mContext, "LeLanAppId");
                        if (TextUtils.isEmpty(leLanAppId)) {
                            leLanAppId = "0";
                        }
                        packageInfoBean = new PackageInfoBuilder().setPackageName(ConfigUtils.getPackageName(mContext))
                                .setLeLanProjectId(lelanProjectId)
                                .setLeLanAppId(leLanAppId)
                                .setAppId(ConfigUtils.getAssetsChannelConfigValue(mContext, "TALDALIA_APPID"))
                                .setChannelId(ConfigUtils.getAssetsChannelConfigValue(mContext, "TALDALIA_CHANNEL"))
                                .setSubChannelId(ConfigUtils.getAssetsChannelConfigValue(mContext, "TALDALIA_SUB_CHANNEL"))
                                .setChannelDealer(ConfigUtils.getAssetsChannelConfigValue(mContext, "TALDALIA_CHANNEL_DEALER"))
                                .setChannelDealerId(ConfigUtils.getAssetsChannelConfigValue(mContext, "TALDALIA_CHANNEL_DEALER_ID"))
                                .setSdkVersionName(ConfigUtils.getApkversionName(mContext))
                                .createPackageInfoBeanBuild();
                        LogUtils.d("TaldaLiaFunnelSDK...packageInfo=" + packageInfoBean.toString());

                        // Launch is reported only after package info exists, so the first upload
                        // already carries it.
                        try {
                            sdkFunnelReport(TaldaLiaFunnelCode.SDK_FUNNEL_APP_LAUCH , "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                }
            }

            @Override
            public void onSwitchClose() {
                // Blocks all later reports and makes the idle runnable stop at its next run.
                TaldaLiaFunnelCode.isInit = false;

            }
        };
        // The listener fires later, so reports made before the switch opens are dropped.
        AsyncTaskUtils.initSwitch(mContext, "", switchListener);
    }

    /**
     * sdk漏斗上报
     *
     * @param code state状态码
     * @param ext           上报扩展信息
     */
    public void sdkFunnelReport(int code, String ext) {


        // Code 0 is ignored, just like any code sent while the switch is off.
        if (!TaldaLiaFunnelCode.isInit || code == 0) {
            LogUtils.d("SDK漏斗未开启，或初始化，请初始化后再执行上报.....");
            return;
        }
        // Negative end codes are below 4000, so they are uploaded but never recorded.
        if (code >= TaldaLiaFunnelCode.SDK_FUNNEL_SDK_LOGIN_SUCCESS) {
            recordCodes.add(code);
        }

        LogUtils.d("TaldaLiaFunnelSDK....执行上报：code=" + code);
        // With defaultCode 5000, the sequence 4000 then 5000 records [4000, 5000]; 5000 matches,
        // so 5000 is uploaded, then 10000, then the list is cleared.
        if (defaultCode == code) {
            LogUtils.d("TaldaLiaFunnelSDK....执行最终状态：code=" +code);
            AsyncTaskUtils.uploadSDKFunnelData(code, packageInfoBean, deviceInfoBean, accountInfoBean, ext);
            // With a default of -3, reporting 5000 earlier and then -3 sends -3 followed by 10000;
            // without a recorded 5000, only -3 is sent.
            if (recordCodes.contains(TaldaLiaFunnelCode.SDK_FUNNEL_RH_LOGIN_SUCCESS)) {
                LogUtils.d("TaldaLiaFunnelSDK....上报最终状态：code=" + TaldaLiaFunnelCode.SDK_FUNNEL_FINAL_STATES);
                AsyncTaskUtils.uploadSDKFunnelData(TaldaLiaFunnelCode.SDK_FUNNEL_FINAL_STATES, packageInfoBean, deviceInfoBean, accountInfoBean, ext);
                defaultCode = TaldaLiaFunnelCode.SDK_FUNNEL_RH_LOGIN_SUCCESS;

            }
            // Cleared even when no 5000 was recorded, so every match starts a fresh check.
            recordCodes.clear();
        } else {
            // Any step before SDK login drops the account, so these uploads carry no user.
            if (code > 0 && code < TaldaLiaFunnelCode.SDK_FUNNEL_SDK_LOGIN_SUCCESS) {
                accountInfoBean = null;
            }
            // A code equal to defaultCode skips this branch, so a default of 3000 or 4000 would
            // skip building device or account info.
            if (code == TaldaLiaFunnelCode.SDK_FUNNEL_LOGIN_ALL) {
                LogUtils.d("TaldaLiaFunnelSDK....初始化设备信息");
                deviceInfoBean = new DeviceInfoBeanBuilder().setDevStr(ApplicationInformationUtils.getInstance().getDevStr(mContext))
                        .setImei(ApplicationInformationUtils.getInstance().getImei(mContext))
                        .setOaid("" + ApplicationInformationUtils.getInstance().getOaid())
                        .setAndroidId(ApplicationInformationUtils.getInstance().getAndroidId(mContext))
                        .setDeviceModel(ConfigUtils.getDeviceModel(mContext))
                        .setDeviceBrand(ConfigUtils.getManufacturer(mContext))
                        .createDeviceInfoBeanBuild();
                LogUtils.d("TaldaLiaFunnelSDK....初始化设备信息=" +deviceInfoBean.toString());
            } else if (code == TaldaLiaFunnelCode.SDK_FUNNEL_SDK_LOGIN_SUCCESS) {
                LogUtils.d("最终defaultCode="+defaultCode);
                LogUtils.d("TaldaLiaFunnelSDK....初始化账号信息");
                // String concatenation turns a null id or name into the text "null".
                accountInfoBean = new AccountInfoBeanBuilder().setUserId("" + userId)
                        .setUserName("" + userName)
                        .createAccountInfoBeanBuilder();
                LogUtils.d("TaldaLiaFunnelSDK....初始化账号信息=" +accountInfoBean.toString());
            }
            AsyncTaskUtils.uploadSDKFunnelData(code, packageInfoBean, deviceInfoBean, accountInfoBean, ext);
            if (code == TaldaLiaFunnelCode.SDK_FUNNEL_SDK_LOGIN_SUCCESS) {
                // If defaultCode is above 5000, e.g. 6100, the SDK login report is followed by a
                // 6000 upload with the same ext.
                if (defaultCode > TaldaLiaFunnelCode.SDK_FUNNEL_RH_LOGIN_SUCCESS) {
                    LogUtils.d("上报6000");
                    int dialogInfo = TaldaLiaFunnelCode.SDK_FUNNEL_DIALOG_INFO;
                    AsyncTaskUtils.uploadSDKFunnelData(dialogInfo, packageInfoBean, deviceInfoBean, accountInfoBean, ext);
                }

            }
        }
    }

}
