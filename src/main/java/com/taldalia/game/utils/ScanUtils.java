/*
 * Drives QR-code scanning for two flows that keep separate state on one singleton. scan and
 * normalScan both start CaptureActivity only when camera and external-storage read permissions are
 * both granted; otherwise they show an explanation dialog and request both permissions under
 * 11003. scan uses request code 11002 and remembers scanExtension. normalScan uses 11005,
 * remembers normalScanExtension and the QrCodeInfoListener. scanVerify and onScanLoginVerify send
 * a scanned login code to the server and switch or hand over the account on success. getQrCodeInfo
 * signs a reward-code query and reports the server's answer, or a failure text, to the stored
 * listener.
 */
package com.taldalia.game.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.GetQrCodeInfoListener;
import com.taldalia.game.listener.QrCodeInfoListener;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.util.SDKTools;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.scan.activity.CaptureActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lazily created singleton: the extension strings, the listener and isNewVersion live on this one
 * instance, so callers must go through getInstance for state set by one call to reach the next.
 */
public class ScanUtils {

    private static ScanUtils scanUtils;
    private static final String TAG = "ScanUtils";
    /**
     * True when the decoded QR payload carries a non-empty sdk_ver. It selects both the
     * scan_status sent to the server and which branch the success callback takes.
     */
    public boolean isNewVersion = false;

    private ScanUtils() {
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer one from each creating an instance.
     */
    public static ScanUtils getInstance() {
        if (scanUtils == null) {
            synchronized (ScanUtils.class) {
                if (scanUtils == null) {
                    scanUtils = new ScanUtils();
                }
            }
        }
        return scanUtils;
    }

    /**
     * Both start empty and are replaced only by a non-empty extension argument, so calling scan or
     * normalScan with an empty extension keeps the previous value.
     */
    private String scanExtension = "";
    private String normalScanExtension = "";
    public void scanVerify(final Context context, final String content) {
        // Without a context nothing is sent and no callback fires.
        if (context == null) {
            LeLanLog.w("context为空");
            return;
        }
        // A login token is required because it is sent as "token"; without one the user is told to
        // log in first and no request is made.
        if (TextUtils.isEmpty(LeLanConfig.login_token)) {
            ToastUtil.showInfo(context, "请先登录账号.");
            return;
        }
        final Map<String, String> map = new HashMap<>();
        LeLanLog.d("scan content=" + content);
        isNewVersion = false; // decided by this code alone, not left over from a refused one
        try {
            // The content must decode through BaseUtil.decode to a JSON object; any decode or
            // parse exception rejects the scan with a toast before any request. The raw, undecoded
            // content is what goes into qrcode_content.
            JSONObject json = new JSONObject(BaseUtil.decode(content));
            String sdk_ver = json.optString("sdk_ver");
            LeLanLog.d("scan content=sdk_ver:"+sdk_ver);
            // Example: a payload of {"sdk_ver":"2"} sets the flag and sends scan_status
            // "scan_connect"; a payload without sdk_ver, or with an empty one, sends
            // "scan_success".
            if (!TextUtils.isEmpty(sdk_ver)) {
                LeLanLog.d("scan content=TextUtils.isEmpty(sdk_ver))"+(TextUtils.isEmpty(sdk_ver)?false:true));
                isNewVersion = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showInfo(context,"扫描校验失败");
            return;
        }
        map.put("qrcode_content", content);
        map.put("token", LeLanConfig.login_token);
        map.put("channel_id", SDKTools.getInstance().getAppointParams(context,"TALDALIA_CHANNEL"));
        map.put("sub_channel_id", SDKTools.getInstance().getAppointParams(context,"TALDALIA_SUB_CHANNEL"));
        if (isNewVersion){
            map.put("scan_status","scan_connect");
        }else {
            map.put("scan_status","scan_success");
        }
        map.put("is_remember", "0");
        if (scanExtension != null) {
            map.put("extension", scanExtension);
        } else {
            map.put("extension", "");
        }
        // Only the success callback of ScanVerifyListener is implemented here; the server's code
        // field decides whether the scan was accepted.
        ApiRequests.verifyScanCode(map, new ScanVerifyListener() {
            @Override
            public void scanVerifySuccess(Allbackinfo info) {
                int code = info.getCode();
                String msg = info.getMessage();
                LeLanLog.e("scan code=" + code + " msg=" + msg);
                if (code == 0) {
                    LeLanLog.d("scan content scanVerifySuccess:"+isNewVersion);
                    // New-format codes are not completed here: the content, the extension and the
                    // current account id go to ScanLoginSwitchActivity. That requires login data
                    // with non-null data to be present.
                    if (isNewVersion){
                        isNewVersion = false;
                        Intent intent = new Intent(context, ScanLoginSwitchActivity.class);
                        intent.putExtra("content",content);
                        intent.putExtra("extension",scanExtension);
                        intent.putExtra("currentAccount",LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                        context.startActivity(intent);
                    }else {
                        // Old-format codes switch accounts immediately after clearing the SDK's
                        // scan status and map. The cast means the context passed to scanVerify
                        // must be an Activity for this path.
                        isNewVersion = false;
                        ///切换账号
                        LeLanSDK.scanStatus = false;
                        LeLanSDK.scanMap = new HashMap<>();
                        LeLanSDK.getInstance().onSwitch((Activity) context);
                    }

                } else {
                    ToastUtil.showInfo(context, "扫描校验失败：" + msg);
                }

            }

        });
    }

    /**
     * The caller builds the rest of the request; only "token" is added, overwriting any token
     * already in the given map, which is mutated. Unlike scanVerify there is no context or
     * login-token check before sending.
     */
    public void onScanLoginVerify(Map<String, String> map, final Activity activity) {
        map.put("token", LeLanConfig.login_token);
        ApiRequests.verifyScanCode(map, new ScanVerifyListener() {
            @Override
            public void scanVerifySuccess(Allbackinfo info) {
                int code = info.getCode();
                String msg = info.getMessage();
                LeLanLog.e("scan code=" + code + " msg=" + msg);
                // On success the same reset and account switch as the old-format scanVerify path
                // runs, after telling the user this account went offline because the scanning
                // device logged in.
                if (code == 0) {
                    ToastUtil.showInfo(activity, "扫码登录校验成功，您的账号已在扫码设备上登录，当前账号已下线");
                    //切换账号
                    LeLanSDK.scanStatus = false;
                    LeLanSDK.scanMap = new HashMap<>();
                    LeLanSDK.getInstance().onSwitch(activity);
                } else {
                    ToastUtil.showInfo(activity, "扫描校验失败：" + msg);
                }

            }

        });
    }

    /**
     * Set by normalScan (a null argument clears it) and read by getQrCodeInfo and scanAr. While
     * null, neither of them reports anything.
     */
    private QrCodeInfoListener qrCodeInfoListener;

    /**
     * 网络请求获取二维码中的信息
     */
    public void getQrCodeInfo(final Context context, String codeStr) {
        // Request fields: reward_code, project_id and ts. Only these three feed the signature,
        // because sign and extension are added to the map after it is computed.
        if (context == null) {
            LeLanLog.w("context为空");
            return;
        }
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        Map<String, String> map = new HashMap<>();
        map.put("reward_code", codeStr);
        map.put("project_id", commonParameter.getProjectId());
        map.put("ts", "" + TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()));
        // The sorted, URL-encoded string has every "%2A" turned back into "*". For example, a
        // value containing "*" encoded as "%2A" is signed with the literal "*".
        String signStr = URLSortAndEncode.encrypt(map);
        if (signStr.contains("%2A")) {
            signStr = signStr.replace("%2A", "*");
        }

        String sign = "";
        try {
            // The signature comes from NativeUtils.getSign(Context, String, String), found by
            // reflection. If the class, method or call fails, the exception is only printed and
            // the request is still sent with an empty sign.
            String nu_lib_class = "com.taldalia.game.utils.NativeUtils";
            Class<?> select = Class.forName(nu_lib_class);
            Method method = select.getMethod("getSign", Context.class, String.class, String.class);
            Object instance = select.newInstance();
            method.setAccessible(true);
            sign = method.invoke(instance, context, signStr, "YOUR_SIGN_KEY").toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("sign", sign);
        if (normalScanExtension != null) {
            map.put("extension", normalScanExtension);
        } else {
            map.put("extension", "");
        }
        // A null entity is ignored without any callback. The listener receives either the data as
        // a JSON string or a plain failure text through the same success method, so it has to tell
        // them apart itself.
        ApiRequests.getQrCodeInfo(map, new GetQrCodeInfoListener() {
            @Override
            public void getQrCodeInfoSuccess(QrCodeInfo entity) {
                if (entity != null) {
                    int code = entity.getCode();
                    String msg = entity.getMessage();
                    LeLanLog.e("scan code=" + code + " msg=" + msg);
                    if (code == 0) {//校验成功
                        if (qrCodeInfoListener != null) {
                            // When the code is 0 but the data is null, nothing is reported.
                            // Otherwise the data is serialized with Gson, reparsed, and tagged
                            // qr_type 1; a conversion failure is reported as the failure text.
                            if (entity.getData() != null) {
                                try {
                                    Gson gson = new Gson();
                                    String dataString = gson.toJson(entity.getData());
                                    JSONObject jsonObject = new JSONObject(dataString);
                                    jsonObject.put("qr_type", 1);
                                    qrCodeInfoListener.getQrCodeInfoSuccess(jsonObject.toString());
                                } catch (Exception e) {
                                    qrCodeInfoListener.getQrCodeInfoSuccess("扫描校验失败：" + msg);
                                }
                            }
                        }
                    } else {//失败
                        if (qrCodeInfoListener != null) {
                            qrCodeInfoListener.getQrCodeInfoSuccess("扫描校验失败：" + msg);
                        }
                        ToastUtil.showInfo(context, "扫描校验失败：" + msg);
                    }
                }
            }
        });
    }

    /**
     * The listener is stored before the permission check, so it is kept even when the scanner is
     * not started. type reaches CaptureActivity as the "scanType" extra.
     */
    public void normalScan(final Activity activity, String extension, int type, final QrCodeInfoListener qrCodeInfoListener) {
        this.qrCodeInfoListener = qrCodeInfoListener;
        if (!TextUtils.isEmpty(extension)) {
            normalScanExtension = extension;
        }
        boolean cameraPermissionReady = false, phonePermissionReady = false;
        // 扫码设备
        int scanPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (scanPermission == PackageManager.PERMISSION_GRANTED) {//校验权限
            cameraPermissionReady = true;
        }
        // 读取存储权限
        int hasReadPhonePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasReadPhonePermission == PackageManager.PERMISSION_GRANTED) {//校验权限
            phonePermissionReady = true;
        }
        // Both permissions are required. If either is missing, this call does not start the
        // scanner, and the caller must call again once the permission result arrives.
        if (cameraPermissionReady && phonePermissionReady) {
            Intent intent = new Intent(activity, CaptureActivity.class);
            intent.putExtra("scanType", type);
            activity.startActivityForResult(intent, 11005);
        } else {
            String text = "权限说明\n是否允许游戏获取您设备的照相机、相册权限，获取该权限目的是为了能扫描读取二维码进行账号登录或读取二维码信息。";
            AlterDialogUtils.getInstance().showDialog(activity, text);
            ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    11003);
        }
    }

    /**
     * Reports a fixed {"qr_type":2} to the stored listener, which distinguishes it from server
     * results tagged qr_type 1. It does nothing when no listener is set, and a JSON exception is
     * swallowed.
     */
    public void scanAr() {
        if (qrCodeInfoListener != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qr_type", 2);
                qrCodeInfoListener.getQrCodeInfoSuccess(jsonObject.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same permission gate as normalScan, but it leaves the listener alone, passes no scanType
     * extra and uses request code 11002.
     */
    public void scan(final Activity activity, String extension) {
        if (!TextUtils.isEmpty(extension)) {
            scanExtension = extension;
        }
        boolean cameraPermissionReady = false, phonePermissionReady = false;
        // 扫码设备(相机)
        int scanPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (scanPermission == PackageManager.PERMISSION_GRANTED) {//校验权限
            cameraPermissionReady = true;
        }
        // 读取存储权限
        int phonePermssion = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (phonePermssion == PackageManager.PERMISSION_GRANTED) {//校验权限
            phonePermissionReady = true;
        }
        if (cameraPermissionReady && phonePermissionReady) {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, 11002);
        } else {
            String text = "权限说明\n是否允许游戏获取您设备的照相机、相册权限，获取该权限目的是为了能扫描读取二维码进行账号登录或读取二维码信息。";
            AlterDialogUtils.getInstance().showDialog(activity, text);
            ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    11003);
        }
    }
}
