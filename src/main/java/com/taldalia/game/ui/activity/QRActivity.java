/*
 * Runs a QR-code login over a WebSocket. onResume opens the socket, or reconnects one that is not
 * open, and starts a 30-second expiry timer. When the server sends the action "connectSuccess",
 * onMessage passes it to sendMessage, which answers with an RSA-encrypted "getQrCode" request; a
 * later "showQrCode" reply puts the image on screen. A "qrcodeAuthLogin" message saves the login
 * data, delivers it to the login listener and finishes every tracked activity. The Handler,
 * expireRunnable, reconnect and onClose share webSocketClient and the timer: each reconnect
 * reschedules the expiry, onStop cancels it, and onDestroy closes the socket and clears all
 * pending callbacks.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.Base64Utils;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.RSAAndroid;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ThreadPoolManager;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.socket.JWebSocketClient;
import com.sywl.tools.ApplicationInformationUtils;

import java.net.URI;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class QRActivity extends BaseActivity {
    /**
     * Lifetime of one QR code in milliseconds (30 s). expireRunnable fires this long after
     * onResume or a reconnect.
     */
    public static final long expireDelay = 30 * 1000;
    public static final String TAG = "QRActivity";
    public Context context = QRActivity.this;
    public JWebSocketClient webSocketClient;
    public TextView statusText;
    public ImageView qrImage;
    public TextView hintText;
    public RelativeLayout expireLayout;
    public LinearLayout refreshLayout;
    public LinearLayout otherLoginLayout;
    /**
     * Created on the main thread along with the activity, so runnables posted to it run on the
     * main thread and may touch views, even when they are posted from pool threads in reconnect.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountLogin onCreate");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//输入法弹出时平移界面
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_activity_qr")), null);//从布局文件获取布局
        // Except on API 26 (O), a screen_orientation of 1002 requests sensor landscape and 1001
        // requests portrait; any other value leaves the orientation unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            int im = LeLanConfig.screen_orientation;
            if (im == 1002) {
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (im == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(rootView);//将获取到的布局文件直接set进activity
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeLanLog.w("`````````````````````````onDestroy");
        // Closes the socket and drops every pending handler callback, including expireRunnable.
        disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps at most one expiry pending, so each return to the screen
        // restarts the full 30 s countdown.
        if (handler != null) {
            handler.removeCallbacks(expireRunnable);
            handler.postDelayed(expireRunnable, expireDelay);
        }
        // A null client means a first start; an existing client that is not open is reconnected
        // rather than replaced.
        if (webSocketClient == null) {
            LeLanLog.w("``````````````````````onResume");
            connectSocket();
        } else {
            if (!webSocketClient.isOpen()) {
                reconnect();
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        LeLanLog.w("``````````````````````````````onStop");
        // Only the timer stops here. The socket is left open and keeps receiving messages until
        // onDestroy closes it.
        if (handler != null) {
            handler.removeCallbacks(expireRunnable);
        }

    }

    /**
     * Does nothing unless the socket exists and is open. "connectSuccess" is not sent as is but
     * triggers the QR request below; any other string is sent unchanged. A failure while building
     * or encrypting the request is swallowed, so nothing is sent.
     */
    public void sendMessage(String msg) {
        if (webSocketClient != null) {
            if (webSocketClient.isOpen()) {
                if (msg.equals("connectSuccess"))
                    try {
                        // Request body: action "getQrCode", the device string and, when common
                        // parameters exist, project_id.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("action", "getQrCode");
                        String dev_str = ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext());
                        jsonObject.put("dev_str", dev_str);
                        CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();
                        if(parameter != null){
                            jsonObject.put("project_id",parameter.getProjectId());
                        }
                        // The key is the XML string "LeLanPublicKey" passed through
                        // NativeUtils.hfuLfj, and the result is used as the RSA public key.
                        String publicKey = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),
                                Util.getStringDataFromXML(LeLanSDK.getInstance().getContext(),
                                        "LeLanPublicKey"));//公钥

                        // The JSON is Base64-encoded first and that text is RSA-encrypted. The
                        // ciphertext travels as encrypt_params beside a plain app_id, and the
                        // whole wrapper is Base64-encoded again before sending.
                        String encryptMessage = RSAAndroid.encryptByPublicKey(Base64Utils.encode(jsonObject.toString().getBytes()),
                                publicKey);
                        JSONObject wrapJson = new JSONObject();

                        if(parameter != null){
                            wrapJson.put("app_id",parameter.getAppId());
                        }
                        wrapJson.put("encrypt_params",encryptMessage);
                        webSocketClient.send(Base64Utils.encode(wrapJson.toString().getBytes()));
                    } catch (Exception e) {
                    }
                else
                    webSocketClient.send(msg);//最后调用socket中的send
            }
        }
    }

    //初始化websocket连接
    public void connectSocket() {
        // Each call builds a new client and overwrites webSocketClient. The callbacks below run on
        // the socket's own thread, so changes to views are wrapped in runOnUiThread.
        URI uri = URI.create(UrlConstants.QR_LOGIN_SOCKET_URL);
        webSocketClient = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // "Heartbeat" frames are plain text and are skipped. Every other frame is Base64
                // text that decodes to a JSON object with an action field and, for some actions, a
                // data string holding JSON.
                if (!message.equals("Heartbeat")) {
                    try {
                        String decodeResult = new String(Base64Utils.decode(message));
                        JSONObject jsonObject = new JSONObject(decodeResult);
                        String action = jsonObject.optString("action");
                        if (!TextUtils.isEmpty(action)) {
                            if (action.equals("showQrCode")) {
                                String data = jsonObject.optString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject object = new JSONObject(data);
                                    String qrcode_img = object.optString("qrcode_img");
                                    // qrcode_img is the image URL; showQrCode ignores an empty
                                    // one.
                                    showQrCode(qrcode_img);
                                }
                            } else if (action.equals("qrcodeAuthLogin")) {
                                String data = jsonObject.optString("data");
                                LoginData loginData = new LoginData();
                                Gson gson = new Gson();
                                // data is parsed straight into LoginData.DataBean, wrapped in a
                                // LoginData, and saved for the user before it is delivered.
                                LoginData.DataBean dataBean = gson.fromJson(data, LoginData.DataBean.class);
                                loginData.setData(dataBean);
                                UserUtils.getInstance().saveLoginData(QRActivity.this, dataBean);
                                // 登录成功
                                ApiRequests.deliverLoginData(loginData,LoginUtils.getInstance().loginToListen(QRActivity.this, null,false,false));
                                // Closes every tracked activity, this one included, once the login
                                // has been delivered.
                                ActivityUtil.getInstance().finishAllActivity();
                            } else if ("error".equals(action)) {
                                QRActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        expireLayout.setVisibility(View.VISIBLE);
                                        statusText.setText("请求错误，请重新尝试~");
                                    }
                                });
                            } else {
                                // Unrecognised actions go back through sendMessage;
                                // "connectSuccess" in particular becomes the getQrCode request.
                                sendMessage(action);
                            }
                        }else{
                            // A message with an empty action shows a toast instead.
                            QRActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showInfo(QRActivity.this.context,"扫码错误，请重新尝试");
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                LeLanLog.w("websocket连接成功");
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                // Code 1000 is a normal close and -1 is handled as no network; neither one
                // reconnects. Any other code, for example 1006, reconnects at once, which also
                // restarts the expiry timer.
                if (code != 1000 && code != -1) {
                    //断开后 重连
                    reconnect();
                }
                if (code == -1) {//没网
                    QRActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            expireLayout.setVisibility(View.VISIBLE);
                            statusText.setText("网络不给力~");
                        }
                    });
                }
                LeLanLog.w("websocket断开连接：" + "·code:" + code + "·reason:" + reason + "·remote:" + remote);
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                LeLanLog.w("websocket连接错误：" + ex);
            }
        };

        //设置连接丢失检测超时时间
        webSocketClient.setConnectionLostTimeout(30 * 1000);
        //建立websocket连接
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                try {
                    // connectBlocking waits for the handshake, so it runs on a pool thread instead
                    // of the main thread.
                    webSocketClient.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Runs expireDelay after it is scheduled. A closed socket is reconnected, which schedules this
     * runnable again. An open socket stays connected, but the code is covered by the expired
     * overlay until showQrCode hides it.
     */
    public Runnable expireRunnable = new Runnable() {
        @Override
        public void run() {
            if (webSocketClient != null) {
                if (webSocketClient.isClosed()) {
                    reconnect();
                } else {
                    expireLayout.setVisibility(View.VISIBLE);
                    statusText.setText("二维码已失效");
                }
            } else {
                webSocketClient = null;
                connectSocket();
            }
        }
    };

    public final void initViews() {
        statusText = findViewById(ResourceUtil.getId(context, "qr_tv_title"));
        qrImage = findViewById(ResourceUtil.getId(context, "qr_img"));
        hintText = findViewById(ResourceUtil.getId(context, "tv_show"));
        expireLayout = findViewById(ResourceUtil.getId(context, "expire_layout"));
        refreshLayout = findViewById(ResourceUtil.getId(context, "ll_refresh"));
        // Refresh goes through retry, that is reconnect, which also reschedules the expiry.
        refreshLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                retry();
            }
        });

        otherLoginLayout = findViewById(ResourceUtil.getId(context,"other_login"));
        otherLoginLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closes only this screen, through ActivityUtil.
                ActivityUtil.getInstance().finishActivity(QRActivity.this);
            }
        });
        try {
            // Index 3 is just after "打开 ", and appName.length() + 6 ends after the name plus the
            // three characters "移动端". A 4-character name gives the span 3..10; with no name the
            // span covers only "移动端". The colour depends on UserUtils.isBlackGoldUser, and an
            // exception leaves the hint as the layout set it.
            String appName = TextUtils.isEmpty(getAppName(QRActivity.this))?"" : getAppName(QRActivity.this);
            SpannableString a = new SpannableString("打开 " + appName +"移动端，扫一扫登录");
            if(UserUtils.isBlackGoldUser(context)){
                a.setSpan(new ForegroundColorSpan(Color.parseColor("#FCEAD3")), 3, appName.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                a.setSpan(new ForegroundColorSpan(Color.parseColor("#4892FF")), 3, appName.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            hintText.setText(a);
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the pending expiry on the calling thread. Then, on a pool thread, it posts a fresh
     * expiry and runs reconnectBlocking, which blocks and so stays off the main thread. With no
     * client, only the timer is rescheduled.
     */
    public final void reconnect() {
        if (handler != null) {
            handler.removeCallbacks(expireRunnable);
        }
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                try {
                    if (handler!=null){
                        handler.postDelayed(expireRunnable, expireDelay);
                    }
                    if (webSocketClient != null) {
                        webSocketClient.reconnectBlocking();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void retry() {
        reconnect();
    }

    /**
     * Even if close or the handler cleanup throws, the finally block still nulls webSocketClient,
     * so expireRunnable or onResume would build a new client through connectSocket.
     */
    public final void disconnect() {
        try {
            if (webSocketClient != null) {
                webSocketClient.close();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            webSocketClient = null;
        }

    }

    /**
     * Returns the label of this app's package, or "" if the lookup throws.
     */
    public static String getAppName(Context context) {
        String appName = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            if (applicationInfo != null) {
                appName = (String) pm.getApplicationLabel(applicationInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Empty URLs are ignored. The load is posted to the main thread and is skipped once the
     * activity is destroyed, since the message may arrive after onDestroy.
     */
    public void showQrCode(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        QRActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                expireLayout.setVisibility(View.GONE);
                if (context != null && !QRActivity.this.isDestroyed()) {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .into(qrImage);
                }
            }
        });
    }
}
