/*
 * Wraps each account, SMS, payment-setup and verification request to the web server in a
 * LeLanAsyncTask. The WebServerApi call runs in doInBackground, and its result bean goes to
 * onPostExecute, which hands it to a listener the caller supplies. Every method returns at once
 * and the listener is called when the task finishes; if WebServerApi throws
 * UnsupportedEncodingException, the trace is printed and null goes on instead of a bean. Only
 * login does more than relay: on code 0 it records the account in the "selectphone" list kept by
 * SharedPreferencesUtils, with the latest login at index 0, and copies the entry to a file on
 * external storage. The static selectPhones list is shared state, used only when that saved list
 * is empty.
 */
package com.taldalia.game.request;

import android.content.Context;
import android.os.Environment;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so callers use them without an instance, and every login in the process
 * shares the one selectPhones list.
 */
public class RegisterBiz {
    public static final String TAG = "RegisterBiz";
    /**
     * Fallback list written to the "selectphone" preference when nothing is saved yet. The shown
     * code only ever appends to it, so it keeps every account added this way for the life of the
     * process.
     */
    public static List<SelectPhone> selectPhones = new ArrayList<>();

    /**
     * Sends the request in params to WebServerApi.accountLogout with the given type, and on code 0
     * builds a SelectPhone from the response and the request. type chooses which request keys fill
     * the name and password: 0 uses name and password, 1 uses phone_number only, 2 uses
     * phone_number and password, and 3 reuses the first saved account. The listener is called
     * whatever the outcome.
     */
    public static void login(final Context contexts, final Map<String, String> params, final int type, final Loginlistener loginlistener) {
        // The builder chains the background step and the post-execute step, and nothing runs until
        // start() is called at the end of the chain.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> iPublishProgress, Void... params1) {
                LoginData loginData = null;
                try {
                    // Runs off the main thread. loginData stays null if encoding the params
                    // throws.
                    loginData = WebServerApi.accountLogout(params, type);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return loginData;
            }
        }).setPostExecute(new IPostExecute<LoginData>() {
            @Override
            public void onPostExecute(LoginData loginData) {
                // Code 0 means success. Any other code skips all persistence and goes straight to
                // the listener.
                int code = loginData.getCode();
                String login_message = loginData.getMessage();
                if (code == 0) {

                    // Puts the server's real-name flag in the static LeLanConfig.is_real, where
                    // any code can read it after a successful login.
                    LeLanConfig.is_real = loginData.getData().isIs_real();
                    new StringBuilder().append("onPostExecute:    LeLanConfig.is_real   ").append(LeLanConfig.is_real);
                    LoginData.DataBean dataBean = loginData.getData();
                    // The saved name and password come from the request or, for type 3, from the last saved account
                    SelectPhone selectPhone = new SelectPhone();
                    // The account id from the server is the key used below to find an earlier
                    // entry for the same account in the saved list.
                    selectPhone.setAccount_id(dataBean.getAccount_id());
                    if (type == 0) {
                        selectPhone.setName(params.get("name"));
                        selectPhone.setPassword(params.get("password"));
                    } else if (type == 1) {

                        // A type 1 entry gets no password, so its SelectPhone password stays unset
                        // when it is saved.
                        selectPhone.setName(params.get("phone_number"));
                    } else if (type == 2) {
                        selectPhone.setName(params.get("phone_number"));
                        selectPhone.setPassword(params.get("password"));
                    } else if (type == 3) {
                        // Type 3 reuses entry 0 of the saved list, which is the most recent login
                        // because every other type inserts there. If the list is missing or empty,
                        // the name and password stay unset.
                        List<SelectPhone> reset_selectPhones = SharedPreferencesUtils.getSelectBean(contexts, "selectphone");
                        if (reset_selectPhones != null && reset_selectPhones.size() > 0) {
                            SelectPhone temp = reset_selectPhones.get(0);
                            selectPhone.setName(temp.getName());
                            selectPhone.setPassword(temp.getPassword());
                        }
                    }

                    selectPhone.setUser_type(dataBean.getUser_type());
                    selectPhone.setToken(dataBean.getToken());
                    String string = dataBean.getAccount_id();
                    // Type 3 never rewrites the saved list. Only the file copy below can be
                    // refreshed for it.
                    if (type != 3) {
                        // Re-reads the saved list so that the new entry replaces any stored entry
                        // with the same account id, rather than adding a second copy.
                        List<SelectPhone> phones = SharedPreferencesUtils.getSelectBean(contexts, "selectphone");
                        if (phones != null && phones.size() > 0) {
                            for (int i = 0; i < phones.size(); i++) {
                                SelectPhone selectPhone1 = phones.get(i);
                                new StringBuilder().append("onPostExecute: 用户类型   >>>   ").append(selectPhone1.getUser_type());
                                String id = selectPhone1.getAccount_id();
                                if (string.equals(id)) {
                                    phones.remove(i);
                                }
                            }
                            // Inserting at index 0 puts the latest login first, which is the entry
                            // type 3 later reads. Example: saved [B, C] and a new login as B
                            // removes the old B, leaving [C], then inserts to give [B(new), C].
                            phones.add(0, selectPhone);
                            SharedPreferencesUtils.putSelectBean(contexts, phones, "selectphone");
                        } else {
                            // With nothing saved yet, the entry is appended to the static
                            // selectPhones and the whole list is written. Any entries added to it
                            // earlier in this process are saved again as well.
                            selectPhones.add(selectPhone);
                            SharedPreferencesUtils.putSelectBean(contexts, selectPhones, "selectphone");
                        }
                    }
                    // Only an entry with a non-empty name is copied to the file, so a type 3 login
                    // with no saved account writes nothing. The file receives a one-element list
                    // that holds just this account.
                    if (selectPhone.getName() != null && !selectPhone.getName().equals("")) {
                        List<SelectPhone> storelist = new ArrayList<>();
                        storelist.add(selectPhone);
                        // The path comes from Environment.getExternalStorageDirectory(), so this
                        // write depends on external storage being present and writable.
                        SharedPreferencesUtils.storetosd(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/john.data"), storelist);
                    }
                    // The listener is told of success only after the preference and file writes
                    // above have finished, so it can read the saved list at once.
                    loginlistener.onLoginSuccess(loginData);

                } else {
                    LeLanLog.d("RegisterBiz loginlistener.onLonginFailed");
                    // Failure is also reported through onLoginSuccess, so the listener must tell
                    // the outcomes apart with loginData.getCode().
                    loginlistener.onLoginSuccess(loginData);
                }
            }
        }).start();
    }

    /**
     * Builds a two-field request from phone and from the sms_type that LeLanConfig.getsms_type
     * gives for type, and sends it through WebServerApi.getVerifyCode. The Allbackinfo goes to
     * ongetsmscodesuccess whatever its code, or null goes there after an encoding error.
     */
    public static void sendSmsCode(final String phone, final int type, final SmsCodelistener smsCodelistener) {
        // Created on each call and declared final so the background callback can capture it.
        // Concurrent requests never share a map.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sms_type", LeLanConfig.getsms_type(type));
        params.put("phone_number", phone);
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, Allbackinfo>() {

                            @Override
                            public Allbackinfo doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                Allbackinfo allbackinfo = null;
                                try {
                                    // If params cannot be encoded, allbackinfo stays null, and
                                    // that null is what the listener receives.
                                    allbackinfo = WebServerApi.getVerifyCode(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return allbackinfo;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<Allbackinfo>() {

                            @Override
                            public void onPostExecute(
                                    Allbackinfo allbackinfo) {
                                // No code is checked here, so the listener must inspect
                                // allbackinfo, and allow for null, before it treats the SMS as
                                // sent.
                                smsCodelistener.ongetsmscodesuccess(allbackinfo);
                            }
                        }).start();

    }

    /**
     * Passes the caller's params unchanged to WebServerApi.verifyToken and relays the Allbackinfo
     * to allbackinfosuccess. getAllbackinfo reports through the same listener method from a
     * different endpoint, so a listener shared by both cannot tell from the callback which request
     * answered.
     */
    public static void fetchAllbackinfo(final Map<String, String> params, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, Allbackinfo>() {

                            @Override
                            public Allbackinfo doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                Allbackinfo allbackinfo = null;
                                try {
                                    allbackinfo = WebServerApi.verifyToken(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return allbackinfo;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<Allbackinfo>() {

                            @Override
                            public void onPostExecute(
                                    Allbackinfo allbackinfo) {
                                allbackinfoListener.allbackinfosuccess(
                                        allbackinfo);

                            }
                        }).start();

    }

    public static void emptyAllbackinfo(Map<String, String> params, AllbackinfoListener allbackinfoListener) {

    }

    /**
     * Builds the same two-field request as sendSmsCode but sends it through
     * WebServerApi.specialGetVerifyCode. The caller picks the endpoint by choosing the method, and
     * both methods report to ongetsmscodesuccess.
     */
    public static void fetchSmsCode(final String phone, final int type, final SmsCodelistener smsCodelistener) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sms_type", LeLanConfig.getsms_type(type));
        params.put("phone_number", phone);
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, Allbackinfo>() {

                            @Override
                            public Allbackinfo doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                Allbackinfo allbackinfo = null;
                                try {
                                    allbackinfo = WebServerApi.specialGetVerifyCode(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return allbackinfo;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<Allbackinfo>() {

                            @Override
                            public void onPostExecute(
                                    Allbackinfo allbackinfo) {
                                smsCodelistener.ongetsmscodesuccess(allbackinfo);
                            }
                        }).start();

    }

    /**
     * Sends the token, under the single key "token", to WebServerApi.getAge. No listener is taken,
     * so the caller gets nothing back from this call.
     */
    public static void checkAntiaddiction(String toke) {
        final Map<String, String> token = new HashMap<String, String>();
        token.put("token", toke);
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, Antiaddiction>() {

                            @Override
                            public Antiaddiction doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params) {
                                Antiaddiction antiaddiction = null;
                                try {
                                    // The request map is captured from the enclosing call, so each
                                    // call sends only its own token.
                                    antiaddiction = WebServerApi.getAge(token);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return antiaddiction;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<Antiaddiction>() {

                            @Override
                            public void onPostExecute(
                                    Antiaddiction antiaddiction) {
                                int code = antiaddiction.getCode();
                                String msg = antiaddiction.getMessage();
                                Antiaddiction.DataBean data = new Antiaddiction.DataBean();
                                int age = data.getAge();
                            }
                        }).start();
    }

    /**
     * Fetches payment settings with WebServerApi.paySetting, using the caller's params as given.
     * The WebPayInit, or null after an encoding error, goes to getpayinitsuccess.
     */
    public static void initWebPay(final Map<String, String> params, final WebPayInitCallback webPayInitCallback) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, WebPayInit>() {

                            @Override
                            public WebPayInit doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                WebPayInit webpayinit = null;
                                try {
                                    webpayinit = WebServerApi.paySetting(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return webpayinit;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<WebPayInit>() {
                            @Override
                            public void onPostExecute(WebPayInit o) {
                                // Called on every outcome. Any check of the server's result is
                                // left to the callback.
                                webPayInitCallback.getpayinitsuccess(o);
                            }
                        }).start();
    }

    /**
     * Sends the caller's params to WebServerApi.phoneBinding and passes the Bindphone bean,
     * whether the binding worked or not, to phonebindsucces. The saved "selectphone" entries are
     * left as they are.
     */
    public static void bindPhone(final Map<String, String> params, final PhoneBindListener phoneBindListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, Bindphone>() {

                            @Override
                            public Bindphone doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                Bindphone bindphone = null;
                                try {
                                    bindphone = WebServerApi.phoneBinding(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return bindphone;
                            }
                        }).setPostExecute(new IPostExecute<Bindphone>() {
                    @Override
                    public void onPostExecute(Bindphone bindphone) {
                        phoneBindListener.phonebindsucces(bindphone);
                    }
                }).start();
    }

    /**
     * Logs in with WebServerApi.tokenLogin and passes the LoginData straight to onLoginSuccess.
     * Unlike login, it checks no code and updates nothing: not the saved list, not the external
     * file, not LeLanConfig.is_real.
     */
    public static void quickLogin(final Map<String, String> params, final Loginlistener loginlistener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, LoginData>() {

                            @Override
                            public LoginData doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                LoginData logindata = null;
                                try {
                                    // A null result reaches the listener when encoding fails, just
                                    // as in the other methods.
                                    logindata = WebServerApi.tokenLogin(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return logindata;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<LoginData>() {

                            @Override
                            public void onPostExecute(
                                    LoginData loginRequst) {
                                loginlistener.onLoginSuccess(loginRequst);

                            }
                        }).start();
    }

    /**
     * Asks WebServerApi.refreshToken for a new token. Nothing is stored here, so any saving of the
     * new token is left to the listener that receives the RefreshToken in getnewtokensuccess.
     */
    public static void refreshToken(final Map<String, String> params, final RefreshTokenListener refreshTokenListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, RefreshToken>() {

                            @Override
                            public RefreshToken doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                RefreshToken refresh = null;
                                try {
                                    // The caller's params map is sent as given and is not copied,
                                    // so changing it before the task runs changes the request.
                                    refresh = WebServerApi
                                            .refreshToken(params);
                                } catch (UnsupportedEncodingException e) {

                                    e.printStackTrace();
                                }
                                return refresh;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<RefreshToken>() {

                            @Override
                            public void onPostExecute(
                                    RefreshToken loginRequst) {
                                refreshTokenListener.getnewtokensuccess(loginRequst);
                            }

                        }).start();
    }

    /**
     * Calls WebServerApi.getVerifyCodeResetPassword with the caller's params and relays the
     * ResetPwdInfo to getresetpswsucceess. The saved "selectphone" entries are not updated here,
     * so a stored password stays at its old value until the next login rewrites the entry.
     */
    public static void resetPassword(final Map<String, String> params, final ResetPwdListener resetPwdListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, ResetPwdInfo>() {

                            @Override
                            public ResetPwdInfo doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                ResetPwdInfo resetPwdInfo = null;
                                try {
                                    resetPwdInfo = WebServerApi
                                            .getVerifyCodeResetPassword(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return resetPwdInfo;
                            }

                        }).setPostExecute(new IPostExecute<ResetPwdInfo>() {
                    @Override
                    public void onPostExecute(ResetPwdInfo resetPwdInfo) {
                        resetPwdListener.getresetpswsucceess(resetPwdInfo);
                    }
                }).start();

    }

    /**
     * Submits the caller's params to WebServerApi.realNameAuth and relays the AuthenticationInfo.
     * LeLanConfig.is_real, which login sets, is not changed here, so it keeps its old value until
     * the next login.
     */
    public static void authenticate(final Map<String, String> params, final AuthenticationListener authenticationListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, AuthenticationInfo>() {

                            @Override
                            public AuthenticationInfo doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                AuthenticationInfo authenticationInfo = null;
                                try {
                                    authenticationInfo = WebServerApi
                                            .realNameAuth(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return authenticationInfo;
                            }

                        }).setPostExecute(new IPostExecute<AuthenticationInfo>() {
                    @Override
                    public void onPostExecute(AuthenticationInfo authenticationInfo) {
                        // The result goes to the listener unchecked and may be null.
                        authenticationListener.getauthenticationsuccess(authenticationInfo);
                    }
                }).start();
    }

    /**
     * Follows the same flow as fetchAllbackinfo but through WebServerApi.getFacilityInfo. It
     * reports to the same allbackinfosuccess method, so a listener that serves both must already
     * know which request it started.
     */
    public static void getAllbackinfo(final Map<String, String> params, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(
                        new IDoInBackground<Void, Integer, Allbackinfo>() {

                            @Override
                            public Allbackinfo doInBackground(
                                    IPublishProgress<Integer> iPublishProgress,
                                    Void... params1) {
                                Allbackinfo allbackinfo = null;
                                try {
                                    allbackinfo = WebServerApi
                                            .getFacilityInfo(params);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                return allbackinfo;
                            }
                        })
                .setPostExecute(
                        new IPostExecute<Allbackinfo>() {

                            @Override
                            public void onPostExecute(
                                    Allbackinfo allbackinfo) {
                                // The bean is passed on unread and may be null after an encoding
                                // error.
                                allbackinfoListener.allbackinfosuccess(
                                        allbackinfo);
                            }
                        }).start();
    }
}
