/*
 * Sends blocking GET and form-encoded POST requests with HttpURLConnection, reads the whole body
 * of a 200 response and passes it through handleData before returning it. handleData picks a
 * decoding by URL: the key-exchange URL is decrypted with RSAAndroid, and API and payment hosts
 * are AES-decrypted with the shared randStr. Every outcome (success, non-200 or exception) is
 * reported to SyLogManager. Both request methods return null when nothing was read, so callers
 * must check for null.
 */
package com.taldalia.game.net;

import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.utils.AESUtils;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.RSAAndroid;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.sy.log.SyLogManager;
import com.sy.log.common.LogLevel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class LeLanHttpUtils {
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    /**
     * Used by handleData as both the AES key and the IV, so it must hold the value agreed with the
     * server before any response from an API or payment host is decoded.
     */
    public static String randStr = "";

    /**
     * Appends the encoded params after a "?", so null or empty params still leave a trailing "?"
     * on the URL.
     */
    public static String LeLanHttpGet(String url, Map<String, String> params) {
        String result = null;
        StringBuilder sb = new StringBuilder();
        HttpURLConnection urlConnection = null;
        InputStreamReader in = null;
        String getParams ="";
        try {
            if (params != null) {
                getParams= urlParamsFormat(params, "UTF-8");
            }
            String fullUrl = url + "?" + getParams;
            URL newUr = new URL(fullUrl);
            if (newUr.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) newUr
                        .openConnection();
                // GET allows 20 seconds for reading but only 5 for connecting; POST uses 5 seconds
                // for both.
                https.setReadTimeout(20000);
                https.setConnectTimeout(5000);
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) newUr.openConnection();
                urlConnection.setReadTimeout(20000);
                urlConnection.setConnectTimeout(5000);
            }
            // Only status 200 is read. Any other status leaves result null, and it stays null
            // after handleData.
            if (urlConnection.getResponseCode() == 200) {
                in = new InputStreamReader(
                        urlConnection.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                String inputLine = null;
                // readLine drops line terminators, so a multi-line body is joined into one line;
                // JSON parsing still works on it.
                while (((inputLine = buffer.readLine()) != null)) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                
                // Runs in its own try so that a failure while building the log entry cannot
                // discard the result that was already read.
                try {
                	// log
                	JSONObject params1 = new JSONObject();
                	params1.put("reqMethod","GET");
                	params1.put("encryptionResponseData",result+"\n");
                	params1.put("decryptionResponseData",handleData(url,result));
					SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONESE_NORMAL,url,"paramsEncoded="+getParams+"\nparams="+params,urlConnection.getResponseCode()+"",handleData(url,result),params1.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
                
            } else {
                SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONSE_ERROR,url,"paramsEncoded="+getParams+"\nparams="+params,urlConnection.getResponseCode()+"",urlConnection.getResponseMessage()+"","{\"reqMethod\": \"GET\"}");
                LeLanLog.d("get connection failed. code:"
                        + urlConnection.getResponseCode() + "message:"
                        + urlConnection.getResponseMessage() + ";url:" + fullUrl);
            }
        } catch (Exception e) {
            LeLanLog.e("LeLanHttpUtils catch Exception e="+e);
            e.printStackTrace();
            // Errors such as a malformed URL, a timeout or a read failure are logged and swallowed
            // here, so the method returns null instead of throwing.
            SyLogManager.getInstance().reportLog(null,LogLevel.EXCEPTION,url,"paramsEncoded="+getParams+"\nparams="+params,"",e.toString(),"{\"reqMethod\": \"GET\"}");
        } finally {
            // The connection is disconnected before the reader is closed; the reader is only
            // non-null when a 200 body was opened.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The body is decoded a third time here (twice above for logging), and this copy is the
        // one returned.
        result = handleData(url,result);
        LeLanLog.d("LeLanHttpGet url="+url+", params="+params+",\nresult="+result);
        return result;
    }

    /**
     * Sends params as an urlencoded form body. The request is transmitted when getResponseCode is
     * called after the body stream has been closed.
     */
    public static String LeLanHttpPost(String url, Map<String, String> params) {
        String result = null;
        StringBuilder sb = new StringBuilder();
        HttpURLConnection urlConnection = null;
        InputStreamReader in = null;
        DataOutputStream out = null;
        String reqParams ="";
        try {
            if (params != null) {
                reqParams= urlParamsFormat(params, "UTF-8");
            }
            URL newUr = new URL(url);
            if (newUr.getProtocol().toUpperCase().equals("HTTPS")) {

                HttpsURLConnection https = (HttpsURLConnection) newUr
                        .openConnection();
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) newUr.openConnection();
            }

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Charset", "utf-8");
            out = new DataOutputStream(urlConnection.getOutputStream());
            // writeBytes keeps only the low byte of each char. This is lossless here because
            // urlParamsFormat percent-encodes everything into ASCII.
            out.writeBytes(reqParams);
            out.flush();
            // The body must be fully written before the response is requested. The out stream is
            // not closed again in finally.
            out.close();

            if (urlConnection.getResponseCode() == 200) {
                in = new InputStreamReader(
                        urlConnection.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                String inputLine = null;
                while (((inputLine = buffer.readLine()) != null)) {
                    sb.append(inputLine);
                }
                result = sb.toString();

                try {
                	// log
                	JSONObject params1 = new JSONObject();
                	params1.put("reqMethod","POST");
                	params1.put("encryptionResponseData",result+"\n");
                	params1.put("decryptionResponseData",handleData(url,result));
					SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONESE_NORMAL,url,"paramsEncoded="+reqParams+"\nparams="+params,urlConnection.getResponseCode()+"",handleData(url,result),params1.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
            } else {
                SyLogManager.getInstance().reportLog(null,LogLevel.HTTP_RESPONSE_ERROR,url,"paramsEncoded="+reqParams+"\nparams="+params,urlConnection.getResponseCode()+"",urlConnection.getResponseMessage()+"","{\"reqMethod\": \"POST\"}");
                
                new StringBuilder().append("post connection failed. code:")
                        .append(urlConnection.getResponseCode()).append(";url:").append(url);
            }
        } catch (Exception e) {
            // As in GET, any exception becomes a logged report and a null result.
            SyLogManager.getInstance().reportLog(null,LogLevel.EXCEPTION,url,"paramsEncoded="+reqParams+"\nparams="+params,"",e.toString(),"{\"reqMethod\": \"POST\"}");
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        result = handleData(url,result);
        LeLanLog.d("LeLanHttpPost url="+url+", params="+params+",\nresult="+result);
        return result;
    }

    /**
     * Decodes only when the JSON response holds a "data" string. For any URL that matches no
     * branch, the input is returned unchanged, including null.
     */
    private static String handleData(String url, String strResp){
        String result = strResp;
        try{
            // Exact match on the key-exchange URL. The other hosts are matched by substring in the
            // next branch, so this one must be tested first.
            if (url.equals(UrlConstants.KEY_EXCHANGE_URL)) {//交换密钥
                JSONObject resp = new JSONObject(strResp);
                String respData = resp.getString("data");
                String lelanPublicKey = Util.getStringDataFromXML(LeLanSDK.getInstance().getContext(), "LeLanPublicKey");
                String platFormStr;
                // The key passed to RSAAndroid is the value Util.getStringDataFromXML returns for
                // "LeLanPublicKey", after it goes through NativeUtils.hfuLfj.
                platFormStr = RSAAndroid.decryptByPublicKey(respData, NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), lelanPublicKey));
                result = platFormStr;
            }else if (url.contains(UrlConstants.API_HOST)||url.contains("pay.gamesdk.example")||url.contains("pre-pay.gamesdk.example")) {//解密
                JSONObject resp = new JSONObject(strResp);
                String platFormStr;
                String respData = resp.getString("data");
                platFormStr = AESUtils.decrypt(respData, randStr, randStr);
                result = platFormStr;
            }
        }catch (Exception e){
            LeLanLog.d("handleData error: "+e.getMessage());
        }
        LeLanLog.d("LeLanHttpUtils.handleData: url="+url+", result="+result);
        return result;
    }

    public final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }

    };

	/**
	 * Builds a query string in the map's iteration order. For example, {"a":"1 2","b":null} gives
	 * "a=1+2". An empty map gives "". An unknown encoding name throws
	 * UnsupportedEncodingException.
	 */
	public static String urlParamsFormat(Map<String, String> params, String paramsEncoding) throws UnsupportedEncodingException {

        StringBuilder encodedParams = new StringBuilder();
        for (final String key : params.keySet()) {
            String value = params.get(key);
            // Entries with an empty key or a null value are skipped. An empty-string value is kept
            // and gives "key=".
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }

            String newKey = URLEncoder.encode(key, paramsEncoding);
            String newValue = URLEncoder.encode(value, paramsEncoding);

            // The separator goes only between pairs, so the string never starts with "&". Skipped
            // entries leave no gap.
            if (encodedParams.length() > 0) {
                encodedParams.append(PARAMETER_SEPARATOR);
            }
            encodedParams.append(newKey).append(NAME_VALUE_SEPARATOR).append(newValue);
        }
        String urlParams= encodedParams.toString();
        return urlParams;
    }

}
