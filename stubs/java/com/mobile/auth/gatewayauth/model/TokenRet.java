// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.model, not served by any registry): the result
// JSON of PhoneNumberAuthHelper, {"code":String,"msg":String,"token":String}.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private String code;
    private String msg;
    private String token;

    public TokenRet() {
    }

    /** Throws IllegalArgumentException when the text is not a JSON object. */
    public static TokenRet fromJson(String json) {
        if (json == null) {
            throw new IllegalArgumentException("token result is null");
        }
        try {
            JSONObject object = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = object.optString("code", null);
            ret.msg = object.optString("msg", null);
            ret.token = object.optString("token", null);
            return ret;
        } catch (JSONException e) {
            throw new IllegalArgumentException("token result is not JSON: " + json, e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenRet{code='" + code + "', msg='" + msg + "'}";
    }
}
