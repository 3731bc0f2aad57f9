/*
 * Builds the request parameter maps that the SDK's API calls send. buildRsaParams and
 * buildAesParams share one pipeline: copy the caller's map, add device and app fields taken from
 * LeLanSDK's context and CommonParameter, and sign the sorted, encoded string with
 * NativeUtils.getSign. They then serialize the map with Gson, encrypt it, and wrap the ciphertext
 * in a four-field outer map. LeLanSDK must already hold a context and common parameters, because
 * every builder reads them on each call. getAdParams and getDeviceInfo return plain maps that are
 * neither signed nor encrypted, and signParams signs a map it is given in place.
 */
package com.taldalia.game.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.utils.AESUtils;
import com.taldalia.game.utils.AppSigning;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.CheckSystemRoot;
import com.taldalia.game.utils.FinidHook;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.PackageInfoUtils;
import com.taldalia.game.utils.RSAAndroid;
import com.taldalia.game.utils.SecurityCheckUtil;
import com.taldalia.game.utils.SensorUtils;
import com.taldalia.game.utils.ServerIdUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VirtualApkCheckUtil;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.sy.log.SyLogManager;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

/** 参数构建器 */
public class ParamBuilder {
    /**
     * Lazily created shared instance; the class keeps no other state, so every call reads fresh
     * values from LeLanSDK.
     */
    public static ParamBuilder instance;

    /**
     * Creates the instance on first call, re-checking inside the class lock so that two threads
     * racing past the outer null check build only one object.
     */
    public static ParamBuilder getInstance() {
        if (instance == null) {
            synchronized (ParamBuilder.class) {
                if (instance == null) {
                    instance = new ParamBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * 构建使用RSA公钥加密的参数
     *
     * @param funcType 方法标记
     * @param params 传入参数
     * @return 返回处理好的参数
     */
    public Map<String, String> buildRsaParams(String funcType, Map<String, String> params) {
        // Read fresh on each call, so later changes to the SDK's common parameters show up in the
        // next request.
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        Map<String, String> lelanEncryptionParams  = new HashMap<>();
        // The caller's entries go in first, so any key the SDK sets below replaces the caller's
        // value; for example, a caller "ts" of "0" is overwritten by the current time.
        if (params != null) {
            lelanEncryptionParams.putAll(params);
        }
        lelanEncryptionParams.put("source_mod", "sdk");//固定值
        lelanEncryptionParams.put("os_type", "1");//固定值
        // The emulator test is checked before the tablet test, so an emulator with a tablet-sized
        // screen still reports "simulator".
        lelanEncryptionParams.put("device_type", (CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone"));//设备类别，动态值，手机简写：phone，平板简写：tablet，模拟器简写：simulator
        lelanEncryptionParams.put("os_ver", SystemUtil.getSystemVersion());//android系统版本号，动态值
        lelanEncryptionParams.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));//运营商
        lelanEncryptionParams.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));//网络类型

        lelanEncryptionParams.put("oaid", Util.getOaid());//oaid
        lelanEncryptionParams.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));//IMEI，为空时传空字符串
        lelanEncryptionParams.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

        lelanEncryptionParams.put("project_id", commonParameter.getProjectId());//项目ID
        lelanEncryptionParams.put("app_id", commonParameter.getAppId());//应用ID
        lelanEncryptionParams.put("is_visitor", "1");//固定值
        lelanEncryptionParams.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));//Android ID
        lelanEncryptionParams.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        lelanEncryptionParams.put("sdk_ver", commonParameter.getSdkVer());//SDK版本号
        // The value from TimeUtils is turned into a string by concatenation, because every value
        // in the map must be a String.
        lelanEncryptionParams.put("ts", TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()) + "");
        lelanEncryptionParams.put("server_dev_str", ServerIdUtils.getInstance().getServerId(LeLanSDK.getInstance().getContext()));
        lelanEncryptionParams.put("gyroscope", SensorUtils.sensorData);//陀螺仪信息
        lelanEncryptionParams.put("versionName", Util.getVersionName(LeLanSDK.getInstance().getContext()));
        // Only the RSA path adds json_type; the AES map below never carries this key.
        lelanEncryptionParams.put("json_type", "1");//固定值

        //排序参数
        String sign_str = URLSortAndEncode.encrypt(lelanEncryptionParams);
        // Turns each "%2A" in the sorted, encoded string back into a literal asterisk, so "a%2Ab"
        // is signed as "a*b".
        if (sign_str.contains("%2A")) {
            sign_str = sign_str.replace("%2A", "*");
        }
        //取得签名
        lelanEncryptionParams.put("sign", NativeUtils.getSign(LeLanSDK.getInstance().getContext(), sign_str, commonParameter.getApp_secret()));

        //RSA加密
        Gson gson = new Gson();
        // The public key string is read from the XML resource named "LeLanPublicKey" and passed
        // through NativeUtils.hfuLfj before RSAAndroid uses it.
        String resultRSA = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getStringDataFromXML(LeLanSDK.getInstance().getContext(), "LeLanPublicKey"));
        // Encrypts the whole JSON map, including the sign entry that was added after signing, so
        // the sign never covers itself.
        String encrypt_params = RSAAndroid.encryptByPublicKey(gson.toJson(lelanEncryptionParams), resultRSA);
        // funcType is used only here, as the log tag; it does not change the parameters that are
        // built.
        SyLogManager.getInstance().setExpandParamsMsg(funcType, "\nlelanEncryptionParams=" + lelanEncryptionParams + "\nRSAKey=" + resultRSA + "\nencrypt_params=" + encrypt_params);
        // Only these four fields travel in the clear; every other field exists only inside
        // encrypt_params, and dev_str is fetched a second time for this outer map.
        HashMap lelanEncryptionParams1 = new HashMap<>();
        lelanEncryptionParams1.put("app_id", commonParameter.getAppId());
        lelanEncryptionParams1.put("sdk_ver", commonParameter.getSdkVer());
        lelanEncryptionParams1.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        lelanEncryptionParams1.put("encrypt_params", encrypt_params);
        return lelanEncryptionParams1;
    }

    /**
     * 构建使用AES密钥加密的参数
     *
     * @param funcType 方法标记
     * @param params 传入参数
     * @return 返回处理好的参数
     */
    public Map<String, String> buildAesParams(String funcType, Map<String, String> params) {
        // Mirrors buildRsaParams field for field, except that it has no json_type and uses AES
        // instead of RSA.
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        Map<String, String> lelanEncryptionParams  = new HashMap<>();

        // As in the RSA path, caller keys that clash with SDK keys are overwritten.
        if (params != null) {
            lelanEncryptionParams.putAll(params);
        }
        lelanEncryptionParams.put("source_mod", "sdk");//固定值
        lelanEncryptionParams.put("os_type", "1");//固定值
        lelanEncryptionParams.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");//设备类别，动态值，手机简写：phone，平板简写：tablet，模拟器简写：simulator
        lelanEncryptionParams.put("os_ver", SystemUtil.getSystemVersion());//android系统版本号，动态值
        lelanEncryptionParams.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));//运营商
        lelanEncryptionParams.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));//网络类型

        lelanEncryptionParams.put("oaid", Util.getOaid());//oaid
        // getIMEI is called twice; a null or empty result is stored as "".
        lelanEncryptionParams.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));//IMEI，为空时传空字符串
        lelanEncryptionParams.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

        lelanEncryptionParams.put("project_id", commonParameter.getProjectId());//项目ID
        lelanEncryptionParams.put("app_id", commonParameter.getAppId());//应用ID
        lelanEncryptionParams.put("is_visitor", "1");//固定值
        lelanEncryptionParams.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));//Android ID
        lelanEncryptionParams.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        lelanEncryptionParams.put("sdk_ver", commonParameter.getSdkVer());//SDK版本号
        lelanEncryptionParams.put("ts", TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()) + "");
        lelanEncryptionParams.put("server_dev_str", ServerIdUtils.getInstance().getServerId(LeLanSDK.getInstance().getContext()));
        lelanEncryptionParams.put("gyroscope", SensorUtils.sensorData);//陀螺仪信息
        lelanEncryptionParams.put("versionName", Util.getVersionName(LeLanSDK.getInstance().getContext()));

        //排序参数
        String sign_str = URLSortAndEncode.encrypt(lelanEncryptionParams);
        // Same asterisk restoration as the RSA path, so both paths sign identical strings for
        // identical maps.
        if (sign_str.contains("%2A")) {
            sign_str = sign_str.replace("%2A", "*");
        }
        //取得签名
        lelanEncryptionParams.put("sign", NativeUtils.getSign(LeLanSDK.getInstance().getContext(), sign_str, commonParameter.getApp_secret()));
        //AES加密
        Gson gson = new Gson();
        String lelanEncryptionParamsJson = gson.toJson(lelanEncryptionParams);
        // Reads the shared static string from LeLanHttpUtils at call time, so the ciphertext
        // depends on whatever value that field holds right now.
        String randStr = LeLanHttpUtils.randStr;
        // Passes randStr as both the second and third arguments of AESUtils.encrypt.
        String encrypt_params = AESUtils.encrypt(lelanEncryptionParamsJson, randStr, randStr);
        SyLogManager.getInstance().setExpandParamsMsg(funcType, "\nlelanEncryptionParams=" + lelanEncryptionParams + "\nencrypt_params=" + encrypt_params);
        // Same four-field outer map as the RSA path, with the AES ciphertext in encrypt_params.
        HashMap lelanEncryptionParams1 = new HashMap<>();
        lelanEncryptionParams1.put("app_id", commonParameter.getAppId());
        lelanEncryptionParams1.put("sdk_ver", commonParameter.getSdkVer());
        lelanEncryptionParams1.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        lelanEncryptionParams1.put("encrypt_params", encrypt_params);
        return lelanEncryptionParams1;
    }


    /**
     * Returns the map without signing or encrypting it. The passed context is used for
     * ad_extension, while mcc and mnc read LeLanSDK's own context instead.
     */
    public Map<String, String> getAdParams(Context context) {
        Map<String, String> adParamsMap = new HashMap<>();

        adParamsMap.put("ad_extension", Util.getADExtensionFromJSON(context));
        adParamsMap.put("language", SystemUtil.getSystemLanguage());
        adParamsMap.put("user_agent", SystemUtil.getUserAgent());

        adParamsMap.put("model", SystemUtil.getSystemModel());
        adParamsMap.put("manufacturer", SystemUtil.getDeviceBrand());
        adParamsMap.put("mcc", SystemUtil.getMcc(LeLanSDK.getInstance().getContext()));
        adParamsMap.put("mnc", SystemUtil.getMnc(LeLanSDK.getInstance().getContext()));
        return adParamsMap;
    }

    /**
     *<p/>方法: getDeviceInfo
     *<p/>功能描述: 手机及设备采集信息
     */
    public Map<String, String> getDeviceInfo(Context context) {
        // Nearly every value is a String: numbers and booleans are turned into text by
        // concatenation, so a true root check is stored as "true".
        Map<String, String> deviceMap = new HashMap<>();
        deviceMap.put("serial_id", SystemUtil.getDeviceSerial());//设备序列号
        deviceMap.put("bluetooth_address", SystemUtil.getBluetoothAddress());//蓝牙设备信息
        deviceMap.put("sim1_imei", SystemUtil.getIMEI(context, 0));//IMEI卡一
        deviceMap.put("sim2_imei", SystemUtil.getIMEI(context, 1));//IMEI卡二
        deviceMap.put("sim_imer_operator", SystemUtil.getOperators(context));//运营商
        deviceMap.put("cpu_cores", "" + SystemUtil.getNumCores());//CPU核数
        deviceMap.put("cpu_name", SystemUtil.getCpuName());//CPU名称
        deviceMap.put("cpu_freq", SystemUtil.getCurCpuFreq());//CPU当前频率
        deviceMap.put("timezone", SystemUtil.getTimeZone());//时区
        deviceMap.put("os_model", SystemUtil.getSystemModel());
        deviceMap.put("device_name", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        // getSDCardMemory is called twice and only index 0 is used; a null first element becomes
        // "".
        deviceMap.put("sdcard_size", SystemUtil.getSDCardMemory()[0] == null ? "" : SystemUtil.getSDCardMemory()[0]);//sd卡内存大小
        // Precondition: the context must be an Activity, otherwise this cast throws
        // ClassCastException and no map is returned.
        deviceMap.put("resolution", SystemUtil.getDisplayMetrics((Activity) context));//分辨率
        deviceMap.put("memory_size", SystemUtil.getTotalMemory(context) == null ? "" : SystemUtil.getTotalMemory(context));//总内存大小
        deviceMap.put("device_launch_time", SystemUtil.getTimes());//设备启动时间
        // Each install time is looked up by a short string tag that PackageInfoUtils interprets,
        // and the result is stored as text.
        deviceMap.put("wx_install_time", PackageInfoUtils.getAppInstallTime(context, "wechat") + "");//微信安装时间
        deviceMap.put("qq_install_time", PackageInfoUtils.getAppInstallTime(context, "qq") + "");//qq安装时间
        deviceMap.put("zfb_install_time", PackageInfoUtils.getAppInstallTime(context, "zhifubao") + "");//zfb安装时间
        deviceMap.put("tb_install_time", PackageInfoUtils.getAppInstallTime(context, "taobao") + "");//tb安装时间
        deviceMap.put("device_userName", Build.USER == null ? "" :  Build.USER);// 设备用户名
        deviceMap.put("app_install_time", PackageInfoUtils.getAppInstallTime(context, "oneself") + "");//app安装时间
        deviceMap.put("country_code", SystemUtil.getCurrenArea(context) == null ? "" :  SystemUtil.getCurrenArea(context));// 国家地区码
        // Always sent as an empty string, so the key is present even though it has no value.
        deviceMap.put("system_update_time", "");// 暂未使用
        // 传入模拟器信息
        if (CheckEmulatorUtils.isEmulator(context)) {
          deviceMap.put("simulator_brand", ServerIdUtils.getInstance().getSimulatorName(context));
          deviceMap.put("multi_simulator_id", ServerIdUtils.getInstance().fetchShareDirectoryIdentity(context));
        }
        // A battery level of 85 is stored as "85%".
        deviceMap.put("batteryPercent", Util.batteryLevel(context) + "%");//电池电量百分比
        deviceMap.put("chargeState", SecurityCheckUtil.getSingleInstance().checkIsUsbCharging(context));//充电状态
        deviceMap.put("isRoot", CheckSystemRoot.checkRoot(context) + "");//是否获取ROOT
        deviceMap.put("isMagisk", PackageInfoUtils.isAppExist("com.topjohnwu.magisk") + "");//是否存在Magisk应用
        deviceMap.put("isHook", FinidHook.isHook(context) + "");//是否Hook工具
        deviceMap.put("isXposed", SecurityCheckUtil.getSingleInstance().isXposedExistByThrow() + "");//是否存在Xposed应用
        deviceMap.put("isFride", SecurityCheckUtil.getSingleInstance().checkRunningProcesses(context)+"");//是否存在Fride进程
        deviceMap.put("isMultiRun",  VirtualApkCheckUtil.getSingleInstance().isMulti(context)+"");//判断多开轻应用
        deviceMap.put("isDebugger",  SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected()+"");//判断调试模式
        // If package lookup throws, the exception is swallowed and riskApp is left out of the map
        // entirely, while the remaining keys are still filled.
        try {
            deviceMap.put("riskApp", PackageInfoUtils.getPackagesInfo(context).toString());//风险APP包名
        }catch (Exception e){
        }
        deviceMap.put("packageSignInfo", AppSigning.getMD5(context));//应用签名MD5
        deviceMap.put("dev_area", Util.getAddress(context));//设备地区
        deviceMap.put("phoneStrartTime", Util.getSystemStartupTime());//开机时间
        deviceMap.put("inputMethodList", Util.getInputList(context));//输入法列表
        deviceMap.put("curBrightness", Util.getSystemBrightness(context) + "");//当前亮度
        deviceMap.put("maxBrightness", Util.getMaxBrightness(context) + "");//最大亮度
        deviceMap.put("wifiName", Util.getConnectWifiSsid(context));//当前连接WIFINAME
        return deviceMap;
    }

    /**
     * 签名参数
     *
     * @param map 要签名的map
     * @return 返回已签名的参数
     */
    public Map<String, String> signParams(Map<String, String> map) {
        // Uses the same sorting, encoding and asterisk step as the builders, but hashes with the
        // app key instead of calling NativeUtils.getSign.
        String sign_str = URLSortAndEncode.encrypt(map);
        if (sign_str.contains("%2A")) {
            sign_str = sign_str.replace("%2A", "*");
        }
        // The app key string is passed through NativeUtils.hfuLfj and then appended to the end of
        // the sorted string, never placed inside it.
        String secret_key = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));
        // For example, a map {b=2, a=1} whose sorted string is "a=1&b=2" is hashed as "a=1&b=2"
        // followed by the key.
        sign_str = sign_str + secret_key;
        String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), sign_str);
        // Modifies the caller's map, so it must be mutable, and returns that same object. A "sign"
        // entry already in the map is included in the hash and then replaced.
        map.put("sign", sign.toLowerCase());
        return map;
    }
}
