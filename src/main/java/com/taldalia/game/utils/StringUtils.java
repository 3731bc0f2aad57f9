/*
 * Generates random identifiers and handles query strings. createIMEI builds a 17-character ID once
 * per process and caches it in static fields. The other methods produce random digits,
 * alphanumeric strings and usernames, and convert between "k=v&k=v" strings and maps.
 */
package com.taldalia.game.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class StringUtils {
    /**
     * Cached result of createIMEI; it lives only as long as the process and is not persisted.
     */
    public static  String randomStr;
    public static  boolean isRandom;
    /**
     * 生成14位随机数字，
     * int sum1（偶数下标位的和），
     * int sum2（奇数下标位的两倍的各位数字之和），
     * sum=sum1+sum2，
     * 然后取sum的个位数r，
     * 校验位为10-r（r为0时校验位为0），
     * 结果为"Sy"+随机数字+校验位，只生成一次
     * @return
     */
    public static String createIMEI() {
        StringBuilder imeiBuffer = new StringBuilder();
        //IMEI 默认前两位
        String imeiDefault = "Sy";
        String imeiRandom = "";
        int sum1 = 0;
        int sum2 = 0;
        //随机数
        if(!isRandom){
            isRandom = true;
            // Two numbers in 1000000..9999999 are concatenated, giving 14 digits with no leading
            // zero in either half.
            imeiRandom = (new Random().nextInt(9000000) + 1000000) + "" + (new Random().nextInt(9000000) + 1000000);
            char[] imeiRamdomArray = imeiRandom.toCharArray();
            //奇偶数位相加和
            for (int i = 0; i < imeiRamdomArray.length; i++) {
                int temp = Integer.parseInt(imeiRamdomArray[i] + "");
                if (i % 2 == 0) {
                    sum1 = sum1 + temp;
                } else {
                    // Odd-index digits are doubled and the digits of the product summed, e.g. 7
                    // becomes 14 and then 1+4=5. Since the product is at most 18, /10 and %10
                    // cover both digits.
                    sum2 = sum2 + (temp * 2 / 10) + (temp * 2 % 10);
                }
            }
            int sum = sum1 + sum2;
            int sumUnit = sum % 10;
            // Example: sum 43 has unit 3, so the check digit is 7; sum 40 has unit 0, so it is 0.
            int checkNum = sumUnit == 0 ? 0 : 10 - sumUnit;
            imeiBuffer.append(imeiDefault).append(imeiRandom).append(checkNum);
            randomStr = "Sy"+imeiRandom+checkNum;
        }else {
            imeiBuffer.append(randomStr);
        }
        return imeiBuffer.toString();
    }

    /**
     * 随机生成数字
     * @param length
     * @return
     */
    public static String getNumRandom(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Digits may start with 0, and a length of zero or less gives "".
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 随机生成字母（包含大小写）+数字字符串，可以指定长度
     * @param length
     * @return
     */
    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        //参数length，表示生成几位随机数
        for(int i = 0; i < length; i++) {
            // Each position is a letter or a digit with equal odds. A letter is 65 or 97
            // (uppercase or lowercase start) plus 0–25.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if( "char".equalsIgnoreCase(charOrNum) ) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char)(temp + random.nextInt(26));
            } else if( "num".equalsIgnoreCase(charOrNum) ) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    /***
     *  随机生成帐号：两位小写字母+6位数字
     */
    public static String getRandomUserName() {
        String str ="qwertyuiopasdfghjklzxcvbnm";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Two lowercase letters followed by six digits, e.g. "kq038215".
        for(int i = 0;i < 1+1;i++ ) {
            char ch = str.charAt(random.nextInt(str.length()));
            sb.append(ch);
        }
        sb.append(getNumRandom(6));
        return sb.toString();
    }

    public static Map<String, Object> getUrlParams(String param) {
        Map<String, Object> map = new HashMap<>(0);
        if (TextUtils.isEmpty(param)) {
            return map;
        }
        // Splits on '&' and then '='. Pieces without exactly one '=' split result, such as "a",
        // "a=" or "a=b=c", are dropped. Values are not URL-decoded, and a repeated key keeps its
        // last value.
        String[] params = param.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] p = params[i].split("=");
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    /**
     * 获取map参数转拼装
     * @param map
     * @return
     */
    public static String getUrlParamsByMap(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String>  entry : map.entrySet()) {
            // Keys and values are not encoded, order follows the map's iteration order, and a null
            // value is written as "null".
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String s = sb.toString();
        // Trims the trailing '&', so an empty map gives "".
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
    public static boolean isEmpty(String s){
        // True for null or zero length; a whitespace-only string counts as non-empty.
        if(s == null || s.length() ==0){
            return true;
        }else {
            return false;
        }
    }
}
