/*
 * Keeps the list of accounts that have logged in on this device in two stores. One store is a list
 * kept under the "selectphone" key through SharedPreferencesUtils; the other is a file at the root
 * of external storage, read and written with readbysd and storetosd. Every write goes through
 * limitSize, so each store holds at most eight entries. The login paths put the newest account at
 * index 0, which makes index 0 the most recent login for getFirstUser and getLoginToken.
 * keepLoginData merges in a second external file and reconciles the two stores by account id.
 * Almost every method swallows exceptions and returns an empty list, null, "" or false instead.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserUtils {
    private static UserUtils userUtils;

    private UserUtils() {
    }

    /**
     * Lazily creates the single shared instance. isBlackGoldUser reads the static field directly,
     * so it only finds a user after this has run at least once.
     */
    public static UserUtils getInstance() {
        if (userUtils == null) {
            synchronized (UserUtils.class) {
                if (userUtils == null) {
                    userUtils = new UserUtils();
                }
            }
        }
        return userUtils;
    }


    /**
     * Caps a list at eight entries by copying the first eight in order. A shorter list is returned
     * as the same object, and null or any exception yields a new empty list. For example, nine
     * entries from a login that pushed a new account to the front come back as the first eight,
     * dropping the oldest one at index 8.
     */
    private List<SelectPhone> limitSize(List<SelectPhone> datas) {
        List<SelectPhone> selectPhones = null;
        try {
            if (datas == null) {
                selectPhones = new ArrayList<>();
            } else {
                // A list of exactly eight also takes the copy path, giving a new list holding the
                // same eight items.
                if (datas.size() >= 8) {
                    selectPhones = new ArrayList<>();
                    for (int i = 0; i < datas.size(); i++) {
                        if (i < 8) {
                            selectPhones.add(datas.get(i));
                        }
                    }
                } else {
                    selectPhones = datas;
                }
            }
        } catch (Exception e) {
            selectPhones = new ArrayList<>();
        }
        return selectPhones;
    }


    /**
     * Never returns null: a missing key, a null read or a failed read all become an empty mutable
     * list, so callers can add and remove without checks.
     */
    public List<SelectPhone> getAppAccountInfoCache(Context context) {
        List<SelectPhone> selectPhones = null;
        try {
            selectPhones = SharedPreferencesUtils.getSelectBean(context, "selectphone");
            if (selectPhones == null) {
                selectPhones = new ArrayList<>();
            }
        } catch (Exception e) {
            selectPhones = new ArrayList<>();
        }
        return selectPhones;
    }

    /**
     * 内存账号
     */
    public void updateAppAccountInfoCache(Context context, List<SelectPhone> datas) {
        try {
            // Trims to eight entries before storing under the same key that getAppAccountInfoCache
            // reads. A null context skips the write, and any failure is dropped silently.
            List<SelectPhone> selectPhones = limitSize(datas);
            if (context != null && selectPhones != null) {
                SharedPreferencesUtils.putSelectBean(context, selectPhones, "selectphone");
            }
        } catch (Exception e) {

        }
    }


    /**
     * Puts the app cache entries first and the file entries after them. An account found in both
     * stores therefore appears twice, and lookups that scan from the front see the app copy first.
     */
    public List<SelectPhone> allSelectPhones(Activity activity) {
        List<SelectPhone> selectPhones = null;
        try {
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            List<SelectPhone> datas = getAppAccountInfoCache(activity);
            datas.addAll(datas.size(), sddata);
            selectPhones = datas;
        } catch (Exception e) {
            selectPhones = new ArrayList<>();
        }
        return selectPhones;
    }

    /**
     * Returns the entry at index 0 of getSelecPhoneList, which is the most recently saved login as
     * long as the saving paths keep the newest first. An empty history or any error gives null.
     */
    public SelectPhone getFirstUser(Activity activity) {
        try {
            List<SelectPhone> selectPhones = getSelecPhoneList(activity);
            if (selectPhones != null && selectPhones.size() > 0) {
                return selectPhones.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Compares account ids across the combined list. A null accountid never matches, while an
     * entry with a null account id throws, so the method returns null.
     */
    public SelectPhone getThisUser(Activity activity, String accountid) {
        try {
            List<SelectPhone> selectPhones = allSelectPhones(activity);
            for (int i = 0; i < selectPhones.size(); i++) {
                SelectPhone selectPhone = selectPhones.get(i);
                if (selectPhone.getAccount_id().equals(accountid)) {
                    return selectPhone;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 本地账号
     */

    public List<SelectPhone> getLocalAccountInfoCache() {
        List<SelectPhone> selectPhones = null;
        try {
            List<SelectPhone> data = new ArrayList<>();
            // Reads the fixed file at the root of external storage. When it is absent the list
            // stays empty and no file is created, and a null from readbysd is also turned into an
            // empty list.
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + "dacb" + ".nip");
            if (file.exists()) {
                data = SharedPreferencesUtils.readbysd(file);
            }

            if (data == null) {
                data = new ArrayList<>();
            }
            selectPhones = data;
        } catch (Exception e) {
            selectPhones = new ArrayList<>();
        }
        return selectPhones;
    }

    /**
     * 本地账号
     */
    public void updateLocalAccountInfoCache(List<SelectPhone> datas) {
        try {
            // Trims to eight entries, then creates the file if needed. A failed create is only
            // printed, and because the file still does not exist, the write is skipped.
            List<SelectPhone> selectPhones = limitSize(datas);
            if (selectPhones != null) {
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + "dacb" + ".nip");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (file.exists()) {
                    SharedPreferencesUtils.storetosd(file, selectPhones);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取最后一次登录账号的token
     */
    public String getLoginToken(Context context) {
        try {
            // The in-memory login_token wins over stored data. Only when it is empty does the
            // token of the first app cache entry serve, and because of the string concatenation a
            // null stored token comes back as the text "null".
            if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                return LeLanConfig.login_token;
            } else {
                List<SelectPhone> selectPhones = userUtils.getAppAccountInfoCache(context);
                if (selectPhones != null && selectPhones.size() > 0) {
                    SelectPhone selectPhone = selectPhones.get(0);
                    return "" + selectPhone.getToken();
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否黑金用户
     */
    public static boolean isBlackGoldUser(Context context) {
        try {
            int is_black_gold_user;
            // The Activity cast means a non-Activity context throws and ends in false. Calling
            // this before getInstance has ever run also ends in false, since userUtils is then
            // null. With no stored user at all, the answer is false without consulting the login
            // data.
            if (userUtils.getFirstUser((Activity) context) == null) {
                return false;
            }
            // A non-empty login_token means a session is active, so the flag comes from the SDK's
            // current login data; otherwise it comes from the most recent stored account. Only the
            // value 1 counts as true.
            if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                is_black_gold_user = LeLanSDK.getInstance().getLoginData().getData().getIs_black_gold_user();
            } else {
                is_black_gold_user = UserUtils.getInstance().getFirstUser((Activity) context).getIsBlackGoldUser();
            }
            return is_black_gold_user == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从文件获取保存的数据
     */
    public void keepLoginData(Context context) {
        try {
            List<SelectPhone> fileLocalAccounts = new ArrayList<>();
            // Reads a second file at the external storage root. Entries without a show name take
            // their name as show name, and the file is rewritten with those filled-in entries
            // before merging.
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "john" + ".data");
            if (f.exists()) {
                fileLocalAccounts = SharedPreferencesUtils.readbysd(f);
            }
            List<SelectPhone> fromfiles;
            if (fileLocalAccounts == null) {
                fromfiles = new ArrayList<>();
            } else {
                if (fileLocalAccounts.size() > 0) {
                    fromfiles = new ArrayList<>();
                    for (int i = 0; i < fileLocalAccounts.size(); i++) {
                        SelectPhone selectPhone = fileLocalAccounts.get(i);
                        if (TextUtils.isEmpty(selectPhone.getShow_name())) {
                            selectPhone.setShow_name(selectPhone.getName());
                        }
                        fromfiles.add(selectPhone);
                    }
                    File file = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/" + "john" + ".data");
                    if (file.exists()) {
                        SharedPreferencesUtils.storetosd(file, fromfiles);
                    }
                } else {
                    fromfiles = fileLocalAccounts;
                }
            }
            // Appends to the local store only those file accounts whose account id it lacks, so
            // existing local entries keep their places and order. For example, local [A, B] and
            // file [B, C] become [A, B, C].
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            if (fromfiles != null && fromfiles.size() > 0) {
                if (sddata != null && sddata.size() > 0) {
                    List<SelectPhone> datas = new ArrayList<>();
                    datas.addAll(fromfiles);
                    for (int i = 0; i < fromfiles.size(); i++) {
                        for (int j = 0; j < sddata.size(); j++) {
                            SelectPhone fileuser = fromfiles.get(i);
                            SelectPhone dbuser = sddata.get(j);
                            if (fileuser.getAccount_id().equals(dbuser.getAccount_id())) {
                                // Removing by object drops this same file entry from the
                                // candidates once any local entry shares its account id.
                                datas.remove(fromfiles.get(i));
                            }
                        }
                    }
                    sddata.addAll(datas);
                } else {
                    sddata.addAll(fromfiles);
                }
            }
            // Persisting here trims the merged list to eight, so accounts appended past that limit
            // are not kept.
            updateLocalAccountInfoCache(sddata);

            // Reconciles the two stores. An empty app cache is filled from the local file, and an
            // empty file is filled from the app cache. Otherwise both stores get the app entries
            // first, followed by the file entries whose account id the app cache lacks. For
            // example, app [A, B] and file [B, C] give [A, B, C] in both, with B taken from the
            // app cache.
            List<SelectPhone> datas = getAppAccountInfoCache(context);
            List<SelectPhone> sddatas = getLocalAccountInfoCache();
            if (datas.size() == 0) {
                if (sddatas.size() > 0) {
                    updateAppAccountInfoCache(context, sddatas);
                }
            } else {
                if (sddatas.size() == 0) {
                    updateLocalAccountInfoCache(datas);
                } else {
                    List<SelectPhone> select = new ArrayList<>();
                    for (int i = 0; i < datas.size(); i++) {
                        for (int j = 0; j < sddatas.size(); j++) {
                            SelectPhone selectPhone = datas.get(i);
                            SelectPhone sdSelectPhone = sddatas.get(j);
                            if (selectPhone.getAccount_id().equals(sdSelectPhone.getAccount_id())) {
                                select.add(sddatas.get(j));
                            }
                        }
                    }
                    // Drops every file entry matched by id, so only accounts unknown to the app
                    // cache are appended after the app entries.
                    sddatas.removeAll(select);
                    datas.addAll(sddatas);
                    updateLocalAccountInfoCache(datas);
                    updateAppAccountInfoCache(context, datas);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * 删除本地数据
     */
    public void removeLocalUser(SelectPhone selectPhone) {
        try {
            // Removes only the first entry with the same account id, first from the local store
            // and then from the second file. The second file is rewritten only if it already
            // exists and held entries.
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            if (sddata.size() > 0) {
                for (int i = 0; i < sddata.size(); i++) {
                    if (sddata.get(i).getAccount_id().equals(selectPhone.getAccount_id())) {
                        sddata.remove(sddata.get(i));
                        break;
                    }
                }
                updateLocalAccountInfoCache(sddata);
            }

            List<SelectPhone> localAccounts = new ArrayList<>();
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "john" + ".data");
            if (f.exists()) {
                localAccounts = SharedPreferencesUtils.readbysd(f);
            }
            if (localAccounts != null && localAccounts.size() > 0) {
                for (int i = 0; i < localAccounts.size(); i++) {
                    if (localAccounts.get(i).getAccount_id().equals(selectPhone.getAccount_id())) {
                        localAccounts.remove(localAccounts.get(i));
                        break;
                    }
                }
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + "john" + ".data");
                if (file.exists()) {
                    SharedPreferencesUtils.storetosd(file, localAccounts);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 删除应用缓存中的账号
     */
    public void removeAppUser(Activity context, SelectPhone selectPhone) {
        try {
            // Only the first matching account id is removed. The list is written back even when
            // nothing matched or it was empty.
            List<SelectPhone> datas = getAppAccountInfoCache(context);
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getAccount_id().equals(selectPhone.getAccount_id())) {
                        datas.remove(datas.get(i));
                        break;
                    }
                }
            }
            updateAppAccountInfoCache(context, datas);
        } catch (Exception e) {

        }
    }

    /**
     * 登录
     */
    public void saveLoginData(Context context, LoginData.DataBean loginData) {
        try {
            if (loginData != null) {
                // Builds a new stored entry from the login response, copying ts into the login
                // time. It replaces, rather than merges with, any earlier entry for the same
                // account.
                SelectPhone selectPhone = new SelectPhone();
                selectPhone.setName(loginData.getName());
                selectPhone.setAccount_id(loginData.getAccount_id());
                selectPhone.setUser_type(loginData.getUser_type());
                selectPhone.setToken(loginData.getToken());
                selectPhone.setShow_name(loginData.getShow_name());
                selectPhone.setLogin_time(loginData.getTs());
                // Moves the account to the front of the app cache: drop the old entry with the
                // same id, insert the new one at index 0, then trim to eight. For example, [A, B,
                // C] after logging in as C becomes [C, A, B].
                List<SelectPhone> datas = getAppAccountInfoCache(context);
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getAccount_id().equals(selectPhone.getAccount_id())) {
                        datas.remove(datas.get(i));
                        break;
                    }
                }
                datas.add(0, selectPhone);
                updateAppAccountInfoCache(context, datas);

                // Applies the same move-to-front to the local file. The empty branch has the same
                // effect as inserting at index 0.
                List<SelectPhone> sddata = getLocalAccountInfoCache();
                if (sddata.size() > 0) {
                    for (int i = 0; i < sddata.size(); i++) {
                        if (sddata.get(i).getAccount_id().equals(selectPhone.getAccount_id())) {
                            sddata.remove(sddata.get(i));
                            break;
                        }
                    }
                    sddata.add(0, selectPhone);
                } else {
                    sddata.add(selectPhone);
                }
                updateLocalAccountInfoCache(sddata);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 登录
     */
    public void saveLoginData(Context context, SelectPhone selectPhone) {
        try {
            // Stores the given object itself at the front of both stores, with the same drop-by-id
            // and trim-to-eight rules as the LoginData overload.
            List<SelectPhone> datas = getAppAccountInfoCache(context);
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getAccount_id().equals(selectPhone.getAccount_id())) {
                    datas.remove(datas.get(i));
                    break;
                }
            }

            datas.add(0, selectPhone);
            updateAppAccountInfoCache(context, datas);

            List<SelectPhone> sddata = getLocalAccountInfoCache();
            if (sddata.size() > 0) {
                for (int i = 0; i < sddata.size(); i++) {
                    if (sddata.get(i).getAccount_id().equals(selectPhone.getAccount_id())) {
                        sddata.remove(sddata.get(i));
                        break;
                    }
                }
                sddata.add(0, selectPhone);
            } else {
                sddata.add(selectPhone);
            }
            updateLocalAccountInfoCache(sddata);
        } catch (Exception e) {

        }

    }

    /**
     * 手机历史
     */
    public List<SelectPhone> getSelecPhoneList(Activity activity) {
        List<SelectPhone> selectPhones = null;
        try {
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            List<SelectPhone> datas = getAppAccountInfoCache(activity);
            TaldaLiaLog.d("sddata=" + sddata + ", datas=" + datas);
            // Prefers the app cache and falls back to the local file only when the cache is empty.
            // Unlike allSelectPhones, the two stores are not combined here.
            if (datas.size() > 0) {
                selectPhones = datas;
            } else {
                if (sddata.size() > 0) {
                    selectPhones = sddata;
                } else {
                    selectPhones = new ArrayList<>();
                }
            }
        } catch (Exception e) {
            selectPhones = new ArrayList<>();
        }
        return selectPhones;
    }

    /**
     * 实名认证状态
     */
    public void judgeRealNameStatus(QueryRealNameInfoListener queryRealNameInfoListener) {
        // Without a login token, the listener is called at once with null and no request is made.
        if (TextUtils.isEmpty(LeLanConfig.login_token)) {
            queryRealNameInfoListener.queryRealNameResult(null);
        } else {
            ApiRequests.queryRealName(LeLanConfig.login_token, queryRealNameInfoListener);
        }
    }

    /**
     * 更新TOken
     */
    public void updateUserToken(Activity context, String orgin, String current) {
        try {
            // Replaces every entry whose token equals orgin, first in the app cache and then in
            // the local file, keeping entry order. A stored entry with a null token throws; the
            // empty catch absorbs it, leaving later entries and the file unchanged.
            List<SelectPhone> datas = getAppAccountInfoCache(context);
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getToken().equals(orgin)) {
                    datas.get(i).setToken(current);
                }
            }
            updateAppAccountInfoCache(context, datas);

            List<SelectPhone> sddata = getLocalAccountInfoCache();
            for (int j = 0; j < sddata.size(); j++) {
                if (sddata.get(j).getToken().equals(orgin)) {
                    sddata.get(j).setToken(current);
                }
            }
            updateLocalAccountInfoCache(sddata);
        } catch (Exception e) {

        }
    }
}
