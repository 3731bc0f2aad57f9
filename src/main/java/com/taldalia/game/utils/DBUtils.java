/*
 * Keeps a running total of online time per account in a SQLite table named time, in a file under
 * the app cache directory. creads must run first because it opens the database and creates the
 * table; until then db is null, and the other methods skip their work or return empty or zero
 * results. insertData either adds a row for a new account or adds the new duration to the stored
 * one and hands the total to modifyData. selectis reads all rows and deletes those not stamped
 * today.
 */
package com.taldalia.game.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.UserOnlineTimeBean;

import java.util.ArrayList;

public class DBUtils {

    /**
     * Assigned only by creads; a null value makes every read and write here do nothing.
     */
    private SQLiteDatabase db;
    private static DBUtils dbUtils = null;

    /**
     * Creates one shared instance on first call, but the database must still be opened on it with
     * creads.
     */
    public static DBUtils getInstance(){
        if (dbUtils == null){
            dbUtils = new DBUtils();
        }
        return dbUtils;
    }

    public DBUtils() {

    }

    public void creads(Context context){
        // The table stores duration and timestemp as text, so readers turn them back into numbers
        // with Long.parseLong.
        String path = context.getCacheDir().getPath();
        //声明一个SQLiteDatabase对象
        //打开一个数据库连接
        db = SQLiteDatabase.openOrCreateDatabase(path+"/"+"sytime"+".db",null);
        //表不存在创建表
        db.execSQL("create table if not exists time(id integer primary key autoincrement,type text(50),token text(50),duration text(50),accountid text(50),timestemp text(50))");
    }


    /**
     * Deletes every row with this account id, not just one; an empty id or an unopened database is
     * ignored.
     */
    public void delData(String accountid){
        if (db != null && !TextUtils.isEmpty(accountid)) {
            //删除语句
            int i = db.delete("time", "accountid = ?", new String[]{String.valueOf(accountid)});
        }
    }

    /**
     * Returns the duration of the first matching row, or 0 when there is no database, an empty id,
     * no row or an empty duration.
     */
    public long getThisData(String accountid){
        long accounttime = 0;
        if (db != null && !TextUtils.isEmpty(accountid)) {
            Cursor cursor = db.query("time", null, "accountid = ?", new String[]{accountid}, null, null, null);
            if (cursor.moveToFirst()) {
                //游标不为空就表示存在，数据读取
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                if (TextUtils.isEmpty(duration)){
                    accounttime = 0;
                }else {
                    accounttime = Long.parseLong(duration);
                }
            }
        }
        return accounttime;
    }

    /**
     * Uses selectis, which also deletes rows from earlier days, and returns the first row left or
     * a new empty bean when none remains.
     */
    public UserOnlineTimeBean getThisOnlineBean(){
        UserOnlineTimeBean userOnlineTimeBean = new UserOnlineTimeBean();
        ArrayList<UserOnlineTimeBean> userOnlineTimeBeans = selectis();
        if (userOnlineTimeBeans.size()> 0){
            userOnlineTimeBean = userOnlineTimeBeans.get(0);
        }
        return userOnlineTimeBean;
    }

    /**
     * For an existing account the durations are added, for example stored 120 plus new 30 gives
     * 150, which modifyData then writes. A new account gets a row stamped with the current time in
     * milliseconds, and later updates never change that stamp.
     */
    public void insertData(String type,String token,String duration,String accountid) {
        if (!TextUtils.isEmpty(accountid)) {
            if (selectisData(accountid)) {
                //代表存在
                if (db != null) {
                    Cursor cursor = db.query("time", null, "accountid = ?", new String[]{accountid}, null, null, null);
                    long accounttime = 0;
                    if (cursor.moveToFirst()) {
                        //游标不为空就表示存在，数据读取
                        //离线时长
                        String duration1 = cursor.getString(cursor.getColumnIndex("duration"));
                        // An empty stored duration makes the total 0 instead of taking the new
                        // duration.
                        if (TextUtils.isEmpty(duration1)){
                            accounttime = 0;
                        }else {
                            //新记录的时间+历史时间
                            accounttime = Long.parseLong(duration1) + Long.parseLong(duration);
                        }
                    }
                    modifyData(type, token, String.valueOf(accounttime),accountid);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("token", token);
                values.put("duration", duration);
                values.put("accountid", accountid);
                values.put("timestemp", System.currentTimeMillis() + "");
                if (db != null) {
                    db.insert("time", null, values);
                }
            }
        }
    }

    /**
     * Overwrites type, token and duration on every row of the account and keeps timestemp. After
     * that, if ActivityUtil reports NoGrowUpHint or RealNameHint in the foreground, the time is
     * uploaded right away.
     */
    public void modifyData(String type,String token,String duration,String accountid) {
        //ContentValues存放数据,像bundle一样key-value
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("duration", duration);
        values.put("token", token);
        if (db != null) {
            //更新语句
            int i = db.update("time", values, "accountid = ?", new String[]{String.valueOf(accountid)});
            if (ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "NoGrowUpHint") || ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameHint")) {
                SDKTimesUtils.getInstance().uploadingSDKTime();
            }
        }
    }


    public ArrayList<UserOnlineTimeBean> selectis(){
        ArrayList<UserOnlineTimeBean> selectises = new ArrayList<>();

        if (db != null) {
          //执行查询语句
            Cursor cursor = db.query("time", null, null, null, null, null, null);
            while (cursor.moveToNext()){
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String token = cursor.getString(cursor.getColumnIndex("token"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String accountid = cursor.getString(cursor.getColumnIndex("accountid"));
                String timestemp = cursor.getString(cursor.getColumnIndex("timestemp"));
                selectises.add(new UserOnlineTimeBean(id, type, token, duration, accountid, timestemp));
            }
            cursor.close();
        }

        //判断是否是今日的判断
      if (selectises.size()>0) {
          ArrayList<UserOnlineTimeBean> todayUserOnlineTimeBeans = new ArrayList<>();
          for (int a = 0 ; a<selectises.size();a++){
              if (TimeUtils.isToday(Long.parseLong(selectises.get(a).getTimestamp()))) {
                  todayUserOnlineTimeBeans.add(selectises.get(a));
              }else {
                  delData(selectises.get(a).getAccountid());
              }
          }
          return todayUserOnlineTimeBeans;
      }else {
          return selectises;
      }
    }

    /**
     * True when at least one row exists for the account; insertData uses this to choose between
     * update and insert.
     */
    public boolean selectisData(String accountid){
        if (db != null && !TextUtils.isEmpty(accountid)) {
            //开启游标存放查询到的数据
            Cursor cursor = db.query("time", null, "accountid = ?", new String[]{accountid}, null, null, null);
            //存在就返回true
            return cursor.moveToNext();
        }else {
            return false;
        }
    }


}
