/*
 * Persists SDK state in Android SharedPreferences files and in plain files. Saved accounts are
 * kept as one '#'-joined list, passed through BaseUtil.encode and stored under "array" in
 * "account_file_name". Each account's details live in their own preferences file, named by the
 * encoded account. savePreferenceData writes both, and getUserInfo finds the per-account file
 * again by encoding the raw name the same way. setParam, getParam and removeParam share the
 * "lanjingling" file and choose the accessor from the value's runtime type, while "config" holds
 * JSON maps and SelectPhone lists.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtils {
    /**
     * Bound lazily to the "config" file by the first call of putSelectBean or getSelectBean; later
     * calls reuse it whatever Context they are given.
     */
    private static SharedPreferences sp;
    private static final String FILE_NAME = "lanjingling";
    private static final String TAG = "SharedPreferencesUtils";

    /**
     * Keeps the account list ordered from oldest to newest save by moving or appending
     * parentAccount to the end, so getAccountList(context, true) yields the most recent first.
     * Example: stored "a#b#c" and saving "b" gives "a#c#b".
     */
    public static void savePreferenceData(Context context,String parentAccount, String account, String password, String userId, String longinToken,String userName,String loginType,String mnickName,String isFirstLogin){
        SharedPreferences sp= context.getSharedPreferences("account_file_name",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String accountList=getAccountArray(context);
        if(!accountList.equals("")){
            // Already present: the list is rebuilt with this account removed and re-added at the
            // end, rather than appended a second time.
            if(accountList.contains(parentAccount)){
                ArrayList<String> list = getAccountList(context, false);
                list.remove(parentAccount);
                list.add(parentAccount);
                accountList=new String(setAccountList(list).getBytes());
            }else{
                accountList+="#"+parentAccount;
            }
        }else{
            accountList+=parentAccount;
        }
        LeLanLog.d(TAG+" savePreferenceData");
        // The whole joined string is encoded as a single value, and getAccountArray decodes it
        // back before any split.
        edit.putString("array", BaseUtil.encode(accountList.getBytes()));
        edit.commit();
        // The encoded account name becomes the preferences file name; getUserInfo applies the same
        // encoding to the raw name to find that file again.
        saveUserInfo(context,BaseUtil.encode(parentAccount.getBytes()),account,password,userId,longinToken,userName,loginType,mnickName,isFirstLogin);
    }


    /**
     * Returns the decoded '#'-joined list; when nothing was saved, the value handed to decode is
     * the empty default.
     */
    public static String getAccountArray(Context context){
        SharedPreferences sp= context.getSharedPreferences("account_file_name",Context.MODE_PRIVATE);
        String array= sp.getString("array","");
        return BaseUtil.decode(array);
    }

    /**
     * Returns null, not an empty list, when no account is stored, so callers must check. isReverse
     * true puts the most recently saved account first. Names are split on '#', so one containing
     * '#' would come back as several entries.
     */
    public static ArrayList<String> getAccountList(Context context, boolean isReverse){
        ArrayList<String> list=null;
        //首先解密字符串，再转变成List数组
        if(!getAccountArray(context).equals("")){
            String[] array = getAccountArray(context).split("#");
            list=new ArrayList<>();
            for(int i=0;i<=array.length-1;i++){
                list.add(array[i]);
            }
            if(isReverse) {
                Collections.reverse(list);
            }
        }
        return list;
    }

    /**
     * Inverse of the split in getAccountList: it joins with '#' and trims the trailing separator.
     * ["a","b"] becomes "a#b", and an empty list yields "".
     */
    private static String setAccountList(ArrayList<String> list){
        String array="";
        for(int i=0;i<=list.size()-1;i++){
            array+=list.get(i)+"#";
        }

        if(!array.equals("")){
            array=array.substring(0,array.length()-1);
        }
        return array;
    }


    /**
     * parentAccount must already be the encoded name, as savePreferenceData passes it. Every field
     * is encoded separately. A null argument throws on getBytes before commit, so nothing is
     * written. isFirstLogin is stored under the "loginTimes" key.
     */
    public static void saveUserInfo(Context context, String parentAccount, String account, String password, String userId, String longinToken,String userName,String loginType,String mnickName,String isFirstLogin){
        SharedPreferences sp= context.getSharedPreferences(parentAccount,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("lelangf_account", BaseUtil.encode(account.getBytes()));
        edit.putString("pwd",BaseUtil.encode(password.getBytes()));
        edit.putString("phoneNum", BaseUtil.encode(userId.getBytes()));
        edit.putString("longinToken", BaseUtil.encode(longinToken.getBytes()));
        edit.putString("userName", BaseUtil.encode(userName.getBytes()));
        edit.putString("loginType", BaseUtil.encode(loginType.getBytes()));
        edit.putString("nickName", BaseUtil.encode(mnickName.getBytes()));
        edit.putString("loginTimes", BaseUtil.encode(isFirstLogin.getBytes()));
        LeLanLog.d(TAG+" saveUserInfo");
        edit.commit();
        LeLanLog.d(TAG+" saveUserInfo");
    }

    /**
     * Takes the raw account name and encodes it to locate the file. Missing keys default to empty
     * strings before decoding. The nickname stored as "nickName" is returned under "mnickName", so
     * callers must read that key.
     */
    public static HashMap getUserInfo(Context context, String parentAccount){
        SharedPreferences sp = context.getSharedPreferences(BaseUtil.encode(parentAccount.getBytes()),Context.MODE_PRIVATE);
        String account = sp.getString("lelangf_account", "");
        String password = sp.getString("pwd", "");
        String phoneNum = sp.getString("phoneNum", "");
        String longinToken = sp.getString("longinToken", "");
        String userName = sp.getString("userName", "");
        String loginType = sp.getString("loginType", "");
        String nickName = sp.getString("nickName", "");
        String loginTimes = sp.getString("loginTimes", "");

        HashMap result=new HashMap();
        result.put("lelangf_account",BaseUtil.decode(account));
        result.put("pwd",BaseUtil.decode(password));
        result.put("phoneNum",BaseUtil.decode(phoneNum));
        result.put("longinToken",BaseUtil.decode(longinToken));
        result.put("userName",BaseUtil.decode(userName));
        result.put("loginType",BaseUtil.decode(loginType));
        result.put("mnickName",BaseUtil.decode(nickName));
        result.put("loginTimes",BaseUtil.decode(loginTimes));
        String decode = BaseUtil.decode(loginTimes);
        return result;
    }



    /**
     * 存储
     */
    public static void setParam(Context context, String key, Object object) {
        // The accessor is chosen by the value's simple class name. Null counts as String and
        // stores null for the key. Types such as Double match no branch, so nothing is put,
        // although commit still runs.
        String type = "String";
        if (object!= null) {
            type = object.getClass().getSimpleName();
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type) || "float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type) || "long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default's type selects the getter, so it must match the type stored under the key,
        // or the preferences getter throws ClassCastException. A null default reads a String. An
        // unsupported default type returns null without reading anything.
        String type = "String";
        if (defaultObject != null) {
            type = defaultObject.getClass().getSimpleName();
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);

        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type) || "float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type) || "long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * * 移除
     */
    public static void removeParam(Context context, String key, Object object) {
        // Only key is used; the object argument has no effect on what is removed.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    //数据保存在config文件中
    public static  void putHashMapData(Context context, String key, Map<String, Object> myMap){
        // Flattens the map into one JSONObject wrapped in a single-element array, so {a=1} is
        // stored as [{"a":1}] under key in "config". Entries that JSONObject.put rejects are
        // dropped silently, and a non-String key fails the cast.
        JSONArray mJsonArray = new JSONArray();
        Iterator iterator = myMap.entrySet().iterator();
        JSONObject mJsonObject = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            try {
                mJsonObject.put((String) entry.getKey(), entry.getValue());

            } catch (JSONException mE) {
            }

        }
        mJsonArray.put(mJsonObject);

        SharedPreferences mSharedPreferences = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit1 = mSharedPreferences.edit();
        mEdit1.putString(key, mJsonArray.toString());
        mEdit1.commit();
    }

    public static void putSelectBean(Context context, List<SelectPhone> list, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        // Empty JSON is stored as it is; anything else goes through NativeUtils.encryptString,
        // which getSelectBean reverses with decryptString.
        if (!TextUtils.isEmpty(json)) {
            json = NativeUtils.encryptString(json);
        }

        edit.putString(key, json);
        edit.commit();
    }


    public static List<SelectPhone> getSelectBean(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }

        Gson gson = new Gson();
        List<SelectPhone> list = new ArrayList<>();
        // An absent key leaves json null, and Gson returns null for null input, so the result is
        // then null rather than the empty list created above.
        String json = sp.getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            json = NativeUtils.decryptString(json);
        }
        list = gson.fromJson(json, new TypeToken<List<SelectPhone>>() {
        }.getType());
        return list;
    }

    /**
     * Reads the day of month last stored for the logged-in account id (0 when never stored).
     * Returns true when nothing is stored or that day differs from today's. Only the day number is
     * compared, so the same day in a different month counts as already seen.
     */
    public static boolean isNoticeDay(Context context){
        //获取当前是几号
        SharedPreferences sharedPreferences = context.getSharedPreferences("ANNOUNCEMENT_NOTICE",Context.MODE_PRIVATE);
        int spDay = sharedPreferences.getInt(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(),0);
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        LeLanLog.d("SharedPreferencesUtils isNoticeDay spDay="+spDay);
        return  spDay == 0 || day != spDay;
    }

    /**
     * Writes the list as UTF-8 JSON, through NativeUtils.encryptString unless the file is named
     * "john.data", which gets plain JSON; readbysd applies the same name rule. Exceptions are
     * printed and swallowed.
     */
    public static void storetosd(File file,List<SelectPhone> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            if(!"john.data".equals(file.getName()) && !TextUtils.isEmpty(json)) {
                json = NativeUtils.encryptString(json);
            }
            OutputStream out = new FileOutputStream(file);
            out.write(json.getBytes("utf-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static List<SelectPhone> readbysd(File file) {
        List<SelectPhone> list = new ArrayList<>();
        Gson gson = new Gson();
        InputStream in;
        try {
            in = new FileInputStream(file);
            // Reads the whole file in one call, with a buffer sized by available(), which covers
            // the full length of a regular local file.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String json = new String(buffer, "utf-8");
            if(!"john.data".equals(file.getName()) && !TextUtils.isEmpty(json)) {
                json = NativeUtils.decryptString(json);
            }
            list = gson.fromJson(json, new TypeToken<List<SelectPhone>>() {
            }.getType());
            in.close();
        } catch (Exception e) {
            // Any failure returns the empty list created at the start, so callers cannot tell a
            // missing file from an empty one.
            LeLanLog.e("readbysd e="+e);
            e.printStackTrace();
        }
        return list;
    }
    public static void putAnnounceList(Context context, List<String> list){
        try {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("ANNOUNCEMENT_ID_DB", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit =sharedPreferences.edit();
            // Stored as a set, so duplicate ids collapse and order is lost. apply writes
            // asynchronously, unlike the commit used elsewhere in this class.
            edit.putStringSet("announce_id_list",new HashSet<>(list));
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when nothing is stored. The order is the set's iteration order, not
     * the order the ids were saved in.
     */
    public static List<String> getAnnounceList(Context context){
        List<String> list = null;
        try {
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("ANNOUNCEMENT_ID_DB", Context.MODE_PRIVATE);
            Set<String> announcement =sharedPreferences.getStringSet("announce_id_list",null);
            list = new ArrayList<>();
            if(announcement!=null){
                list.addAll(announcement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
